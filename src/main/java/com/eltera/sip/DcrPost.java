/*
 * Collects one daily call report for the dealer the user signed in with. loadSpinnerData fills the
 * dealer text, dealer id, contact fields and stored dealer coordinates from the local Dbase, and
 * the type spinner decides whether the discussion box or the complaint box is shown and required.
 * The Post handler validates these fields. Online, it asks once for a dealer address when none is
 * stored, then reads GPS and starts Imagedcr; offline, it encodes any camera image and stores the
 * report itself. captureImage and onActivityResult supply the optional photo through the shared
 * fileUri and imageBitmap fields. AsynDealername and ResynDealername fetch dealer lists from
 * RestAPI.GetDealerName and hand them to Dbase.addDealer.
 */
package com.eltera.sip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eltera.data.Dealername;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.MaterialFloatLabel.MaterialAutoCompleteTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one daily call report about the dealer the user signed in with. With a connection it
 * posts through Imagedcr, and without one it stores the report with Dbase.insertOfflineDcr. Form
 * fields are cleared only after a successful post or offline insert.
 */
public class DcrPost extends AppCompatActivity {

    /**
     * Shared by both dealer-fetch tasks. Each task appends to this list and then passes the whole
     * list to Dbase.addDealer.
     */
    ArrayList<Dealername> dealervalues = new ArrayList();

    ImageView imageUpload,referesh;
    private static final String IMAGE_DIRECTORY_NAME = "DCR";
    public  static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Static, so it is shared by every instance. getOutputMediaFile sets it to the absolute path
     * of the planned JPEG, and previewCapturedImage and Imagedcr parse it as a Uri.
     */
    public static String _mCurrentPhotoPath = "";
    /**
     * Spinner labels. onItemSelected and the Post validation compare against these exact strings,
     * so renaming an entry means changing those comparisons too.
     */
    public String[] DcrType = {"Order", "Payment received", "Complaint", "Branding Opportunity","Other"};
    ArrayAdapter<String> dcrAdapter, dataAdapter;
    Spinner dcrtype;
    MaterialAutoCompleteTextView actvdealer;
    EditText contactperson, contactno, discussion, complaint;
    Button post;
    /**
     * The string forms come from SharedPreferences. The int forms are parsed in onCreate and stay
     * 0 when the stored string is empty; they are sent to insertDcr and GetDealerName.
     */
    String  stockistid , stokistlevelid,dealerCode;
    int stockistidint,stokistlevelidint;
    SharedPreferences sharedpreferences;
    ImageView close,im;
    /**
     * Dealer id as text, set by loadSpinnerData through Dbase.GetdealerId1. The Post handler
     * refuses to continue while it is empty.
     */
    String did;
    Context c;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    GPSTracker gps;
    double latitude, longitude;
    /**
     * dealerLL holds the stored dealer coordinates. It is "" when none are stored, and "reject"
     * once the address dialog has been answered. _dealerLL is rebuilt from it on every Post click.
     */
    String dealerLL = "", _dealerLL = "";
    /**
     * Shared by Imagedcr and ResynDealername. AsynDealername declares its own dialog field
     * instead.
     */
    ProgressDialog pd;
    Dbase dbase = null;
    /**
     * imageBitmap is the camera result and is the only image either post path encodes. bitmap is
     * filled only by previewCapturedImage.
     */
    Bitmap bitmap, imageBitmap;

    private Uri fileUri;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Reset on every Post click and left non-empty only when fileUri is set. Both post paths treat
     * a non-empty value as meaning a photo is attached.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcr_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daily Call Report");

        actvdealer = (MaterialAutoCompleteTextView) findViewById(R.id.autoCompleteTextView_dealer);
        dcrtype = (Spinner) findViewById(R.id.spinner_dcrtype);
        contactperson = (EditText) findViewById(R.id.eText_contactperson);
        contactno = (EditText) findViewById(R.id.eText_contactno);
        complaint = (EditText) findViewById(R.id.eText_complaint);
        discussion = (EditText) findViewById(R.id.eText_discussion);
        post = (Button) findViewById(R.id.button_submit);
        close = (ImageView) findViewById(R.id.imageView_closedDcr);
        close.setVisibility(View.GONE);
        imageUpload = (ImageView) findViewById(R.id.imageUpload);
        c = this;
        dbase = new Dbase(this);

        dcrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, DcrType);
        dcrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dcrtype.setAdapter(dcrAdapter);

        cd = new ConnectionDetector(getApplicationContext());
        // This first reading is not used for posting; the Post handler asks the ConnectionDetector
        // again on each click.
        isInternetPresent = cd.isConnectingToInternet();
        // Runs on every creation of the screen, before any form data is loaded.
        dbase.deleteDcroffline();

        imageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        dealerCode = sharedpreferences.getString("dealerCode", "");

        // A non-numeric stored id makes parseInt throw here, and onCreate does not catch it. An
        // empty id skips parsing and leaves the int at 0.
        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }
        post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A fresh GPSTracker is built on each click, so location availability is
                    // checked at post time, not at screen start.
                    gps = new GPSTracker(DcrPost.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    DateFormat df = null;
                    try {
                        // Produces slash-separated date with 24-hour time in the default locale.
                        // The result is sent as the report time on both paths.
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                    Date dateobj = new Date();

                    // Example: a stored "12.97,77.59,extra" becomes "12.97,77.59". A stored value
                    // with no comma makes latLon[1] throw, and the outer catch reports that as an
                    // "error:" toast.
                    if (dealerLL.equals("") || dealerLL == null) {
                        _dealerLL = "";
                    } else if (dealerLL.equals("reject")) {
                        _dealerLL = "reject";
                    } else {
                        String[] latLon = dealerLL.split(",");
                        _dealerLL = latLon[0] + "," + latLon[1];
                    }
                    // Read from a static field; Imagedcr later parses it with Integer.parseInt, so
                    // it must hold digits.
                    String loginId = JSONParser.LOGINid;
                    String ddid = did;
                    String contactperson1 = contactperson.getText().toString();
                    String contactno1 = contactno.getText().toString();
                    String discussion1 = "", complaint1 = "";
                    path = "";
                    // The text is read before fileUri.getPath(). When no photo was taken, the
                    // NullPointerException still leaves the text captured and path left as "".
                    try {
                        discussion1 = discussion.getText().toString();
                        path = fileUri.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        complaint1 = complaint.getText().toString();
                        path = fileUri.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The validations below run in this order, and the first one that fails shows
                    // a toast and ends the click. A box is required only while it is on screen
                    // (isShown).
                    String dType = dcrtype.getSelectedItem().toString();
                    String dateTime = df.format(dateobj);

                    if (actvdealer.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter reseller name", Toast.LENGTH_SHORT).show();
                    } else if (ddid.equals("")) {
                        Toast.makeText(getApplicationContext(), "Check reseller name", Toast.LENGTH_SHORT).show();
                    } else if (discussion.isShown() && discussion1.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter discussion details", Toast.LENGTH_SHORT).show();
                    } else if (dType.equals("Select DCR Type")) {
                        Toast.makeText(getApplicationContext(), "Select DCR Type", Toast.LENGTH_SHORT).show();
                    } else if (complaint.isShown() && complaint1.equals("")) {
                        Toast.makeText(getApplicationContext(), "Enter complaint", Toast.LENGTH_SHORT).show();
                    } else if (isInternetPresent) {
                        // An empty _dealerLL means no stored coordinates. Both dialog buttons then
                        // set dealerLL to "reject", so the next click goes on to the GPS check.
                        if (_dealerLL.equals("")) {
                            setAddressAlert();
                        } else if (gps.canGetLocation()) {
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                            // Example: latitude 12.97 and longitude 77.59 give "12.97,77.59". This
                            // device position, not _dealerLL, is what the online path sends.
                            String latlong = latitude + "," + longitude;
                            // Argument order matters: Imagedcr reads them as params[0] to
                            // params[8] in exactly this sequence.
                            new Imagedcr().execute(loginId, ddid, contactperson1, contactno1, discussion1, complaint1, dType, latlong, dateTime);
                        } else {
                            // can't get location
                            // GPS or Network is not enabled
                            // Ask user to enable GPS/network in settings
                            gps.showSettingsAlert();
                        }

                    } else if (!isInternetPresent) {
                        // Expects the "code#name" form that loadSpinnerData writes, e.g.
                        // "D01#Shop" gives code "D01" and name "Shop". Text with no "#" makes
                        // dealer[1] throw, which the outer catch reports.
                        String dcrDealer = actvdealer.getText().toString();
                        String[] dealer = dcrDealer.split("#");
                        String dealername = dealer[1];
                        String dealercode = dealer[0];
                        Toast.makeText(getApplicationContext(), " offline mode", Toast.LENGTH_SHORT).show();
                        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        // The offline record takes its login id from preferences, while the online
                        // path uses JSONParser.LOGINid.
                        String appLoginId = sharedpreferences.getString("apploginid", "");
                        String _dcrAttachment ;
                        if (path.equals("")) {
                            _dcrAttachment = "no attachement";
                        } else {
                            // Like the online path, this uses the camera result bitmap. The
                            // image is forced to 640x480 if wider than tall and 480x640
                            // otherwise, whatever its aspect, then stored as JPEG quality 25 in
                            // Base64 text.
                            Bitmap bmp = imageBitmap;
                            if (bmp.getWidth() > bmp.getHeight()) {
                                bmp = Bitmap.createScaledBitmap(bmp, 640, 480, true);
                            } else {
                                bmp = Bitmap.createScaledBitmap(bmp, 480, 640, true);
                            }
                            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayBitmapStream);
                            byte[] b = byteArrayBitmapStream.toByteArray();
                            _dcrAttachment = Base64.encodeToString(b, Base64.DEFAULT);
                        }

                        // _dealerLL is passed in two argument positions. A result of 0 or less
                        // shows nothing and keeps the form as typed.
                        long insertStatus = dbase.insertOfflineDcr(dealercode, dealername, appLoginId, ddid, contactperson1, contactno1, discussion1, complaint1, dType, _dealerLL, _dcrAttachment, dateTime, _dealerLL, stockistid, stokistlevelid);
                        if (insertStatus > 0) {
                            Toast.makeText(getApplicationContext(), "Dcr placed offline", Toast.LENGTH_SHORT).show();
                            actvdealer.setText("");
                            contactperson.setText("");
                            contactno.setText("");
                            complaint.setText("");
                            discussion.setText("");
                            // Reloading puts the signed-in dealer and its contacts back after the
                            // clear. Setting the adapter again returns the spinner to its first
                            // entry, which fires onItemSelected.
                            loadSpinnerData();
                            dcrtype.setAdapter(dcrAdapter);
                            imageUpload.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon));
                            fileUri = null;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
                    Toast.makeText(getApplicationContext(), "error:" + error, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            // The Set button opens Mapy with request code 11 and the dealer name with "#" changed
            // to "-", e.g. "D01#Shop" becomes "D01-Shop". onActivityResult in this class acts only
            // on code 100.
            private void setAddressAlert() {
                new AlertDialog.Builder(DcrPost.this)
                        .setTitle("Set address")
                        .setMessage("Set address for reseller?")
                        .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dealerLL = "reject";
                                String dealerName = actvdealer.getText().toString();
                                Intent i = new Intent(DcrPost.this, Mapy.class);
                                i.putExtra("dealerName", dealerName.replace("#", "-"));
                                startActivityForResult(i, 11);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dealerLL = "reject";
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Complaint shows the complaint box and hides the discussion box. Every other listed type
        // shows the discussion box with its own hint and hides the complaint box. When a box is
        // already shown, changing type clears its text.
        dcrtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String dType = dcrtype.getSelectedItem().toString();
                // A label equal to "Select DCR Type" hides both boxes, so neither is required by
                // the Post checks.
                if (!dType.equals("Select DCR Type")) {
                    if (dType.equals("Complaint")) {
                        if (complaint.isShown()) {
                            complaint.setHint("Enter complaint details");
                            complaint.setText("");
                            complaint.requestFocus();
                        } else {
                            complaint.setVisibility(View.VISIBLE);
                            complaint.requestFocus();
                        }
                        if (discussion.isShown()) {
                            discussion.setVisibility(View.GONE);
                        }
                    } else if (dType.equals("Order")) {
                        if (discussion.isShown()) {
                            discussion.setHint("Enter Order details");
                            discussion.setText("");
                            discussion.requestFocus();
                        } else {
                            discussion.setVisibility(View.VISIBLE);
                            discussion.setHint("Enter Order details");
                            discussion.setText("");
                            discussion.requestFocus();
                        }
                        if (complaint.isShown()) {
                            complaint.setVisibility(View.GONE);
                        }
                    } else if (dType.equals("Payment received")) {
                        if (discussion.isShown()) {
                            discussion.setHint("Enter Payment details");
                            discussion.requestFocus();
                            discussion.setText("");
                        } else {
                            discussion.setVisibility(View.VISIBLE);
                            discussion.setHint("Enter Payment details");
                            discussion.requestFocus();
                            discussion.setText("");
                        }
                        if (complaint.isShown()) {
                            complaint.setVisibility(View.GONE);
                        }
                    } else if (dType.equals("Other")) {
                        if (discussion.isShown()) {
                            discussion.setHint("Enter discussion details");
                            discussion.requestFocus();
                            discussion.setText("");
                        } else {
                            discussion.setVisibility(View.VISIBLE);
                            discussion.setHint("Enter discussion details");
                            discussion.requestFocus();
                            discussion.setText("");
                        }
                        if (complaint.isShown()) {
                            complaint.setVisibility(View.GONE);
                        }
                    } else if (dType.equals("Branding Opportunity")) {
                        if (discussion.isShown()) {
                            discussion.setHint("Enter Branding details");
                            discussion.requestFocus();
                            discussion.setText("");
                        } else {
                            discussion.setVisibility(View.VISIBLE);
                            discussion.setHint("Enter Branding details");
                            discussion.requestFocus();
                            discussion.setText("");
                        }
                        if (complaint.isShown()) {
                            complaint.setVisibility(View.GONE);
                        }
                    }
                } else {
                    discussion.setVisibility(View.GONE);
                    complaint.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
         // Called after the listeners are attached, so the text set here already triggers the
         // close icon and did is ready before the first Post click.
         loadSpinnerData();

        // Any text change makes the close icon visible, including the programmatic setText in
        // loadSpinnerData.
        actvdealer.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                close.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Fills the form from the local database instead of a spinner. getDealerSignIn returns
     * "code#name" for the stored dealerCode, or an empty string, which shows a toast and finishes
     * the screen. Otherwise the text is split on "#", the id and dealer rows are looked up by code
     * and name, and the first row supplies the contact person, number and coordinates. A null
     * stored location becomes "".
     */
    private void loadSpinnerData() {

        // This local Dbase shadows the field of the same name.
        Dbase dbase = new Dbase(this);

        String fetchdealername = dbase.getDealerSignIn(dealerCode);

        if(fetchdealername.isEmpty()){
            Toast.makeText(this,"Please Sign In with Dealer to place DCR",Toast.LENGTH_SHORT).show();
            finish();
        }

        else {

            actvdealer.setText(fetchdealername);
            String dcrDealer = actvdealer.getText().toString();
            String[] dealer = dcrDealer.split("#");
            String dealername = dealer[1];
            String dealercode = dealer[0];

            did = dbase.GetdealerId1(dealercode,dealername);
            List<Dealername> dd = dbase.getDealer1(dealercode,dealername);
            // Assumes getDealer1 returned at least one row; an empty list makes get(0) throw.
            contactperson.setText(dd.get(0).getCperson());
            contactno.setText(dd.get(0).getCno());
            if (dd.get(0).getLatlon() != null) {
                dealerLL = dd.get(0).getLatlon();
            } else {
                dealerLL = "";
            }

              if (complaint.isShown()) {
                complaint.requestFocus();
            } else if (discussion.isShown()) {
                discussion.requestFocus();
            }

        }
    }

    /**
     * fileUri is set before the camera starts, which is what later marks a photo as attached. The
     * StrictMode policy is relaxed for this thread before the launch. If the media file cannot be
     * made, getUriForFile throws, the catch only prints it, and the camera is not started.
     */
    private void captureImage() {

        try {

            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            // The toast shows the content Uri built for the planned file.
            Toast.makeText(this,"image capture"+fileUri,Toast.LENGTH_SHORT).show();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startActivityForResult(takePicture, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Only the camera request code is handled. On RESULT_OK the image is read from the result's
     * "data" extra into imageBitmap, and that bitmap is what both post paths encode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                try {
                    imageBitmap = (Bitmap) data.getExtras().get("data");
                    imageUpload.setImageBitmap(imageBitmap);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                try {
                    Toast.makeText(this,
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                    // Clearing fileUri makes the next Post treat the report as having no
                    // attachment.
                    fileUri = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    Toast.makeText(this,
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        }
    }

    /**
     * Decodes the file at _mCurrentPhotoPath with inSampleSize 15, which asks the decoder for a
     * much smaller bitmap than the stored image. Only NullPointerException is caught here.
     */
    private void previewCapturedImage() {
        try {

            imageUpload.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.parse(_mCurrentPhotoPath);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 15;
            imageUri.getPath();
            fileUri.getPath();
            bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
            imageUpload.setImageBitmap(bitmap);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a path under the public Pictures directory in a DCR subfolder and creates the folder
     * if needed. It returns null when mkdirs fails or the type is not MEDIA_TYPE_IMAGE. The name
     * is "IMG_" plus a yyyyMMdd_HHmmss stamp plus ".jpg". The file itself is not created here.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            // Side effect: the planned path is recorded in the static field before the file
            // exists.
            _mCurrentPhotoPath = mediaFile.getAbsolutePath();

        } else {
            return null;
        }

        return mediaFile;
    }

    public Uri getOutputMediaFileUri(int type) {
        // The authority string has to match the FileProvider declared for the app. getUriForFile
        // throws IllegalArgumentException for a file outside the provider's configured paths.
        return FileProvider.getUriForFile(this, "com.eltera.sip.provider", getOutputMediaFile(type));
    }
    /**
     * Clears the dealer and text fields and hides the close icon. did, dealerLL and the photo
     * fields keep their loaded values.
     */
    public void onclick(View view) {
        actvdealer.setText("");
        contactperson.setText("");
        contactno.setText("");
        complaint.setText("");
        discussion.setText("");
        close.setVisibility(View.GONE);
    }

    /**
     * Posts one report. Params follow the order built in the Post handler. When the server took
     * it, it clears the form, saves the dealer code, and closes the screen; otherwise it shows
     * the error and keeps the form.
     */
    public class Imagedcr extends AsyncTask<String, Void, Void> {
        /**
         * An empty string means success. Any other value is shown by onPostExecute and stops the
         * form from being cleared.
         */
        String error = "";

        /**
         * Runs on the UI thread before doInBackground; the dialog stays until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DcrPost.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false); //user cannot cancel the dialog
        }

        @Override
        protected Void doInBackground(String... params) {
            RestAPI api = new RestAPI(DcrPost.this);


            try {

                String dcrAttachment = "";
                // With no photo the literal "no attachement" is sent as the attachment text. When
                // a photo is marked but imageBitmap is null, or scaling fails, dcrAttachment stays
                // "" and the report is still sent.
                if (path.equals("")) {
                    dcrAttachment = "no attachement";
                } else {
                    try {
                        //sample constants for resizing
                        imageUpload.setVisibility(View.VISIBLE);
                        Uri imageUri = Uri.parse(_mCurrentPhotoPath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 15;
                        options.inJustDecodeBounds = false;

                        imageUri.getPath();
                        fileUri.getPath();
                        // The scaled bitmap replaces imageBitmap. Example: 320x240 is wider than
                        // tall and becomes 640x480, while 100x200 becomes 480x640.
                        if (imageBitmap != null) {
                            if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 640, 480, true);
                            } else {
                                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 480, 640, true);
                            }
                            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                            // JPEG quality 25 keeps the Base64 text small. Base64.DEFAULT inserts
                            // line breaks into the encoded text.
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayBitmapStream);
                            byte[] b1 = byteArrayBitmapStream.toByteArray();
                            dcrAttachment = Base64.encodeToString(b1, Base64.DEFAULT);
                        }

                    } catch (OutOfMemoryError e) {
                        String error = e.getMessage();
                    } catch (Exception e) {
                        // handle Exception here
                        String error = e.getMessage();
                    }
                }
                // Non-numeric ids throw NumberFormatException. The outer catch turns that into the
                // error text, so nothing is sent.
                Integer _loginId = Integer.parseInt(params[0]);
                Integer _ddid = Integer.parseInt(params[1]);
                // Success is judged only by whether the response text contains "true" anywhere.
                // Any other reply becomes the error shown to the user.
                String answer = api.insertDcr(_loginId, _ddid, params[2], params[3], params[4], params[5], params[6], params[7], dcrAttachment, params[8], "12.000,13.000", stockistidint, stokistlevelidint).toString();
                if (!answer.contains("true")) {
                    error = answer;
                }
            } catch (Exception e) {

                e.printStackTrace();
                error = "" + e;
            }
            return null;
        }

        /**
         * On failure the toast shows the message and the form keeps its values for another try.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (!error.equals("")) {
                Toast.makeText(getApplicationContext(), "error:" + error, Toast.LENGTH_SHORT).show();
                return;
            }

            contactperson.setText("");
            contactno.setText("");
            complaint.setText("");
            discussion.setText("");
            dcrtype.setAdapter(dcrAdapter);
            imageUpload.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon));
            fileUri = null;

            // The dealer code must be read before actvdealer is cleared below. Example: "D01#Shop"
            // stores "D01" under dcrDealerCode.
            String dcrDealer = actvdealer.getText().toString().trim();
            String[] dealer = dcrDealer.split("#");
            String dealercode = dealer[0];

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("dcrDealerCode", dealercode);     // Save your  key-value
            editor.apply();
            actvdealer.setText("");
            Toast.makeText(getApplicationContext(), "DCR placed Successfully", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Fetches the dealer list for the stockist and level, keeps only code and name for each
     * dealer, and builds "code#name" strings. After storing the list through addDealer, it reloads
     * the form only when at least one dealer came back.
     */
    public class AsynDealername extends AsyncTask<Void, JSONObject, ArrayList<String>> {
        RestAPI api = new RestAPI(DcrPost.this);
        ArrayList<String> dealerlist = new ArrayList<String>();
        ProgressDialog pd;
        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            try {
                // The response must carry a "Value" array. Any exception ends the loop, and the
                // dealers read so far are kept.
                JSONArray dname = api.GetDealerName(stockistidint,stokistlevelidint).getJSONArray("Value");
                for (int i = 0; i < dname.length(); i++) {
                    Dealername dm = new Dealername();
                    JSONObject jsonObj = dname.getJSONObject(i);
                    dm.setDealercode(jsonObj.optString("dealercode"));
                    dm.setDealername(jsonObj.optString("dealername"));
                    dealervalues.add(dm);
                    String dealerstring = jsonObj.optString("dealercode") + "#" + jsonObj.optString("dealername");
                    dealerlist.add(dealerstring);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dealerlist;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DcrPost.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false); //user cannot cancel the dialog

        }

        @Override
        protected void onPostExecute(ArrayList<String> dealeritem) {
            Dbase db = new Dbase(DcrPost.this);
           // addDealer runs even when the fetch failed or returned nothing.
           db.addDealer(dealervalues);
            if (dealerlist.size() != 0) {
                loadSpinnerData();
            }
            pd.dismiss();
        }
    }

    /**
     * Like AsynDealername but also keeps dealer id, contact person and phone number. It returns
     * null and, after saving, does not reload the form.
     */
    public class ResynDealername extends AsyncTask<Void, JSONObject, ArrayList<String>> {
        RestAPI api = new RestAPI(DcrPost.this);
        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            try {
                JSONArray dname = api.GetDealerName(stockistidint,stokistlevelidint).getJSONArray("Value");
                for (int i = 0; i < dname.length(); i++) {
                    Dealername dm = new Dealername();
                    JSONObject jsonObj = dname.getJSONObject(i);
                    dm.setDealerid(jsonObj.optString("dealerid"));
                    dm.setDealercode(jsonObj.optString("dealercode"));
                    dm.setDealername(jsonObj.optString("dealername"));
                    dm.setCperson(jsonObj.optString("contact_person"));
                    dm.setCno(jsonObj.optString("phone_number"));
                    dealervalues.add(dm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DcrPost.this);
            pd.setMessage("Loading dealer... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false); //user cannot cancel the dialog

        }

        @Override
        protected void onPostExecute(ArrayList<String> dealeritem) {

            // Both progress messages are set within this one call, just before the dialog is
            // dismissed.
            pd.setMessage("Loading dealer 50%... please wait");

            Dbase db = new Dbase(c);
            // Uses the Context stored in c, which onCreate sets to this activity.
            db.addDealer(dealervalues);

            pd.setMessage("Loading dealer 100%... please wait");

            pd.dismiss();
        }
    }
}
