/*
 * Reloads dealer and route-map master data from the server into the local Dbase tables on request.
 * onCreate reads the stockist and level ids from shared preferences, and the refresh button starts
 * AsynDealername, Asymapdetails, or both in sequence, depending on which boxes are ticked. Each
 * task fetches JSON through RestAPI in doInBackground and fills an activity-level list with model
 * objects. In onPostExecute it writes that list to its table and reports with a toast. When both
 * boxes are ticked, the route task starts only from the dealer task's onPostExecute, after that
 * dialog is dismissed, so the two never use the pd field at once.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eltera.data.Dealername;
import com.eltera.data.Routemap;
import com.eltera.db.Dbase;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshActivity extends AppCompatActivity{
    CheckBox dealer, routemap;
    /**
     * Ids as stored in preferences. The int copies below stay 0 when a preference is empty, and
     * that 0 is what the API calls then receive.
     */
    String stockistid, stokistlevelid;
    int stockistidint, stokistlevelidint;
    Button refresh;
    Dbase db;
    SharedPreferences sharedpreferences;
    ProgressDialog pd;
    /**
     * Filled on the worker thread in doInBackground and read in onPostExecute. Each run assigns a
     * new list, so a repeated refresh never appends to the previous result.
     */
    ArrayList<Dealername> dealervalues = new ArrayList<>();
    ArrayList<Routemap> routevalues = new ArrayList<>();
     /**
      * Set only when both boxes are ticked. The dealer task clears it before starting the route
      * task, so a later dealer-only refresh does not chain.
      */
     boolean isBoth=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_refresh);
        getSupportActionBar().setTitle("Refresh");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dealer = (CheckBox) findViewById(R.id.check_dealer);
        refresh = (Button) findViewById(R.id.refresh);
        routemap = (CheckBox) findViewById(R.id.check_route);
        db = new Dbase(RefreshActivity.this);
        // Both ids come from the private "MyPrefs" file under the keys "stockiestid" and
        // "stockiestlevelid", and default to empty.
        sharedpreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value, which would
            // stop onCreate.
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both ticked, only the dealer task starts here and the route task follows
                // from its onPostExecute. The boxes are cleared at once, so a second tap shows the
                // selection toast instead of starting more tasks.
                if (dealer.isChecked() && routemap.isChecked()) {
                    isBoth=true;
                    new AsynDealername().execute();
                    dealer.setChecked(false);
                    routemap.setChecked(false);

                } else if (dealer.isChecked()) {
                    new AsynDealername().execute();
                    dealer.setChecked(false);

                } else if (routemap.isChecked()) {
                    new Asymapdetails().execute();
                    routemap.setChecked(false);
                } else {

                    Toast.makeText(RefreshActivity.this, "please select the items to refresh", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up navigation closes the screen. Returning true for every item marks all menu items
            // as handled.
            finish();
        }
        return true;
    }
    /**
     * Fetches dealers into dealervalues. The result is null when the fetch failed; otherwise
     * onPostExecute reads the field.
     */
    public class AsynDealername extends AsyncTask<Void, JSONObject, ArrayList<String>> {
        RestAPI api = new RestAPI(RefreshActivity.this);


        protected ArrayList<String>doInBackground(Void... voids) {
            try {
                dealervalues = new ArrayList<>();
                JSONObject postDatadealer = api.GetDealerName(stockistidint, stokistlevelidint);
                // A response without a "Value" array throws JSONException, which the catch turns
                // into a null result.
                JSONArray arraydealer = postDatadealer.getJSONArray("Value");


                for (int i = 0; i < arraydealer.length(); i++) {

                    Dealername dm = new Dealername();
                    JSONObject json_data = arraydealer.getJSONObject(i);
                    // optString returns an empty string for a missing key, so a row with absent
                    // fields is still stored with blanks.
                    String dealerid = json_data.optString("dealerid");
                    String dealercode = json_data.optString("dealercode");
                    String dealername = json_data.optString("dealername");
                    String contactperson = json_data.optString("contact_person");
                    String phonenumebr = json_data.optString("phone_number");
                    String latlong = json_data.optString("latlong");
                    dm.setDealerid(dealerid);
                    dm.setDealercode(dealercode);
                    dm.setDealername(dealername);
                    dm.setCperson(contactperson);
                    dm.setCno(phonenumebr);
                    dm.setLatlon(latlong);
                    dealervalues.add(dm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return new ArrayList<String>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RefreshActivity.this);
            pd.setMessage("Loading reseller... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // Not cancelable, so the back key cannot dismiss the dialog while dealers load.
            pd.setCancelable(false);
        }

        @Override
        protected void onPostExecute(ArrayList<String> results){
            // This local Dbase shadows the activity's db field.
            Dbase db = new Dbase(RefreshActivity.this);
            pd.setMessage("Loading reseller 100%... please wait");
            pd.dismiss();
            // The table is truncated only when it already holds rows. Either way, dealervalues
            // becomes its whole content, unless the fetch failed.
            int count = Integer.parseInt(db.getDealerCount());
            if (results == null) {
                Toast.makeText(RefreshActivity.this,"error while loading dealer data",Toast.LENGTH_SHORT).show();
            } else if (count > 0) {
                db.truncateDealer();
                db.addDealer(dealervalues);
                Toast.makeText(RefreshActivity.this,"Dealer master refreshed",Toast.LENGTH_SHORT).show();

            } else {
                db.addDealer(dealervalues);
                Toast.makeText(RefreshActivity.this,"Dealer master refreshed",Toast.LENGTH_SHORT).show();

            }
            // Chaining here, after pd.dismiss, starts the route download once the dealer table has
            // been written.
            if(isBoth)
            {
                isBoth=false;
                new Asymapdetails().execute();
            }
        }
    }


    protected class Asymapdetails extends AsyncTask<Void, Void, ArrayList<Routemap>> {
        RestAPI api=new RestAPI(RefreshActivity.this);
        JSONObject obj=null;

        protected ArrayList<Routemap> doInBackground(Void... voids) {
            try
            {routevalues=new ArrayList<>();
                // The route request also carries the static login id from JSONParser along with
                // both stockist ids.
                obj=api.routemap(JSONParser.LOGINid,stockistidint,stokistlevelidint);
                JSONArray data=obj.getJSONArray("Value");

                for(int i=0;i<data.length();i++)
                {
                    Routemap rm=new Routemap();
                    JSONObject objarray = data.getJSONObject(i);
                    String date=objarray.optString("date");
                    String dname=objarray.optString("dealer_name");
                    String address=objarray.optString("address");
                    String latlong=objarray.optString("latlon");
                    String phonenumber=objarray.optString("phonenumber");
                    rm.setDate(date);
                    rm.setDname(dname);
                    rm.setAddress(address);
                    rm.setLatlong(latlong);
                    rm.setPhone(phonenumber);
                    routevalues.add(rm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed fetch returns null, and onPostExecute keeps the table.
                return null;
            }
            // The returned list is the routevalues field itself, so onPostExecute writes exactly
            // what was parsed.
            return routevalues;

        }

        protected void
        onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RefreshActivity.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Unlike the dealer dialog, this one stays cancelable by the back key.
            pd.show();
        }

        protected void onPostExecute(ArrayList<Routemap> result) {
            super.onPostExecute(result);
            // Catching Throwable keeps a database failure from skipping the dismiss below.
            try {
                    if(result!=null)
                    {
                        Dbase db=new Dbase(RefreshActivity.this);
                        // A successful but empty "Value" array still truncates, which leaves the
                        // route table empty.
                        db.truncateRouteMap();
                        db.addRoutemap(result);
                        Toast.makeText(RefreshActivity.this,"Route map data refreshed",Toast.LENGTH_SHORT).show();
                    }
                else{

                        Toast.makeText(RefreshActivity.this,"error while loading route data",Toast.LENGTH_SHORT).show();
                    }
                }
                 catch (Throwable e)
                {
                    e.printStackTrace();
                }
            try
            {
                // Dismissed in its own try, so the dialog closes whether or not the write
                // succeeded.
                pd.dismiss();
            }catch(Throwable e){e.printStackTrace();}



        }


    }
}
