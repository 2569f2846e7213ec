/*
 * Presents a change-password form with user name, old password and new password fields. A button
 * press checks each field in turn and, if the device was online when the screen opened, starts a
 * background task. The task shows a progress dialog, builds a RestAPI with this activity as
 * context off the UI thread, and returns a boolean that decides whether a failure toast appears;
 * the dialog is dismissed in both outcomes.
 */
package com.eltera.sip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import org.json.JSONObject;

public class ChangePassword extends Activity {

    MaterialEditText username,oldPassword,newPassword;
    Button changePassword;
    String uName="",oldPass="",newPass="";
    ConnectionDetector cd;
    /**
     * Sampled once in onCreate; a click never rechecks connectivity, so losing or regaining the
     * connection after the screen opens is not reflected.
     */
    Boolean isInternetPresent = false;
    /**
     * Shared with AsyncChangePassword, which creates it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        username = (MaterialEditText)findViewById(R.id.eText_c_username);
        oldPassword = (MaterialEditText)findViewById(R.id.eText_c_pass);
        newPassword = (MaterialEditText)findViewById(R.id.eText_c_cpass);
        changePassword = (Button)findViewById(R.id.changePassword);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uName=username.getText().toString();
                oldPass = oldPassword.getText().toString();
                newPass = newPassword.getText().toString();
                // Checks run in field order and stop at the first empty one, e.g. a blank user
                // name and a blank old password show only the user name prompt; text is not
                // trimmed, so a single space passes.
                if(uName.equals("")){
                    Toast.makeText(ChangePassword.this,"Enter the Username",Toast.LENGTH_SHORT).show();
                }else if(oldPass.equals("")){
                    Toast.makeText(ChangePassword.this,"Enter the old Password",Toast.LENGTH_SHORT).show();
                }else if(newPass.equals("")){
                    Toast.makeText(ChangePassword.this,"Enter the new Password",Toast.LENGTH_SHORT).show();
                }else if(isInternetPresent){
                    new AsyncChangePassword().execute(uName);
                }else{
                    Toast.makeText(ChangePassword.this,"Please check internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    protected class AsyncChangePassword extends AsyncTask<String, Void, Boolean>{
        /**
         * Value returned by doInBackground; it starts false and nothing in this class sets it.
         */
        boolean status = false;
        JSONObject jsonObj;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChangePassword.this);
            pd.setMessage("Loading.. please wait");
            pd.show();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            new RestAPI(ChangePassword.this);
            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Both branches dismiss the dialog; only a false result also shows a toast.
            super.onPostExecute(aBoolean);
            if(aBoolean){
                pd.dismiss();
            }else{
                Toast.makeText(getApplicationContext(),"not success",Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }
    }
}
