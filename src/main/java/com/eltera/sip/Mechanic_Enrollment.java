/*
 * onCreate binds the form and reads the login id and stockist ids from MyPrefs. Tapping the image
 * starts the camera, and onActivityResult keeps the returned bitmap. Submit checks the form, then
 * runs AsyncEnroll with the submission time and location. AsyncEnroll encodes the photo and sends
 * everything through RestAPI.insert_mechanic_details, and onPostExecute acts on the returned
 * "Value".
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Enrolls a mechanic: name, contact number, PAN, address and pincode, with a camera photo and
 * the device's location. A positive "Value" counts as success and closes the screen.
 */
public class Mechanic_Enrollment extends AppCompatActivity {

    /**
     * Any int works here, as long as onActivityResult checks the same one.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    EditText et_name, et_number, et_pan, et_address, et_pincode;
    ImageView imageUpload;
    Button button_submit;
    /**
     * This is null until a photo comes back, and submit refuses to go on while it is null.
     */
    Bitmap imageBitmap;
    GPSTracker gps;
    ConnectionDetector cd;
    SharedPreferences sharedPreferences;
    /**
     * The three ids stay empty strings unless MyPrefs holds them, and they are sent as they are.
     */
    String logid = "";
    String stokistlevelid = "";
    String stockistid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanic__enrollment);

        et_name = (EditText) findViewById(R.id.et_name);
        et_number = (EditText) findViewById(R.id.et_number);
        et_pan = (EditText) findViewById(R.id.et_pan);
        et_address = (EditText) findViewById(R.id.et_address);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        imageUpload = (ImageView) findViewById(R.id.imageUpload);
        button_submit = (Button) findViewById(R.id.button_submit);

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The preference keys differ from the field names: "stockiestid" and "stockiestlevelid"
        // hold the stockist id and level id.
        logid = sharedPreferences.getString("apploginid", "");
        stockistid = sharedPreferences.getString("stockiestid", "");
        stokistlevelid = sharedPreferences.getString("stockiestlevelid", "");
        cd = new ConnectionDetector(this);

        imageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output Uri given, the camera returns a small bitmap in the "data" extra,
                // which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        });

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracker on every tap, so a provider switched on from the settings alert is
                // picked up on the next tap.
                gps = new GPSTracker(Mechanic_Enrollment.this);
                // Checks run in order and stop at the first failure: name, then a contact number
                // of exactly 10 characters, then photo, internet and location. Only the ends are
                // trimmed, so "12345 67890" is 11 characters and fails, and digits are not
                // checked. PAN, address and pincode are not checked at all.
                if (et_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Mechanic_Enrollment.this, "Please enter mechanic name", Toast.LENGTH_SHORT).show();
                } else if (et_number.getText().toString().trim().length() != 10) {
                    Toast.makeText(Mechanic_Enrollment.this, "Please enter valid contact number", Toast.LENGTH_SHORT).show();
                } else if (imageBitmap == null) {
                    Toast.makeText(Mechanic_Enrollment.this, "Please take a photo", Toast.LENGTH_SHORT).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(Mechanic_Enrollment.this, "need internet connectivity", Toast.LENGTH_SHORT).show();
                } else if (!gps.canGetLocation()) {
                    // Only the alert is shown and nothing is submitted; the user must tap submit
                    // again.
                    gps.showSettingsAlert();
                } else {
                    // The device's local time, year-month-day, in 24-hour form with seconds.
                    String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // The location goes as one "lat,lng" string; with no fix yet it is "0.0,0.0".
                    new AsyncEnroll().execute(datetime, gps.getLatitude() + "," + gps.getLongitude());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // A cancelled capture keeps any earlier photo, since imageBitmap is replaced only on
            // success.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                imageBitmap = (Bitmap) data.getExtras().get("data");
                imageUpload.setImageBitmap(imageBitmap);
            } else {
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * params: submission time, location "latitude,longitude". The photo goes as Base64 PNG.
     */
    public class AsyncEnroll extends AsyncTask<String, JSONObject, Integer> {

        /**
         * This defaults to 0, so an exception before "Value" is read leaves 0 and counts as
         * failure.
         */
        int result_id;
        ProgressDialog pd;
        /**
         * The caught exception's message, added to the failure toast. It stays empty when the
         * server simply answered a Value that is not positive.
         */
        String error = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Mechanic_Enrollment.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // The dialog cannot be dismissed with back while the request runs.
            pd.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            RestAPI api = new RestAPI(Mechanic_Enrollment.this);
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT wraps the
                // encoded text into lines.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                String attachment = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                // The argument order matters: login id, name, number, PAN, address, pincode, time,
                // stockist level id, stockist id, photo, location. getInt throws if "Value" is
                // missing or not numeric, and the catch turns that into failure.
                result_id = api.insert_mechanic_details(logid,
                        et_name.getText().toString().trim(),
                        et_number.getText().toString().trim(),
                        et_pan.getText().toString().trim(),
                        et_address.getText().toString().trim(),
                        et_pincode.getText().toString().trim(),
                        params[0], stokistlevelid, stockistid, attachment, params[1]).getInt("Value");
            } catch (Exception e) {
                e.printStackTrace();
                error = e.getMessage();
            }
            return result_id;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            pd.dismiss();
            // Only a positive id is success. A 0, which is also the default after an error, or a
            // negative answer keeps the screen open with the form filled so the user can retry.
            if (integer > 0) {
                Toast.makeText(Mechanic_Enrollment.this, "submitted successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(Mechanic_Enrollment.this, "Oops !! Something went Wrong .." + error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
