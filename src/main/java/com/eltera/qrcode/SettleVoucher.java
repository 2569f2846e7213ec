/*
 * Settles locally stored QR voucher codes with a server from a form screen. onCreate reads
 * identity values from shared preferences and loads the stored codes and their count sum from the
 * local database into the coupon and amount fields. The settle button checks the amount, location
 * and connectivity before it starts AsyncQrCodeSettlement. That task reverse-geocodes the
 * position, posts the codes, reports each server-settled code separately, then clears the local
 * codes and either lists the unsettled ones or closes the screen. Failures can be passed through
 * an error dialog to AsyncError, which logs them on the server.
 */
package com.eltera.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.data.Android_Settlement_details;
import com.eltera.data.Stock;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.sip.JSONParser;
import com.eltera.sip.Mapy;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class SettleVoucher extends Activity {
	Dbase db;
	Button settle_voucher;
	String stokistlevelid, stockistid;
	/**
	 * Static, so one client is shared by every instance of this screen; only the geocoding lookup
	 * uses it.
	 */
	private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient
			.newInstance(Mapy.class.getName());
	Android_Settlement_details settel;

	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	MaterialEditText mobileNo, personName, amount, coupon;
	String apptype = "", qrCode = "", s_Amount = "", m_no = "",
			p_name = "", amt = "", sharedU = "", loginId = "", loginName = "",
			imei = "", stockiestCode = "", stockiestName = "";
	GPSTracker gps;
	double latitude, longitude;
	Bundle b;
	TelephonyManager tel;
	/**
	 * Codes of the locally held QR entries, filled once in onCreate; both the displayed coupon
	 * text and the string sent to the server are joined from this list.
	 */
	ArrayList<String> qrcode = new ArrayList<String>();
	String multiQrcode = "";
	Dbase db1;
	/**
	 * These stay 0 when the matching preference is missing or empty; they are passed as numbers to
	 * the per-code settlement report.
	 */
	int stockistidint, stokistlevelidint;
	SharedPreferences sharedpreferences;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_voucher);
		mobileNo = (MaterialEditText) findViewById(R.id.eText_mobileno);
		personName = (MaterialEditText) findViewById(R.id.eText_name);
		amount = (MaterialEditText) findViewById(R.id.eText_amount);
		coupon = (MaterialEditText) findViewById(R.id.eText_coupon);

		db1 = new Dbase(this);
		// The device id lookup can throw, for example a SecurityException without phone-state
		// permission; the build serial is then used as the identifier instead.
		try {
			tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tel.getDeviceId();
		} catch (Exception e) {

			imei = Build.SERIAL;
		}
		cd = new ConnectionDetector(this);
		isInternetPresent = cd.isConnectingToInternet();
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		apptype = sharedpreferences.getString("appType", "");
		sharedU = sharedpreferences.getString("appUser", "");
		loginId = sharedpreferences.getString("apploginid", "");
		loginName = sharedpreferences.getString("appLoginName", "");
		stockiestName = sharedpreferences.getString("stockiestName", "");
		stockiestCode = sharedpreferences.getString("stockiestCode", "");

		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

		// Parsed only when present; a non-numeric stored value would make parseInt throw and abort
		// onCreate.
		if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
			stockistidint = Integer.parseInt(stockistid);
		}
		if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
			stokistlevelidint = Integer.parseInt(stokistlevelid);
		}

		b = getIntent().getExtras();
		db = new Dbase(this);
		int qrCountSum = db.getQrCountSum();
		ArrayList<Stock> held = db.getQrcode();
		for (int i = 0; i < held.size(); i++) {
			qrcode.add(held.get(i).getCode());
		}

		// The amount field is prefilled with the sum of QR counts held in the local database, and
		// the coupon field with their codes.
		amount.setText("" + qrCountSum);
		// The display joins with ", " while the request joins with ","; codes A1 and B2 show as
		// "A1, B2" but are sent as "A1,B2".
		multiQrcode = TextUtils.join(", ", qrcode);
		coupon.setText("" + multiQrcode);
		settle_voucher = (Button) findViewById(R.id.btn_settle_voucher);

		settle_voucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				m_no = mobileNo.getText().toString();
				p_name = personName.getText().toString();
				amt = amount.getText().toString();

				// A new tracker on each click reads the current position; the coordinates stored
				// here are read later by the background task for geocoding and for the request.
				gps = new GPSTracker(SettleVoucher.this);
				isInternetPresent = cd.isConnectingToInternet();
				// Checks run in order: empty amount, then location availability, then
				// connectivity; the settlement task starts only when all three pass.
				if (amt.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please Enter Amount to be settled !!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 5);
					toast.show();
				} else if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					if (isInternetPresent) {

						new AsyncQrCodeSettlement().execute();

					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"No internet ReScan Again !!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 5);
						toast.show();
					}
				} else {
					gps.showSettingsAlert();
				}
			}
		});

	}

	/**
	 * The progress dialog stays up until onPostExecute, which picks the outcome from the counters
	 * and the list built in doInBackground.
	 */
	public class AsyncQrCodeSettlement extends
			AsyncTask<String, JSONObject, String> {
		String valid = "";
		String error = "", resultState = "";
		ProgressDialog pd;
		String deviceModel = Build.MODEL + "-" + Build.DEVICE;
		int version = 58;
		String status = "";
		String u, p;
		int count = 0, qrCount = 0, s_qrCount = 0;
		String alreadySet = "";

		JSONObject jsonObj = null;
		JSONObject jsonObj1 = null;
		JSONArray obb;
		String stockiestError = "";
		ArrayList<String> notSetteled;
		String dealerId = "", qq = "";

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SettleVoucher.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			RestAPI api = new RestAPI(SettleVoucher.this);
			count = 0;
			// Created before the try block so that onPostExecute can read it even when the request
			// throws.
			notSetteled = new ArrayList<String>();

			try {
				// Runs on the background thread because it makes a blocking HTTP call; it fills
				// cityName, which is sent with the request below.
				fetchCityNameUsingGoogleMap();
				settel = new Android_Settlement_details();
				settel.empid = loginId;
				settel.empcode = sharedU;
				settel.empname = loginName;
				settel.settleby = apptype;
				settel.settleMobileNo = m_no;
				settel.resellerid = loginId;
				settel.resellername = "";
				settel.stokiestname = stockiestName;
				qq = TextUtils.join(",", qrcode);

				dealerId = sharedpreferences.getString("apploginid", "");

				jsonObj = api.IOC_QRcodeSettlement(settel, qq, imei,
						deviceModel, latitude + "," + longitude, stockiestCode, p_name, sharedU, cityName);

				// "Value" is read as a string and then as an array; if it is not a JSON array,
				// getJSONArray throws and the outer catch stores the message in error.
				status = jsonObj.getString("Value");
				obb = jsonObj.getJSONArray("Value");
				for (int i = 0; i < obb.length(); i++) {
					JSONObject jsonObject = obb.getJSONObject(i);
					// The local qrcode and loginId shadow the outer fields;
					// SettleVoucher.this.loginId below is the logged-in id from preferences.
					String qrcode = jsonObject.getString("qrcode");
					String settledToMob = jsonObject.getString("settledToMob");
					String amount1 = jsonObject.getString("Amount");
					String Settletype = jsonObject.getString("Settletype");
					String settledToname = jsonObject.getString("settledToname");
					String loginId = jsonObject.getString("loginId");
					String settlementtype = jsonObject.getString("settlementtype");

					// Each entry of type "S" (in any case) increments s_qrCount and is reported
					// separately; "NS" entries go to the unsettled list; any other type is
					// ignored.
					if (settlementtype.equalsIgnoreCase("S")) {
						s_qrCount++;
						
						// A failed report is recorded in stockiestError without stopping the loop,
						// so the remaining entries are still reported.
						try {
							jsonObj1 = api.LoyalityProgram_Settlement_Report(qrcode, settledToMob, amount1, Settletype,
											settledToname, loginId, SettleVoucher.this.loginId, stockistidint,stokistlevelidint);
							valid = jsonObj1.getString("Value");
							if (valid.equalsIgnoreCase("S")) {
								count++;
							}
						} catch (Exception e) {
							stockiestError = e.toString();
						}
					} else if (settlementtype.equalsIgnoreCase("NS")) {
						notSetteled.add(qrcode);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e.getMessage();

			}

			// Returns the last report reply, or "" when no report was made; onPostExecute decides
			// from the counters and list, not from this value.
			return valid;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Unsettled codes take precedence: even if some codes settled, the dialog lists the
			// unsettled ones and the screen stays open. The local codes are deleted in both of the
			// first two branches.
			if (!notSetteled.isEmpty()) {
				ShowMessage.showNotSettledDialog(notSetteled, SettleVoucher.this);
				db.deleteQrcode();
				pd.dismiss();
			} else if (s_qrCount > 0) {
				db.deleteQrcode();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Coupon is Settled ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 5);
				toast.show();
				finish();
				pd.dismiss();
				Scancode.isScan = "";

			} else {
				pd.dismiss();
				Toast.makeText(SettleVoucher.this, "Qrcode is Not Found", Toast.LENGTH_SHORT).show();
				// The error dialog appears only when the background step threw; its OK button
				// sends the response text and the last report error to AsyncError.
				if (!"".equals(error)) show(error, "Something Went Wrong  !!", SettleVoucher.this, "" + jsonObj, stockiestError);
			}
		}
	}

	/**
	 * Expects params[0] to be the joined codes and params[1] a stockiest code; it only collects
	 * entries of type "NS" and makes no report call.
	 */
	public class checkQrcodeStatus extends
			AsyncTask<String, JSONObject, String> {
		String valid = "";
		String error = "";
		ProgressDialog pd;

		String status = "";
		int count = 0, s_qrCount = 0;
		ArrayList<String> notSetteled;
		String internet = "";
		String stockiestError = "";

		JSONObject jsonObj = null;
		JSONObject jsonObj1 = null;
		JSONArray obb;
		String qq = "", stockiestCode = "", dealerId = "";

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SettleVoucher.this);
			pd.setMessage("Loading... please wait Updating QR codes at your place ");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			RestAPI api = new RestAPI(SettleVoucher.this);
			try {
				qq = params[0];
				stockiestCode = params[1];
				dealerId = sharedpreferences.getString("apploginid", "");
				notSetteled = new ArrayList<String>();
				// Uses the connectivity value from onCreate or the last click rather than checking
				// again.
				if (isInternetPresent) {
					jsonObj = api.checkQrcodeStatus(qq, stockiestCode);
					status = jsonObj.getString("Value");
					obb = jsonObj.getJSONArray("Value");

					for (int i = 0; i < obb.length(); i++) {
						JSONObject jsonObject = obb.getJSONObject(i);
						String qrcode = jsonObject.getString("qrcode");
						String settledToMob = jsonObject
								.getString("settledToMob");
						String amount = jsonObject.getString("Amount");
						String Settletype = jsonObject.getString("Settletype");
						String settledToname = jsonObject
								.getString("settledToname");
						String loginId = jsonObject.getString("loginId");
						String settlementtype = jsonObject
								.getString("settlementtype");
						if (settlementtype.equalsIgnoreCase("NS")) {

							notSetteled.add(qrcode);
						}

					}
				} else {
					internet = "no";
				}

			} catch (Exception e) {
				error = e.getMessage();

			}

			return status;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Branch order: unsettled list, then missing connection, then s_qrCount, then a
			// generic message built from error and status.
			if (!notSetteled.isEmpty()) {
				ShowMessage.showNotSettledDialog(notSetteled, SettleVoucher.this);
				db.deleteQrcode();
				pd.dismiss();
			} else if (internet.equalsIgnoreCase("No")) {

				ShowMessage.showMsg(
						"Please check your Internet Connection ",
						"Network Problem ", SettleVoucher.this);

				pd.dismiss();
			} else if (s_qrCount > 0) {
				db.deleteQrcode();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Coupon is Settled ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 5);
				toast.show();
				finish();
				pd.dismiss();
				Scancode.isScan = "";

			} else {

				ShowMessage.showMsg(error + " - "
						+ status,
						"Something Went Wrong  !!", SettleVoucher.this);

				pd.dismiss();
			}
		}

	}

	/**
	 * params[0] is the failing response text and params[1] the last report error, as passed by
	 * show.
	 */
	public class AsyncError extends AsyncTask<String, JSONObject, String> {

		String staticIp, ircaError, stockiestError;

		JSONObject jsonObjerror = null;
		ProgressDialog pd;
		String status = "", error = "";

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SettleVoucher.this);
			pd.setMessage("Loading... please wait Sending Error");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		protected String doInBackground(String... params) {
			RestAPI api = new RestAPI(SettleVoucher.this);
			try {
				staticIp = sharedpreferences.getString("globalip", "");
				ircaError = params[0];
				stockiestError = params[1];

				// The log entry carries the global IP from preferences, the fixed type "R", the
				// login name held by JSONParser and this screen's stockiest code.
				jsonObjerror = api
						.IOC_QrcodeIssuelog(staticIp, ircaError,
						stockiestError, "R", JSONParser.LOGINNAME, "5.1.9",
						SettleVoucher.this.stockiestCode);

				status = jsonObjerror.getString("Value");

			} catch (Exception e) {
				e.printStackTrace();
				error = e.getMessage();

			}

			return status;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a case-insensitive "success" counts as reported; otherwise the exception
			// message is shown, or the dialog just closes when there is none.
			if (status.equalsIgnoreCase("success")) {
				Toast.makeText(getApplicationContext(),
						"Error Reported Successfully!!", Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
			} else if (!error.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Error in Reporting Error!!" + error, Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
			} else {
				pd.dismiss();
			}
		}

	}

	/**
	 * Only ircaError and stockiestError reach the server; message and title are used for display
	 * only.
	 */
	private void show(final String message, final String title,
			final Context con, final String ircaError,
			final String stockiestError) {
		AlertDialog.Builder errorPopup = new AlertDialog.Builder(con);
		errorPopup.setTitle(title + "");
		errorPopup.setMessage(message + "");

		errorPopup.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				new AsyncError().execute(ircaError, stockiestError);
			}
		});

		errorPopup.create().show();
	}

	/**
	 * Filled by fetchCityNameUsingGoogleMap and keep their previous values when the lookup fails;
	 * only cityName is sent in the settlement request.
	 */
	String cityName = "", streetName = "", countryName = "",
			postName = "", state = "";

	// Reverse-geocodes the current location into city, street, country, postal code and state.
	private void fetchCityNameUsingGoogleMap() {

		String googleMapUrl = ServerAddress.of("http://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ latitude
				+ ","
				+ longitude
				+ "&sensor=false&language=en-us");

		// Every result and every component is scanned, so a later match overwrites an earlier one
		// and the last locality found wins. Any network or parse failure is caught and ignored,
		// which leaves the fields unchanged.
		try {
			JSONObject googleMapResponse = new JSONObject(
					ANDROID_HTTP_CLIENT.execute(new HttpGet(
							googleMapUrl), new BasicResponseHandler()));

			JSONArray results = (JSONArray) googleMapResponse.get("results");

			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);

				if (result.has("address_components")) {
					JSONArray address_components = result
							.getJSONArray("address_components");
					for (int j = 0; j < address_components.length(); j++) {
						JSONObject component = address_components.getJSONObject(j);
						if (result.has("types")) {
							JSONArray mtypes = component.getJSONArray("types");
							for (int k = 0; k < mtypes.length(); k++) {
								if ("locality".equals(mtypes.getString(k))) {
									if (component.has("long_name")) {
										cityName = component.getString("long_name");
									}
								}
								if ("sublocality".equals(mtypes.getString(k))) {
									if (component.has("long_name")) {
										streetName = component
												.getString("long_name");
									}
								}
								if ("country".equals(mtypes.getString(k))) {
									if (component.has("long_name")) {
										countryName = component
												.getString("long_name");
									}
								}
								if ("postal_code".equals(mtypes.getString(k))) {
									if (component.has("long_name")) {
										postName = component.getString("long_name");
									}
								}
								if ("administrative_area_level_1"
										.equals(mtypes.getString(k))) {
									if (component.has("long_name")) {
										state = component.getString("long_name");
									}
								}

							}
						}
					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Clears the scan flag shared with Scancode, as a successful settlement does, before closing
	 * the screen.
	 */
	public void onBackPressed() {
		Scancode.isScan = "";
		finish();
	}

}
