/*
 * Shows pending indents for one dealer, one calendar month at a time, starting at the current
 * month. prev and next step the month and year held in mYear and mMonth, relabel the date field as
 * "MMM-year" and start a pendingList task. That task reads those two fields in the background and
 * asks RestAPI for indents from the first of that month to the first of the next. It parses the
 * reply with JSONParser.parsePending and then replaces the table area with a TableIndentAll built
 * from the list. The stockist id and level sent with each request come from the MyPrefs
 * preferences.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.data.PendingField;
import com.eltera.table.TableIndentAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * <p>
 * This class used to show all the pending orders of the all dealers, month by month.
 * </p>
 */
public class IndentMonth extends AppCompatActivity {
    /**
     * mMonth is kept 1-based (1 to 12), unlike Calendar.MONTH, so every Calendar.set call
     * subtracts one.
     */
    public int mYear, mMonth, mDay;
    RelativeLayout table_dcrlist;
    Context activityContext;
    TextView next, prev;
    EditText etxt_year;
    SimpleDateFormat format;
    String dealerCode;
    /**
     * The first automatic load in onCreate sets this to true; while it is false, both buttons only
     * show a toast and do not move.
     */
    boolean MAIN_calender = false;
    SharedPreferences sharedpreferences;
    String stockistid, stokistlevelid;
    int stockistidint, stokistlevelidint;
    ProgressDialog pd;
    /**
     * Current year and 1-based month, recorded at creation; next never moves past this month.
     */
    int Validate_mYear, Validate_mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_month);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("Indent");

        // The launching intent must carry a dealerCode extra; it is sent with every request.
        dealerCode = getIntent().getExtras().getString("dealerCode");

        prev = (TextView) findViewById(R.id.prev);
        next = (TextView) findViewById(R.id.next);
        etxt_year = (EditText) findViewById(R.id.date);
        table_dcrlist = (RelativeLayout) findViewById(R.id.table_dcrlist);
        activityContext = this;
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        // A missing or empty preference leaves the int at 0; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException and stops onCreate.
        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            stockistidint = Integer.parseInt(stockistid);
        }

        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MAIN_calender) {

                    mMonth = mMonth - 1;
                    // Stepping back from January yields 0, so the else branch wraps to December of
                    // the previous year; for example (Y, 1) becomes (Y-1, 12). There is no lower
                    // limit on how far back the user can go.
                    if (mMonth > 0) {
                        etxt_year.setText("");
                        Calendar cal = Calendar.getInstance();
                        // The calendar is set to the first day of mMonth, so the "MMM" label shows
                        // the short name of mMonth even on the 29th to 31st.
                        cal.set(mYear, mMonth - 1, 1);
                        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                        month_date.setCalendar(cal);
                        String month_name = month_date.format(cal.getTime());
                        etxt_year.setText(month_name + "-" + mYear);
                        new pendingList().execute();
                    } else {
                        mMonth = 12;


                        mYear = mYear - 1;

                        etxt_year.setText("");
                        Calendar cal = Calendar.getInstance();
                        cal.set(mYear, mMonth - 1, 1);
                        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                        month_date.setCalendar(cal);
                        String month_name = month_date.format(cal.getTime());
                        etxt_year.setText(month_name + "-" + mYear);
                        new pendingList().execute();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Choose Month and Year", Toast.LENGTH_SHORT).show();
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // At the current month, next shows "Invalid Month and Year"; earlier months
                // advance. Navigation starts at the current month and cannot pass it, so mYear
                // never exceeds Validate_mYear here.
                if (MAIN_calender && mYear <= Validate_mYear) {

                    if (mYear == Validate_mYear && mMonth == Validate_mMonth) {
                        Toast.makeText(getApplicationContext(), "Invalid Month and Year", Toast.LENGTH_SHORT).show();
                    } else {
                        // December wraps to January of the next year only while that year is
                        // earlier than the current one; for example, with the current month 5 of
                        // year Y, (Y-1, 12) becomes (Y, 1).
                        if (mMonth == 12 && mYear < Validate_mYear) {
                            mMonth = 1;


                            mYear = mYear + 1;

                            etxt_year.setText("");
                            Calendar cal = Calendar.getInstance();
                            cal.set(mYear, mMonth - 1, 1);
                            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                            month_date.setCalendar(cal);
                            String month_name = month_date.format(cal.getTime());
                            etxt_year.setText(month_name + "-" + mYear);
                            new pendingList().execute();


                        } else {

                            mMonth = mMonth + 1;
                            etxt_year.setText("");
                            Calendar cal = Calendar.getInstance();
                            cal.set(mYear, mMonth - 1, 1);
                            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                            month_date.setCalendar(cal);
                            String month_name = month_date.format(cal.getTime());
                            etxt_year.setText(month_name + "-" + mYear);
                            new pendingList().execute();

                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Choose Month and Year", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // MAIN_calender is still false here on every creation, so only an empty date field decides
        // whether the first load runs.
        if (etxt_year.getText().toString().equals("")) {
            if (MAIN_calender == false) {

                MAIN_calender = true;
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                // Calendar.MONTH is 0-based, so one is added to match the 1-based mMonth used
                // everywhere else.
                mMonth = mMonth + 1;
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                String month_name = month_date.format(c.getTime());
                etxt_year.setText(month_name + "-" + mYear);
                new pendingList().execute();

            }
        }

        // These limits are set after the first task starts but before onCreate returns, so they
        // are in place before any button click can be handled.
        final Calendar c = Calendar.getInstance();
        Validate_mYear = c.get(Calendar.YEAR);
        Validate_mMonth = c.get(Calendar.MONTH);
        Validate_mMonth = Validate_mMonth + 1;

    }


    /**
     * Each click creates a new task because an AsyncTask instance can execute only once; the task
     * reads mYear and mMonth when doInBackground runs, not when it is created.
     */
    private class pendingList extends AsyncTask<Void, JSONObject, ArrayList<PendingField>> {
        RestAPI api = new RestAPI(IndentMonth.this);
        JSONObject obj = null;
        JSONParser jp = new JSONParser();
        /**
         * Starts as an empty list, so a failed request still hands an empty, non-null list to
         * onPostExecute.
         */
        ArrayList<PendingField> list = new ArrayList<>();

        @Override
        protected ArrayList<PendingField> doInBackground(Void... params) {

            try {
                int year = mYear;
                int month = mMonth;
                int day = 1;
                String monthdd, monthdd1;
                String m = String.valueOf(month);
                if (m.length() == 1) {
                    monthdd = "0" + month;
                } else {
                    monthdd = "" + month;
                }

                // The range ends on the first day of the following month. For example, mMonth 3
                // gives FromDate "year-03-1" and Todate "year-04-1", and December ends on January
                // 1 of the next year. The month is zero-padded but the day is not.
                month = mMonth % 12 + 1;
                String mm = String.valueOf(month);
                if (mm.length() == 1) {
                    monthdd1 = "0" + month;
                } else {
                    monthdd1 = "" + month;
                }


                String FromDate = year + "-" + monthdd + "-" + day;
                String Todate = (month == 1 ? year + 1 : year) + "-" + monthdd1 + "-" + day;

                // Any exception from the request or the parsing is caught below and printed, and
                // the table is then rebuilt from the empty list.
                obj = api.getPendingIndentAll(dealerCode, FromDate, Todate, stockistidint, stokistlevelidint);
                list = jp.parsePending(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the activity field pd so onPostExecute, which runs on the UI
            // thread after doInBackground, can dismiss it.
            pd = new ProgressDialog(IndentMonth.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(ArrayList<PendingField> list1) {
            super.onPostExecute(list1);
            // doInBackground as shown never returns null, so this branch always runs: the old
            // table views are removed before the new table is added, and then the dialog is
            // dismissed.
            if (list1 != null) {
                table_dcrlist.removeAllViews();
                table_dcrlist.addView(new TableIndentAll(activityContext, list1, 2));
                pd.dismiss();
            }
        }


    }


}
