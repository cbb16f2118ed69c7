// Stand-in for MXImagePicker (com.mx.imgpicker), not served here: only the members this app calls.
package com.mx.imgpicker.models;

public class MXItem {
    private final String path;

    public MXItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
