/*
 * Shows the device's position on a map for one dealer, measures the distance to the dealer's
 * stored coordinates, and lets the user send an address update or a visit to the server. onCreate
 * looks up the dealer's stored "lat,lon" text and dealer id in Dbase and adds an update-address
 * button. onMapReady then reads GPSTracker, fills latitude and longitude, and adds a mark-visit
 * button only when the dealer is under 1 km away. Both buttons start setclass, which works on a
 * background thread through RestAPI and Dbase, reads the activity's position and stockist fields,
 * and then finishes the activity.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ConnectionDetector;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;
import com.eltera.widgets.FloatingActionButton.FloatingActionsMenu;

import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment requested in onCreate calls back into
 * onMapReady once the map is ready.
 */
public class Mapy extends AppCompatActivity
        implements
        OnMapReadyCallback {

    // Google Map
    private GoogleMap googleMap;
    GPSTracker gps;
    ProgressDialog pd;
    Dbase db;
    TextView txt_distnnce;
    /**
     * Current device position, written by onMapReady from GPSTracker; until then both stay 0.0,
     * and setclass sends whatever values they hold.
     */
    double latitude;
    double longitude;
    /**
     * Dealer's stored position as "lat,lon", copied from ll; onMapReady splits it on the comma to
     * get the destination point.
     */
    String latlon;
    /**
     * Dealer id from Dbase for today's visit; the update-address task parses it as an int, so a
     * non-numeric value ends that task with an empty result.
     */
    String dealerid;
    FloatingActionsMenu fabmenu;
    FloatingActionButton visit;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String mapAddress = "";
    /**
     * Name parts filled by fetchCityNameUsingGoogleMap; they start empty and keep their last
     * values between calls.
     */
    String cityName = "";
    String streetName = "";
    String countryName = "";
    String postName = "";

    // Shared HTTP client used for the geocoding web request
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient
            .newInstance(Mapy.class.getName());
    /**
     * Intent extra whose text before the first "-" keys the Dbase lookups; it is also the marker
     * title and is passed to the local address update.
     */
    String dealerName = "";
    /**
     * Empty when Dbase has no stored position for the dealer, which sends onMapReady to its
     * no-address branch.
     */
    String ll = "";
    SharedPreferences sharedpreferences;
    String stockistid;
    String stokistlevelid;
    /**
     * Parsed from preferences in onCreate and passed to SetDealerLatLong; both stay 0 when the
     * stored strings are empty.
     */
    int stockistidint;
    int stokistlevelidint;

    // =============== OnCreate Method
    // ======================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapy);

        txt_distnnce = (TextView) findViewById(R.id.textView_distance);
        fabmenu = (FloatingActionsMenu) findViewById(R.id.dealerlocation_fab_menu);

        // Obtain reference to the map fragment
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, and latitude and longitude are only read from GPS
        // there.
        fm.getMapAsync(this);

        // The starting intent must carry extras with a "dealerName" string, or this line throws
        // and onCreate fails.
        dealerName = getIntent().getExtras().getString("dealerName");
        db = new Dbase(this);
        // Only the part before the first "-" is used as the id; a name without "-" uses the whole
        // string.
        String[] s = dealerName.split("-");
        String id = s[0];
        // Both lookups use the same id; ll is the stored "lat,lon" text and may be empty.
        ll = db.GetTodayVistGps(id);
        String dealerid = db.GetTodayVistGpsDealerid(id);
        latlon = ll;
        this.dealerid = dealerid;

        // Created here but added to the menu only by onMapReady, once the dealer is shown to be
        // within 1 km.
        visit = new FloatingActionButton(this);
        visit.setIcon(R.drawable.markmyvisit);
        visit.setTitle("Mark my Visit");

        cd = new ConnectionDetector(getApplicationContext());
        final FloatingActionButton addfab = new FloatingActionButton(this);
        addfab.setIcon(R.drawable.update_address);
        addfab.setTitle("Update address");

        // For adding button dynamically
        fabmenu.addButton(addfab);

//*******************For Sharedpreference**********************************
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Missing keys give empty strings, which leave the int fields at 0; a non-empty value must
        // be numeric or parseInt throws.
        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

        if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
            stockistidint = Integer.parseInt(stockistid);
        }
        if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
            stokistlevelidint = Integer.parseInt(stokistlevelid);
        }

        // Sends action "0" with the dealer id and the current position as "lat,lon"; connectivity
        // is checked again on every click.
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabmenu.collapse();
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    new setclass().execute("0",
                            dealerid, latitude + "" + "," + longitude + "");

                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onMapReady(GoogleMap googleMap1) {
        try {
            if (googleMap1 == null) {
                googleMap1.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap1.setMyLocationEnabled(true);
            }

            if (googleMap1 != null) {
                // Its readings fill latitude and longitude in either branch below, which both
                // buttons then send.
                gps = new GPSTracker(Mapy.this);

                // check if GPS enabled
                if (gps.canGetLocation()) {

                    // A non-empty stored position goes to the distance branch; an empty one only
                    // centres the map on the device and asks for an address update.
                    if (!ll.equals("")) {
                        // Expects exactly "lat,lon"; text without a comma or with non-numeric
                        // parts throws, the catch below logs it and nothing more is drawn.
                        String[] sp = latlon.split(",");
                        String lat1 = sp[0];
                        String lon1 = sp[1];
                        double lat = Double.parseDouble(lat1);
                        double lon = Double.parseDouble(lon1);
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();


                        LatLng c = new LatLng(latitude, longitude);

                        // The camera and the marker below centre on the device position at zoom
                        // 12.
                        googleMap1.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).build()));

                        // These Location objects exist only so distanceTo can measure between the
                        // two points.
                        Location me = new Location("");
                        Location dest = new Location("");

                        me.setLatitude(latitude);
                        me.setLongitude(longitude);

                        dest.setLatitude(lat);
                        dest.setLongitude(lon);

                        // distanceTo returns metres, so divide by 1000 for km. For example 1534.6
                        // m gives 1.5346 km and "1.53", with a point in every locale so it parses.
                        float dist = (me.distanceTo(dest)) / 1000;
                        String twoDecimal = String.format(Locale.ENGLISH, "%.2f", dist);
                        float fl = Float.parseFloat(twoDecimal);
                        // The test uses the rounded value: 0.996 km formats as "1.00", parses to
                        // 1.0 and adds no visit button, while 0.994 km gives "0.99" and does.
                        if (fl < 1) {
                            fabmenu.addButton(visit);

                            visit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fabmenu.collapse();
                                    isInternetPresent = cd.isConnectingToInternet();

                                    if (isInternetPresent) {
                                        // Sends action "1"; setclass uses params[2] to params[4],
                                        // which are the dealer id, the current "lat,lon" and the
                                        // stored position.
                                        new setclass().execute("1", JSONParser.DealerID, dealerid, latitude + "" + "," + longitude + "", latlon);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });
                        }


                        googleMap1.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude, longitude)).title(dealerName));
                        // Shows the same two-decimal text that decided whether the visit button
                        // appears.
                        txt_distnnce.setText("Distance to dealer:" + twoDecimal + "KM");

                        double finalkm = dist;
                        String km = "" + finalkm;


                    } else {

                        // No stored position: the device position is still read so the
                        // update-address button has coordinates to send.
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                        Toast.makeText(getApplicationContext(), "No address please update address", Toast.LENGTH_LONG).show();
                        googleMap1.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).build()));
                        googleMap1.addMarker(new MarkerOptions()
                                .position(new LatLng(latitude, longitude)).title(dealerName));


                    }


                } else {
                    // Without a GPS fix neither branch runs, latitude and longitude keep their
                    // earlier values, and update-address would send those.
                    Toast.makeText(getApplicationContext(), "Enable GPS", Toast.LENGTH_LONG).show();
                }


            }
        } catch (Exception e) {
            // Any failure in this method, including bad stored coordinates, is only logged and the
            // map stays as it was.
            e.printStackTrace();
        }

    }


    /**
     * Web reverse-geocoding used when the platform Geocoder returns no address. It makes a
     * blocking network call, so it runs on the task's background thread. On any error the name
     * fields keep their earlier values and it returns false.
     */
    private boolean fetchCityNameUsingGoogleMap() {

        // The request is built from the current latitude and longitude; ServerAddress.of gives the
        // URL that is actually fetched.
        String googleMapUrl = ServerAddress.of("http://maps.googleapis.com/maps/api/geocode/json?latlng="
                + latitude + "," + longitude + "&sensor=false&language=en-us");
        try {
            // Creating an HttpGet object
            HttpGet httpGet = new HttpGet(googleMapUrl);
            // Making the call
            String response = ANDROID_HTTP_CLIENT.execute(httpGet,
                    new BasicResponseHandler());
            // Creating JSON Object
            JSONObject object = new JSONObject(response);
            // Getting the Array of Results
            JSONArray resultsArray = (JSONArray) object.get("results");

            // Picking city, street, country and postal code from the address components
            for (int i = 0; i < resultsArray.length(); i++) {
                // Results are scanned in order and a later match overwrites an earlier one, so the
                // last result carrying a given type decides each name.
                JSONObject currentObject = resultsArray.getJSONObject(i);
                if (currentObject.has("address_components")) {
                    JSONArray addressComponents = currentObject
                            .getJSONArray("address_components");
                    for (int j = 0; j < addressComponents.length(); j++) {
                        JSONObject currentElem = addressComponents
                                .getJSONObject(j);
                        // A component counts when any entry of its types array equals a wanted
                        // type, so one component may set several names.
                        if (currentObject.has("types")) {
                            JSONArray types = currentElem.getJSONArray("types");
                            for (int k = 0; k < types.length(); k++) {
                                if ("locality".equals(types.getString(k))) {
                                    if (currentElem.has("long_name")) {
                                        cityName = currentElem
                                                .getString("long_name");
                                    }
                                }
                                if ("sublocality".equals(types.getString(k))) {
                                    if (currentElem.has("long_name")) {
                                        streetName = currentElem
                                                .getString("long_name");
                                    }
                                }
                                if ("country".equals(types.getString(k))) {
                                    if (currentElem.has("long_name")) {
                                        countryName = currentElem
                                                .getString("long_name");
                                    }
                                }
                                if ("postal_code".equals(types.getString(k))) {
                                    if (currentElem.has("long_name")) {
                                        postName = currentElem
                                                .getString("long_name");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, HTTP status and JSON errors land here; setclass then reports result "2".
            return false;
        }
        // True even when no component matched, in which case the names keep their previous values,
        // empty on first use.
        return true;
    }


    /**
     * params[0] selects the action: "0" updates the dealer address, "1" records a visit. The
     * result is "0" or "1" on success, "2" when the web address lookup fails, and "" on other
     * failures or when no Geocoder is present.
     */
    public class setclass extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            // The dialog is stored in the activity field pd so onPostExecute can dismiss it.
            super.onPreExecute();
            // Create a progressdialog
            pd = new ProgressDialog(Mapy.this);
            // Set progressdialog message
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Show progressdialog
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty for an unknown action, when no Geocoder is present, or when an exception
            // is caught.
            String chk = "";
            StringBuilder strReturnedAddress = new StringBuilder();
            RestAPI ob = new RestAPI(Mapy.this);
            try {
                if (params[0].equals("0")) {
                    // params[1] is the dealer id as text; a non-numeric value throws and the task
                    // returns "".
                    int d = Integer.parseInt(params[1]);
                    Geocoder geocoder = new Geocoder(Mapy.this, Locale.ENGLISH);
                    // Without a Geocoder backend this action does nothing and returns "", which
                    // shows no toast but still finishes the activity.
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = geocoder.getFromLocation(
                                latitude, longitude, 1);

                        // Only one match is requested; an empty list falls through to the web
                        // lookup.
                        int size = addresses.size();
                        if (size > 0) {
                            Address returnedAddress = addresses.get(0);
                            // Each address line is followed by a comma, so lines "A" and "B" give
                            // "A,B," with a trailing comma.
                            for (int i = 0; i <= returnedAddress
                                    .getMaxAddressLineIndex(); i++) {
                                strReturnedAddress.append(
                                        returnedAddress.getAddressLine(i))
                                        .append(",");
                            }
                            mapAddress = strReturnedAddress.toString();
                            // Server first, then Dbase; if the server call throws, the local row
                            // is not changed and the result is "".
                            ob.SetDealerLatLong(d, params[2], mapAddress, stockistidint, stokistlevelidint);

                            // Mapy.this.dealerName is the extra. Plain d here is the local int
                            // id.
                            db.updateAddressinDealerandRoutemap(latitude + "," + longitude, dealerid, Mapy.this.dealerName, mapAddress);
                            return chk = "0";
                        } else if (!fetchCityNameUsingGoogleMap()) {
                            return chk = "2";
                        } else {

                            // Parts are joined with no separator, so street "X", city "Y", empty
                            // country and postal code "Z" give "XYZ".
                            String address = streetName + cityName + countryName
                                    + postName;

                            ob.SetDealerLatLong(d, params[2], address,
                                    stockistidint,
                                    stokistlevelidint);
                            chk = "0";

                            // update db
                            db.updateAddressinDealerandRoutemap(latitude
                                    + "," + longitude, dealerid, Mapy.this.dealerName,
                                    address);

                        }


                    }
                } else if (params[0].equals("1")) {
                    // Records the visit under the login id from JSONParser with the dealer id, the
                    // current position and the stored position; Dbase is not touched.
                    ob.SetEmployeeVisit(JSONParser.LOGINid, params[2], params[3], params[4]);
                    return chk = "1";
                }


            } catch (Exception e) {
                e.printStackTrace();

            }
            // Reached with "0" after the web-lookup path, and with "" on errors, unknown actions
            // or a missing Geocoder.
            return chk;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The dialog is dismissed before the toast for every result, including "".
            pd.dismiss();

            if (result.equals("0")) {
                Toast.makeText(getApplicationContext(),
                        "Address updated", Toast.LENGTH_LONG).show();

            } else if (result.equals("1")) {
                Toast.makeText(getApplicationContext(),
                        "Visited successfully", Toast.LENGTH_LONG).show();

            } else if (result.equals("2")) {
                Toast.makeText(getApplicationContext(),
                        "Error fetching address", Toast.LENGTH_LONG)
                        .show();
            }
            // Every result, success or failure, sets RESULT_OK and closes the activity, so the
            // caller cannot tell the outcome from the result code.
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();

        }
    }


}
