/*
 * Validates loyalty coupons by QR code, either by photographing and scanning a code or by typing
 * it, and lists each accepted coupon. In scan mode the validate button clears Scancode's static
 * result and opens the camera; onActivityResult keeps a 100×120 thumbnail and then opens Scancode.
 * When this activity resumes with Scancode.isScan set, onResume extracts the code and starts
 * AsyncQrCodeValidation. That task reverse-geocodes the GPS position, posts the code to RestAPI,
 * and on success stores it in Dbase, adds a row with the thumbnail and may show the pay button.
 * The fields code, imageBitmap and the address strings are shared by the UI thread and the task,
 * so each new validation overwrites them.
 */
package com.eltera.qrcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.AlertHandling.ShowMessage;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.sip.JSONParser;
import com.eltera.sip.Mapy;
import com.eltera.sip.R;
import com.eltera.sip.RestAPI;
import com.eltera.utility.ConnectionDetector;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.MaterialFloatLabel.MaterialEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class Qrcode_Scanning extends AppCompatActivity{
    /**
     * Request code used when the camera was given an output file and writes the full image there;
     * onActivityResult reads it back from _mCurrentPhotoPath.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Request code used when no output file could be set, so the camera returns only a small
     * bitmap in the result extras under "data".
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE1 = 101;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * One HTTP client shared by the whole process; fetchCityNameUsingGoogleMap calls it from the
     * validation task's worker thread.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(Mapy.class.getName());
    /**
     * Set by createImageFile to "file:" plus the absolute path, so Uri.parse in onActivityResult
     * gives back a file Uri for the same image.
     */
    public static String _mCurrentPhotoPath = "";
    MaterialEditText qrCode;
    Dbase db;
    Button validate,payNow;
    String appType="";
    SharedPreferences pref;
    SharedPreferences sharedpreferences;
    /**
     * "1" selects scan mode: the text field is hidden and the button opens the camera. Any other
     * value selects manual entry. onResume also sets it to "1" when a scan result arrives.
     */
    String page="";
    Boolean isInternetPresent=false;
    ConnectionDetector cd;
    TelephonyManager tel;
    String imeiNo = "", validatorName = "" ,validateBy="";
    /**
     * The int ids are parsed in onCreate from the stored strings and passed to the coupon service;
     * an empty or missing preference leaves them at 0.
     */
    int stockiestId = 0,stockistidint,stokistlevelidint;
    String city = "", pincode = "", code ="",stockistid,stokistlevelid,isScan="";
    String[] codeParts;
    String scannedCode = "";
    /**
     * Number of coupon rows in Dbase. The validate button refuses to start a new validation when
     * this exceeds 9, so at most 10 coupons are held.
     */
    int qrCount = 0;
    double latitude,longitude;
    LinearLayout temView;
    String userName="";
    GPSTracker gps;
    /**
     * Thumbnails of accepted coupons keyed by coupon code. Being static, it outlives this activity
     * instance, and a repeated code replaces the earlier bitmap.
     */
    public static HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
    Bitmap imageBitmap;
    /**
     * Filled by fetchCityNameUsingGoogleMap; a value keeps its previous content when a lookup
     * fails or lacks that address component.
     */
    String stockiestCode="",cityName="",streetName="",countryName="",postName="",state="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scanning);
        // initView must run first, because init sets the button text and click listeners on views
        // that initView looks up.
        initView();
        init();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Loyalty Program");
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        // Parsing happens only for non-empty strings, so a missing id leaves the int field at 0
        // instead of parsing "".
        if(stockistid!= null && !stockistid.equalsIgnoreCase("")){
            stockistidint = Integer.parseInt(stockistid);
        }
        if(stokistlevelid!= null && !stokistlevelid.equalsIgnoreCase("")){
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }



    }
    @Override
    protected void onResume() {
        super.onResume();

        try{

            // Connectivity is read again on each resume, since the network may have changed while
            // the camera or the scanner was in front.
            isInternetPresent = cd.isConnectingToInternet();
            qrCount = db.getQrCount();

            // An empty coupon table clears any rows shown from earlier validations and hides the
            // pay button, keeping the list in step with the database.
            if(qrCount==0){

                temView.removeAllViews();
                payNow.setVisibility(View.GONE);


            }

            Bundle pageDetail=getIntent().getExtras();

            isScan = Scancode.isScan;

            // Scancode.isScan is a static flag. Non-empty means the scanner has just
            // produced a result, so validation runs when this screen comes back. onPause clears
            // it, so each scan is validated by at most one onResume.
            if (!isScan.equals("")) {
                // Forcing scan mode means the next tap on the validate button opens the camera
                // again.
                page = "1";
                scannedCode = Scancode.QrCode;
                if (!scannedCode.equals("")) {
                    // Only the text after the first "/-" is sent, e.g. "AB/-1234/-X" gives "1234".
                    // Text ending in "/-" splits to a single element, so codeParts[1] throws; the
                    // catch below reports it through ShowMessage.
                    if (scannedCode.contains("/-")) {
                        codeParts = scannedCode.split("/-");
                        code = codeParts[1];
                    }
                    else{
                        code = Scancode.QrCode;
                    }
                }
                else{
                    code = Scancode.QrCode;
                }
                // The decision uses the connectivity reading taken at the start of this onResume.
                if(isInternetPresent){

                    AsyncQrCodeValidation webURLAsync = new AsyncQrCodeValidation();
                    webURLAsync.execute();

                }
                else{
                    Toast toast = Toast.makeText(getApplicationContext(), "No internet try Again !!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 5);
                    toast.show();
                }

            }


            }catch (Exception e) {
            ShowMessage.showException(e,"onResume",Qrcode_Scanning.this);
        }
    }
    private void initView() {
        // The tracker is created here and created again on every validate tap, so each tap reads a
        // fresh location.
        gps = new GPSTracker(Qrcode_Scanning.this);
        qrCode = (MaterialEditText) findViewById(R.id.eText_qrcode);
        validate = (Button) findViewById(R.id.scan);
        payNow = (Button) findViewById(R.id.button_pay);
        cd=new ConnectionDetector(this);
        isInternetPresent=cd.isConnectingToInternet();
        db = new Dbase(this);
        temView = (LinearLayout)findViewById(R.id.dynamic_View);
        temView.removeAllViews();
        payNow.setVisibility(View.GONE);
        try {
            tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns here and imeiNo stays "".
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // From Android Q onward the device id comes from ANDROID_ID; older versions use
            // getDeviceId. The "" + prefix turns a null result into the text "null".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imeiNo =""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }else{
                imeiNo =""+tel.getDeviceId();

            }

        } catch (Throwable t) {
            // If reading the id throws, Build.SERIAL is tried next, and if that throws too, imeiNo
            // falls back to "".
            t.printStackTrace();
            try {
                imeiNo = "" + android.os.Build.SERIAL;
            } catch (Throwable t1) {
                t1.printStackTrace();
                imeiNo = "";
            }

        }
    }
    private void init() {
        // Reads the same "MyPrefs" file that onCreate reads the stockist ids from.
        pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appType = pref.getString("appType", "");
        validatorName = pref.getString("appLoginName", "");
        validateBy = pref.getString("apploginid", "");
        city = pref.getString("city", "");
        pincode = pref.getString("pincode", "");
        userName = pref.getString("appUser", "");
        stockiestCode = pref.getString("stockiestCode", "");
        Bundle pageDetail=getIntent().getExtras();
        // When the activity was started without extras, getExtras returns null, the call throws,
        // and the catch defaults to scan mode.
        try{
            page=pageDetail.getString("Page");

        }
        catch(Exception e)
        {
            page="1";
        }

        if(page.equals("1"))
        {
            qrCode.setVisibility(View.GONE);
            validate.setText("Scan Qr code");
        }
        else
        {
            qrCode.setVisibility(View.VISIBLE);
            validate.setText("Validate");
        }
        validate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gps = new GPSTracker(Qrcode_Scanning.this);
                // The count is reset and then read again from the database only after a location
                // is available, so the 10-coupon limit is checked against the current table on
                // each tap.
                qrCount=0;
                if(gps.canGetLocation())
                {
                    latitude=gps.getLatitude();
                    longitude=gps.getLongitude();
                    qrCount = db.getQrCount();
                    if(qrCount >9){
                        Toast toast = Toast.makeText(getApplicationContext(), "Sorry , Can't Validate more than 10 Coupon.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 5);
                        toast.show();

                    }else {

                        if(page.equals("1"))
                        {
                            // The static scan result is cleared before the camera opens, so a
                            // stale code cannot trigger a second validation when this screen
                            // resumes.
                            Scancode.QrCode = "";
                            Scancode.isScan = "";
                            // Nulling the bitmap keeps a failed or cancelled capture from reusing
                            // the previous photo as the row thumbnail.
                            imageBitmap= null;
                            captureImage();
                        }
                        else
                        {

                            isInternetPresent = cd.isConnectingToInternet();
                            // Manual entry sends the typed text as it stands; unlike scanned codes
                            // it is not split on "/-".
                            code = qrCode.getText().toString();
                            if(code.equals("")){

                                Toast toast = Toast.makeText(getApplicationContext(), "Please Enter Valid QR code !!", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 5);
                                toast.show();

                            }
                            else
                            if (isInternetPresent) {

                                AsyncQrCodeValidation webURLAsync = new AsyncQrCodeValidation();
                                webURLAsync.execute();

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), "No internet ReScan Again !!", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 5);
                                toast.show();
                            }

                        }

                    }
                }

            else
                {
                    // Without a location, only the settings prompt is shown and nothing is
                    // validated.
                    gps.showSettingsAlert();
                }
            }

        });
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "SEMP" users go to Stockiest_Settel_Voucher and all other app types go to
                // SettleVoucher. Both branches clear the static scan state, so returning here does
                // not validate the last code again.
                if(appType.equals("SEMP")){

                    Intent intent = new Intent(Qrcode_Scanning.this, Stockiest_Settel_Voucher.class);
                    startActivity(intent);
                    Scancode.QrCode = "";
                    Scancode.isScan = "";

                }else{
                    Intent intent = new Intent(Qrcode_Scanning.this, SettleVoucher.class);
                    startActivity(intent);
                    Scancode.QrCode = "";
                    Scancode.isScan = "";

                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        Scancode.isScan = "";
    }
    // Reverse-geocodes the current location into the city, street, country, postal code and state fields.
    @SuppressWarnings("deprecation")
    private void fetchCityNameUsingGoogleMap() {

        // Latitude and longitude are those read on the last validate tap, not a fresh reading
        // taken at lookup time.
        String url = ServerAddress.of("http://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false&language=en-us");

        JSONObject json = null;
        try {

            HttpGet request = new HttpGet(url);
            // The network call runs on the calling thread, which here is the validation task's
            // worker. BasicResponseHandler throws on a non-success status, and the empty catch
            // below swallows it, leaving the address fields unchanged.
            String response = ANDROID_HTTP_CLIENT.execute(request, new BasicResponseHandler());
            json = new JSONObject(response);


            JSONArray jsonArray = (JSONArray) json.get("results");
            // Every result and every component is walked, and later matches overwrite earlier
            // ones. For example, if results[0] has locality "A" and results[2] has locality "B",
            // cityName ends as "B".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonResult = jsonArray.getJSONObject(i);

                if (jsonResult.has("address_components")) {

                    JSONArray jsonAddress = jsonResult.getJSONArray("address_components");

                    for (int j = 0; j < jsonAddress.length(); j++) {
                        JSONObject jsonAddressName = jsonAddress.getJSONObject(j);

                        if (jsonResult.has("types")) {
                            JSONArray jsonType = jsonAddressName.getJSONArray("types");

                            for (int k = 0; k < jsonType.length(); k++) {
                                if ("locality".equals(jsonType.getString(k))) {
                                    if (jsonAddressName.has("long_name")) {
                                        cityName = jsonAddressName.getString("long_name");

                                    }
                                }
                                if ("sublocality".equals(jsonType.getString(k))) {
                                    if (jsonAddressName.has("long_name")) {
                                        streetName = jsonAddressName.getString("long_name");

                                    }
                                }
                                if ("country".equals(jsonType.getString(k))) {
                                    if (jsonAddressName.has("long_name")) {
                                        countryName = jsonAddressName.getString("long_name");

                                    }
                                }
                                if ("postal_code".equals(jsonType.getString(k))) {
                                    if (jsonAddressName.has("long_name")) {
                                        postName = jsonAddressName.getString("long_name");
                                    }
                                }
                                if ("administrative_area_level_1".equals(jsonType.getString(k))) {
                                    if (jsonAddressName.has("long_name")) {
                                        state = jsonAddressName.getString("long_name");

                                    }
                                }
                            }
                        }
                    }
                }

            }


        } catch (Exception e) {
        }

    }
    /**
     * Inner, non-static task that reads the activity's fields (code, the stockist ids, userName,
     * appType) and returns the service's statusMessage. onPostExecute then decides between adding
     * a row and showing a message.
     */
    public class AsyncQrCodeValidation extends AsyncTask<String, JSONObject, String> {

        ProgressDialog pd;
        /**
         * Starts as "false". If the service call throws before statusMessage is read,
         * onPostExecute still sees "false".
         */
        String valid="false";
        String error="";
        String Amount = "";
        String serverUrl, pendingMessage;
        String deviceModel = "" + Build.MODEL + "-" + Build.DEVICE;
        JSONObject jsonObj=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pd = new ProgressDialog(Qrcode_Scanning.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it, so the user
            // cannot start a second validation while one is running.
            pd.setCancelable(false);

        }

        String Id= "";
        String resellerMobileNo = "";
        String stockiestMobilNo = "";
        Boolean status = false;



        @Override
        protected String doInBackground(String... params) {
            RestAPI restAPIService=new RestAPI(Qrcode_Scanning.this);
            try {
                // Geocoding runs first and synchronously on this worker thread. Because its
                // failures are swallowed, validation goes ahead even without an address.
                fetchCityNameUsingGoogleMap();
                String add=streetName+cityName+countryName+postName;


                // The reseller number depends on appType. "R" takes the text after the first "#"
                // in userName ("Shop#9876" gives "9876"), "NR" uses userName whole, and other
                // types use "".
                if(appType.equals("R")) {
                    if (userName.contains("#")) {
                        resellerMobileNo = userName.split("#")[1];
                    }
                    stockiestMobilNo =  JSONParser.StockiestMobileNumber;
                } else if(appType.equals("NR")){
                    resellerMobileNo = userName;
                    stockiestMobilNo =  JSONParser.StockiestMobileNumber;
                } else {
                    resellerMobileNo ="";
                    stockiestMobilNo =  JSONParser.StockiestMobileNumber;
                }

                // Only the first element of the "Value" array is read. A missing key or an empty
                // array throws a JSONException, which the catch turns into error, leaving valid
                // and status at their earlier values.
                jsonObj = restAPIService.sipIOC_ScanCopoun(code,stockistidint,stokistlevelidint,userName);
                JSONArray jarr = jsonObj.getJSONArray("Value");
                JSONObject jsonObjData = jarr.getJSONObject(0);
                // optString returns "" and optBoolean returns false for absent keys, so a record
                // without "status" takes the failure branch in onPostExecute.
                Id = jsonObjData.optString("Id");
                String qrCode = jsonObjData.optString("qrcode");
                Amount = jsonObjData.optString("Amount");
                status = jsonObjData.optBoolean("status");
                valid = jsonObjData.optString("statusMessage");
                Log.d("TAG",jsonObjData.toString());
                Log.d("TAG1",valid);
                Log.d("TAG2",status+"");

            } catch (Exception e) {
                e.printStackTrace();
                error=e.getMessage();
            }
            return valid;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            Log.d("TAG3",valid+"");

           // A false status shows the error text with valid as the dialog title. With a true
           // status, the coupon is accepted only if the message is non-empty, is not "Invalid",
           // and contains neither "false" nor "Already setteled". For example, status true with
           // "Coupon Valid" is stored.
           if(status){
               if(!valid.equalsIgnoreCase("Invalid")&&!valid.contains("false")&&!valid.contains("Already setteled")&&!valid.equals("")) {
                   // A return value above 0 is treated as a successful insert; otherwise no row is
                   // added and the pay button is left as it is.
                   long addDB=db.addQRCODE(code,Amount,valid,"");

                   if(addDB>0){
                       LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       final View addView = inflater.inflate(R.layout.qr_view, null);
                       TextView qrCode = (TextView) addView.findViewById(R.id.qrcode);
                       TextView amount = (TextView) addView.findViewById(R.id.amount);
                       TextView Status_d = (TextView) addView.findViewById(R.id.status);
                       ImageView img = (ImageView) addView.findViewById(R.id.image);
                       try {

                           // imageBitmap is set only by the camera callbacks, so after manual
                           // entry it holds whatever they last stored, possibly null.
                           img.setImageBitmap(imageBitmap);
                           bitmapList.put(code, imageBitmap);
                       } catch (Throwable e) {
                           e.printStackTrace();
                           Toast.makeText(Qrcode_Scanning.this, "image saved", Toast.LENGTH_SHORT).show();
                       }

                       String status = "Valid";
                       String amount_ = "" + Amount;
                       if (valid.equalsIgnoreCase("Invalid")) {
                           status = "Invalid";
                           amount_ = "0";

                       }

                       // The server Id is shown with a "00" prefix, e.g. Id "57" is shown as
                       // "0057".
                       qrCode.setText("00"+Id);
                       Status_d.setText("" + status);
                       amount.setText("" + amount_);


                       temView.addView(addView);
                   }


                   // This qrCode is the activity's entry field, not the row's TextView declared
                   // inside the block above. App types NR, NH, AM and SH never see the pay button;
                   // all other types get it after each stored coupon.
                   if (addDB > 0) {

                       if (appType.equals("NR") || appType.equals("NH")||appType.equals("AM")||appType.equals("SH")) {
                                   qrCode.setText("");
                                   payNow.setVisibility(View.GONE);
                       } else {
                               qrCode.setText("");
                               payNow.setVisibility(View.VISIBLE);

                                   }

                                           }
                               } else if (valid.contains("false")) {
                                   ShowMessage.showMsg("" + jsonObj, "Error", Qrcode_Scanning.this);
                               } else if (valid.equalsIgnoreCase("Invalid")) {
                                   ShowMessage.showMsg("Invalid QR Code  " + "\n  " + code, "Validation", Qrcode_Scanning.this);
                               } else if (valid.equalsIgnoreCase("Already setteled")) {
                                   ShowMessage.showMsg("The QR code is Already setteled  " + "\n  " + code, "Validation", Qrcode_Scanning.this);
                               } else {
                                   ShowMessage.showMsg(error, "Validation", Qrcode_Scanning.this);

                               }
                           } else {
                               // With a false status the service's message becomes the dialog
                               // title and error the body; error is "" unless an exception was
                               // caught in doInBackground.
                               ShowMessage.showMsg(error,valid, Qrcode_Scanning.this);
                           }

                }

    }
    private void captureImage() {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // permitAll replaces the thread policy of the calling main thread for everything that
            // runs on it afterwards, not just for this method.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Throwable ex) {
                Log.i("TAG", "IOException");
                Toast.makeText(this, "e1" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE1);
            }

            // With a file, the camera writes the full image there and answers with request code
            // 100; without one, it returns a thumbnail under code 101.
            if (photoFile != null) {
                intent.putExtra("output", Uri.fromFile(photoFile));
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {

                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);

                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "e:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            // Any other failure falls back to a plain capture that returns a thumbnail under code
            // 101.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE1);
        }
    }
    private File createImageFile() {
        // Images go to a "Servo" directory under external storage. A failed mkdir is only reported
        // in a toast, and the file path is still returned.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Servo");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdir()) {
                Toast.makeText(this, mediaStorageDir + " can't be created.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, mediaStorageDir + " can be created.", Toast.LENGTH_SHORT).show();
            }

        }

        // The name follows JPEG_yyyyMMdd_HHmmss.jpg, so two captures within the same second get
        // the same file name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + name + ".jpg";
        File imageFile = new File(mediaStorageDir, imageFileName);
        _mCurrentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 decodes the full image from the path saved by createImageFile.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            try {
                if (resultCode == RESULT_OK) {
                    imageBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), Uri.parse(_mCurrentPhotoPath));
                    // Both capture paths scale to 100×120 so every row thumbnail has the same
                    // size.
                    imageBitmap=Bitmap.createScaledBitmap(imageBitmap, 100, 120, true);
                    if (imageBitmap != null) {

                        // After a capture, Scancode opens; when it finishes, this activity's
                        // onResume picks up the result from Scancode's static fields.
                        startActivity(new Intent(Qrcode_Scanning.this, Scancode.class));

                    } else {
                        Toast.makeText(this, "Not able to take image", Toast.LENGTH_SHORT).show();
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }

            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(this, "ERROR: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE1) {
            try {
                if (resultCode == RESULT_OK) {
                    // Request 101 reads the thumbnail from the result extras. A null intent or a
                    // missing "data" entry throws, and the Throwable catch reports it in a toast.
                    imageBitmap = (Bitmap) data.getExtras().get("data");
                    imageBitmap=Bitmap.createScaledBitmap(imageBitmap, 100, 120, true);
                    if (imageBitmap != null) {

                        startActivity(new Intent(Qrcode_Scanning.this, Scancode.class));

                    } else {
                        Toast.makeText(this, "Not able to take image", Toast.LENGTH_SHORT).show();
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }

            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(this, "ERROR: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
