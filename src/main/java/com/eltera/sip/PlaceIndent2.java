/*
 * Lets the user place an order (an indent) for one dealer, one item and variant at a time, and
 * send it to the server. onCreate reads the stockist ids from "MyPrefs", fills both dates with
 * today and checks connectivity once. It then loads the item suggestions, either from the local
 * database or, when Dbase.getAllItemName() has exactly one entry, after clearing that table and
 * refilling it through AsynIndent. Picking a suggestion sets icode, fills the variant spinner and
 * starts Asygetcases. Submit checks the fields in a fixed order and passes eight strings to
 * offlineAsynInsertIndent, whose success handler clears the item fields so the next order starts
 * fresh.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.eltera.data.Indent;
import com.eltera.data.MultiIndent;
import com.eltera.data.Outstanding;
import com.eltera.db.Dbase;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionsMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceIndent2 extends AppCompatActivity implements AdapterView.OnItemClickListener {
	AutoCompleteTextView actv_dealer, actv_itemname;
	ImageView closeD, closeI, imageIcon;
	Spinner itemcode,variant;
	EditText deliverydate,datepicker,cases,pieces,availableCP;
	Button submit,plus;
	/**
	 * day, month and year are captured once in onCreate; month is the zero-based Calendar.MONTH
	 * value, so it is shown as month + 1 and also bounds the delivery date check.
	 */
	private int day;
	private int month;
	private int year;

	private Calendar cal;
	String currentdate;


    List<String> lablesofVariant;
	ArrayList<Indent> indentvalues = new ArrayList<Indent>();
	ArrayList<MultiIndent>  multiindent;
	SharedPreferences sharedpreferences;
	ProgressDialog pd;

	/**
	 * icode stays "" until an item is picked from the suggestions and is reset to "" after a
	 * successful order.
	 */
	String did,icode= "",stockistid,stokistlevelid;
	/**
	 * Overwritten by Asygetcases with the values from the last row of its response.
	 */
	String avilable_Case = "0", avilable_pieces = "0";

	ConnectionDetector cd;
	/**
	 * Read only in onCreate, so submit uses the connectivity seen when the screen opened.
	 */
	Boolean isInternetPresent=false;
	ArrayAdapter<String> dataAdapter2;
	ArrayAdapter<String> dataAdapter1;
	Context activityContext;
	int generateIndentNo=-1;
	int placedIndent=-1;
	/**
	 * Stays 0 when the preference is empty; both ids go into every server call made here.
	 */
	int stockistidint;
	int stokistlevelidint;


	/**
	 * Handles dialog id 0 and writes the chosen date as day/month/year with no zero padding.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			datepicker.setText(selectedDay + "/" + (selectedMonth + 1) + "/"+ selectedYear);

		}
	};
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		// Example: if today has day 15 and month index 2, picking day 10 with month index 3 in the
		// same year is accepted; day 10 with month index 2 clears the field and shows a toast; any
		// other year is rejected.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// only dates from today onwards within the current year are accepted
			if (selectedYear == year && selectedMonth >= month) {
				if(selectedMonth == month ){
					if (selectedDay >= day){
						deliverydate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
					}else {
						deliverydate.setText("");
						String invalidDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
						Toast.makeText(getApplicationContext(), "Invalid delivery date:" + invalidDate, Toast.LENGTH_LONG).show();
					}
				}
				else {
					deliverydate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);}
			} else {
				deliverydate.setText("");
				String invalidDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
				Toast.makeText(getApplicationContext(), "Invalid delivery date:" + invalidDate, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.placeindent);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("Order");

		actv_dealer = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_dealer);
		// With no key listener the dealer field can't be typed in; loadSpinnerData fills it.
		actv_dealer.setKeyListener(null);
		actv_itemname = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_itemname);
		datepicker = (EditText) findViewById(R.id.editText_orderdate);
		deliverydate = (EditText) findViewById(R.id.editText_deliverydate);

		variant = (Spinner) findViewById(R.id.spinner_variant);

		cases = (EditText) findViewById(R.id.editText_case);
		pieces = (EditText) findViewById(R.id.editText_pieces);

		submit = (Button) findViewById(R.id.button_submit);

		closeD = (ImageView) findViewById(R.id.imageView_closeP);
		closeI = (ImageView) findViewById(R.id.imageView_closePP);
		closeD.setVisibility(View.GONE);
		closeI.setVisibility(View.GONE);

		availableCP = (EditText) findViewById(R.id.editText_availablecases);
		availableCP.setVisibility(View.GONE);

		FloatingActionsMenu menu = (FloatingActionsMenu) findViewById(R.id.placeindent_fab_menu);
		menu.setVisibility(View.GONE);

		sharedpreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE);
		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		activityContext = this;

		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		// With day 5 and month index 2 this gives "5/3/" followed by the year, the same format the
		// dialog listeners write.
		datepicker.setText(day + "/" + (month + 1) + "/" + year);
		deliverydate.setText(day + "/" + (month + 1) + "/" + year);
		currentdate = day + "/" + (month + 1) + "/" + year;
		datepicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		deliverydate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog id 1 maps to datePickerListener2 in onCreateDialog; showDialog builds
				// that dialog on the first call and reuses it afterwards.
				showDialog(1);
			}
		});
		// An empty id is skipped and leaves the int at 0; a non-numeric id makes Integer.parseInt
		// throw here.
		if(stockistid!=null) {
			if (!stockistid.equalsIgnoreCase("")) {
				stockistidint = Integer.parseInt(stockistid);
			}
		}
		if(stokistlevelid!=null) {
			if (!stokistlevelid.equalsIgnoreCase("")) {
				stokistlevelidint = Integer.parseInt(stokistlevelid);
			}
		}
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String variantname = "";
				String iindentId = "";
				Dbase db = new Dbase(PlaceIndent2.this);

				final String dealerselect =actv_dealer.getText().toString();
				if(!dealerselect.equals("")){

					final String itemname= actv_itemname.getText().toString();
					if (itemname.equals("")) {
						Toast.makeText(getApplicationContext(), "Enter item name",Toast.LENGTH_SHORT).show();
					}
					else {
						// The dealer text is expected as name, a hyphen, then code; res[0] and
						// res[1] are used to look up the dealer id passed as the first task
						// argument.
						String[] res = dealerselect.split("-");
						String dname= res[0];
						String dcode= res[1];
						did = db.GetdealerId1(dname, dcode);
						 String orderdate = datepicker.getText().toString();
						 String deliverydate1 = deliverydate.getText().toString();
						 // This local copy hides the field for the rest of the handler.
						 String icode = PlaceIndent2.this.icode;
						// icode is set only when an item is picked from the dropdown. Typed text
						// leaves it empty and variantname stays "", so the checks below end at "Select
						// variant".
						if (icode.equals("")){
							Toast.makeText(PlaceIndent2.this, "Please give Valid Item Name", Toast.LENGTH_SHORT).show();
						}
						else {
							variantname = variant.getSelectedItem() == null ? "" : variant.getSelectedItem().toString();
							// The indent id is parsed as an int in the background task, so a
							// non-numeric value there ends the task in its catch block.
							iindentId = db.GetIndentId(icode);
						}
						String cases1=cases.getText().toString();
						String pieces1=pieces.getText().toString();
						SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");
						SimpleDateFormat dt2 = new SimpleDateFormat("yyyy/mm/dd");
						// Each date is parsed and formatted again with sdf; on a ParseException
						// the exception is only printed and the texts stay as typed.
						try {
							if(orderdate !="") {
								Date date = sdf.parse(orderdate);
								orderdate = sdf.format(date);
							}
							if (deliverydate1 !="") {
								Date date = sdf.parse(deliverydate1);
								deliverydate1 = sdf.format(date);
							}

						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Blank quantities become "0" so the both-zero check below catches them
						// and Integer.parseInt gets a number.
						if (cases1.equals(""))cases1="0";

						if (pieces1.equals(""))pieces1="0";
						// Only the first failing check shows a toast; the variant check comes
						// before the quantity check, so an item that was typed rather than picked
						// stops at "Select variant".
						if (orderdate.equals("")){
							Toast.makeText(getApplicationContext(), "Enter orderdate",Toast.LENGTH_SHORT).show();
						}
						else if (itemname.equals("")){
							Toast.makeText(getApplicationContext(), "Enter Itemname",Toast.LENGTH_SHORT).show();
						}
						else if(variantname.equals("")){
							Toast.makeText(getApplicationContext(), "Select variant",Toast.LENGTH_SHORT).show();
						}
						else if(cases1.equals("0") && pieces1.equals("0")){
							Toast.makeText(getApplicationContext(), "Enter case or piece quantity",Toast.LENGTH_SHORT).show();
						}
						else if(deliverydate1.equals("")){
							Toast.makeText(getApplicationContext(), "Enter delivery date",Toast.LENGTH_LONG).show();
						}
						else if(isInternetPresent==false) {

							Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

						}
						else {
							// Argument order matters: 0 dealer id, 1 indent id, 2 order date, 3
							// item code, 4 variant, 5 cases, 6 pieces, 7 delivery date, matching
							// the indexes read in doInBackground.
							new offlineAsynInsertIndent().execute(did,iindentId,orderdate,icode,variantname,cases1,pieces1,deliverydate1);

						}
					}}
				else {Toast.makeText(getApplicationContext(), "Enter dealer name",Toast.LENGTH_SHORT).show();}}
		});
		// With a connection and exactly one stored item name, the item table is cleared and
		// reloaded from the server; in every other case the stored names are used as they are.
		if (isInternetPresent) {
			Dbase db = new Dbase(this);
			if (db.getAllItemName().size() != 1) {
				callsecondtimeItemname();
			} else {
				db.truncateItem();
				new AsynIndent().execute();
			}
		}else {
			callsecondtimeItemname();
			Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
		}
		// The dealer field is set from the database whatever the connectivity.
		loadSpinnerData();

		actv_itemname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, including one made by setText, shows the clear icon.
				closeI.setVisibility(View.VISIBLE);

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}



	private void loadSpinnerData() {
		//-----------Dealer--------
		String dealerId = JSONParser.DealerID;
		Dbase db = new Dbase(getApplicationContext());
		String dealer = db.checkDealerExisting(dealerId);
		actv_dealer.setText(dealer);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long id)
	{
		// Shows the text of the tapped row as a toast.
		Toast.makeText(this, (String) arg0.getItemAtPosition(position),
				Toast.LENGTH_SHORT).show();
	}
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Id 0 opens the order date picker, id 1 the delivery date picker, both starting at today;
		// any other id returns the current pd field.
		if(id==0) {
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		else if (id==1) {
			return new DatePickerDialog(this, datePickerListener2, year, month,
					day);
		}
		return pd;
	}

	public void callsecondtimeItemname(){
		// A threshold of 1 shows suggestions after the first typed character.
		actv_itemname.setAdapter(new CustomSearch(activityContext));
		actv_itemname.setThreshold(1);
		actv_itemname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen text is split on "-" and the part before the first hyphen becomes
				// icode; for example "A10-Soap" gives "A10".
				String itemDetail = actv_itemname.getText().toString();
				String res[] = itemDetail.split("-");
				icode = res[0];
				Dbase db = new Dbase(PlaceIndent2.this);
				// lablesofVariant backs dataAdapter2, so clearing it later and notifying the
				// adapter empties the spinner.
				lablesofVariant = db.GetIndentValues2(icode);
				dataAdapter2 = new ArrayAdapter<String>(activityContext,
						R.layout.spinner_item,lablesofVariant);
				dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				variant.setAdapter(dataAdapter2);

				// Starts the stock lookup for the picked item with the stockist ids.
				new Asygetcases().execute(icode);
			}
		});
	}


	public void onclick(View v) {
	}
	public void onclose(View v) {

		actv_itemname.setText("");
		// Must follow setText, because setText triggers the TextWatcher, which makes the icon
		// visible again.
		closeI.setVisibility(View.GONE);
	}
	/**
	 * This task's pd field hides the activity's pd, so dismissing it leaves the activity's dialog
	 * untouched.
	 */
	protected class Asygetcases extends
			AsyncTask<String, JSONObject, ArrayList<Outstanding>> {

		RestAPI api = new RestAPI(PlaceIndent2.this);
		JSONObject jsonObj = null;
		ProgressDialog pd;
		ArrayList<Outstanding> dealerlist = new ArrayList<Outstanding>();

		@Override
		protected ArrayList<Outstanding> doInBackground(String... params) {

			try {
				jsonObj = api.getCases(params[0],stockistidint,stokistlevelidint);
				JSONArray users = jsonObj.getJSONArray("Value");

				for (int i = 0; i < users.length(); i++) {

					JSONObject jObj = users.getJSONObject(i);
					// Each row overwrites the two fields, so after the loop they hold the last
					// row's values; on an exception they keep their earlier values.
					avilable_Case = jObj.getString("cases");
					avilable_pieces = jObj.getString("pieces");

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			// The result is always null; onPostExecute only closes the dialog.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(PlaceIndent2.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected void onPostExecute(ArrayList<Outstanding> result) {

			super.onPostExecute(result);

			pd.dismiss();

		}

	}
	public class AsynIndent extends AsyncTask<Void, JSONObject,ArrayList<Indent>> {
		RestAPI api = new RestAPI(PlaceIndent2.this);
		JSONObject jsonObj = null;
		@Override
		protected ArrayList<Indent> doInBackground(Void... params) {
			try {
				jsonObj = api.GetIndent(stockistidint,stokistlevelidint);
				JSONArray users = jsonObj.getJSONArray("Value");
				for (int i = 0; i < users.length(); i++) {
					Indent ind = new Indent();
					JSONObject jObj = users.getJSONObject(i);
					ind.setId(jObj.optString("id"));
					ind.setItemname(jObj.optString("Itemname"));
					ind.setItemcode(jObj.optString("IitemCode"));
					ind.setVariant(jObj.optString("Variant"));
					// indentvalues is an activity field that is never cleared here, so each run
					// appends to what earlier runs added.
					indentvalues.add(ind);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return indentvalues;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(PlaceIndent2.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pd.setCancelable(false);
		}
		@Override
		protected void onPostExecute(ArrayList<Indent> result) {
			super.onPostExecute(result);

			Dbase db = new Dbase(PlaceIndent2.this);
			// The rows are stored before callsecondtimeItemname attaches the suggestion adapter
			// and the selection listener.
			db.addIndent(indentvalues);
			db.getAllItemName();
			callsecondtimeItemname();
			pd.dismiss();
		}

	}
	public class offlineAsynInsertIndent extends
			AsyncTask<String, Void, String> {

		RestAPI api = new RestAPI(PlaceIndent2.this);
		JSONObject jObj = null;

		@Override
		protected String doInBackground(String... params) {
			try {
				//--login_id---------------------------
				String login_id = JSONParser.LOGINid;
				// A parseInt failure here or below skips the server call, leaves jObj null and
				// lands in the catch block.
				int loginid = Integer.parseInt(login_id);
				//-----dealerid---
				String dealerid = params[0];
				int did = Integer.parseInt(dealerid);
				//-----indent Order Id--
				String OrderId = params[1];
				int OrderIdi = Integer.parseInt(OrderId);

				//-----cases--------
				String cases = params[5];
				int cases1 = Integer.parseInt(cases);
				//-----Pieces--
				String pieces = params[6];
				int pieces1 = Integer.parseInt(pieces);

				// The last two arguments are the stockist ids read from preferences; both are 0
				// when the preference was empty.
				jObj = api.offlineplaceIndent(1, 0, did, OrderIdi, params[2], params[3],
							params[4], cases1, pieces1,
							params[7], stockistidint, stokistlevelidint);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing response becomes "" so onPostExecute can call contains on it.
			return jObj != null ? jObj.toString() : "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(PlaceIndent2.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Success means the response text contains "true" anywhere; otherwise only the
			// progress dialog is closed.
			if (result.contains("true")){

				Toast.makeText(getApplicationContext(),
						"Indent placed successfull", Toast.LENGTH_SHORT).show();

				cases.setText("");
				pieces.setText("");
				actv_itemname.setText("");
				// The next item must be picked again, so a typed name is refused.
				icode = "";
				// Emptying the variant list means the next submit stops at "Select variant" until
				// a new item is picked.
				lablesofVariant.clear();
				// The delivery date must be picked again; a blank field stops the next submit at
				// "Enter delivery date".
				deliverydate.setText("");
				dataAdapter2.notifyDataSetChanged();
				placedIndent=generateIndentNo;

			}
			// Dismissed whether or not the order succeeded.
			pd.dismiss();

		}

	}
}
