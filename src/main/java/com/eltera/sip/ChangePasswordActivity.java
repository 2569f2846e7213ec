/*
 * Lets a logged-in user change their password, using the session values saved in the MyPrefs
 * preferences. The submit button runs validations, which checks the stored session and compares
 * the hash of the typed current password with the stored one; it then passes userId and the new
 * password to CallApiChangePassword. That task calls RestAPI.ChangePassword off the UI thread and
 * returns a status string, which onPostExecute turns into a toast or, on success, a cleared
 * session and a fresh MainActivity. The two eye icons toggle plain-text display of the password
 * fields.
 */
package com.eltera.sip;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltera.utility.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    EditText passwordEditText, newPasswordEditText,noEditText;
    ImageView passwordImageButton, newPasswordImageButton;
    Button submitButton;
    ConnectionDetector cd;
    /**
     * Track whether the current (isCurrent) and new (isNew) password fields show plain text; both
     * start false, so the first tap on either eye icon switches that field to visible text.
     */
    boolean isCurrent, isNew;
    SharedPreferences sharedpreferences,rememberMe;
    Boolean isInternetPresent = false;
    /**
     * Filled from MyPrefs in onCreate: the stockist ids default to "0" and the rest to empty
     * strings. password holds the stored hash that validations compares against, and userId is
     * sent to the server as the account number.
     */
    String stockistid, stokistlevelid,userId,loginId,userName,password;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is only printed, so the activity stays open even
        // if views or preferences were not set up.
        try {
            setContentView(R.layout.activity_change_password);
            try {
                // Caught separately so that a missing action bar does not skip the rest of the
                // setup.
                getSupportActionBar().setTitle("Change Password");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            newPasswordEditText = (EditText) findViewById(R.id.edit_textNewPassword);
            newPasswordImageButton = (ImageView) findViewById(R.id.image_viewNewPassword);
            passwordEditText = (EditText) findViewById(R.id.edit_textPassword);
            passwordImageButton = (ImageView) findViewById(R.id.image_viewPassword);
            noEditText = (EditText) findViewById(R.id.edit_textNo);
            submitButton = (Button) findViewById(R.id.buttonSubmit);

            newPasswordImageButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            passwordImageButton.setOnClickListener(this);

            cd = new ConnectionDetector(this);
            isInternetPresent = cd.isConnectingToInternet();
            sharedpreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            rememberMe=getSharedPreferences("rememberMe",Context.MODE_PRIVATE);
            stockistid = sharedpreferences.getString("stockiestid","0");
            stokistlevelid = sharedpreferences.getString("stockiestlevelid","0");
            userId = sharedpreferences.getString("userId", "");
            loginId = sharedpreferences.getString("apploginid","");
            userName=sharedpreferences.getString("appUser","");
            password=sharedpreferences.getString("appPass","");
            // The number field is prefilled with the stored user name.
            noEditText.setText(userName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when every check passes, and shows one toast for the first check that
     * fails; all input is trimmed. The stored session is checked before any input. The current
     * password is then hashed with the user name and compared with the stored appPass before the
     * new password is examined. Example: a correct current password "abc" with new "abc" fails
     * with "Please enter a New Password"; with the new field blank, the last check is reached
     * instead, because "abc" differs from "".
     */
    private boolean validations() {
        if (userId.trim().isEmpty() || userName.trim().isEmpty()) {

            Toast.makeText(this, "Authentication failed, Please login again", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (passwordEditText.getText().toString().trim().isEmpty()) {

            Toast.makeText(this, "Please enter current password", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!MainActivity.passwordHash(userName, passwordEditText.getText().toString().trim()).equals(password)) {

            Toast.makeText(this, "Please enter valid current password", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (passwordEditText.getText().toString().trim().equals(newPasswordEditText.getText().toString().trim())) {

            Toast.makeText(this, "Please enter a New Password", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (newPasswordEditText.getText().toString().trim().isEmpty()) {

            Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem Item) {
        // The up arrow finishes the activity; true is returned for every item, so no item falls
        // through to default handling.
        if (Item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_viewNewPassword:
                // Each eye icon flips its own flag and swaps the input type and icon together, so
                // the flag stays in step with what the field shows.
                if (isNew) {
                    // Hide password
                    newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isNew = false;
                    newPasswordImageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
                } else {
                    // Show password
                    newPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isNew = true;
                    newPasswordImageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_on));
                }
                newPasswordEditText.setSelection(newPasswordEditText.length()); // To move cursor to the end of the password text, so that while toggling it won't move character by character
                break;

            case R.id.buttonSubmit:

                if (validations()) {
                    // Sends userId and the trimmed new password; userId is parsed as a number
                    // inside the task.
                    new CallApiChangePassword().execute(userId, newPasswordEditText.getText().toString().trim());
                }
                break;

            case R.id.image_viewPassword:
                if (isCurrent) {
                    // Hide password
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordImageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
                    isCurrent = false;
                } else {
                    // Show password
                    passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isCurrent = true;
                    passwordImageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_on));
                }
                passwordEditText.setSelection(passwordEditText.length()); // To move cursor to the end of the password text, so that while toggling it won't move character by character
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CallApiChangePassword extends AsyncTask<String, Void, String> {
        ProgressDialog md;
        JSONObject getResult = null;
        RestAPI api = new RestAPI(ChangePasswordActivity.this);
        String status = "", result = "", error = "";
        @Override
        @SuppressLint("SimpleDateFormat")
        protected String doInBackground(String... args) {
            try {
                // Connectivity is checked again here instead of relying on the value read in
                // onCreate.
                cd = new ConnectionDetector(
                        ChangePasswordActivity.this);
                isInternetPresent = cd
                        .isConnectingToInternet();
                if (isInternetPresent) {
                    // A non-numeric userId throws here and is reported as "server" together with
                    // the exception message.
                    int id = Integer.parseInt(args[0]);
                    getResult = api.ChangePassword(id, args[1]);
                    // Concatenation turns a null response into the text "null", which contains no
                    // "true" and so becomes the status.
                    result = "" + getResult;
                    // The whole response text is searched for "true"; only then is Value[0].ID
                    // read. Success needs an ID that is non-empty and not "0": ID "12" succeeds,
                    // while ID "0" leaves status empty.
                    if (result.contains("true")) {
                        try {
                            JSONArray valueJsonArray = getResult.getJSONArray("Value");
                            JSONObject data = valueJsonArray.getJSONObject(0);
                            final String valid = data.optString("ID", "");
                            if (!valid.isEmpty() && !valid.equals("0")) {
                                status = "success";
                                error = "" + result;
                            } else {
                                error = "" + result;
                            }
                        } catch (Throwable e) {
                            e.getMessage();
                            status = e.getMessage();
                        }
                    }
                    else {
                        status = result;
                    }
                } else {
                    status = "internet";
                }
            } catch (Exception e) {
                status = "server";
                error = e.getMessage();
            }

            return status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            md = new ProgressDialog(ChangePasswordActivity.this);
            md.setMessage("Loading... please wait");
            md.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            md.show();
            // Made non-cancelable so the dialog stays up until onPostExecute dismisses it.
            md.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            md.dismiss();
            // s is the status that doInBackground returned; an empty one is mapped to the "null"
            // case so the response text is shown.
            switch (s.equals("") ? "null" : status) {
                case "success":
                    // On success the remember-me flag is turned off and the whole MyPrefs store is
                    // cleared before MainActivity starts in a fresh task, so the user must log in
                    // again with the new password.
                    SharedPreferences.Editor rememberEdit = rememberMe.edit();
                    rememberEdit.putString("isChecked","false");
                    rememberEdit.apply();
                    passwordEditText.setText("");
                    newPasswordEditText.setText("");

                    Toast.makeText(ChangePasswordActivity.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                    getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().apply();
                    Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case "server":
                    Toast.makeText(ChangePasswordActivity.this, "failed: " + error, Toast.LENGTH_SHORT).show();
                    break;
                case "internet":
                    Toast.makeText(ChangePasswordActivity.this, "Opps... You lost the internet connection", Toast.LENGTH_SHORT).show();
                    break;
                case "null":
                    Toast.makeText(ChangePasswordActivity.this, "Error: " + result, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(ChangePasswordActivity.this, "Error: " + result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
