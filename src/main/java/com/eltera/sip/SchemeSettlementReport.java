/*
 * Screen that lets the user choose a reseller and a date range, then fetches settled scheme
 * entries from a REST call and shows them as a table. onCreate reads the app type and stockist ids
 * from the "MyPrefs" preferences and wires the date pickers and the reseller autocomplete;
 * choosing a suggestion sets dealerId. The Get Report handler validates the inputs and starts one
 * of two AsyncTasks, chosen by the "type" intent extra. Each task reads the shared fields apptype,
 * dealerId, fDate, tDate and the stockist ints, fills the shared sList, and rebuilds table_scheme;
 * pd is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eltera.AlertHandling.ShowMessage;
import com.eltera.data.SettelementReport;
import com.eltera.db.Dbase;
import com.eltera.table.Scheme_table;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import io.fabric.sdk.android.Fabric;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeSettlementReport extends AppCompatActivity {
	MaterialEditText fromDate, toDate;
	ImageView close;
	Button getReport;
	Calendar newFromDate, newToDate;
	private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
	/**
	 * dateFormatter gives dd-MM-yyyy and dateFormatter_R gives yyyy-MM-dd for app type "R"; the
	 * pickers and the Get Report handler pick the same one by apptype, so the text they write is
	 * the text they parse.
	 */
	private SimpleDateFormat dateFormatter, dateFormatter_R;
	Context c;
	ConnectionDetector cd;
	Boolean isInternet = false;
	ProgressDialog pd;
	SettelementReport settelementReport;
	ArrayList<SettelementReport> sList ;
	RelativeLayout table_scheme;
	MaterialAutoCompleteTextView reseller;
	/**
	 * Scratch values for one JSON row; each task overwrites them row by row, so after a load they
	 * hold only the last row.
	 */
	String Qrcode = "", Settledto_MobNo = "", Amount = "", Settledtype = "", Settledbyname = "", Settledbyid = "";
	/**
	 * A null dealerId means no dealer is chosen, and the Get Report handler refuses to run while
	 * it is null.
	 */
	String Createddate = "", apptype = "", res = "", fDate = "", tDate = "", dealerId;
	SharedPreferences preferences;
	Dbase db;
	Bundle bundle;
	String type="";
	String stockistid, stokistlevelid;
	/**
	 * These stay 0 when the stored id is empty, and 0 is then sent to the report calls.
	 */
	int stockistidint,stokistlevelidint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.scheme_settle_report);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Scheme settled Report");
		// With no extras, type stays "", which selects the non-cashback task.
		bundle=getIntent().getExtras();

		if(bundle != null){

			type=bundle.getString("type");
		}
		c = SchemeSettlementReport.this;
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		dateFormatter_R = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		table_scheme = (RelativeLayout) findViewById(R.id.table_scemelist);
		fromDate = (MaterialEditText) findViewById(R.id.eText_fromdate);
		toDate = (MaterialEditText) findViewById(R.id.eText_todate);
		// The date fields are not focusable, so their text comes only from the picker dialogs'
		// onDateSet.
		fromDate.setFocusable(false);
		toDate.setFocusable(false);
		close = (ImageView) findViewById(R.id.imageView_closeO);
		getReport = (Button) findViewById(R.id.getreport);
		sList = new ArrayList<SettelementReport>();
		db = new Dbase(SchemeSettlementReport.this);
		preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		apptype = preferences.getString("appType", "");

		stockistid = preferences.getString("stockiestid", "");
		stokistlevelid = preferences.getString("stockiestlevelid", "");

		if (stockistid!=null && !stockistid.equalsIgnoreCase("")){
			stockistidint=Integer.parseInt(stockistid);
		}

		if (stokistlevelid!=null && !stokistlevelid.equalsIgnoreCase("")){
			stokistlevelidint=Integer.parseInt(stokistlevelid);
		}


		fromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialogs are built at the end of onCreate, before any click can reach this
				// listener.
				fromDatePickerDialog.show();
			}
		});

		toDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				toDatePickerDialog.show();
			}
		});

		reseller = (MaterialAutoCompleteTextView) findViewById(R.id.autoCompleteTView_dealer);
		reseller.setAdapter(new DealerSearch(c));
		// Suggestions appear from the first typed character.
		reseller.setThreshold(1);

		reseller.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


				String resee = reseller.getText().toString();
				if(!resee.equals("")){
				// A suggestion reads "sapid#name", e.g. "S1#Shop" gives sapid "S1" and dealerName
				// "Shop", and both are used to look up dealerId in the local database.
				String[]parts = resee.split("#");
				String sapid = parts[0];
				String dealerName = parts[1];
				Dbase db = new Dbase(c);
				dealerId = db.GetdealerId1(sapid,dealerName);
					db.getDealer1(sapid, dealerName);

				}
				// Hides the soft keyboard once a suggestion is chosen.
				View v = getCurrentFocus();
				if (v != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		});

		// For app type "R" the dealer is fixed to JSONParser.DealerID and the field is locked.
		// This setText runs before the text watcher is added, so it cannot clear dealerId.
		if (apptype.equals("R")) {
			String desc = db.checkDealerExisting(JSONParser.DealerID);
			dealerId = JSONParser.DealerID;
			reseller.setText(desc);
			reseller.setEnabled(false);
			close.setVisibility(View.INVISIBLE);
		} else {
			reseller.setEnabled(true);
		}
		reseller.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				// Any edit shows the clear icon again.
				close.setVisibility(View.VISIBLE);
				// Typed text names no dealer until a suggestion is picked (onItemClick, which runs
				// after this). The "R" dealer is fixed, also when the screen restores its text.
				if (!apptype.equals("R")) dealerId = null;
			}

		});

		getReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fDate = fromDate.getText().toString();
				tDate = toDate.getText().toString();
				// The days are compared as shown (and sent), which the screen also restores.
				SimpleDateFormat shown = apptype.equals("R") ? dateFormatter_R : dateFormatter;
				// Connectivity is checked again on each click.
				cd = new ConnectionDetector(c);
				isInternet = cd.isConnectingToInternet();
				res = reseller.getText().toString();
				// Earlier results are cleared before validation, so a rejected request also leaves
				// an empty table.
				sList = new ArrayList<SettelementReport>();
				table_scheme.removeAllViews();
				// Only the first failing check is reported, in this order: reseller, from date, to
				// date, date order, network.
				if (res.equals("") || dealerId == null) {
					Toast.makeText(c, "Enter Reseller Name", Toast.LENGTH_SHORT)
							.show();
				} else if (fDate.equals("")) {
					Toast.makeText(c, "Enter From Date ", Toast.LENGTH_SHORT)
							.show();
				} else if (tDate.equals("")) {
					Toast.makeText(c, "Enter To date", Toast.LENGTH_SHORT)
							.show();
				} else if (shown.parse(fDate, new ParsePosition(0)).after(shown.parse(tDate, new ParsePosition(0)))) {
					ShowMessage.showMsg("Please enter the valid From date",
							" Invalid Date", SchemeSettlementReport.this);
				} else if (isInternet) {
					// type is matched ignoring case; any value other than "cashback" runs the
					// standard report.
					if(type.equalsIgnoreCase("cashback")){
						new AsynSchemereportcashback().execute();
					}else{
						new AsynSchemereport().execute();
					}


				} else {
					Toast.makeText(c, "Network error", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Both pickers open on today's date.
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
					                      int monthOfYear, int dayOfMonth) {
						// The picked day keeps the current time of day; the click handler compares
						// the days as shown, without it.
						newFromDate = Calendar.getInstance();
						// Calendar months are zero-based, the same as DatePicker's monthOfYear, so
						// the value passes straight through.
						newFromDate.set(year, monthOfYear, dayOfMonth);
						if (apptype.equals("R")) {

							fromDate.setText(dateFormatter_R
									.format(newFromDate.getTime()));
						} else {

							fromDate.setText(dateFormatter.format(newFromDate
									.getTime()));
						}

					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
				.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
					                      int monthOfYear, int dayOfMonth) {
						newToDate = Calendar.getInstance();
						// Same steps as the from-date picker.
						newToDate.set(year, monthOfYear, dayOfMonth);
						if (apptype.equals("R")) {

							toDate.setText(dateFormatter_R.format(newToDate
									.getTime()));
						} else {

							toDate.setText(dateFormatter.format(newToDate
									.getTime()));
						}


					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
				.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * Clears the reseller text and hides the clear icon. The text watcher clears dealerId.
	 */
	public void onclick(View v){
		reseller.setText("");
		// This must follow setText: setText fires the watcher, which makes the icon visible, and
		// this line then hides it.
		close.setVisibility(View.GONE);
	}

	private void CreateView() {

	}

	/**
	 * Standard report load: onPreExecute and onPostExecute run on the UI thread, and
	 * doInBackground makes the network call off it.
	 */
	public class AsynSchemereport extends AsyncTask<Void, JSONObject, ArrayList<SettelementReport>> {

		RestAPI api = new RestAPI(SchemeSettlementReport.this);
		JSONObject jsonObj = null;
		SimpleDateFormat  oldFormat, newFor = null;
		String newFormat = "", error = "";

		@Override
		protected ArrayList<SettelementReport> doInBackground(Void... voids) {
			try {
				// The activity fields are read when the task runs, so they carry the values set by
				// the last Get Report click.
				jsonObj = api.getLoyalityProgram_Settlement_Report(apptype, dealerId, fDate, tDate,stockistidint,stokistlevelidint);
				// getJSONArray throws when "Value" is missing, and the catch below turns that into
				// an error message.
				JSONArray jsonArray = jsonObj.getJSONArray("Value");
				// The task replaces the activity's sList and returns that same list, which
				// onPostExecute reads through the field.
				sList = new ArrayList<SettelementReport>();

				System.out.println(".....Date..." + newFormat);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each row gets its own SettelementReport; optString yields "" for a missing
					// key.
					settelementReport = new SettelementReport();
					jsonObj = jsonArray.getJSONObject(i);

					Qrcode = jsonObj.optString("Qrcode");
					Settledto_MobNo = jsonObj.optString("Settledto_MobNo");
					Amount = jsonObj.optString("Amount");
					Settledtype = jsonObj.optString("Settledtype");
					Settledbyname = jsonObj.optString("Settledbyname");
					Settledbyid = jsonObj.optString("Settledbyid");

					Createddate = jsonObj.optString("Createddate");

					settelementReport.setQrcode(Qrcode);
					settelementReport.Settledto_MobNo = Settledto_MobNo;
					settelementReport.Amount = Amount;
					settelementReport.Settledtype = Settledtype;
					settelementReport.Settledbyname = Settledbyname;
					settelementReport.Settledbyid = Settledbyid;
					settelementReport.Createddate = Createddate;
					sList.add(settelementReport);
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = String.valueOf(e.getMessage());
			}
			return sList;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SchemeSettlementReport.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();

		}


		@Override
		protected void onPostExecute(ArrayList<SettelementReport> list) {
			// On success an empty list still rebuilds the table with an empty Scheme_table, after
			// the "No Data Found" toast.
			if (!error.equals("")) {
				Toast.makeText(c, "Error " + " >> " + error, Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else if (sList.isEmpty()) {
				Toast.makeText(c, "No Data Found", Toast.LENGTH_SHORT).show();
				table_scheme.removeAllViews();
				table_scheme.addView(new Scheme_table(
						SchemeSettlementReport.this, sList));
				pd.dismiss();

			} else {
				table_scheme.removeAllViews();
				table_scheme.addView(new Scheme_table(
						SchemeSettlementReport.this, sList));
				pd.dismiss();
			}
		}
	}


	/**
	 * Cashback report load; it works the same as AsynSchemereport except for the endpoint it
	 * calls.
	 */
	public class AsynSchemereportcashback extends AsyncTask<Void, JSONObject, ArrayList<SettelementReport>> {

		RestAPI api = new RestAPI(SchemeSettlementReport.this);
		JSONObject jsonObj = null;
		SimpleDateFormat  oldFormat, newFor = null;
		String newFormat = "", error = "";

		@Override
		protected ArrayList<SettelementReport> doInBackground(Void... voids) {
			try {
				// The same arguments as the standard report, sent to the cashback endpoint.
				jsonObj = api.getLoyalityProgram_Settlement_ReportCashback(apptype, dealerId, fDate, tDate,stockistidint,stokistlevelidint);
				JSONArray jsonArray = jsonObj.getJSONArray("Value");
				sList = new ArrayList<SettelementReport>();

				System.out.println(".....Date..." + newFormat);
				for (int i = 0; i < jsonArray.length(); i++) {
					settelementReport = new SettelementReport();
					jsonObj = jsonArray.getJSONObject(i);

					Qrcode = jsonObj.optString("Qrcode");
					Settledto_MobNo = jsonObj.optString("Settledto_MobNo");
					Amount = jsonObj.optString("Amount");
					Settledtype = jsonObj.optString("Settledtype");
					Settledbyname = jsonObj.optString("Settledbyname");
					Settledbyid = jsonObj.optString("Settledbyid");

					Createddate = jsonObj.optString("Createddate");

					settelementReport.setQrcode(Qrcode);
					settelementReport.Settledto_MobNo = Settledto_MobNo;
					settelementReport.Amount = Amount;
					settelementReport.Settledtype = Settledtype;
					settelementReport.Settledbyname = Settledbyname;
					settelementReport.Settledbyid = Settledbyid;
					settelementReport.Createddate = Createddate;
					sList.add(settelementReport);
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = String.valueOf(e.getMessage());
			}
			return sList;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SchemeSettlementReport.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();

		}


		@Override
		protected void onPostExecute(ArrayList<SettelementReport> list) {
			// Same three outcomes as the standard task: error toast, empty table with a toast, or
			// filled table; pd is dismissed in each.
			if (!error.equals("")) {
				Toast.makeText(c, "Error " + " >> " + error, Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else if (sList.isEmpty()) {
				Toast.makeText(c, "No Data Found", Toast.LENGTH_SHORT).show();
				table_scheme.removeAllViews();
				table_scheme.addView(new Scheme_table(
						SchemeSettlementReport.this, sList));
				pd.dismiss();

			} else {
				table_scheme.removeAllViews();
				table_scheme.addView(new Scheme_table(
						SchemeSettlementReport.this, sList));
				pd.dismiss();
			}
		}
	}
}
