/*
 * Lets the user pick a dealer from a search field and shows that dealer's sales in a table.
 * onCreate reads the stockist id and level id from the "MyPrefs" preferences into ints that every
 * request sends, and checks connectivity once. Picking a suggestion takes the dealer code before
 * the first "#" and runs AsyOutstanding, which fetches the rows in the background and then, on the
 * UI thread, saves them to the local database and replaces the table. A close icon appears once
 * the text changes, and onclick clears the field.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.Dealername;
import com.eltera.data.Sales;
import com.eltera.db.Dbase;
import com.eltera.table.TableAchievementLayout;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesAchievement extends AppCompatActivity {
    Dbase db;
    Context c;
    RelativeLayout table;
    SharedPreferences sharedpreferences;
    String stockistid,stokistlevelid;
    int stockistidint,stokistlevelidint;
    MaterialAutoCompleteTextView actvdealer;
    ArrayList<Dealername> dealerlist = null;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_achievement);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sales Analytics");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        // A missing or empty preference leaves the id at 0, while a value that is not a number
        // makes parseInt throw from onCreate.
        if (stockistid!=null&&!stockistid.equalsIgnoreCase(""))
        {
            stockistidint=Integer.parseInt(stockistid);
        }
        if (stokistlevelid!=null&&!stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        actvdealer = (MaterialAutoCompleteTextView) findViewById(R.id.autoTextView_dealer);
        table = (RelativeLayout) findViewById(R.id.relative_SA);
        close = (ImageView) findViewById(R.id.imageView_closeS);
        close.setVisibility(View.GONE);

        c = this;
        db = new Dbase(c);
        loadSpinnerData();
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is read only here, so a connection gained or lost later is not noticed
        // until the activity is created again.
        isInternetPresent = cd.isConnectingToInternet();

    }
    private void loadSpinnerData() {

        actvdealer.setAdapter(new DealerSearch(c));
        // Suggestions appear from the first typed character.
        actvdealer.setThreshold(1);
        actvdealer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view,int position, long id){
                String name = actvdealer.getText().toString();
                if (!name.equals("")) {

                    // A suggestion such as "D102#Name" gives the dealer code "D102"; text without
                    // "#" is used whole.
                    String dealerCode = name.split("#")[0];

                    if (isInternetPresent) {

                        new AsyOutstanding().execute(dealerCode);
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

                    }
                }



            }
        });

        actvdealer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                close.setVisibility(View.VISIBLE);

            }
            @Override
            public void afterTextChanged(Editable s) {}

        });

    }

    /**
     * setText("") fires the watcher, which shows the icon again, so hiding it must come after
     * clearing the text.
     */
    public void onclick(View view)
    {
        actvdealer.setText("");
        close.setVisibility(View.GONE);
    }
    /**
     * Fetches one dealer's sales rows. Any failure, even part way through, returns null, and
     * nothing is stored.
     */
    protected class AsyOutstanding extends AsyncTask<String, JSONObject, ArrayList<Sales>> {
        RestAPI api = new RestAPI(SalesAchievement.this);
        /**
         * Separate from the activity's dealerlist field; each task fills its own list and sets it
         * to null when the load fails.
         */
        ArrayList<Sales> dealerlist = new ArrayList<>();
        ProgressDialog pd;

        protected ArrayList<Sales> doInBackground(String... Str) {

            try {
                // Expects a "Value" array whose objects carry "date" and "totalamount".
                JSONArray jr = api.getSalesachivement(Str[0],stockistidint, stokistlevelidint).getJSONArray("Value");

                SimpleDateFormat source = new SimpleDateFormat("dd/mm/yyyy");

                SimpleDateFormat target = new SimpleDateFormat("dd/mm/yyyy");

                for (int i = 0; i < jr.length(); i++) {
                    Sales stk = new Sales();
                    JSONObject json = jr.getJSONObject(i);
                    // optString gives an empty string for a missing key, which then fails to parse
                    // and fails the whole load.
                    String date=json.optString("date");

                    // Only checks that the date parses. The stored date is the string as received,
                    // and a date that fails to parse fails the load.
                    Date sourceDate = source.parse(date);
                    String targetString = target.format(sourceDate);
                    stk.setDate(date);
                    stk.setAmount(json.optString("totalamount"));

                    dealerlist.add(stk);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dealerlist = null;
            }


            return dealerlist;
        }

        /**
         * The dialog is shown before the request and dismissed in both branches of onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SalesAchievement.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();

        }


        protected void onPostExecute(ArrayList<Sales> result) {
            super.onPostExecute(result);

            // doInBackground returns null when the load failed; then nothing is stored, the table
            // is cleared and an error is shown. An empty result is still saved and replaces the
            // table.
            if (result != null) {
                db.addSales(result);
                table.removeAllViews();
                table.addView(new TableAchievementLayout(c, result));
                pd.dismiss();
            } else {
                table.removeAllViews();
                Toast.makeText(getApplicationContext(), "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }
    }



}
