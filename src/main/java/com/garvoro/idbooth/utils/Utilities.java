package com.garvoro.idbooth.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sizes between millimetres and pixels, image files and their orientation, and the gallery.
 */
public class Utilities {

    private static final String IDBOOTH_FOLDER = "IdBooth";

    /**
     * Uses the screen's horizontal density, as convertMM2Pixels does.
     */
    public static float convertPixelToMM(int pixels) {
        return pixels / Resources.getSystem().getDisplayMetrics().xdpi * 25.4f;
    }

    public static int convertMM2Pixels(float mm, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Degrees the image must turn to stand upright; 0 when the file has no orientation or can't
     * be read.
     */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Turns the bitmap by degree and shrinks it, keeping its proportions, to fit the screen.
     */
    public static Bitmap scaleRotateImage(Bitmap bitmap, int degree, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        boolean turned = degree % 180 != 0;
        int width = turned ? bitmap.getHeight() : bitmap.getWidth();
        int height = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(1f, Math.min((float) metrics.widthPixels / width, (float) metrics.heightPixels / height));
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static File createImageFileInternalDir() throws IOException {
        return createImageFile(Constants.IDBOOTH_DIR);
    }

    public static File createImageFilePublicDirectory() throws IOException {
        return createImageFile(Constants.PUBLIC_DIR);
    }

    /**
     * A new empty JPEG file in the public pictures folder (Constants.PUBLIC_DIR) or in the app's
     * own folder (Constants.IDBOOTH_DIR).
     */
    public static File createImageFile(int dir) throws IOException {
        File folder = dir == Constants.PUBLIC_DIR
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : new File(Environment.getExternalStorageDirectory(), IDBOOTH_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", folder);
    }

    public static void copy(File src, File dst) throws IOException {
        copy(new FileInputStream(src), dst);
    }

    /**
     * Writes the stream into dst and closes it.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Copies the file to a new file in the public pictures folder and asks the media scanner to
     * index the copy; nothing is sent when the copy fails.
     */
    public static void addPictureIntoGallery(String pathFile, Context context) {
        try {
            File galleryFile = createImageFile(Constants.PUBLIC_DIR);
            copy(new File(pathFile), galleryFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(galleryFile)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
