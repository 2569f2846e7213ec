/*
 * Shows a settlement report for one reseller between two dates picked from calendar dialogs.
 * onCreate reads the stockist ids from the "MyPrefs" preferences, fixes the reseller name in a
 * disabled field, and wires the date fields to pickers that write formatted text back into them.
 * Get Report checks that text, copies it into activity fields and, depending on the "type" intent
 * extra, starts one of two background tasks. Each task calls its RestAPI method with those fields,
 * turns every object of the "Value" array into a SettelementReport in the shared sList, and on the
 * main thread replaces the table's contents with a Scheme_table built from it.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.data.SettelementReport;
import com.eltera.db.Dbase;
import com.eltera.table.Scheme_table;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeSettlementResellerReport extends AppCompatActivity {
    /**
     * Both pickers are created once at the end of onCreate and opened from the date fields' click
     * listeners.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * dateFormatter_R (year first) is used whenever apptype is "R", both for the text shown in the
     * date fields and for parsing it in Get Report, so one pattern serves both in each mode.
     */
    private SimpleDateFormat dateFormatter,dateFormatter_R;
    MaterialEditText fromDate,toDate;
    ImageView close;
    Button getReport;
    Context context;
    ConnectionDetector connectionDetector;
    MaterialAutoCompleteTextView reseller;
    String dealerId,stockistid, stokistlevelid;
    /**
     * Parsed from the stored strings; they stay 0 when a preference is missing or empty, and that
     * 0 is what the report calls receive.
     */
    int stockistidint,  stokistlevelidint;
    /**
     * Scratch values for the row being parsed; both tasks overwrite them on the background thread
     * for each array element, so after a run they hold the last row only.
     */
    String Qrcode = "",Settledto_MobNo = "",Amount = "",Settledtype="",
            Settledbyname="",Settledbyid="",Createddate="";
    SettelementReport settelementReport;
    /**
     * Replaced with a new list on each Get Report click and again by the task once the response
     * parses; onPostExecute reads this field, not its parameter.
     */
    ArrayList<SettelementReport> sList;
    /**
     * Shared by both tasks: onPreExecute stores a new dialog here and every branch of
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    RelativeLayout table_scheme;
    Calendar newFromDate,newToDate;
    String  apptype = "";
    SharedPreferences preferences;
    Dbase db;
    /**
     * Copied from the views on each Get Report click; the tasks read fDate and tDate later, on
     * their worker threads.
     */
    String res="",fDate="",tDate="";
    Boolean isInternet = false;
    Bundle bundle;
    String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheme_settle_resellerreport);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Scheme settled Report");

        bundle = getIntent().getExtras();
        if(bundle!=null){
            type = bundle.getString("type");
        }


        context =  this;
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateFormatter_R = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        table_scheme = (RelativeLayout) findViewById(R.id.table_scemelist);
        fromDate = (MaterialEditText) findViewById(R.id.eText_fromdate);
        toDate = (MaterialEditText) findViewById(R.id.eText_todate);

        // Not focusable, so no keyboard opens and the text can only come from the pickers (or be
        // restored with the screen, which keeps no Calendar; Get Report compares the texts).
        fromDate.setFocusable(false);
        toDate.setFocusable(false);
        close = (ImageView) findViewById(R.id.imageView_closeO);
        getReport = (Button) findViewById(R.id.getreport);
        sList = new ArrayList<SettelementReport>();

        db = new Dbase(this);

        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

       apptype = preferences.getString("appType", "");
       // The stored appType is read and then replaced with "R", so every later check on apptype
       // takes its "R" branch: year-first dates, the dealer taken from JSONParser.DealerID, and
       // the reseller field disabled.
       apptype = "R";

        stockistid = preferences.getString("stockiestid", "");
        stokistlevelid = preferences.getString("stockiestlevelid", "");

        // Empty values are skipped so the int stays 0; any other text must be a plain integer for
        // parseInt.
        if(stockistid!=null && !stockistid.equalsIgnoreCase("")){
            stockistidint = Integer.parseInt(stockistid);
        }

        if(stokistlevelid!=null && !stokistlevelid.equalsIgnoreCase("")){
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        // Both listeners refer to picker fields that are only assigned near the end of onCreate;
        // this works because a click cannot arrive before onCreate returns.
        fromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });

        reseller = (MaterialAutoCompleteTextView) findViewById(R.id.autoCompleteTView_dealer);
        String name = db.getresellername();
        reseller.setText(name);
        reseller.setAdapter(new DealerSearch(context));
        reseller.setEnabled(false);

        if (apptype.equals("R")) {
            // The name looked up for JSONParser.DealerID replaces the one set just above, and the
            // same id becomes dealerId for the report calls. The close icon is hidden so the fixed
            // reseller can't be cleared.
            String name_R = db.checkDealerExisting(JSONParser.DealerID);
            dealerId = JSONParser.DealerID;
            reseller.setText(name_R);
            reseller.setEnabled(false);
            close.setVisibility(View.INVISIBLE);
        } else {
            reseller.setEnabled(true);
        }


        // Registered after every setText in onCreate, so the initial names don't trigger it; from
        // here on any edit, including the clear in onclick, makes the close icon visible.
        reseller.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                close.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fDate = fromDate.getText().toString();
                tDate = toDate.getText().toString();
                SimpleDateFormat shown = apptype.equals("R") ? dateFormatter_R : dateFormatter;
                connectionDetector = new ConnectionDetector(context);
                isInternet = connectionDetector.isConnectingToInternet();
                res = reseller.getText().toString();
                // The list and table are cleared before validation, so a rejected request still
                // leaves the table empty.
                sList = new ArrayList<SettelementReport>();
                table_scheme.removeAllViews();

                // Checks run in order and stop at the first failure: reseller, from date, to date,
                // then the order of the two dates; only after all pass is the connection state
                // used.
                if(res.equals("")){
                    Toast.makeText(context,"Enter Reseller Name",Toast.LENGTH_SHORT).show();
                }else  if(fDate.equals("")){
                    Toast.makeText(context,"Enter From Date ",Toast.LENGTH_SHORT).show();
                }else if(tDate.equals("")){
                    Toast.makeText(context,"Enter To date",Toast.LENGTH_SHORT).show();
                }
                else if (shown.parse(fDate, new ParsePosition(0)).after(shown.parse(tDate, new ParsePosition(0)))){ // From date must not be after the to date
                    ShowMessage.showMsg("Please enter the valid From date"," Invalid Date", SchemeSettlementResellerReport.this);}
                    else{ if (isInternet) {
                        // A "type" extra of "cashback", in any letter case, selects the cashback
                        // endpoint; any other value goes to the standard settlement report.
                        if(type.equalsIgnoreCase("cashback")){
                            new AsynSchemereportCashback().execute();
                        }else{
                            new AsynSchemereport().execute();
                        }

                    } else { Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();}
                }
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set() changes only the year, month and day. The time of day stays at the moment
                // the date was picked; Get Report compares the days as shown, without it.
                newFromDate = Calendar.getInstance();
                newFromDate.set(year, monthOfYear, dayOfMonth);
                if (apptype.equals("R")) {
                    fromDate.setText(dateFormatter_R.format(newFromDate.getTime()));
                } else {
                    fromDate.setText(dateFormatter.format(newFromDate.getTime()));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newToDate = Calendar.getInstance();
                newToDate.set(year, monthOfYear, dayOfMonth);

                if (apptype.equals("R")) {
                    toDate.setText(dateFormatter_R.format(newToDate.getTime()));
                } else {
                    toDate.setText(dateFormatter.format(newToDate.getTime()));
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Clears the reseller name and then hides the close icon; the order matters because the clear
     * fires the text watcher, which would otherwise leave the icon visible.
     */
    public void onclick(View v) {

        reseller.setText("");
        close.setVisibility(View.GONE);

    }

    private void CreateView() {

    }

    /**
     * Fetches the cashback settlement report off the main thread and renders it. It works through
     * the activity's fields: it reads apptype, dealerId, fDate, tDate and the stockist ids, and
     * writes sList and the per-row scratch fields.
     */
    public class AsynSchemereportCashback extends
            AsyncTask<Void, JSONObject, ArrayList<SettelementReport>> {

        RestAPI api = new RestAPI(SchemeSettlementResellerReport.this);
        JSONObject jsonObj = null;
        SimpleDateFormat oldFormat, newFor = null;
        String newFormat="",error = "";


        @Override
        protected ArrayList<SettelementReport> doInBackground(Void... params) {

            try {
                // The dates go out exactly as shown in the fields, year first in "R" mode; the
                // stockist ids are 0 when their preferences were empty.
                jsonObj = api.getLoyalityProgram_Settlement_ReportCashback(apptype, dealerId, fDate, tDate, stockistidint, stokistlevelidint);


                // A missing or non-array "Value" throws here; the catch below records the message
                // and sList stays the empty list made by the click handler.
                JSONArray jsonArray = jsonObj.getJSONArray("Value");

                // The new list is assigned before the loop, so an exception on a later row leaves
                // the rows already parsed in sList, though onPostExecute then shows only the
                // error.
                sList = new ArrayList<SettelementReport>();
                System.out.println(".....Date..." + newFormat);
                for (int m = 0; m < jsonArray.length(); m++) {
                    settelementReport = new SettelementReport();
                    jsonObj = jsonArray.getJSONObject(m);

                    // optString yields "" for an absent key, so a row with missing fields still
                    // becomes a row with blank cells instead of failing.
                    Qrcode = jsonObj.optString("Qrcode");
                    Settledto_MobNo = jsonObj.optString("Settledto_MobNo");

                    Amount = jsonObj.optString("Amount");
                    Settledtype=jsonObj.optString("Settledtype");
                    Settledbyname=jsonObj.optString("Settledbyname");
                    Settledbyid=jsonObj.optString("Settledbyid");
                    Createddate=jsonObj.optString("Createddate");


                    settelementReport.setQrcode(Qrcode);
                    settelementReport.Settledto_MobNo = Settledto_MobNo;
                    settelementReport.Amount = Amount;
                    settelementReport.Settledtype=Settledtype;
                    settelementReport.Settledbyname=Settledbyname;
                    settelementReport.Settledbyid=Settledbyid;
                    settelementReport.Createddate=Createddate;


                    sList.add(settelementReport);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = String.valueOf(e.getMessage());
            }
            return sList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SchemeSettlementResellerReport.this);
            progressDialog.setMessage("Loading... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Not cancelable, so the spinner stays until onPostExecute dismisses it in one of its
            // three branches.
            progressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(ArrayList<SettelementReport> list) {

            // The error branch leaves the table as the click handler cleared it; the empty branch
            // still adds a Scheme_table built from the empty list after its toast.
            if (!error.equals("")) {

                Toast.makeText(context,"Error  >> "+error,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            else if (sList.isEmpty()) {
                Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();

                table_scheme.removeAllViews();
                table_scheme.addView(new Scheme_table(SchemeSettlementResellerReport.this, sList));
                progressDialog.dismiss();
            } else {
                table_scheme.removeAllViews();
                table_scheme.addView(new Scheme_table(SchemeSettlementResellerReport.this, sList));
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Matches AsynSchemereportCashback step for step except for the RestAPI method it calls, so
     * the same rules on errors, empty results and shared fields apply.
     */
    public class AsynSchemereport extends
            AsyncTask<Void, JSONObject, ArrayList<SettelementReport>> {

        RestAPI api = new RestAPI(SchemeSettlementResellerReport.this);
        JSONObject jsonObj = null;
        SimpleDateFormat oldFormat, newFor = null;
        String newFormat="",error = "";


        @Override
        protected ArrayList<SettelementReport> doInBackground(Void... params) {

            try {
                jsonObj = api.getLoyalityProgram_Settlement_Report(apptype, dealerId, fDate, tDate, stockistidint, stokistlevelidint);


                JSONArray jsonArray = jsonObj.getJSONArray("Value");

                sList = new ArrayList<SettelementReport>();
                System.out.println(".....Date..." + newFormat);
                for (int m = 0; m < jsonArray.length(); m++) {
                    settelementReport = new SettelementReport();
                    jsonObj = jsonArray.getJSONObject(m);

                    Qrcode = jsonObj.optString("Qrcode");
                    Settledto_MobNo = jsonObj.optString("Settledto_MobNo");

                    Amount = jsonObj.optString("Amount");
                    Settledtype=jsonObj.optString("Settledtype");
                    Settledbyname=jsonObj.optString("Settledbyname");
                    Settledbyid=jsonObj.optString("Settledbyid");
                    Createddate=jsonObj.optString("Createddate");


                    settelementReport.setQrcode(Qrcode);
                    settelementReport.Settledto_MobNo = Settledto_MobNo;
                    settelementReport.Amount = Amount;
                    settelementReport.Settledtype=Settledtype;
                    settelementReport.Settledbyname=Settledbyname;
                    settelementReport.Settledbyid=Settledbyid;
                    settelementReport.Createddate=Createddate;


                    sList.add(settelementReport);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = String.valueOf(e.getMessage());
            }
            return sList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SchemeSettlementResellerReport.this);
            progressDialog.setMessage("Loading... please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(ArrayList<SettelementReport> list) {

            if (!error.equals("")) {

                Toast.makeText(context,"Error  >> "+error,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            else if (sList.isEmpty()) {
                Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();

                table_scheme.removeAllViews();
                table_scheme.addView(new Scheme_table(SchemeSettlementResellerReport.this, sList));
                progressDialog.dismiss();
            } else {
                table_scheme.removeAllViews();
                table_scheme.addView(new Scheme_table(SchemeSettlementResellerReport.this, sList));
                progressDialog.dismiss();
            }
        }

    }
}
