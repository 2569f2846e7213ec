/*
 * Shows the reseller's pending indent lines in a table. onCreate reads the stockist id and level
 * from the "MyPrefs" preferences and starts pendingList. pendingList shows a spinner, then fetches
 * and parses the lines off the main thread. Last, it dismisses the spinner and adds a TablePending
 * built from the list to relative_pending.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.PendingField;
import com.eltera.table.TablePending;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The logged-in reseller's indent lines still waiting for supply (JSONParser.DealerID), in a
 * TablePending.
 */
public class PendingIndent extends AppCompatActivity {
    RelativeLayout table_pending;
    /**
     * pd is a field so that onPostExecute can dismiss the same dialog that onPreExecute showed.
     */
    ProgressDialog pd;
    /**
     * Both stay 0 when their preference is missing or empty; doInBackground reads them, so they
     * are set before the task starts.
     */
    int stockistidint, stokistlevelidint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_indent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pending Indent");
        table_pending = (RelativeLayout) findViewById(R.id.relative_pending);

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String stockistid = sharedpreferences.getString("stockiestid", "");
        String stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        if (!stockistid.equals("")) {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (!stokistlevelid.equals("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }
        new pendingList().execute();
    }

    private class pendingList extends AsyncTask<Void, Void, ArrayList<PendingField>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PendingIndent.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected ArrayList<PendingField> doInBackground(Void... params) {
            ArrayList<PendingField> list = new ArrayList<>();
            try {
                // DealerID is a string parsed here; any failure in the call or the parsing, a
                // non-numeric id included, is caught below and leaves the list empty.
                JSONObject obj = new RestAPI(PendingIndent.this).getPendingIndent(Integer.parseInt(JSONParser.DealerID), stockistidint, stokistlevelidint);
                list = new JSONParser().parsePending1(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<PendingField> list) {
            super.onPostExecute(list);
            pd.dismiss();
            // The table is still added when the list is empty; the toast only tells the user there
            // are no lines.
            if (list.size() == 0) {
                Toast.makeText(getApplicationContext(), "No pending indent", Toast.LENGTH_SHORT).show();
            }
            table_pending.addView(new TablePending(PendingIndent.this, list, 1));
        }
    }
}
