/*
 * Requests a password reset for a typed user name and shows a message when the server confirms it.
 * The "forgot password" link reveals four hidden contact texts. The button checks the input and,
 * when connected, starts AsyncForgotPassword, which calls RestAPI.getOTP_IOC and decides on
 * success from the text returned in "Value".
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {

    MaterialEditText userName;
    Button getPassword;
    TextView forgotPassword;
    SharedPreferences sharedpreferences;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String ip = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Forgot Password");
        final TextView tV1 = findViewById(R.id.contactAdmin);
        final TextView tV2 = findViewById(R.id.or);
        final TextView tV3 = findViewById(R.id.contactNo);
        final TextView tV4 = findViewById(R.id.email);
        cd = new ConnectionDetector(ForgotPassword.this);
        // Connectivity is sampled once when the screen is created; later clicks reuse this value
        // and do not recheck the network.
        isInternetPresent = cd.isConnectingToInternet();
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // The stored "globalip" is only checked for being empty; it is not passed on to the
        // request here.
        ip = sharedpreferences.getString("globalip", "");
        userName = (MaterialEditText) findViewById(R.id.eText_f_name);
        getPassword = (Button) findViewById(R.id.getPassword);
        forgotPassword = (TextView) findViewById(R.id.f_password);

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tV1.setVisibility(View.VISIBLE);
                tV2.setVisibility(View.VISIBLE);
                tV3.setVisibility(View.VISIBLE);
                tV4.setVisibility(View.VISIBLE);
            }
        });

        getPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = userName.getText().toString();

                // An empty name does nothing at all, with no toast.
                if (!username.equals("")) {
                    // Names containing "ioc." or exactly 10 characters long skip the IP check; any
                    // other name needs a stored IP before a request is sent.
                    if (username.contains("ioc.") || username.length() == 10) {
                        if (isInternetPresent) {
                            new AsyncForgotPassword().execute(username);
                        } else {
                            Toast.makeText(ForgotPassword.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else if (ip.equals("")) {
                        Toast.makeText(ForgotPassword.this, "Please Enter IP address", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isInternetPresent) {
                            new AsyncForgotPassword().execute(username);
                        } else {
                            Toast.makeText(ForgotPassword.this, "Please check internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the reset result for the user name in args[0] on a background thread while a
     * non-cancelable progress dialog is shown.
     */
    public class AsyncForgotPassword extends AsyncTask<String, JSONObject, String> {
        String user, password;
        String userAuth = "false";
        ProgressDialog pd;
        String error = "";
        String status = "";
        JSONArray jarray;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ForgotPassword.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);
        }


        @Override
        protected String doInBackground(String... args) {
            RestAPI api = new RestAPI(ForgotPassword.this);
            try {
                JSONObject jobj = api.getOTP_IOC(args[0]);
                // The server's "Value" string is the only result used; on any exception status
                // stays "" and error holds the message.
                status = jobj.getString("Value");
                return status;
            } catch (Exception e) {
                e.printStackTrace();
                error = "" + e.getMessage();
            }
            return status;
        }


        @Override
        protected void onPostExecute(String isResult) {
            super.onPostExecute(isResult);

            // Success is recognised only by the returned text containing "http"; an empty or other
            // result shows the failure toast with whatever error text was captured.
            if (isResult.contains("http")) {
                Toast.makeText(ForgotPassword.this, "Password has been sent to registered Mobile Number",
                        Toast.LENGTH_LONG).show();
                pd.dismiss();
            } else {
                Toast.makeText(ForgotPassword.this, "something went wrong Please Contact Admin    !!    >>" + error,
                        Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        }


    }
}
