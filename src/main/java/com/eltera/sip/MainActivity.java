/*
 * Drives the login screen: each login tap needs a location fix and both fields filled. It then
 * picks one of two background login tasks by the shape of the user name, or offers an offline
 * login when the network is down. Both tasks share the activity's preference stores and the error
 * field. On success they save the user name, a PBKDF2 hash of the password and the account type to
 * MyPrefs, keep the raw password in rememberMe only while the remember box is ticked, and open a
 * dashboard chosen by login path and account type. Permission checks on Android M and later ask
 * again while a denied permission may still be asked for, and one account type also posts the
 * login location to the server.
 */
package com.eltera.sip;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MainActivity extends Activity {
    Context c;
    EditText username, password;
    SharedPreferences rememberMe;
    Button login;
    TextView settings, forgotPassword, nonReseller;
    Boolean isInternetPresent = false;
    /**
     * error is written by whichever login task ran last, on its background thread, and read back
     * in that task's onPostExecute. Each task clears it first, so an empty value means the latest
     * call raised no exception.
     */
    String error = "", ip = "", sharedU = "", sharedP = "", apptype = "", versionName;
    ConnectionDetector cd;
    SharedPreferences sharedpreferences;
    CheckBox remember;
    /**
     * gps is replaced on every login tap. latitude and longitude keep the fix from the last tap
     * that had one, and Trackemployee reads them after a SEMP login, so they hold the position at
     * the moment login was tapped.
     */
    GPSTracker gps;
    double latitude, longitude;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private static final int REQUEST_CAMERA = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        try {

            // Runtime permissions exist only from Android M, so older versions skip the check; any
            // exception from the request is swallowed so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                checkappPermission();
        } catch (Exception ex) {
        }
        username = (EditText) findViewById(R.id.editText_user);
        password = (EditText) findViewById(R.id.editText_pass);

        login = (Button) findViewById(R.id.button_login);
        settings = (TextView) findViewById(R.id.login_settings);
        remember = (CheckBox) findViewById(R.id.checkBox);
        nonReseller = (TextView) findViewById(R.id.n);
        forgotPassword = (TextView) findViewById(R.id.nn);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // Two stores are kept apart: MyPrefs holds session data (server address, account type,
        // user name, password hash), while rememberMe holds what refills the form plus the tick
        // state.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        rememberMe = getSharedPreferences("rememberMe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // globalip is overwritten with a fixed value on every launch, so a value stored earlier
        // does not survive into ip or into the read made at each login tap.
        editor.putString("globalip", "203.0.113.10:2956");
        editor.commit();
        apptype = sharedpreferences.getString("appType", "");
        ip = sharedpreferences.getString("globalip", "");
        c = this;
        try {
            versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.getMessage();
        }
         /*
         * Listen Settings click
         */
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(MainActivity.this,
                        Settings.class);
                startActivity(nextScreen);
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(MainActivity.this,
                        ForgotPassword.class);
                startActivity(nextScreen);
            }
        });
        nonReseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(MainActivity.this,
                        Non_Reseller_Registration.class);
                startActivity(nextScreen);
            }
        });

        // The saved user name and password refill the form only when isChecked is exactly "true".
        // The box's look is a drawable swapped by hand, not the CheckBox's own checked state,
        // which this code never reads.
        sharedU = rememberMe.getString("appUser", "");
        sharedP = rememberMe.getString("appPass", "");
        if (rememberMe.getString("isChecked", "").equals("true")) {
            username.setText(sharedU);
            password.setText(sharedP);
            remember.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_checked_white));
        }
        remember.setOnClickListener(new View.OnClickListener() {
            // The listener keeps its own copy of the tick state, read once when the listener is
            // built, and re-reads it from rememberMe after each commit so the next tap toggles
            // from the stored value.
            String isChecked = rememberMe.getString("isChecked", "");

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = rememberMe.edit();
                String u = username.getText().toString();
                String p = password.getText().toString();
                // Three cases: "true" becomes "false" and shows the empty box; "" (never set) and
                // any other value such as "false" become "true" and show the ticked box. Ticking
                // only stores the flag; the password itself is saved on the next successful login.
                if (isChecked.equals("true")) {
                    e.putString("isChecked", "false");
                    e.commit();
                    remember.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_empty));

                    isChecked = rememberMe.getString("isChecked", "");
                } else if (isChecked.equals("")) {
                    e.putString("isChecked", "true");
                    e.commit();
                    remember.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_checked_white));

                    isChecked = rememberMe.getString("isChecked", "");
                } else {
                    e.putString("isChecked", "true");
                    e.commit();
                    username.setText(u);
                    password.setText(p);
                    remember.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_checked_white));

                    isChecked = rememberMe.getString("isChecked", "");
                }
            }
        });

         /*
         * Listen Login click
         */
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String u, p;
                // Connectivity and the server address are read again on every tap, since the
                // values taken in onCreate can be stale by the time the user logs in.
                cd = new ConnectionDetector(MainActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                ip = sharedpreferences.getString("globalip", "");
                u = username.getText().toString();
                p = password.getText().toString();
                sharedpreferences.getString("appType", "");
                gps = new GPSTracker(MainActivity.this);
                // A location fix is a precondition for every online login path and for the offline
                // dialog. Without one the fields are still checked, and only when both are filled
                // is the settings prompt shown.
                if (gps.canGetLocation()) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    if (u.equals("")) {
                        Toast.makeText(MainActivity.this, "Enter username",
                                Toast.LENGTH_LONG).show();
                    } else if (p.equals("")) {
                        Toast.makeText(MainActivity.this, "Enter password",
                                Toast.LENGTH_LONG).show();

                    } else {
                        // Routing by user name, in this order: a name containing a dot or exactly
                        // ten characters long, e.g. "9876543210" or "ioc.ab", goes to
                        // AsynCommonLogin with no server address needed. Otherwise, e.g. "ab#1" or
                        // "abc", a non-empty globalip is required and AsynLogin runs.
                        if (u.contains(".") || u.length() == 10) {
                            if (isInternetPresent) {
                                // A fresh task is built per tap because an AsyncTask instance can
                                // be executed only once.
                                AsynCommonLogin vl = new AsynCommonLogin();
                                vl.execute(u, p);
                            } else {
                                Toast.makeText(MainActivity.this,
                                        "Oops !  Internet Connection lost  !!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Names with and without "#" reach the same AsynLogin, which picks the
                            // reseller call itself. The only difference here is that a "#" name
                            // gets no offline option when the network is down.
                            if (u.contains("#")) {
                                if (ip.equals("")) {
                                    Toast.makeText(MainActivity.this, "Set ip in settings", Toast.LENGTH_LONG).show();
                                } else {
                                    if (isInternetPresent) {
                                        AsynLogin vl = new AsynLogin();
                                        vl.execute(u, p);
                                    } else {
                                        Toast.makeText(MainActivity.this.c,
                                                "Lost Internet Connection ....",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (ip.equals("")) {
                                // Reached only when globalip reads empty at tap time, which needs
                                // the key to have been emptied after onCreate wrote it.
                                Toast.makeText(MainActivity.this, "Set ip in settings",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                if (isInternetPresent) {

                                    AsynLogin vl = new AsynLogin();
                                    vl.execute(u, p);
                                } else {
                                    Toast.makeText(MainActivity.this,
                                            "Oops !  Internet Connection lost  !!",
                                            Toast.LENGTH_SHORT).show();
                                    // The offline dialog is offered only on this path: a location
                                    // fix, no "#" in the name, a non-empty server address and no
                                    // network.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            MainActivity.this);
                                    alertDialogBuilder.setTitle("Offline mode");
                                    // set dialog message
                                    alertDialogBuilder.setMessage("Do you want to Login offline?")
                                            .setPositiveButton("Login",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int id) {
                                                            sharedpreferences.getString("appType", "");
                                                            // Without any server call, this loads the stored
                                                            // login name into JSONParser.LOGINNAME and routes on
                                                            // JSONParser.Type as that static field currently
                                                            // holds it. SEMP opens Dashboard_SI and DEL opens
                                                            // Dashboard2SI; any other type, including an empty
                                                            // one, closes the dialog and starts nothing.
                                                            JSONParser.LOGINNAME = sharedpreferences
                                                                    .getString("appLoginName", "");
                                                            if (JSONParser.Type.equals("SEMP")) {
                                                                Intent intent = new Intent(
                                                                        MainActivity.this,
                                                                        Dashboard_SI.class);
                                                                startActivity(intent);
                                                            } else if (JSONParser.Type.equals("DEL")) {
                                                                Intent intent = new Intent(
                                                                        MainActivity.this,
                                                                        Dashboard2SI.class);
                                                                startActivity(intent);
                                                            }
                                                        }

                                                    })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.cancel();
                                                        }
                                                    }).show();
                                }

                            }

                        }
                    }

                } else {
                    if (u.equals("")) {
                        Toast.makeText(MainActivity.this, "Enter username",
                                Toast.LENGTH_LONG).show();
                    } else if (p.equals("")) {
                        Toast.makeText(MainActivity.this, "Enter password",
                                Toast.LENGTH_LONG).show();

                    } else {

                        // No login is attempted without a fix; the user must tap login again once
                        // location is available.
                        gps.showSettingsAlert();
                    }
                }

            }
        });

        TextView tx = (TextView) findViewById(R.id.irca_website_link);
        tx.setText("Powered by Acme (v1.3.16)  ");

        tx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.acme.example"));
                startActivity(i);

            }
        });
    }

    // Async for Login

    public class AsynCommonLogin extends AsyncTask<String, JSONObject, String> {
        /**
         * u and p are set only after a server reply parses without throwing, so on an exception
         * they stay null. onPostExecute reads u only when userAuth is "true", which implies they
         * were set.
         */
        String userAuth = "false", u, p;
        ProgressDialog pd;
        JSONArray jarray;

        @Override
        protected String doInBackground(String... arg0) {
            RestAPI rest = new RestAPI(MainActivity.this);
            // A failure of an earlier try on this screen is not this one's.
            error = "";
            try {
                // A name containing "ioc." uses UserAuthentication_new. Any other name that
                // reached this task (a dot elsewhere, or ten characters) uses
                // IOC_NonresellerLogin.
                if (arg0[0].contains("ioc.")) {
                    JSONObject jobj = rest.UserAuthentication_new(arg0[0], arg0[1]);
                    // The reply must carry a "Value" array. parseMemberAuth runs once per element
                    // but always on the whole reply, so userAuth ends as the last call's result,
                    // and an empty array leaves it "false" with u unset.
                    JSONArray valueArray = jobj.getJSONArray("Value");
                    for (int i = 0; i < valueArray.length(); i++) {
                        valueArray.getJSONObject(i);
                        JSONParser jsonParser = new JSONParser();

                        userAuth = jsonParser.parseMemberAuth(jobj, c);
                        u = arg0[0];
                        p = arg0[1];
                    }

                } else {
                    JSONObject jobj = rest.IOC_NonresellerLogin(arg0[0], arg0[1]);
                    JSONParser jsonParser = new JSONParser();
                    userAuth = jsonParser.parseMemberAuth_nonreseller(jobj, c);
                    u = arg0[0];
                    p = arg0[1];
                }

            } catch (Exception e) {
                // Any failure, network or parse, ends here. Prefixing "" means a null message
                // becomes the text "null", which still marks the attempt as failed.
                e.printStackTrace();
                error = "" + e.getMessage();

            }
            return userAuth;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MainActivity.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // Back presses and outside taps do not close the spinner; onPostExecute dismisses it
            // first thing.
            pd.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            pd.dismiss();
            // The success branches differ only in the dashboard: "ioc." names go to
            // DashBoard_Head, others to Dashoard_NonReseller. MyPrefs gets the user, the password
            // hash and JSONParser.Type via commit; rememberMe gets the user and either the raw
            // password (box ticked) or "", via apply.
            if (userAuth.equalsIgnoreCase("true")
                    && !u.contains("ioc.")) {
                SharedPreferences.Editor editor = sharedpreferences
                        .edit();
                editor.putString("appUser", u);
                editor.putString("appPass", passwordHash(u, p));
                editor.putString("appType", JSONParser.Type);
                editor.commit();
                SharedPreferences.Editor editor1 = rememberMe.edit();
                editor1.putString("appUser", u);
                editor1.putString("appPass", rememberMe.getString("isChecked", "").equals("true") ? p : "");
                editor1.apply();
                Intent intent = new Intent(MainActivity.this,
                        Dashoard_NonReseller.class);
                startActivity(intent);

            } else if (userAuth.equalsIgnoreCase("true")
                    && u.contains("ioc.")) {
                SharedPreferences.Editor editor = sharedpreferences
                        .edit();
                editor.putString("appUser", u);
                editor.putString("appPass", passwordHash(u, p));
                editor.putString("appType", JSONParser.Type);
                editor.commit();
                SharedPreferences.Editor editor1 = rememberMe.edit();
                editor1.putString("appUser", u);
                editor1.putString("appPass", rememberMe.getString("isChecked", "").equals("true") ? p : "");
                editor1.apply();
                Intent intent = new Intent(MainActivity.this,
                        DashBoard_Head.class);
                startActivity(intent);

            } else {
                // Exception text wins. Otherwise a parser result of "false" means bad credentials,
                // and any other result, e.g. "No", falls to the generic message, where error is
                // then empty.
                if (!error.equals("")) {
                    Toast.makeText(MainActivity.this,
                            "Something Wrong !!  " + error,
                            Toast.LENGTH_LONG).show();
                } else if (userAuth.equalsIgnoreCase("false")) {
                    Toast.makeText(MainActivity.this,
                            "Invalid username/password", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(MainActivity.this,
                            "Something Wrong !!  " + error,
                            Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean Allow = true;
        // grantResults and permissions are parallel arrays. An empty result, as when the request
        // is interrupted, leaves Allow true, so nothing is asked again. The request code is not
        // checked, so any result arriving here counts as this screen's request.
        for (int i = 0; i < grantResults.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_DENIED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                Allow = false;
        }
        // ask again while a denied permission may still be asked for (not denied for good)
        if (!Allow) {
            checkappPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    void checkappPermission() {
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int networkState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readSyncSettings = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SYNC_SETTINGS);
        int writeSyncSettings = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SYNC_SETTINGS);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int call = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);


        // If any of the eight is not granted, all eight are requested again, including ones
        // already granted, under request code 225.
        if ((fineLocation == PackageManager.PERMISSION_DENIED) || (coarseLocation == PackageManager.PERMISSION_DENIED) || (networkState == PackageManager.PERMISSION_DENIED) || (writeExternalStorage == PackageManager.PERMISSION_DENIED) || (readSyncSettings == PackageManager.PERMISSION_DENIED) || (writeSyncSettings == PackageManager.PERMISSION_DENIED) || (camera == PackageManager.PERMISSION_DENIED) || (call == PackageManager.PERMISSION_DENIED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SYNC_SETTINGS, Manifest.permission.WRITE_SYNC_SETTINGS, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                    225);
        }

    }

    /**
     * What MyPrefs keeps as "appPass": the password's PBKDF2 hash salted with the user name, so
     * ChangePasswordActivity can check the current password without the password being stored.
     */
    static String passwordHash(String user, String password) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 rounds and a 256-bit output gives 32 bytes, which
            // Base64 without line breaks turns into 44 characters ending in one "=". The salt is
            // the user name's bytes in the platform default charset (UTF-8 on Android), so the
            // same password under another user name gives a different hash.
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), user.getBytes(), 10000, 256)).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception. The onPostExecute callers do not
            // catch it, so the preference writes after that point do not happen.
            throw new IllegalStateException(e);
        }
    }

    // Async for Login
    private class AsynLogin extends AsyncTask<String, JSONObject, String> {
        /**
         * u and p stay null unless the server call and the parse both succeed.
         */
        String userAuth = "false", u, p;
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... arg0) {

            RestAPI rest = new RestAPI(MainActivity.this);
            // A failure of an earlier try on this screen is not this one's.
            error = "";
            try {
                JSONObject jobj;
                // "#" in the name selects the reseller authentication call; both replies go
                // through the same parseMemberAuth.
                if (arg0[0].contains("#")) {
                    jobj = rest.UserAuthentication_reseller(arg0[0], arg0[1]);
                } else {
                    jobj = rest.UserAuthentication(arg0[0], arg0[1]);
                }

                JSONParser jsonParser = new JSONParser();
                userAuth = jsonParser.parseMemberAuth(jobj, c);

                u = arg0[0];
                p = arg0[1];

            } catch (Exception e) {
                e.printStackTrace();
                error = "" + e.getMessage();

            }
            return userAuth;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainActivity.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // res is the userAuth returned by doInBackground: "true", "No", or anything else,
            // including the initial "false" left after an exception.
            if (res.equals("true")) {

                SharedPreferences.Editor editor = sharedpreferences.edit();// Save
                editor.putString("appUser", u);
                editor.putString("appPass", passwordHash(u, p));
                // rememberMe is applied before the type switch, so its data is saved for every
                // type, even the refused "ADM". MyPrefs' editor is applied only in the SEMP and R
                // cases; for ADM or an unlisted type, the user name and hash put above are
                // dropped.
                SharedPreferences.Editor editor1 = rememberMe.edit();
                editor1.putString("appUser", u);
                editor1.putString("appPass", rememberMe.getString("isChecked", "").equals("true") ? p : "");
                editor1.apply();

                // JSONParser.Type is the static field filled by parseMemberAuth. SEMP also stores
                // Userid as "SEMP" and starts Trackemployee before opening Dashboard_SI.
                switch (JSONParser.Type) {
                    case "SEMP":
                        editor.putString("appType", "SEMP");
                        editor.putString("Userid", "SEMP");
                        editor.apply();
                        new Trackemployee().execute();
                        Intent intent = new Intent(MainActivity.this, Dashboard_SI.class);
                        startActivity(intent);
                        pd.dismiss();
                        break;
                    case "ADM":
                        Toast.makeText(MainActivity.this, "This login does not exist in this application", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        break;
                    case "R":
                        editor.putString("appType", "R");
                        editor.apply();
                        intent = new Intent(MainActivity.this,
                                Dashboard2SI.class);
                        startActivity(intent);
                        pd.dismiss();

                        break;
                }
                // For a type matching no case this is the only dismissal; for the listed types it
                // repeats the one inside the case.
                pd.dismiss();

            } else if (res.equals("No")) {
                Toast.makeText(MainActivity.this,
                        "Inactive or User does not exist", Toast.LENGTH_SHORT)
                        .show();
                // A "No" reply clears both fields and returns focus to the user name.
                username.setText("");
                password.setText("");

                pd.dismiss();
                username.requestFocus();
            } else {

                // A non-empty error means an exception, so the typed values are kept for a retry.
                // Otherwise the server refused the login and both fields are cleared.
                if (!error.equals("")) {
                    Toast.makeText(MainActivity.this,
                            "Could not connect to server" + error,
                            Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    username.requestFocus();
                } else {
                    pd.dismiss();
                    username.setText("");
                    password.setText("");
                    username.requestFocus();
                    Toast.makeText(MainActivity.this,
                            "Invalid username/password", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        }
    }

    private class Trackemployee extends AsyncTask<String, JSONObject, Boolean> {

        /**
         * Both ids stay 0 when the matching JSONParser value is null or empty.
         */
        int stokistid, stockistlevelid;

        @Override
        protected Boolean doInBackground(String... strings) {
            RestAPI trackemp = new RestAPI(MainActivity.this);
            // LOGINid must hold an integer; it is a static value filled in by the login parser.
            int employeeid = Integer.parseInt(JSONParser.LOGINid);
            if (JSONParser.StockiestID != null && !JSONParser.StockiestID.equalsIgnoreCase("")) {
                stokistid = Integer.parseInt(JSONParser.StockiestID);
            }
            if (JSONParser.StockiestLevelId != null && !JSONParser.StockiestLevelId.equals("")) {
                stockistlevelid = Integer.parseInt(JSONParser.StockiestLevelId);
            }
            try {
                // The location is sent as "latitude,longitude", e.g. "12.5,77.25" from the
                // doubles' default string form. A failing call is only logged, and the task
                // returns null in every case, which onPostExecute ignores.
                trackemp.trackEmployee((latitude + "," + longitude), employeeid, stokistid, stockistlevelid);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);
        }
    }

}
