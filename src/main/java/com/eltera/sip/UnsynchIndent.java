/*
 * Shows orders (indents) kept in the local database and uploads the unsynced ones. The "pagecheck"
 * extra picks the mode: 1 lists offline indents with the sync button active, and 2 lists today's
 * indents with the button hidden. A sync click checks connectivity and starts Syncdcr. That task
 * sends each offline indent through RestAPI.offlineplaceIndent with the stockist ids read from
 * preferences, marks accepted lines via db.updateChildIndent, then reports the result and clears
 * the list view. The stockist ids are fixed once in onCreate and read later by the task.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.data.OfflineIndentfields;
import com.eltera.db.Dbase;
import com.eltera.table.EmployeeUnsyndata;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import org.json.JSONObject;

import java.util.List;

public class UnsynchIndent extends AppCompatActivity {
    Dbase db;
    ProgressDialog pd;
    RelativeLayout unsynchdata;
    FloatingActionButton synch;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Filled only for display in onCreate; the click handler and the task each read their own
     * fresh list.
     */
    List<OfflineIndentfields> ll = null;
    TextView actionText;
    SharedPreferences sharedpreferences;
    /**
     * Both ids stay 0 when the preference is absent or empty; they are parsed once and sent with
     * every indent.
     */
    int stockistidint = 0, stokistlevelidint = 0;
    String stockistid = "", stokistlevelid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsynchindent);
        db = new Dbase(this);
        unsynchdata = (RelativeLayout) findViewById(R.id.linear_unsyndata);
        synch = (FloatingActionButton) findViewById(R.id.fab_indent_unsync);
        actionText = (TextView) findViewById(R.id.actionText);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Un-Synched Order");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        // A stored value that is not an integer throws NumberFormatException here and stops
        // onCreate.
        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        /*To check internet connectivity*/
        cd = new ConnectionDetector(getApplicationContext());

        // getExtras() must be non-null. A Bundle without "pagecheck" yields 0, which matches
        // neither branch, leaving the list empty and the sync button visible.
        int page = getIntent().getExtras().getInt("pagecheck");
        if (page == 1) {
            ll = db.getOfflineIndent();
            if (ll.size() != 0) {
                unsynchdata.addView(new EmployeeUnsyndata(UnsynchIndent.this, ll));
            } else {
                Toast.makeText(getApplicationContext(), "No Unsynch Indent  ", Toast.LENGTH_SHORT).show();
                unsynchdata.removeAllViews();
            }
        } else if (page == 2) {
            // Today's view is read-only: hiding the button means no sync can start from this mode.
            synch.setVisibility(View.GONE);
            actionText.setText("Todays Indent");
            ll = db.getTodaysIndent();
            // Unlike mode 1, an empty list goes straight to the table, with no toast.
            unsynchdata.addView(new EmployeeUnsyndata(UnsynchIndent.this, ll));
        }


        synch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<OfflineIndentfields> ll = db.getOfflineIndent();
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (ll.size() != 0) {
                        new Syncdcr().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Unsynch Indent  ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*Sync offline indents to server */
    public class Syncdcr extends AsyncTask<String, String, String> {
        /**
         * Set by a rejected response or by the exception that ends the loop, and never reset
         * within one run.
         */
        String error = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UnsynchIndent.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Read inside the task, so it uploads what is stored when it runs.
            List<OfflineIndentfields> ll = db.getOfflineIndent();
            RestAPI api = new RestAPI(UnsynchIndent.this);
            // One try wraps the whole loop, so the first exception ends the batch, for example a
            // non-numeric id or count in any row. Lines accepted before it stay marked.
            try {
                for (int i = 0; i < ll.size(); i++) {
                    // tableChildid identifies the local line and is not sent; together with item
                    // code and variant, it marks that line after success.
                    int tableid = ll.get(i).tableChildid;
                    String loginid = ll.get(i).login_id;
                    String dealerid = ll.get(i).dealer_id;
                    String itemid = ll.get(i).item_id;
                    String indentdate = ll.get(i).indent_date;
                    String deliverydate = ll.get(i).indent_delivery_date;
                    String itemcode = ll.get(i).item_code;
                    String variant = ll.get(i).variant;
                    String cases = ll.get(i)._cases;
                    String pieces = ll.get(i)._pieces;


                    int loginid_int = Integer.parseInt(loginid);
                    int dealerid_int = Integer.parseInt(dealerid);
                    int itemid_int = Integer.parseInt(itemid);
                    int cases_int = Integer.parseInt(cases);
                    int pieces_int = Integer.parseInt(pieces);

                    // The leading 1 is passed unchanged on every call.
                    JSONObject jsonObject = api.offlineplaceIndent(1, loginid_int, dealerid_int, itemid_int,
                            indentdate, itemcode, variant, cases_int, pieces_int,deliverydate,stockistidint,stokistlevelidint);
                    // Success needs a "Successful" value whose text is exactly "true". A response
                    // without that key throws JSONException and ends the batch.
                    String check = jsonObject.getString("Successful");
                    if (check.equals("true")) {
                        db.updateChildIndent(tableid, itemcode, variant);
                    } else {
                        error = "" + jsonObject;
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable routes any error into the toast message instead of failing
                // the task.
                e.printStackTrace();
                error = "" + e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // The success toast shows only when every row went through; otherwise the error.
            Toast.makeText(UnsynchIndent.this.getApplicationContext(), error.equals("") ? "Synched Indent successfully" : "Sync failed: " + error, Toast.LENGTH_SHORT).show();
            // The list view is cleared whatever the result.
            unsynchdata.removeAllViews();
        }
    }


}
