/*
 * Sends QR code settlements saved on the device up to the server. onCreate shows the pending rows
 * from Dbase. The floating button runs SyncQRcode only when there is a connection and at least one
 * pending row. SyncQRcode posts the rows one by one through RestAPI off the UI thread and deletes
 * each row whose reply is S. The Dbase offline table is the shared state: the click handler, the
 * background step and onPostExecute each read it anew rather than passing a list along.
 */
package com.eltera.qrcode;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.SettelementReport;
import com.eltera.db.Dbase;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists QR code settlements stored offline in Dbase and offers a sync button. The table is built
 * from the rows present at creation, and after a sync from the rows still left.
 */
public class UnsyncQrcode extends AppCompatActivity {
    /**
     * Refreshed from ConnectionDetector on every click of the sync button, so it reflects the
     * connection at that moment, not at creation.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    RelativeLayout add;
    Dbase db;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same SyncQRcode run.
     */
    ProgressDialog pd;
    FloatingActionButton synch;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsync_qrcode);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("QR code Un-Synced");

        db = new Dbase(this);
        add = findViewById(R.id.linear_dcr_usynched);
        synch = findViewById(R.id.fab_sync);
        cd = new ConnectionDetector(getApplicationContext());
        List<SettelementReport> list = db.getOfflineQrCode();
        // With no pending rows the container stays empty and only a toast shows, but the sync
        // button is still wired below.
        if (list.size()!=0) {
            add.addView(new TableQRcodeUnsynch(this,list));
        } else {
            Toast.makeText(getApplicationContext(),"No Un-synced QR Code",Toast.LENGTH_SHORT).show();

        }
        synch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read here so rows saved after creation count too; this list only decides
                // whether to start a sync, and SyncQRcode reads its own copy.
                List<SettelementReport> list = db.getOfflineQrCode();
                isInternetPresent = cd.isConnectingToInternet();

                if(isInternetPresent) {
                    if (list.size() == 0) {
                        Toast.makeText(getApplicationContext(),"NO Unsynced QR Code",Toast.LENGTH_SHORT).show();
                    } else {
                        new SyncQRcode().execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    public class SyncQRcode extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {
            // Read again on the background thread, so rows deleted by an earlier run are not sent
            // again.
            List<SettelementReport> offlineQrCode = db.getOfflineQrCode();
            RestAPI restAPI = new RestAPI(UnsyncQrcode.this);
            JSONObject jsonObject;
            for (int i = 0; i<offlineQrCode.size();i++){
                String qrcode = offlineQrCode.get(i).getQrcode();
                String settledto_mobNo = offlineQrCode.get(i).getSettledto_MobNo();
                String amount = offlineQrCode.get(i).getAmount();
                String settledtype = offlineQrCode.get(i).getSettledtype();
                String settledbyname = offlineQrCode.get(i).getSettledbyname();
                String settledbyid = offlineQrCode.get(i).getSettledbyid();
                String createddate = offlineQrCode.get(i).getCreateddate();
                try {
                    jsonObject = restAPI.LoyalityProgram_Settlement_Report(qrcode, settledto_mobNo, amount, settledtype, settledbyname, settledbyid, createddate, 0, 0);
                    // A reply without Value makes getString throw and ends in the catch; like any
                    // answer other than S, that leaves the row in Dbase for the next sync.
                    String value = jsonObject.getString("Value");
                    if(value !=null && value.equals("S")){
                        db.deleteQr(qrcode);

                    }
                }catch (Exception e){
                    e.getMessage().toString();
                }


            }
            // The result is unused; onPostExecute works from Dbase, not from s.
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UnsyncQrcode.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Rows the server did not take stay in Dbase, so the table is rebuilt from them.
            List<SettelementReport> left = db.getOfflineQrCode();
            Toast.makeText(getApplicationContext(), left.isEmpty() ? "Synced QR code  successfully" : left.size() + " QR code(s) not synced", Toast.LENGTH_SHORT).show();
            // Clearing first drops the old table even when every row synced, so rows that are gone
            // do not stay on screen.
            add.removeAllViews();
            if (!left.isEmpty()) {
                add.addView(new TableQRcodeUnsynch(UnsyncQrcode.this, left));
            }
        }
    }
}
