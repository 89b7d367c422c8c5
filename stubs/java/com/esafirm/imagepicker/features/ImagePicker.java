// Stand-in for esafirm android-image-picker's ImagePicker: start hands off to the system's image picker; the options have no effect.
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

public class ImagePicker {
    private final Fragment fragment;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarDoneButtonText(String text) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the path of the URI in the result's data, whereas the library returns the first Image
     * from the list that its own picker puts in the result extras.
     */
    public static Image getFirstImageOrNull(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        return new Image(uri.getPath());
    }
}
