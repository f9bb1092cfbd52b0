/*
 * Copies a file byte for byte into the folder named by Variables.APP_PIC_SDPATH, under the given
 * name plus a .jpg suffix, and reports the outcome as a boolean instead of throwing. A missing
 * source, a folder that cannot be made and an I/O error during the copy each give false. The
 * finally block closes both streams whichever way the copy ends.
 */
package com.priviren.llama.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picture into the app's picture folder.
 */
public class CopyUtil {

    private CopyUtil() {
    }

    /**
     * Copies the file at oldPath to Variables.APP_PIC_SDPATH/newName.jpg.
     *
     * @return true when the copy was written
     */
    public static boolean copyFile(String oldPath, String newName, Context context) {
        File source = new File(oldPath);
        if (!source.isFile()) {
            return false;
        }
        File dir = new File(Variables.APP_PIC_SDPATH);
        // mkdirs runs only when the folder is absent; if it fails, the copy stops before any
        // stream is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(new File(dir, newName + ".jpg"));
            byte[] buffer = new byte[8192];
            int read;
            // Each pass writes only the bytes it read, so a partly filled last buffer adds no
            // padding; an existing file of that name is overwritten.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both closes run even when a stream was never opened, because close skips null.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
