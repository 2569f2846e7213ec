/*
 * onCreate greets the user, registers the sync account with automatic and periodic sync, and
 * builds the tile grid from three parallel arrays. A tap opens the screen at the same position,
 * with extras for some tiles. The logout icon and the back key both lead to the same confirm
 * dialog, which restarts MainActivity in a cleared task.
 */
package com.eltera.sip;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltera.db.Dbase;
import com.eltera.qrcode.Qrcode_Scanning;
import com.eltera.qrcode.UnsyncQrcode;

/**
 * Home screen for employee (SEMP) logins: the login name, a tile per employee screen and logout.
 * Like Dashboard2SI it registers the sync account, since the employee's offline indents and DCRs
 * are what SyncAdapter uploads.
 */
public class Dashboard_SI extends Activity {

	GridView gridView;
	TextView name;
	ImageView logout;
	Account mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_si);

		name = (TextView) findViewById(R.id.tView_loginname);
		logout = (ImageView) findViewById(R.id.tView_logout);
		// The name comes from the static JSONParser.LOGINNAME, so it must be set before this
		// screen opens.
		name.setText("Hi," + JSONParser.LOGINNAME);

		mAccount = Dashboard2SI.CreateSyncAccount(this);
		ContentResolver.setSyncAutomatically(mAccount, Dashboard2SI.AUTHORITY, true);
		// The period is in seconds, so 60 asks for a sync about once a minute, with empty extras.
		ContentResolver.addPeriodicSync(mAccount, Dashboard2SI.AUTHORITY, new Bundle(), 60);

		// tiles, icons and screens each hold 16 entries and are read at the same grid position. A
		// new tile must go into all three at the same index, and the case numbers below shift with
		// it.
		String[] tiles = {"Sign In", "Sign Out", "Place Indent", "DCR", "Route Details", "Sales Analytics",
				"Reseller Sales", "BO Target", "MMO Report", "Cashback Report", "Fleet Segment", "Mechanics",
				"Change Password", "Loyalty Program", "Unsynced QR Codes", "Today's Indent"};
		int[] icons = {R.drawable.markmyvisit, R.drawable.markmyvisit, R.drawable.invoice_icon, R.drawable.icon_new_dcr,
				R.drawable.update_address, R.drawable.dealer_report_icon, R.drawable.offline_report_icon,
				R.drawable.callreport, R.drawable.scheme, R.drawable.scheme, R.drawable.meeting, R.drawable.callreport,
				R.drawable.ic_visibility_on, R.drawable.camera_icon, R.drawable.icon_unsync, R.drawable.invoice_icon};
		final Class<?>[] screens = {SignInActivity.class, SignInActivity.class, PlaceIndent.class, Dcrlist2.class,
				GotoMap.class, SalesAchievement.class, VarietyReport.class, AchievementsType.class,
				SchemeSettlementReport.class, SchemeSettlementReport.class, Fleet_Segment.class,
				MechanicListActivity.class, ChangePasswordActivity.class, Qrcode_Scanning.class, UnsyncQrcode.class,
				EmployeeIndentReport.class};

		gridView = (GridView) findViewById(R.id.gridlayout);
		gridView.setAdapter(new CustomGridAdapter(Dashboard_SI.this, tiles, icons));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes screens directly, which relies on the adapter
				// showing tiles in array order.
				Intent intent = new Intent(Dashboard_SI.this, screens[position]);
				// Tiles that share a screen are told apart by extras: 0 and 1 open SignInActivity
				// with status IN or OUT, and 8 and 9 open SchemeSettlementReport with type mmo or
				// cashback. Positions without a case get no extras.
				switch (position) {
					case 0:
						intent.putExtra("status", "IN");
						break;
					case 1:
						intent.putExtra("status", "OUT");
						break;
					case 8:
						intent.putExtra("type", "mmo");
						break;
					case 9:
						intent.putExtra("type", "cashback");
						break;
					case 13:
						// A new scan session starts with no coupons held, as on Dashoard_NonReseller.
						new Dbase(Dashboard_SI.this).deleteQrcode();
						// Page "1" is passed here, unlike LoayltyProgram's callers, which pass
						// none.
						intent.putExtra("Page", "1");
						break;
					case 15:
						// The indent of today at the dealer the employee is signed in at (SignInActivity).
						intent.putExtra("dealerCode", getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("dealerCode", ""));
						break;
				}
				startActivity(intent);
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
		// Back does not leave the dashboard straight away; it asks the logout question.
		alertTwoButtons();
	}

	private void alertTwoButtons() {
		new AlertDialog.Builder(this).setTitle("Logout").setMessage("Do you want to Logout?")
				.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Dashboard_SI.this, MainActivity.class);
						// CLEAR_TASK with NEW_TASK drops every activity in the task, so back from
						// the login screen cannot return here or to screens opened from here.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and the dashboard stays.
						dialog.cancel();
					}
				}).show();
	}
}
