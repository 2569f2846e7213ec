/*
 * Runs a camera barcode scan and hands the decoded value back through static fields. On creation
 * it places a BarcodeReaderFragment in the fm_container slot and registers itself as its listener.
 * When a code is read it beeps, stores the text in QrCode, sets isScan to "true" and Page to "1",
 * then finishes. Because onPause also finishes, the screen never survives being left.
 */
package com.eltera.qrcode;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.eltera.sip.R;
import com.eltera.utility.barcode_reader.BarcodeReaderFragment;

import java.util.List;

public class Scancode extends AppCompatActivity  implements BarcodeReaderFragment.BarcodeReaderListener
{



    /**
     * Static, so the values outlive this activity and can be read after it finishes; they stay set
     * until something resets them.
     */
    public static String Page = "",QrCode="", isScan="";
    String barCode;
    BarcodeReaderFragment readerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrcode);
        addBarcodeReaderFragment();
    }

    private void addBarcodeReaderFragment() {
        readerFragment = BarcodeReaderFragment.newInstance(true, false, 0);
        readerFragment.setListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fm_container, readerFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws if the activity state
        // has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as switching apps, closes the scanner, so coming back later needs a new
        // launch of this activity.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onScanned(final Barcode barcode) {
        readerFragment.playBeep();
        // Listener calls may arrive off the main thread, so the toast and finish are run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null value keeps the activity open with a toast so the user can scan again.
                if (barcode.displayValue != null) {
                    barCode = barcode.displayValue;
                    try {
                        Log.e("handler",barCode);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Scancode.this);
                        alertDialogBuilder.setTitle("Scan Result");
                        alertDialogBuilder.setMessage(barCode);
                        alertDialogBuilder.create();
                        // The result fields are set before finish, so they hold the scanned value
                        // once this screen closes.
                        isScan = "true";
                        QrCode= barCode;
                        Page = "1";

                        finish();

                    } catch (Exception d) {
                        d.getMessage().toString();
                    }
                } else {
                    Toast.makeText(Scancode.this, "Please scan again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {
        // Scan errors only show a toast; the activity stays open for another attempt.
        Toast.makeText(getApplicationContext(),
                "Error occurred while scanning " + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraPermissionDenied() {

    }

}
