/*
 * Shows a live camera preview and reads QR codes from it with ZXing. onResume checks the camera
 * permission and starts a worker thread. That thread grabs a frame about every 200 ms, posts it to
 * the preview and tries to decode it. The shared scanning flag ends the loop when onPause clears
 * it or when a code is read. setListener must be called before the fragment resumes, since both
 * outcomes go to the listener.
 */
package com.eltera.utility.barcode_reader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

/**
 * Camera preview that reads QR codes. While it is shown it takes frames from the camera, shows
 * them, and hands the first QR code it reads to its listener (on the camera's thread), then stops.
 * The host asks for the camera permission before opening it; without it the listener is told so.
 */
public class BarcodeReaderFragment extends Fragment {

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private ImageView preview;
    /**
     * Volatile because the UI thread writes it in onPause while the worker thread reads it on each
     * loop pass.
     */
    private volatile boolean scanning;

    /** Focus and flash are the camera's own; the scan frame drawn over the preview has the given visibility. */
    public static BarcodeReaderFragment newInstance(boolean autoFocus, boolean useFlash, int scanOverlayVisibility) {
        BarcodeReaderFragment fragment = new BarcodeReaderFragment();
        Bundle arguments = new Bundle();
        // Only the overlay visibility is stored; onCreateView reads it back as a View visibility
        // value such as View.VISIBLE or View.GONE.
        arguments.putInt("scanOverlayVisibility", scanOverlayVisibility);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        preview = new ImageView(getContext());
        view.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(4, Color.GREEN);
        View overlay = new View(getContext());
        overlay.setBackground(frame);
        overlay.setVisibility(getArguments().getInt("scanOverlayVisibility"));
        // A fixed 600 by 600 pixel square with a green border, centred over the preview.
        view.addView(overlay, new FrameLayout.LayoutParams(600, 600, Gravity.CENTER));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionDenied();
            return;
        }
        scanning = true;
        // Frames are read and decoded on this thread, away from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraSource camera = new CameraSource();
                while (scanning) {
                    final Bitmap frame = camera.takeFrame();
                    if (frame != null) {
                        // Views may only be touched on the UI thread, so the frame is posted to
                        // the preview rather than set here.
                        preview.post(new Runnable() {
                            @Override
                            public void run() {
                                preview.setImageBitmap(frame);
                            }
                        });
                        String text = decode(frame);
                        if (text != null) {
                            // Cleared before the listener is called so the loop stops after one
                            // result; the callback runs on this worker thread, so a listener that
                            // touches views must post to the UI thread.
                            scanning = false;
                            listener.onScanned(new Barcode(text));
                            return;
                        }
                    }
                    // Also reached when no frame came, so the camera is polled at most about five
                    // times a second.
                    SystemClock.sleep(200);
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanning = false;
    }

    public void playBeep() {
        // Plays a 150 ms beep at full tone-generator volume on the music stream.
        new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    /** The text of the QR code in the picture, or null when it shows none. */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        // One ARGB int per pixel, read row by row with a stride equal to the width, as
        // RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
