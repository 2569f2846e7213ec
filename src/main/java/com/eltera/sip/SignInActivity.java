/*
 * Lets the user pick a dealer and record an attendance sign-in or sign-out for it, tagged with the
 * device's GPS position, through a background REST call. onCreate reads the requested mode from
 * the intent and the user and dealer ids from the "MyPrefs" preferences, then sets up the screen:
 * sign-in mode, or sign-out mode locked to the dealer Dbase reports as signed in. The Sign button
 * checks its inputs, connectivity and location, stores the chosen dealer, looks up its id and
 * starts AttendanceCall. AttendanceCall reads the activity's latitude, longitude, status and
 * preferences, and on success closes the screen.
 */
package com.eltera.sip;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The String fields hold values read once in onCreate; status may be switched from OUT to IN there
 * and decides which call the button makes.
 */
public class SignInActivity extends AppCompatActivity {
	SharedPreferences sharedpreferences;
	AutoCompleteTextView actvreseller;
	String stockistid;
	String stokistlevelid;
	String loginId;
	String dealerCode;
	String dcrDealerCode;
	ImageView imageView_closedDcr;
	Button Signin;
	String status = "";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	GPSTracker gps;
	double latitude = 0.0, longitude = 0.0;

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_sign_in);
			try {
				getSupportActionBar().setTitle("Dealer SignIn / SignOut");
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// status is IN or OUT
			status = getIntent().getStringExtra("status");
			actvreseller = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_reseller);

			imageView_closedDcr = (ImageView) findViewById(R.id.imageView_closedDcr);

			Signin = (Button) findViewById(R.id.signButton);

			cd = new ConnectionDetector(SignInActivity.this);

			// get Internet status
			isInternetPresent = cd.isConnectingToInternet();

			//SharedPreferences
			sharedpreferences = getSharedPreferences("MyPrefs",
					Context.MODE_PRIVATE);
			// Missing stockist ids default to "0", and missing login and dealer codes default to
			// empty.
			stockistid = sharedpreferences.getString("stockiestid", "0");
			stokistlevelid = sharedpreferences.getString("stockiestlevelid",
					"0");
			loginId = sharedpreferences.getString("apploginid", "");
			dealerCode = sharedpreferences.getString("dealerCode", "");
			dcrDealerCode = sharedpreferences.getString("dcrDealerCode", "");

			// With threshold 1, suggestions from DealerSearch appear after the first typed
			// character.
			actvreseller.setAdapter(new DealerSearch(this));
			actvreseller.setThreshold(1);
			actvreseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					String selectedReseller = actvreseller.getText().toString();
					if (!selectedReseller.equals("")) {
						View focus = getCurrentFocus();
						if (!selectedReseller.equals("")) {
							// hide keyboard
							if (focus != null) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						// Entries are split on '#' and only the first part is taken as the dealer
						// name; for example "ABC#12" yields "ABC".
						String[] resellerA = selectedReseller.split("#");
						String resellerName = resellerA[0];

					}
				}
			});

			// Outside "in" mode, the screen asks Dbase which dealer is signed in for the stored
			// dealer code. If there is none, it falls back to a normal sign-in and sets status to
			// "IN" so the button sends an IN call.
			if (status.equalsIgnoreCase("in")) {
				Signin.setText("Sign In");
				actvreseller.setEnabled(true);
				imageView_closedDcr.setVisibility(View.VISIBLE);
			} else {
				Dbase dbase = new Dbase(SignInActivity.this);
				String dealerval = dbase.getDealerSignIn(dealerCode);
				if (dealerval.isEmpty()) {
					Signin.setText("Sign In");
					actvreseller.setEnabled(true);
					status = "IN";
					imageView_closedDcr.setVisibility(View.VISIBLE);
				} else {
					// The signed-in dealer is shown read-only and the clear icon is hidden, so
					// sign-out can only target that dealer.
					actvreseller.setText("" + dealerval);
					Signin.setText("Sign Out");
					actvreseller.setEnabled(false);
					imageView_closedDcr.setVisibility(View.GONE);
				}

			}

			imageView_closedDcr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actvreseller.setText("");
				}
			});

			Signin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String dealerval = actvreseller.getText().toString();
					if (dealerval.equals("")) {
						Toast.makeText(SignInActivity.this,
								"Please choose Dealer", Toast.LENGTH_SHORT).show();
					} else {
						// Sign-out is refused until the stored DCR dealer code matches the
						// signed-in dealer code.
						if (status.equalsIgnoreCase("out") && !dcrDealerCode.equals(dealerCode)) {
							Toast.makeText(SignInActivity.this,
									"Place DCR", Toast.LENGTH_SHORT).show();
						} else {
							if (isInternetPresent) {
								// Create class object
								gps = new GPSTracker(SignInActivity.this);

								if (gps.canGetLocation()) {
									latitude = gps.getLatitude();
									longitude = gps.getLongitude();

									Dbase dbase = new Dbase(SignInActivity.this);
									String[] resellerA = dealerval.split("#");
									String resellerName = resellerA[0];

									SharedPreferences.Editor edit = sharedpreferences.edit();
									// The chosen dealer name is saved as dealerCode before the
									// server call, so it is stored even if the call later fails.
									edit.putString("dealerCode", resellerName);
									edit.apply();

									// An empty id means the dealer name was not found locally, and
									// no call is made.
									String dealerid = dbase.getDealerId(resellerName);
									if (dealerid.isEmpty()) {
										Toast.makeText(SignInActivity.this,
												"Unable to get dealer Id, Refresh dealer List", Toast.LENGTH_SHORT).show();
									} else {
										if (status.equalsIgnoreCase("in")) {
											//Signin
											new AttendanceCall().execute(dealerid, loginId, "IN"); //Sign In call
										} else {
											//SignOut
											new AttendanceCall().execute(dealerid, loginId, "OUT");
										}
									}
								} else {
									gps.showSettingsAlert();
								}
							} else {
								Toast.makeText(SignInActivity.this,
										"Oops !! , Please check Internet Connectivity ", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Every menu item is reported as handled, but only the action bar's up button closes the
	 * screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; close this screen.
				finish();
				return true;
		}
		return true;
	}

	/**
	 * Runs with parameters [dealer id, login id, "IN" or "OUT"] and turns the server reply into
	 * attenCheck: "true", "offline" or "error".
	 */
	public class AttendanceCall extends AsyncTask<String, Void, Void> {
		JSONObject ATT;
		RestAPI api = new RestAPI(SignInActivity.this);
		String attenCheck = "";
		ProgressDialog md = null;
		@SuppressLint("SimpleDateFormat")
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		String signWhat = "";
		String attenValue = "";
		String attenValue1 = "";

		@Override
		protected Void doInBackground(String... params) {
			try {
				signWhat = params[2];
				String attendanceDate = dateFormat.format(date);
				// A login id that is not a number throws here, and the catch turns that into
				// "error".
				int loginid = Integer.parseInt(params[1]);

				if (isInternetPresent) {
					// Location is sent as "latitude,longitude"; for example 12.5 and 77.6 become
					// "12.5,77.6".
					ATT = api.SetSignInSignOut(loginid, params[2], attendanceDate, (latitude + "," + longitude), params[0], stockistid);
					attenValue = "" + ATT;
					attenValue1 = "" + ATT;
					// A reply whose text contains "true" succeeds only if the first entry of its
					// "Value" array has a non-empty "id". A missing array or entry throws and
					// becomes "error", and a reply without "true" is treated as "offline".
					if (attenValue.contains("true")) {
						if (ATT.getJSONArray("Value").getJSONObject(0).optString("id", "").isEmpty()) {
							attenCheck = "error";
						} else {
							attenCheck = "true";
						}

					} else {
						attenCheck = "offline";
					}

				} else {
					attenCheck = "offline";
				}

			} catch (Exception e) {
				e.printStackTrace();
				attenCheck = "error";
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			md = new ProgressDialog(SignInActivity.this);
			md.setMessage("Loading... please wait");
			md.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			md.show();
			md.setCancelable(false);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// The dialog is dismissed whether or not the activity was destroyed; the check does
			// not change that.
			if (SignInActivity.this.isDestroyed()) {
				if (md != null && md.isShowing()) {
					md.dismiss();
				}
			} else if (md != null && md.isShowing()) {
				md.dismiss();
			}

			switch (attenCheck) {
				case "true":
					Toast.makeText(SignInActivity.this,
							"Sign " + signWhat + " Success",
							Toast.LENGTH_SHORT).show();

					// After a successful sign-out the stored dealerCode is cleared, so the next
					// visit starts with no signed-in dealer.
					if (signWhat.equalsIgnoreCase("out")) {
						SharedPreferences.Editor edit = sharedpreferences.edit();
						edit.putString("dealerCode", "");
						edit.apply();
					}
					SignInActivity.this.finish();

					break;
				case "offline":
					Toast.makeText(SignInActivity.this,
							"Sign " + signWhat + " ERROR : " + attenValue,
							Toast.LENGTH_SHORT).show();
					break;
				case "error":
					Toast.makeText(SignInActivity.this,
							"Error Signing " + attenValue1, Toast.LENGTH_SHORT)
							.show();

					break;
				default:
					break;
			}
		}
	}
}
