/*
 * Shows a reseller's sales for one item. The user picks a dealer and an item from autocomplete
 * fields, and each pick or spinner change runs RefreshTable. RefreshTable takes the dealer and
 * item codes from the field text and starts AsyOutstanding, which fetches dated quantity and sales
 * rows through RestAPI and shows them in the table container as a TableVarietyLayout. When online
 * and the local item-name list has exactly one entry, AsynIndent first downloads indent records
 * for the stored stockist, saves them to Dbase and rebuilds the autocomplete adapters. The
 * stockist ids come from shared preferences and go with both API calls.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import com.eltera.data.Dealername;
import com.eltera.data.Indent;
import com.eltera.data.Variety;
import com.eltera.db.Dbase;
import com.eltera.table.TableVarietyLayout;
import com.eltera.utility.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VarietyReport extends AppCompatActivity {
    Context c;
    ProgressDialog pd;
    /**
     * Item code, set by the item pick and again by RefreshTable from the text before the first
     * '-', then passed to AsyOutstanding.
     */
    String icode;
    ConnectionDetector cd;
    /**
     * Read once in onCreate; RefreshTable checks only this snapshot, so a connection lost or
     * regained later is not seen here.
     */
    Boolean isInternetPresent = false;
    ArrayAdapter<String> dataAdapter1, dataAdaptervariant;
    AutoCompleteTextView acdealer, acitem;
    Spinner variety;
    RelativeLayout table;
    TableLayout t;
    ImageView closeD, closeI;
    ArrayList<Dealername> dealerlist = null;
    String stockistid;
    String stokistlevelid;
    /**
     * Both ints stay 0 when the stored preference is missing or empty, and both AsyncTasks send
     * them to RestAPI as they are.
     */
    int stockistidint;
    int stokistlevelidint;
    SharedPreferences sharedpreferences;
    String[] Month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String[] fMonth = {"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar"};
    float Jans = 0, Febs = 0, Mars = 0, Aprs = 0, Mays = 0, Juns = 0, Juls = 0, Augs = 0, Seps = 0, Octs = 0, Novs = 0, Decs = 0;
    int Janq = 0, Febq = 0, Marq = 0, Aprq = 0, Mayq = 0, Junq = 0, Julq = 0, Augq = 0, Sepq = 0, Octq = 0, Novq = 0, Decq = 0;
    /**
     * AsynIndent appends to this list on its background thread and hands it to Dbase afterwards;
     * nothing shown here clears it.
     */
    ArrayList<Indent> indentvalues = new ArrayList<Indent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.variety_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reseller Sales");

        acdealer = (AutoCompleteTextView) findViewById(R.id.autoText_dealer);
        acitem = (AutoCompleteTextView) findViewById(R.id.autoTextView_itemname);
        variety = (Spinner) findViewById(R.id.spinner_VARIETY);
        table = (RelativeLayout) findViewById(R.id.relative_VR);
        t = (TableLayout) findViewById(R.id.table);
        closeD = (ImageView) findViewById(R.id.imageView_closeVd);
        closeD.setVisibility(View.GONE);
        closeI = (ImageView) findViewById(R.id.imageView_closeVi);
        closeI.setVisibility(View.GONE);
        // c must be set before loadSpinnerData, which builds both adapters with it; otherwise they
        // would receive null.
        c = this;
        loadSpinnerData();
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        acdealer.requestFocus();
        // Every selection reruns RefreshTable, which checks both text fields again before
        // fetching.
        variety.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long idd) {
               RefreshTable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        // A stored value that is not numeric makes parseInt throw NumberFormatException out of
        // onCreate.
        if (stockistid != null && !stockistid.equalsIgnoreCase(""))
            stockistidint = Integer.parseInt(stockistid);
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase(""))
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        if (isInternetPresent) {
            Dbase database = new Dbase(this);
            List<String> Values = database.getAllItemName();
            int size = Values.size();
            // AsynIndent runs only when the local item-name list has exactly one entry; any other
            // size, including zero, goes to callsecondtimeItemname instead.
            if (size != 1) {
                callsecondtimeItemname(Values);
            } else {
                VarietyReport.AsynIndent aOs = new VarietyReport.AsynIndent();

                aOs.execute();
        }
        }
        // This replaces the dealer click listener set in loadSpinnerData; both refresh the table
        // when a dealer is picked from the suggestions.
        acdealer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RefreshTable();
            }
        });
        // Typing in either field shows its clear icon; onclick and onclose hide it again.
        acdealer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                closeD.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        acitem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                closeI.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void RefreshTable() {
        String iname = acitem.getText().toString();
        String dname = acdealer.getText().toString();
        // Checks run in order: dealer text, item text, then the connectivity snapshot. Only the
        // first failing check is toasted, and nothing is fetched.
        if (dname.equals(""))
            Toast.makeText(getApplicationContext(), "Enter Reseller name", Toast.LENGTH_SHORT).show();
        else if (iname.equals(""))
            Toast.makeText(getApplicationContext(), "Enter Item name", Toast.LENGTH_SHORT).show();
        else
        if (!isInternetPresent) {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // the dealer code is the part before the first '#'
            String[] id = dname.split("#");
            // For example "D12#Agro" gives "D12"; text with no '#' is used whole.
            String dcode = id[0];
            AsyOutstanding a0 = new AsyOutstanding();
            // The item code is parsed from the current item text the way a pick parses it: the
            // part before the first '-'.
            icode = iname.split("-")[0];
            a0.execute(dcode ,icode);
        }
    }

    public void onclick(View v) {
        // setText fires the text watcher, which makes the icon visible, so hiding it must come
        // after clearing the text.
        acdealer.setText("");
        closeD.setVisibility(View.GONE);
    }
    public void onclose(View v) {
        acitem.setText("");
        closeI.setVisibility(View.GONE);
    }

    private void callsecondtimeItemname(List<String> values) {
    }

    private void loadSpinnerData() {
        acdealer.setAdapter(new DealerSearch(c));
        // Suggestions start after one typed character in either field.
        acdealer.setThreshold(1);
        acdealer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String dealername =acdealer.getText().toString();
                // AsynIndent calls this again after onCreate, so this listener, too, refreshes.
                RefreshTable();
            }
        });
        acitem.setAdapter(new CustomSearch(c));
        acitem.setThreshold(1);
        acitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String iname =acitem.getText().toString();
                // the item code is the part before the first '-'
                String[] name = iname.split("-");
                icode = name[0];
                // The variant spinner is refilled from the local indent rows for the picked code.
                // Installing a new adapter can make the spinner report a selection, which calls
                // RefreshTable as well.
                Dbase database = new Dbase(VarietyReport.this);
                List<String> Values =database.GetIndentValues2(icode);
                dataAdaptervariant = new ArrayAdapter<String>(c, R.layout.spinner_item, Values);
                dataAdaptervariant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                variety.setAdapter(dataAdaptervariant);
                RefreshTable();
            }
        });
    }

    /**
     * Downloads indent records for the stored stockist and level, saves them locally, then
     * rebuilds the autocomplete adapters and listeners. The progress dialog it shows is
     * non-cancelable and stays up until onPostExecute.
     */
    public class AsynIndent  extends AsyncTask<Void, JSONObject, ArrayList<Indent>> {
        RestAPI api = new RestAPI(
                VarietyReport.this);
        JSONObject jsonObj = null;

        @Override
        protected ArrayList<Indent> doInBackground(Void... arg0) {
            try {
                // Any exception ends the loop, so the list keeps the entries parsed before it; the
                // same list is returned either way.
                jsonObj = api.GetIndent(stockistidint,stokistlevelidint);
                JSONArray msg = jsonObj.getJSONArray("Value");
                for (int i = 0; i < msg.length(); i++) {
                    Indent indent = new Indent();
                    jsonObj = msg.getJSONObject(i);
                    // optString yields an empty string for a missing key, so absent fields become
                    // empty rather than failing.
                    indent.setId(jsonObj.optString("id"));
                    indent.setItemname(jsonObj.optString("Itemname"));
                    indent.setItemcode(jsonObj.optString("IitemCode"));
                    indent.setVariant(jsonObj.optString("Variant"));
                    indentvalues.add(indent);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            return indentvalues;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(
                    VarietyReport.this); // progress dialog
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected void onPostExecute(ArrayList<Indent> results) {

            super.onPostExecute(results);
            Dbase database = new Dbase(VarietyReport.this);
            // Saves the activity's list, the same object as results, before loadSpinnerData
            // rebuilds both adapters and click listeners.
            database.addIndent(indentvalues);

            loadSpinnerData();
            pd.dismiss(); // close progress dialog
        }
    }

    /**
     * Fetches the report rows for one dealer code and item code, then replaces the table
     * container's contents with them, or clears it and toasts on failure.
     */
    protected class AsyOutstanding extends AsyncTask<String,JSONObject, ArrayList<Variety>> {
        RestAPI api = new RestAPI(VarietyReport.this);
        /**
         * Inside this task this list hides the activity's variety spinner of the same name.
         */
        ArrayList<Variety> variety=new  ArrayList<Variety>();

        @Override
        protected ArrayList<Variety> doInBackground(String... params) {
            try {
                // params[0] is the dealer code and params[1] the item code, in the order
                // RefreshTable passes them.
                JSONObject response = api.getVariety(params[0], params[1] ,stockistidint,stokistlevelidint);
                JSONArray msg = response.getJSONArray("Value");

                SimpleDateFormat srcDf = new SimpleDateFormat("dd/mm/yyyy");
                SimpleDateFormat destDf = new SimpleDateFormat("mm/dd/yyyy");

                for(int i=0;i<msg.length();i++) {
                    Variety v = new Variety();
                    JSONObject jsonObj = msg.getJSONObject(i);

                    // A missing or unparsable date throws here and fails the load.
                    Date date = srcDf.parse(jsonObj.optString("date"));
                    // The date is parsed and formatted with the same pattern, so single-digit
                    // parts come back zero-padded: "5/3/2020" becomes "05/03/2020".
                    String mdate=srcDf.format(date);

                    v.setDatev(mdate);
                    v.setQty(jsonObj.optString("qty"));
                    v.setSales(jsonObj.optString("sales"));
                    variety.add(v);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                variety = null;
            }
            // Null on any failure.
            return variety;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<Variety> results) {
            super.onPostExecute(results);

            if(results!=null) {
                // The old view is removed in both branches, so a failed fetch never leaves an
                // earlier report showing.
                table.removeAllViews();
                table.addView(new TableVarietyLayout(c,results));

            } else {
                table.removeAllViews();
                Toast.makeText(getApplicationContext(), "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
