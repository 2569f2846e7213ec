/*
 * Shows a dashboard whose two tiles both open Qrcode_Scanning, and whose logout icon and back key
 * both ask before returning to MainActivity. The qrcode tile passes Page "1" and the manualEntry
 * tile passes Page "2". Each launch first calls deleteQrcode on the local Dbase. On Android M and
 * later, the Page "1" launch needs the CAMERA permission at runtime. When that permission is
 * missing, the launch is deferred to onRequestPermissionsResult, which repeats the same steps once
 * the user grants it.
 */
package com.eltera.sip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltera.db.Dbase;
import com.eltera.qrcode.Qrcode_Scanning;

/**
 * Holds the Dbase created in onCreate, which the click listeners and the permission callback
 * share.
 */
public class Dashoard_NonReseller extends Activity {
	Dbase db;
	TextView name;
	ImageView logout;
	LinearLayout qrcode,manualEntry;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_nonreseller);

		name = (TextView) findViewById(R.id.tView_loginname);
		logout = (ImageView) findViewById(R.id.tView_logout);
		// Prefixing with an empty string turns a null LOGINNAME into the text "null" rather than
		// passing null to setText.
		name.setText(""+JSONParser.LOGINNAME);

		qrcode = (LinearLayout) findViewById(R.id.linearLayout_targetReport);
		manualEntry = (LinearLayout) findViewById(R.id.linearLayout_grapReport);


			// The database is created before any listener can fire, since all three QR launch
			// paths call deleteQrcode on it.
			db=new Dbase(Dashoard_NonReseller.this);
			qrcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Below Android M, dangerous permissions are granted at install time, so the
					// else branch launches the scanner without checking.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						int cameraPermissionCheck = ContextCompat.checkSelfPermission(Dashoard_NonReseller.this, Manifest.permission.CAMERA);

						if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
							// The request is asynchronous; the scanner starts later from
							// onRequestPermissionsResult when this request code comes back
							// granted.
							ActivityCompat.requestPermissions(Dashoard_NonReseller.this,
									new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
						} else {
							db.deleteQrcode();
							Intent i = new Intent(Dashoard_NonReseller.this, Qrcode_Scanning.class);
							i.putExtra("Page","1");
							startActivity(i);
						}
					}
					else {
						db.deleteQrcode();
						Intent i = new Intent(Dashoard_NonReseller.this, Qrcode_Scanning.class);
						i.putExtra("Page","1");
						startActivity(i);
					}

				}
			});

			manualEntry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					db.deleteQrcode();
					Intent i = new Intent(Dashoard_NonReseller.this, Qrcode_Scanning.class);
					i.putExtra("Page","2");
					startActivity(i);
				}
			});

			logout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertTwoButtons();
				}
			});



	}

	@Override
	public void onBackPressed() {

		// Because super is not called, the back key never closes the dashboard directly; leaving
		// goes only through the logout dialog.
		alertTwoButtons();

		return;
	}

	private void alertTwoButtons() {
		new AlertDialog.Builder(this).setTitle("Logout").setMessage("Do you want to Logout?")
				.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(Dashoard_NonReseller.this, MainActivity.class);
						// CLEAR_TOP with NEW_TASK removes any activities above MainActivity, and
						// finish drops this dashboard, so back cannot return here.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Request code that ties the CAMERA request made in the qrcode listener to its result handler.
	 */
	private static final int REQUEST_CAMERA = 200;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA) {
			// On grant this repeats the qrcode tile's steps, so the scan starts without a second
			// tap.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				db.deleteQrcode();
				Intent i = new Intent(Dashoard_NonReseller.this, Qrcode_Scanning.class);
				i.putExtra("Page","1");
				startActivity(i);

			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("This permission is important to DCR and Loyalty Program").setTitle("Important permission required");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(Dashoard_NonReseller.this,
									new String[]{android.Manifest.permission.CAMERA},
									REQUEST_CAMERA);
						}
					});


					// After a denial the system still offers a rationale, and the permission is
					// asked for again straight away; once it stops offering one, nothing further
					// happens.
					ActivityCompat.requestPermissions(this,
							new String[]{android.Manifest.permission.CAMERA},
							REQUEST_CAMERA);
				}
			}
		}
	}
}
