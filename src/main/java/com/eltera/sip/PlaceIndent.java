/*
 * Runs the order (indent) screen. The user picks a dealer and an item from autocomplete
 * suggestions, then a variant from the spinner, and enters cases, pieces and a delivery date. The
 * pick listeners store did, dcode and icode in fields, and the submit handler reads them later, so
 * a pick must come before a submit. After validation, the indent is saved through Dbase when there
 * is no connection, or posted with offlineAsynInsertIndent when online. On creation, the item list
 * comes from the local database or is reloaded from the server by AsynIndent. The floating menu
 * opens related report screens.
 */
package com.eltera.sip;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.crashlytics.android.Crashlytics;
import com.eltera.data.Indent;
import com.eltera.data.MultiIndent;
import com.eltera.data.Outstanding;
import com.eltera.db.Dbase;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;
import com.eltera.widgets.FloatingActionButton.FloatingActionsMenu;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceIndent extends AppCompatActivity {
	// Array list for Spinner Data
	ArrayList<Indent> indentvalues = new ArrayList<Indent>();

	/**
	 * Variant labels for the item last picked, backing dataAdapter2. It stays null until an item
	 * suggestion is chosen. The success paths clear it so the variant spinner empties.
	 */
	List<String> lablesofV;

	// Spinner
	Spinner itemcode;
	Spinner variant;

	ImageView closeD;
    ImageView closeI;

	// EditText
	EditText datepicker, deliverydate;
	EditText cases, pieces, availableCases;


	//Buttons
	Button plus;
    Button submit,submittedPlaceindent;


	//autocompleteText
	AutoCompleteTextView actv_dealer;
	AutoCompleteTextView actv_itemname;

	// Dataadaptor for spinner
	ArrayAdapter<String> dataAdapter1;
	ArrayAdapter<String> dataAdapter2;

	// for date
	private Calendar cal;
	/**
	 * day, month and year are captured once in onCreate. month is zero-based from Calendar, so it
	 * is shown as month + 1. These values also bound the delivery date check and seed the date
	 * dialogs.
	 */
	private int day;
	private int month;
	private int year;

	// Progress dialog for AsynTask
	ProgressDialog pd;
	SharedPreferences sharedpreferences;

	// ConnectionDetector class
	ConnectionDetector cd;
	FloatingActionsMenu fabmenu;

	Context context;
	Dbase db;
    ImageView invoiceCheck;
	/**
	 * Dealer id looked up when a dealer suggestion is picked. It is empty until then, and submit
	 * refuses an empty did.
	 */
	String did = "";
	/**
	 * Item code taken from the picked item suggestion; it stays empty until an item is chosen.
	 */
	String icode = "";
	/**
	 * Dealer code, the text before "#", set by a dealer pick and by the two dealer report buttons.
	 */
	String dcode;
	String currentdate, stockistid, stokistlevelid;

	/**
	 * generateIndentNo rises on each dealer pick made while online, and placedIndent copies it
	 * after an online submit succeeds. Example: both start at -1. A pick makes it 0, so the next
	 * submit sends status 1 and success sets placedIndent to 0. Later submits send 0 until another
	 * dealer pick.
	 */
	int generateIndentNo = -1;
	int placedIndent = -1;

	/**
	 * Parsed from the stockist preferences; they stay 0 when a preference is empty.
	 */
	int stockistidint;
	int stokistlevelidint;


	ArrayList<MultiIndent> multiindent;

	/**
	 * Set in onCreate and refreshed on each submit. The pick listeners read whatever value was set
	 * last.
	 */
	Boolean isInternetPresent = false;

	/**
	 * Written by Asygetcases; they start as "0" so the float parsing in AsynInsertIndent has a
	 * number before any stock lookup.
	 */
	String avilable_Case="0", avilable_pieces = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crashlytics is initialised before the layout is inflated.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.placeindent);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("Order");

		actv_dealer = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_dealer);
		actv_itemname = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_itemname);
		// edittext
		datepicker = (EditText) findViewById(R.id.editText_orderdate);
		deliverydate = (EditText) findViewById(R.id.editText_deliverydate);
		variant = (Spinner) findViewById(R.id.spinner_variant);
		cases = (EditText) findViewById(R.id.editText_case);
		pieces = (EditText) findViewById(R.id.editText_pieces);
		submit = (Button) findViewById(R.id.button_submit);
		closeD = (ImageView) findViewById(R.id.imageView_closeP);
		closeI = (ImageView) findViewById(R.id.imageView_closePP);
		// clear buttons stay hidden until text is entered
		closeD.setVisibility(View.GONE);
		closeI.setVisibility(View.GONE);

		actv_dealer.requestFocus();

		availableCases = (EditText) findViewById(R.id.editText_availablecases);

		fabmenu = (FloatingActionsMenu) findViewById(R.id.placeindent_fab_menu);

		db = new Dbase(this);
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity at creation decides whether the item list is reloaded from the server
		// below.
		isInternetPresent = cd.isConnectingToInternet();
		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		sharedpreferences.getString("icount", "");
		db.getItemCount();


		// Login id read once here; the offline path parses it as the logId stored with the indent.
		String appID = sharedpreferences.getString("apploginid", "");

		context = this;


		// for date
		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		// Dates are written as day/month/year without zero padding, so the 5th day of the fourth
		// month shows as 5/4/ followed by the year.
		datepicker.setText(day + "/" + (month + 1) + "/" + year);

		deliverydate.setText(day + "/" + (month + 1) + "/" + year);
		currentdate = day + "/" + (month + 1) + "/" + year;

		// These Dbase calls on the indent tables run on every creation, before anything is
		// submitted from this screen.
		db.getDeletedetailsFromMastIndent();
		db.deleteChildIndent();

		sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		stockistid = sharedpreferences.getString("stockiestid", "");
		stokistlevelid = sharedpreferences.getString("stockiestlevelid", "");


		// Checks run in a fixed order; the first that fails shows a toast and nothing is stored or
		// sent.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Connectivity is re-checked per submit so the choice between local save and
				// server post matches the current state.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				String dealername = actv_dealer.getText().toString();
				String orderdate, deliverydate1;

				// A picked dealer suggestion reads as code#name; typed text without "#" is refused
				// here.
				if (dealername.contains("#")) {

					orderdate = "";
					deliverydate1 = "";
					String itemname, variantname = "";
					String indentid = "";

					if (!dealername.equals("")) {

						itemname = actv_itemname.getText().toString();
						if (itemname.equals("")) {
							Toast.makeText(getApplicationContext(), "Enter item name", Toast.LENGTH_SHORT).show();
						} else {
							orderdate = datepicker.getText().toString();
							deliverydate1 = deliverydate.getText().toString();
							// icode is only filled when an item suggestion is picked, not by
							// typing. Without it, or with no variant in the spinner, variantname
							// stays empty and the "Select variant" check below stops the submission.
							String itemcode1 = icode;
							if (itemcode1.equals("")) {
								Toast.makeText(PlaceIndent.this, "Please give Valid Item Name", Toast.LENGTH_SHORT).show();
							} else {
								// The spinner has no selection when the item has no variants,
								// which leaves variantname empty.
								variantname = variant.getSelectedItem() == null ? "" : variant.getSelectedItem().toString();
								// Local indent id for the item code; it is parsed as an int on
								// both submit paths.
								indentid = db.GetIndentId(itemcode1);

							}
							String Cases = cases.getText().toString();
							String Pieces = pieces.getText().toString();
							// Blank quantities count as "0" so the both-zero check and the later
							// integer parsing work.
							if (Cases.equals("")) {
								Cases = "0";
							}
							if (Pieces.equals(""))
								Pieces = "0";

							// Each non-empty date is parsed and reformatted with df. On a
							// ParseException the remaining text is left as typed and the checks
							// below still run.
							SimpleDateFormat df = new SimpleDateFormat(
									"dd/mm/yyyy");

							SimpleDateFormat df2 = new SimpleDateFormat(
									"yyyy/mm/dd");

							Date date3 = null;

							Date date2 = null;

							try {

								if (orderdate != "") {
									date2 = df.parse(orderdate);

									orderdate = df.format(date2);

								}
								if (deliverydate1 != "") {
									date3 = df.parse(deliverydate1);

									deliverydate1 = df.format(date3);

								}

							} catch (ParseException e) {
								e.printStackTrace();
							}

							// The order date is filled in by onCreate, so this check trips only if
							// that text was cleared.
							if (orderdate.equals("")) {
								Toast.makeText(getApplicationContext(), "Enter orderdate", Toast.LENGTH_SHORT).show();
							} else if (itemname.equals("Enter Item Name")) {
								Toast.makeText(getApplicationContext(), "Enter Itemname", Toast.LENGTH_SHORT).show();
							} else if (variantname.equals("")) {
								Toast.makeText(getApplicationContext(), "Select variant", Toast.LENGTH_SHORT).show();
							} else if (Cases.equals("0") && Pieces.equals("0")) {
								Toast.makeText(getApplicationContext(), "Enter case or piece quantity", Toast.LENGTH_SHORT).show();
							} else if (deliverydate1.equals("")) {
								Toast.makeText(getApplicationContext(), "Enter delivery date", Toast.LENGTH_LONG).show();
							} else if (did.equals("")) {
								Toast.makeText(getApplicationContext(), "Enter Proper reseller name", Toast.LENGTH_SHORT).show();
							} else {


								String logId = appID;
								String dealerId = did;

								// These parseInt calls need numeric strings. did and indentid come
								// from the dealer and item picks (a typed dealer was refused above),
								// and logId from the apploginid preference.
								if (!isInternetPresent) {
									// no connection: keep the indent in the local database
									int logId1 = Integer.parseInt(logId);
									int dealerId1 = Integer.parseInt(dealerId);
									int indentid1 = Integer.parseInt(indentid);
									int Cases1 = Integer.parseInt(Cases);
									int Pieces1 = Integer.parseInt(Pieces);
									// The dealer name stored offline is the part after the first
									// "#".
									String[] arrStr2 = actv_dealer.getText().toString().split("#");
									String dname = arrStr2[1];

									// A row id above zero means the indent was stored. Item fields
									// are reset, but the dealer and dates are kept so another item
									// can be added for the same dealer.
									long l = db.insertOfflineIndent(dcode, dname, logId1, dealerId1, indentid1, orderdate, itemcode1, variantname, Cases1, Pieces1, deliverydate1, itemname, stockistid, stokistlevelid);

									if (l > 0) {
										cases.setText("");
										pieces.setText("");
										actv_itemname.setText("");
										lablesofV.clear();
										availableCases.setText("");
										dataAdapter2.notifyDataSetChanged();
										Toast.makeText(getApplicationContext(), "Indent placed " ,Toast.LENGTH_SHORT).show();

									}

								} else if (isInternetPresent) {

									// Argument positions matter to the task: 0 dealer id, 1 indent
									// id, 2 order date, 3 item code, 4 variant, 5 cases, 6 pieces,
									// 7 delivery date.
									new offlineAsynInsertIndent().execute(did, indentid, orderdate,
											itemcode1, variantname, Cases, Pieces, deliverydate1);
								} else {
									new offlineAsynInsertIndent().execute(did, indentid, orderdate,
											itemcode1, variantname, Cases, Pieces, deliverydate1);

								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Enter reseller name", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "Enter Proper reseller name", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Ids are parsed only when present; an empty preference leaves the int at 0 for the server
		// calls.
		if (stockistid != null && !stockistid.equalsIgnoreCase("")) {
			stockistidint = Integer.parseInt(stockistid);
		}
		if (stokistlevelid != null && !stokistlevelid.equalsIgnoreCase("")) {
			stokistlevelidint = Integer.parseInt(stokistlevelid);
		}



		// Three buttons are added to the floating menu: outstanding, unsynced indents and today's
		// indent report.
		FloatingActionButton promotions = new FloatingActionButton(this);
		promotions.setIcon(R.drawable.invoice_icon);
		promotions.setTitle("Outstanding");
		promotions.setColorNormal(getResources().getColor(R.color.android_orange));

		fabmenu.addButton(promotions);


		FloatingActionButton currentOrders = new FloatingActionButton(this);
		currentOrders.setIcon(R.drawable.offline_report_icon);
		currentOrders.setColorNormal(getResources().getColor(R.color.android_orange));
		currentOrders.setTitle("Unsynched Indent");

		fabmenu.addButton(currentOrders);

		FloatingActionButton upperView = new FloatingActionButton(this);
		upperView.setIcon(R.drawable.dealer_report_icon);
		upperView.setColorNormal(getResources().getColor(R.color.android_orange));
		upperView.setTitle("Today's Indent Report");

		fabmenu.addButton(upperView);

		currentOrders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the unsynced indent list with pagecheck 1; no dealer is needed.
				Intent i = new Intent(PlaceIndent.this, UnsynchIndent.class);
				i.putExtra("pagecheck", 1);
				startActivity(i);
			}
		});
		upperView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabmenu.collapse();
				// With empty dealer text the split yields "", so the toast is shown instead. This
				// report is sent did, not dcode.
				String dealername = actv_dealer.getText().toString();
				String arrStr[] = dealername.split("#");
				dcode = arrStr[0];

				if (!dcode.equals("")) {
					Intent i = new Intent(PlaceIndent.this, IndentMonth.class);
					i.putExtra("pagecheck", 2);
					i.putExtra("dealerCode", did);
					startActivity(i);
				} else {
					Toast.makeText(PlaceIndent.this, "choose dealer", Toast.LENGTH_SHORT).show();
				}
			}
		});
		promotions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fabmenu.collapse();
				// Same dealer check as the report button, but this screen gets dcode and an id
				// extra of 100.
				String dealername = actv_dealer.getText().toString();
				String arrStr[] = dealername.split("#");
				dcode = arrStr[0];

				if (!dcode.equals("")) {
					Intent i = new Intent(PlaceIndent.this, Os.class);
					i.putExtra("id", 100);
					i.putExtra("dealerCode", dcode);
					startActivity(i);
				} else {
					Toast.makeText(PlaceIndent.this, "choose dealer", Toast.LENGTH_SHORT).show();
				}
			}
		});

		datepicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		deliverydate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog id 1 is the delivery date picker checked by datePickerListener2.
				showDialog(1);

			}
		});




		// Fetch Indent Itemlist
		if (isInternetPresent) {

			int itemcount = db.getAllItemName().size();
			if (itemcount != 1) {
				callsecondtimeItemname();
			} else {
				db.truncateItem();
				new AsynIndent().execute();
			}
		} else {
			Toast.makeText(getApplicationContext(), "No internet connection",
					Toast.LENGTH_SHORT).show();


			callsecondtimeItemname();

		}


		// The dealer search is wired whether or not a connection exists.
		loadSpinnerData();




		actv_dealer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon appears on any change, including programmatic clears, and is
				// hidden again only by onclick.
				closeD.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		actv_itemname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				closeI.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**
	 * Attaches the dealer suggestions and the pick listener that fills dcode and did for the
	 * submit handler.
	 */
	private void loadSpinnerData() {

		try {
			// Set Adapter to AutoCompleteTextView

			actv_dealer.setAdapter(new DealerSearch(context));
			actv_dealer.setThreshold(1);

			actv_dealer
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent,
																		View view, int position, long id) {
													String text = actv_dealer.getText().toString();
													// The chosen text splits on "#" into code and name,
													// and both are needed for the id lookup.
													String[] arrStr = text.split("#");
													dcode = arrStr[0];
													String dname = arrStr[1];
													did = db.GetdealerId1(dcode, dname);

													if (isInternetPresent) {
														// Only online picks advance the counter that makes
														// the next online submit start a new indent.
														generateIndentNo++;
													} else {
														Toast.makeText(getApplicationContext(), "No internet connection",
																Toast.LENGTH_SHORT).show();
													}


												}
											}
					);


		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 opens the order date picker and id 1 the delivery date picker. Any other id returns
		// pd, which is null until a task has created it.
		if (id == 0) {
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		else if (id == 1) {
			return new DatePickerDialog(this, datePickerListener2, year, month,
					day);
		}

		else {
			return pd;
		}
	}

	/**
	 * Writes the order date field in the same d/m/yyyy form that onCreate uses.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {

			datepicker.setText(selectedDay + "/" + (selectedMonth + 1) + "/"
					+ selectedYear);

		}
	};
	/**
	 * Sets up the item name search box and loads the variants of the chosen
	 * item.
	 */

	public void callsecondtimeItemname() {

		actv_itemname.setAdapter(new CustomSearch(context));
		actv_itemname.setThreshold(1);
		actv_itemname.setMaxLines(2);

		actv_itemname
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
						String text = actv_itemname.getText().toString();


						// The item suggestion splits on "-", and the code is the first part, so
						// "A12-Soap" gives icode "A12".
						String[] arrStr = text.split("-");
						icode = arrStr[0];

						// A new adapter is built on every pick, so dataAdapter2 always refers to
						// the current item's labels.
						lablesofV = db.GetIndentValues2(icode);
						dataAdapter2 = new ArrayAdapter<String>(context,
								R.layout.spinner_item, lablesofV);
						dataAdapter2
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						variant.setAdapter(dataAdapter2);
						if (isInternetPresent) {
							// Stock is fetched only online; offline, availableCases keeps its
							// previous text.
							new Asygetcases().execute(icode);
						}
					}
				});
	}


	/**
	 * Downloads the item master for this stockist, then stores it locally and sets up the item
	 * search on the UI thread.
	 */
	public class AsynIndent extends
			AsyncTask<Void, JSONObject, ArrayList<Indent>> {
		RestAPI api = new RestAPI(PlaceIndent.this);

		JSONObject jsonObj = null;

		@Override
		protected ArrayList<Indent> doInBackground(Void... param) {

			try {
				// Each element of the response's "Value" array becomes one Indent. optString
				// yields an empty string for any missing key.
				jsonObj = api.GetIndent(stockistidint, stokistlevelidint);
				JSONArray jsonarry = jsonObj.getJSONArray("Value");
				for (int k = 0; k < jsonarry.length(); k++) {
					Indent indent = new Indent();
					jsonObj = jsonarry.getJSONObject(k);
					indent.setId(jsonObj.optString("id"));
					indent.setItemname(jsonObj.optString("Itemname"));
					indent.setItemcode(jsonObj.optString("IitemCode"));
					indent.setVariant(jsonObj.optString("Variant"));
					indentvalues.add(indent);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return indentvalues;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(PlaceIndent.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();

			// The dialog cannot be cancelled, which blocks input until onPostExecute dismisses it.
			pd.setCancelable(false);

		}

		@Override
		protected void onPostExecute(ArrayList<Indent> result) {
			super.onPostExecute(result);

			// Saves the indentvalues field, which is the same list the task returned.
			db.addIndent(indentvalues);
			callsecondtimeItemname();
			pd.dismiss();
		}

	}

	/**
	 * Clears the dealer text and hides its icon; did and dcode keep the last pick until another
	 * dealer is chosen.
	 */
	public void onclick(View v) {
		actv_dealer.setText("");
		closeD.setVisibility(View.GONE);

	}

    /**
     * Clears the item text; icode and the variant spinner keep the last item.
     */
    public void onclose(View v) {
        actv_itemname.setText("");
        closeI.setVisibility(View.GONE);

    }

    /**
     * Posts one indent to the server and returns the response JSON as text, or "" when nothing
     * came back.
     */
    public class offlineAsynInsertIndent extends
            AsyncTask<String, Void, String> {
        RestAPI api = new RestAPI(PlaceIndent.this);
        JSONObject jObj = null;

        @Override
        protected String doInBackground(String... param) {

            try {
                // The login id here comes from JSONParser.LOGINid, not from the apploginid
                // preference.
                int logId = Integer.parseInt(JSONParser.LOGINid);
                int dealerId = Integer.parseInt(param[0]);
                int indentid = Integer.parseInt(param[1]);
                int Cases = Integer.parseInt(param[5]);
                int Pieces = Integer.parseInt(param[6]);
                // 1 while the dealer's current indent has not been placed yet, 0 once it has
                int indentStatus = -1;
                // Example: after a dealer pick with no success yet, 0 differs from -1, so
                // indentStatus is 1. Once a submit succeeds, both equal 0 and the status is 0.
                if (generateIndentNo != placedIndent) {
                    indentStatus = 1;
                } else if (generateIndentNo == placedIndent) {
                    indentStatus = 0;
                }
                jObj = api.offlineplaceIndent(indentStatus, logId, dealerId, indentid, param[2], param[3], param[4], Cases, Pieces, param[7], stockistidint, stokistlevelidint);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result makes the "true" check below fail, so the form is kept for retry.
            if (jObj == null) {
                return "";
            }
            return jObj.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(PlaceIndent.this);
            pd.setMessage("Loading... please wait");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();

            pd.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Success is judged by the response text containing "true".
            if (result.contains("true")) {
                Toast.makeText(getApplicationContext(),
                        "Indent placed successfully",
                        Toast.LENGTH_SHORT).show();


                cases.setText("");
                pieces.setText("");
                deliverydate.setText("");
                actv_itemname.setText("");
                lablesofV.clear();
                dataAdapter2.notifyDataSetChanged();
                // Marks the current indent as placed, so later items for this dealer are sent with
                // status 0.
                placedIndent = generateIndentNo;

            }
            // please wait msg close here
            pd.dismiss();

        }

    }

	/**
	 * Sends one indent together with the main and sub indent numbers and the last fetched stock,
	 * using the same argument positions as offlineAsynInsertIndent.
	 */
	public class AsynInsertIndent extends
			AsyncTask<String, Void, Void> {
		RestAPI api = new RestAPI(PlaceIndent.this);

		@Override
		protected Void doInBackground(String... param) {

			try {
				int logId = Integer.parseInt(JSONParser.LOGINid);
				int dealerId = Integer.parseInt(param[0]);
				int indentid = Integer.parseInt(param[1]);
				// Blank quantities become 0, and the values are sent as floats here, not ints.
				float Cases = !param[5].equals("") ?Float.parseFloat(param[5]) : 0;
				float Pieces =!param[6].equals("") ?  Float.parseFloat(param[6]) : 0;
				float AvilableCases = Float.parseFloat(avilable_Case);
				float AvilablePieces = Float.parseFloat(avilable_pieces);

				// These static values are written by GetIndentNObydealer.
				String mainIndent = JSONParser.MainIndent;
				int subindent = JSONParser.subIndent;
				api.placeIndent(mainIndent, subindent, logId, dealerId, indentid, param[2], param[3], param[4], Cases, Pieces, param[7], AvilableCases, AvilablePieces);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(PlaceIndent.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();

			pd.setCancelable(false);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// please wait msg close here
			pd.dismiss();

			// doInBackground returns no result, so the form is reset and both toasts are shown
			// whatever the server did.
			cases.setText("");
			pieces.setText("");
			deliverydate.setText("");
			actv_itemname.setText("");
			lablesofV.clear();
			dataAdapter2.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(),
					"Indent placed sucessfully",
					Toast.LENGTH_SHORT).show();
            Toast.makeText(getApplicationContext(), "Indentno:" + JSONParser.MainIndent,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Example: on the 10th of March, the 9th of March is refused, the 5th of April is accepted,
	 * and any date in the next year is refused.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			// only dates from today onwards in the current year are accepted
			if (selectedYear == year && selectedMonth >= month) {
				if (selectedMonth == month) {

					if (selectedDay >= day) {
						deliverydate.setText(selectedDay + "/"
								+ (selectedMonth + 1) + "/" + selectedYear);

					} else {

						deliverydate.setText("");
						String myDate = selectedDay + "/" + (selectedMonth + 1)
								+ "/" + selectedYear;
						Toast.makeText(getApplicationContext(),
								"Invalid delivery date:" + myDate,
								Toast.LENGTH_LONG).show();
					}

				} else {
					deliverydate.setText(selectedDay + "/" + (selectedMonth + 1)
							+ "/" + selectedYear);

				}
			} else {

				deliverydate.setText("");
				String myDate = selectedDay + "/" + (selectedMonth + 1) + "/"
						+ selectedYear;
				Toast.makeText(getApplicationContext(),
						"Invalid delivery date:" + myDate, Toast.LENGTH_LONG)
						.show();
			}

		}
	};

	/**
	 * Fetches the available cases and pieces for an item and shows them under the variant.
	 */
	protected class Asygetcases extends AsyncTask<String, JSONObject, ArrayList<Outstanding>> {

		/**
		 * This task keeps its own dialog, so it does not replace the activity's pd, and it is left
		 * cancellable.
		 */
		ProgressDialog pd;
		RestAPI api = new RestAPI(PlaceIndent.this);
		JSONObject jsonObj = null;
		ArrayList<Outstanding> dealerlist = new ArrayList<Outstanding>();


		@Override
		protected ArrayList<Outstanding> doInBackground(String... params2) {

			try {

				// params2[0] is the item code passed in from the item pick.
				jsonObj = api.getCases(params2[0], stockistidint, stokistlevelidint);
				JSONArray jsonarry = jsonObj.getJSONArray("Value");
				// The fields are overwritten for each element, so the last element's stock is what
				// gets shown. On failure, the previous values remain.
				for (int k = 0; k < jsonarry.length(); k++) {
					jsonObj = jsonarry.getJSONObject(k);
					avilable_Case = jsonObj.getString("cases");
					avilable_pieces = jsonObj.getString("pieces");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(PlaceIndent.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected void onPostExecute(ArrayList<Outstanding> result1) {
			super.onPostExecute(result1);

			// please wait msg close here
			pd.dismiss();
			// Shown from the fields, since doInBackground returns null.
			availableCases.setText("Cases: " + avilable_Case + ", Pieces: " + avilable_pieces);

		}
	}

	/**
	 * Reads the main and sub indent numbers into JSONParser's static fields, and the last array
	 * element wins.
	 */
	public class GetIndentNObydealer extends AsyncTask<Void, Void, Void> {

		RestAPI api = new RestAPI(PlaceIndent.this);

		@Override
		protected Void doInBackground(Void... param) {

			try {
				JSONObject jsonObj = api.GetIndentNo();
				JSONArray jsonarry = jsonObj.getJSONArray("Value");
				for (int k = 0; k < jsonarry.length(); k++) {
					JSONObject jsonItem = jsonarry.getJSONObject(k);
					JSONParser.MainIndent = jsonItem.getString("MainIndent");
					// subIndent arrives as a string and is parsed; a non-numeric value ends the
					// loop through the catch.
					JSONParser.subIndent = Integer.parseInt(jsonItem.getString("subIndent"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(PlaceIndent.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// please wait msg close here
			pd.dismiss();

		}
	}

}
