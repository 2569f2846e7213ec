/*
 * Builds the reseller dashboard. onCreate registers a sync account and a periodic sync, and reads
 * the stockist id and level from the "MyPrefs" preferences into int fields. It then compares local
 * dealer and item counts with stored counts to decide whether AsynDealername and AsynIndent
 * download fresh lists. It also wires five tiles to order and report screens and draws a
 * twelve-bar chart of zero values. Both download tasks read those int fields, so onCreate parses
 * them before starting either task. Each task collects rows in the background and writes them into
 * Dbase tables on the UI thread only after a successful fetch.
 */
package com.eltera.sip;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.eltera.data.Dealername;
import com.eltera.data.Indent;
import com.eltera.db.Dbase;
import com.eltera.qrcode.Scancode;
import com.eltera.qrcode.UnsyncQrcode;
import com.eltera.utility.ConnectionDetector;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard2SI extends AppCompatActivity {


	/*********** Sync adapter ************/
	// Constants
	// The authority for the sync adapter's content provider
	public static final String AUTHORITY = "com.sfa.android.datasync.provider";
	// An account type, in the form of a domain name
	public static final String ACCOUNT_TYPE = "eltera.com";
	// The account name
	public static final String ACCOUNT = "sync@example.com";
	// Instance fields
	Account mAccount;
	// A content resolver for accessing the provider
	ContentResolver mResolver;
	/**
	 * Set by CreateSyncAccount to the result of addAccountExplicitly: true when the account was
	 * newly added, false when it already existed or was not added.
	 */
	public static boolean accountCreated;
	/************************/

	LinearLayout l1;
	LinearLayout l2;
	LinearLayout l3;
	LinearLayout l4;
	LinearLayout layout_cashbackreport;
	LinearLayout l5;
	LinearLayout l7;
	TextView name, stickistname;
	Dbase db;
	SharedPreferences sharedpreferences;
	String stockistid;
	String stokistlevelid;
	/**
	 * Parsed from the preference strings in onCreate and sent to RestAPI by both download tasks;
	 * each stays 0 when its preference is missing or empty.
	 */
	int stockistidint, stokistlevelidint;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Filled by AsynIndent's background loop and read again in its onPostExecute.
	 */
	ArrayList<Indent> indentvalues = new ArrayList<Indent>();
	/**
	 * Filled by AsynDealername's background loop and written to the dealer table in its
	 * onPostExecute.
	 */
	ArrayList<Dealername> dealervalues = new ArrayList<Dealername>();
	
	private BarChart mChart;
	protected Typeface mTfRegular;
	protected Typeface mTfLight;
	/**
	 * Matched in onRequestPermissionsResult; the rationale dialog re-requests with this same code,
	 * so the new answer comes back to the same case.
	 */
	private static final int REQUEST_CAMERA = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crashlytics is started through Fabric before anything else in onCreate runs.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.dashboard_reseller);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar only returns the toolbar's bar because setSupportActionBar ran on
		// the line above.
		getSupportActionBar().setTitle("Dashboard");

		mChart = (BarChart) findViewById(R.id.chart);

		// createFromAsset throws when the font file is missing from assets; mTfLight is used later
		// for the chart's value text.
		mTfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

		/************************ Sync Code **************************************/

		mAccount = CreateSyncAccount(this);

		mResolver = getContentResolver();

		Bundle extras = new Bundle();

		// Turn on expedited mode
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

		// Turn on automatic syncing
		ContentResolver.setSyncAutomatically(mAccount, AUTHORITY, true);

		Bundle settingsBundle = new Bundle();
		// Any exception from addPeriodicSync is swallowed, so the dashboard still opens; the
		// periodic sync is then simply not scheduled.
		try {
			// Add a periodic sync, set to one minute (60 seconds).
			ContentResolver.addPeriodicSync(mAccount, AUTHORITY, settingsBundle, 60);
		} catch (Exception e) {
			e.getMessage();
		}
		/*********************************************************************************/

		l1 = (LinearLayout) findViewById(R.id.layout_order);
		l2 = (LinearLayout) findViewById(R.id.layout_pendingorder);
		l3 = (LinearLayout) findViewById(R.id.layout_consolidated);
		l4 = (LinearLayout) findViewById(R.id.layout_voucher);
		layout_cashbackreport = (LinearLayout) findViewById(R.id.layout_cashbackreport);

		stickistname = (TextView) findViewById(R.id.stkist_name);
		name = (TextView) findViewById(R.id.textView_name);
		// Greeting and stockist name come from static JSONParser fields filled before this screen
		// opens; an unset login name shows as "Hi,null" through string concatenation.
		name.setText("Hi," + JSONParser.LOGINNAME);
		stickistname.setText(JSONParser.stockiestName);

		db = new Dbase(Dashboard2SI.this);
		// The same private "MyPrefs" file is read by Dashboard_Officials for "appUser".
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
		// "dcount" is the dealer count saved earlier, "" if never saved; getDealerCount returns
		// the local count as text, and the two are compared as strings below.
		String dcount = sharedpreferences.getString("dcount", "");
		String dcount1 = db.getDealerCount();

		// Connectivity is sampled once here; only the camera permission result reads it, so it
		// reflects the state at creation, not at grant time.
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		// Only null and empty are skipped, leaving the int at 0; any other text goes to parseInt,
		// which throws NumberFormatException if it is not a number.
		if ((stockistid != null) && (!stockistid.equalsIgnoreCase(""))) {
			stockistidint = Integer.parseInt(stockistid);
		}
		if ((stokistlevelid != null) && (!stokistlevelid.equalsIgnoreCase(""))) {
			stokistlevelidint = Integer.parseInt(stokistlevelid);
		}
		// Dealer reload rules. A database count of "0" always reloads. A count of "1" always
		// reloads. Any other count reloads only when it differs from the "dcount" preference. A
		// reload replaces the stored dealers only once the download succeeded. In the last two
		// cases, stored offline QR codes block the reload and open UnsyncQrcode instead.
		// A reload of a stored dealer list reloads the items too, as the whole database did.
		boolean reload = false;
		if (dcount1.equals("0")) {
			// This branch never sets reload, so with an empty dealer table the items reload only
			// under their own count rule.
			new AsynDealername().execute();
		} else if (dcount1.equals("1")) {
			String existingDealer = db.checkDealerExisting(JSONParser.DealerID);
			// When UnsyncQrcode opens, this dashboard stays below it on the back stack and reload
			// stays false.
			if (db.getOfflineQrCode().size() != 0) {
				Toast.makeText(getApplicationContext(), "Sync QR code  first", Toast.LENGTH_LONG).show();
				startActivity(new Intent(Dashboard2SI.this, UnsyncQrcode.class));
			} else {
				if (existingDealer.equals("")) {
					reload = true;
					new AsynDealername().execute();
				} else {
					reload = true;
					new AsynDealername().execute();
				}
			}
		} else if (!(dcount.equals(dcount1))) {
			// Example: with "dcount" "12" and a local count of "13", the strings differ; with no
			// offline QR codes the dealers reload and reload becomes true, which forces the items
			// too.
			if (db.getOfflineQrCode().size() != 0) {
				Toast.makeText(getApplicationContext(), "Sync QR code  first", Toast.LENGTH_LONG).show();
				startActivity(new Intent(Dashboard2SI.this, UnsyncQrcode.class));
			} else {
				reload = true;
				new AsynDealername().execute();
			}
		}
		String icount = sharedpreferences.getString("icount", "");
		String icount1 = db.getItemCount();
		// Items reload with a dealer reload, and when the local count is "0" or differs from the
		// "icount" preference. Counts are compared as strings, so "5" and "05" count as different.
		if (icount1.equals("0") || reload) {
			// execute runs on AsyncTask's serial executor, so this item download starts only after
			// a dealer download started above has finished.
			new AsynIndent().execute();
		} else if (!(icount.equals(icount1))) {
			new AsynIndent().execute();
		}

		l1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Dashboard2SI.this, PlaceIndent2.class);
				startActivity(i);

			}
		});
		l2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Dashboard2SI.this, PendingIndent.class);
				startActivity(i);
			}
		});
		l3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i2 = new Intent(Dashboard2SI.this, IndentMonth.class);
				// The reseller's own dealer, the one AsynDealername fetches by this id.
				i2.putExtra("dealerCode", JSONParser.DealerID);
				startActivity(i2);

			}
		});
		l4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i2 = new Intent(Dashboard2SI.this, SchemeSettlementResellerReport.class);
				// The same report screen serves two tiles; the "type" extra is "mmo" here and
				// "cashback" for the cashback tile.
				i2.putExtra("type", "mmo");
				startActivity(i2);
			}
		});

		layout_cashbackreport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent i2 = new Intent(Dashboard2SI.this, SchemeSettlementResellerReport.class);
				i2.putExtra("type", "cashback");
				startActivity(i2);
			}
		});

		ArrayList<BarEntry> group1 = new ArrayList<BarEntry>();
		group1.add(new BarEntry(8f, 0));
		group1.add(new BarEntry(2f, 1));
		group1.add(new BarEntry(5f, 2));
		group1.add(new BarEntry(20f, 3));
		group1.add(new BarEntry(15f, 4));
		group1.add(new BarEntry(19f, 5));

		ArrayList<BarEntry> group2 = new ArrayList<BarEntry>();
		group2.add(new BarEntry(6f, 0));
		group2.add(new BarEntry(10f, 1));
		group2.add(new BarEntry(5f, 2));
		group2.add(new BarEntry(25f, 3));
		group2.add(new BarEntry(4f, 4));
		group2.add(new BarEntry(17f, 5));

		BarDataSet barDataSet1 = new BarDataSet(group1, "Bar Group 1");
		BarDataSet barDataSet2 = new BarDataSet(group2, "Bar Group 2");

		ArrayList<String> labels = new ArrayList<String>();
		labels.add("Jan");
		labels.add("Feb");
		labels.add("Mar");
		labels.add("Apr");
		labels.add("May");
		labels.add("Jun");
		labels.add("Jul");
		labels.add("Aug");
		labels.add("Sep");
		labels.add("Oct");
		labels.add("Nov");
		labels.add("Dec");

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(barDataSet1);

		// Twelve entries at x 0 to 11, each with value 0 and the month label list attached as its
		// data object, so the chart shows twelve empty bars.
		List<BarEntry> entries = new ArrayList<BarEntry>();
		int count = 12;

		for (int i = 0; i < count; i++) {
			float val = 0;
			entries.add(new BarEntry(i, val, labels));
		}
		BarDataSet set1 = new BarDataSet(entries, "Coupons Settled");

		// Eight colours for twelve bars: the chart picks colours by index modulo the list size, so
		// the bar at x 9 gets the second colour again.
		set1.setColors(Color.parseColor("#ee7087"), Color.parseColor("#ed6171"), Color.parseColor("#ed5b61"), Color.parseColor("#ed5754"), Color.parseColor("#ea594f"), Color.parseColor("#eb7f77"), Color.parseColor("#e07257"), Color.parseColor("#ed5b61"));

		BarData data = new BarData(set1);
		data.setValueTextSize(10f);
		// With entries one x unit apart, a width of 0.9 leaves a 0.1 gap between neighbouring
		// bars.
		data.setBarWidth(0.9f); // set custom bar width
		data.setValueTypeface(mTfLight);
		mChart.setData(data);
		// Clears any highlight before invalidate forces a redraw with the new data.
		mChart.highlightValues(null);
		mChart.invalidate();

	}

	/**
	 * Loads the main indent number and the sub-indent counter into JSONParser's static fields,
	 * then opens PlaceIndent2 whether or not the fetch succeeded.
	 */
	public class GetIndentNObydealer extends AsyncTask<Void, Void, Void> {

		RestAPI api = new RestAPI(Dashboard2SI.this);
		private ProgressDialog pd;

		@Override
		protected Void doInBackground(Void... params) {

			try {

				JSONObject jsonObj = api.GetIndentNo();
				JSONArray jarr = jsonObj.getJSONArray("Value");

				// Every element overwrites the same static fields, so the last array element wins;
				// an empty array leaves them unchanged.
				for (int i = 0; i < jarr.length(); i++) {
					jsonObj = jarr.getJSONObject(i);

					JSONParser.MainIndent = jsonObj.getString("MainIndent");
					// subIndent arrives as text; non-numeric text throws, the catch prints it, and
					// MainIndent keeps the value already set from this element.
					JSONParser.subIndent = Integer.parseInt(jsonObj.getString("subIndent"));

				}
			}
			catch (Exception ex) {
				ex.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Dashboard2SI.this);
			pd.setMessage("Loading Dealer... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			// Cancelling only closes the dialog; the task keeps running and onPostExecute still
			// opens PlaceIndent2.
			pd.setCancelable(true);

		}

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();

			// Reached after failures too, because doInBackground returns null on every path.
			Intent intent = new Intent(Dashboard2SI.this, PlaceIndent2.class);
			startActivity(intent);
		}

	}

	/**
	 * Fetches dealers for JSONParser.DealerID plus the stockist id and level, then stores them in
	 * place of the stored ones on the UI thread. The result is null when the download failed;
	 * errors are printed, and the stored dealers are kept.
	 */
	public class AsynDealername extends AsyncTask<Void, JSONObject, ArrayList<String>> {
		RestAPI api = new RestAPI(Dashboard2SI.this);
		private ProgressDialog pd;

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			try {
				// DealerID must be numeric text. Otherwise parseInt throws, nothing is fetched,
				// and the stored dealers are kept.
				int dealerid = Integer.parseInt(JSONParser.DealerID);
				// The stockist id and level are read from the activity fields on the background
				// thread; onCreate assigns them before execute.
				JSONObject jsonObj = api.GetDealerNamebyId(dealerid,  stockistidint, stokistlevelidint);

				JSONArray jarr = jsonObj.getJSONArray("Value");

				for (int i = 0; i < jarr.length(); i++) {

					Dealername di = new Dealername();
					JSONObject jobj = jarr.getJSONObject(i);
					// optString returns "" for a missing key, so absent fields become empty
					// strings instead of aborting the loop.
					di.setDealerid(jobj.optString("dealerid"));
					di.setDealercode(jobj.optString("dealercode"));
					di.setDealername(jobj.optString("dealername"));
					di.setCperson(jobj.optString("contact_person"));
					di.setCno(jobj.optString("phone_number"));
					dealervalues.add(di);
				}

			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// An empty non-null list marks success; onPostExecute checks only for null.
			return new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Dashboard2SI.this);
			pd.setMessage("Loading dealer 2 ... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result != null) {
				// Truncating first leaves the table holding only dealervalues; both calls run on
				// the UI thread after the download.
				db.truncateDealer();
				db.addDealer(dealervalues);
			}

		}
	}

	public class AsynIndent extends AsyncTask<Void, JSONObject, ArrayList<Indent>> {

		RestAPI api = new RestAPI(Dashboard2SI.this);
		private ProgressDialog pd;
		JSONObject job = null;

		@Override
		protected ArrayList<Indent> doInBackground(Void... params) {
			try {

				// Items are fetched by stockist id and level only; JSONParser.DealerID plays no
				// part here.
				job = api.GetIndent(stockistidint, stokistlevelidint);
				JSONArray jarr = job.getJSONArray("Value");

				for (int i = 0; i < jarr.length(); i++) {

					Indent indent = new Indent();
					JSONObject jsonObj = jarr.getJSONObject(i);
					indent.setId(jsonObj.optString("id"));
					indent.setItemname(jsonObj.optString("Itemname"));
					// The key is read exactly as "IitemCode"; a response without that key gives an
					// empty item code through optString.
					indent.setItemcode(jsonObj.optString("IitemCode"));
					indent.setVariant(jsonObj.optString("Variant"));

					indentvalues.add(indent);
				}

			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// The returned list is indentvalues itself, so onPostExecute writes the same rows
			// whether it reads result or the field.
			return indentvalues;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(Dashboard2SI.this);
			pd.setMessage("Loading Item ... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(true);
		}

		@Override
		protected void onPostExecute(ArrayList<Indent> result) {
			super.onPostExecute(result);
			pd.dismiss();
			// The table is truncated before addIndent, so it ends up holding only this fetch. A
			// failed fetch (null) keeps the stored items.
			if (result != null) {
				db.truncateItem();
				db.addIndent(indentvalues);
			}

		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			// Only the first result is read, since the re-request in the dialog below asks for
			// CAMERA alone.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Scancode opens only when a connection was present at onCreate; otherwise a toast
				// is shown and nothing opens.
				if (isInternetPresent) {
					startActivity(new Intent(Dashboard2SI.this, Scancode.class));
				} else {

					Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
				}
			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// After "don't ask again" this returns false and the denial ends silently;
				// otherwise OK re-requests and the answer returns to this method.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Dashboard2SI.this, Manifest.permission.CAMERA)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("This permission is important to DCR and Loyalty Program").setTitle("Important permission required");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							ActivityCompat.requestPermissions(Dashboard2SI.this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
						}
					});
					builder.show();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the dashboard directly; it always asks for logout confirmation first.
		alertTwoButtons();
	}

	/**
	 * Create a new dummy account for the sync adapter.
	 *
	 * @param context The application context
	 */
	public static Account CreateSyncAccount(Context context) {

		// Create the account type and default account

		Account newAccount = new Account(ACCOUNT, ACCOUNT_TYPE);

		// Get an instance of the Android account manager

		AccountManager accountManager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

		// The addAccountExplicitly method is thread-safe.

		// This means you don't need to check beforehand if the account exists.

		accountCreated = accountManager.addAccountExplicitly(newAccount, null, null);
		// The Account is returned even when addAccountExplicitly returned false, so callers get an
		// account with the same name and type for an existing account.
		return newAccount;
	}

	/**
	 * Logout starts MainActivity with NEW_TASK and CLEAR_TASK, which clears every activity in the
	 * task; finish() also ends this one. Cancel closes the dialog and leaves the dashboard
	 * unchanged.
	 */
	private void alertTwoButtons() {
		new AlertDialog.Builder(Dashboard2SI.this).setTitle("Logout").setMessage("Do you want to Logout?").setPositiveButton("Logout", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent i = new Intent(Dashboard2SI.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();

			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		}).show();

	}

}
