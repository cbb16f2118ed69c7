// Stand-in for MXImagePicker (com.mx.imgpicker), not served here: only the members this app calls.
package com.mx.imgpicker.builder;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mx.imgpicker.MXImagePicker;
import com.mx.imgpicker.models.MXPickerType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system chooser for images; getPickerResult copies content URIs into cache files and
 * returns their paths, skipping them when MXImagePicker.init has not run or a copy fails.
 */
public class MXPickerBuilder {
    private int maxSize = 1;

    public MXPickerBuilder setMaxSize(int size) {
        maxSize = size;
        return this;
    }

    /**
     * Ignores the type.
     */
    public MXPickerBuilder setType(MXPickerType type) {
        return this;
    }

    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1);
    }

    public static ArrayList<String> getPickerResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) return paths;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else uris.add(data.getData());
        Context c = MXImagePicker.getContext();
        for (Uri uri : uris) {
            if (uri == null) continue;
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            if (c == null) continue;
            File file = new File(c.getCacheDir(), "mx_picker_" + System.nanoTime() + ".jpg");
            try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(file.getPath());
            } catch (Exception e) {
                file.delete();
            }
        }
        return paths;
    }
}
