package com.eltera.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eltera.sip.R;

/**
 * Loyalty program: scans one coupon with Scancode, then opens it in QrcodeDetails to be validated
 * and settled (or scanned again). Scancode hands its result back through its static fields, read
 * here when the screen comes back.
 */
public class LoayltyProgram extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_program);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoayltyProgram.this, Scancode.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Scancode.isScan.equals("")) {
            Scancode.isScan = "";
            // As on Qrcode_Scanning, the coupon's code is the text after the first "/-" when it has one.
            String code = Scancode.QrCode.contains("/-") ? Scancode.QrCode.split("/-")[1] : Scancode.QrCode;
            Intent intent = new Intent(LoayltyProgram.this, QrcodeDetails.class);
            intent.putExtra("QrCode", code);
            startActivity(intent);
        }
    }
}
