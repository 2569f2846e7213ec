/*
 * Shows the stored route visits for a chosen weekday and opens the route map for that day. Picking
 * a day in the spinner queries the local Dbase and rebuilds the table area with a MapLayout of
 * those visits, remembering the picked position. The floating button passes that position to
 * RouteBO, but only when GPSTracker reports that a location can be read. Asymapdetails downloads
 * the route list from RestAPI and saves it into the same Dbase.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eltera.data.Routemap;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.table.MapLayout;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GotoMap extends AppCompatActivity {
    RelativeLayout rtable;
    Spinner week;
    ProgressDialog pd;
    FloatingActionButton gotomap;
    Context cc;
    ConnectionDetector cd;
    TableLayout table;
    SharedPreferences sharedpreferences;
    ArrayList<Routemap> routevalues = new ArrayList<Routemap>();

    Boolean isInternetPresent = false;

    /**
     * Day names must keep at least three letters, since the selection handler queries the database
     * with the first three characters.
     */
    String[] weekarray = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    String stockistid;
    int stockistidint;
    String stokistlevelid;
    int stokistlevelidint;
    /**
     * Holds the spinner position (0 for Monday to 6 for Sunday); it stays -1 until the spinner
     * reports a selection and is sent to RouteBO as the "day" extra.
     */
    int Pickeddday = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.goto_map);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Route Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        week = (Spinner) findViewById(R.id.spinner_weekdate);
        gotomap = (FloatingActionButton) findViewById(R.id.fab_gotomap);
        rtable = (RelativeLayout) findViewById(R.id.r_gotomap);
        cc = this;

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.date_spinner_item, weekarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        week.setAdapter(adapter);
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        // The ids are parsed only when present; otherwise the ints stay 0 and are sent that way by
        // Asymapdetails.
        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }


        gotomap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                GPSTracker gpsts = new GPSTracker(GotoMap.this);

                // The map is opened only when a location can be read; otherwise the user is told
                // to enable GPS and the screen stays put.
                if (gpsts.canGetLocation()) {
                    Intent intent = new Intent(GotoMap.this, RouteBO.class);
                    intent.putExtra("day", Pickeddday);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Enable GPS", Toast.LENGTH_LONG).show();
                }

            }
        });
        week.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String weeken = week.getSelectedItem().toString();

                // The lookup key is the day's first three letters, e.g. "Wednesday" becomes "Wed"
                // for GetTodayVist.
                String str = weeken.substring(0, 3);
                // Old views are removed first so that each selection shows exactly one MapLayout
                // for the chosen day.
                rtable.removeAllViews();
                Dbase db = new Dbase(getApplicationContext());
                List<Routemap> listr = db.GetTodayVist(str);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                rtable.addView(new MapLayout(cc, listr), lp);
                Pickeddday = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_si, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        } else if (i ==R.id.reload) {
            Intent intent = new Intent(GotoMap.this, RefreshActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Downloads the route list for the logged-in user and stockist, turns each row into a Routemap
     * and stores the whole list in Dbase once it is done.
     */
    protected class Asymapdetails extends AsyncTask<Void, Void, ArrayList<Routemap>> {
        RestAPI api = new RestAPI(GotoMap.this);
        JSONObject obj = null;

        @Override
        protected ArrayList<Routemap> doInBackground(Void... params) {
            try {
                obj = api.routemap(JSONParser.LOGINid, stockistidint, stokistlevelidint);
                JSONArray jarray = obj.getJSONArray("Value");
                for (int i = 0; i < jarray.length(); i++) {
                    Routemap rmap = new Routemap();
                    JSONObject object = jarray.getJSONObject(i);
                    String datesdata = object.optString("date");
                    // The date is parsed and written back out with the same pattern; a parse
                    // failure throws to the outer catch, ending the loop and keeping only the rows
                    // added before it.
                    SimpleDateFormat format=new SimpleDateFormat("dd/mm/yyyy");
                    rmap.setDate((new SimpleDateFormat("dd/mm/yyyy")).format(format.parse(datesdata)));
                    rmap.setDname(object.optString("dealer_name"));
                    rmap.setAddress(object.optString("address"));
                    rmap.setLatlong(object.optString("latlon"));
                    // Rows are added to the activity's routevalues field, so every run appends to
                    // whatever the list already holds.
                    routevalues.add(rmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same list is returned whether or not an exception occurred, so onPostExecute
            // always stores whatever was parsed.
            return routevalues;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(GotoMap.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(ArrayList<Routemap> sresult) {
            super.onPostExecute(sresult);
            if (sresult != null) {
                Dbase db = new Dbase(getApplicationContext());
                db.addRoutemap(sresult);
                pd.dismiss();
            }
            pd.dismiss();
        }
    }
}
