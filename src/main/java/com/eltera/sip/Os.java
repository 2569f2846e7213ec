/*
 * Shows an aging summary of outstanding amounts for the dealer code passed in the "dealerCode"
 * extra. onCreate reads the stockist id and level from "MyPrefs", turning them into ints that stay
 * 0 when absent, then starts AsyOutstanding. That task fetches rows through RestAPI.getAging off
 * the main thread and builds one Outstanding per row. onPostExecute shows a
 * TableOutstandingLayout, a "No Outstanding" toast for an empty list, or an error toast when
 * loading failed.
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

import com.eltera.data.Outstanding;
import com.eltera.table.TableOutstandingLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Os extends AppCompatActivity {
    RelativeLayout temp;
    String dcode;
    SharedPreferences sharedpreferences;
    String stockistid;
    String stokistlevelid;
    int stockistidint;
    int stokistlevelidint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.os);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Outstanding");
        temp=(RelativeLayout)findViewById(R.id.relative_tempos);
        // getExtras returns null when the activity is started with no extras, and the getString
        // call then throws, so callers must pass "dealerCode".
        dcode =getIntent().getExtras().getString("dealerCode");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        // An empty value means nothing is stored and the int stays 0; a stored value that is not a
        // number makes parseInt throw here in onCreate.
        if (stockistid != null && !stockistid.equalsIgnoreCase(""))
        {
            stockistidint = Integer.parseInt(stockistid);
        }
        if(stokistlevelid != null && !stokistlevelid.equalsIgnoreCase(""))
        {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        new AsyOutstanding().execute(dcode);
    }

    protected class AsyOutstanding extends AsyncTask<String, JSONObject,ArrayList<Outstanding> > {
        ProgressDialog pd;
        RestAPI api = new RestAPI(Os.this);

        ArrayList<Outstanding> dealerlist = new ArrayList<Outstanding>();

        @Override
        protected ArrayList<Outstanding> doInBackground(String... params) {

            try {
                // Dealer code plus the stockist id and level parsed in onCreate.
                JSONObject jobj =api.getAging(params[0],stockistidint,stokistlevelidint);
                JSONArray jarr = jobj.getJSONArray("Value");
                for(int i=0;i<jarr.length();i++)
                {
                    Outstanding d=new Outstanding();
                    JSONObject jobj2= jarr.getJSONObject(i);
                    // optString gives "" for a missing key instead of throwing, so a row with gaps
                    // is still listed.
                    d.setDealer(jobj2.optString("dealername"));
                    d.setDays(jobj2.optString("days"));
                    d.setIamount(jobj2.optString("iamount"));
                    // The outstanding amount is read from the "bamount" key.
                    d.setOamount(jobj2.optString("bamount"));
                    dealerlist.add(d);
                }

            } catch (Exception e) {

                e.printStackTrace();
                // A failed load is no list: onPostExecute shows an error, not "No Outstanding".
                dealerlist = null;
            }
            return dealerlist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Os.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Outstanding> result) {
            super.onPostExecute(result);

            if (result != null) {

                // Clears the container first so a table is never stacked on an earlier one.
                temp.removeAllViews();
                if (result.size() != 0) {
                    temp.addView(new TableOutstandingLayout(Os.this,result,dcode));
                    pd.dismiss();
                }
                else{
                    Toast messageToast = Toast.makeText(getApplicationContext(), "No Outstanding", Toast.LENGTH_SHORT);
                    messageToast.show();
                    pd.dismiss();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }
    }
}
