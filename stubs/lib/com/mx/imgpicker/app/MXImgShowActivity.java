// Stand-in for MXImagePicker (com.mx.imgpicker), not served here: only the members this app calls.
package com.mx.imgpicker.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mx.imgpicker.MXImagePicker;
import com.mx.imgpicker.models.MXItem;

import java.util.List;

/**
 * Not an activity here: open shows the paths in a fullscreen Dialog of stacked images loaded
 * through the registered loader, and tapping any image closes it.
 */
public class MXImgShowActivity {
    public static void open(Context context, List<String> list) {
        open(context, list, null);
    }

    public static void open(Context context, List<String> list, String title) {
        if (context == null || list == null) return;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(context);
            t.setText(title);
            t.setTextColor(Color.WHITE);
            t.setTextSize(18);
            t.setPadding(32, 32, 32, 32);
            box.addView(t);
        }
        for (String path : list) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setOnClickListener(v -> dialog.dismiss());
            box.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (path != null && MXImagePicker.getImageLoader() != null) MXImagePicker.getImageLoader().invoke(new MXItem(path), image);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        dialog.setContentView(scroll);
        dialog.show();
    }
}
