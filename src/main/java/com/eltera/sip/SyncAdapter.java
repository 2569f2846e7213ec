package com.eltera.sip;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eltera.data.Dcrofflinefields;
import com.eltera.data.OfflineIndentfields;
import com.eltera.db.Dbase;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs as an Android sync adapter. On each sync it checks Dbase for pending offline indents and
 * DCRs and, if there are any, starts SyncTask to upload them with RestAPI. The db field is created
 * in onPerformSync and reused by SyncTask, so SyncTask depends on a sync having run first. Each
 * record is marked in Dbase only after the server reports "Successful" as "true".
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    ContentResolver mContentResolver;
    Dbase db;
    Context c;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        c = context;
    }

    /**
     * Set up the sync adapter, optionally allowing parallel syncs
     */
    @SuppressLint("NewApi")
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            db = new Dbase(c);
            new RestAPI(c);

            db.getOfflineQrCode();
            List<OfflineIndentfields> oil = db.getOfflineIndent();
            List<Dcrofflinefields> dcl = db.getOfflineDCR();

            // For example, 2 pending indents and 0 DCRs give 2, and the upload starts. Any
            // exception in this check is ignored.
            int cartData = oil.size() + dcl.size();

            // upload only when there is pending offline indent or DCR data
            if (cartData != 0) {
                new SyncTask().execute();
            }
        } catch (Exception e) {
        }
    }

    //this will show a notification bar in android device
    public void createNotification(Context context, String title, String message, String ticker, String box, int id) {

        Intent notificationIntent = new Intent(context, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        int icon = R.drawable.sip;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(icon).setContentTitle(title).setTicker(ticker)
                .setContentText(message);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(0);
        builder.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Before Jelly Bean the builder's older getNotification is used, and build() on newer
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            nm.notify(id, builder.getNotification());
        } else {
            nm.notify(id, builder.build());
        }
    }

    /**
     * Uploads indents first and then DCRs, re-reading both lists from db instead of reusing the
     * ones counted in onPerformSync.
     */
    public class SyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject obj;
            RestAPI api = new RestAPI(c);
            try {
                List<OfflineIndentfields> oil = db.getOfflineIndent();
                for (int i = 0; i < oil.size(); i++) {
                    int tableChildid = oil.get(i).tableChildid;
                    String login_id = oil.get(i).login_id;
                    String dealer_id = oil.get(i).dealer_id;
                    String item_id = oil.get(i).item_id;
                    String indent_date = oil.get(i).indent_date;
                    String indent_delivery_date = oil.get(i).indent_delivery_date;
                    String item_code = oil.get(i).item_code;
                    String variant = oil.get(i).variant;
                    String cases = oil.get(i)._cases;
                    String pieces = oil.get(i)._pieces;
                    String stockistid = oil.get(i).Stockistid;
                    String stockistlevelid = oil.get(i).Stockistlevelid;
                    // Every numeric field is parsed here. A bad number or a failed call throws to
                    // the outer catch and ends the whole task, so the remaining indents and all
                    // DCRs are skipped for this run.
                    obj = api.offlineplaceIndent(1, Integer.parseInt(login_id), Integer.parseInt(dealer_id), Integer.parseInt(item_id), indent_date, item_code, variant, Integer.parseInt(cases), Integer.parseInt(pieces), indent_delivery_date, Integer.parseInt(stockistid), Integer.parseInt(stockistlevelid));
                    // updateChildIndent is called only for rows whose reply has "Successful" equal
                    // to "true".
                    if (obj.getString("Successful").equals("true")) {
                        db.updateChildIndent(tableChildid, item_code, variant);
                    }
                }

                List<Dcrofflinefields> dcl = db.getOfflineDCR();
                for (int i = 0; i < dcl.size(); i++) {
                    String dctid = dcl.get(i).dctid.toString();
                    String logid = dcl.get(i).logid.toString();
                    String eid = dcl.get(i).eid.toString();
                    String cp = dcl.get(i).cp.toString();
                    String cno = dcl.get(i).cno.toString();
                    String dis = dcl.get(i).dis.toString();
                    String c = dcl.get(i).c.toString();
                    String dt = dcl.get(i).dt.toString();
                    String dcrLL = dcl.get(i)._dcrLL.toString();
                    String attachment = dcl.get(i).attachment.toString();
                    String ondate = dcl.get(i).ondate.toString();
                    String dealerLL = dcl.get(i)._dealerLL.toString();
                    String dcrstockistid = dcl.get(i).dcrstockistid.toString();
                    String dcrstockistlevelid = dcl.get(i).dcrstockistlevelid.toString();

                    // These conversions are outside the per-record try, so a non-numeric id in any
                    // DCR also ends the whole task.
                    int dctidValue = Integer.parseInt(dctid);
                    int logidValue = Integer.parseInt(logid);
                    int eidValue = Integer.parseInt(eid);
                    int stockistidValue = Integer.parseInt(dcrstockistid);
                    int stockistlevelidValue = Integer.parseInt(dcrstockistlevelid);

                    // Only insertDcr failures are caught per record; obj is set to null so the
                    // record is not marked.
                    try {
                        obj = api.insertDcr(logidValue, eidValue, cp, cno, dis, c, dt,
                                dcrLL, attachment, ondate, dealerLL, stockistidValue, stockistlevelidValue);
                    } catch (Exception e) {
                        String msg = "" + e.getMessage();
                        obj = null;
                    }

                    // a failed upload is skipped and retried on a later sync
                    if (obj != null && obj.getString("Successful").equals("true")) {
                        db.updateOfflineDcr(dctidValue);
                    }

                }
            } catch (Exception e) {
                Log.d("AsyncLogin", e.getMessage());
                String msg = "" + e.getMessage();
            }
            return null;

        }
    }
}
