/*
 * A home screen that first registers a sync account with automatic and periodic sync. It then
 * reads the stockist ids from "MyPrefs" and refetches the dealer and item lists into the local
 * Dbase when the stored counts disagree with the tables. After that it wires each tile to its
 * screen. Three inner AsyncTasks share the activity's pd dialog, the id fields and the
 * dealervalues and indentvalues lists: each task fills a list in doInBackground, and onPostExecute
 * writes that list to the database. Logout and the back button both go through one confirmation
 * dialog that restarts MainActivity in a fresh task.
 */
package com.eltera.sip;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.data.Dealername;
import com.eltera.data.Indent;
import com.eltera.db.Dbase;
import com.eltera.qrcode.LoayltyProgram;
import com.eltera.qrcode.Scancode;
import com.eltera.qrcode.UnsyncQrcode;
import com.eltera.utility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State here is shared with the inner tasks, which read the stockist ids and write the lists and
 * the progress dialog.
 */
public class Dashboard2 extends Activity {
	
	LinearLayout l1,l2,l3,l4,l5,l7;
	TextView name;
	ImageView logout;
	Dbase db;
	public static final String ACCOUNT = "sync@company.example";
	/**
	 * onCreate passes this same authority as a string literal, so a change here must be repeated
	 * there.
	 */
	public static final String AUTHORITY = "com.sfa.android.datasync.provider";
	public static final String ACCOUNT_TYPE = "eltera.com";
	
	Account mAccount;
	/**
	 * Holds the result of addAccountExplicitly from the latest CreateSyncAccount call, so it is
	 * false when the account already existed or could not be added.
	 */
	public static boolean accountCreated;
	ContentResolver mResolver;
	String stockistid,stokistlevelid;
	/**
	 * These stay 0 when the matching preference is empty, and the value is passed as is to both
	 * server calls.
	 */
	int stockistidint,stokistlevelidint;
	private static final int REQUEST_CAMERA=200;
	/**
	 * A single field shared by all three tasks, so a dismiss closes whichever dialog was created
	 * last.
	 */
	ProgressDialog pd;
	/**
	 * Read once in onCreate; the camera permission result relies on this snapshot, not on the
	 * current connection.
	 */
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	/**
	 * Filled by AsynIndent and never cleared here, so each run appends to rows from earlier runs.
	 */
	ArrayList<Indent> indentvalues = new  ArrayList<Indent>();
	SharedPreferences sharedpreferences;
	/**
	 * Filled by AsynDealername on its background thread and read by its onPostExecute; nothing
	 * here clears it.
	 */
	ArrayList<Dealername> dealervalues = new ArrayList<Dealername>();
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dashboard_2_new);
		    // Runs on every creation; the returned Account is used even when it already existed.
		    mAccount = CreateSyncAccount(this);
		    mResolver = getContentResolver();
		    Bundle bundle = new Bundle();
			bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
	 		ContentResolver.setSyncAutomatically(mAccount,"com.sfa.android.datasync.provider", true);
			Bundle settingsBundle = new Bundle();
	    	try {
				// The period is in seconds. Any failure to schedule is caught and ignored, so the
				// screen still opens.
				ContentResolver.addPeriodicSync(mAccount,"com.sfa.android.datasync.provider", settingsBundle, 60);
			} catch (Exception e) {
				  e.getMessage().toString();
			}
	    	 l1 = (LinearLayout) findViewById(R.id.l1);
	         l2 = (LinearLayout) findViewById(R.id.l2);
	         l3 = (LinearLayout) findViewById(R.id.l3);
	         l4= (LinearLayout) findViewById(R.id.l4);
	         l5= (LinearLayout) findViewById(R.id.l5);
	         name= (TextView) findViewById(R.id.tView_loginname);
	         logout= (ImageView) findViewById(R.id.tView_logout);
	         name.setText("Hi,"+JSONParser.LOGINNAME);
	         db = new Dbase(Dashboard2.this);
	         // Missing keys read as "", which the checks below treat as "not set".
	         sharedpreferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
	         stockistid=sharedpreferences.getString("stockiestid", "");
	         stokistlevelid=sharedpreferences.getString("stockiestlevelid", "");
	         String dcount=sharedpreferences.getString("dcount", "");
	         // The count comes back as a string and is compared as text with "0", "1" and the
	         // stored "dcount".
	         String count=db.getDealerCount();
	         cd = new ConnectionDetector(getApplicationContext());
	         isInternetPresent = cd.isConnectingToInternet();
	        // A stored id must be a numeric string; an empty one leaves the int field at 0.
	        if(stockistid!=null&&!stockistid.equalsIgnoreCase(""))
	         stockistidint=Integer.parseInt(stockistid);
	         if(stokistlevelid!=null&&!stokistlevelid.equalsIgnoreCase(""))
	         stokistlevelidint=Integer.parseInt(stokistlevelid);
	         // Dealer rows are refetched when the local table is empty. They are also refetched
	         // when it holds exactly one row, or when the stored "dcount" differs from the table's
	         // count. A missing "dcount" reads as "", which never equals a count, so it also
	         // forces a refetch. A refetch replaces the stored rows only once it succeeded.
	         // A reload of a stored dealer list reloads the items too, as the whole database did.
	         boolean reload = false;
	         // An empty table is refetched straight away, without the unsynced QR code check used
	         // by the other branches.
	         if(count.equals("0"))
	         {
	        	 new AsynDealername().execute();
	         }
	         else
	         {
	        	 if(count.equals("1"))
	        	 {
	        		String existingDealer=db.checkDealerExisting(JSONParser.DealerID);
	        		// Unsynced QR codes block the refetch. The user is sent to UnsyncQrcode instead.
	        		if(db.getOfflineQrCode().size()!=0)
					{
	        			Toast.makeText(getApplicationContext(), "Sync QR code  first", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Dashboard2.this,UnsyncQrcode.class);
						startActivity(intent); 
					}
	        		else
	        		{
		        		if(existingDealer.equals(""))
	        		 {
	        			 reload = true;
	        			 new AsynDealername().execute();
	        		 }
	        		 else
	        		 {
	        			 reload = true;
	        			 new AsynDealername().execute();	 
	        		 }
	        	 }
	         }
	         else
	         {
	        	 // For example, a stored "dcount" of "12" against a table count of "12" skips the
	        	 // fetch, while "12" against "10" starts it.
	        	 if(!dcount.equals(count))
	        	 {
	        		 if(db.getOfflineQrCode().size()!=0)
						{
		        			Toast.makeText(getApplicationContext(), "Sync QR code  first", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(Dashboard2.this,UnsyncQrcode.class);
							startActivity(intent); 
						}
	        		 else
	        		 {
		        		 reload = true;
		        		 new AsynDealername().execute();
	        		 }
	        	 }
	         }
	         }
	         // When the QR code check sends the user away, reload stays false, so items reload
	         // only by their own count rule.
	         String icount=sharedpreferences.getString("icount", "");
	         String itemcount=db.getItemCount();
	         // Items are refetched when the table is empty or the dealers reload, or when the stored
	         // "icount" differs from the table's count. A missing "icount" ("") always differs.
	         if(itemcount.equals("0") || reload)
	         {
	        	 new AsynIndent().execute();
	         }
	         else
			{
	        	 if(!icount.equals(itemcount))
	        	 {
	        		 new AsynIndent().execute();
	        	 }
			}
	         // The logout icon and the back button open the same dialog.
	         logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertTwoButtons();
			}
		});
			 // Each tile starts its screen with a plain intent and keeps this activity on the back
			 // stack.
			 l1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(Dashboard2.this,PlaceIndent2.class);
					 startActivity(intent); 
				}
			});
			 l2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(Dashboard2.this,PendingIndent.class);
						startActivity(intent); 
						}
				});
			 l3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(Dashboard2.this,IndentMonth.class);
						 startActivity(intent); 
					}
				});
			 l4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(Dashboard2.this,LoayltyProgram.class);
						 startActivity(intent); 
					}
				});
			 l5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(Dashboard2.this,SchemeSettlementReport.class);
						 startActivity(intent); 
					}
				});
	 }


	@Override
	public void onBackPressed() {
		// Back never closes the dashboard directly; the user must confirm a logout.
		alertTwoButtons();
	}
	 @Override
	    @TargetApi(Build.VERSION_CODES.M)
	    public void onRequestPermissionsResult(int requestCode,
	                                           String permissions[], int[] grantResults) {
	        // Only the camera request code is handled; any other code is ignored.
	        switch (requestCode) {
	            case REQUEST_CAMERA:
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                	// Even with the camera granted, the scanner opens only if a connection was
	                	// present when the screen was created.
	                	if(isInternetPresent == true){
		                	  Intent intent = new Intent(Dashboard2.this,Scancode.class);
		                	  startActivity(intent);
		                }else{
		                	Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		                }
	                } else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
	                    // After the user picks "don't ask again" this returns false, so a denial
	                    // then shows nothing.
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(Dashboard2.this, Manifest.permission.CAMERA)) {
	                        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard2.this);
		                	builder.setMessage("This permission is important to DCR and Loyalty Program").setTitle("Important permission required");
		                	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                ActivityCompat.requestPermissions(Dashboard2.this,
	                                                                  new String[]{Manifest.permission.CAMERA},
	                                                                  REQUEST_CAMERA);
	                            }
	                        });

	                    // When denied, the rationale is shown; its OK asks for the camera again.
	                    builder.show();
	                }
	                break;
	            }
	        }
	    }
	/**
	 * Adds the account with no password and no user data, and returns the Account object whether
	 * or not the add succeeded.
	 */
	public static Account CreateSyncAccount(Context context) {
		Account account = new Account(ACCOUNT, ACCOUNT_TYPE);		
		AccountManager accountManager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
		accountCreated = accountManager.addAccountExplicitly(account, null, null);		
		return account;
	}

	
	
	private void alertTwoButtons()
	{
         new AlertDialog.Builder(Dashboard2.this)
        .setTitle("Logout")
        .setMessage("Do you want to Logout?")
        
        .setPositiveButton("Logout", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	Intent intent = new Intent(Dashboard2.this,MainActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so back from the login screen
				// cannot reach the dashboard again.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
            	
                 }
         }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
         {
         public void onClick(DialogInterface dialog, int whichButton) 
        {
         // Cancel only closes the dialog and keeps the user on the dashboard.
         dialog.cancel();
         }
          }).show();
  	}

		/**
		 * Downloads the item list for the stored stockist ids behind a blocking spinner, then
		 * replaces the local item table with it.
		 */
		public class AsynIndent extends AsyncTask< Void, JSONObject, ArrayList<Indent>> {
			 JSONObject jsonObj = null;
			 RestAPI api = new RestAPI(Dashboard2.this);
			protected ArrayList<Indent> doInBackground(Void... params) {
				try {
					// With empty preferences both ids are 0 here.
					jsonObj = api.GetIndent(stockistidint,stokistlevelidint);
					// Any failure from here on, such as a bad response or missing "Value", lands
					// in the catch, which returns null.
					JSONArray jObjIndent = jsonObj.getJSONArray("Value");
					for (int i = 0; i < jObjIndent.length(); i++) {
						Indent indent = new Indent();
						jsonObj = jObjIndent.getJSONObject(i);
						// optString yields "" for a missing key, so a row with absent fields is
						// still stored. The keys must match the server's field names exactly.
						indent.setId(jsonObj.optString("id"));
						indent.setItemname(jsonObj.optString("Itemname"));
						indent.setItemcode(jsonObj.optString("IitemCode"));
						indent.setVariant(jsonObj.optString("Variant"));
						indentvalues.add(indent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// Returns the shared list itself; onPostExecute writes the field, which is the
				// same object.
				return indentvalues;
			}

			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(Dashboard2.this);
				pd.setMessage("Loading... please wait");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
				// Back cannot dismiss the spinner; only onPostExecute closes it.
				pd.setCancelable(false);
			}

			@Override
			protected void onPostExecute(ArrayList<Indent> result) {
				super.onPostExecute(result);
				// The table is replaced only when the request succeeded; a failure (null) keeps it.
				if (result != null) {
					// Truncating first makes the table hold only the list's rows instead of adding
					// them to the old ones.
					db.truncateItem();
					db.addIndent(indentvalues);
				}
				pd.dismiss();
			}
		}
	
	/**
	 * Fetches the dealers for JSONParser.DealerID and the stored stockist ids, and stores them in
	 * place of the local dealer table once the download succeeded.
	 */
	public class AsynDealername extends
	AsyncTask<Void, JSONObject, ArrayList<String>> {
/**
 * Each task object gets its own client, and an AsyncTask can execute only once, so every fetch
 * creates a new task.
 */
RestAPI api = new RestAPI(Dashboard2.this);

protected ArrayList<String> doInBackground(Void... params) {
	try {
		// A non-numeric DealerID throws here and is caught. Nothing is fetched, and onPostExecute
		// keeps the stored dealers.
		int dealerid=Integer.parseInt(JSONParser.DealerID);
		JSONObject jsonObj =
				api.GetDealerNamebyId(dealerid, stockistidint, stokistlevelidint);
		// A response without a "Value" array throws and is caught, so the stored dealers stay as
		// they were.
		JSONArray jObjDealer= jsonObj.getJSONArray("Value");
		for (int i = 0; i < jObjDealer.length(); i++) {
			Dealername dealer = new Dealername();
			JSONObject obj=jObjDealer.getJSONObject(i);
			// Missing fields become "" through optString, so partial dealer rows are still kept.
			dealer.setDealerid(obj.optString("dealerid"));
			dealer.setDealercode(obj.optString("dealercode"));
			dealer.setDealername(obj.optString("dealername"));
			dealer.setCperson(obj.optString("contact_person"));
			dealer.setCno(obj.optString("phone_number"));
			dealervalues.add(dealer);
		}

	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}

	// Null only for a failure. onPostExecute reads the activity-level dealervalues list.
	return new ArrayList<String>();
}

@Override
protected void onPostExecute(ArrayList<String> result) {
	if (result != null) {
		// The old rows are cleared before the insert, so a successful fetch fully replaces the
		// dealer table.
		db.truncateDealer();
		db.addDealer(dealervalues);
	}
	// the dialog is only created when the indent task ran
	if (pd != null)
    pd.dismiss();
}
}
	/**
	 * Fetches the current indent numbers into JSONParser's static fields, then always opens
	 * PlaceIndent2.
	 */
	public class GetIndentNObydealer extends AsyncTask<Void, Void, Void> {
		RestAPI api= new RestAPI(Dashboard2.this);
		protected Void doInBackground(Void... params) {
			try {
				JSONObject jsonObj = api.GetIndentNo();
				JSONArray arrJsonRoot = jsonObj.getJSONArray("Value");
				// Each element overwrites the same two fields. With two elements, the second one's
				// values are the ones left.
				for (int i = 0; i < arrJsonRoot.length(); i++) {
					JSONObject obj = arrJsonRoot.getJSONObject(i);
					JSONParser.MainIndent=obj.getString("MainIndent");
					// A non-numeric subIndent throws after MainIndent was already set from that
					// element, so the two can disagree.
					JSONParser.subIndent=Integer.parseInt(obj.getString("subIndent"));
				}
			} catch (Exception e) {
				// Errors are only logged; onPostExecute still opens PlaceIndent2 with whatever the
				// static fields hold.
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Dashboard2.this);
			pd.setMessage("Loading... please wait");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Unlike the item task's dialog, this one stays cancelable, so back can hide it while
			// the request runs.
			pd.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// The spinner is closed before the next screen opens, whatever the request's outcome.
			pd.dismiss();
			Intent intent = new Intent(Dashboard2.this,
					PlaceIndent2.class);
			startActivity(intent);
		}
	}
}
