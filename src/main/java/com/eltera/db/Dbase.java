/*
 * Keeps the app's local SQLite store: onCreate builds thirteen tables, and onUpgrade drops all
 * thirteen and calls onCreate again. Reference lists are bulk-loaded by the add methods and
 * cleared by the truncate and delete methods: dealers, items, route plan, sales, QR codes and
 * report figures. Read methods turn rows into the data classes or into display strings. Offline
 * indents are stored in two levels: one master row per dealer per day, plus child item rows whose
 * tableId_child holds that master's tableId. Offline indents and visit reports carry a sync flag:
 * unsynced rows are read back, marked synced by id, then purged. Several queries filter by the
 * "apploginid" value from the "MyPrefs" preferences, and many methods open the database per call
 * and close it before returning.
 */
package com.eltera.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eltera.data.All_IndiaReport;
import com.eltera.data.Dcrofflinefields;
import com.eltera.data.Dealername;
import com.eltera.data.Indent;
import com.eltera.data.MultiIndent;
import com.eltera.data.OfflineIndentfields;
import com.eltera.data.Outstanding;
import com.eltera.data.Qrcode;
import com.eltera.data.Routemap;
import com.eltera.data.Sales;
import com.eltera.data.SettelementReport;
import com.eltera.data.Stock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One helper instance serves every table. Each public method gets its own database handle from
 * SQLiteOpenHelper, so callers need no open or close step of their own.
 */
public class Dbase extends SQLiteOpenHelper {
    /**
     * Reassigned inside each method that needs the login id. It carries no meaning between calls.
     */
    SharedPreferences sharedpreferences;
    /**
     * Kept from the constructor so query methods can open the "MyPrefs" preference file later.
     */
    Context context;

    /**
     * When this number is higher than the one stored on the device, onUpgrade runs and drops every
     * table. That loses any unsynced indents and visit reports as well as the reference lists.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "IOC";
    // Table names
    private static final String TABLE_DEALER = "master_dealer";
    private static final String TABLE_QRCODE = "qr";
    private static final String TABLE_QRCODE_BACKGROUND = "backend_qrcode";

    private static final String TABLE_INDENT = "master_indent";
    private static final String TABLE_ROUTEMAP = "master_routemap";
    private static final String TABLE_ODEALER = "outstanding_dealer";
    private static final String TABLE_STOREINDENT = "store_indent";
    private static final String TABLE_SALES = "year_sales";
    private static final String TABLE_DCR = "offline_dcr";

    /**
     * Holds one row per dealer code per day, keyed by the auto-increment tableId. Child item rows
     * point back to it through tableId_child.
     */
    private static final String TABLE_MASTER_INDENT = "master_placeindent";
    /**
     * Holds one row per ordered item. Many rows share one tableId_child value, the id of their
     * master row.
     */
    private static final String TABLE_CHILD_INDENT = "child_indent";
    private static final String TABLE_SCHEME="schemeSettel";
    private static final String TABLE_QRCODE_REPORT="qrcode_report";
    // Column names
    private static final String TABLEID = "tableId";
    private static final String TABLEDATE = "table_date";
    /**
     * Both indent tables store this flag as an integer. 0 means not yet synced and 1 means synced;
     * the other methods in this class write only these two values.
     */
    private static final String SYNC_STATUS = "syn_status";

    private static final String TABLEID_CHILD = "tableId_child";
    /**
     * Names the same column text as SYNC_STATUS, so either constant can address the flag in the
     * child table.
     */
    private static final String SYNC_STATUS_CHILD = "syn_status";
    private static final String LOGIN_ID = "login_id";
    private static final String DEALER_ID = "dealer_id";
    private static final String DEALER_CODE = "dealer_code";
    private static final String ITEM_ID = "item_id";
    private static final String INDENT_DATE = "indent_date";
    private static final String INDENT_DELIVERY_DATE = "indent_delivery_date";
    private static final String ITEM_CODE = "item_code";
    private static final String VARIANT = "variant";
    /**
     * The child table keeps the dealer code in this column, which is separate from the master
     * table's "dealer_code" column.
     */
    private static final String _DCODE= "_dealer_code";

    private static final String _CASES = "_cases";
    private static final String _PIECES = "_pieces";
    private static final String ITEM_NAME = "itemname";


    /**
     * Holds the same text as LATLONG, so GetTodayVistGps can use LL against the route map table
     * and still address its latlong column.
     */
    private static final String LL= "latlong";
    private static final String LOGIND="loginid";
    private static final String CPERSON="cp";
    private static final String CNUMBER="cn";
    private static final String DISSCUSSION="diss";
    private static final String COMPLAINT="complaint";
    private static final String ATTACHMENT="attachement";
    private static final String DLATLONG="dealerLatlong";
    private static final String DCR_DCODE="dealercode";
    private static final String DCR_STOCKISTID="dcrstockistid";
    private static final String DCR_STOCKISTLEVEL="dcrstockistlevelid";
    /**
     * Unlike the indent tables, the visit table stores its sync flag as the text "false" or
     * "true". Queries compare it as a quoted string.
     */
    private static final String DCR_SYN="dcrsync";
    private static final String ELATLONG="elatlong";
    private static final String DCR_NAME="dealename";



    private static final String DEALER_NAME= "dealer_name";
    private static final String DCR_TYPE="dcrtype";
    private static final String ODATE="odate";
    private static final String DDATE="ddate";
    private static final String INAME="iname";
    private static final String B_AMOUNT="amount";
    private static final String B_LOGINID="loginId";
    private static final String B_PERSONNAME="personName";
    private static final String B_SETTELEDTO="setteledto";
    private static final String B_APPTYPE="appType";



    private static final String ICODE="icode";
    private static final String VNAME="vname";
    private static final String IID="iid";
    private static final String CASEE="casee";
    private static final String PIECE="piece";
    private static final String B_QRCODE="qrcode";

    private static final String LATLONG="latlong";
    private static final String ADDRESS="address";
    private static final String PHONE="phone";
    /**
     * DEALERID and ID both name the column "id". DEALERID is used for the dealer table's key and
     * ID for the item table.
     */
    private static final String DEALERID="id";
    /**
     * Same column text as DEALER_ID. The visit table uses D_ID and the child indent table uses
     * DEALER_ID.
     */
    private static final String D_ID="dealer_id";
    private static final String DEALERNAME="dealername";
    private static final String DEALERTEMP="dealer_temp";
    private static final String ID="id";
    private static final String ITEMNAME="itemname";
    private static final String ITEMCODE="itemcode";
    private static final String DATE="date";
    /**
     * Same text as DEALERNAME, so the child indent and route map tables both have a "dealername"
     * column.
     */
    private static final String INDENT_DEALERNAME="dealername";
    private static final String S_AMOUNT="s_amt";
    private static final String MAXAMOUNT="maxAmount";
    private static final String MAXSTATE="maxState";
    private static final String MAXSTATECODE="maxStatecode";
    private static final String MAXCOUNT="maxCount";
    private static final String MAXQRCODECOUNT="maxQrcodeCount";
    private static final String MAXQECODESTATE="maxQrcodeState";
    private static final String MAXQECODESTATECODE="maxQrcodeStatecode";
    private static final String MAXMOBILENO="maxMobileno";
    private static final String MAXMOBILENOSTATE="maxMobilenoState";
    private static final String MAXMOBILENOSTATECODE="maxMobilenoStateCode";
    private static final String MAXMOBILENOCOUNT="maxMobilenoCount";
    private static final String REWARD="rewardAmount";
    private static final String B_MOBILENUMBER="mobileNumber";
    private static final String STATE="status";
    private static final String IMAGE="image";
    /**
     * CODE, QRCODE and B_QRCODE all name a column "qrcode", each in a different table.
     */
    private static final String CODE="qrcode";
    private static final String DATEE="datee";
    private static final String AMOUNT="amount";
    private static final String DCRID="dctid";
    private static final String NAME="name";
    private static final String INDENT_STOCKISTID="stockistid";
    private static final String INDENT_STOCKISTLEVELID="stockistlevelid";
    private static final String ONDATE="ondate";
    private static final String QRCODE="qrcode";
    private static final String CP="contact_person";
    private static final String CNO="contact_no";
    /**
     * Same text as DEALER_CODE. The dealer lookups use DCODE in WHERE clauses and DEALER_CODE in
     * SELECT lists, and both address one column.
     */
    private static final String DCODE="dealer_code";
    private static final String DNAME="dname";

    /**
     * Same text as VARIANT. addIndent writes through this constant, while the readers use VARIANT.
     */
    private static final String VARIANTCODE="variant";



    /**
     * No database file is opened here. The first getReadableDatabase or getWritableDatabase call
     * opens it and runs onCreate or onUpgrade as needed.
     */
    public Dbase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The dealer table is keyed by the text id. Inserting a dealer whose id already exists
        // fails for that row only: SQLiteDatabase.insert returns -1 and the loop in addDealer goes
        // on.
        String CREATE_Di = "CREATE TABLE " + TABLE_DEALER + "("
                +DEALERID + " TEXT PRIMARY KEY," + DEALER_CODE + " TEXT,"
                + DEALER_NAME + " TEXT," + CP + " TEXT,"
                +CNO +" TEXT,"+ DLATLONG +" TEXT" + ")";
        db.execSQL(CREATE_Di);

        // The item table has no key, so loading the same list twice keeps duplicate rows unless
        // truncateItem runs first.
        String CREATE_FORMID = "CREATE TABLE " + TABLE_INDENT + "("
                + ID + " TEXT," + ITEMNAME + " TEXT,"
                + ITEMCODE + " TEXT," + VARIANT + " TEXT" + ")";
        db.execSQL(CREATE_FORMID);

        String CREATE_ROUTE = "CREATE TABLE " + TABLE_ROUTEMAP + "("
                + DATE + " TEXT," + DEALERNAME + " TEXT,"
                + LATLONG + " TEXT," + PHONE + " TEXT,"
                + ADDRESS + " TEXT" +")";
        db.execSQL(CREATE_ROUTE);

        String CREATE_ODEALER = "CREATE TABLE " + TABLE_ODEALER + "("
                + DEALERTEMP + " TEXT" +")";
        db.execSQL(CREATE_ODEALER);

        String CREATE_SINDENT = "CREATE TABLE " + TABLE_STOREINDENT + "("
                + DNAME + " TEXT," + ODATE + " TEXT,"
                + DDATE + " TEXT," + INAME + " TEXT,"
                + ICODE + " TEXT," + VNAME + " TEXT,"
                + IID + " TEXT," + CASEE + " TEXT," + PIECE + " TEXT"+ ")";
        db.execSQL(CREATE_SINDENT);

        // tableId starts at 1, so a successful insertMasterIndent always returns a positive id,
        // and a failed one returns -1. insertOfflineIndent's i>0 test depends on this.
        String OFFLINE_INDENT = "CREATE TABLE " + TABLE_MASTER_INDENT + "("
                + TABLEID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + DEALER_CODE + " TEXT ,"+TABLEDATE+" TEXT ,"
                + SYNC_STATUS + " INTEGER " + ")";
        db.execSQL(OFFLINE_INDENT);

        // No primary key here. tableId_child repeats the master tableId for every item of that
        // dealer-day, which is why updates also match on item code and variant.
        String OFFLINE_CHILD_INDENT = "CREATE TABLE " + TABLE_CHILD_INDENT + "("
                + TABLEID_CHILD + " INTEGER ," + _DCODE + " TEXT,"
                + LOGIN_ID + " INTEGER,"+ DEALER_ID +" INTEGER," + INDENT_DATE+" TEXT,"
                + INDENT_DELIVERY_DATE +" TEXT," + ITEM_CODE+" TEXT,"
                + ITEMNAME+" TEXT," + VARIANT+" TEXT,"+ITEM_ID +" INTEGER,"
                + _CASES +" INTEGER," + SYNC_STATUS + " INTEGER," +_PIECES+" INTEGER,"
                + INDENT_DEALERNAME +" TEXT,"+ INDENT_STOCKISTID+" TEXT,"
                + INDENT_STOCKISTLEVELID+" TEXT" +")";
        db.execSQL(OFFLINE_CHILD_INDENT);

        // dctid is assigned by SQLite. It is the id that updateOfflineDcr later takes to mark one
        // visit as synced.
        String OFFLINE_CHILD_DCR = "CREATE TABLE " + TABLE_DCR + "("
                + DCRID + " INTEGER PRIMARY KEY AUTOINCREMENT," + LOGIND + " TEXT,"+D_ID+" TEXT,"
                + CPERSON + " TEXT,"+ CNUMBER +" TEXT," + DISSCUSSION+" TEXT,"
                + COMPLAINT+" TEXT," + DCR_TYPE+" TEXT,"
                + LL+" TEXT," + ATTACHMENT+" TEXT,"+ONDATE +" TEXT,"
                + DCR_SYN +" TEXT," +ELATLONG+" TEXT,"+ DCR_DCODE+" TEXT,"+ DCR_NAME+" TEXT,"
                + DCR_STOCKISTID+" TEXT,"+DCR_STOCKISTLEVEL+" TEXT" +")";
        db.execSQL(OFFLINE_CHILD_DCR);


        String CREATE_query = "CREATE TABLE " + TABLE_SCHEME + "("
                + QRCODE + " TEXT," + DATE + " TEXT,"
                + NAME + " TEXT," + S_AMOUNT + " TEXT" +")";
        db.execSQL(CREATE_query);

        String CREATE_query1= "CREATE TABLE " + TABLE_QRCODE_REPORT + "("
                + MAXAMOUNT + " TEXT," + MAXSTATE + " TEXT,"
                + MAXSTATECODE + " TEXT," + MAXCOUNT + " TEXT,"
                + MAXQRCODECOUNT + " TEXT," + MAXQECODESTATE + " TEXT,"
                + MAXQECODESTATECODE + " TEXT," + MAXMOBILENO + " TEXT,"
                + MAXMOBILENOSTATE + " TEXT," + MAXMOBILENOSTATECODE + " TEXT,"
                + MAXMOBILENOCOUNT + " TEXT" +")";
        db.execSQL(CREATE_query1);

        // The QR code is the key, so addQRCODE with a code already present returns -1 and leaves
        // the stored row unchanged.
        String CREATE_query2= "CREATE TABLE " + TABLE_QRCODE + "("
                + CODE + " TEXT PRIMARY KEY," + REWARD + " TEXT,"
                + IMAGE + " TEXT," + STATE + " TEXT" +")";
        db.execSQL(CREATE_query2);


        // This table has no key, so the same QR code can be queued several times. deleteQr then
        // removes every copy of it.
        String CREATE_query3= "CREATE TABLE " +  TABLE_QRCODE_BACKGROUND + "("
                + B_QRCODE + " TEXT," + B_MOBILENUMBER + " TEXT,"
                + B_AMOUNT + " TEXT," + B_APPTYPE + " TEXT,"
                + B_PERSONNAME + " TEXT," + B_LOGINID + " TEXT,"
                + B_SETTELEDTO + " TEXT" +")";
        db.execSQL(CREATE_query3);

        String CREATE_query4= "CREATE TABLE " + TABLE_SALES + "("
                + DATEE + " TEXT," + AMOUNT + " TEXT" +")";
        db.execSQL(CREATE_query4);

    }
    /**
     * Deletes every queued row whose qrcode equals val and returns how many were removed.
     * String.valueOf turns a null argument into the text "null", which then only matches that
     * literal text.
     */
    public Long deleteQr(String val) {
        long deleteId;
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete The Row
        deleteId = db.delete(TABLE_QRCODE_BACKGROUND, B_QRCODE + " = ?",
                new String[] { String.valueOf(val) });

        // Close database connection
        db.close();

        return deleteId;

    }

    /**
     * Adds one row to the QR queue table. Returns the new rowid, or -1 if SQLite rejected the
     * insert.
     */
    public long addStockiestQRCODE(String qrcode,String mobilenumber,String amount,String apptype,String username,String loginid,String settledto) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Add values

        values.put(B_QRCODE, qrcode);
        values.put(B_MOBILENUMBER, mobilenumber);
        values.put(B_AMOUNT, amount);
        values.put(B_APPTYPE, apptype);
        values.put(B_PERSONNAME, username);
        values.put(B_LOGINID, loginid);
        values.put(B_SETTELEDTO, settledto);

        // Insert Row
        long id = db.insert(TABLE_QRCODE_BACKGROUND, null, values);

        // Close database connection
        db.close();

        return id;
    }
    /**
     * Reads columns by position, which relies on SELECT * returning the seven columns in the order
     * onCreate declared them. Returns an empty list when the queue is empty.
     */
    public ArrayList<SettelementReport> getOfflineQrCode() {
        ArrayList<SettelementReport> al = new ArrayList<SettelementReport>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT  * "+ " FROM " + TABLE_QRCODE_BACKGROUND, null);
        if (c.moveToFirst()) {
            do
            {
                SettelementReport m=new SettelementReport();
                m.setQrcode(c.getString(0));
                m.setSettledto_MobNo(c.getString(1));
                m.setAmount(c.getString(2));
                m.setSettledtype(c.getString(3));
                m.setSettledbyname(c.getString(4));
                m.setSettledbyid(c.getString(5));
                m.setCreateddate(c.getString(6));
                al.add(m);}
            while (c.moveToNext());
        }
        c.close();
        db.close();

        return al;
    }

    /**
     * Clears the whole qr table, typically before addQRCODE reloads it. The result is returned as
     * a boxed Long.
     */
    public Long deleteQrcode() {
        long deleteId;
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows
        deleteId = db.delete(TABLE_QRCODE, null,null);

        // Close database connection
        db.close();

        return deleteId;
    }



    /**
     * DISTINCT applies to the (qrcode, image) pair, so one code with two different images yields
     * two entries. Both columns must be non-null, because each value is trimmed.
     */
    public ArrayList<Stock> getQrcode() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Stock> al = new ArrayList<Stock>();

        String cls = "SELECT distinct qrcode ,image from qr";
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                Stock m=new Stock();
                m.setCode(c.getString(0).trim());
                m.setImage(c.getString(1).trim());
                al.add(m);
            }

            while (c.moveToNext());
        }
        db.close();
        return al;
    }

    /**
     * Column order in the SELECT is code, reward, status, so index 1 goes to setValue and index 2
     * to setStatus. All three columns must be non-null for the trims.
     */
    public ArrayList<Qrcode> getQRList() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Qrcode> al = new ArrayList<Qrcode>();

        String cls = "SELECT distinct qrcode ,rewardAmount,status from qr";
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                Qrcode m=new Qrcode();
                m.setQrcode(c.getString(0).trim());
                m.setStatus(c.getString(2).trim());
                m.setValue(c.getString(1).trim());
                al.add(m);
            }

            while (c.moveToNext());
        }
        db.close();
        return al;
    }
    /**
     * Counts qr rows by running SELECT * and reading the cursor's row count, rather than using SQL
     * COUNT.
     */
    public int getQrCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            String CountQuery = "SELECT * from qr" ;

            cursor = db.rawQuery(CountQuery, null);
        } catch (Exception e) {
        }

        int count = cursor.getCount();
        db.close();
        return count;
    }
    /**
     * rewardAmount is TEXT, and SQLite's sum converts numeric-looking text. getInt drops any
     * fraction: "10.5" plus "20" gives 30.5, which is returned as 30. An empty table sums to NULL,
     * which reads as 0.
     */
    public int getQrCountSum() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int count = 0;
        try {
            String CountQuery = "SELECT sum(rewardAmount) from qr" ;

            cursor = db.rawQuery(CountQuery, null);
            if (cursor.moveToFirst()) {
                count =cursor.getInt(0);
            }
        } catch (Exception e) {
        }

        cursor.getCount();
        db.close();
        return count;
    }
    /**
     * Inserts one QR code with its reward, status and image. Returns the rowid, or -1 when the
     * code is already stored.
     */
    public long addQRCODE(String qrcode,String rewardamount, String status , String image) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Add values

        values.put(CODE, qrcode);
        values.put(REWARD, rewardamount);
        values.put(STATE, status);
        values.put(IMAGE, image);


        // Insert Row
        long id = db.insert(TABLE_QRCODE, null, values);

        // Close database connection
        db.close();

        return id;
    }
    /**
     * Inserts one report row per list element and returns only the last insert's rowid. An empty
     * list returns 0, and -1 means the last insert failed.
     */
    public Long add_QrcodeReport(ArrayList<All_IndiaReport> reports) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Long id = Long.valueOf(0);
        for (int i = 0; i < reports.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values

            values.put(MAXAMOUNT, reports.get(i).getMaxAmount());
            values.put(MAXSTATE, reports.get(i).getMaxState());
            values.put(MAXSTATECODE, reports.get(i).getMaxStatecode());
            values.put(MAXCOUNT, reports.get(i).getMaxCount());
            values.put(MAXQRCODECOUNT, reports.get(i).getMaxQrcodeCount());
            values.put(MAXQECODESTATE, reports.get(i).getMaxQrcodeState());
            values.put(MAXQECODESTATECODE, reports.get(i).getMaxQrcodeStatecode());
            values.put(MAXMOBILENO, reports.get(i).getMaxMobileno());
            values.put(MAXMOBILENOSTATE, reports.get(i).getMaxMobilenoState().toString().trim());
            values.put(MAXMOBILENOSTATECODE, reports.get(i).getMaxMobilenoStateCode());
            values.put(MAXMOBILENOCOUNT, reports.get(i).getMaxMobilenoCount());


            // Insert Row
            id = db.insert(TABLE_QRCODE_REPORT, null, values);
            // Logs each inserted row's values for debugging.
            Log.d("Qrcode_report: ", values.toString());
        }

        // Close database connection
        db.close();

        return id;
    }
    /**
     * When several report rows share the state, the loop keeps overwriting, so the last row's code
     * is returned. A state with no row gives "".
     */
    public String getStateCode(String state) {
        SQLiteDatabase db = this.getReadableDatabase();
        String statecode="";

        String cls = "SELECT  maxStatecode "
                + " FROM " + TABLE_QRCODE_REPORT +" where maxState =?";
        Cursor c = db.rawQuery(cls, new String[]{state});
        if (c.moveToFirst()) {
            do {

                statecode=c.getString(0).trim();
            } while (c.moveToNext());
        }
        db.close();
        return statecode;
    }
    /**
     * mode chooses the column and its matching state column. 1 reads maxAmount by maxState, 2
     * reads maxQrcodeCount by maxQrcodeState, and 3 reads maxMobilenoCount by maxMobilenoState.
     */
    public String getStateAmount(int mode,String item,String code) {
        SQLiteDatabase db = this.getReadableDatabase();
        double amount = 0;
        String cls="";

        if (mode == 1) {
            cls = "SELECT  maxAmount "
                    + " FROM " + TABLE_QRCODE_REPORT +" where maxState =?";
        } else if (mode == 2) {
            cls = "SELECT  maxQrcodeCount "
                    + " FROM " + TABLE_QRCODE_REPORT +" where maxQrcodeState =?";
        }
        else if (mode == 3) {
            cls = "SELECT  maxMobilenoCount "
                    + " FROM " + TABLE_QRCODE_REPORT +" where maxMobilenoState =?";
        }
        Cursor c = db.rawQuery(cls, cls.isEmpty() ? null : new String[]{item});
        if (c.moveToFirst()) {
            do {
                // The last matching row wins, and its text is parsed as a double and returned as a
                // string. For example, "1500" comes back as "1500.0", and no match gives "0.0".
                // Text that is not a number throws NumberFormatException.
                amount =Double.parseDouble( c.getString(0));

            } while (c.moveToNext());
        }
        db.close();
        return ""+amount;
    }
    /**
     * Returns each distinct maxState value, trimmed, in query order.
     */
    public ArrayList<String> getState(String mode) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> al = new ArrayList<String>();
            String cls = "SELECT  distinct maxState "
                    + " FROM " + TABLE_QRCODE_REPORT;
            Cursor c = db.rawQuery(cls, null);
            if (c.moveToFirst()) {
                do {
                    al.add(c.getString(0).trim());
                } while (c.moveToNext());
            }


        db.close();
        return al;
    }
    /**
     * Only the exact text "AM" selects the city column. Any other value, including lowercase "am",
     * takes the stock_state branch, and a null mode throws NullPointerException.
     */
    public ArrayList<String> getDistrict(String mode) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> al = new ArrayList<String>();
        if(mode.equals("AM"))
        {
            String cls = "SELECT  distinct city "
                    + " FROM " + TABLE_QRCODE_REPORT;
            Cursor c = db.rawQuery(cls, null);
            if (c.moveToFirst()) {
                do {
                    al.add(c.getString(0).trim());
                } while (c.moveToNext());
            }
        }
        else {
            String cls = "SELECT  distinct stock_state "
                    + " FROM " + TABLE_QRCODE_REPORT;
            Cursor c = db.rawQuery(cls, null);
            if (c.moveToFirst()) {
                do {
                    al.add(c.getString(0).trim());
                } while (c.moveToNext());
            }
        }


        db.close();
        return al;
    }
    /**
     * Removes every report row, so getState and getStateAmount return nothing until
     * add_QrcodeReport runs again.
     */
    public Long deletereport() {
        long deleteId;
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows
        deleteId = db.delete(TABLE_QRCODE_REPORT, null,null);

        // Close database connection
        db.close();

        return deleteId;
    }
    /**
     * Copies scheme columns into Outstanding fields by position: qrcode into dealer, date into
     * reportdate, name into invoicenumber and s_amt into iamount.
     */
    public ArrayList<Outstanding> getScheme() {

        ArrayList<Outstanding> al = new ArrayList<Outstanding>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls = "SELECT qrcode,date,name,s_amt "
                + " FROM " + TABLE_SCHEME;
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                Outstanding m=new Outstanding();
                m.setDealer(c.getString(0));
                m.setReportdate(c.getString(1));
                m.setInvoicenumber(c.getString(2));
                m.setIamount(c.getString(3));


                al.add(m);
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return al;
    }

    /**
     * Returns every master indent id as a string, in the order SQLite returns them, whatever their
     * sync state.
     */
    public List<String> getMasterIndent() {
        List<String> tableId = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls = "SELECT tableId "
                + " FROM " + TABLE_MASTER_INDENT;
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                tableId.add(c.getString(0));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return tableId;
    }
    /**
     * tableid is an int, so concatenating it into the SQL can only produce a number. Only children
     * still at syn_status 0 are returned.
     */
    public List<OfflineIndentfields> getchildIndent(int tableid) {
        List<OfflineIndentfields> indents = new ArrayList<OfflineIndentfields>();
        Cursor c=null;
        String cls = "SELECT tableId_child,login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces,dealername "
                + " FROM " + TABLE_CHILD_INDENT +" where tableId_child="+tableid+" and syn_status=0";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
           c = db.rawQuery(cls, null);

        } catch (Exception e) {

        }

        if (c.moveToFirst()) {
            do {
                OfflineIndentfields o=new OfflineIndentfields();
                o.setTableChildid(c.getInt(0));
                o.setLogin_id(c.getString(1));
                o.setDealer_id(c.getString(2));
                o.setItem_id(c.getString(3));
                o.setIndent_date(c.getString(4));
                o.setIndent_delivery_date(c.getString(5));
                o.setItem_code(c.getString(6));
                o.setVariant(c.getString(7));
                o.set_cases(c.getString(8));
                o.set_pieces(c.getString(9));
                o.setDealerName(c.getString(10));
                indents.add(o);
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return indents;
    }
    /**
     * Returns the current user's unsynced child rows, including stockist fields, for sending.
     * login_id is compared to the parsed integer, so a stored "007" matches rows saved with 7.
     */
    public List<OfflineIndentfields> getOfflineIndent() {
        List<OfflineIndentfields> indents = new ArrayList<OfflineIndentfields>();
        Cursor c=null;

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            String loginid=sharedpreferences.getString("apploginid","");
            String cls = "SELECT tableId_child,login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces,dealername,itemname,syn_status,stockistid,stockistlevelid "
                    + " FROM " + TABLE_CHILD_INDENT + " where syn_status=0"+" and login_id="+Integer.parseInt(loginid);
            c = db.rawQuery(cls, null);

            if (c.moveToFirst()) {
                do {
                    OfflineIndentfields o=new OfflineIndentfields();
                    o.setTableChildid(c.getInt(0));
                    o.setLogin_id(c.getString(1));
                    o.setDealer_id(c.getString(2));
                    o.setItem_id(c.getString(3));
                    o.setIndent_date(c.getString(4));
                    o.setIndent_delivery_date(c.getString(5));
                    o.setItem_code(c.getString(6));
                    o.setVariant(c.getString(7));
                    o.set_cases(c.getString(8));
                    o.set_pieces(c.getString(9));
                    o.setDealerName(c.getString(10));
                    o.setItemname(c.getString(11));
                    o.setSyn_status(c.getInt(12));
                    o.setStockistid(c.getString(13));
                    o.setStockistlevelid(c.getString(14));

                    indents.add(o);
                }

                while (c.moveToNext());
            }
        } catch (Exception e) {
            String c1 = e.getMessage().toString();

        }


        // An empty or non-numeric login leaves no cursor and no rows.
        if (c != null) c.close();
        db.close();
        return indents;
    }

    /**
     * Lists today's child rows for the current user, both unsynced (0) and synced (1). Rows of
     * other days are left out.
     */
    public List<OfflineIndentfields> getTodaysIndent() {
        sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // This parse is outside any try block, so an empty or non-numeric login id throws
        // NumberFormatException to the caller.
        int loginid=Integer.parseInt(sharedpreferences.getString("apploginid",""));
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        // Today's date is wrapped in single quotes and placed into the SQL. Matching is by exact
        // text, so indent_date must have been saved in the same zero-padded dd/MM/yyyy form.
        String os="'"+dateFormat.format(cal.getTime())+"'";
        List<OfflineIndentfields> indents = new ArrayList<OfflineIndentfields>();
        Cursor c=null;
        String cls = "SELECT  tableId_child,login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces,dealername,itemname,syn_status "
                + " FROM " + TABLE_CHILD_INDENT +" where indent_date = "+ os+ " AND " + "(syn_status=0 OR syn_status=1) and login_id="+loginid ;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            c = db.rawQuery(cls, null);
        } catch (Exception e) {
            String c1 = e.getMessage().toString();

        }

        if (c.moveToFirst()) {
            do {
                OfflineIndentfields o=new OfflineIndentfields();
                o.setTableChildid(c.getInt(0));
                o.setLogin_id(c.getString(1));
                o.setDealer_id(c.getString(2));
                o.setItem_id(c.getString(3));
                o.setIndent_date(c.getString(4));
                o.setIndent_delivery_date(c.getString(5));
                o.setItem_code(c.getString(6));
                o.setVariant(c.getString(7));
                o.set_cases(c.getString(8));
                o.set_pieces(c.getString(9));
                o.setDealerName(c.getString(10));
                o.setItemname(c.getString(11));
                o.setSyn_status(c.getInt(12));
                indents.add(o);

            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return indents;
    }

    /**
     * Returns the current user's visit reports still flagged "false". Any exception inside the try
     * leaves the rows read so far in the list.
     */
    public List<Dcrofflinefields> getOfflineDCR() {
        List<Dcrofflinefields> dcrs = new ArrayList<Dcrofflinefields>();
        Cursor c=null;
        String cls="";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            sharedpreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            // loginid is a TEXT column, so the id is quoted and compared as text. "7" therefore
            // does not match a stored "07".
            String loginid="'"+sharedpreferences.getString("apploginid","")+"'";
             cls = "SELECT dctid,loginid,dealer_id,cp,cn,diss,complaint,dcrtype,latlong,attachement,ondate,elatlong,dcrsync,dealercode,dealename,dcrstockistid,dcrstockistlevelid "
                    + " FROM " + TABLE_DCR +" where dcrsync='false'"+" and loginid="+loginid;
            c = db.rawQuery(cls, null);
            if (c.moveToFirst()) {
                do {
                    Dcrofflinefields d=new Dcrofflinefields();
                    d.setDctid(c.getString(0));
                    d.setLogid(c.getString(1));
                    d.setEid(c.getString(2));
                    d.setCp(c.getString(3));
                    d.setCno(c.getString(4));
                    d.setDis(c.getString(5));
                    d.setC(c.getString(6));
                    d.setDt(c.getString(7));
                    d.set_dcrLL(c.getString(8));
                    d.setAttachment(c.getString(9));
                    d.setOndate(c.getString(10));
                    d.set_dealerLL(c.getString(11));
                    d.setSynchstatus(c.getString(12));
                    d.setDcode(c.getString(13));
                    d.setDname(c.getString(14));
                    d.setDcrstockistid(c.getString(15));
                    d.setDcrstockistlevelid(c.getString(16));
                    dcrs.add(d);

                }
                while (c.moveToNext());
            }
        } catch (Exception e) {
            String c1 = e.getMessage().toString();

        }
        c.close();
        db.close();
        return dcrs;
    }
    /**
     * Marks one master row as synced and returns the number of rows changed: 0 if the id is
     * absent, 1 otherwise.
     */
    public int updateMasterIndent(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SYNC_STATUS, 1);

        // updating row
        return db.update(TABLE_MASTER_INDENT, values, TABLEID + " = ?",
                new String[] { String.valueOf(id) });
    }

    /**
     * tableId_child is not unique: it holds the master row id. So the line is also named by its
     * item code and variant, and only that child of the master row is marked as synced (syn_status
     * 1). The return value is the number of child rows changed.
     */
    public int updateChildIndent(int id, String itemCode, String variant) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SYNC_STATUS_CHILD, 1);
        // updating row
        Log.d("Constants:",""+"true");
        return db.update(TABLE_CHILD_INDENT, values, TABLEID_CHILD + " = ? AND " + ITEM_CODE + " = ? AND " + VARIANT + " = ?",
                new String[]{String.valueOf(id), itemCode, variant});
    }
    /**
     * Sets the visit's flag to the text "true" so deleteDcroffline removes it later. Returns 0
     * when no visit has that dctid.
     */
    public int updateOfflineDcr(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DCR_SYN, "true");
        // updating row
        return db.update(TABLE_DCR, values, DCRID + " = ?",
                new String[] { String.valueOf(id) });
    }

    public Long deleteMasterIndent() {
        long deleteId;
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete The Row
        deleteId = db.delete(TABLE_MASTER_INDENT, SYNC_STATUS + " = ?",
                new String[]{String.valueOf("true")});

        // Close database connection
        db.close();
        return deleteId;
    }

    /**
     * Calendar.add rolls back across month and year boundaries, so two days before the first of a
     * month falls in the previous month. Only rows dated exactly that day are removed, so synced
     * rows older than that stay until their own day comes up.
     */
    public Long deleteChildIndent() {
        long deleteId;
        // Get reference to writable DB
        Integer synced=1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        String twoDaysAgo=dateFormat.format(cal.getTime());
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete synced rows indented two days ago
        deleteId = db.delete(TABLE_CHILD_INDENT, SYNC_STATUS + " = ? and "+INDENT_DATE+" = ?",
                new String[]{String.valueOf(synced),String.valueOf(twoDaysAgo)});

        // Close database connection
        db.close();
        // Logs that the purge ran.
        Log.d("Constant: ",""+"true");

        return deleteId;
    }

    /**
     * Counts the still-unsynced children of one master row. 0 means every item of that dealer-day
     * has been marked synced.
     */
    public int getItemWhichNotSyn(int tableId) {
        int count=0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c=null;
        String cls = "SELECT tableId_child,login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces "
                + " FROM " + TABLE_CHILD_INDENT +" where tableId_child="+tableId+" and syn_status=0";
        try {
            c = db.rawQuery(cls, null);
        } catch (Exception e) {

        }

        count=c.getCount();
        db.close();
        return count;
    }
    /**
     * Removes every visit report already marked "true" by updateOfflineDcr and returns how many
     * went.
     */
    public Long deleteDcroffline() {
        long deleteId;
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete The Row
        deleteId = db.delete(TABLE_DCR, DCR_SYN + " = ?",
                new String[]{String.valueOf("true")});

        // Close database connection
        db.close();
        return deleteId;
    }


    /**
     * Inserts each dealer in list order. The name is trimmed before storage, which getDealer1 and
     * GetdealerId1 rely on when matching names exactly. A null name throws and stops the loop.
     */
    public void addDealer(ArrayList<Dealername> dealername) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < dealername.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values

            values.put(DEALERID, dealername.get(i).getDealerid());
            values.put(DEALER_CODE, dealername.get(i).getDealercode());
            values.put(DEALER_NAME, dealername.get(i).getDealername().trim());
            values.put(CP, dealername.get(i).getCperson());
            values.put(CNO, dealername.get(i).getCno());
            values.put(DLATLONG, dealername.get(i).getLatlon());

            // Insert Row
            db.insert(TABLE_DEALER, null, values);
            Log.d("master_dealer",""+values.toString());

        }
        // Close database connection
        db.close();
    }

    /**
     * Stores one visit report with dcrsync "false", so getOfflineDCR picks it up. Returns the new
     * dctid, or -1 if the insert failed.
     */
    public Long insertOfflineDcr(String dcode,String dname,String login_id,String dealer_id,String
            cPerson, String cno, String discussion, String complaint, String dt, String lat_long, String
                                     attachment, String ondate,String elatlong,String dstockistid,String dstockistlevelid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DCR_DCODE, dcode);
        values.put(DCR_NAME, dname);
        values.put(LOGIND, login_id);
        values.put(D_ID, dealer_id);
        values.put(CPERSON, cPerson);
        values.put(CNUMBER, cno);
        values.put(DISSCUSSION,discussion);
        values.put(COMPLAINT,complaint);
        values.put(DCR_TYPE,dt);
        values.put(LL,lat_long);
        values.put(ATTACHMENT,attachment);
        values.put(ONDATE,ondate);
        values.put(ELATLONG,elatlong);
        values.put(DCR_SYN,"false");
        values.put(DCR_STOCKISTID,dstockistid);
        values.put(DCR_STOCKISTLEVEL,dstockistlevelid);

        Long id = db.insert(TABLE_DCR, null, values);
        return id;

    }
    public Long insertOfflineIndent(String dealer_code,String dealername,int loginid,int dealerid,int item_id,String indentdate,String item_code,
                                    String variant,int cases,int pieces,String indentdeliverydate,String itemname,String stockistid,String stockistlevelid)
    {
        // Reuse today's master row for this dealer, or create a new one
        int id = checkTodayIndent(dealer_code);
        // Holds either the id found by checkTodayIndent or the one just created. It is widened to
        // long because insertMasterIndent returns a Long.
        long i;
        // -1 is checkTodayIndent's answer when this dealer has no master row dated today.
        if(id==-1)
        {
            i=insertMasterIndent(dealer_code);
        }
        else
        {
            i=id;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Links the child to its master row. The same value is later passed to updateChildIndent
        // and getAllIndentList.
        values.put(TABLEID_CHILD, i);
        values.put(_DCODE, dealer_code);
        values.put(INDENT_DEALERNAME,dealername);
        values.put(LOGIN_ID, loginid);
        values.put(DEALER_ID, dealerid);
        values.put(ITEM_ID, item_id);
        values.put(INDENT_DATE, indentdate);
        values.put(VARIANT,variant);
        values.put(ITEM_CODE, item_code);
        values.put(_CASES,cases);
        values.put(_PIECES,pieces);
        values.put(INDENT_DELIVERY_DATE,indentdeliverydate);
        values.put(ITEM_NAME,itemname);
        // Every new child starts unsynced, so getOfflineIndent, getAllItem and getCount include
        // it.
        values.put(SYNC_STATUS_CHILD, 0);
        values.put(INDENT_STOCKISTID, stockistid);
        values.put(INDENT_STOCKISTLEVELID, stockistlevelid);



        // Insert Row
        if(i>0)
        {
            // Returns the child's rowid. A failed master insert returns -1, which skips this
            // insert, so the method returns 0 and no orphan child is written.
            Long c = db.insert(TABLE_CHILD_INDENT, null, values);
            return c;
       }else
        {
            return Long.valueOf(0);
        }

    }

    /**
     * Looks up the master row for this dealer code dated today in dd/MM/yyyy form. If there are
     * several, the last one read wins.
     */
    public int checkTodayIndent(String dCode1) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        String date=dateFormat.format(cal.getTime());
        String id="-1";
        SQLiteDatabase db = this.getWritableDatabase();
        String cls = "SELECT tableId " + " FROM " + TABLE_MASTER_INDENT+" where dealer_code=?"+" and table_date=?";
        Cursor c = db.rawQuery(cls, new String[]{dCode1, date});
        if (c.moveToFirst()) {
            do {
                id=c.getString(0);

            } while (c.moveToNext());
        }

        db.close();
        // With no match the default "-1" parses to -1, which insertOfflineIndent treats as "create
        // a new master row".
        int i=Integer.parseInt(id);
        return i;


    }
    /**
     * Returns every child of one master row, synced or not, for display.
     */
    public List<OfflineIndentfields> getAllIndentList(int id) {
        List<OfflineIndentfields> indents = new ArrayList<OfflineIndentfields>();
        String cls = "SELECT login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces,syn_status,itemname"
                + " FROM " + TABLE_CHILD_INDENT + " where tableId_child="+id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                OfflineIndentfields o=new OfflineIndentfields();
                o.setLogin_id(c.getString(0));
                o.setDealer_id(c.getString(1));
                o.setItem_id(c.getString(2));
                o.setIndent_date(c.getString(3));
                o.setIndent_delivery_date(c.getString(4));
                o.setItem_code(c.getString(5));
                o.setVariant(c.getString(6));
                o.set_cases(c.getString(7));
                o.set_pieces(c.getString(8));
                o.setSyn_status(c.getInt(9));
                o.setItemname(c.getString(10));
                // tableId_child is not in the SELECT list, so it is filled in from the argument.
                o.setTableChildid(id);
                indents.add(o);

            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return indents;
    }
    /**
     * Creates today's master row for a dealer, unsynced, with the date in dd/MM/yyyy form that
     * checkTodayIndent searches for. Returns the new tableId, or -1 on failure.
     */
    public Long insertMasterIndent(String dealer_code) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        String date=dateFormat.format(cal.getTime());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DEALER_CODE,dealer_code);
        values.put(SYNC_STATUS, 0);
        values.put(TABLEDATE,date);




        // Insert Row
        Long i = db.insert(TABLE_MASTER_INDENT, null, values);
        Log.d("master_placeindent",""+values.toString());
        return i;
    }

    /**
     * Stores one multi-item indent line per call. All values are kept as text.
     */
    public void addMultiindent(String dname,String odate,String ddate,String iname,String icode,String vname,String iid,String casee,String piece) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();


            ContentValues values = new ContentValues();
            // Add values

            values.put(DNAME, dname);
            values.put(ODATE, odate);
            values.put(DDATE, ddate);
            values.put(INAME, iname);
            values.put(ICODE, icode);
            values.put(VNAME, vname);
            values.put(IID, iid);
            values.put(CASEE, casee);
            values.put(PIECE, piece);


            // Insert Row
            db.insert(TABLE_STOREINDENT, null, values);
            Log.d("Name: ",""+values.toString());

        // Close database connection
        db.close();
    }
    /**
     * Stores each string as one row of the single-column outstanding dealer table. Nothing is
     * deduplicated.
     */
    public void addDealerOut(ArrayList<String> dealername) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < dealername.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values

            values.put(DEALERTEMP, dealername.get(i).toString());


            // Insert Row
            db.insert(TABLE_ODEALER, null, values);
            Log.d("Name: ",""+values.toString());

        }
        // Close database connection
        db.close();
    }
    /**
     * Appends each item's id, name, code and variant. Callers clear the table with truncateItem if
     * they want to avoid duplicates.
     */
    public void addIndent(ArrayList<Indent> indent) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < indent.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values
            values.put(ID,indent.get(i).getId());
            values.put(ITEMNAME,indent.get(i).getItemname());
            values.put(ITEMCODE,indent.get(i).getItemcode());
            values.put(VARIANTCODE,indent.get(i).getVariant());
            // Insert Row
            db.insert(TABLE_INDENT, null, values);
            Log.d("Indent: ",""+values.toString());

        }
        // Close database connection
        db.close();
    }

    /**
     * Appends each route entry as it is. truncateRouteMap is the way to replace an old plan.
     */
    public void addRoutemap(ArrayList<Routemap> route) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < route.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values
            values.put(DATE,route.get(i).getDate());
            values.put(DEALERNAME,route.get(i).getDname());
            values.put(LATLONG,route.get(i).getLatlong());
            values.put(ADDRESS, route.get(i).getAddress());
            values.put(PHONE, route.get(i).getPhone());
            // Insert Row
            db.insert(TABLE_ROUTEMAP, null, values);
            Log.d("routemap: ",""+values.toString());

        }
        // Close database connection
        db.close();
    }

    /**
     * Returns the number of route map rows. The count is read from a SELECT * cursor.
     */
    public int getRoutemapCount() {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        String cls = "SELECT  * "
                + " FROM " + TABLE_ROUTEMAP;
        Cursor c = db.rawQuery(cls, null);
        int count = c.getCount();

        // Close database connection
        db.close();
        return count;

    }
    /**
     * Appends each sales entry's date and amount as text.
     */
    public void addSales(ArrayList<Sales> sales) {
        // Get a reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < sales.size(); i++) {
            ContentValues values = new ContentValues();
            // Add values
            values.put(DATEE,sales.get(i).getDate());
            values.put(AMOUNT,sales.get(i).getAmount());


            // Insert Row
            db.insert(TABLE_SALES, null, values);
            Log.d("Sales: ",""+values.toString());

        }
        // Close database connection
        db.close();
    }
    /**
     * Builds display strings "code-name". Dealer code A12 with name City Agency gives "A12-City
     * Agency".
     */
    public List<String> getAllname(int id) {
        List<String> dealername = new ArrayList<String>();
        // Select All Query
        String cls = "SELECT "+DEALER_CODE+","+DEALER_NAME
                + " FROM " + TABLE_DEALER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);

        // Only id 1 adds the prompt entry first. Any other value returns dealer entries alone.
        if(id==1)
        {
            dealername.add("Select dealer name");
        }

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                dealername.add(c.getString(0)+"-"+(c.getString(1)));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return dealername;
    }
    /**
     * Returns "code-name" of one dealer row, or "" when the dealer table is empty.
     */
    public String getresellername() {
        String dealername = "";
        // Select All Query
        String cls = "SELECT "+DEALER_CODE+","+DEALER_NAME
                + " FROM " + TABLE_DEALER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);

        // keeps the last row
        if (c.moveToFirst()) {
            do {
                dealername=c.getString(0)+"-"+(c.getString(1));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return dealername;
    }
    /**
     * Prefix search on dealer code or name. SQLite LIKE ignores case for ASCII letters, so key
     * "ci" matches "City Agency". An empty key matches every dealer, and "%" or "_" in the key act
     * as wildcards.
     */
    public List<String> getAllDealerName(String searchKey) {
        List<String> dNameSearch = new ArrayList<String>();


        String SearchKeys = searchKey +"%";
        String cls1 = "SELECT "+DEALER_CODE+","+DEALER_NAME
                + " FROM " + TABLE_DEALER+ " where "+
                DEALER_CODE+ "  like ? or "+DEALER_NAME+" like ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, new String[]{SearchKeys, SearchKeys});
        if (c1.getCount() != 0) {

            if (c1.moveToFirst()) {
                do {

                    // Entries use "#" as the separator here, unlike the "-" in getAllname, so
                    // callers must split them differently.
                    dNameSearch.add(c1.getString(0)+"#"+c1.getString(1));

                } while (c1.moveToNext());
            }

        }


        // closing connection
        c1.close();
        db.close();

        return dNameSearch;
    }
    /**
     * Returns all stored multi-item indent lines in table order.
     */
    public ArrayList<MultiIndent> getMultiindent() {
        ArrayList<MultiIndent> al = new ArrayList<MultiIndent>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls = "SELECT "+DNAME+","+ ODATE +","+DDATE +","+INAME +","+ICODE +","+VNAME +","+IID +","+CASEE +","+PIECE
                + " FROM " + TABLE_STOREINDENT;
        Cursor c = db.rawQuery(cls, null);
        if (c.moveToFirst()) {
            do {
                MultiIndent m=new MultiIndent();
                m.setDname(c.getString(0));
                m.setOdate(c.getString(1));
                m.setDdate(c.getString(2));
                m.setIname(c.getString(3));
                m.setIcode(c.getString(4));
                m.setVname(c.getString(5));
                m.setIid(c.getString(6));
                m.setCases(c.getString(7));
                m.setPieces(c.getString(8));

                al.add(m);
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return al;
    }

    /**
     * Returns the contact person, number and location of every dealer row with this code. The
     * three-argument rawQuery overload takes a CancellationSignal, passed here as null.
     */
    @SuppressLint("NewApi")
    public List<Dealername> getDealer(String dealerCode) {
        List<Dealername> dealername = new ArrayList<Dealername>();

            String cls1 = "SELECT " + CP + "," + CNO + "," + DLATLONG
                    + " FROM " + TABLE_DEALER + " WHERE " + DCODE + "= ?";
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor c = db.rawQuery(cls1, new String[]{String.valueOf(dealerCode)}, null);
            if (c.moveToFirst()) {
                do {
                    Dealername d = new Dealername();
                    d.setCperson(c.getString(0));
                    d.setCno(c.getString(1));
                    d.setLatlon(c.getString(2));
                    dealername.add(d);
                } while (c.moveToNext());
            }
            c.close();
            db.close();

        return dealername;
    }

    /**
     * Matches code and name exactly. Because addDealer stores names trimmed, the caller must pass
     * a name without surrounding spaces.
     */
    @SuppressLint("NewApi")
    public List<Dealername> getDealer1(String dealerCode,String name) {
        List<Dealername> dealername = new ArrayList<Dealername>();

        String cls1 = "SELECT " + CP + "," + CNO + "," + DLATLONG
                + " FROM " + TABLE_DEALER + " WHERE " + DCODE + "=?"+" and "+ DEALER_NAME +"=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(cls1, new String[]{dealerCode, name});
        if (c.moveToFirst()) {
            do {
                Dealername d = new Dealername();
                d.setCperson(c.getString(0));
                d.setCno(c.getString(1));
                d.setLatlon(c.getString(2));
                dealername.add(d);
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return dealername;
    }
    /**
     * Returns "code#name" for the last dealer with this code, or "" if there is none.
     */
    @SuppressLint("NewApi")
    public String getDealerSignIn(String dealerCode) {
        String dealername = "";

        String cls1 = "SELECT " + DCODE + "," + DEALER_NAME
                + " FROM " + TABLE_DEALER + " WHERE " + DCODE + "=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(cls1, new String[]{dealerCode});
        if (c.moveToFirst()) {
            do {

                dealername=c.getString(0)+"#"+c.getString(1);


            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return dealername;
    }

    /**
     * Always starts with the prompt entry, so an empty table still yields a one-element list.
     */
    public List<String> getAllOutname() {
        List<String> dealername = new ArrayList<String>();
        // Select All Query
        String cls = "SELECT "+DEALERTEMP
                + " FROM " + TABLE_ODEALER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);

        // looping through all rows and adding to list
        dealername.add("Select dealer name");
        if (c.moveToFirst()) {
            do {

                dealername.add(c.getString(0));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return dealername;
    }
    /**
     * Entries read "code-variant,name". Code 101, variant 1L and name Item A give "101-1L,Item A".
     */
    public List<String> getAllItemName() {
        List<String> itemNames = new ArrayList<String>();
        itemNames.add("Select Item Name");
        String cls = "SELECT "+ITEMCODE +","+VARIANT +","+ITEMNAME
                + " FROM " + TABLE_INDENT;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                itemNames.add(c.getString(0)+"-"+(c.getString(1))+"," + (c.getString(2)));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return itemNames;
    }

    /**
     * Same rows as getAllItemName, but with the name first: "name-code,variant".
     */
    public List<String> getAllIndentName2() {
        List<String> ItemName = new ArrayList<String>();
        ItemName.add("Select Item Name");
        // Items ordered by name
        String cls = "SELECT "+ITEMNAME +","+ITEMCODE+","+VARIANT
                + " FROM " + TABLE_INDENT + " order by "
                +ITEMNAME +" asc";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(cls, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                ItemName.add(c.getString(0)+"-"+(c.getString(1))+","+(c.getString(2)));
            }

            while (c.moveToNext());
        }
        c.close();
        db.close();
        return ItemName;
    }

    /**
     * Returns "code-name" strings for items whose code or name contains the key anywhere.
     */
    public List<String> getAllIndentName3(String searchKey) {
        List<String> ItemName = new ArrayList<String>();

        String cls1="";
        String SearchKeys = searchKey +"%";
        String SearchKey= "%"+searchKey+"%";
        int flag=0;
        // A numeric key is searched in the item code, anything else in the item name
        try {
            // Only the success or failure of the parse matters. "12" searches item codes for
            // "%12%", while "12a", or a number beyond int range such as "99999999999", fails the
            // parse and searches names instead.
            Integer.parseInt(searchKey);
            flag=0;
            SearchKey= "%"+searchKey+"%";
        } catch(Exception e) {
            flag=1;
            SearchKeys = searchKey +"%";
            SearchKey= "%"+searchKey+"%";
        }
        if(flag==0) {
            cls1 = "SELECT " + ITEMCODE + "," + ITEMNAME + "," + VARIANT
                    + " FROM " + TABLE_INDENT + " WHERE "
                    + ITEMCODE + " LIKE ?";
        }

        else if(flag==1)
            cls1 =  "SELECT " + ITEMCODE + "," + ITEMNAME + "," + VARIANT
                    + " FROM " + TABLE_INDENT + " WHERE "
                    + ITEMNAME + " LIKE ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, new String[]{SearchKey});

        if (c1.moveToFirst()) {
            do {

                ItemName.add(c1.getString(0)+"-"+(c1.getString(1)));

            } while (c1.moveToNext());
        }


        // closing connection
        c1.close();
        db.close();

        return ItemName;
    }

    /**
     * Distinct variants from the item table, led by the prompt entry.
     */
    public List<String> getAllVariant() {
        List<String> variant = new ArrayList<String>();
        variant.add("Select Variant Name");
        String cls1 = "SELECT DISTINCT "+VARIANT
                + " FROM " + TABLE_INDENT;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, null);

        if (c1.moveToFirst()) {
            do {

                variant.add(c1.getString(0));
            } while (c1.moveToNext());
        }


        // closing connection
        c1.close();
        db.close();

        return variant;
    }
    /**
     * Prefix match on variant. "1" matches "1L" and "100ml" but not "500ml".
     */
    public List<String> getVariantSearch(String searchKey) {
        List<String> variant = new ArrayList<String>();

        String SearchKeys = searchKey +"%";

        String cls1 = "SELECT DISTINCT "+VARIANT
                + " FROM " + TABLE_INDENT +" WHERE "
                + VARIANT +" LIKE ?";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, new String[]{SearchKeys});

        if (c1.moveToFirst()) {
            do {

              variant.add(c1.getString(0));
            } while (c1.moveToNext());
        }


        // closing connection
        c1.close();
        db.close();

        return variant;
    }

    /**
     * Returns the id of the last dealer row with this code, or "" when none matches.
     */
    @SuppressLint("NewApi")
    public String GetdealerId(String dealerCode) {
        String s = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT "+DEALERID
                + " FROM " + TABLE_DEALER +" WHERE "
                + DCODE +" = ?";


        Cursor c1 = db.rawQuery(cls1, new String[]{String.valueOf(dealerCode)}, null);

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
    }
    /**
     * Exact match on both code and name, returning the last matching id or "".
     */
    @SuppressLint("NewApi")
    public String GetdealerId1(String dealerCode,String name) {
        String s = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT "+DEALERID
                + " FROM " + TABLE_DEALER +" WHERE "
                + DCODE +"=?"+" and "+ DEALER_NAME + "=?";


        Cursor c1 = db.rawQuery(cls1, new String[]{dealerCode, name});

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
    }
    /**
     * One item code can appear once per variant. Only the id of the last row read is returned.
     */
    @SuppressLint("NewApi")
    public String GetIndentId(String itemCode) {
        String s = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT "+ID
                + " FROM " + TABLE_INDENT +" WHERE "
                + ITEMCODE +" = ?";


        Cursor c1 = db.rawQuery(cls1, new String[]{String.valueOf(itemCode)}, null);

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
}
    /**
     * Returns the code once per matching row, so the list size equals how many item rows share
     * that code: three variants give three copies.
     */
    @SuppressLint("NewApi")
    public List<String> GetIndentValues(String itemCode) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT "+ITEMCODE
                + " FROM " + TABLE_INDENT +" WHERE "
                + ITEMCODE +" = ?";



        Cursor c1 = db.rawQuery(cls1, new String[]{String.valueOf(itemCode)}, null);

        if (c1.moveToFirst()) {
            do {

                list.add(c1.getString(0));
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return list;
    }
    /**
     * Returns each distinct variant stored for the item code. The list is empty for an unknown
     * code.
     */
    @SuppressLint("NewApi")
    public List<String> GetIndentValues2(String itemCode) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT DISTINCT  "+ VARIANT
                + " FROM " + TABLE_INDENT +" WHERE "
                + ITEMCODE +" = ?";



        Cursor c1 = db.rawQuery(cls1, new String[]{String.valueOf(itemCode)}, null);

        if (c1.moveToFirst()) {
            do {

                list.add(c1.getString(0));
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return list;
    }
    /**
     * The date becomes a prefix pattern, so stored dates with extra text after the given value
     * still match.
     */
    @SuppressLint("NewApi")
    public List<Routemap> GetTodayVist(String date) {
        String dates = date  +"%";
        List<Routemap> route=new ArrayList<Routemap>();
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 ="SELECT  "+ DATE +","+DEALERNAME +","+LATLONG +","+ADDRESS +","+PHONE
                + " FROM " + TABLE_ROUTEMAP +" WHERE "
                + DATE +" like ? ";


        Cursor c1 = db.rawQuery(cls1,new String[]{dates});

        if (c1.moveToFirst()) {
            do {
                Routemap r=new Routemap();
                r.setDate(c1.getString(0));
                r.setDname(c1.getString(1));
                r.setLatlong(c1.getString(2));
                r.setAddress(c1.getString(3));
                r.setPhone(c1.getString(4));
                route.add(r);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return route;
    }
    /**
     * Prefix match on dealer name in the route map. If several rows match, the last row's latlong
     * is returned; with none, "" is returned.
     */
    public String GetTodayVistGps(String dname) {
        String s="";
        String dnames = dname  +"%";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 ="SELECT  "+ LL
                + " FROM " + TABLE_ROUTEMAP +" WHERE "
                + DEALERNAME +" like ? ";


        Cursor c1 = db.rawQuery(cls1,new String[]{dnames});

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
    }
    /**
     * Returns the id of the last dealer with this code, the same lookup as GetdealerId but using
     * the two-argument rawQuery.
     */
    public String GetTodayVistGpsDealerid(String dealerCode) {
        String s="";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 ="SELECT  "+ DEALERID
                + " FROM  " + TABLE_DEALER +" WHERE "
                + DCODE +"=?";


        Cursor c1 = db.rawQuery(cls1,new String[]{dealerCode});

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
    }



    /**
     * Returns the dealer row count as a string, for example "0" for an empty table.
     */
    public String getDealerCount() {
        String countQuery = "SELECT "+ DEALER_CODE +","+DEALER_NAME
                + " FROM " + TABLE_DEALER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        db.close();
        return cnt+"";
    }

    /**
     * Returns the item row count as a string. Rows with one code but different variants count
     * separately.
     */
    public String getItemCount() {
        String countQuery = "SELECT "+ ITEMCODE +","+VARIANT +","+ITEMNAME
                + " FROM " + TABLE_INDENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        db.close();
        return cnt+"";
    }

    /**
     * Empties the route plan while keeping the table, unlike DropRoutetable.
     */
    public void truncateRouteMap(){
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows
        db.delete(TABLE_ROUTEMAP,null, null);

        // Close database connection
        db.close();
    }
    /**
     * Empties the item table so a fresh addIndent does not duplicate rows.
     */
    public void truncateItem(){
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows
        db.delete(TABLE_INDENT,null, null);

        // Close database connection
        db.close();
    }
    /**
     * Empties the dealer table so addDealer can reload ids without key conflicts.
     */
    public void truncateDealer(){
        // Get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete all rows
        db.delete(TABLE_DEALER,null, null);

        // Close database connection
        db.close();
    }

    /**
     * Returns "code-name" for the dealer with this id, or "" when no such id is stored.
     */
    public String checkDealerExisting(String id) {


        String cls1 = "SELECT "+ DEALER_CODE +","+DEALER_NAME
                + " FROM " + TABLE_DEALER+ " where "+
                DEALERID+ " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, new String[]{id});
        String s="";

            if (c1.moveToFirst()) {
                do {

                    s= c1.getString(0)+"-"+c1.getString(1);

                } while (c1.moveToNext());
            }


        // closing connection
        c1.close();
        db.close();

        return s;
    }

    /**
     * Looks up by the DEALER_CODE constant, which names the same column as DCODE in GetdealerId.
     * Returns "" if absent.
     */
    public String getDealerId(String dealerCode) {


        String cls1 = "SELECT "+ DEALERID
                + " FROM " + TABLE_DEALER+ " where "+
                DEALER_CODE+ " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery(cls1, new String[]{dealerCode});
        String s="";

        if (c1.moveToFirst()) {
            do {

                s= c1.getString(0);

            } while (c1.moveToNext());
        }


        // closing connection
        c1.close();
        db.close();

        return s;
    }

    /**
     * Writes the location into the route map first, matched by dealer name, then into the dealer
     * row matched by id. Only the dealer-table count is returned, and the address goes to the
     * route map alone, since the dealer table has no address column.
     */
    public  int updateAddressinDealerandRoutemap(String ld, String Id,String dname,String address){
        int update=0;
        updateLatlongInRoutemap(dname,ld,address);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DLATLONG, ld);



        // updating row
        update = db.update(TABLE_DEALER, values, DEALERID + " = ?",
                new String[]{String.valueOf(Id)});

        return update;
    }
    /**
     * Every route map row whose name equals dname exactly gets the same location and address. The
     * return value is how many rows changed.
     */
    public int updateLatlongInRoutemap(String dname,String ld,String address){
        int updated=0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LATLONG,ld);
        values.put(ADDRESS,address);
        // updating row
        updated = db.update(TABLE_ROUTEMAP, values, DEALERNAME + " = ?",
                new String[]{String.valueOf(dname)});

        return updated;

    }

    /**
     * Deletes master rows whose table_date text does not contain today's date. Child rows are not
     * touched, so their tableId_child values may then name masters that no longer exist.
     */
    public Long getDeletedetailsFromMastIndent() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        String date=dateFormat.format(cal.getTime());
        // Builds a quoted SQL pattern such as '%dd/MM/yyyy%' filled with today's date. It is
        // placed directly into the WHERE clause.
        date="'"+"%"+date+"%"+"'";

        SQLiteDatabase db = this.getReadableDatabase();
        long i=0;

            // Remove master rows not dated today
            try
            {
                i = db.delete(TABLE_MASTER_INDENT, TABLEDATE + " NOT LIKE "+ date, null);

            } catch (Exception e) {
                String c1 = e.getMessage().toString();

            }



       db.close();

        return i;
    }
    /**
     * Counts unsynced child rows for all logins together, not just the current user.
     */
    public int getCount() {
        String countQuery = "SELECT "+ TABLEID_CHILD +" FROM "+TABLE_CHILD_INDENT
                +" where "+SYNC_STATUS_CHILD+"=0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        return cnt;
    }

    /**
     * Collects unsynced children of every login, including the child dealer code and stockist ids.
     * getOfflineIndent, by contrast, limits to the current login.
     */
    public List<OfflineIndentfields> getAllItem() {
        List<OfflineIndentfields> al = new ArrayList<OfflineIndentfields>();
        String cls="";
        Cursor c=null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {

          cls = "SELECT tableId_child,login_id,dealer_id,item_id,indent_date,indent_delivery_date,item_code,variant,_cases,_pieces,_dealer_code,stockistid,stockistlevelid " + " FROM " + TABLE_CHILD_INDENT+ " where " + SYNC_STATUS_CHILD + "=0";
             c = db.rawQuery(cls, null);
        } catch (Exception e) {

        }
        if (c.moveToFirst()) {
            do {
                OfflineIndentfields o=new OfflineIndentfields();
                o.setTableChildid(c.getInt(0));
                o.setLogin_id(c.getString(1));
                o.setDealer_id(c.getString(2));
                o.setItem_id(c.getString(3));
                o.setIndent_date(c.getString(4));
                o.setIndent_delivery_date(c.getString(5));
                o.setItem_code(c.getString(6));
                o.setVariant(c.getString(7));
                o.set_cases(c.getString(8));
                o.set_pieces(c.getString(9));
                o.set_dealer_code(c.getString(10));
                o.setStockistid(c.getString(11));
                o.setStockistlevelid(c.getString(12));
                al.add(o);
            }

            while (c.moveToNext());
        }
        c.close();
       db.close();
        return al;
    }
    /**
     * Returns the name of the last item row with this code, or "" for an unknown code.
     */
    public String GetItemName(String itemcode){
        String s="";
        SQLiteDatabase db = this.getReadableDatabase();
        String cls1 = "SELECT " + ITEMNAME
                + " FROM " + TABLE_INDENT + " WHERE "
                + ITEMCODE + "=?";


        Cursor c1 = db.rawQuery(cls1, new String[]{itemcode});

        if (c1.moveToFirst()) {
            do {

                s = c1.getString(0);
            } while (c1.moveToNext());
        }


        // closing connection
        db.close();
        c1.close();

        return s;
    }

    /**
     * Drops the route map table itself instead of emptying it. Nothing here recreates it, so route
     * map reads and writes throw SQLiteException until onCreate runs again through a schema
     * upgrade.
     */
    public void DropRoutetable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTEMAP);
    }
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEALER);
        // Runs for any version change, whatever oldVersion is. Every table is dropped, so unsynced
        // local indents and visits are lost before onCreate rebuilds the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INDENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTEMAP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ODEALER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STOREINDENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SALES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MASTER_INDENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHILD_INDENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DCR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QRCODE_REPORT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QRCODE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QRCODE_BACKGROUND);


        // Create tables again
        onCreate(db);
    }

}
