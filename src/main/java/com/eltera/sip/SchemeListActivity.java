/*
 * Fetches the scheme list from the server and shows it in a RecyclerView. Connectivity is checked
 * once in onCreate, and without it only a toast is shown. AsyncShemeList calls getSchemeListTN in
 * the background, turns the "Value" array into Schemedata objects with Gson and, back on the UI
 * thread, binds them through a ShemeListAdapter.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltera.adapter.ShemeListAdapter;
import com.eltera.data.Schemedata;
import com.eltera.utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeListActivity extends AppCompatActivity {
   RecyclerView recyclerView;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_list);
        recyclerView=(RecyclerView)findViewById(R.id.scheme_recycler_view);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            new AsyncShemeList().execute();
        } else {
            Toast.makeText(SchemeListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    private class AsyncShemeList extends AsyncTask<String, JSONObject, ArrayList<Schemedata>> {
        RestAPI api = new RestAPI(SchemeListActivity.this);
        JSONObject obj = null;
        JSONParser jp = new JSONParser();
        ProgressDialog pd;

        /**
         * Starts empty, so when the request or conversion throws, doInBackground returns an empty
         * list and an empty list is bound.
         */
        ArrayList<Schemedata> list = new ArrayList<>();
        @Override
        protected ArrayList<Schemedata> doInBackground(String... params) {
            try {
                obj = api.getSchemeListTN();
                JSONArray jsonarray= obj.getJSONArray("Value");
                // The TypeToken gives Gson the element type; the cast relies on Gson building an
                // ArrayList for a List type.
                list= (ArrayList<Schemedata>) new Gson().fromJson(String.valueOf(jsonarray), new TypeToken<List<Schemedata>>(){}.getType());

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return list;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any error while creating or showing the dialog is only printed, and the load goes
            // ahead.
            try {
                pd = new ProgressDialog(SchemeListActivity.this);
                pd.setMessage("Loading... please wait");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onPostExecute(ArrayList<Schemedata> list) {
            super.onPostExecute(list);
            if (list!=null) {
                try{
                pd.dismiss();
                LinearLayoutManager layoutManager = new LinearLayoutManager(SchemeListActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                // this.list is the same object doInBackground returned, so it matches the list
                // parameter.
                ShemeListAdapter adapter=new ShemeListAdapter(this.list,SchemeListActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                }
            catch (Throwable e){
                e.printStackTrace();
            }
            }
        }
    }

}
