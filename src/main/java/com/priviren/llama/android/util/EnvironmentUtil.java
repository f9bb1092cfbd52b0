/*
 * Static, stateless helpers for external storage and image files. readPictureDegree yields the
 * degree that rotateBitmap takes, and saveBitmap can then write the upright bitmap as a JPEG.
 * rotateBitmap recycles its input whenever it produces a new bitmap, so after the call only the
 * returned bitmap may be used.
 */
package com.priviren.llama.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage and image-file helpers for the chat screen.
 */
public class EnvironmentUtil {

    private EnvironmentUtil() {
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Folder of the chat voice files (the one the chat screen records into), without a trailing
     * separator.
     */
    public static String getAudioDir() {
        // The path is built from the external storage root on every call, so it only points
        // somewhere usable while hasSdcard is true. The folder itself is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "heihei_llama" + File.separator + "audio";
    }

    /**
     * Returns false for a null path, a missing file or a failed delete. It returns true only when
     * the file existed and was removed; because && stops early, delete is tried only on a file
     * that exists.
     */
    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Rotation in degrees recorded in the photo's EXIF orientation; 0 when none or unreadable.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag falls back to ORIENTATION_NORMAL and gives 0 through default. Flipped
            // or transposed values also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // The output is sized to the rotated bounds: degree 90 turns a 400x300 bitmap into a
        // 300x400 one.
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes, for example at degree 0,
        // so recycling is skipped then. In every other case the input is recycled and must not be
        // drawn again.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Writes the bitmap as JPEG to path (creating its folder), overwriting any file there.
     */
    public static void saveBitmap(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // Throws only when the folder is missing and mkdirs cannot make it. An existing folder, or
        // a path with no parent, goes straight on.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            // close runs in finally, so the stream is released even if compress or flush throws.
            out.close();
        }
    }
}
