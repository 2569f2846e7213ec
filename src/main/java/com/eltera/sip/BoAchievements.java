/*
 * Draws a line chart of monthly target, order and supplied figures. onCreate reads the stockist id
 * and level from the MyPrefs preferences and the item and year extras. When online it starts
 * AsyTarget with either the indent id Dbase gives for the item or an empty id. AsyTarget calls
 * RestAPI.GetFinancialTarget off the UI thread and fills the shared target list; onPostExecute
 * passes it to GeneratePMGraphLineData, which uses getMonthAxis for x, and adds the PMChart view
 * to the container.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.Target;
import com.eltera.db.Dbase;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.Chart.PMChart;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoAchievements extends AppCompatActivity {
    Context mContext;
    /**
     * Written by AsyTarget's background step and read in onPostExecute; an empty list, unlike
     * null, means the server sent no rows.
     */
    ArrayList<Target> target = null;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String stockistid;
    int stockistidint;
    String stokistlevelid;
    int stokistlevelidint;
    SharedPreferences sharedpreferences;
    RelativeLayout pmchartcontainer;
    String itemname = "";
    String year="";
    private static final int COLOR_ORANGE = Color.parseColor("#FF9933");
    public static final int COLOR_BLUE = Color.parseColor("#33B5E5");
    public static final int COLOR_VIOLET = Color.parseColor("#AA66CC");
    public static final int COLOR_GREEN = Color.parseColor("#99CC00");
    /**
     * Filled in GeneratePMGraphLineData on each call, with orange, green and blue for the target,
     * order and supplied lines in that order.
     */
    private int[] COLORS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bo_target);
        pmchartcontainer = findViewById(R.id.PMChart_Container);
        //Init tool bar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("BO Achievements");
        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        stockistid = sharedpreferences.getString("stockiestid", "");
        stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");
        // An empty pref leaves the matching int at 0; these parses sit outside the try below, so a
        // non-numeric pref value is not caught there.
        if ((stockistid != null) && !stockistid.equalsIgnoreCase(""))
            stockistidint = Integer.parseInt(stockistid);

        if ((stokistlevelid != null)
                && !stokistlevelid.equalsIgnoreCase(""))
            stokistlevelidint = Integer.parseInt(stokistlevelid);

        // A null getExtras(), a missing item extra while online, or a failing Dbase lookup throws
        // inside this try, and the user sees Invalid Item Selected with no chart.
        try {
            itemname = getIntent().getExtras().getString("item");
            year = getIntent().getExtras().getString("year");
            if (isInternetPresent) {
                if (!itemname.equals("")) {

                    Dbase dbase = new Dbase(this);
                    // Only the text before the first dash is the item key: for item A12-Cable the
                    // key is A12, itemname becomes Dbase's name for A12 for the title, and its
                    // indent id goes to the request.
                    String item = itemname.split("-")[0];
                    itemname = dbase.GetItemName(item);
                    String itemindentid = dbase.GetIndentId(item);
                    new AsyTarget().execute(itemindentid, year);
                } else {
                    // doInBackground reads only args[0], so the 1 here and the year on the other
                    // branch never reach the request.
                    new AsyTarget().execute("", "1");
                }
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection",
                        Toast.LENGTH_SHORT).show();

            }
        } catch (Exception exception) {
            Toast.makeText(getApplicationContext(), "Invalid Item Selected",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the monthly rows off the UI thread behind a spinner the user can't dismiss, then
     * draws the chart; api and obj are created when the task is constructed.
     */
    protected class AsyTarget extends AsyncTask<String, Void, Void> {
        private ProgressDialog pd;
        RestAPI api = new RestAPI(BoAchievements.this);
        JSONObject obj = new JSONObject();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            pd.setCancelable(false);
        }
        @Override
        protected Void doInBackground(String... args) {
            try {
                // The list is reset each run. Any failure, even mid-loop, leaves it null.
                target = new ArrayList<>();
                // LOGINid must be numeric. Otherwise the exception is caught and an error shows
                // instead of the chart.
                int id = Integer.parseInt(JSONParser.LOGINid);

                // args[0] is the indent id, empty for the consolidated view; the stockist id and
                // level come from the prefs read in onCreate.
                obj = api.GetFinancialTarget(id, args[0], stockistidint, stokistlevelidint);
                // A reply whose Value is missing or not an array makes getJSONArray throw, which
                // ends in the catch and the error toast.
                JSONArray jroot = obj.getJSONArray("Value");
                for (int i = 0; i < jroot.length(); i++) {
                    JSONObject jobw = jroot.getJSONObject(i);
                    Target ct = new Target();
                    ct.setOrder(jobw.optString("Order"));
                    ct.setSupplied(jobw.optString("Supplied"));
                    ct.setTarget(jobw.optString("Target"));
                    ct.setItem(jobw.optString("Item"));
                    ct.setMonth(jobw.optString("Month"));
                    target.add(ct);
                }


            } catch (Exception e) {
                e.printStackTrace();
                target = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Only a failed fetch stops here; an empty list still draws a chart with three empty
            // lines.
            if (target == null) {
                Toast.makeText(mContext, "Oops !! Something went Wrong ..", Toast.LENGTH_SHORT).show();
                return;
            }
            LineChartData data;
            // This runs on the UI thread, so the number parsing in GeneratePMGraphLineData happens
            // here too; it leaves out a row it can't parse.
            data = GeneratePMGraphLineData(target);
            // The title is Consolidated SKU when no item was given, else the item name, a dash and
            // the year; the chart is appended to the container without clearing it.
            View pmchart = PMChart.CreatePMChart(mContext,itemname.equalsIgnoreCase("") ? "Consolidated SKU" : itemname + " - " +year,data);
            pmchartcontainer.addView(pmchart);
        }
    }

    /**
     * Builds three lines from the same rows, with target, order and supplied as y and the month's
     * position as x. Points keep the row order from the server, and nothing sorts them by x.
     * Example: Month 7, Target 100, Order 80, Supplied 75 adds (3, 100), (3, 80) and (3, 75).
     */
    private LineChartData GeneratePMGraphLineData(ArrayList<Target> Fetchedtarget) {
        COLORS = new int[]{
                COLOR_ORANGE,
                COLOR_GREEN,
                COLOR_BLUE
        };

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values1 = new ArrayList<PointValue>();
        List<PointValue> values2 = new ArrayList<PointValue>();
        List<PointValue> values3 = new ArrayList<PointValue>();

        for (int i = 0; i < Fetchedtarget.size(); i++) {
            Target cmw = Fetchedtarget.get(i);
            // Month, Target, Order and Supplied must parse as numbers; a row where one doesn't
            // (a "" from a missing key) is left out of all three lines. X is the month's place in
            // the financial year from getMonthAxis, so April comes first and March last.
            try {
                // A month number outside 1 to 12 still parses, gets x = -1 from getMonthAxis and
                // is plotted rather than left out.
                int month = getMonthAxis(Integer.parseInt(Fetchedtarget.get(i).getMonth()));
                float target = Float.parseFloat(cmw.getTarget()), order = Float.parseFloat(cmw.getOrder()),
                        supplied = Float.parseFloat(cmw.getSupplied());
                values1.add(new PointValue(month, target));
                values2.add(new PointValue(month, order));
                values3.add(new PointValue(month, supplied));
            } catch (NumberFormatException e) {
                // The row is left out.
            }
        }

        //In most cased you can call data model methods in builder-pattern-like manner.
        Line line1 = new Line(values1).setColor(COLORS[0]).setCubic(true);
        lines.add(line1);
        Line line2 = new Line(values2).setColor(COLORS[1]).setCubic(true);
        lines.add(line2);
        Line line3 = new Line(values3).setColor(COLORS[2]).setCubic(true);
        lines.add(line3);

        LineChartData data;
        data = new LineChartData();
        data = new LineChartData(lines);
        return data;
    }
    /**
     * Maps a calendar month to its place in a year that starts in April: 4 gives 0, 12 gives 8, 1
     * gives 9 and 3 gives 11, the same as (month + 8) % 12 for 1 to 12; any other number gives -1.
     */
    public int getMonthAxis(int month) {
        int xAxis = -1;
        if (month == 4)
            xAxis = 0;
        else if (month == 5)
            xAxis = 1;
        else if (month == 6)
            xAxis = 2;
        else if (month == 7)
            xAxis = 3;
        else if (month == 8)
            xAxis = 4;
        else if (month == 9)
            xAxis = 5;
        else if (month == 10)
            xAxis = 6;
        else if (month == 11)
            xAxis = 7;
        else if (month == 12)
            xAxis = 8;
        else if (month == 1)
            xAxis = 9;
        else if (month == 2)
            xAxis = 10;
        else if (month == 3)
            xAxis = 11;

        return xAxis;
    }
}
