/*
 * Validates a scanned QR code against the REST service and, when the reply holds a value, shows
 * the code and amount and may offer a settle button that forwards both to a settlement screen.
 * onCreate reads the QR code from the launching intent and the user's app type, login, city and
 * pincode from the MyPrefs preferences. If a connection is reported, it runs
 * AsyncQrCodeValidation, which calls the service off the UI thread. That task's onPostExecute
 * picks a toast from the returned Value string, decides whether to fill the text views and decides
 * whether settle becomes visible.
 */
package com.eltera.qrcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;

import org.json.JSONObject;

public class QrcodeDetails extends Activity {
	Button settle, rescan;
	TextView coupon_name, c_amount, s_name, ss_name;

	SharedPreferences sharedpreferences;
	ConnectionDetector connectionDetector;
	Bundle intentExtras;
	TelephonyManager tel;
	/**
	 * amount stays empty until a validation succeeds, and onResume checks it to decide whether to
	 * clear the text views.
	 */
	String qrCode = "", amount = "", apptype = "", imeiNo = "",
			validatorName = "", validateBy = "", pincode = "", city = "",
			deviceName = "";
	int stockiestId = 0;
	Boolean isInternetPresent = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the foreground. The fields are blank until a
		// validation result fills them, and keep that result when the user comes back.
		if (amount.isEmpty()) {
			coupon_name.setText("");
			c_amount.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_details);

		settle = (Button) findViewById(R.id.btn_settle);
		rescan = (Button) findViewById(R.id.btn_rescan);

		coupon_name = (TextView) findViewById(R.id.qrCode);
		c_amount = (TextView) findViewById(R.id.amount);
		try {
			tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// If getDeviceId returns null, the toString call throws and control passes to the
			// catch block.
			imeiNo = tel.getDeviceId().toString();
		} catch (Exception e) {
			// Fall back to the hardware serial when the device id is unavailable
			imeiNo = Build.SERIAL;
		}

		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		apptype = sharedpreferences.getString("appType", "");
		validatorName = sharedpreferences.getString("appLoginName", "");
		validateBy = sharedpreferences.getString("apploginid", "");
		city = sharedpreferences.getString("city", "");
		pincode = sharedpreferences.getString("pincode", "");
		connectionDetector = new ConnectionDetector(QrcodeDetails.this);
		isInternetPresent = connectionDetector.isConnectingToInternet();
		intentExtras = getIntent().getExtras();

		// getExtras returns null when the intent has no extras, so this screen must be started
		// with a QrCode extra.
		qrCode = intentExtras.getString("QrCode");
		// Settle stays hidden until onPostExecute accepts a value, so an offline or failed check
		// never shows it.
		settle.setVisibility(View.GONE);

		if (isInternetPresent) {
			new AsyncQrCodeValidation().execute();
		} else {
			Toast.makeText(QrcodeDetails.this, "No internet ReScan Again !!",
					Toast.LENGTH_SHORT).show();
			settle.setVisibility(View.GONE);
		}

		settle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The amount is read back from the text view that onPostExecute filled, so it is
				// the service's Value string.
				String camount = c_amount.getText().toString();
				// SEMP users go to the stockist settlement screen and every other app type goes to
				// SettleVoucher, both with the same QrCode and Amount extras.
				if (apptype.equals("SEMP")) {
					Intent i = new Intent(QrcodeDetails.this,
							Stockiest_Settel_Voucher.class);
					i.putExtra("QrCode", qrCode);
					i.putExtra("Amount", camount);
					startActivity(i);

				} else {
					Intent intent = new Intent(QrcodeDetails.this,
							SettleVoucher.class);
					intent.putExtra("QrCode", qrCode);
					intent.putExtra("Amount", camount);
					startActivity(intent);
				}
			}
		});

		rescan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(QrcodeDetails.this, Scancode.class);
				startActivity(i);
				// finish removes this screen from the back stack, so Back from the scanner does
				// not return to an old result.
				finish();
			}
		});
	}

	public class AsyncQrCodeValidation extends
			AsyncTask<String, JSONObject, String> {
		ProgressDialog progressDialog;
		/**
		 * valid starts as "false", so an exception before the response is read leaves a value that
		 * onPostExecute treats as a failure.
		 */
		String valid = "false", e = "", p, u;
		String deviceModel = Build.MODEL + "-" + Build.DEVICE;
		JSONObject jsonObj = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(QrcodeDetails.this);
			progressDialog.setMessage("Loading... please wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			// The dialog cannot be dismissed by the user and stays up until onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			RestAPI restApi = new RestAPI(QrcodeDetails.this);
			try {
				jsonObj =
				restApi.IOC_QRcodeValidation(qrCode, validatorName, validateBy, "", city, pincode, deviceModel, imeiNo, apptype,"5550100001","5550100002");

				// Value serves as a status word and, when it passes both failure checks, as the
				// amount that is shown.
				valid = jsonObj.getString("Value");

			} catch (Exception t) {
				t.printStackTrace();
				e = t.getMessage().toString();
			}
			return valid;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The checks run in order: "Invalid" in any letter case means already settled, and any
			// value containing "false" shows the raw response. Anything else becomes the amount,
			// so a Value of "250" fails both checks and is shown as 250.
			if (valid.equalsIgnoreCase("Invalid")) {
				Toast.makeText(QrcodeDetails.this,
						"Voucher has been settled already !!!!",
						Toast.LENGTH_SHORT).show();

				settle.setVisibility(View.GONE);
			} else if(valid.contains("false")){
				// jsonObj is still null when the call threw, so string concatenation makes this
				// toast read "!!!!null".
				Toast.makeText(QrcodeDetails.this,
						"!!!!" + jsonObj,
						Toast.LENGTH_SHORT).show();

				settle.setVisibility(View.GONE);
				
			}else {
				if (!valid.equalsIgnoreCase("Invalid")) {
					// Storing the amount lets onResume keep the filled fields when the user
					// returns from the settle screen.
					amount = valid;
					// Only SEMP and R users get the settle button; NR users see the code and amount
					// without it, and other app types leave the screen unchanged.
					if (apptype.equals("SEMP") || apptype.equals("R")) {
						settle.setVisibility(View.VISIBLE);
						coupon_name.setText(qrCode);
						c_amount.setText(valid);
						Toast.makeText(QrcodeDetails.this, "Valid QrCode!!!!",
								Toast.LENGTH_SHORT).show();
					} else if (apptype.equals("NR")) {
						settle.setVisibility(View.GONE);
						coupon_name.setText(qrCode);
						c_amount.setText(valid);
						Toast.makeText(QrcodeDetails.this, "Valid QrCode!!!!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							QrcodeDetails.this,
							"Something Went Wrong... ReScan !!" + e,
							Toast.LENGTH_SHORT).show();
					settle.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Reads a Value status in the background and maps it to a toast: S means settled, NS means
	 * already settled, and anything else means an error.
	 */
	public class AsyncQrCodeSettlement extends
			AsyncTask<String, JSONObject, String> {
		ProgressDialog progressDialog;
		String valid = "false", e = "", p, u;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(QrcodeDetails.this);
			progressDialog.setMessage("Loading... please wait");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jObj = null;
			new RestAPI(QrcodeDetails.this);
			try {
				valid = jObj.getString("Value");
			} catch (Exception t) {
				t.printStackTrace();
				e = t.getMessage().toString();
			}
			return valid;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (valid.equalsIgnoreCase("NS")) {
				Toast.makeText(QrcodeDetails.this,
						"Qr Code Already Settled",
						Toast.LENGTH_SHORT).show();
			} else if (valid.equalsIgnoreCase("S")) {
				Toast.makeText(QrcodeDetails.this, "Qr Code Settled",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						QrcodeDetails.this,
						"Something Went Wrong  !!" + e,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
