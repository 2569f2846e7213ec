/*
 * Lists daily call reports for the signed-in user and the stockist saved in SharedPreferences, and
 * offers two floating buttons. "New DCR" opens DcrPost, and "Unsynched DCR" opens UnsynchDcr. The
 * list comes from the dcrList AsyncTask, which is started in onCreate and again in onRestart when
 * a connection was found. That task calls RestAPI.GetDailycallReport off the UI thread, parses the
 * reply with JSONParser.parseDcr, and then replaces the table contents with a Dcrtable. Opening
 * DcrPost requires a non-empty dealerCode and, on Android M and later, the CAMERA permission. A
 * missing permission is requested first, and DcrPost is then opened from
 * onRequestPermissionsResult.
 */
package com.eltera.sip;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eltera.data.Dcrlist_fields;
import com.eltera.table.Dcrtable;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;
import com.eltera.widgets.FloatingActionButton.FloatingActionsMenu;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONObject;

public class Dcrlist2 extends AppCompatActivity {
	TableLayout table_dcrlist;
	Boolean isInternetPresent = false;
	String stockistid,stokistlevelid,dealerCode;
	/**
	 * These stay 0 when the matching preference is missing or empty; both are sent to
	 * GetDailycallReport as they are.
	 */
	int stockistidint,stokistlevelidint;
	Context c;
	ProgressDialog pd;
	ConnectionDetector cd;
	SharedPreferences sharedpreferences;
	FloatingActionsMenu fabmenu;
	/**
	 * Request code linking the camera request made by the "New DCR" button to
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CAMERA = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crashlytics is set up before the layout is inflated, so failures from that point on are
		// reported.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.list_dcr2);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("DCR Visits");

		table_dcrlist=(TableLayout)findViewById(R.id.table_dcrlist);
		fabmenu=(FloatingActionsMenu)findViewById(R.id.fab_dcr);
		c=Dcrlist2.this;

		sharedpreferences = getSharedPreferences(
				"MyPrefs", MODE_PRIVATE);
		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
		dealerCode = sharedpreferences.getString("dealerCode", "");

		// Integer.parseInt throws on any non-numeric stored value; only null and empty strings are
		// skipped here.
		if(stockistid!=null && !stockistid.equalsIgnoreCase("")){
			stockistidint= Integer.parseInt(stockistid);
		}
		if(stokistlevelid!=null && !stokistlevelid.equalsIgnoreCase("")){
			stokistlevelidint= Integer.parseInt(stokistlevelid);
		}

		//floating action button to add DCR
		com.eltera.widgets.FloatingActionButton.FloatingActionButton fb = new com.eltera.widgets.FloatingActionButton.FloatingActionButton(this);
		fb.setIcon(R.drawable.icon_new_dcr);
		fb.setTitle("New DCR");
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Without a dealer code no DCR can be placed, so the menu stays open and only a
				// toast is shown.
				if(dealerCode.equals("")){
					Toast.makeText(Dcrlist2.this, "Please Sign In with Dealer to place DCR", Toast.LENGTH_SHORT).show();
				}else{
					// The menu collapses before any new screen or permission prompt appears.
					fabmenu.collapse();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						int cameraPermissionCheck = ContextCompat.checkSelfPermission(Dcrlist2.this, Manifest.permission.CAMERA);

						if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(Dcrlist2.this,
									new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
						} else {
							Intent intent=new Intent(Dcrlist2.this,DcrPost.class);
							startActivity(intent);

						}
					}
					else {
						Intent intent=new Intent(Dcrlist2.this,DcrPost.class);
						startActivity(intent);
					}

				}

			}
		});
		fb.setColorNormal(Color.parseColor("#e75b1e"));
		fabmenu.addButton(fb);

		//floating action button for un sync dcr
		FloatingActionButton fb1 = new FloatingActionButton(this);
		fb1.setIcon(R.drawable.icon_unsync);

		fb1.setTitle("Unsynched DCR");
		fb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fabmenu.collapse();
				Intent intent=new Intent(Dcrlist2.this,UnsynchDcr.class);
				startActivity(intent);


			}
		});
		fb1.setColorNormal(Color.parseColor("#e75b1e"));
		fabmenu.addButton(fb1);

		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once here; the result is kept in isInternetPresent and read
		// again by onRestart.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {

			new dcrList().execute();

		} else {

			Toast.makeText(getApplicationContext(),
					"No internet connection", Toast.LENGTH_SHORT).show();
		}



	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The dealer code is checked again because this callback opens DcrPost without
				// going back through the button's listener.
				if(dealerCode.equals("")){
					Toast.makeText(Dcrlist2.this, "Please Sign In with Dealer to place DCR", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(Dcrlist2.this,DcrPost.class);
					startActivity(intent);
				}
			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("This permission is important to DCR and Loyalty Program").setTitle("Important permission required");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(Dcrlist2.this,
									new String[]{Manifest.permission.CAMERA},
									REQUEST_CAMERA);
						}
					});


					// After a denial the system still offers a rationale, and the camera is asked
					// for again at once; once it stops offering one, the denial stands silently.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							REQUEST_CAMERA);
				}
			}
		}
	}

	/**
	 * onRestart runs when this activity returns from the stopped state, for example after DcrPost
	 * or UnsynchDcr closes, so the list is fetched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		if (isInternetPresent) {

			new dcrList().execute();

		} else {

			Toast.makeText(getApplicationContext(),
					"No internet connection", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * The progress dialog is shown on the UI thread, the network call and parsing run on a worker
	 * thread, and the table is rebuilt back on the UI thread. Each execute needs a new instance,
	 * which is why both callers write new dcrList().
	 */
	private class dcrList extends AsyncTask<Void, JSONObject, ArrayList<Dcrlist_fields>> {
		RestAPI api = new RestAPI(Dcrlist2.this);
		JSONObject obj = null;
		JSONParser jp = new JSONParser();
		/**
		 * The list starts empty, so a request or parse that throws still returns an empty list,
		 * and the table is cleared rather than left untouched.
		 */
		ArrayList<Dcrlist_fields> list = new ArrayList<Dcrlist_fields>();

		@Override
		protected ArrayList<Dcrlist_fields> doInBackground(Void... params) {
			try {
				// LOGINid is read from JSONParser's static field, so it must already be set by
				// sign-in before this list loads.
				obj = api.GetDailycallReport(JSONParser.LOGINid, stockistidint, stokistlevelidint);
				list = jp.parseDcr(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Dcrlist2.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected void onPostExecute(ArrayList<Dcrlist_fields> result) {
			super.onPostExecute(result);

			if (result != null) {
				// Clearing first keeps a reload from stacking a second Dcrtable under the first
				// one.
				table_dcrlist.removeAllViews(); // clear Table before add
				table_dcrlist.addView(new Dcrtable(Dcrlist2.this, result));
				pd.dismiss();
			}
			pd.dismiss();
		}
	}
}
