/*
 * Shows one day's dealer visits on a map as a chain of driving legs, one dealer at a time.
 * onMapReady stores the map, creates the GPSTracker, adds the current location as the start point
 * and, if the intent carried a day, selects that day in the spinner. Choosing a day loads that
 * day's Routemap rows from Dbase and shows the first dealer. Each tap on the next button then
 * shows the following one, with play as the cursor into lables and Totalsize as its bound.
 * addLines marks each point and appends it to arrayPoints. From the second point on it asks the
 * directions service for the leg between the last two points: ReadTask downloads it and ParserTask
 * draws it as a blue polyline.
 */
package com.eltera.sip;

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

import com.crashlytics.android.Crashlytics;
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

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteBO extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Row count for the selected day. It stays 0 until a day with dealers is chosen, and while it
     * is 0 the next button only shows a toast.
     */
    int Totalsize;
   /**
    * Index of the next row of lables to show. It advances in a finally block, so a row with bad
    * coordinates is skipped rather than retried.
    */
   int play=0;
    List<Routemap> lables;
    private GoogleMap googleMap;
    Context context;
    /**
     * Created in onMapReady, and read again when a new day restarts the route from the current
     * location.
     */
    GPSTracker gps;
    /**
     * Its enabled state doubles as a day-finished flag: it is disabled after the last row and
     * re-enabled by the next day selection.
     */
    FloatingActionButton next;
    TextView address;
    PolylineOptions polylineOptions;
    Spinner week;
    /**
     * Points placed on the map in order, with the start location first. Each directions request
     * uses the last two.
     */
    private ArrayList<LatLng> arrayPoints = null;

    LocationManager locationManager;
    ProgressDialog pd;
    Button actionButton;
    int count = 0;
    /**
     * Day index from the intent, or -1 when the intent has no extras.
     */
    int pass_day_code_to_call;
    /**
     * Position 0 is a placeholder. Positions 1 to 7 are the days, and the first three letters of
     * each are the key passed to GetTodayVist.
     */
    String[] weekdays = new String[]{"Select day", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Appended as the key parameter of every directions request.
     */
    String MY_API_KEY = "YOUR_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.route_to_bo);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Route Map");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
       // The map arrives later through onMapReady, and until then googleMap and gps are null.
       mapFragment.getMapAsync(this);
        week = (Spinner) findViewById(R.id.spinner_week2);
        address = (TextView) findViewById(R.id.textView_address);
        next = (FloatingActionButton) findViewById(R.id.fab_nextroute);

        arrayPoints = new ArrayList<LatLng>();

        List<String> dateLabels = new ArrayList<>();
        dateLabels.add("Select date");
        try {
             // getExtras returns null when no extras were sent, so getInt throws and the catch
             // sets -1. With extras but no "day" key, getInt returns 0, which selects Monday.
             pass_day_code_to_call = getIntent().getExtras().getInt("day");
        }catch(Exception e){
            e.printStackTrace();
             pass_day_code_to_call=-1;
        }
        ArrayAdapter<String> weekdays_adapter = new ArrayAdapter<String>(this,R.layout.date_spinner_item,weekdays);
        weekdays_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        week.setAdapter(weekdays_adapter);
        week.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedweek = week.getSelectedItem().toString();
                // The placeholder is ignored, so the spinner's initial selection loads nothing.
                if (!(selectedweek.equals("Select day"))) {

                    // For example, "Wednesday" becomes "Wed", the day key for the visit query.
                    String day = selectedweek.substring(0, 3);
                    // A new day always starts from its first row.
                    play=0;
                    Dbase db = new Dbase(getApplicationContext());
                    lables = db.GetTodayVist(day);
                     // Rows returned by GetTodayVist for the three-letter day key. An empty list
                     // gives the "No dealer assigned" toast.
                     Totalsize=lables.size();
                    if(Totalsize!=0) {
                        // A disabled next button means the previous day was fully walked. The map
                        // and its points are cleared and a fresh start point is added from the
                        // current location, so the first leg begins there.
                        if(!next.isEnabled()){
                            next.setEnabled(true);
                            googleMap.clear();
                            arrayPoints.clear();
                            double lat = gps.getLatitude();
                            double lng = gps.getLongitude();
                            LatLng currentLoc = new LatLng(lat, lng);
                            addLines(currentLoc, JSONParser.LOGINNAME);
                              play=0;

                        }

                        lables.get(play).getAddress().toString();
                        String phoneno = lables.get(play).getPhone();
                        address.setText(lables.get(play).getAddress() + "PHONE NO:" + phoneno);
                        String latlong = lables.get(play).getLatlong();
                        String Dname = lables.get(play).getDname();
                        try{
                                // latlong must read "lat,lng"; for "12.97,77.59" the marker goes
                                // to 12.97, 77.59. A missing comma or a non-number throws into the
                                // catch, and the finally still advances play past this row.
                                String[] latlon = latlong.split(",");
                                double latitude6 = Double.parseDouble(latlon[0]);
                                double longitude6 = Double.parseDouble(latlon[1]);

                                LatLng location1 = new LatLng(latitude6, longitude6);
                                addLines(location1,Dname);
                            }
                        catch(Exception e){
                             e.getMessage().toString();Toast.makeText(getApplicationContext(),"Invalid address/LatLong",Toast.LENGTH_LONG).show();}
                        finally{play++;}

                    }
                    else {
                        Toast.makeText(getApplicationContext(),"No dealer assigned",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Totalsize != 0) {
                    // Example with Totalsize 3: selecting the day shows row 0 and sets play to 1.
                    // The next two taps show rows 1 and 2 and leave play at 3. The third tap
                    // disables the button, which the spinner listener reads as a finished day.
                    if (play < Totalsize ) {

                        address.setText("");

                        int size = lables.size();
                        String address1 = lables.get(play).getAddress();
                        String phoneno = lables.get(play).getPhone();
                        address.setText(address1 + "PHONE NO:" + phoneno);
                        String latlong = lables.get(play).getLatlong();
                        String Dname = lables.get(play).getDname();
                        String[] latlon = latlong.split(",");
                        // Parse errors land in the catch and play still advances, so the next tap
                        // moves on to the following dealer.
                        try {
                            double latitude6 = Double.parseDouble(latlon[0]);
                            double longitude6 = Double.parseDouble(latlon[1]);

                            LatLng location1 = new LatLng(latitude6, longitude6);
                            addLines(location1, Dname);
                        }catch(Exception e){Toast.makeText(getApplicationContext(),"LatLong not available",Toast.LENGTH_LONG).show();}
                        finally{play++;}


                    } else  {
                        next.setEnabled(false);            
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Select day/No dealer found",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Downloads one directions response for the URL in url[0] and hands the text, together with
     * its dialog, to a new ParserTask.
     */
    public class ReadTask extends AsyncTask<String, Void, String> {
        // Each download has its own dialog, which its ParserTask dismisses.
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... url) {
            // Stays empty on any download error. ParserTask then fails to build a JSONObject and
            // takes its failure branch.
            String data = "";
            try {
                HttpConnection http = new HttpConnection();
                data = http.readUrl(url[0]);
            }
            catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RouteBO.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parser = new ParserTask();
            parser.pd = pd;
            parser.execute(result);
        }
    }
    /**
     * Parses a directions response off the UI thread. It then draws the route on the map, or drops
     * the point that could not be reached.
     */
    public class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>>
    {
        ProgressDialog pd;
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                // parse returns a list of routes, each a list of maps holding "lat" and "lng" as
                // strings. Any exception leaves routes null.
                jObject = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(jObject);  //parsing the json data obtained from google api and stored to a list
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }
        @Override
        public void onPostExecute(List<List<HashMap<String, String>>> result) { //method executes after the execution of doInBackground(String... jsonData)
             PolylineOptions polyLineOptions=null;
            if (result != null && result.size() >=1)
            {
                 ArrayList<LatLng> points = null; //an array list of LatLng
                // traversing through routes-->a list
                 for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();  //creating a lat long list for each route
                    // polyLineOptions is replaced on each pass, so the polyline added after the
                    // loop is built from the last route in result.
                    polyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = result.get(i); //each list will contain a list of lat,long. and the number of list depends upon the number of routes
              // Storing the data obtained from result into the latlong list called "points"
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);  //the array list is populated with all the points containing route
                    }
                    polyLineOptions.addAll(points);  //adding the lat-lng list to polyline options.
                    polyLineOptions.width(10);       //setting the width of the polyline
                    polyLineOptions.color(Color.BLUE);                       //setting the color of polyline options
                }

                googleMap.addPolyline(polyLineOptions);
            }
            else{
               // Failure drops the newest point, so the next leg starts from the last point that
               // worked. Example: points [start, A, B] with no route to B become [start, A], and
               // the next dealer C is drawn from A. B's marker stays on the map.
               int len = arrayPoints.size();
                    arrayPoints.remove(len -1);
                Toast.makeText(getApplicationContext(),"Invalid address",Toast.LENGTH_SHORT).show();}
            pd.dismiss();

        }
    }
    /**
     * Marks a point, centres the camera on it and records it in arrayPoints. The first call only
     * places the start, and each later call requests the leg from the previous point to this one.
     */
    private void addLines(LatLng val,String name) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(val);                  //setting marker options
        markerOptions.title(name);
        // Zoom 13 is applied on every added point, so the view follows the latest dealer.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(val, 13));  //moving the camera to the given latitude,longitude and setting the zoom level
        googleMap.addMarker(markerOptions);                                 // adding the marker to google map
        arrayPoints.add(val);                                               //populating the arraypoint object with a latlong equivalent to the address
        int len=arrayPoints.size();
        if( arrayPoints.size() >= 2)
        {

             // With three points stored, len is 3 and the request runs from index 1 to index 2.
             String url = getMapsApiDirectionsUrl(arrayPoints.get(len -2), arrayPoints.get(len-1));
             ReadTask downloadTask = new ReadTask();
             downloadTask.execute(url);  //execution of asynctask goes in background

            }

    }
    /**
     * Redraws from arrayPoints after clearing the map. A single point is shown as the login marker
     * with the camera at zoom 12. With more points, UI-thread work runs once per point except the
     * last; each pass shows row i of lables and requests the leg between the last two points.
     */
    private void removeline()
    {

        if(arrayPoints.size() >= 1)
        {

            googleMap.clear();
            if (arrayPoints.size() ==1){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(arrayPoints.get(0));                  //setting marker options
                markerOptions.title(JSONParser.LOGINNAME);
                googleMap.addMarker(markerOptions);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(arrayPoints.get(0))
                        .zoom(12)// Sets the zoom
                        .build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));



            }
             if (arrayPoints.size() > 1){

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int len1=arrayPoints.size();
                        for(int i=0;i<(arrayPoints.size()-1);i++) {
                        String addressText = lables.get(i).getAddress().toString();
                        String phoneno= lables.get(i).getPhone().toString();
                        String dname= lables.get(i).getDname();
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(arrayPoints.get(len1-2));                  //setting marker options
                             String url = getMapsApiDirectionsUrl(arrayPoints.get(len1 -2), arrayPoints.get(len1-1));
                             ReadTask downloadTask = new ReadTask();
                             downloadTask.execute(url);
                              address.setText("");
                              address.setText(addressText+"PHONE NO:"+phoneno);
                        }



                    }
                });
            }
             else if (arrayPoints.size() == 0)
             {
                 actionButton.setEnabled(false);
             }

            }
    }
    /**
     * Builds a directions request from two coordinates. For start 12.9,77.5 and end 13.0,77.6 the
     * query is origin=12.9,77.5&destination=13.0,77.6&sensor=false&key= followed by MY_API_KEY.
     * The full URL is passed through ServerAddress.of, and its result is returned.
     */
    private String getMapsApiDirectionsUrl(LatLng start,LatLng end) {                                       //method dynamically builds the url string to be given to asynctask
        // Origin of route
        String str_origin = "origin=" + Double.toString(start.latitude) + ","
                + Double.toString(start.longitude);
        // Destination of route
        String str_dest = "destination=" + Double.toString(end.latitude) + ","
                + Double.toString(end.longitude);
        // Sensor enabled
        String sensor = "sensor=false";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor +  "&key=" + MY_API_KEY;
        // Building the url to the web service
        String url_string = ServerAddress.of("https://maps.googleapis.com/maps/api/directions/json?" + parameters);
       return url_string;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            if (googleMap == null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else
                    googleMap.setMyLocationEnabled(true);

            }

            // The map and GPSTracker are stored only here, so the spinner and next handlers, which
            // call addLines or read gps, depend on this having run.
            if (googleMap != null) {
                this.googleMap = googleMap;
                gps = new GPSTracker(this);

                // check if GPS enabled
                if (gps.canGetLocation()) {

                    double lat = gps.getLatitude();
                    double lng = gps.getLongitude();
                    LatLng currentLoc = new LatLng(lat, lng);
                    addLines(currentLoc,JSONParser.LOGINNAME);
                } else {
                    // Without a location no start point is added, so the first dealer becomes
                    // arrayPoints[0] and no leg is drawn until the second dealer.
                    Toast.makeText(getApplicationContext(),"Enable GPS",Toast.LENGTH_LONG).show();
                    // can't get location
                    // GPS or Network is not enabled
                }
                // The intent's day is selected only now that the map is set, so its dealers follow
                // the start point. A day code of 0 selects "Monday" at position 1. The -1
                // fallback, used when the extra is missing, leaves the placeholder selected.
                if(pass_day_code_to_call!=-1) {
                    week.setSelection(pass_day_code_to_call + 1, false);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the GPS provider is on, using the context set in onCreate.
     */
    public Boolean getGPSEnabled(){
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        Boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGPSEnabled) {
            isGPSEnabled = false;
        }
        return isGPSEnabled;
    }

}
