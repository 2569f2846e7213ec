/*
 * Builds JSON requests for a set of remote procedures, posts them over HTTP and returns each reply
 * parsed as a JSONObject. Each public method wraps its arguments in an envelope with "interface",
 * "method" and "parameters" keys, and turns every argument into a JSON value through mapObject. It
 * then hands the serialized text to one of five private POST helpers, which differ only in
 * endpoint, connect timeout and logging. Those helpers read the whole reply as UTF-8 through
 * convertStreamToUTF8String, and the public method parses it. Transport failures surface as
 * IOException and unparsable replies as JSONException, both declared as Exception. The endpoints
 * for load and load0 are resolved once in the constructor and kept in fields, while the other
 * helpers resolve theirs on every call.
 */
package com.eltera.sip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.eltera.utility.ServerAddress;

/**
 * Fields are assigned only in the constructor, and every request opens its own HttpURLConnection,
 * so no request data is kept on the instance between calls.
 */
public class RestAPI {

	Context context;
	/**
	 * Endpoint posted to by load; it is resolved through ServerAddress.of once at construction, so
	 * a different endpoint needs a new instance.
	 */
	String urlString = "";
	/**
	 * Endpoint posted to by load0, resolved once at construction in the same way as urlString.
	 */
	String urlString1 = "";
	SharedPreferences sharedpreferences;
	/**
	 * Filled from the "globalip" preference in the constructor, and left as the empty string when
	 * that key is absent.
	 */
	String Ip = "";

	/**
	 * Reads the private "MyPrefs" preferences, so the Context must be able to open
	 * SharedPreferences; a null Context throws NullPointerException on the first line.
	 */
	public RestAPI(Context con) {
		context = con;
		sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		Ip = sharedpreferences.getString("globalip", "");

		urlString = ServerAddress.of("http://app-server.example/mobile_sip_servo_ioc_new/SipMobileApp.ashx");
		urlString1 = ServerAddress.of("http://203.0.113.10/mobile_servo_test_s/SipMobileApp.ashx");
	}

	/**
	 * Posts postData to urlString and returns the raw reply body. getOutputStream opens the
	 * connection, and getInputStream sends the request and waits for the reply. A non-2xx status
	 * makes getInputStream throw IOException, which propagates unchanged to the public caller.
	 * Only the connect phase is bounded by the 60000 ms timeout set below.
	 */
	private String load(String postData) throws IOException {
		URL url = new URL(urlString);
		// The target URL and, after the read, the entire reply body are written to the debug log
		// under the tags "URL" and "Response".
		Log.d("URL", urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setRequestMethod("POST");
		conn.setConnectTimeout(60000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		// The writer has no charset argument, so the body is encoded with the platform default,
		// while the reply is decoded explicitly as UTF-8.
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		// flush pushes the buffered JSON into the connection's stream before getInputStream asks
		// for the reply; without it the writer's buffer could hold back part of the body.
		wr.flush();
		String wbRes = convertStreamToUTF8String(conn.getInputStream());
		Log.d("Response", wbRes);

		return wbRes;
	}
	
	
	
	/**
	 * Follows the same POST sequence and logging as load, but targets urlString1. The mechanic,
	 * meeting, fleet-call and scheme-list methods go through it.
	 */
	private String load0(String postData) throws IOException {
		URL url = new URL(urlString1);
		Log.d("URL", urlString1);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(60000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		wr.flush();
		String wbRes = convertStreamToUTF8String(conn.getInputStream());
		Log.d("Response", wbRes);

		return wbRes;
	}
	
	
	
	
	/**
	 * Follows the same POST sequence but resolves its handler URL on every call and logs nothing.
	 * It serves UserAuthentication_new, the non-reseller and QR code methods, and getOTP_IOC for
	 * matching user names.
	 */
	private String load2(String postData) throws IOException {
		URL url = new URL(ServerAddress.of("http://app-server.example/mobile_ioc_qrcodedemo/handler1.ashx"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(60000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		wr.flush();

		String wbRes = convertStreamToUTF8String(conn.getInputStream());

		return wbRes;
	}

	/**
	 * Identical to load2 except for its endpoint and a 100000 ms connect timeout, the longest of
	 * the five helpers. Report_IOC and SubReport_IOC post through it.
	 */
	private String load5(String postData) throws IOException {
		URL url = new URL(ServerAddress.of("http://app-server.example/mobile_iocv1/handler1.ashx"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(100000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		wr.flush();

		String wbRes = convertStreamToUTF8String(conn.getInputStream());

		return wbRes;
	}

	/**
	 * Has its own endpoint and the 60000 ms connect timeout; getSignkey_ioc is the only caller.
	 */
	private String load1(String postData) throws IOException {
		URL url = new URL(ServerAddress.of("http://203.0.113.20/ioc_payment_gateway/club.ashx"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(60000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		wr.write(postData);
		wr.flush();

		String wbRes = convertStreamToUTF8String(conn.getInputStream());

		return wbRes;
	}


	/**
	 * Drains the stream into one String, decoding it as UTF-8 in chunks of up to 4096 chars. An
	 * IOException raised while reading propagates to the caller. UnsupportedEncodingException is
	 * caught, and in that case the method returns the empty string, which the callers' JSONObject
	 * constructor then fails to parse.
	 */
	private static String convertStreamToUTF8String(InputStream pStream)
			throws IOException {

		String result = "";

		StringBuilder sbStream = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(pStream, "UTF-8");
			char[] buffer = new char[4096];
			// Starting at 0 instead of -1 lets the loop body run at least once.
			int readBytes = 0;

			while (readBytes != -1) {
				readBytes = reader.read(buffer);

				// The last read returns -1 at end of stream; this guard keeps that value from
				// reaching append as a length, and a 0-char read adds nothing.
				if (readBytes > 0) {
					sbStream.append(buffer, 0, readBytes);
				}
			}

			result = sbStream.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	// Convert object to value string
	private Object mapObject(Object objValue) {
		// Stays null when no branch assigns a value, for example for an object whose class
		// declares no qualifying getters.
		Object objRetVal = null;
		// Precondition: objValue must be non-null, because getClass throws NullPointerException.
		// The exact-class test is enough for String because String is final.
		if (objValue.getClass() == String.class) {
			objRetVal = objValue;
		} else if (Number.class.isInstance(objValue)) {
			objRetVal = String.valueOf(objValue);
		} else if (Date.class.isInstance(objValue)) {
			// hh is the 1 to 12 hour field and the pattern has no AM/PM marker, so a time of
			// 14:05:09 formats with hour "02", the same as 02:05:09.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss", new Locale("en", "USA"));
			objRetVal = formatter.format(((Date) objValue));
		} else if (Collection.class.isInstance(objValue)) {
			Collection<?> tmpValue = (Collection<?>) objValue;
			JSONArray objArray = new JSONArray();
			// Elements are mapped recursively in iteration order, so an ArrayList of strings
			// becomes a JSONArray of the same strings. A null element throws NullPointerException
			// just as a null top-level value does.
			for (Object object : tmpValue) {
				Object arrayObject = mapObject(object);
				objArray.put(arrayObject);
			}
			objRetVal = objArray;
		} else {
			// Any other object: map its own public getters into a JSON object
			Map<String, Object> map = new HashMap<String, Object>();
			// getMethods also returns inherited public methods. The declaring-class test below
			// keeps only methods that the runtime class itself declares, so getters inherited from
			// a superclass are skipped.
			Method[] methods = objValue.getClass().getMethods();
			for (Method method : methods) {
				// The modifier value must equal exactly PUBLIC, so a public method that is also
				// static, final or synchronized fails the test. The name only has to start with
				// "get", and the key is the rest of the name: getName is stored under "Name".
				if ((method.getDeclaringClass() == objValue.getClass())
						&& (method.getModifiers() == Modifier.PUBLIC)
						&& (method.getName().startsWith("get"))) {
					String key = method.getName().substring(3);
					try {
						// Passing null as the argument array calls a no-argument getter. A getter
						// that takes parameters throws IllegalArgumentException, and a getter that
						// returns null makes the recursive call throw NullPointerException. The
						// catch below prints either one, and that property is left out.
						Object obj = method.invoke(objValue, null);
						Object objData = mapObject(obj);
						map.put(key, objData);
						// The JSONObject is rebuilt from the map after each successful getter, so
						// the returned object holds every property mapped so far. HashMap gives no
						// key order.
						objRetVal = new JSONObject(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return objRetVal;
	}
	
	
	
	/**
	 * Sends the same two credential fields as UserAuthentication, but under its own method name
	 * and through load2, so it reaches the handler used by the QR code methods.
	 */
	public JSONObject UserAuthentication_new(String userName, String password) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "UserAuthentication_new");
		inputObj.put("userName", mapObject(userName));
		inputObj.put("password", mapObject(password));
		main.put("parameters", inputObj);
		str = load2(main.toString());
		// The reply must be a single JSON object; a JSON array or a non-JSON body makes this
		// constructor throw JSONException.
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Blocks the calling thread for the whole round trip. On Android this method and every other
	 * public one must run off the main thread, where network access throws
	 * NetworkOnMainThreadException.
	 */
	public JSONObject UserAuthentication(String userName, String password) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "UserAuthentication");
		inputObj.put("userName", mapObject(userName));
		inputObj.put("password", mapObject(password));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}
	
	
	
	/**
	 * Builds the same envelope as UserAuthentication and posts through the same helper; only the
	 * "method" string differs.
	 */
	public JSONObject UserAuthentication_reseller(String userName, String password) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "UserAuthentication_reseller");
		inputObj.put("userName", mapObject(userName));
		inputObj.put("password", mapObject(password));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * ci and level are turned into decimal strings by mapObject, so arguments 3 and 1 are sent as
	 * "3" and "1".
	 */
	public JSONObject GetDealerName(int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetDealerName");
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Sends the same ci and level pair as GetDealerName under a different method name.
	 */
	public JSONObject GetIndent(int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetIndent");
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * loginid is a String here but an int in insertDcr; both arrive as JSON strings because
	 * mapObject stringifies numbers.
	 */
	public JSONObject GetDailycallReport(String loginid, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetDailycallReport");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Each argument goes under a key spelled like its parameter. ondate is a caller-formatted
	 * string, so the Date branch of mapObject plays no part.
	 */
	public JSONObject insertDcr(int loginid, int dealerid, String cp, String cno, String dis, String complaint, String dcrtype, String latlong, String attach, String ondate, String elatlong, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "insertDcr");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("dealerid", mapObject(dealerid));
		inputObj.put("cp", mapObject(cp));
		inputObj.put("cno", mapObject(cno));
		inputObj.put("dis", mapObject(dis));
		inputObj.put("complaint", mapObject(complaint));
		inputObj.put("dcrtype", mapObject(dcrtype));
		inputObj.put("latlong", mapObject(latlong));
		inputObj.put("attach", mapObject(attach));
		inputObj.put("ondate", mapObject(ondate));
		inputObj.put("elatlong", mapObject(elatlong));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * All values are Strings, including levelId and companyId, which other methods take as ints;
	 * mapObject passes each one through unchanged.
	 */
	public JSONObject insert_mechanic_details(String empId,String cname,String cNumber,String panNumber,String address,String pincode,String submissionDate,String levelId,String companyId,String attachment,String location) throws Exception {
		
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "insert_mechanic_details");
		inputObj.put("empId", mapObject(empId));
		inputObj.put("cname", mapObject(cname));
		// The key string is sent exactly as written here, "cnumner", so editing it changes the
		// request the receiver sees.
		inputObj.put("cnumner", mapObject(cNumber));
		inputObj.put("panNumber", mapObject(panNumber));
		inputObj.put("address", mapObject(address));
		inputObj.put("pincode", mapObject(pincode));
		inputObj.put("submissionDate", mapObject(submissionDate));
		inputObj.put("levelId", mapObject(levelId));
		inputObj.put("companyId", mapObject(companyId));
		inputObj.put("attachment", mapObject(attachment));
		inputObj.put("location", mapObject(location));
		
		main.put("parameters", inputObj);
		str = load0(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}
	
	/**
	 * Every number argument is stringified, so week 5, month 11 and year 2000 would be sent as
	 * "5", "11" and "2000".
	 */
	public JSONObject insert_fleetCall_details(int empId,int week,int month,int year,int totalcalls,String remark,String submissionDate,int levelId,int companyId) throws Exception {
		
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "insert_fleetCall_details");
		inputObj.put("empId", mapObject(empId));
		inputObj.put("week", mapObject(week));
		inputObj.put("month", mapObject(month));
		inputObj.put("year", mapObject(year));
		inputObj.put("totalcalls", mapObject(totalcalls));
		inputObj.put("remark", mapObject(remark));
		// This key is lowercase "submissiondate", unlike the "submissionDate" key used by
		// insert_mechanic_details and insert_meeting_details.
		inputObj.put("submissiondate", mapObject(submissionDate));
		inputObj.put("levelId", mapObject(levelId));
		inputObj.put("companyId", mapObject(companyId));		
		main.put("parameters", inputObj);
		str = load0(main.toString());
		JSONObject resObj = new JSONObject(str);
		
		return resObj;
	}
	
	/**
	 * fromdate and todate are passed through as caller-formatted strings; nothing here checks
	 * their format or their order.
	 */
	public JSONObject GetMechanicEnrollmentReport(String loginid, int ci, int level, String fromdate,String todate) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetMechanicEnrollmentReport");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		inputObj.put("fromdate", mapObject(fromdate));
		inputObj.put("todate", mapObject(todate));
		main.put("parameters", inputObj);
		str = load0(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}
	
	/**
	 * meeting_Date and submissionDate are both plain strings, sent under keys that keep the
	 * parameter spelling, including the capital D.
	 */
	public JSONObject insert_meeting_details(int empId,String participants,String meeting_agenda,String meeting_Date,String submissionDate,int levelId,int companyId) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "insert_meeting_details");
		inputObj.put("empId", mapObject(empId));
		inputObj.put("participants", mapObject(participants));
		inputObj.put("meeting_agenda", mapObject(meeting_agenda));
		inputObj.put("meeting_Date", mapObject(meeting_Date));
		inputObj.put("submissionDate", mapObject(submissionDate));
		inputObj.put("levelId", mapObject(levelId));
		inputObj.put("companyId", mapObject(companyId));
		main.put("parameters", inputObj);
		str = load0(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}
	
	/**
	 * Has the same shape as GetMechanicEnrollmentReport, but uses the keys companyId and levelId
	 * instead of ci and level.
	 */
	public JSONObject GetMeetingDetailsReport(String loginid, int companyId, int levelId, String fromdate,String todate) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetMeetingDetailsReport");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("companyId", mapObject(companyId));
		inputObj.put("levelId", mapObject(levelId));
		inputObj.put("fromdate", mapObject(fromdate));
		inputObj.put("todate", mapObject(todate));
		main.put("parameters", inputObj);
		str = load0(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}
	
	
	/**
	 * meetingId and empId are both stringified and sent next to the summary text and the
	 * completion time, all in one flat parameters object.
	 */
	public JSONObject updateMeetingDetails(int meetingId, int empId,String meeting_summary,String meeting_completed_on,int companyId,int levelId) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "updateMeetingDetails");
		inputObj.put("meetingId", mapObject(meetingId));
		inputObj.put("empId", mapObject(empId));
		inputObj.put("meeting_summary", mapObject(meeting_summary));
		inputObj.put("meeting_completed_on", mapObject(meeting_completed_on));
		inputObj.put("companyId", mapObject(companyId));
		inputObj.put("levelId", mapObject(levelId));
		main.put("parameters", inputObj);
		str = load0(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}
	
	/**
	 * loginid is an int here, while GetMeetingDetailsReport takes it as a String; both produce a
	 * JSON string.
	 */
	public JSONObject GetFleetCallDetailsReport(int loginid, int companyId, int levelId, String fromdate,String todate) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetFleetCallDetailsReport");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("companyId", mapObject(companyId));
		inputObj.put("levelId", mapObject(levelId));
		inputObj.put("fromdate", mapObject(fromdate));
		inputObj.put("todate", mapObject(todate));
		main.put("parameters", inputObj);
		str = load0(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}
	
	/**
	 * Takes no arguments and posts an empty "parameters" object through load0. The local named
	 * resObj is that empty request object, and the parsed reply is returned as c.
	 */
	public JSONObject getSchemeListTN() throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject resObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getSchemeListTN");
		main.put("parameters", resObj);
		str = load0(main.toString());
		JSONObject c = new JSONObject(str);
		return c;
	}

	/**
	 * Sends loginid, ci and level, the same trio as GetDailycallReport, under a different method
	 * name.
	 */
	public JSONObject routemap(String loginid, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "routemap");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * type is an int, so mapObject sends it as its decimal string next to the two string fields.
	 */
	public JSONObject targer(String loginid, String icode, int type) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "targer");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("icode", mapObject(icode));
		inputObj.put("type", mapObject(type));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Takes no arguments; the parameters value is an empty object, serialized as {}.
	 */
	public JSONObject outstandingDealer() throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "outstandingDealer");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * The key "dealecode" is sent as spelled; companyid and levelid are stringified ints.
	 */
	public JSONObject getSalesachivement(String dealecode, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getSalesachivement");
		inputObj.put("dealecode", mapObject(dealecode));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Adds itemcode to the fields of getSalesachivement, under the same "dealecode" key spelling.
	 */
	public JSONObject getVariety(String dealecode, String itemcode, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getVariety");
		inputObj.put("dealecode", mapObject(dealecode));
		inputObj.put("itemcode", mapObject(itemcode));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * cases, pieces and the two available counts are floats, so String.valueOf renders 12f as
	 * "12.0". For the same count, the int-typed offlineplaceIndent would send "12".
	 */
	public JSONObject placeIndent(String mindent, int subindent, int loginid, int dn, int ItemId, String date, String itemcode, String variant, float cases, float pieces, String ddate, float availableCases, float availablePieces) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "placeIndent");
		inputObj.put("mindent", mapObject(mindent));
		inputObj.put("subindent", mapObject(subindent));
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("dn", mapObject(dn));
		inputObj.put("ItemId", mapObject(ItemId));
		inputObj.put("date", mapObject(date));
		inputObj.put("itemcode", mapObject(itemcode));
		inputObj.put("variant", mapObject(variant));
		inputObj.put("cases", mapObject(cases));
		inputObj.put("pieces", mapObject(pieces));
		inputObj.put("ddate", mapObject(ddate));
		inputObj.put("availableCases", mapObject(availableCases));
		inputObj.put("availablePieces", mapObject(availablePieces));

		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Takes no arguments and posts an empty parameters object through load.
	 */
	public JSONObject GetIndentNo() throws Exception {
		String str = "";

		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetIndentNo");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Takes no arguments, the same as GetIndentNo; only the method name differs.
	 */
	public JSONObject getVariant() throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getVariant");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * This method and getOutstanding use the key "dealercode", while getSalesachivement and
	 * getVariety use "dealecode".
	 */
	public JSONObject getAging(String dealercode, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getAging");
		inputObj.put("dealercode", mapObject(dealercode));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * d is an int, stringified and sent under the one-letter key "d" next to the dealer code.
	 */
	public JSONObject getOutstanding(String dealercode, int d, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getOutstanding");
		inputObj.put("dealercode", mapObject(dealercode));
		inputObj.put("d", mapObject(d));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * did is sent under the key "did", and ci and level as decimal strings.
	 */
	public JSONObject getPendingIndent(int did, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getPendingIndent");
		inputObj.put("did", mapObject(did));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * The did argument is sent under the key "id", not "did" as in getPendingIndent.
	 */
	public JSONObject GetDealerNamebyId(int did, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetDealerNamebyId");
		inputObj.put("id", mapObject(did));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * employeeId is stringified, while resellerId and companyId are already Strings and pass
	 * through unchanged. action and actionDate are sent as given, with no checks.
	 */
	public JSONObject SetSignInSignOut(int employeeId, String action, String actionDate, String latLong, String resellerId, String companyId) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "SetSignInSignOut");
		inputObj.put("employeeId", mapObject(employeeId));
		inputObj.put("action", mapObject(action));
		inputObj.put("actionDate", mapObject(actionDate));
		inputObj.put("latLong", mapObject(latLong));
		inputObj.put("resellerId", mapObject(resellerId));
		inputObj.put("companyId", mapObject(companyId));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Combines a loginid string with a caller-formatted date range and the ci and level pair.
	 */
	public JSONObject getPendingIndentAll(String loginid, String fromdate, String todate, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getPendingIndentAll");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("fromdate", mapObject(fromdate));
		inputObj.put("todate", mapObject(todate));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Sends the same dcode and loginname pair as getAllOutstanding; only the method name differs.
	 */
	public JSONObject GetDealerOutstanding(String dcode, String loginname) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetDealerOutstanding");
		inputObj.put("dcode", mapObject(dcode));
		inputObj.put("loginname", mapObject(loginname));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Builds the same request as GetDealerOutstanding under the method name "getAllOutstanding".
	 */
	public JSONObject getAllOutstanding(String dcode, String loginname) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getAllOutstanding");
		inputObj.put("dcode", mapObject(dcode));
		inputObj.put("loginname", mapObject(loginname));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * loginid is an int here, while targer takes it as a String; both are sent as JSON strings.
	 */
	public JSONObject getTargetReport(int loginid, String itemcode, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getTargetReport");
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("itemcode", mapObject(itemcode));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * itemcode is passed through as a string, and ci and level are stringified.
	 */
	public JSONObject getCases(String itemcode, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getCases");
		inputObj.put("itemcode", mapObject(itemcode));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * barr is sent as one string value inside the JSON body, so the whole payload is held in
	 * memory both as the argument and as the serialized request.
	 */
	public JSONObject insertimage(String barr) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "insertimage");
		inputObj.put("barr", mapObject(barr));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Takes no arguments; the reply is parsed and returned like every other call.
	 */
	public JSONObject GetBytes() throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetBytes");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * The latLong argument is sent under the lowercase key "latlong".
	 */
	public JSONObject SetDealerLatLong(int dealerid, String latLong, String address, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "SetDealerLatLong");
		inputObj.put("dealerid", mapObject(dealerid));
		inputObj.put("latlong", mapObject(latLong));
		inputObj.put("address", mapObject(address));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * All four values are Strings. The coordinates go under the lowercase keys "emplatlong" and
	 * "dealerlatlong".
	 */
	public JSONObject SetEmployeeVisit(String employeeid, String dealerid, String empLatLong, String dealerLatLong) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "SetEmployeeVisit");
		inputObj.put("employeeid", mapObject(employeeid));
		inputObj.put("dealerid", mapObject(dealerid));
		inputObj.put("emplatlong", mapObject(empLatLong));
		inputObj.put("dealerlatlong", mapObject(dealerLatLong));
		main.put("parameters", inputObj);
		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Carries the same item fields as placeIndent, but with int counts, an indentIdentifyingId and
	 * the ci and level pair, and without mindent, subindent or the available counts.
	 */
	public JSONObject offlineplaceIndent(int indentIdentifyingId, int loginid, int dn, int ItemId, String date, String itemcode, String variant, int cases, int pieces, String ddate, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "offlineplaceIndent");
		inputObj.put("indentIdentifyingId", mapObject(indentIdentifyingId));
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("dn", mapObject(dn));
		inputObj.put("ItemId", mapObject(ItemId));
		inputObj.put("date", mapObject(date));
		inputObj.put("itemcode", mapObject(itemcode));
		inputObj.put("variant", mapObject(variant));
		inputObj.put("cases", mapObject(cases));
		inputObj.put("pieces", mapObject(pieces));
		inputObj.put("ddate", mapObject(ddate));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * latlon is passed through as given; empId, ci and level are stringified.
	 */
	public JSONObject trackEmployee(String latlon, int empId, int ci, int level) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "trackEmployee");
		inputObj.put("latlon", mapObject(latlon));
		inputObj.put("empId", mapObject(empId));
		inputObj.put("ci", mapObject(ci));
		inputObj.put("level", mapObject(level));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * empId is sent under the capitalized key "EmpId". itemId is a String here, sent under
	 * "ItemId".
	 */
	public JSONObject GetFinancialTarget(int empId, String itemId, int companyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetFinancialTarget");
		inputObj.put("EmpId", mapObject(empId));
		inputObj.put("ItemId", mapObject(itemId));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * Takes no arguments and posts through load, the same as CheckUpdate, under its own method
	 * name.
	 */
	public JSONObject GetLatestApkDetails() throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "GetLatestApkDetails");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * invoice_amount is already a String, so the amount text is forwarded exactly as the caller
	 * formatted it; the request goes through load1.
	 */
	public JSONObject getSignkey_ioc(String invoiceid, String invoice_amount) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getSignkey_ioc");
		inputObj.put("invoiceid", mapObject(invoiceid));
		inputObj.put("invoice_amount", mapObject(invoice_amount));
		main.put("parameters", inputObj);
		str = load1(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Several arguments are renamed on the wire: pin becomes "pincode", device becomes
	 * "device_name", imei becomes "imeino" and shop becomes "shopname". The request goes through
	 * load2.
	 */
	public JSONObject IOC_NonresellerRegistration(String mobileno, String username, String email, String pass, String cpass, String City, String pin, String device, String imei, String state, String shop) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "IOC_NonresellerRegistration");
		inputObj.put("mobileno", mapObject(mobileno));
		inputObj.put("username", mapObject(username));
		inputObj.put("email", mapObject(email));
		inputObj.put("pass", mapObject(pass));
		inputObj.put("cpass", mapObject(cpass));
		inputObj.put("City", mapObject(City));
		inputObj.put("pincode", mapObject(pin));
		inputObj.put("device_name", mapObject(device));
		inputObj.put("imeino", mapObject(imei));
		inputObj.put("state", mapObject(state));
		inputObj.put("shopname", mapObject(shop));
		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * The pass argument is sent under the key "password".
	 */
	public JSONObject IOC_NonresellerLogin(String username, String pass) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "IOC_NonresellerLogin");
		inputObj.put("username", mapObject(username));
		inputObj.put("password", mapObject(pass));
		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Most arguments are sent under different keys: name as "Validator_name", alrp as
	 * "Validatedby", code as "StockiestCode" and stockiest_mobno as "stockiestmobno".
	 */
	public JSONObject IOC_QRcodeValidation(String qrcode, String name, String alrp, String code, String city, String pincode, String Device_name, String imeino, String Validatetype, String login_mobno, String stockiest_mobno) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "IOC_QRcodeValidation");
		inputObj.put("qrcode", mapObject(qrcode));
		inputObj.put("Validator_name", mapObject(name));
		inputObj.put("Validatedby", mapObject(alrp));
		inputObj.put("StockiestCode", mapObject(code));
		inputObj.put("City", mapObject(city));
		inputObj.put("Pincode", mapObject(pincode));
		inputObj.put("Device_name", mapObject(Device_name));
		inputObj.put("Imeino", mapObject(imeino));
		inputObj.put("Validatetype", mapObject(Validatetype));
		inputObj.put("login_mobno", mapObject(login_mobno));
		inputObj.put("stockiestmobno", mapObject(stockiest_mobno));
		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * log is an arbitrary Object sent under "param". mapObject turns a String, Number, Date,
	 * Collection or getter-bearing object into the matching JSON value, and a null log throws
	 * NullPointerException before anything is posted.
	 */
	public JSONObject IOC_QRcodeSettlement(Object log, String qrcode, String IMEI, String Mobile_Model, String captured_Lat_long, String stockiestcode, String settledto, String loginmobileno, String logincity) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "IOC_QRcodeSettlement");
		inputObj.put("param", mapObject(log));
		inputObj.put("multiqrode", mapObject(qrcode));
		inputObj.put("MobileIMEI", mapObject(IMEI));
		inputObj.put("MobileModel", mapObject(Mobile_Model));
		inputObj.put("latLong", mapObject(captured_Lat_long));
		inputObj.put("stockiestCode", mapObject(stockiestcode));
		inputObj.put("settledTo", mapObject(settledto));
		inputObj.put("settedbyMobno", mapObject(loginmobileno));
		inputObj.put("latcity", mapObject(logincity));

		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * The empid argument is sent under the key "Emptype" and type under "logintype". The request
	 * goes through load5.
	 */
	public JSONObject Report_IOC(String empid, String type) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "Report_IOC");
		inputObj.put("Emptype", mapObject(empid));
		inputObj.put("logintype", mapObject(type));
		main.put("parameters", inputObj);
		str = load5(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * page and reportpage are ints, so page 2 is sent as "2". The request goes through load5 with
	 * its longer connect timeout.
	 */
	public JSONObject SubReport_IOC(String logincode, String logintype, String hirearchytype, String hcode, int page, int reportpage) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "SubReport_IOC");
		inputObj.put("logincode", mapObject(logincode));
		inputObj.put("logintype", mapObject(logintype));
		inputObj.put("hirearchytype", mapObject(hirearchytype));
		inputObj.put("hcode", mapObject(hcode));
		inputObj.put("page", mapObject(page));
		inputObj.put("reportpage", mapObject(reportpage));
		main.put("parameters", inputObj);
		str = load5(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * from and to are caller-formatted strings, sent under the keys "from" and "to" without any
	 * checks.
	 */
	public JSONObject getLoyalityProgram_Settlement_Report(String type, String loginid, String from, String to, int companyid, int levelid) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getLoyalityProgram_Settlement_Report");
		inputObj.put("type", mapObject(type));
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("from", mapObject(from));
		inputObj.put("to", mapObject(to));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * Builds the same parameter set as getLoyalityProgram_Settlement_Report; only the method name
	 * differs.
	 */
	public JSONObject getLoyalityProgram_Settlement_ReportCashback(String type, String loginid, String from, String to, int companyid, int levelid) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getLoyalityProgram_Settlement_ReportCashback");
		inputObj.put("type", mapObject(type));
		inputObj.put("loginid", mapObject(loginid));
		inputObj.put("from", mapObject(from));
		inputObj.put("to", mapObject(to));
		inputObj.put("companyid", mapObject(companyid));
		inputObj.put("levelid", mapObject(levelid));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * username must be non-null, because mapObject throws before the routing test. The test is a
	 * substring match, so "x.ioc.y" also goes to load2. A 9-character name without "ioc." goes to
	 * load.
	 */
	public JSONObject getOTP_IOC(String username) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "getOTP_IOC");
		inputObj.put("username", mapObject(username));
		main.put("parameters", inputObj);
		// "ioc." user names and 10-character user names go to the QR code handler
		if (username.contains("ioc.") || username.length() == 10) {
			str = load2(main.toString());
			JSONObject resObj = new JSONObject(str);
			return resObj;
		} else {
			str = load(main.toString());
			JSONObject resObj = new JSONObject(str);
			return resObj;
		}
	}

	/**
	 * Differs from ChangePassword only by the capital letter of its name, and sends the old and
	 * new passwords with logintype and loginid.
	 */
	public JSONObject changePassword(String user, String oldpass, String newpass, String logintype, int loginid) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "changePassword");
		inputObj.put("username", mapObject(user));
		inputObj.put("currentpassword", mapObject(oldpass));
		inputObj.put("newpassword", mapObject(newpass));
		inputObj.put("logintype", mapObject(logintype));
		inputObj.put("loginid", mapObject(loginid));

		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Sends only the userId and the new password, under the method name "ChangePassword"; mixing
	 * it up with changePassword changes the request sent.
	 */
	public JSONObject ChangePassword(int userId, String password) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "ChangePassword");
		inputObj.put("userId", mapObject(userId));
		inputObj.put("password", mapObject(password));
		main.put("parameters", inputObj);

		str = load(main.toString());

		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * Takes no arguments and posts an empty parameters object through load.
	 */
	public JSONObject CheckUpdate() throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "CheckUpdate");
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * The two response strings are sent under "Irca_Server_Response" and
	 * "Stockiest_Server_Response", and the version under the key "Vesrsion" exactly as spelled.
	 */
	public JSONObject IOC_QrcodeIssuelog(String ip, String Irca, String stockiest, String login, String loginname, String Vesrsion, String stockiestcode) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "IOC_QrcodeIssuelog");
		inputObj.put("ip", mapObject(ip));
		inputObj.put("Irca_Server_Response", mapObject(Irca));
		inputObj.put("Stockiest_Server_Response", mapObject(stockiest));
		inputObj.put("Logintype", mapObject(login));
		inputObj.put("Loginname", mapObject(loginname));
		inputObj.put("Vesrsion", mapObject(Vesrsion));
		inputObj.put("stockiestcode", mapObject(stockiestcode));

		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * qrcode is sent under the key "multiQrcode", with a capital Q, unlike the "multiqrode" key in
	 * the settlement methods.
	 */
	public JSONObject checkQrcodeStatus(String qrcode, String stockiestcode) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "checkQrcodeStatus");
		inputObj.put("multiQrcode", mapObject(qrcode));
		inputObj.put("stockiestcode", mapObject(stockiestcode));
		main.put("parameters", inputObj);
		str = load2(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}

	/**
	 * Repeats the settlement fields of IOC_QRcodeSettlement and adds company, level, state and
	 * area codes, but posts through load instead of load2. images becomes a JSONArray through the
	 * Collection branch of mapObject, and cid goes under the key "compoanyid" as spelled.
	 */
	public JSONObject sipIOC_postNationalScheme2019(int cid, int lid, Object log, String qrcode, String IMEI, String Mobile_Model, String captured_Lat_long, String stockiestcode, String settledto, String loginmobileno, String logincity, String state, String statecode, String area, String areacode, ArrayList<String> images) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "sipIOC_postNationalScheme2019");
		inputObj.put("compoanyid", mapObject(cid));
		inputObj.put("levelid", mapObject(lid));
		inputObj.put("param", mapObject(log));
		inputObj.put("multiqrode", mapObject(qrcode));
		inputObj.put("MobileIMEI", mapObject(IMEI));
		inputObj.put("MobileModel", mapObject(Mobile_Model));
		inputObj.put("latLong", mapObject(captured_Lat_long));
		inputObj.put("stockiestCode", mapObject(stockiestcode));
		inputObj.put("settledTo", mapObject(settledto));
		inputObj.put("settedbyMobno", mapObject(loginmobileno));
		inputObj.put("latcity", mapObject(logincity));
		inputObj.put("State", mapObject(state));
		inputObj.put("Statecode", mapObject(statecode));
		inputObj.put("Area", mapObject(area));
		inputObj.put("Areacode", mapObject(areacode));
		inputObj.put("Images", mapObject(images));

		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}


	/**
	 * cid and lid are stringified, and qrcode and uname pass through unchanged.
	 */
	public JSONObject sipIOC_ScanCopoun(String qrcode, int cid, int lid, String uname) throws Exception {
		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "sipIOC_ScanCopoun");
		inputObj.put("qrcode", mapObject(qrcode));
		inputObj.put("cid", mapObject(cid));
		inputObj.put("lid", mapObject(lid));
		inputObj.put("uname", mapObject(uname));
		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);
		return resObj;
	}

	/**
	 * Arguments are renamed on the wire: mobileno becomes "Settledto_MobNo", type "Settledtype",
	 * name "Settledbyname" and docid "Settledbyid". compoanyid and levelid go under "cid" and
	 * "lid".
	 */
	public JSONObject LoyalityProgram_Settlement_Report(String qrcode, String mobileno, String amount, String type, String name, String docid, String resellerid, int compoanyid, int levelid) throws Exception {

		String str = "";
		JSONObject main = new JSONObject();
		JSONObject inputObj = new JSONObject();
		main.put("interface", "RestAPI");
		main.put("method", "LoyalityProgram_Settlement_Report");
		inputObj.put("Qrcode", mapObject(qrcode));
		inputObj.put("Settledto_MobNo", mapObject(mobileno));
		inputObj.put("Amount", mapObject(amount));
		inputObj.put("Settledtype", mapObject(type));
		inputObj.put("Settledbyname", mapObject(name));
		inputObj.put("Settledbyid", mapObject(docid));
		inputObj.put("resellerid", mapObject(resellerid));
		inputObj.put("cid", mapObject(compoanyid));
		inputObj.put("lid", mapObject(levelid));

		main.put("parameters", inputObj);
		str = load(main.toString());
		JSONObject resObj = new JSONObject(str);

		return resObj;
	}
}
