/*
 * Shows a stockist-level report for one district as a list. On creation it reads the report page
 * and the district from the launching Intent, and the login name and type from the "MyPrefs"
 * preferences. When a connection is present it starts AsyncHeadreport, which maps the district to
 * a state code through the local database. That task fetches rows from RestAPI off the main thread
 * and binds them to the list, closing the activity when no rows come back.
 */
package com.eltera.qrcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.data.CustomResellerListview;
import com.eltera.data.ResellerReport;
import com.eltera.data.StateReport;
import com.eltera.db.Dbase;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResellerWiseReport extends Activity

{
    ConnectionDetector cd;

    Dbase db;
    /**
     * Report page number taken from the "Type" extra; it is passed both to the API call and to the
     * list adapter.
     */
    int page;
    SharedPreferences pref;
    String username;
    StateReport stateReport;
    ListView listView;
    CustomResellerListview adapter;
    /**
     * Account type from preferences, sent as the second API argument; it is separate from page
     * despite the extra's key name.
     */
    String Type = "";
    ArrayList<String> slist;
    ArrayList<StateReport> list;
    /**
     * District name from the "DistrictName" extra; it is used to look up the state code and is
     * shown as each row's state.
     */
    String district = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ioc_detailed_report);
        init();


    }
    private void init() {

        cd = new ConnectionDetector(this);
        // Connectivity is checked only once, here; if it is false no request is made and only a
        // toast appears, leaving the screen empty.
        isInternetPresent=cd.isConnectingToInternet();
        db=new Dbase(this);
        Bundle bundle=getIntent().getExtras();
        page=bundle.getInt("Type");
        district=bundle.getString("DistrictName");
        pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        username = pref.getString("appLoginName", "");
        Type = pref.getString("appType","");
        list=new ArrayList<StateReport>();
        slist=new ArrayList<String>();
        if(isInternetPresent)
        {
            new AsyncHeadreport().execute();
        }
        else
        {
            Toast.makeText(ResellerWiseReport.this,"Network Error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Initialised at construction, before onCreate runs, so init can overwrite it.
     */
    Boolean isInternetPresent = false;
    // flag for Internet connection status
    public class AsyncHeadreport extends AsyncTask<Void, JSONObject,ArrayList<ResellerReport> >
    {
        RestAPI api=new RestAPI(ResellerWiseReport.this);
        /**
         * Holds the parsed rows; onPostExecute reads this field rather than the result parameter,
         * which refers to the same list.
         */
        ArrayList<ResellerReport> all_indiaReports = new ArrayList<ResellerReport>();
        ResellerReport report;
        JSONObject job,jsonObj;
        String stateCode="";
        String status="";
        long count=0;
        ProgressDialog pd;
        @Override
        protected ArrayList<ResellerReport> doInBackground(Void... params) {
            try{
                // The district is resolved to a state code locally before the request, because the
                // API call takes the code.
                stateCode=db.getStateCode(district);
                job=api.SubReport_IOC(username,Type,"SH",stateCode,2,page);
                JSONArray jarray = job.getJSONArray("Value");
                for (int i = 0; i < jarray.length(); i++) {
                    jsonObj = jarray.getJSONObject(i);
                    report = new ResellerReport();
                    // optString returns an empty string for a missing key, so absent fields give
                    // blank columns instead of failing the row.
                    report.stocikestName=jsonObj.optString("StockistName");
                    report.stocikestCode=jsonObj.optString("StockistCode");
                    report.stocikestCity=jsonObj.optString("SettlerCity");
                    report.stocikestAmount=jsonObj.optString("Amount");
                    // The state column carries the district name, not the code used for the
                    // request.
                    report.stocikestState=district;
                    all_indiaReports.add(report);
                }
            }

            catch(Exception ex){
                // Any failure, including a missing "Value" array, stops parsing; rows added before
                // it are still returned.
                status=String.valueOf(ex.getMessage());
                ex.printStackTrace();
            }
            return all_indiaReports;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(ResellerWiseReport.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // The user cannot dismiss the dialog, so each branch of onPostExecute dismisses it
            // itself.
            pd.setCancelable(false);
        }
        @Override
        protected void onPostExecute(ArrayList<ResellerReport> result) {
            // When rows were found, they are bound to the list together with page; taps on rows do
            // nothing.
            if(!all_indiaReports.isEmpty())
            {
                listView = (ListView)findViewById(R.id.list_store);
                adapter=new CustomResellerListview(ResellerWiseReport.this,all_indiaReports,page);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                            long arg3) {
                    }
                });
                pd.dismiss();
            }
            else if(all_indiaReports.isEmpty())
            {
                // No rows, whether the server sent none or the request failed, shows a message and
                // closes the activity.
                ShowMessage.showMsg("Data", "No Data Found \n Something went Wrong",ResellerWiseReport.this);
                pd.dismiss();
                finish();
            }
            else
            {
                ShowMessage.showMsg("Error", "Oops !! Something went Wrong   >> \n"+ status,ResellerWiseReport.this);
                pd.dismiss();
                finish();
            }
        }
    }
}
