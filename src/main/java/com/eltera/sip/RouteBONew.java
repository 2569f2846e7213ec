/*
 * Shows one weekday's dealer visits on a Google Map one stop at a time, linking each new point to
 * the one before it with a route from the directions service. onCreate requests the map
 * asynchronously and wires a weekday spinner and a next button. onMapReady stores the map and a
 * GPSTracker, places the current location as the first point, then selects the intent's day.
 * Picking a day loads that day's visits from the local database and shows the first; the button
 * steps through the rest through the shared index play. Every point goes into arrayPoints, and
 * from the second point on a ReadTask downloads directions for the last pair and hands the text to
 * a ParserTask, which draws the route or drops the failed point.
 */
package com.eltera.sip;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.eltera.data.Routemap;
import com.eltera.db.Dbase;
import com.eltera.map.GPSTracker;
import com.eltera.utility.ServerAddress;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteBONew extends AppCompatActivity implements OnMapReadyCallback {

    ProgressDialog pd;
    /**
     * Visits for the selected day as returned by Dbase.GetTodayVist, read by index through play.
     */
    List<Routemap> lables;
    /**
     * Index in lables of the next visit to show; each shown visit advances it, even when its
     * coordinates fail to parse.
     */
    int play = 0;
    Spinner week;
    TextView address;
    FloatingActionButton next;
    Context context;
    LocationManager locationManager;
    GPSTracker gps;
    /**
     * Every point placed so far, in order; routes are requested only between its last two entries.
     */
    private ArrayList<LatLng> arrayPoints = null;
    private GoogleMap googleMap;
    Button button;
    PolylineOptions polylineOptions;
    /**
     * Size of the current day's list; it stays 0 until a day with visits is picked, so the button
     * only shows a toast before that.
     */
    int Totalsize;
    int count=0;
    /**
     * -1 means the intent carried no day; otherwise it is shifted by one to a spinner position.
     */
    int day = -1;
    /**
     * Position 0 is the placeholder the listener ignores, and positions 1 to 7 are Monday to
     * Sunday, so an intent day of 0 selects Monday.
     */
    String[] weekdays = new String[]{
            "Select day",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday",
            "Sunday",

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_to_bo);
        context=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Route Map");



        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(RouteBONew.this);
        week=(Spinner)findViewById(R.id.spinner_week2);
        address=(TextView)findViewById(R.id.textView_address);
        next=(FloatingActionButton)findViewById(R.id.fab_nextroute);
        arrayPoints = new ArrayList<LatLng>();

        List<String> categories = new ArrayList<String>();
        categories.add("Select date");

        try {
             // Starting without extras makes getExtras return null; the exception is caught and
             // day stays -1.
             day= getIntent().getExtras().getInt("day");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.date_spinner_item,weekdays);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        week.setAdapter(dataAdapter);


        week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection, the placeholder, which this check
                // skips.
                String text=week.getSelectedItem().toString();
                if (!text.equals("Select day")) {

                    // The database takes the first three letters of the day, so "Wednesday"
                    // becomes "Wed".
                    String trimdate = text.substring(0, 3);
                    // Each pick starts again from the first visit. If the button is still enabled,
                    // the new day's first dealer is added after the points already on the map,
                    // without clearing it.
                    play = 0;

                    Dbase db = new Dbase(getApplicationContext());
                    lables = db.GetTodayVist(trimdate);
                    Totalsize = lables.size();
                    if (Totalsize!=0) {

                        // The button is disabled once a day's list is used up. Picking a day again
                        // clears the map and its points and adds the current location as a fresh
                        // start before the first dealer. This needs onMapReady to have run, since
                        // googleMap and gps are set there.
                        if (!next.isEnabled()) {
                            next.setEnabled(true);
                            googleMap.clear();
                            arrayPoints.clear();

                            double latitude =  gps.getLatitude();

                            // Get longitude of the current location
                            double longitude = gps.getLongitude();


                            LatLng currentLoc = new LatLng(latitude, longitude);
                            addLines(currentLoc, JSONParser.LOGINNAME);
                            play = 0;
                        }

                        // The first visit is shown here, so the button's first click shows the
                        // second one.
                        String s = lables.get(play).getAddress().toString();
                        String tel = lables.get(play).getPhone();
                        address.setText(lables.get(play).getAddress() + "PHONE NO:" + tel);
                        String latlong = lables.get(play).getLatlong();
                        String nm = lables.get(play).getDname();

                        try {
                            // latlong must be "lat,lon": "12.97,77.59" gives 12.97 and 77.59,
                            // while a value without a comma fails at latlo[1] and only the toast
                            // is shown.
                            String[] latlo = latlong.split(",");
                            double lat = Double.parseDouble(latlo[0]);
                            double lon = Double.parseDouble(latlo[1]);

                            LatLng dealerLoc = new LatLng(lat, lon);
                            addLines(dealerLoc, nm);
                        } catch (Exception e) {
                            s = e.getMessage().toString();
                            Toast.makeText(getApplicationContext(), "Invalid address/LatLong", Toast.LENGTH_LONG).show();
                        } finally {
                            // Advancing in finally keeps a visit with bad coordinates from being
                            // retried on the next click.
                            play++;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No dealer assigned", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Totalsize!=0) {
                    // With three visits, picking the day shows index 0 and sets play to 1, two
                    // clicks show indexes 1 and 2, and the third click disables the button; the
                    // spinner listener treats that disabled state as a cue to restart the map.
                    if (play<Totalsize) {

                        address.setText("");
                        int l = lables.size();
                        // No marker or route is added until the coordinates parse inside the try
                        // below; the address text is updated either way.
                        String adrs = lables.get(play).getAddress();
                        String tel = lables.get(play).getPhone();
                        address.setText(adrs + "PHONE NO:" + tel);
                        String latlong = lables.get(play).getLatlong();
                        String nm = lables.get(play).getDname();
                        String[] latlo = latlong.split(",");

                        try {
                            double lat = Double.parseDouble(latlo[0]);
                            double lon = Double.parseDouble(latlo[1]);

                            LatLng dealerLoc = new LatLng(lat, lon);
                            addLines(dealerLoc, nm);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "LatLong not available", Toast.LENGTH_LONG).show();
                        } finally {
                            play++;
                        }
                    } else {
                        next.setEnabled(false);
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Select day/No dealer found",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Marks the point, centres the camera on it at zoom 13 and appends it to arrayPoints. From the
     * second point on, it requests a route from the previous point to this one: with start S and
     * dealer A, p is 2, src is index 0 and dest is index 1. The route is drawn later by
     * ParserTask, which may remove this point again.
     */
    private void addLines(LatLng latLng,String nm) {
        MarkerOptions options = new MarkerOptions();

        options.position(latLng);
        options.title(nm);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        googleMap.addMarker(options);

        arrayPoints.add(latLng);
        int p=arrayPoints.size();
        // Request a route between the last two points
        if(arrayPoints.size()>=2)
        {
            LatLng src = arrayPoints.get(p - 2);
            LatLng dest = arrayPoints.get(p - 1);
            String url = getMapsApiDirectionsUrl(src, dest);
            ReadTask downloadTask = new ReadTask();
            downloadTask.execute(url);
        }
    }

    private void removeline() {

        if(arrayPoints.size()>=1) {
            googleMap.clear();
            if(arrayPoints.size()==1)
            {
                MarkerOptions options = new MarkerOptions();
                options.position(arrayPoints.get(0));
                options.title(JSONParser.LOGINNAME);
                googleMap.addMarker(options);

                CameraPosition cameraPosition = new CameraPosition.Builder()

                        .target(arrayPoints.get(0))
                        .zoom(12)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            else if (arrayPoints.size()>1) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        final int size = arrayPoints.size();
                        for (int i = 0; i < arrayPoints.size() - 1; i++) {
                            String adrs = lables.get(i).getAddress().toString();
                            String tel = lables.get(i).getPhone().toString();
                            String nm = lables.get(i).getDname();
                            MarkerOptions options = new MarkerOptions();
                            options.position(arrayPoints.get(size - 2));
                            String url = getMapsApiDirectionsUrl(arrayPoints.get(size - 2), arrayPoints.get(size - 1));
                            ReadTask downloadTask = new ReadTask();
                            downloadTask.execute(url);

                            address.setText("");
                            address.setText(adrs + "PHONE NO:" + tel);
                        }

                    }
                });
            }else {
                button.setEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Builds the directions query from two points, for example origin 12.9,77.5 and destination
     * 13.0,77.6 give "origin=12.9,77.5&destination=13.0,77.6&sensor=false" after the JSON
     * directions path. The whole address goes through ServerAddress.of, and its result is what
     * ReadTask downloads.
     */
    private String getMapsApiDirectionsUrl(LatLng one, LatLng two) {
        String waypoints = "origin=" + Double.toString(one.latitude) + "," + Double.toString(one.longitude) + "&destination=" + Double.toString(two.latitude) + "," + Double.toString(two.longitude);

        String sensor = "sensor=false";
        String params = waypoints + "&" + sensor;
        String output = "json";
        String url = ServerAddress.of("http://maps.googleapis.com/maps/api/directions/"
                + output + "?" + params);
        return url;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {

            if (googleMap == null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


                // Enabling MyLocation in Google Map
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    googleMap.setMyLocationEnabled(true);
                }
            }

            // The map field and the GPS tracker are set only here, and the spinner listener and
            // addLines use both, so a day picked before this runs has no map to draw on.
            if (googleMap != null) {
                this.googleMap=googleMap;
                gps = new GPSTracker(this);
                // Without a location, no start point is added and the first dealer becomes the
                // first point, with no route to it.
                if (gps.canGetLocation()) {
                    // latitude, longitude
                    double latitude = gps.getLatitude();

                    // Get longitude of the current location
                    double longitude = gps.getLongitude();

                    LatLng currentLoc = new LatLng(latitude, longitude);
                    addLines(currentLoc, JSONParser.LOGINNAME);

                } else {
                    Toast.makeText(getApplicationContext(),"Enable GPS",Toast.LENGTH_LONG).show();
                }
                // The intent's day is selected only now that the map is set, so its dealers follow
                // the start point.
                if (day!=-1){
                    week.setSelection(day+1, false);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reports whether the GPS provider is enabled, looking up the location service through the
     * stored context on every call.
     */
    public Boolean getGPSEnabled() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Downloads the directions text for one URL and hands it to a ParserTask, so each route
     * request runs as a download followed by a parse.
     */
    public class ReadTask extends AsyncTask<String, Void , String> {
        // Each download has its own dialog, which its ParserTask dismisses.
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... url) {
            // A failed download is only logged and returns an empty string, which ParserTask then
            // cannot parse, so the point is dropped there.
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                data = http.readUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RouteBONew.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parser = new ParserTask();
            parser.pd = pd;
            // The result is passed to a second task so that JSON parsing also stays off the UI
            // thread.
            parser.execute(result);
        }
    }

    /**
     * Parses the directions response into route point lists and draws them
     */
public class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>> > {
        ProgressDialog pd;

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>>  doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when the text is not valid JSON or the parser throws; onPostExecute
            // treats null like an empty result.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        public void onPostExecute(List<List<HashMap<String, String>>> result) {
            PolylineOptions polyLineOptions = null;



                if (result != null && result.size() >= 1) {
                // Each route is a list of maps holding "lat" and "lng" as strings, which are
                // parsed into LatLng points.
                for (int i = 0; i < result.size(); i++) {

                    ArrayList<LatLng> points = new ArrayList<LatLng>();
                    polyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = result.get(i);

                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    polyLineOptions.addAll(points);
                    polyLineOptions.width(10);
                    polyLineOptions.color(Color.BLUE);
                }
                // Options are rebuilt for every route, so the polyline added after the loop is the
                // one built for the last route.
                googleMap.addPolyline(polyLineOptions);
            }else
                {
                    // Removing the last point makes the next addLines route from the point before
                    // it: with [S, A] and no route to A, the list becomes [S] and the next dealer
                    // B is routed from S. A's marker stays on the map.
                    int p=arrayPoints.size();
                    arrayPoints.remove(p - 1);
                    Toast.makeText(getApplicationContext(),"Invalid address", Toast.LENGTH_SHORT).show();
                }


            // This is the dialog that ReadTask showed before downloading, so it stays up through
            // both the download and the parse.
            pd.dismiss();

        }
    }
}
