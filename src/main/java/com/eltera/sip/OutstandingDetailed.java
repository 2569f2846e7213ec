/*
 * Lists the individual outstanding invoices for a dealer, for the aging bucket chosen by the "id"
 * extra. onCreate reads the dealer code and id from the intent and the stockist id and level from
 * "MyPrefs", then starts AsyOutstanding. Its background step picks the all-invoices call when id
 * is 100, and otherwise the bucketed call with the stockist values. It turns each JSON row into an
 * Outstanding with date, invoice number and amounts. onPostExecute places a
 * TableOutstandingDetailed in the layout, even for an empty list, or shows an error toast when
 * loading failed.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.Outstanding;
import com.eltera.table.TableOutstandingDetailed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutstandingDetailed extends AppCompatActivity {
    String stockistid;
    String stokistlevelid;
    int stockistidint;
    int stokistlevelidint;
    RelativeLayout tab;
    int id;
    Context c;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstandind_detailed);
        getSupportActionBar().setTitle("Outstanding details");
        Bundle bundle = getIntent().getExtras();
        tab=(RelativeLayout)findViewById(R.id.relative_table);
        c=this;
        // getInt returns 0 when "id" is absent, which selects the bucketed call.
        id = bundle.getInt("id");
        String dealer = bundle.getString("dealerCode");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        // An empty value leaves the int at 0; a stored value that is not a number makes parseInt
        // throw here in onCreate.
        if (stockistid != null && !stockistid.equalsIgnoreCase(""))
        {
            stockistidint = Integer.parseInt(stockistid);
        }
        if(stokistlevelid != null && !stokistlevelid.equalsIgnoreCase(""))
        {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }
        new AsyOutstanding().execute(dealer);
    }
    protected class AsyOutstanding extends AsyncTask<String, JSONObject,ArrayList<Outstanding> > {
        ProgressDialog pd;
        /**
         * Built when the task object is created, on the main thread, before execute runs.
         */
        RestAPI api = new RestAPI(OutstandingDetailed.this);
        JSONObject jobj = null;
        ArrayList<Outstanding> dealerlist = new ArrayList<Outstanding>();

        @Override
        protected ArrayList<Outstanding> doInBackground(String... params) {
            try {
                // id 100 requests the outstanding of all invoices
                if (id==100){
                  // This call takes a fixed second argument and does not pass the stockist values.
                  jobj = api.getAllOutstanding(params[0],"jordan");
                }else
                    jobj =api.getOutstanding(params[0],id,stockistidint,stokistlevelidint);

                JSONArray jarr = jobj.getJSONArray("Value");
                // Both formats share one pattern, so a parsed date is written back in the same
                // layout; parsing with a ParsePosition returns null on failure instead of
                // throwing.
                SimpleDateFormat sdf=new SimpleDateFormat("dd/mm/yyyy");
                SimpleDateFormat df = new SimpleDateFormat("dd/mm/yyyy");

                for(int i=0;i<jarr.length();i++)
                {
                    Outstanding d=new Outstanding();
                    // Reuses the jobj field for each row, so after the loop it holds the last row
                    // rather than the response.
                    jobj= jarr.getJSONObject(i);
                    d.setDealer(jobj.optString("dealername"));
                    d.setDays(jobj.optString("days"));
                    // A date that doesn't parse is shown as given, and the invoice still listed.
                    Date orderdate = sdf.parse(jobj.optString("orderdate"), new ParsePosition(0));
                    d.setReportdate(orderdate == null ? jobj.optString("orderdate") : df.format(orderdate));
                    d.setInvoicenumber(jobj.optString("Ino"));
                    d.setIamount(jobj.optString("iamount"));
                    // The outstanding amount is read from the "bamount" key, as in the summary
                    // screen.
                    d.setOamount(jobj.optString("bamount"));
                    dealerlist.add(d);
                }

            } catch (Exception e) {

                e.printStackTrace();
                // A failed load is no list: onPostExecute shows an error, not an empty table.
                dealerlist = null;
            }
            return dealerlist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(OutstandingDetailed.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Outstanding> result) {
            super.onPostExecute(result);
            // The table spans the full width and only as much height as its rows need.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (result != null) {

                tab.removeAllViews();
                // An empty list still gets a table, unlike the summary screen, which shows a
                // toast.
                tab.addView(new TableOutstandingDetailed(c,result),parms);
                pd.dismiss();

            } else {
                Toast.makeText(c, "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }
    }

}
