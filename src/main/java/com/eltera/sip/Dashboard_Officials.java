/*
 * Shows a three-tab report for the user stored as "appUser" in "MyPrefs". onCreate starts
 * AsyncHeadreport only when a connection is present. The task downloads report rows, and on
 * success it replaces the stored report in Dbase before setting the tabbed layout. A failed
 * download, or no connection at start, opens TryAgain with Page "0" and finishes this activity.
 */
package com.eltera.sip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.eltera.data.All_IndiaReport;
import com.eltera.db.Dbase;
import com.eltera.qrcode.SettlementReport_fragment;
import com.eltera.utility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard_Officials extends FragmentActivity {

	ConnectionDetector cd;
	Boolean isInternetConnection = false;
	Button tryAgain;
	ImageView referesh;
	ImageView logout;
	SharedPreferences sharedpreferences;
	String userName = "";
	/**
	 * AsyncHeadreport declares its own list with this name, so the task fills that one, and this
	 * field keeps the empty list made in onCreate.
	 */
	ArrayList<All_IndiaReport> all_indiaReports;
	All_IndiaReport report;
	/**
	 * Built in onPostExecute before the adapter is attached; MyPagerAdapter reads it for titles,
	 * page count and items.
	 */
	ArrayList<String> tabs;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		all_indiaReports = new ArrayList<All_IndiaReport>();
		sharedpreferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// An unsaved user gives "", which is still sent to Report_IOC as is.
		userName = sharedpreferences.getString("appUser", "");

		cd = new ConnectionDetector(Dashboard_Officials.this);
		isInternetConnection = cd.isConnectingToInternet();

		// Connectivity is checked once; without it the task never starts.
		if (isInternetConnection) {
			new AsyncHeadreport().execute();
		} else {
			Intent i = new Intent(Dashboard_Officials.this, TryAgain.class);
			i.putExtra("Page", "0");
			startActivity(i);
			finish();
		}

	}

	private void tryAgain() {

		setContentView(R.layout.try_again);
		tryAgain = (Button) findViewById(R.id.try_again);

		tryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls onCreate directly, which repeats the connectivity check and the download.
				onCreate(null);
			}
		});
	}

	private void alertTwoButtons() {

		new AlertDialog.Builder(Dashboard_Officials.this).setTitle("Logout")
				.setMessage("Do you want to Logout?")
				.setPositiveButton("Logout", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent i = new Intent(Dashboard_Officials.this,
										MainActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						}).show();

	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity at once, without the logout confirmation.
		finish();
	}

	public class AsyncHeadreport extends
			AsyncTask<Void, JSONObject, ArrayList<All_IndiaReport>> {
		RestAPI api = new RestAPI(Dashboard_Officials.this);
		JSONObject job, jsonObj;
		ProgressDialog pd;
		ArrayList<All_IndiaReport> all_indiaReports = new ArrayList<All_IndiaReport>();
		String status = "";
		long count = 0;

		@Override
		protected ArrayList<All_IndiaReport> doInBackground(Void... params) {

			try {

				// The second argument to Report_IOC is always "" here.
				job = api.Report_IOC(userName, "");

				JSONArray jarr = job.getJSONArray("Value");

				for (int i = 0; i < jarr.length(); i++) {
					jsonObj = jarr.getJSONObject(i);
					// The activity field report is reassigned per row, so after the loop it holds
					// the last row.
					report = new All_IndiaReport();
					report.maxAmount = jsonObj.optString("maxAmount");
					report.maxState = jsonObj.optString("maxState");
					report.maxStatecode = jsonObj.optString("maxStatecode");
					report.maxCount = jsonObj.optString("maxCount");

					report.maxQrcodeCount = jsonObj.optString("maxQrcodeCount");
					report.maxQrcodeState = jsonObj.optString("maxQrcodeState");
					report.maxQrcodeStatecode = jsonObj
							.optString("maxQrcodeStatecode");

					report.maxMobileno = jsonObj.optString("maxMobileno");
					report.maxMobilenoState = jsonObj
							.optString("maxMobilenoState");
					report.maxMobilenoStateCode = jsonObj
							.optString("maxMobilenoStateCode");
					report.maxMobilenoCount = jsonObj
							.optString("maxMobilenoCount");
					all_indiaReports.add(report);
				}

			} catch (Exception e) {
				// The "" prefix turns a null message into "null", so any exception with a null
				// message still marks the fetch as failed.
				status = "" + e.getMessage();
				e.printStackTrace();
			}
			// Rows parsed before a failure are still returned; onPostExecute decides by status,
			// not by this list.
			return all_indiaReports;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Dashboard_Officials.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			// The dialog cannot be dismissed, so the user waits until onPostExecute runs.
			pd.setCancelable(false);
		}

		@Override
		protected void onPostExecute(ArrayList<All_IndiaReport> result) {
			if (status.equals("")) {
				Dbase db = new Dbase(Dashboard_Officials.this);
				// The stored report is deleted before the new rows are added, so it holds only
				// this download; count keeps add_QrcodeReport's return value.
				db.deletereport();
				count = db.add_QrcodeReport(all_indiaReports);

				// The layout is only set on success, so the screen has no content view until the
				// download finishes.
				setContentView(R.layout.dashboard_officials);
				tabs = new ArrayList<String>();
				tabs.add("   Amount  ");
				tabs.add("    Qrcode    ");
				tabs.add("  Mobile Numbers");

				pager = (ViewPager) findViewById(R.id.pager);
				pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

				PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
				tabsStrip.setViewPager(pager);

			} else {

				Intent i = new Intent(Dashboard_Officials.this, TryAgain.class);
				i.putExtra("Page", "0");
				startActivity(i);
				finish();

			}

			pd.dismiss();

		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {

			return tabs.get(position);
		}

		@Override
		public int getCount() {

			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			String content = tabs.get(position);
			// The fragment receives only the index 0, 1 or 2, in the order of the titles in tabs.
			return SettlementReport_fragment.newInstance(position);
		}
	}

}
