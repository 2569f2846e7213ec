/*
 * Shows a month's fleet call report in a RecyclerView and lets the user step between months.
 * onCreate reads the stockist, level and login ids from shared preferences, sets the label to the
 * current month and starts Fleetcallreport. The prev and next handlers change mMonth and mYear,
 * rewrite the label and start the task again; next will not go past the month held in
 * Validate_mMonth and Validate_mYear. Fleetcallreport reads mMonth and mYear when it runs, builds
 * the first and last dates of that month, parses the server's Value array with Gson and passes the
 * rows to FleetReportAdapter. The floating button opens FleetSegmentActivity.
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
import com.eltera.adapter.FleetReportAdapter;
import com.eltera.data.FleetreportData;
import com.eltera.data.LastDayOfMonth;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FleetListActivity extends AppCompatActivity {

	TextView prev, next;
	public int mYear;
	public int mMonth;
	public int mDay;
	EditText etxt_year;
	SharedPreferences sharedpreferences;
	FloatingActionButton fabmenu;
	/**
	 * The index is the month minus one: mMonth 1 gives "JAN" and 12 gives "DEC".
	 */
	String[] months = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
	/**
	 * Becomes true once onCreate fills the label; until then both arrows only show a prompt.
	 */
	boolean MAIN_calender = false;
	ConnectionDetector cd;
	RecyclerView recyclerView;
	/**
	 * Read once in onCreate; the first load and every arrow tap use that one reading.
	 */
	Boolean isInternetPresent = false;
	String stockistid, stokistlevelid, loginId;
	/**
	 * The current month and year, set at the end of onCreate; next stops at this month.
	 */
	int Validate_mMonth, Validate_mYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleet_list);
		prev = (TextView)findViewById(R.id.prev);
		next = (TextView) findViewById(R.id.next);
		etxt_year = (EditText) findViewById(R.id.date);
		fabmenu =(FloatingActionButton)findViewById(R.id.fab);
		  recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The default "0" makes the task send stockist and level 0 when nothing was stored.
		stockistid = sharedpreferences.getString("stockiestid", "0");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "0");
		loginId = sharedpreferences.getString("apploginid", "");

		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
		fabmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent a = new Intent(FleetListActivity.this,FleetSegmentActivity.class);
				startActivity(a);
			}
		});
		prev.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View arg0) {
				try {
					if (MAIN_calender) {
						// Decrement, then wrap at 0. For example, JAN-2024 becomes DEC-2023. A month
						// back, next works again.
						next.setEnabled(true);
						mMonth = mMonth - 1;
						if (mMonth > 0) {
							try {
								etxt_year.setText("");
								Calendar Cal = Calendar.getInstance();
								// The label text comes from the months array; Cal and month_date
								// do not feed it.
								Cal.set(Calendar.MONTH, mMonth - 1);
								SimpleDateFormat month_date = new SimpleDateFormat("MMM");
								month_date.setCalendar(Cal);
								String month_name = months[mMonth - 1];
								etxt_year.setText(month_name + "-" + mYear);
								if (isInternetPresent) {
									new Fleetcallreport().execute();
								} else {
									Toast.makeText(FleetListActivity.this, "need internet connectivity",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} else {
							try {
								mMonth = 12;
								mYear = mYear - 1;
								etxt_year.setText("");
								Calendar Cal = Calendar.getInstance();
								Cal.set(Calendar.MONTH, mMonth - 1);
								SimpleDateFormat month_date = new SimpleDateFormat("MMM");
								month_date.setCalendar(Cal);
								String month_name = months[mMonth - 1];
								etxt_year.setText(month_name + "-" + mYear);
								if (isInternetPresent) {
									new Fleetcallreport().execute();
								} else {
									Toast.makeText(FleetListActivity.this, "need internet connectivity",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "Choose Month and Year",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		
		
		next.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View arg0) {

				// Requires the label to be set and the shown year not to be later than the current
				// one.
				if(MAIN_calender && mYear <= Validate_mYear){

					// At the current month it stops here, leaving mMonth and mYear unchanged.
					if(mYear == Validate_mYear && mMonth == Validate_mMonth)
					{
						// Disabled here until prev steps back a month.
						next.setEnabled(false);
						Toast.makeText(getApplicationContext(), "Invalid Month and Year",
								Toast.LENGTH_SHORT).show();
					}
					else if(mMonth == 12 && mYear < Validate_mYear){

						mMonth = 1;
						mYear = mYear+1;
						etxt_year.setText("");
						Calendar Cal = Calendar.getInstance();
						Cal.set(Calendar.MONTH, mMonth-1);
						SimpleDateFormat month_date = new SimpleDateFormat("MMM");
						month_date.setCalendar(Cal);
						String month_name = months[mMonth -1];
						etxt_year.setText(month_name+"-"+mYear);
						if(isInternetPresent) {
							new Fleetcallreport().execute();
						}else {
							Toast.makeText(FleetListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
						}
					}

					else {
						// Any other month steps forward within the same year, for example MAR-2024
						// to APR-2024.
						mMonth = mMonth + 1;
						etxt_year.setText("");
						Calendar Cal = Calendar.getInstance();
						Cal.set(Calendar.MONTH, mMonth - 1);
						SimpleDateFormat month_date = new SimpleDateFormat("MMM");
						month_date.setCalendar(Cal);
						String month_name = months[mMonth - 1];
						etxt_year.setText(month_name + "-" + mYear);
						if(isInternetPresent) {
							new Fleetcallreport().execute();
						}else {
							Toast.makeText(FleetListActivity.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "Choose Month and Year",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The label is empty on first create, so this block runs and loads the current month.
		if((etxt_year.getText().toString().equals(""))&&!MAIN_calender){

			MAIN_calender = true;

			// Get Current Date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			// Calendar months count from 0, so adding 1 puts mMonth in the range 1 to 12, matching
			// months.
			mMonth = c.get(Calendar.MONTH)+1;
			SimpleDateFormat month_date = new SimpleDateFormat("MMM");
			String month_name = months[mMonth -1];
			etxt_year.setText(month_name+"-"+mYear);

			if(isInternetPresent) {
				new Fleetcallreport().execute();
			}else {
				Toast.makeText(this, "need internet connectivity", Toast.LENGTH_SHORT).show();
			}

		}

		// Set after the first load, so at start the shown month equals this limit and next refuses
		// until prev has moved back.
		final Calendar c = Calendar.getInstance();
		Validate_mYear =c.get(Calendar.YEAR);
		Validate_mMonth = c.get(Calendar.MONTH) + 1;

	}
	/**
	 * Fetches and shows the fleet rows for whatever month mMonth and mYear hold when the task
	 * runs.
	 */
	private class Fleetcallreport extends AsyncTask<String, JSONObject, ArrayList<FleetreportData>> {
		RestAPI api = new RestAPI(FleetListActivity.this);
		ProgressDialog pd;
		JSONObject obj = null;
		JSONParser jp = new JSONParser();
		ArrayList<FleetreportData> list = new ArrayList<FleetreportData>();
		String lastDayOfMonth = "";
		/**
		 * These stay 0 unless the preference strings parse as integers.
		 */
		int stock, level;

		@Override
		protected ArrayList<FleetreportData> doInBackground(String... params) {

			try {

				int syear = mYear;
				int smonth = mMonth;

				// Pads the month to two digits: month 3 gives "03" and 11 stays "11".
				String mon = "" + smonth;
				if (mon.length() == 1) {
					mon = "0" + mon;
				}

				smonth = mMonth + 1;

				String focmonth = "" + smonth;
				if (focmonth.length() == 1) {
					focmonth = "0" + focmonth;
				}

				lastDayOfMonth = (LastDayOfMonth.getLastDayofMonth(mMonth, mYear));


				// For March 2024 this sends "2024-03-1", and "2024-03-" followed by the value from
				// LastDayOfMonth.
				String edate = syear + "-" + mon + "-" + "1";
				String edate1 = syear + "-" + mon + "-" + lastDayOfMonth;

				try {
					if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
						stock = Integer.parseInt(stockistid);
					}
					if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
						level = Integer.parseInt(stokistlevelid);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					// A bad value in either preference sets both ids to zero, not only the one
					// that failed.
					level = 0;
					stock = 0;
				}

				// loginId must be numeric. Its default "" makes parseInt throw, and the task then
				// returns null, as on any failure.
				obj =api.GetFleetCallDetailsReport(Integer.parseInt(loginId),stock,level,edate,edate1);
				JSONArray jarray = obj.getJSONArray("Value");

				Gson gson = new Gson();
				// Gson maps each element of the Value array to a FleetreportData by field name.
				list = gson.fromJson(String.valueOf(jarray), new TypeToken<List<FleetreportData>>() {
				}.getType());

			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				pd = new ProgressDialog(FleetListActivity.this);
				pd.setMessage("Loading... please wait");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Shown before each load; onPostExecute dismisses it on both paths.
				pd.show();

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<FleetreportData> result) {
			super.onPostExecute(result);

			// A non-null result is the same object held in list, which the adapter receives below.
			if (result != null) {
				try {
					pd.dismiss();
					LinearLayoutManager layoutmanager=new LinearLayoutManager(FleetListActivity.this);
					recyclerView.setLayoutManager(layoutmanager);
					FleetReportAdapter adapter=new FleetReportAdapter(list,FleetListActivity.this);
					recyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				// A failed load clears the rows and says so.
				pd.dismiss();
				recyclerView.setAdapter(null);
				Toast.makeText(FleetListActivity.this, "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
