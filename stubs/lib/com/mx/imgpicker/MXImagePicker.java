// Stand-in for MXImagePicker (com.mx.imgpicker), not served here: only the members this app calls.
package com.mx.imgpicker;

import android.content.Context;
import android.widget.ImageView;

import com.mx.imgpicker.models.MXItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Each getter gives null until init or registerImageLoader stores its static value.
 */
public final class MXImagePicker {
    private static Context context;
    private static Function2<MXItem, ImageView, Unit> imageLoader;

    private MXImagePicker() {
    }

    public static void init(Context context) {
        MXImagePicker.context = context;
    }

    public static void registerImageLoader(Function2<MXItem, ImageView, Unit> loader) {
        imageLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    public static Function2<MXItem, ImageView, Unit> getImageLoader() {
        return imageLoader;
    }
}
