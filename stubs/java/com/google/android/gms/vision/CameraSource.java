// Stand-in for Google Play services Vision's CameraSource (not served here): the device camera.
// This host has no camera; what is in front of it is a picture file named by the setting sip.camera
// (system property, the file's path), and each frame the camera takes is that picture.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class CameraSource {

    /** The picture in front of the camera now, or null when there is none (no setting, no readable image). */
    public Bitmap takeFrame() {
        String picture = System.getProperty("sip.camera", "");
        if (picture.isEmpty()) {
            return null;
        }
        // Read as a stream: decodeFile fails on the native graphics host (it reaches into FileDescriptor).
        try (FileInputStream in = new FileInputStream(picture)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
