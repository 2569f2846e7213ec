/*
 * A settlement screen where a stockist picks a reseller, sees the QR codes already stored in the
 * local database with their summed amount, and submits them to the server. The pay button checks
 * the reseller text, a location fix and connectivity, then joins the stored codes and starts
 * AsyncQrCodeSettlement. That task reverse-geocodes the position, posts the codes, and sorts each
 * returned row as settled or not settled. Not-settled codes show a dialog that closes the screen,
 * while any settled code starts checkQrcodeStatus for a second reporting pass. Activity fields
 * filled by onCreate and the listeners are shared state that the background tasks read, so a
 * suggestion must be picked before paying for the dealer id to be set.
 */
package com.eltera.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.data.Android_Settlement_details;
import com.eltera.data.Dealername;
import com.eltera.data.Stock;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.sip.DealerSearch;
import com.eltera.sip.JSONParser;
import com.eltera.sip.Mapy;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The async tasks are inner classes, so they read and write these activity fields directly, from
 * both the worker thread and the UI thread.
 */
public class Stockiest_Settel_Voucher extends AppCompatActivity {
	MaterialAutoCompleteTextView reseller;
	MaterialEditText contactPerson, ContactNumber, e_Qrcode, amount;
	Button payNow;

	ProgressDialog pr;
	Context c;
	ImageView close;
	/**
	 * dealerId is set only when a suggestion is picked from the list; typing the reseller text by
	 * hand leaves it "", and that value is sent.
	 */
	String dealerId = "", imei = "";
	String name = "";
	String m_no = "";
	String p_name = "", amt = "";
	ConnectionDetector cd;
	GPSTracker gps;
	String sharedU ="";
	/**
	 * Both stay 0.0 until a pay click gets a location; the geocode lookup and the settlement post
	 * both read them afterwards.
	 */
	double latitude = 0.0,longitude = 0.0;
	String stockiestCode= "", stockiestName= "";
	TelephonyManager tel;
	Boolean isInternetPresent = false;
	Dbase db;
	String apptype = "";
	String imeiNo="";
	/**
	 * Rebuilt from the database each time a suggestion is picked and each time pay is clicked, so
	 * it always mirrors the stored rows, not the text field.
	 */
	ArrayList<String> qrcode = new ArrayList<>();
	ArrayList<Bitmap> images = new ArrayList<>();
	ArrayList<Stock> arrayList = new ArrayList<>();
	String resellerName ="", cityName = "", streetName = "", countryName = "", postName = "", state = "";
	String loginId = "", loginName = "", State = "", Statecode = "", Area = "", Areacode = "", stockistid, stokistlevelid;
	/**
	 * Integer forms of the stored stockist ids; they stay 0 when the preference is empty.
	 */
	int stockistidint=0,stokistlevelidint=0;
	SharedPreferences sharedpreferences;
	/**
	 * A single static client shared by every instance of this activity, used for the blocking
	 * geocode request.
	 */
	private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(Mapy.class.getName());
	String deviceModel ="", mobile ="";
	Android_Settlement_details settel;


	/**
	 * Binds the views, picks a device identifier, loads the logged-in stockist's details from
	 * preferences, and wires the suggestion, text and pay listeners.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stockest_settel_report);
		c = this;
		contactPerson = (MaterialEditText) findViewById(R.id.eText_contactperson);
		ContactNumber = (MaterialEditText) findViewById(R.id.eText_contactno);
		e_Qrcode = (MaterialEditText) findViewById(R.id.eText_qrcodes);
		amount = (MaterialEditText) findViewById(R.id.eText_amount);
		close = (ImageView) findViewById(R.id.imageView_closeO);
		payNow = (Button) findViewById(R.id.btn_settle_voucher);

		try {
			tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Without the permission below API 29 the hardware serial stands in for the device ID.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				imeiNo = "" + Build.SERIAL;
			} else {
				// From API 29 ordinary apps cannot read the device ID, so ANDROID_ID is used
				// instead; it needs no permission. The "" + prefix turns a null into "null".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					imeiNo = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}else {
					imeiNo = "" + tel.getDeviceId();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				imeiNo = "" + Build.SERIAL;
			} catch (Throwable t) {
				t.printStackTrace();
				imeiNo = "";
			}
		}

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("Settle Voucher");
		// Stays hidden until the reseller text first changes.
		close.setVisibility(View.GONE);

		// Check if Internet present
		cd = new ConnectionDetector(this);
		db = new Dbase(this);
		// Only an initial reading; the pay click and each task check connectivity again before
		// using it.
		isInternetPresent = cd.isConnectingToInternet();

		// Getting the stockiest details
		sharedpreferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// Each key defaults to "" when it has not been saved.
		apptype = sharedpreferences.getString("appType", "");
		sharedU = sharedpreferences.getString("appUser", "");
		loginId = sharedpreferences.getString("apploginid", "");
		loginName = sharedpreferences.getString("appLoginName", "");

		State = sharedpreferences.getString("stock_State", "");
		Statecode = sharedpreferences.getString("stock_Statecode", "");
		Area = sharedpreferences.getString("stock_Area", "");
		Areacode = sharedpreferences.getString("stock_Areacode", "");

		stockiestName = sharedpreferences.getString("stockiestName", "");
		stockiestCode = sharedpreferences.getString("stockiestCode", "");

		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
		// Parsing happens only for non-empty values; a non-numeric stored id throws
		// NumberFormatException here, and onCreate does not catch it.
		if (stockistid != null) {
			if (!stockistid.equalsIgnoreCase("")) {
				stockistidint = Integer.parseInt(stockistid);
			}
		}
		if (stokistlevelid != null) {
			if (!stokistlevelid.equalsIgnoreCase("")) {
				stokistlevelidint = Integer.parseInt(stokistlevelid);
			}
		}


		// Dealer / Retailer suggestions
		reseller = (MaterialAutoCompleteTextView) findViewById(R.id.autoCompleteTView_dealer);
		reseller.setAdapter(new DealerSearch(c));
		// Suggestions appear once the first character is typed.
		reseller.setThreshold(1);

		reseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {

				// The suggestion text is expected as "code#name"; for example, "D102#Ravi Traders"
				// gives code "D102" and name "Ravi Traders". Text without '#' leaves words with
				// one element, so words[1] throws.
				String name = reseller.getText().toString();
				if (!name.equals("")) {
					String words[] = name.split("#");
					Dbase dbh = new Dbase(c);
					String code = words[0];
					resellerName = words[1];
					dealerId = (dbh.GetdealerId1(code, resellerName));
					List<Dealername> dealerList = (dbh.getDealer1(code, resellerName));
					// get(0) needs at least one dealer row for this code and name.
					contactPerson.setText(dealerList.get(0).getCperson());
					ContactNumber.setText(dealerList.get(0).getCno());
					// The amount comes from the database sum of stored codes, not from the list
					// built below.
					int sum =  dbh.getQrCountSum();
					amount.setText(sum +"");
					arrayList.clear();
					qrcode.clear();
					arrayList = dbh.getQrcode();
					for (int i = 0; i < arrayList.size(); i++) {
						qrcode.add(arrayList.get(i).getCode());
					}
					// Stored codes "A1" and "B2" become "A1,B2"; this same comma form is what gets
					// posted.
					String qrcode1 = TextUtils.join(",", qrcode);
					e_Qrcode.setText(qrcode1);

				}
				}
		});

		reseller.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {

				// Shown on any text change, including when the field is cleared.
				close.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		payNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Copied into fields because AsyncQrCodeSettlement reads name and m_no later, on
				// its worker thread.
				name = reseller.getText().toString();
				m_no = ContactNumber.getText().toString();
				isInternetPresent = cd.isConnectingToInternet();
				gps = new GPSTracker(Stockiest_Settel_Voucher.this);
				// Checks run in order: empty name, missing '#', no location fix, no internet. Only
				// the first one that fails is reported.
				if (name.equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(), "Enter the Reseller name ",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 5);
					toast.show();
				} else if (!name.contains("#")){
					Toast toast = Toast.makeText(getApplicationContext(), "Enter the Proper Reseller name ",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 5);
					toast.show();
				} else if (gps.canGetLocation()) {
					latitude = gps.getLatitude();
					longitude = gps.getLongitude();
					if (isInternetPresent) {

						// Codes are re-read from the database rather than from e_Qrcode, so edits
						// to that text field have no effect on what is sent.
						arrayList.clear();
						qrcode.clear();
						arrayList = db.getQrcode();
						for (int i = 0; i < arrayList.size(); i++) {
							qrcode.add(arrayList.get(i).getCode());
						}
						String qrcode1 = TextUtils.join(",", qrcode);
						// An empty join means there are no stored rows, so nothing is posted.
						if (!qrcode1.isEmpty()) {
						new AsyncQrCodeSettlement().execute(qrcode1);
						}else {
							Toast.makeText(c, "Please scan QR codes again", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast toast = Toast.makeText(getApplicationContext(), "No internet ReScan Again !!",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 5);
						toast.show();
					}
				} else {
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}
			}

		});
		// For example, model "X" and device "Y" give "X-Y"; both this value and the stockist
		// mobile number go out with the settlement post.
		try {
			deviceModel = Build.MODEL + "-" + Build.DEVICE;
			mobile = JSONParser.StockiestMobileNumber;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes a blocking HTTP call, so it runs only from doInBackground. It walks every result and
	 * address component and copies the long names of matching types into the city, sublocality,
	 * country, postal and state fields. Any exception is swallowed, which leaves those fields at
	 * their earlier values ("" at first).
	 */
	private void fetchCityNameUsingGoogleMap() {
		String address = ServerAddress.of("http://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ latitude + "," + longitude + "&sensor=false&language=en-us");
		try {
			HttpGet httpGet = new HttpGet(address);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			JSONObject jsonObject = null;
			String response = ANDROID_HTTP_CLIENT.execute(httpGet,
					responseHandler);
			jsonObject = new JSONObject(response);
			JSONArray array = (JSONArray) jsonObject.get("results");
			// Later results overwrite earlier matches, so the last result that has a given type
			// wins.
			for (int j = 0; j < array.length(); j++) {
				jsonObject = array.getJSONObject(j);
				if (jsonObject.has("address_components")) {
					JSONArray compArray = jsonObject.getJSONArray("address_components");
					for (int i = 0; i < compArray.length(); i++) {
						JSONObject component = compArray.getJSONObject(i);
						if (jsonObject.has("types")) {
							JSONArray types = component.getJSONArray("types");
							for (int k = 0; k < types.length(); k++) {
								if ("locality".equals(types.getString(k))) {
									if (component.has("long_name")) {
										cityName = component.getString("long_name");
									}
								}

								if ("sublocality".equals(types.getString(k))) {
									if (component.has("long_name")) {
										streetName = component.getString("long_name");
									}
								}

								if ("country".equals(types.getString(k))) {
									if (component.has("long_name")) {
										countryName = component.getString("long_name");
									}
								}

								if ("postal_code".equals(types.getString(k))) {

									if (component.has("long_name")) {
										postName = component.getString("long_name");
									}
								}

								if ("administrative_area_level_1".equals(types.getString(k))) {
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
	 * Clears the visible form only; dealerId, resellerName, the amount field and the stored codes
	 * are left as they are.
	 */
	public void onclick(View v) {
		reseller.setText("");
		close.setVisibility(View.GONE);
		contactPerson.setText("");
		ContactNumber.setText("");
		e_Qrcode.setText("");
	}

	@Override
	public void onBackPressed() {
		// The shared scan flag is reset on every exit path from this screen before it closes.
		Scancode.isScan="";
		finish();
	}

	/**
	 * Lists each code on its own line, so ["A1","B2"] becomes "\nA1\nB2". The activity finishes
	 * only when OK is pressed. If building or showing the dialog throws, a toast lists the codes
	 * and the activity finishes at once.
	 */
	public void showNotSettledDialogAndFinish(ArrayList<String> notSetteled1, Context context) {
		StringBuilder a = new StringBuilder();
		try {
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogView = inflater.inflate(R.layout.qr_view, null);
			dialogBuilder.setView(dialogView);
			TextView qrcodes = (TextView) dialogView.findViewById(R.id.qrcode);
			for (String string : notSetteled1) {
				a.append("\n").append(string);
			}
			qrcodes.setText(a.toString());
			dialogBuilder.setTitle("Not Settled QR Codes");
			dialogBuilder.setMessage("The following QR codes are not settled, Please settle again");
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					finish();
				}
			});
			AlertDialog b = dialogBuilder.create();
			b.show();
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, "Not Settled: "+a, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Shows a message whose OK button starts AsyncError with the two server responses to report.
	 */
	private void show(String msg, String head, Context c, String ircaServerRes, String stockiestServerRes) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
		alertDialogBuilder.setTitle("" + head);
		alertDialogBuilder.setMessage("" + msg);

		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				new AsyncError().execute(ircaServerRes, stockiestServerRes);

			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * Second pass after a settlement that had settled codes: it asks the server for the status of
	 * the joined codes. For each row marked "S" it posts a loyalty settlement report using the
	 * activity's dealerId and stockist ids. The local codes are deleted and the screen closes when
	 * at least one row is settled.
	 */
	public class checkQrcodeStatus extends AsyncTask<String, JSONObject, String> {
		ProgressDialog pd;
		String valid = "";
		String error = "", status = "";
		int count = 0, s_qrCount = 0;
		String internet = "", stockiestError = "";
		JSONObject jsonObj = null, jsonObj1 = null;
		ArrayList<String> notSetteled;
		/**
		 * This stockiestCode shadows the activity field and holds the second execute argument.
		 */
		String qq="",stockiestCode="";
		JSONArray obb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Stockiest_Settel_Voucher.this);
			pd.setMessage("Loading... please wait Updating QR codes at your place ");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... sParam) {

			RestAPI rest1 = new RestAPI(Stockiest_Settel_Voucher.this);

			try {
				qq = sParam[0];
				stockiestCode = sParam[1];
				notSetteled = new ArrayList<String>();
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					// The stockist code passed here is the one given to execute, which
					// AsyncQrCodeSettlement fills from the activity field.
					jsonObj = rest1.checkQrcodeStatus(qq, stockiestCode);
					// getString on an array value returns its JSON text, so status holds the whole
					// "Value" array as a string for the error message below.
					status = jsonObj.getString("Value");
					obb = jsonObj.getJSONArray("Value");

					for (int i = 0; i < obb.length(); i++) {
						JSONObject os = obb.getJSONObject(i);
						String quaterCode = os.getString("qrcode");
						String settledToMob = os.getString("settledToMob");
						String amount = os.getString("Amount");
						String settleType = os.getString("Settletype");
						String settledTo = os.getString("settledToname");
						String loginId = os.getString("loginId");
						String settlementType = os.getString("settlementtype");

						// Only "S" and "NS" rows are acted on; rows with any other settlement type
						// are skipped.
						if (settlementType.equalsIgnoreCase("S")) {
							s_qrCount++;
							try{
								if (isInternetPresent) {
									jsonObj1 = rest1.LoyalityProgram_Settlement_Report(quaterCode, settledToMob, amount,
											settleType, settledTo, loginId, dealerId, stockistidint, stokistlevelidint);
									valid = jsonObj1.getString("Value");

									if (valid.equalsIgnoreCase("S")) {
										count++;
									}
								} else {
									internet = "no";
									db.addStockiestQRCODE(quaterCode,settledToMob,amount,settleType,settledTo,loginId,dealerId);
								}
							}catch (Exception e) {
								// Store the QR codes in the local database
								db.addStockiestQRCODE(quaterCode,settledToMob,amount,settleType,settledTo,loginId,dealerId);
								// Only the last failure's text is kept; earlier ones are
								// overwritten.
								stockiestError = e.toString();
							}
						} else if (settlementType.equalsIgnoreCase("NS")) {
							notSetteled.add(quaterCode);
						}
					}

				} else {
					internet = "no";
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e.getMessage();
			}

			// The returned status is unused by onPostExecute, which reads the task's fields
			// instead.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Not-settled codes take priority over every other outcome: the local codes are
			// deleted and the dialog is shown, without finishing this screen here.
			if (!notSetteled.isEmpty()) {
				ShowMessage.showNotSettledDialog(notSetteled, Stockiest_Settel_Voucher.this);
				db.deleteQrcode();
				pd.dismiss();
				return;
			}

			if (internet.equals("no")) {
				ShowMessage.showMsg("Please check your Internet Connection ", "Network Problem ", c);
				pd.dismiss();
			} else {
				// s_qrCount counts rows the server marked "S", whether or not the loyalty report
				// for that row succeeded.
				if (s_qrCount > 0) {
					db.deleteQrcode();
					Toast toast = Toast.makeText(getApplicationContext(), "Coupon is Settled " , Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 5);
					toast.show();

					finish();
					pd.dismiss();
					Scancode.isScan="";
				} else {
					// With no exception and an empty "Value" array, the message reads " - []".
					ShowMessage.showMsg(error + " - " + status, "Something Went Wrong  !!", c);
					pd.dismiss();
				}

			}
		}
	}

	/**
	 * Sends two error texts to the server's issue log, together with the stored global IP, the
	 * login name, fixed literals and the activity's stockiestCode.
	 */
	public class AsyncError extends AsyncTask<String, JSONObject, String> {
		ProgressDialog pd;
		JSONObject jsonObjerror = null;
		String status = "", error = "";
		String staticIp, ircaError="", stockiestError="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Stockiest_Settel_Voucher.this);
			pd.setMessage("Loading... please wait Sending Error");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... sParam) {
			RestAPI rest1 = new RestAPI(Stockiest_Settel_Voucher.this);

			try {
				staticIp = sharedpreferences.getString("globalip", "");
				ircaError = sParam[0];
				stockiestError = sParam[1];
				// This task has no stockiestCode field of its own, so the activity's value is
				// sent.
				jsonObjerror = rest1.IOC_QrcodeIssuelog(staticIp, ircaError, stockiestError, "SEMP", JSONParser.LOGINNAME, "5.1.9", stockiestCode);
				status = jsonObjerror.getString("Value");

			} catch (Exception e) {
				e.printStackTrace();
				error = e.getMessage();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String sResult) {
			super.onPostExecute(sResult);

			// The comparison ignores case. The dialog is dismissed on every branch, including a
			// non-success reply with no exception, which shows no message.
			if (status.equalsIgnoreCase("success")) {
				Toast.makeText(getApplicationContext(), "Error Reported Successfully!!", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else if (!error.equals("") ){
				Toast.makeText(getApplicationContext(), "Error in Reporting Error!!"+error, Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {
				pd.dismiss();
			}

		}
	}

	/**
	 * First pass: posts the joined codes with the settlement details, device, location and
	 * stockist data, then counts settled rows and collects not-settled codes for onPostExecute.
	 */
	public class AsyncQrCodeSettlement extends AsyncTask<String, JSONObject, String> {
		ProgressDialog pd;
		String valid = "";
		String error = "";
		int version = 58;
		String status = "";
		int count = 0, s_qrCount = 0;
		String alreadySet = "", internet = "", stockiestError = "";
		JSONObject jsonObj = null, jsonObj1 = null;
		ArrayList<String> notSetteled;
		String qq = "";
		JSONArray obb;
		String u,p;
		/**
		 * Gets one empty string per doInBackground run, and the list is sent as the image payload.
		 */
		ArrayList<String> base64 = new ArrayList();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Stockiest_Settel_Voucher.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... sParam) {

			RestAPI rest1 = new RestAPI(Stockiest_Settel_Voucher.this);
			// Connectivity is checked again because it may have changed since the click.
			isInternetPresent = cd.isConnectingToInternet();
			notSetteled = new ArrayList<String>();

			try {
				// Runs first so that cityName is filled before the post. The state and area values
				// sent come from preferences, not from this lookup.
				fetchCityNameUsingGoogleMap();
				// Stored in the activity field, so it can still be read after the task ends.
				settel = new Android_Settlement_details();
				settel.empid = loginId;
				settel.empcode = sharedU;
				settel.empname = loginName;
				settel.settleby = apptype;
				settel.settleMobileNo = m_no;
				settel.resellerid = dealerId;
				settel.resellername = resellerName;
				settel.stokiestname = stockiestName;
				base64.add("");

				qq = sParam[0];

				if (isInternetPresent) {
					// Location is sent as "lat,lng" text; for example, 12.5 and 77.25 give
					// "12.5,77.25".
					jsonObj = rest1.sipIOC_postNationalScheme2019(stockistidint, stokistlevelidint, settel, qq, imeiNo, deviceModel, latitude + "," + longitude, stockiestCode, name, mobile, cityName, State, Statecode, Area, Areacode, base64);
					status = jsonObj.getString("Value");
					obb = jsonObj.getJSONArray("Value");

					for (int i = 0; i < obb.length(); i++) {
						JSONObject os = obb.getJSONObject(i);
						// optString gives "" for missing keys instead of throwing, unlike the
						// getString calls in checkQrcodeStatus.
						String quaterCode = os.optString("qrcode", "");
						String settledToMob = os.optString("settledToMob", "");
						String amount = os.optString("Amount", "");
						String settleType = os.optString("Settletype", "");
						String settledTo = os.optString("settledToname", "");
						String loginId = os.optString("loginId", "");
						String settlementType = os.optString("settlementtype", "");

						if (settlementType.equalsIgnoreCase("S")) {
							s_qrCount++;
						} else if (settlementType.equalsIgnoreCase("NS")) {
							notSetteled.add(quaterCode);
						}
					}

				} else {
					internet = "no";
				}

			}catch(Exception e){
				e.printStackTrace();
				error= e.getMessage();
			}

			// valid is never changed here, so the result is always ""; onPostExecute decides the
			// outcome from the task's fields instead.
			return valid;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Not-settled codes win: the stored codes, the scanned bitmaps and the scan flag are
			// cleared before the dialog, which then closes the screen on OK.
			if (!notSetteled.isEmpty()) {
				db.deleteQrcode();
				pd.dismiss();
				Qrcode_Scanning.bitmapList.clear();
				Scancode.isScan="";
				showNotSettledDialogAndFinish(notSetteled, Stockiest_Settel_Voucher.this);
				return;
			}

			if (internet.equals("no")) {
				ShowMessage.showMsg("Please check your Internet Connection ", "Network Problem", c);
				pd.dismiss();

			} else {
				// On success the local data is cleared first. checkQrcodeStatus then runs with the
				// same joined codes, so the screen stays open until that pass finishes.
				if (s_qrCount > 0) {
					db.deleteQrcode();
					Qrcode_Scanning.bitmapList.clear();
					Toast.makeText(c, "QR Codes settled successfully", Toast.LENGTH_LONG).show();
					pd.dismiss();
					Scancode.isScan="";
					new checkQrcodeStatus().execute(qq, stockiestCode);
				} else {
					// The toast includes the raw server response (null if the call threw) to help
					// trace why no code was settled.
					pd.dismiss();
					Toast.makeText(c, "failed: "+error+", "+stockiestError+", " +
							"Response: "+jsonObj, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
