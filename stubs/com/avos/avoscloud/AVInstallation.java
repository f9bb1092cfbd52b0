// Stand-in for LeanCloud's com.avos.avoscloud.AVInstallation: the device's installation, kept in
// memory with a generated id; saving succeeds locally and reports on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;

    private final String installationId = UUID.randomUUID().toString().replace("-", "");
    private String objectId;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        // LeanCloud's server assigns the object id on save; this stub contacts no server and takes
        // the first 24 characters of the local installation id instead.
        if (objectId == null) {
            objectId = installationId.substring(0, 24);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
