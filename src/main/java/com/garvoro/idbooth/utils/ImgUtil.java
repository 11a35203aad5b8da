package com.garvoro.idbooth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the smaller copies that lists and grids show.
 */
public class ImgUtil {

    private static final int MAX_SIDE_LD = 512;

    /**
     * Writes a copy at half the size or less, its longer side at most MAX_SIDE_LD, beside the file
     * as "LD_" + its name. Returns the copy's path, or null when the file can't be read or the
     * copy written.
     */
    public static String resizeSaveImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 2;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE_LD) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        File scaled = new File(file.getParent(), "LD_" + file.getName());
        try {
            OutputStream out = new FileOutputStream(scaled);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return scaled.getAbsolutePath();
    }
}
