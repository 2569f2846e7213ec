/*
 * Lets the user report fleet calls for one week of a chosen month and sends them to the server.
 * onCreate reads the login and stockist ids from the shared "MyPrefs" store and shows the current
 * month as "MMM-yyyy". The prev and next labels then step the shared mMonth/mYear pair, and the
 * spinner records the chosen week in selected. The submit button checks the week and call count,
 * stamps the current time and starts AsynFleet. AsynFleet reads those fields and views from its
 * background thread and closes the screen once the server returns a positive id.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class FleetSegmentActivity extends AppCompatActivity {
    EditText etxt_year;
    TextView prev, next;
    /**
     * mMonth is kept 1-based (1 to 12) together with mYear, so the label text is always
     * months[mMonth - 1].
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * Gates the prev button; onCreate sets it to true before any click can happen, so the "Choose
     * Month and Year" toast path is never reached after creation.
     */
    boolean MAIN_calender = false;
    int Validate_mYear;
    int Validate_mMonth;
    EditText et;
    Spinner spinner_pay;
    Button button;
    ArrayAdapter b1Adapter;
    SharedPreferences sharedPreferences;
    String logid = "";
    String month_name;
    String stokistlevelid = "";
    String stockistid = "";
    int logida;
    int stockistida;
    int stokistlevelida;
    /**
     * Entry 0 is a placeholder; the submit button compares selected against this exact text, and
     * every other entry must parse as an int in AsynFleet.
     */
    public String[] daysList =
            {"Select Week", "1", "2", "3", "4", "5"};
    String[] months = new String[]{
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    EditText remark;
    /**
     * Starts as the placeholder so that submitting is refused until a real week is picked.
     */
    String selected = "Select Week";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleet_segment);

        prev = (TextView) findViewById(R.id.prev);
        next = (TextView) findViewById(R.id.next);
        etxt_year = (EditText) findViewById(R.id.date);
        spinner_pay = (Spinner) findViewById(R.id.spinner_pay);
        et = (EditText) findViewById(R.id.et_call);
        remark = (EditText) findViewById(R.id.et_remark);
        button = (Button) findViewById(R.id.button);

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        logid = sharedPreferences.getString("apploginid", "");
        stockistid = sharedPreferences.getString("stockiestid", "");
        stokistlevelid = sharedPreferences.getString("stockiestlevelid", "");

        // Each id is parsed only when it was stored; a missing preference leaves the matching int
        // at 0, and that 0 is sent to the server as is.
        if (!logid.isEmpty()) {
            logida = Integer.parseInt(logid);
        }
        if (!stockistid.isEmpty()) {
            stockistida = Integer.parseInt(stockistid);
        }
        if (!stokistlevelid.isEmpty()) {
            stokistlevelida = Integer.parseInt(stokistlevelid);
        }

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (MAIN_calender) {
                        // The month is decremented before the check, so a result of 0 means the
                        // user stepped back from JAN.
                        mMonth = mMonth - 1;
                        if (mMonth > 0) {
                            try {
                                etxt_year.setText("");
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.MONTH, mMonth - 1);
                                SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
                                monthParse.setCalendar(cal);
                                String text = months[mMonth - 1];
                                etxt_year.setText(text + "-" + mYear);
                            } catch (Throwable thr) {
                                thr.printStackTrace();
                            }
                        } else {
                            try {
                                // Wraps back a year, e.g. mMonth 1 with year Y becomes 0 here and
                                // is reset to 12 with Y-1, showing "DEC-(Y-1)".
                                mMonth = 12;
                                mYear = mYear - 1;
                                etxt_year.setText("");
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.MONTH, mMonth - 1);
                                SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
                                monthParse.setCalendar(cal);
                                String text = months[mMonth - 1];
                                etxt_year.setText(text + "-" + mYear);
                            } catch (Throwable thr) {
                                thr.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Choose Month and Year", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        });
        MAIN_calender = true;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives the 1-based month that the months
        // lookup and the server call expect.
        mMonth = c.get(Calendar.MONTH);
        mMonth = mMonth + 1;
        month_name = months[mMonth - 1];
        String captionString = month_name + "-" + mYear;
        etxt_year.setText(captionString);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // December rolls over to January of the next year; every other month is just
                    // incremented within the same year.
                    if (mMonth == 12) {
                        mMonth = 1;
                        mYear = mYear + 1;
                        etxt_year.setText("");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.MONTH, mMonth - 1);
                        SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
                        monthParse.setCalendar(cal);
                        String text = months[mMonth - 1];
                        etxt_year.setText(text + "-" + mYear);
                    } else {
                        mMonth = mMonth + 1;
                        etxt_year.setText("");
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.MONTH, mMonth - 1);
                        SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
                        monthParse.setCalendar(cal);
                        String text = months[mMonth - 1];
                        etxt_year.setText(text + "-" + mYear);
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
            }
        });
        b1Adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, daysList);

        // set dropdown behaviour
        b1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attach adapter to Spinner
        spinner_pay.setAdapter(b1Adapter);
        spinner_pay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item's text rather than its position; AsynFleet later parses this
                // text as the week number.
                selected = spinner_pay.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (week first, then call count), so only the first missing
                // input is reported; the remark field may stay empty.
                if (selected.equals("Select Week")) {
                    Toast.makeText(FleetSegmentActivity.this, "Please select week", Toast.LENGTH_SHORT).show();
                } else if (et.getText().toString().trim().isEmpty()) {
                    Toast.makeText(FleetSegmentActivity.this, "Please select No fo calls", Toast.LENGTH_SHORT).show();
                } else {
                    DateFormat dateFormat = null;
                    try {
                        // The submission time in this format is handed to the task as its only
                        // parameter and sent as strings[0].
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    Date date = new Date();
                    String ymdDate = dateFormat.format(date);
                    new AsynFleet().execute(ymdDate);

                }
            }
        });
    }

    /**
     * Inserts one fleet-call record through RestAPI. It shows a non-cancelable progress dialog,
     * reads the activity's ids, week, month, year and text fields on the background thread, and
     * reports the server's "Value" id back to the UI thread.
     */
    public class AsynFleet extends AsyncTask<String, JSONObject, Integer> {
        ProgressDialog pd;
        int result_id;
        String error = "";
        String deviceModel = Build.MODEL + "-" + Build.DEVICE;
        int version = 58;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FleetSegmentActivity.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            RestAPI api = new RestAPI(FleetSegmentActivity.this);
            try {
                // A non-numeric call count or week makes Integer.parseInt throw here; the catch
                // below records the message, so the user sees an error toast instead of a crash.
                JSONObject obj = api.insert_fleetCall_details(
                        logida,
                        Integer.parseInt(selected),
                        mMonth, mYear,
                        Integer.parseInt(et.getText().toString()),
                        remark.getText().toString().trim(),
                        strings[0],
                        stokistlevelida, stockistida
                );
                // result_id keeps its default 0 whenever the call or this lookup fails, which
                // onPostExecute treats as no success.
                result_id = obj.getInt("Value");
            } catch (Exception e) {
                e.printStackTrace();
                error = String.valueOf(e.getMessage());
            }
            return result_id;
        }


        @Override
        protected void onPostExecute(Integer isResult) {
            super.onPostExecute(isResult);
            pd.dismiss();
            // With no error, only a positive id shows the success toast and closes the screen; an
            // id of 0 or less just dismisses the dialog and leaves the form as it is.
            if (error.equals("")) {
                if (isResult > 0) {
                    Toast.makeText(FleetSegmentActivity.this, "submitted successfully", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    finish();
                }
            } else {
                if (!error.equals("")) {
                    Toast.makeText(FleetSegmentActivity.this, "Oops !! Something went Wrong .." + error, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }
        }
    }


}
