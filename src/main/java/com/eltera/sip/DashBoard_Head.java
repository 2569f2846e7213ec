/*
 * Serves as a landing screen with two tiles, one opening Dashboard_Officials and one opening
 * LoayltyProgram, and shows the logged-in name and a logout icon. Both the logout icon and the
 * back button go through alertTwoButtons, so leaving this screen always asks for confirmation
 * first.
 */
package com.eltera.sip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltera.qrcode.LoayltyProgram;

public class DashBoard_Head extends Activity {

    LinearLayout report, loyal;
    TextView name;
    ImageView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboardhead);

        report = (LinearLayout) findViewById(R.id.linearLayout_all);
        loyal = (LinearLayout) findViewById(R.id.linearLayout_loyal);
        name = (TextView) findViewById(R.id.tView_loginname);
        logout = (ImageView) findViewById(R.id.tView_logout);

        // LOGINNAME is a static field of JSONParser; appending "" makes the label read "null" if
        // it has not been set.
        name.setText(JSONParser.LOGINNAME + "");

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashBoard_Head.this, Dashboard_Officials.class);
                startActivity(intent);
            }
        });

        loyal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashBoard_Head.this, LoayltyProgram.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertTwoButtons();
            }
        });

    }
    /**
     * Overrides back navigation without calling super, so back never closes the screen directly.
     */
    public void onBackPressed() {
        alertTwoButtons();
        }
    /**
     * Confirming starts MainActivity with NEW_TASK and CLEAR_TASK, which removes this and any
     * other activity of the task from the back stack, and finish() then ends this one as well.
     * Cancel only closes the dialog.
     */
    private void alertTwoButtons() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Logout")
                .setMessage("Do you want to Logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DashBoard_Head.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
