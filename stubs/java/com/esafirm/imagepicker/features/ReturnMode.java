// Stand-in for esafirm android-image-picker's ReturnMode: the values the app passes.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    ALL,
    CAMERA_ONLY
}
