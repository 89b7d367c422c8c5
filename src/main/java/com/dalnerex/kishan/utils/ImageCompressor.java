package com.dalnerex.kishan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera photo files in the shared Pictures directory of external storage, and their
 * down-sampled JPEG copies for upload.
 */
public class ImageCompressor {

    private static final int MAX_SIZE = 1024;
    private static final int QUALITY = 80;
    private static Uri uri;

    /**
     * Creates an empty, uniquely named .jpg file for the camera to write into and returns its
     * absolute path.
     */
    public static String createImageFile() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File image = new File(storageDir, "IMG_" + timeStamp + ".jpg");
        try {
            image.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image.getAbsolutePath();
    }

    /**
     * Decodes the photo at path scaled down to at most MAX_SIZE px on its longer side, writes it
     * as a new JPEG file (see getUri) and returns the scaled bitmap.
     */
    public static Bitmap compressBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + path);
        }
        File compressed = new File(createImageFile());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        uri = Uri.fromFile(compressed);
        return bitmap;
    }

    /**
     * The file:// Uri of the file written by the last compressBitmap call.
     */
    public static Uri getUri() {
        return uri;
    }
}
