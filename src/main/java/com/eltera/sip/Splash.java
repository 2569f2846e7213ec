/*
 * Shows a splash layout for three seconds, then either checks the server's app version or goes
 * straight to MainActivity when there is no connection. AsyncversionCheck fetches the version off
 * the main thread, and its onPostExecute either shows an update prompt or opens MainActivity.
 * Connectivity is sampled once in onCreate and read later by the delayed runnable and the
 * background task.
 */
package com.eltera.sip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.eltera.utility.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {

    private static int SPLASH_TIME_OUT = 3000;
    public static int logincheck = 0;
    Context c;
    SharedPreferences sharedpreferences;

    String serverVersionName = "", path = "", appVersionName = "";
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressDialog pd;
    String ip = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back from the splash opens the home screen as a new task and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);
        c = this;
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ip = sharedpreferences.getString("globalip", "");
        cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // The connectivity value used here was captured when onCreate ran, not when the
        // three-second delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInternetPresent) {
                    new AsyncversionCheck().execute();
                } else {
                    String companyFlag = sharedpreferences.getString("appType", "");
                    Intent i = new Intent(Splash.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so going back from
                    // MainActivity does not return to the splash.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Declining the update cancels the dialog, opens MainActivity and finishes the splash.
     */
    private void alertApk() {
        new AlertDialog.Builder(this)
                .setTitle("New Version of SIP available")
                .setMessage("Do you want to download?")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent ii = new Intent(Splash.this, MainActivity.class);
                        startActivity(ii);
                        finish();
                    }
                }).show();
    }

    /**
     * Returns the server's app version as a string, or "0" when offline.
     */
    protected class AsyncversionCheck extends AsyncTask<String, JSONObject, String> {
        @Override
        protected String doInBackground(String... params) {
            RestAPI api = new RestAPI(Splash.this);
            JSONObject obj;
            String authstatus = "0";

            try {
                if (isInternetPresent) {
                    obj = api.CheckUpdate();
                    // authstatus first takes the raw "Value" text and is then overwritten by each
                    // entry's "appVersion", so the last entry wins. With an empty array the raw
                    // text, such as "[]", remains and later parses as 0. Any exception is only
                    // logged and returns whatever authstatus held at that point.
                    authstatus = obj.getString("Value");

                    JSONArray ja = obj.getJSONArray("Value");
                    for (int i = 0; i < ja.length(); i++) {
                        authstatus = ja.getJSONObject(i).getString("appVersion");
                    }
                }
            } catch (Exception e) {
                Log.d("AsyncLogin", "" + e.getMessage());
            }
            return authstatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Splash.this);
            pd.setMessage("Loading.. please wait");
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            int versionCode = 0;
            try {
                // For example, "57" leads to MainActivity, while "60" shows the update dialog.
                versionCode = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // An empty version list or a version that is not a whole number counts as 0.
            }
            if (versionCode > 58) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splash.this);
                alertDialog.setTitle("New Version");
                alertDialog.setMessage("A new version of SIP Servo app is available. Please Update");

                alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting the update deletes the local database and clears all "MyPrefs"
                        // values before opening the store page. This path leaves the splash open.
                        deleteDatabase("IOC");
                        SharedPreferences sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.apply();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.eltera.sip&hl=en");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                        pd.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                pd.dismiss();
                Intent i = new Intent(Splash.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        }
    }
}
