/*
 * Lists DCR records stored offline in the local database and uploads them on demand. onCreate
 * shows them in a TableDcrUnsynch, or a toast when there are none. The sync button re-reads the
 * list, checks connectivity through ConnectionDetector, and starts Syncdcr. Syncdcr sends each
 * record with RestAPI.insertDcr, marks accepted ones through db.updateOfflineDcr, then reports the
 * outcome and clears the table. The dialog field pd is shared between the activity and the task.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.Dcrofflinefields;
import com.eltera.db.Dbase;
import com.eltera.table.TableDcrUnsynch;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import org.json.JSONObject;

import java.util.List;

public class UnsynchDcr extends AppCompatActivity {

    RelativeLayout add;
    Dbase db;
    FloatingActionButton synch;
    ProgressDialog pd;
    ConnectionDetector cd;
    /**
     * Refreshed on every sync click, so a connection that appears or drops after launch is
     * noticed.
     */
    Boolean isInternetPresent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcr_unsynched);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("DCR Un-Synched");
        db = new Dbase(this);

        add = (RelativeLayout) findViewById(R.id.linear_dcr_usynched);
        synch = (FloatingActionButton) findViewById(R.id.fab_sync);

        /*To check internet connectivity*/
        cd = new ConnectionDetector(getApplicationContext());

        List<Dcrofflinefields> ll = db.getOfflineDCR();
        if (ll.size() != 0) {
            add.addView(new TableDcrUnsynch(UnsynchDcr.this, ll));
        } else {
            Toast.makeText(getApplicationContext(), "No Unsynched Dcr", Toast.LENGTH_SHORT).show();
        }

        synch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at click time, not reused from onCreate, so the check reflects
                // the database as it is now.
                List<Dcrofflinefields> ll = db.getOfflineDCR();
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (ll.size() != 0) {
                        new Syncdcr().execute();
                    } else {
                        Toast.makeText(UnsynchDcr.this.getApplicationContext(), "NO Unsynched Dcr", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UnsynchDcr.this.getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*Sync off line dcr to server */
    public class Syncdcr extends AsyncTask<String, String, String> {
        /**
         * Holds the most recent failure text, and empty means no record failed. A later success
         * does not clear it.
         */
        String error = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UnsynchDcr.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The task reads the records again on the background thread, so it uploads whatever is
            // stored when it runs.
            List<Dcrofflinefields> ll = db.getOfflineDCR();
            RestAPI api = new RestAPI(UnsynchDcr.this);
            JSONObject jsonObj = null;
            // Records are sent one at a time in list order. A failed request or rejected response
            // is recorded, and the loop moves on to the next record.
            for (int i = 0; i < ll.size(); i++) {
                // Every field goes through toString, so each one must be non-null.
                String dctid = ll.get(i).dctid.toString();
                String logid = ll.get(i).logid.toString();
                String eid = ll.get(i).eid.toString();
                String cp = ll.get(i).cp.toString();
                String cno = ll.get(i).cno.toString();
                String dis = ll.get(i).dis.toString();
                String c = ll.get(i).c.toString();
                String dt = ll.get(i).dt.toString();
                String _dcrLL = ll.get(i)._dcrLL.toString();
                String attachment = ll.get(i).attachment.toString();
                String ondate = ll.get(i).ondate.toString();
                String _dealerLL = ll.get(i)._dealerLL.toString();
                String dcrstockistid = ll.get(i).dcrstockistid.toString();
                String dcrstockistlevelid = ll.get(i).dcrstockistlevelid.toString();


                // dctid, logid, eid and the stockist ids must be integer strings.
                int dctidrr = Integer.parseInt(dctid);
                int logidrr = Integer.parseInt(logid);
                int eidrr = Integer.parseInt(eid);
                int dcrstockistidrr = Integer.parseInt(dcrstockistid);
                int dcrstockistlevelidrr = Integer.parseInt(dcrstockistlevelid);


                try {
                    // dctid is not sent to the server; it is used only to mark the local row after
                    // the server accepts it.
                    jsonObj = api.insertDcr(logidrr, eidrr, cp,
                            cno, dis, c, dt, _dcrLL, attachment, ondate,
                            _dealerLL, dcrstockistidrr, dcrstockistlevelidrr);

                    String successTxt = jsonObj.toString();
                    // Success means the whole response text contains "true" anywhere; for example,
                    // {"Successful":true} passes. Only then is the local row updated, so rejected
                    // records are left untouched locally.
                    if (successTxt.contains("true")) {
                        db.updateOfflineDcr(dctidrr);
                    } else {
                        error = successTxt;
                    }
                } catch (Exception e) {
                    // Catching per record keeps one failed request from stopping the rest of the
                    // batch.
                    error = "" + e;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // The success toast shows only when every row went through; otherwise the last error.
            Toast.makeText(UnsynchDcr.this.getApplicationContext(), error.equals("") ? "Synched Dcr successfully" : "Sync failed: " + error, Toast.LENGTH_SHORT).show();
            // The table is cleared whatever the outcome; reopening the screen rebuilds it from the
            // database.
            add.removeAllViews();
        }
    }


}
