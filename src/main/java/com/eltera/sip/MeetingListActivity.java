/*
 * Shows the meetings for one calendar month at a time, loaded from the server. onCreate reads the
 * login and stockist ids from shared preferences, sets the month to the current one and starts a
 * Fleetcallreport load. The prev and next labels then move the shared mYear and mMonth fields by
 * one month, relabel the text field and start a new load. The background task reads those fields
 * when it runs, asks the API for that month's date range and binds the result to the RecyclerView.
 * The floating button opens Meeting_Organize to add a meeting.
 */
package com.eltera.sip;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltera.adapter.MeetingAdapter;
import com.eltera.data.LastDayOfMonth;
import com.eltera.data.MeetingDto;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingListActivity extends AppCompatActivity {

    /**
     * prev and next work as month-step buttons, and etxt_year only displays the selected month as
     * "MMM-year".
     */
    TextView prev, next;
    EditText etxt_year;

    FloatingActionButton fabmenu;

    /**
     * The month on screen. mMonth is 1-based (1 = January), unlike Calendar.MONTH, and must stay
     * within 1..12 because it indexes months[mMonth - 1]. mDay is never set in this class.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    /**
     * The current year and month, set at the end of onCreate. next refuses to step past them, so
     * no future month can be chosen.
     */
    int Validate_mYear;
    int Validate_mMonth;

    RecyclerView recyclerView ;

    /**
     * Labels indexed by mMonth - 1. The text field shows these fixed labels rather than a
     * locale-dependent month name.
     */
    String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
            "AUG", "SEP", "OCT", "NOV", "DEC"};

    SharedPreferences sharedpreferences;

    /**
     * Read once in onCreate and sent with every load. The stockist ids default to "0" and the
     * login id to an empty string when a key is absent.
     */
    String loginId,stockistid,stokistlevelid;

    /**
     * Set to true once onCreate has picked the first month. Both step buttons move the month only
     * while it is set.
     */
    boolean MAIN_calender = false;

    ConnectionDetector cd;
    /**
     * Checked only once, in onCreate. Later month steps reuse that result, so a connection gained
     * or lost afterwards goes unnoticed until the activity is created again.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);

        prev = (TextView) findViewById(R.id.prev);
        next = (TextView) findViewById(R.id.next);
        etxt_year = (EditText) findViewById(R.id.date);
        fabmenu = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Uses the same preference file and keys as the other meeting screens use for the login
        // and stockist ids.
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "0");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "0");
        loginId = sharedpreferences.getString("apploginid", "");
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();

        fabmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeetingListActivity.this,Meeting_Organize.class);
                startActivity(intent);

            }
        });


        // Steps one month back. There is no lower bound on the year.
        prev.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                try {
                    if (MAIN_calender) {
                        // The decrement comes first, then the test. Going back from January gives
                        // 0, which takes the else branch and wraps to December of the previous
                        // year. A month back, next works again.
                        next.setEnabled(true);
                        mMonth = mMonth - 1;
                        if (mMonth > 0) {
                            try {
                                etxt_year.setText("");
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.MONTH, (mMonth - 1));
                                SimpleDateFormat month_date = new SimpleDateFormat(
                                        "MMM");
                                month_date.setCalendar(cal);
                                // Example: at mMonth 3 the decrement gives 2, so the label reads
                                // months[1], "FEB", with the same year.
                                String month_name = months[(mMonth - 1)];
                                etxt_year.setText(month_name.toUpperCase()
                                        + "-" + mYear);
                                if (isInternetPresent) {
                                    new Fleetcallreport().execute();

                                } else {
                                    Toast.makeText(MeetingListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Coming from January, the 0 becomes 12 and the year drops by one,
                                // so the label reads "DEC" with the previous year.
                                mMonth = 12;
                                mYear = mYear - 1;
                                etxt_year.setText("");
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.MONTH, (mMonth - 1));
                                SimpleDateFormat month_date = new SimpleDateFormat(
                                        "MMM");
                                month_date.setCalendar(cal);
                                String month_name = months[(mMonth - 1)];
                                etxt_year.setText(month_name.toUpperCase()
                                        + "-" + mYear);
                                if (isInternetPresent) {
                                    new Fleetcallreport().execute();

                                } else {
                                    Toast.makeText(MeetingListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Reached only when no month has been chosen yet.
                        Toast.makeText(getApplicationContext(),
                                "Choose Month and Year", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Steps one month forward. The year must not be past the current year, and the step stops
        // at the current month.
        next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                if (MAIN_calender && mYear <= Validate_mYear) {
                    // Already at the current month: nothing reloads, and next stays disabled until
                    // prev enables it again.
                    if (mYear == Validate_mYear && mMonth == Validate_mMonth) {
                        next.setEnabled(false);
                        Toast.makeText(getApplicationContext(),
                                "Invalid Month and Year", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // December of an earlier year rolls over to January: mMonth 12 becomes 1
                        // and the year goes up by one.
                        if (mMonth == 12 && mYear < Validate_mYear) {
                            mMonth = 1;
                            mYear = mYear + 1;
                            etxt_year.setText("");
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.MONTH, (mMonth - 1));
                            SimpleDateFormat month_date = new SimpleDateFormat(
                                    "MMM");
                            month_date.setCalendar(cal);
                            String month_name = months[(mMonth - 1)];
                            etxt_year.setText(month_name.toUpperCase() + "-"
                                    + mYear);

                            if (isInternetPresent) {

                                new Fleetcallreport().execute();

                            } else {
                                Toast.makeText(MeetingListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Any other month just adds one, so 5 becomes 6 within the same year.
                            mMonth = mMonth + 1;
                            etxt_year.setText("");
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.MONTH, (mMonth - 1));
                            SimpleDateFormat month_date = new SimpleDateFormat(
                                    "MMM");
                            month_date.setCalendar(cal);
                            String month_name = months[(mMonth - 1)];
                            etxt_year
                                    .setText(month_name.toUpperCase() + "-" + mYear);

                            if (isInternetPresent) {

                                new Fleetcallreport().execute();

                            } else {
                                Toast.makeText(MeetingListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Choose Month and Year", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Picks the starting month once, only while the field is empty and no month has been
        // chosen. Calendar.MONTH is 0-based, so adding 1 brings it into mMonth's 1-based range.
        if (etxt_year.getText().toString().equals("") && MAIN_calender == false) {
            MAIN_calender = true;
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR); // current year
            mMonth = c.get(Calendar.MONTH) + 1;

            SimpleDateFormat month_date = new SimpleDateFormat("MMM");

            String month_name = months[(mMonth - 1)];
            etxt_year.setText(month_name.toUpperCase() + "-" + mYear);

            if (isInternetPresent) {

                new Fleetcallreport().execute();

            } else {
                Toast.makeText(MeetingListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
            }
        }

        // These are set before any click can be handled, because clicks run only after onCreate
        // returns.
        final Calendar c = Calendar.getInstance();
        Validate_mYear = c.get(Calendar.YEAR); // current year
        Validate_mMonth = c.get(Calendar.MONTH) + 1; // current month

    }


    // Getting the data using asyntask

    private class Fleetcallreport extends AsyncTask<String, JSONObject, ArrayList<MeetingDto>>
    {
        /**
         * Each execute uses a new task object, so every load gets its own API client and result
         * list.
         */
        RestAPI api = new RestAPI(MeetingListActivity.this);
        JSONObject obj = null;
        JSONParser jp = new JSONParser();
        ProgressDialog pd;
        /**
         * Starts empty. doInBackground replaces it with the parsed list, or with null on failure,
         * and onPostExecute tells the two cases apart by null.
         */
        ArrayList<MeetingDto> list  = new ArrayList<>();
        /**
         * Numeric forms of the stored stockist ids, left at 0 when a value fails to parse.
         */
        int stock = 0;
        int level;
        String lastDayOfMonth = "";

        @Override
        protected ArrayList<MeetingDto> doInBackground(String... params)
        {
            try
            {
                // Read from the activity when the task runs. The click handler sets the month just
                // before execute, so that is the month loaded.
                int year = mYear;
                int month = mMonth;

                String smonth = "";
                String emonth = "";
                // Zero-pads the month: 3 becomes "03", while 11 stays "11".
                if (("" + month).length() == 1) {
                    smonth = "0" + month;
                } else {
                    smonth = "" + month;
                }
                if (("" + (mMonth + 1)).length() == 1) {
                    emonth = "0" + (mMonth + 1);
                } else {
                    emonth = "" + (mMonth + 1);
                }

                // Passed the 1-based month and the year. The result is used as the last day of the
                // requested range.
                lastDayOfMonth = LastDayOfMonth.getLastDayofMonth(month,year);

                // The range covers the whole month, from "year-03-1" to "year-03-" plus the last
                // day. The first day is not zero-padded.
                String from = "" + year + "-" + smonth + "-" + '1';
                String to = "" + year + "-" + smonth + "-" + lastDayOfMonth;

                try {
                    // A blank value leaves that id at its earlier value. A parse failure in either
                    // id resets both to 0.
                    if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
                        stock = Integer.parseInt(stockistid);
                    }
                    if (stokistlevelid != null
                            && !stokistlevelid.equalsIgnoreCase("")) {
                        level = Integer.parseInt(stokistlevelid);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    level = 0;
                    stock = 0;
                }

                // The response must hold a "Value" array. Any exception here is logged, and the
                // task returns null.
                obj  =api.GetMeetingDetailsReport(loginId,stock,level,from,to);

                // Gson maps each array element to a MeetingDto through the TypeToken's generic
                // list type.
                JSONArray jsonArray = obj.getJSONArray("Value");
                Type listType = new TypeToken<List<MeetingDto>>(){}.getType();
                list = new Gson().fromJson(String.valueOf(jsonArray), listType);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                list = null;
            }

            return list;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            try {
                // The dialog is dismissed in onPostExecute on both outcomes.
                pd = new ProgressDialog(MeetingListActivity.this);
                pd.setMessage("Loading... please wait");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<MeetingDto> list)
        {
            super.onPostExecute(list);

            // The list is rebound only when a non-null list comes back; a failed load clears it and
            // says so.
            if (list !=null)
            {
                try {
                    pd.dismiss();
                    // Each successful load attaches a new layout manager and adapter, replacing
                    // the previous month's items.
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(MeetingListActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager1);
                    MeetingAdapter getMeetingInfoAdapater1 = new MeetingAdapter(list, MeetingListActivity.this);
                    recyclerView.setAdapter(getMeetingInfoAdapater1);
                    getMeetingInfoAdapater1.notifyDataSetChanged();


                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else {
                // Removing the adapter keeps the last month's meetings from staying on screen
                // under the new month label.
                pd.dismiss();
                recyclerView.setAdapter(null);
                Toast.makeText(MeetingListActivity.this, "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
