/*
 * Lists mechanic enrollments for one calendar month, fetched from the server and shown in a
 * RecyclerView, with prev and next stepping through months. onCreate reads login and stockist
 * values from preferences, checks connectivity once, selects and loads the current month, then
 * records that month as the upper limit for next. Each month change rewrites the label from the
 * months table and starts a new pendingList, which builds the month's start and end dates from
 * mMonth and mYear, calls RestAPI and maps the reply with Gson. The fab opens Mechanic_Enrollment.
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
import com.eltera.adapter.EnrollAdapter;
import com.eltera.data.EnrollData;
import com.eltera.data.LastDayOfMonth;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MechanicListActivity extends AppCompatActivity {

    TextView prev;
    TextView next;
    /**
     * Current month and year, set at the end of onCreate; next will not step past this month.
     */
    int Validate_mMonth;
    int Validate_mYear;
    /**
     * Month shown, 1 to 12, and its year; pendingList reads them when its background work starts,
     * so they must already hold the wanted month.
     */
    public int mMonth;
    public int mDay;
    public int mYear;
    String loginId;
    /**
     * Indexed by mMonth - 1, so mMonth must stay in 1..12 whenever the label is written.
     */
    String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Set once onCreate has chosen a starting month; until then prev and next only show a toast.
     */
    boolean MAIN_calender = false;
    EditText etxt_year;
    RecyclerView recyclerView;
    FloatingActionButton fabmenu;
    ConnectionDetector cd;
    String stockistid;
    String stokistlevelid;
    SharedPreferences sharedpreferences;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanic_list);
        prev = (TextView) findViewById(R.id.prev);
        next = (TextView) findViewById(R.id.next);
        etxt_year = (EditText) findViewById(R.id.date);
        fabmenu = (FloatingActionButton) findViewById(R.id.fab);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults here are "0", and pendingList parses them; a non-numeric value makes both
        // numbers 0.
        stockistid = sharedpreferences.getString("stockiestid", "0");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "0");
        loginId = sharedpreferences.getString("apploginid", "");
        cd = new ConnectionDetector(this);
        // Connectivity is checked only here; the first load and both month buttons reuse this
        // value.
        isInternetPresent = cd.isConnectingToInternet();
        fabmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MechanicListActivity.this, Mechanic_Enrollment.class);
                startActivity(intent);
            }
        });
        // Moves one month back with no lower bound on the year.
        prev.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                try{
                    if (MAIN_calender) {
                        // Decrements first. Reaching 0 wraps to December of the previous year, so
                        // January 2024 becomes December 2023. A month back, next works again.
                        next.setEnabled(true);
                        mMonth--;
                        if (mMonth > 0) {
                            try {
                                etxt_year.setText("");
                                final Calendar c = Calendar.getInstance();
                                c.set(Calendar.MONTH, mMonth - 1);
                                SimpleDateFormat month_date = new SimpleDateFormat("MMM");

                                month_date.setCalendar(c);

                                // With mMonth 3 and mYear 2024 the label reads "MAR-2024".
                                String monthName = months[mMonth - 1];
                                etxt_year.setText(monthName + "-" + mYear);
                                if (isInternetPresent) {
                                    new pendingList().execute();
                                } else {
                                    Toast.makeText(MechanicListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            try {
                                // After the decrement mMonth is 0 here, so it is reset before
                                // indexing the months table.
                                mMonth = 12;
                                mYear -= 1;
                                etxt_year.setText("");
                                final Calendar c = Calendar.getInstance();
                                c.set(Calendar.MONTH, mMonth - 1);
                                SimpleDateFormat month_date = new SimpleDateFormat("MMM");

                                month_date.setCalendar(c);
                                String monthName = months[mMonth - 1];
                                etxt_year.setText(monthName + "-" + mYear);
                                if (isInternetPresent) {
                                    new pendingList().execute();
                                } else {
                                    Toast.makeText(MechanicListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Choose Month and Year", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Throwable throwable) {
                    throwable.printStackTrace();
                }


            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Acts only when a month was chosen and the shown year is not after the current
                // year.
                if (MAIN_calender && !(mYear > Validate_mYear)) {


                    // At the current month next disables itself, and only prev enables it again;
                    // with today in May 2024, next on May 2024 disables, while on April 2024 it
                    // moves to May.
                    if (mYear == Validate_mYear && mMonth == Validate_mMonth) {
                        next.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Invalid Month and Year", Toast.LENGTH_SHORT).show();
                    } else if (mMonth == 12 && mYear < Validate_mYear) {
                        // December of an earlier year wraps to January of the next, so December
                        // 2023 becomes January 2024.
                        mMonth = 1;
                        mYear += 1;
                        etxt_year.setText("");
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.MONTH, mMonth - 1);
                        SimpleDateFormat month_date = new SimpleDateFormat("MMM");

                        month_date.setCalendar(c);
                        String monthName = months[mMonth - 1];
                        etxt_year.setText(monthName + "-" + mYear);

                        if (isInternetPresent) {
                            new pendingList().execute();
                        } else {
                            Toast.makeText(MechanicListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other month advances within the same year; mMonth below 12 keeps the
                        // index in range.
                        mMonth += 1;
                        etxt_year.setText("");
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.MONTH, mMonth - 1);
                        SimpleDateFormat month_date = new SimpleDateFormat("MMM");

                        month_date.setCalendar(c);
                        String monthName = months[mMonth - 1];
                        etxt_year.setText(monthName + "-" + mYear);

                        if (isInternetPresent) {
                            new pendingList().execute();
                        } else {
                            Toast.makeText(MechanicListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {

                    Toast.makeText(getApplicationContext(), "Choose Month and Year", Toast.LENGTH_SHORT).show();

                }


            }
        });

        // On a fresh start the label is empty, so the current month is chosen and loaded here; the
        // limit fields are set only afterwards, which is fine because only the next handler reads
        // them.
        if (etxt_year.getText().toString().equals("")) {
            if (!MAIN_calender) {
                MAIN_calender = true;
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                // Calendar months count from 0, so 1 is added to match the 1..12 range used
                // throughout.
                mMonth = c.get(Calendar.MONTH) + 1;// current month

                SimpleDateFormat month_date = new SimpleDateFormat("MMM");

                String monthName = months[mMonth - 1];
                etxt_year.setText(monthName + "-" + mYear);

                if (isInternetPresent) {
                    new pendingList().execute();
                } else {
                    Toast.makeText(MechanicListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Read only by the next handler, which cannot run before onCreate returns.
        final Calendar c1 = Calendar.getInstance();
        Validate_mYear = c1.get(Calendar.YEAR); // current year
        Validate_mMonth = c1.get(Calendar.MONTH) + 1;// current month

    }

    /**
     * Each instance loads one month; a new one is created per change because an AsyncTask runs
     * only once.
     */
    private class pendingList extends AsyncTask<String, JSONObject, ArrayList<EnrollData>> {

        RestAPI api = new RestAPI(MechanicListActivity.this);
        JSONObject obj = null;
        ProgressDialog pd;
        JSONParser jp = new JSONParser();
        /**
         * Holds the Gson result; onPostExecute shows this field, which is the same list
         * doInBackground returns.
         */
        ArrayList<EnrollData> list = new ArrayList<EnrollData>();
        int stock;
        int level;
        String lastDayOfMonth = "";

        @Override
        protected ArrayList<EnrollData> doInBackground(String... params) {
            try {
                // Month and year are copied once, at the start of the background work.
                int lyear = mYear;
                String lstart = "";
                int Lmonth = mMonth;

                String lmonth = "";
                String lend = "";
                // Single-digit months get a leading zero, so month 3 gives "03".
                if (("" + Lmonth).length() == 1) {
                    lstart = "0" + Lmonth;
                    lmonth = "0" + Lmonth;

                } else {
                    lstart = "" + Lmonth;
                    lmonth = "" + Lmonth;
                }
                int le = Lmonth + 1;
                if (("" + le).length() == 1) {
                    lend = "0" + le;
                } else {
                    lend = "" + le;
                }


                // LastDayOfMonth gives the final day for this month and year, which becomes the
                // end date.
                lastDayOfMonth = LastDayOfMonth.getLastDayofMonth(Lmonth, lyear);

                // For March 2024 the range runs from "2024-03-1" to "2024-03-" followed by that
                // last day; the start day is not padded.
                String e = lyear + "-" + lstart + "-" + lastDayOfMonth;
                String s = lyear + "-" + lmonth + "-1";
                try {
                    if ((stockistid != null) && !(stockistid.equalsIgnoreCase(""))) {
                        stock = Integer.parseInt(stockistid);

                    }
                    if ((stokistlevelid != null) && !(stokistlevelid.equalsIgnoreCase(""))) {
                        level = Integer.parseInt(stokistlevelid);
                    }


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    stock = 0;
                    level = 0;
                }
                // The reply must contain a "Value" array; a null reply or a missing key throws and
                // the task returns null.
                obj = api.GetMechanicEnrollmentReport(loginId, stock, level, s, e);
                // The "Value" array is mapped to EnrollData with Gson. On any failure the task
                // returns null.
                JSONArray a = obj.getJSONArray("Value");
                Gson gson = new Gson();
                Type type = new TypeToken<List<EnrollData>>() {
                }.getType();

                // Gson reads the array's JSON text into a list of EnrollData.
                list = gson.fromJson(String.valueOf(a), type);
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }


            return list;

        }

        /**
         * The dialog is shown on the UI thread before the request, and onPostExecute dismisses it
         * in both branches.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new ProgressDialog(MechanicListActivity.this);
                // Set progressdialog message
                pd.setMessage("Loading... please wait");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(ArrayList<EnrollData> enrollDataArrayList) {
            super.onPostExecute(enrollDataArrayList);
            if (enrollDataArrayList != null) {
                try {
                    // The dialog is dismissed here when a list came back, else below, where a
                    // failed load clears the rows and says so.
                    pd.dismiss();

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MechanicListActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // A new adapter replaces any earlier month's rows with this month's list.
                    EnrollAdapter linearRecyclerAdapter = new EnrollAdapter(list, MechanicListActivity.this);
                    recyclerView.setAdapter(linearRecyclerAdapter);
                    linearRecyclerAdapter.notifyDataSetChanged();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            } else {
                pd.dismiss();
                // Clearing the adapter removes the previous month's rows so they are not shown
                // under the new label.
                recyclerView.setAdapter(null);
                Toast.makeText(MechanicListActivity.this, "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
