/*
 * Checks a server for the newest APK in the background, then either offers an update dialog or
 * restarts MainActivity. CheckForUpdate fetches the version list through RestAPI and stores the
 * version and download path in the static fields serverVersionName and apkPath. It then compares
 * that version with the installed versionName. The dialog buttons later read apkPath to start
 * SoftwareUpdateService. Helper methods also delete app data directories recursively.
 */
package com.eltera.utility;

import android.accounts.AccountManagerCallback;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.eltera.db.Dbase;
import com.eltera.sip.MainActivity;
import com.eltera.sip.RestAPI;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApkVersionCheck {

	public final static int NO_UPDATE_REQUIRED = 0;
	public final static int UPDATE_REQUIRED = 1;
	public final static int MAJOR_UPDATE_REQUIRED = 2;

	/**
	 * These are static so the values found by CheckForUpdate stay visible to the dialog callbacks
	 * that run later; they hold the last values written.
	 */
	public static String serverVersionName = "";
	public static String apkPath = "";

	public static class CheckForUpdate extends AsyncTask<String, Boolean, Boolean> {
		Context mContext;
		int result = 0;
		boolean checkforupdate = false;
		AlertDialog.Builder dialog = null;

		public CheckForUpdate(Context mContext) {
			this.mContext = mContext;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new AlertDialog.Builder(mContext);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... apks) {
			RestAPI api = new RestAPI(mContext);
			new Dbase(mContext);

			try {
				JSONObject jobj = api.GetLatestApkDetails();
				JSONArray jar = jobj.getJSONArray("Value");
				// Each element overwrites both statics, so only the last entry of "Value" is kept.
				for (int i = 0; i < jar.length(); i++) {
					JSONObject newersql = jar.getJSONObject(i);
					serverVersionName = newersql.getString("Version");
					apkPath = newersql.getString("Path");
				}

				PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				String currentVersionName = packageInfo.versionName;

				// The comparison is plain string equality. Installed "1.2" against server "1.3"
				// sets UPDATE_REQUIRED, while an empty server version or an exact match returns
				// false. Any difference, including an older server version, counts as an update.
				if (serverVersionName.equals("")) {
					return false;
				} else if (currentVersionName.equals(serverVersionName)) {
					return false;
				} else {
					result = UPDATE_REQUIRED;
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.setCancelable(true);
			}
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			try {
				if (dialog != null) {
					dialog.setCancelable(true);
				}

				// success is true only after doInBackground sets result to UPDATE_REQUIRED, so the
				// upgrade dialog is the branch that runs.
				if (success) {
					if (result == NO_UPDATE_REQUIRED) {
						showNoUpdateDialog(mContext);
					} else if (result == MAJOR_UPDATE_REQUIRED) {
						showReinstallDialog(mContext);
					} else if (result == UPDATE_REQUIRED) {
						showUpgradeDialog(mContext);
					}
				} else {
					SharedPreferences Pref = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
					Pref.getString("appType", "");

					Intent intent = new Intent(mContext, MainActivity.class);
					// NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task and
					// clears the existing one. NEW_TASK is also needed when mContext is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public static void showNoUpdateDialog(final Context context) {
		AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
		confirmationDialog.setTitle("Upgrade Check");
		// Shown when no update is required; its positive button downloads and installs apkPath
		// again.
		confirmationDialog.setMessage("Software is up to date. Do you wish to reinstall anyway?").setCancelable(false)
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

						SoftwareUpdateService sus = new SoftwareUpdateService(context);
						sus.execute(apkPath);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

					}
				});
		final AlertDialog alert = confirmationDialog.create();
		alert.show();
	}

	public static void showReinstallDialog(final Context context) {
		AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
		confirmationDialog.setTitle("Upgrade Check");
		// Back or an outside touch cannot dismiss it, so the user must pick Reinstall or Cancel.
		// Reinstall calls DeleteAllData before starting the download.
		confirmationDialog.setMessage("There is a Major Update. All data will be cleared.Do you wish to update now?")
				.setCancelable(false).setPositiveButton("Reinstall", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

						DeleteAllData(context, null);

						dialog.cancel();

						SoftwareUpdateService sus = new SoftwareUpdateService(
								context);
						sus.execute(apkPath);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

					}
				});
		final AlertDialog alert = confirmationDialog.create();
		alert.show();
	}

	public static void DeleteAllData(Context context, final AccountManagerCallback<Boolean> logSipBreak) {
		
	}

	@SuppressWarnings("deprecation")
	public static void clearApplicationData(Context context) {
		File cache = context.getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir(new File(appDir, s));

				}
			}
		}
	}

	/**
	 * Works depth-first: a directory's children are deleted before the directory itself. The first
	 * child that fails to delete stops the walk and returns false, leaving the rest in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Reached for plain files and for directories whose children are already gone. File.delete
		// fails on a non-empty directory, which is why children go first.
		return dir.delete();
	}

	public static void showUpgradeDialog(final Context context) {
		AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context);
		confirmationDialog.setTitle("Upgrade Check");
		// Unlike the other two dialogs this one can be cancelled. Its Cancel button restarts
		// MainActivity, so the app carries on with the installed version.
		confirmationDialog.setMessage("There is an update. Do you wish to install it now?").setCancelable(true)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

						SoftwareUpdateService sus = new SoftwareUpdateService(
								context);
						sus.execute(apkPath);

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();


						Intent intent = new Intent(context, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(intent);
					}
				});
		final AlertDialog alert = confirmationDialog.create();
		alert.show();
	}

	public static String ExternalDirectory = "";
}
