package com.priviren.llama.util;

import android.os.Environment;

/**
 * Paths shared by the old profile screens.
 */
public class Variables {

    /**
     * Folder where picked head pictures are copied (as NAME.jpg) before cropping.
     */
    public static final String APP_PIC_SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/llama/pic";
}
