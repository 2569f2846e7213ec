/*
 * Collects a registration form, checks it field by field, reads the device location and an
 * identifier, and submits everything to the server through RestAPI on a background task. The
 * register button's listener runs the checks in a fixed order. Only when they all pass, a location
 * can be read and a connection is present does it start AsyncRegistration with seven strings. That
 * task first fills the shared address fields by reverse-geocoding the stored latitude and
 * longitude. It then sends city, postal code, state, device model and identifier along with the
 * form values, saving the login to "MyPrefs" and closing on an "NR" reply.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class Non_Reseller_Registration extends AppCompatActivity{
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Button register;
    GPSTracker gps;
    ProgressDialog pd;
    ImageView backArrow;
    TextView al;
    MaterialEditText  mobileNo,contactPerson,contactShop,email;
    MaterialEditText password,confirmPasssword;
    /**
     * One HTTP client, static, so it is shared by every instance and task of this activity; in
     * this class it is used only for the geocoding request.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(Mapy.class.getName());
    /**
     * Set from the tracker on the main thread just before the task starts, then read by
     * fetchCityNameUsingGoogleMap on the background thread.
     */
    double latitude;
    double longitude;
    /**
     * Snapshot of the form taken on each register tap; m_Number and c_pass are read again in
     * onPostExecute to store the login, and imei holds the device id or, failing that, the
     * hardware serial.
     */
    String m_Number = "",c_name = "",c_shop = "",pass = "",c_pass = "",c_mail = "",imei="";
    TelephonyManager tel;
    SharedPreferences sharedpreferences;

    /**
     * Address parts written by fetchCityNameUsingGoogleMap; each starts empty and keeps its last
     * value when a lookup fails or has no component of the matching type.
     */
    String mapAddress = "",cityName = "",streetName = "",countryName = "",postName = "",state = "",mail = "";

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_reseller_registrtion);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Registration");

        mobileNo         = (MaterialEditText) findViewById(R.id.eText_mobilenumber);
        contactPerson    = (MaterialEditText) findViewById(R.id.contactName);
        contactShop      = (MaterialEditText) findViewById(R.id.shopName);
        email            = (MaterialEditText) findViewById(R.id.contactemail);

        password = (MaterialEditText) findViewById(R.id.r_password);
        confirmPasssword = (MaterialEditText) findViewById(R.id.r_confirmPassword);
        register = (Button) findViewById(R.id.registration);

        al = (TextView) findViewById(R.id.alredyAcccount);

        gps = new GPSTracker(Non_Reseller_Registration.this);
        cd = new ConnectionDetector(getApplicationContext());
        // Only a starting value: the connection is checked again on each tap, and that later check
        // decides whether a request is sent.
        isInternetPresent = cd.isConnectingToInternet();

        try {
            tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id makes toString throw, which lands in the catch below, so a null id
            // also takes the serial fallback.
            imei = tel.getDeviceId().toString();
        }
        catch (Exception e) {
            // Fall back to the hardware serial when the device id is unavailable
            imei = Build.SERIAL;
        }
        // Links to MainActivity and closes this screen so back does not return to the form.
        al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                Intent i = new Intent(Non_Reseller_Registration.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_Number = mobileNo.getText().toString();
                c_name   =  contactPerson.getText().toString();
                c_shop      = contactShop.getText().toString();
                pass     =  password.getText().toString();
                c_pass   =  confirmPasssword.getText().toString();
                c_mail  =   email.getText().toString();
                // Builds a new tracker on each tap, so the location is read from it rather than
                // from the one made in onCreate.
                gps = new GPSTracker(Non_Reseller_Registration.this);

//        Validations
                if (m_Number.equals("")) {
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Please Enter the Mobile Number", Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                }
                else if (m_Number.length() != 10) {
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Please Enter valid Mobile Number", Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                }
                else if (c_name.equals("")) {
                    Toast.makeText(Non_Reseller_Registration.this, "Please Enter your Name", Toast.LENGTH_SHORT).show();
                }
                else if (pass.equals("")) {
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Please Enter the Password", Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                }
                else if (c_pass.equals("")) {
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Please Enter the confirm Password", Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                }
                else if (!pass.equals(c_pass)) {
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Password and Confirm Password Does not Match", Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                    // A mismatch clears both password boxes so the user must type them again.
                    password.setText("");
                    confirmPasssword.setText("");
                }
                else{

                    // Email is optional: an empty one skips the format check, and a non-empty one
                    // only needs to contain "@" and "." anywhere, so "a.b@c" passes.
                    if (!c_mail.equals("")) {
                        if (c_mail.contains("@") && c_mail.contains(".")) {
                            // check if GPS enabled
                            if (gps.canGetLocation())  {
                                latitude  = gps.getLatitude();
                                longitude  = gps.getLongitude();
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    // Parameters by index: 0 number, 1 name, 2 email, 3 password,
                                    // 4 confirm password, 5 latitude and longitude joined by "-",
                                    // 6 shop; doInBackground reads 0 to 4 and 6.
                                    new AsyncRegistration().execute(m_Number,c_name,c_mail,pass,c_pass,(latitude +"-"+longitude),c_shop);
                                } else {
                                    Toast messageToast = Toast.makeText(getApplicationContext(), "Oops !  Internet Connection lost  !!", Toast.LENGTH_SHORT);
                                    messageToast.setGravity(Gravity.CENTER, 0, 5);
                                    messageToast.show();
                                }
                            } else {
                                // can't get location
                                // GPS or Network is not enabled
                                // Ask user to enable GPS/network in settings
                                gps.showSettingsAlert();
                            }
                        }
                        else{
                            Toast messageToast = Toast.makeText(getApplicationContext(), "Please Enter valid eMail Id", Toast.LENGTH_SHORT);
                            messageToast.setGravity(Gravity.CENTER,0, 5);
                            messageToast.show();
                        }
                    } // If Email Not given
                    else{
                        // Same location and connection steps as the email branch, sending the
                        // empty email string.
                        if (gps.canGetLocation()){
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                new AsyncRegistration().execute(m_Number,c_name,c_mail,pass,c_pass,(latitude +"-"+longitude),c_shop);
                            } else {
                                Toast messageToast = Toast.makeText(getApplicationContext(), "Oops !  Internet Connection lost  !!", Toast.LENGTH_SHORT);
                                messageToast.setGravity(Gravity.CENTER,0, 5);
                                messageToast.show();
                            }
                        } else {
                            // can't get location
                            // GPS or Network is not enabled
                            // Ask user to enable GPS/network in settings
                            gps.showSettingsAlert();

                        }

                    }
                }
            }

        });

    }

    /**
     * Returns the server's "Value" string, or "" when any step throws, with the exception message
     * kept in error for onPostExecute to report.
     */
    public class AsyncRegistration extends AsyncTask<String, JSONObject, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Non_Reseller_Registration.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // Once shown, the dialog cannot be dismissed by the user, so each branch of
            // onPostExecute must call dismiss.
            pd.setCancelable(false);
        }

        /**
         * error stays "" unless doInBackground throws; onPostExecute uses it to tell a failure
         * apart from an empty reply.
         */
        String userAuth = "false", u, p,error="";

        String appType ="";
        /**
         * Model and device name joined by a hyphen, sent as the device model.
         */
        String deviceModel = Build.MODEL+"-"+Build.DEVICE;
        int version = 58;
        @Override
        protected String doInBackground(String... params) {
            RestAPI api = new RestAPI(Non_Reseller_Registration.this);
            JSONObject jobj;
            try {
                // Runs first so city, postal code and state are set before the call; a geocoding
                // failure is swallowed inside, and registration still goes ahead with empty or
                // earlier values.
                fetchCityNameUsingGoogleMap();

                String address = streetName+cityName+countryName+postName;
                // Argument order: number, name, email, password, confirm password, city, postal
                // code, model, device id, state, shop.
                jobj = api.IOC_NonresellerRegistration(params[0], params[1], params[2],params[3],params[4],cityName,postName,deviceModel,imei,state,params[6]);
                // getString throws when "Value" is missing, which leaves appType "" and puts the
                // message in error.
                appType = jobj.getString("Value");

            } catch (Exception e) {
                e.printStackTrace();
                error = "" + e.getMessage();
            }
            return appType;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result means either an exception, with error set, or an empty "Value" from
            // the server.
            if (!result.equals("")) {
                // "AR" means the number is already registered; the screen stays open so the user
                // can change it.
                if(result.equals("AR")){
                    ShowMessage.showMsg("This Mobile Number is Already Registered "," Sorry !! ",Non_Reseller_Registration.this);
                    pd.dismiss();
                }
                else if(result.equals("NR"))
                {
                    Toast.makeText(Non_Reseller_Registration.this, "Registered  Successfully !!! ", Toast.LENGTH_LONG).show();
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("appType", "NR");
                    editor.putString("appUser", m_Number);
                    // The stored hash uses the confirm password, which equals the password once
                    // validation has passed.
                    editor.putString("appPass", MainActivity.passwordHash(m_Number, c_pass));
                    // commit writes synchronously, so the login is saved before finish closes the
                    // screen.
                    editor.commit();
                    pd.dismiss();
                    finish();
                }
                else {
                    // Any other code is shown raw after the error text, which is usually "" on
                    // this path.
                    Toast messageToast = Toast.makeText(getApplicationContext(), "Oops !! Something went Wrong .."+error+result, Toast.LENGTH_SHORT);
                    messageToast.setGravity(Gravity.CENTER,0, 5);
                    messageToast.show();
                    pd.dismiss();
                }
            }

            else {
                // An empty reply with no error only closes the dialog and shows nothing.
                if(!error.equals("")) {
                    Toast.makeText(Non_Reseller_Registration.this, "Oops !! Something went Wrong .."+error, Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }
    }


    // Reverse-geocodes the current coordinates into city, street, country, postal code and state
    private void fetchCityNameUsingGoogleMap() {

        String response;
        try
        {
            // Coordinates use Java's default double text, so 12.97 and 77.59 give
            // latlng=12.97,77.59.
            String url = ServerAddress.of("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&language=en-us");
            AndroidHttpClient httpClient = ANDROID_HTTP_CLIENT;

            HttpGet request = new HttpGet(url);
            // BasicResponseHandler throws on a status of 300 or above, which ends in the empty
            // catch with the fields unchanged.
            response = httpClient.execute(request, new BasicResponseHandler());

            JSONObject jsonObject = new JSONObject(response);

            JSONArray array = (JSONArray) jsonObject.get("results");

            // Every result row is scanned and later matches overwrite earlier ones, so the last
            // component of a type across all rows sets that field.
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject row = array.getJSONObject(i);

                if (row.has("address_components"))
                {
                    JSONArray address = row.getJSONArray("address_components");

                    for (int j = 0; j < address.length(); j++)
                    {
                        JSONObject row1 = address.getJSONObject(j);
                        if (row.has("types"))
                        {
                            JSONArray types = row1.getJSONArray("types");
                            // A component can list several types, and each one that matches
                            // assigns its long_name to the field for that type.
                            for (int k = 0; k < types.length(); k++) {

                                if ("locality".equals(types.getString(k))&& row1.has("long_name"))
                                {
                                    cityName = row1.getString("long_name");

                                }
                                if ("sublocality".equals(types.getString(k))&& row1.has("long_name")) {
                                    streetName = row1.getString("long_name");
                                }
                                if ("country".equals(types.getString(k))&& row1.has("long_name")) {
                                    countryName = row1.getString("long_name");
                                }
                                if ("postal_code".equals(types.getString(k))&& row1.has("long_name")) {
                                    postName = row1.getString("long_name");
                                }

                                if ("administrative_area_level_1".equals(types.getString(k))&& row1.has("long_name")) {
                                    state = row1.getString("long_name");

                                }
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
        }
    }

}
