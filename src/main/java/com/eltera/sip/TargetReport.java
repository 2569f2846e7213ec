/*
 * Shows a target report for a dealer picked from an autocomplete box. Picking a suggestion splits
 * its text at "-" into a dealer id and name, looks up a variant string in the local database, and
 * starts Asytargetreport. That task asks RestAPI for the report, passing the login id and the
 * stockist ids read from preferences in onCreate. It turns the JSON "Value" array into
 * TargetReportfiled rows, or into one zero-filled row for the current month when the array is
 * empty. onPostExecute then replaces the table inside tab with a ReportTable of those rows.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltera.data.TargetReportfiled;
import com.eltera.db.Dbase;
import com.eltera.table.ReportTable;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class TargetReport extends AppCompatActivity
{

    /**
     * month is 1-based (January is 1) and, with year, labels the placeholder row built when the
     * server returns no rows.
     */
    int month;
    String stockistid = "",stokistlevelid = "";
    /**
     * The numeric stockist ids stay 0 when the matching preference is missing or empty, and are
     * sent with every report request.
     */
    int year, stockistidint = 0, stokistlevelidint = 0;
    Dbase db;
    SharedPreferences sharedpreferences;
    RelativeLayout tab;
    AutoCompleteTextView autoCompleteTextView1;
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Target report");
        tab = (RelativeLayout) findViewById(R.id.relative_table1);
        autoCompleteTextView1 = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        close = (ImageView)findViewById(R.id.imageView_close1);
        close.setVisibility(View.GONE);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; in March it gives 3, and the placeholder
        // label reads "3-" followed by the year.
        month = c.get(Calendar.MONTH) + 1;
        db = new Dbase(this);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        // Only non-empty strings are parsed; a stored value that is not an integer throws
        // NumberFormatException here.
        if (stockistid != null && !stockistid.equalsIgnoreCase(""))
        {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase(""))
        {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
             // Any edit shows the clear icon, including the clearing done in onclick.
             close.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * Filling the autocomplete from db data
         */
        autoCompleteTextView1.setAdapter(new CustomSearch(TargetReport.this));
        // A threshold of 1 makes suggestions appear after the first typed character.
        autoCompleteTextView1.setThreshold(1);
        // Adding item select listener for the auto complete text box
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The box holds the chosen suggestion, expected as id-name; "12-North Depot" gives
                // dealer id "12" and name "North Depot". A name containing "-" keeps only the part
                // before its next dash, and text with no dash throws at separated[1].
                String temp = autoCompleteTextView1.getText().toString();
                if (!temp.equals(""))
                {
                    String[] separated = temp.split("-");
                    String dealerid = separated[0];
                    String dealername = separated[1];
                    // The variant list is turned into a string on the UI thread and passed as the
                    // third task argument; it is used only in the placeholder row.
                    String variantlist = db.GetIndentValues2(dealerid).toString();
                    new Asytargetreport().execute(dealerid, dealername,variantlist);

                }
            }
        });

    }

    public void onclick(View view){
        autoCompleteTextView1.setText("");
        // Hiding comes after setText because clearing the text fires onTextChanged, which would
        // otherwise leave the icon visible.
        close.setVisibility(View.GONE);
    }

    /**
     * Takes (dealer id, dealer name, variant string) and returns the rows for the report table.
     * dealerlist belongs to each task instance, so every search starts from an empty list.
     */
    protected class Asytargetreport extends AsyncTask<String, JSONObject, ArrayList<TargetReportfiled>>
    {

        RestAPI api = new RestAPI(TargetReport.this);
        ProgressDialog pd;
        JSONObject jsonObj = null;
        ArrayList<TargetReportfiled> dealerlist = new ArrayList<TargetReportfiled>();

        @Override
        protected ArrayList<TargetReportfiled> doInBackground(String... arg0)
        {
            try
            {
                // JSONParser.LOGINid must hold an integer string. A parse failure lands in the
                // catch below, and the task returns the rows gathered so far, possibly none.
                int loginId = Integer.parseInt(JSONParser.LOGINid);
                jsonObj = api.getTargetReport(loginId, arg0[0],stockistidint,stokistlevelidint);
                JSONArray json = jsonObj.getJSONArray("Value");
                // An empty Value array still yields one row: the month-year label, zero targets,
                // and the chosen dealer's id, name and variant string. This way a dealer with no
                // targets still shows a line.
                if (json.length() == 0)
                {
                    String item = autoCompleteTextView1.getText().toString();
                    TargetReportfiled targetReportfiled = new TargetReportfiled();
                    targetReportfiled.setTargetmonth(month+"-"+year);
                    targetReportfiled.setCurrentTarget("0");
                    targetReportfiled.setItem_Name(arg0[1]);
                    targetReportfiled.setItemCode(arg0[0]);
                    targetReportfiled.setLastYearTarget("0");
                    targetReportfiled.setVariant(arg0[2]);
                    targetReportfiled.setTargetachieved("0");
                    dealerlist.add(targetReportfiled);
                }
                else
                    {
                    // Each array element maps field by field to one row. A missing key throws
                    // JSONException, which ends the loop and keeps the rows added before it.
                    for (int i = 0; i < json.length(); i++)
                    {
                        TargetReportfiled targetReportfiled = new TargetReportfiled();
                        jsonObj = json.getJSONObject(i);
                        targetReportfiled.setTargetmonth(jsonObj.getString("Targetmonth"));
                        targetReportfiled.setCurrentTarget(jsonObj.getString("CurrentTarget"));
                        targetReportfiled.setItem_Name(jsonObj.getString("Item_Name"));
                        targetReportfiled.setItemCode(jsonObj.getString("ItemCode"));
                        targetReportfiled.setLastYearTarget(jsonObj.getString("LastYearTarget"));
                        targetReportfiled.setVariant(jsonObj.getString("Variant"));
                        targetReportfiled.setTargetachieved(jsonObj.getString("Targetachieved"));
                        dealerlist.add(targetReportfiled);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // dealerlist is created with the task and never reassigned, so the result handed to
            // onPostExecute is non-null even after an exception.
            return dealerlist;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is shown before the request starts and dismissed in onPostExecute on the
            // UI thread.
            pd = new ProgressDialog(TargetReport.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(ArrayList<TargetReportfiled> result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                // The old table is removed first, so repeated searches replace the report rather
                // than stack a new one under it.
                tab.removeAllViews();
                tab.addView(new ReportTable(TargetReport.this, result));
                pd.dismiss();
            }
        }

    }
}
