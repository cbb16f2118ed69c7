// Stand-in for MXImagePicker (com.mx.imgpicker), not served here: only the members this app calls.
package com.mx.imgpicker.models;

public enum MXPickerType {
    Image
}
