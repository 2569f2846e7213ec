/*
 * Shows today's indent rows for one dealer from the local database and, when the sync button is
 * tapped, posts every stored item to the server through RestAPI. onCreate reads the dealer code
 * from the intent and asks Dbase for today's indent id; when one exists it adds an
 * EmployeeIndentList table to the tab layout. offlineAsynInsertIndent runs the upload off the main
 * thread, marks each accepted item through Dbase and, on success, reloads the table.
 * AsyOutstanding fills the same layout with outstanding invoices parsed from a JSON reply. Both
 * tasks use the activity's db, tab, c and fdcode fields, so onCreate must set these first.
 */
package com.eltera.sip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltera.data.OfflineIndentfields;
import com.eltera.data.Outstanding;
import com.eltera.db.Dbase;
import com.eltera.table.EmployeeIndentList;
import com.eltera.table.TableOutstandingDetailed;
import com.eltera.utility.ConnectionDetector;
import com.eltera.widgets.FloatingActionButton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeIndentReport extends Activity{
	
	public EmployeeIndentReport() {
		
	}

	/**
	 * Shared with offlineAsynInsertIndent, which shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog pd;
	Context c;
	ConnectionDetector cd;
	RelativeLayout tab;
	List<OfflineIndentfields> indentlist = null;
	Dbase db;
	/**
	 * Only AsyOutstanding reads this field. onCreate declares its own local id, so in the code
	 * shown this field keeps its default of 0.
	 */
	int id;
	FloatingActionButton syn;
	Boolean isInternetPresent = false;
	/**
	 * The dealer code with its suffix removed. onCreate sets it, and the sync task reuses it to
	 * reload today's rows.
	 */
	String fdcode = "";
	
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_indentdetails);
		tab = (RelativeLayout) findViewById(R.id.relative_tableIndent);
		syn = (FloatingActionButton) findViewById(R.id.fab_dealer_indend_report_sync);
		cd = new ConnectionDetector(getApplicationContext());
		Bundle extras = getIntent().getExtras();
		c = this;
		fdcode = extras.getString("dealerCode");
		// Keeps the text before the first hyphen, so "D12-North" becomes "D12"; with no hyphen the
		// whole string stays. A missing extras bundle or a missing dealerCode makes these lines
		// throw.
		fdcode = fdcode.split("-")[0];
		db = new Dbase(this);
		db.getCount();
		// A result of -1 means this dealer has no indent today; any other value is the key for the
		// rows loaded below.
		int id = db.checkTodayIndent(fdcode);
		if(id != -1)
		{
			indentlist = db.getAllIndentList(id);
			EmployeeIndentList ilist = new EmployeeIndentList(EmployeeIndentReport.this, indentlist);
			tab.addView(ilist);	
		}
		else
		{
			Toast.makeText(EmployeeIndentReport.this,"No indent placed today", Toast.LENGTH_SHORT).show();		
		}
		
		// This is only the first reading; the click handler checks connectivity again before each
		// sync.
		isInternetPresent = cd.isConnectingToInternet();
		
		syn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				isInternetPresent = cd.isConnectingToInternet();
				
				if(isInternetPresent)
				{
					
					new offlineAsynInsertIndent().execute();
				}
				
				else
				{
					
					Toast.makeText(EmployeeIndentReport.this,"No internet connection", Toast.LENGTH_SHORT).show();
					
				}
			
	   }
	});
		
	}

	@Override
	protected void onResume() {
		super.onResume();


	}
	
	/**
	 * Walks every item returned by db.getAllItem() and parses its numeric fields. It returns
	 * reply, which onPostExecute searches for "true", or the first refusal or failure.
	 */
	public class offlineAsynInsertIndent extends AsyncTask<String, Void, String>
	{
		RestAPI api = new RestAPI(EmployeeIndentReport.this);
		JSONObject jObj = null;
		String reply = "", refused = "";

		@Override
		protected String doInBackground(String... params) {

			try {

				// Items are sent one at a time. An exception from parsing or from the call ends
				// the loop, and items accepted before it stay marked.
				List<OfflineIndentfields> indent = db.getAllItem();

				for (int i = 0; i < indent.size(); i++) {

					int tabid = indent.get(i).tableChildid;
					String Uid = indent.get(i).login_id;
					String did = indent.get(i).dealer_id;
					String item = indent.get(i).item_id;
					String indentdate = indent.get(i).indent_date;
					String indentdeliverydate = indent.get(i).indent_delivery_date;
					String itemcode = indent.get(i).item_code;
					String vtype = indent.get(i).variant;
					String casetype = indent.get(i)._cases;
					String peices = indent.get(i)._pieces;
					String Stockid = indent.get(i).Stockistid;
					String StockistLevel = indent.get(i).Stockistlevelid;
					

					// Each id and count must be a plain integer string: "3" parses, but "" or
					// "3.5" throws and stops the whole sync.
					int loginId = Integer.parseInt(Uid);
					int dealer_id = Integer.parseInt(did);
					int item_id = Integer.parseInt(item);
					int _cases = Integer.parseInt(casetype);
					int _pieces = Integer.parseInt(peices);
					int Stockistid = Integer.parseInt(Stockid.toString());
					int Stockistlevidid = Integer.parseInt(StockistLevel.toString());

					jObj = api.offlineplaceIndent(1, loginId, dealer_id, item_id, indentdate, itemcode, vtype, _cases, _pieces, indentdeliverydate, Stockistid, Stockistlevidid);
					reply = jObj.getString("Successful");
					if (reply.equals("true")) {
						// Marks the stored row by table id, item code and variant, so only
						// accepted items change locally.
						db.updateChildIndent(tabid, itemcode, vtype);
					} else if (refused.equals("")) {
						refused = reply;
					}
				}
			}

				catch (Exception e) {
				e.printStackTrace();
				// The exception text replaces any earlier refusal as the result.
				refused = "" + e;
				}

			// reply is "" when no item set it before the loop ended.
			return refused.equals("") ? reply : refused;
		}



			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pd = new ProgressDialog(EmployeeIndentReport.this);
				pd.setMessage("Loading... please wait");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
				// It is set after show, so the spinner blocks the back button until onPostExecute
				// dismisses it.
				pd.setCancelable(false);

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				pd.dismiss();

				// An empty item list returns "", which fails this test, so there is no toast and
				// no reload.
				if (result.contains("true")) {

					Toast.makeText(c, "Indent placed sucessfull", Toast.LENGTH_SHORT).show();

					int id = db.checkTodayIndent(fdcode);
					if(id!= -1)
					{
						indentlist = db.getAllIndentList(id);
						EmployeeIndentList ilist = new EmployeeIndentList(EmployeeIndentReport.this, indentlist);
						// Appends a table built from the reloaded rows.
						tab.addView(ilist);

					}

				}
			}
		}
	


	/**
	 * Loads the outstanding invoices for the code in params[0] and shows them in tab, replacing
	 * its current views.
	 */
	protected class AsyOutstanding extends
			AsyncTask<String, JSONObject, ArrayList<Outstanding>> {
		RestAPI api = new RestAPI(EmployeeIndentReport.this);
		ProgressDialog pd;
		JSONObject jsonObj = null;
		ArrayList<Outstanding> dealerlist = new ArrayList<Outstanding>();

		@Override
		protected ArrayList<Outstanding> doInBackground(String... params) {

			try {
				// The server is asked only when the id field equals 100. Otherwise jsonObj stays
				// null, the next line throws, and the empty list is returned.
				if (id == 100) {

					jsonObj = api.getAllOutstanding(params[0], "sampleuser");

				}

				JSONArray res = jsonObj.getJSONArray("Value");

				// Each orderdate is parsed and formatted with the same pattern. A value that does
				// not parse throws and ends the loop, and the rows already added are kept.
				SimpleDateFormat dformat = new SimpleDateFormat("dd/mm/yyyy");
				SimpleDateFormat tformat = new SimpleDateFormat("dd/mm/yyyy");

				for (int i = 0; i < res.length(); i++) {
					Outstanding obj = new Outstanding();
					jsonObj = res.getJSONObject(i);

					// optString gives "" for any missing key, so absent fields become empty text.
					obj.setDealer(jsonObj.optString("dealername"));
					obj.setDays(jsonObj.optString("days"));
					obj.setReportdate(tformat.format(dformat.parse(jsonObj.optString("orderdate"))));
					obj.setInvoicenumber(jsonObj.optString("Ino"));
					obj.setIamount(jsonObj.optString("iamount"));
					obj.setOamount(jsonObj.optString("bamount"));
					dealerlist.add(obj);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Never null: after a failure this is the list built so far.
			return dealerlist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EmployeeIndentReport.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected void onPostExecute(ArrayList<Outstanding> result) {
			super.onPostExecute(result);

			// Lists from doInBackground are never null, so this branch always runs and dismisses
			// the dialog.
			if (result != null) {
				tab.removeAllViews();
				TableOutstandingDetailed dstab = new TableOutstandingDetailed(
						c,result);
				tab.addView(dstab);
				pd.dismiss();
			}

		}
	}

}
