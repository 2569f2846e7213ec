/*
 * Turns JSON responses from the server into app data: each parser reads the array under "Value"
 * and builds either a list or an authentication result. The two login parsers also copy user,
 * company and location details into public static fields and into the MyPrefs preferences, under
 * the key constants declared at the top. A JSONException stops parsing, and the method returns
 * what it has built so far, so a bad row drops itself and every row after it.
 */
package com.eltera.sip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltera.data.Dcrlist_fields;
import com.eltera.data.PendingField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Preference file name and keys; the login parsers write under these keys, and IndentMonth
     * reads the same "stockiestid" and "stockiestlevelid" strings.
     */
    public static final String MyPREFERENCES = "MyPrefs", stock_id = "stockiestid", stock_Name = "stockiestName", stock_code = "stockiestCode", stock_levelid = "stockiestlevelid",
            appLoginName = "appLoginName", appLoginid = "apploginid", stock_State = "stock_State", stock_Statecode = "stock_Statecode", stock_Area = "stock_Area", stock_Areacode = "stock_Areacode";
    SharedPreferences sharedpreferences;
    /**
     * Static state set by the login parsers and overwritten by each accepted row; the values stay
     * until the next login parse rewrites them.
     */
    public static String LOGINid = "";
    public static String LOGINNAME = "", DealerID = "", StockiestID = "", StockiestLevelId = "", Type = "", StockiestMobileNumber = "";
    public static String stockiestCode = "";
    public static String stockiestName = "";
    public static int subIndent = 0;
    public static String MainIndent = "";
    public static final String itemCount = "icount", dealerCount = "dcount";

    public static String non_reseller_city = "", non_reseller_State = "", non_reseller_MobileNumber = "", non_reseller_Pincode = "";

    public static String State = "", Statecode = "", Area = "", Areacode = "";

    public static final String non_re_city = "city", non_re_state = "state", non_re_mobNo = "mobileNumber", non_re_pincode = "pincode";

    /**
     * Collects the dealername of each entry under "Value", in array order; if "Value" or a
     * dealername is missing, only the names read before the error are returned.
     */
    public ArrayList<String> parseDepartment(JSONObject jobj) {
        ArrayList<String> department = new ArrayList<>();

        try {
            JSONArray ja = jobj.getJSONArray("Value");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                department.add(jo.getString("dealername").toString());
            }

        } catch (JSONException e) {
        }

        return department;
    }


    /**
     * Returns "true", "false" or "No". result starts as "false", and any row whose auth is "No"
     * sets it to "No". After the loop, the result becomes "true" if the last row's auth is exactly
     * "true", whatever came before. For example, rows "No" then "true" give "true", and rows
     * "true" then "No" give "No".
     */
    public String parseMemberAuth(JSONObject jobj, Context context) {

        String result = "false";
        String authenticate = "false";

        try {
            JSONArray ja = jobj.getJSONArray("Value");

            sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.getJSONObject(i);
                authenticate = jo.getString("auth");
                // Any auth value other than "false" or "No", not only "true", takes the else
                // branch and stores the row's details.
                if (authenticate.equals("false") || authenticate.equals("No")) {
                    if (authenticate.equals("No")) {
                        result = "No";
                    }

                } else {
                    // getString throws JSONException when a key is missing, which ends the parse
                    // and leaves the statics assigned so far in place. The company and location
                    // fields use optString, which returns an empty string instead of throwing, so
                    // they are optional.
                    LOGINid = jo.getString("loginid");
                    LOGINNAME = jo.getString("GivenName").trim();
                    Type = jo.getString("type");
                    DealerID = jo.getString("DealerID");

                    String dealercount = jo.getString("dealerCount");
                    String itemcount = jo.getString("itemCount");

                    stockiestCode = jo.optString("CompanyCode");
                    stockiestName = jo.optString("CompanyName").trim();
                    StockiestMobileNumber = jo.optString("adminMObno");
                    StockiestID = jo.optString("CompanyId");
                    StockiestLevelId = jo.optString("LevelId");

                    State = jo.optString("StateName").trim();
                    Statecode = jo.optString("StateCode");

                    Area = jo.optString("AreaName");
                    Areacode = jo.optString("AreaCode");

                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(dealerCount, dealercount);
                    editor.putString(itemCount, itemcount);
                    editor.putString(appLoginid, LOGINid);
                    editor.putString(appLoginName, LOGINNAME);
                    editor.putString(stock_Name, stockiestName);
                    editor.putString(stock_code, stockiestCode);
                    editor.putString(stock_id, StockiestID);
                    editor.putString(stock_levelid, StockiestLevelId);

                    editor.putString(stock_State, State);
                    editor.putString(stock_Statecode, Statecode);
                    editor.putString(stock_Area, Area);
                    editor.putString(stock_Areacode, Areacode);

                    editor.putString("userId", jo.optString("Userid", ""));

                    // apply queues the preference write in the background, while the static fields
                    // above already hold the new values.
                    editor.apply();


                }

            }

            if (authenticate.equals("true")) {
                result = "true";
            }

        } catch (JSONException e) {
        }

        return result;
    }


    /**
     * Follows the same result rules as parseMemberAuth for the non-reseller login. It requires
     * city, state, mobno and pincode, stores them under the non_re_ keys and sets the session Type
     * to "NR".
     */
    public String parseMemberAuth_nonreseller(JSONObject jobj, Context context) {

        String result = "false";
        String authenticate = "false";

        try {
            JSONArray ja = jobj.getJSONArray("Value");

            sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            for (int i = 0; i < ja.length(); i++) {

                JSONObject jo = ja.getJSONObject(i);
                authenticate = jo.getString("auth");
                if (authenticate.equals("false") || authenticate.equals("No")) {
                    if (authenticate.equals("No")) {
                        result = "No";
                    }

                } else {
                    LOGINid = jo.getString("loginid");
                    LOGINNAME = jo.getString("GivenName");

                    non_reseller_city = jo.getString("city");
                    non_reseller_State = jo.getString("state");
                    non_reseller_MobileNumber = jo.getString("mobno");
                    non_reseller_Pincode = jo.getString("pincode");
                    Type = "NR";


                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(appLoginid, LOGINid);
                    editor.putString(appLoginName, LOGINNAME);
                    editor.putString(non_re_city, non_reseller_city);
                    editor.putString(non_re_state, non_reseller_State);
                    editor.putString(non_re_mobNo, non_reseller_MobileNumber);
                    editor.putString(non_re_pincode, non_reseller_Pincode);
                    // commit writes synchronously, so these values are stored by the time the
                    // method returns.
                    editor.commit();

                }

            }

            if (authenticate.equals("true")) {
                result = "true";
            }

        } catch (JSONException e) {
        }

        return result;
    }


    /**
     * Builds one Dcrlist_fields per entry under "Value" and keeps createddate exactly as received;
     * a date that fails to parse is only printed, and the row is still added.
     */
    public ArrayList<Dcrlist_fields> parseDcr(JSONObject jobj) {

        ArrayList<Dcrlist_fields> dcrtablelist = new ArrayList<>();

        try {
            JSONArray ja = jobj.getJSONArray("Value");
            SimpleDateFormat sdf = new SimpleDateFormat("mm/dd/yyyy");
            SimpleDateFormat newDate = new SimpleDateFormat("dd/mm/yyyy");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String dateInString = jo.getString("createddate");
                try {
                    Date date = sdf.parse(dateInString);
                    newDate.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                dcrtablelist.add(new Dcrlist_fields(jo.getString("dealer_id"), jo.getString("dealer_name"), jo.getString("contact_person"), jo.getString("phone_number"), jo.getString("dicussion"), jo.getString("complaint"), jo.getString("attachment"), jo.getString("dcrtype"), dateInString, jo.getString("latlong")));
            }


        } catch (JSONException e) {
            Log.d("JSONParser => parseDepartment", e.getMessage());
        }

        return dcrtablelist;
    }


    /**
     * Builds one PendingField per indent row. The order and delivery dates are reformatted for
     * display, every other value is passed as the string the server sent, and the last argument is
     * always an empty string.
     */
    public ArrayList<PendingField> parsePending(JSONObject jobj) {

        ArrayList<PendingField> pending = new ArrayList<>();
        String orderdt = "";
        String deliverydt = "";
        try {
            JSONArray ja = jobj.getJSONArray("Value");
            // Parses 12-hour timestamps with AM/PM and keeps only the day-first date; for example,
            // month 03 and day 15 with any time of day become "15/03/" followed by the same year.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            SimpleDateFormat newDate = new SimpleDateFormat("dd/MM/yyyy");


            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String dateInStringorder = jo.getString("OrderDate");
                String dateInStringdlvr = jo.getString("DeliveryDate");


                try {
                    Date date = sdf.parse(dateInStringorder);
                    Date date1 = sdf.parse(dateInStringdlvr);
                    String inActiveDate_string1 = newDate.format(date);
                    String inActiveDate_string2 = newDate.format(date1);
                    orderdt = inActiveDate_string1;
                    deliverydt = inActiveDate_string2;
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Every key read here with getString is required; a missing key in row i ends
                // parsing, and only the rows before i are returned.
                pending.add(new PendingField(jo.getString("IndentNumber"), jo.getString("Item"), jo.getString("Variant"), orderdt, jo.getString("aging"),
                        jo.getString("OrderCases"), jo.getString("OrderPieces"), deliverydt, jo.getString("SuppliedCases"),
                        jo.getString("SuppliedPieces"), jo.getString("PendingQtyCases"), jo.getString("PendingQtyPieces"),
                        jo.getString("status"), ""));
            }

        } catch (JSONException e) {
        }

        return pending;
    }


    /**
     * Works like parsePending, but for dates sent in "dd-mm-yyyy" text, and it logs JSON errors
     * instead of ignoring them.
     */
    public ArrayList<PendingField> parsePending1(JSONObject jobj) {

        ArrayList<PendingField> pending = new ArrayList<>();
        String orderdt = "";
        String deliverydt = "";
        try {
            JSONArray ja = jobj.getJSONArray("Value");
            // Parsing and formatting use one pattern, so each date is shown in the same
            // dash-separated form it arrives in.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-mm-yyyy");
            SimpleDateFormat newDate = new SimpleDateFormat("dd-mm-yyyy");


            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String dateInStringorder = jo.getString("OrderDate");
                String dateInStringdlvr = jo.getString("DeliveryDate");


                try {
                    Date date = sdf.parse(dateInStringorder);
                    Date date1 = sdf.parse(dateInStringdlvr);
                    String inActiveDate_string1 = newDate.format(date);
                    String inActiveDate_string2 = newDate.format(date1);
                    orderdt = inActiveDate_string1;
                    deliverydt = inActiveDate_string2;
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                pending.add(new PendingField(jo.getString("IndentNumber"), jo.getString("Item"), jo.getString("Variant"), orderdt, jo.getString("aging"),
                        jo.getString("OrderCases"), jo.getString("OrderPieces"), deliverydt, jo.getString("SuppliedCases"),
                        jo.getString("SuppliedPieces"), jo.getString("PendingQtyCases"), jo.getString("PendingQtyPieces"),
                        jo.getString("status"), ""));
            }

        } catch (JSONException e) {
            Log.d("JSONParser => parseDepartment", e.getMessage());
        }

        return pending;
    }

}
