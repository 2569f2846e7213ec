package com.eltera.utility.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens a PDF file of the app in the device's PDF viewer:
 * PDFView.with(activity).fromfilepath(path).swipeHorizontal(false).start().
 */
public class PDFView {

    private final Activity activity;
    private String path;

    private PDFView(Activity activity) {
        this.activity = activity;
    }

    public static PDFView with(Activity activity) {
        return new PDFView(activity);
    }

    public PDFView fromfilepath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The outside viewer chooses its own scrolling, so this setting is not passed on.
     */
    public PDFView swipeHorizontal(boolean swipeHorizontal) {
        return this;
    }

    /**
     * Hands the file to a PDF viewer through the app's FileProvider, with read permission.
     */
    public void start() {
        Uri uri = FileProvider.getUriForFile(activity, "com.eltera.sip.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
