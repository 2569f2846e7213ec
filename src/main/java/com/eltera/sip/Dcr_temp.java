/*
 * Shows one daily call report read-only, filling its fields from Intent extras supplied by the
 * caller. These extras are dname, contactperson, contactno, disscussion, dcr, complaint, _ll,
 * _ondate and attach. When attach names a file, Picasso loads the image from a server path built
 * with ServerAddress.of. A successful load reveals a caption holding the visit date and
 * coordinates. Tapping the image runs the same load again, and shows "no image" when there is no
 * attachment.
 */
package com.eltera.sip;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltera.utility.ServerAddress;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Dcr_temp extends AppCompatActivity {
	EditText e1,e2,e3,e4,e5,time,lat,complaint;
	TextView lldate;
	/**
	 * _latlong and ondate are fields rather than locals because the Picasso callbacks read them to
	 * build the caption.
	 */
	String _latlong,ondate,Ip = "";
	ImageView dcrimage;
	RestAPI api;
	Bitmap bitmap;
	ProgressDialog pd;
	SharedPreferences sharedpreferences;
	Bitmap bMapScaled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Details");

		setContentView(R.layout.dcr_detailed);

		e1 = (EditText) findViewById(R.id.editText11);
		e2 = (EditText) findViewById(R.id.editText22);
		e3 = (EditText) findViewById(R.id.editText33);
		e4 = (EditText) findViewById(R.id.editText44);
		e5 = (EditText) findViewById(R.id.editText55);
		lldate = (TextView)findViewById(R.id.textView_ll_date);
		// The date and location caption stays hidden until an image actually loads, so a report
		// without a picture shows no caption.
		lldate.setVisibility(View.GONE);
		complaint= (EditText)findViewById(R.id.editText_complaint);

		dcrimage = (ImageView)findViewById(R.id.imageUp);

		time=(EditText)findViewById(R.id.editText_ondate);
		lat=(EditText)findViewById(R.id.editText_latlong);

		sharedpreferences = getSharedPreferences(
				"MyPrefs", MODE_PRIVATE);


		Ip = sharedpreferences.getString("globalip", "");

		Bundle extras = getIntent().getExtras();
		String dname = extras.getString("dname");
		String contactperson = extras.getString("contactperson");
		String contactno = extras.getString("contactno");
		String disscussion = extras.getString("disscussion");

		String dcr = extras.getString("dcr");
		// Declared final because the listener below captures it; the equals call needs the caller
		// to always send this extra, even as an empty string.
		final String complaints = extras.getString("complaint");

		_latlong = extras.getString("_ll");
		ondate = extras.getString("_ondate");

		api = new RestAPI(this);

		final String urlString =  api.urlString;
		final String attachement=extras.getString("attach");

		e1.setText(dname);
		e2.setText(contactperson);

		e3.setText(contactno);

		e5.setText(disscussion);
		e4.setText(dcr);

		time.setText(ondate);
		lat.setText(_latlong);

		// An empty complaint shows the placeholder text and keeps the discussion field. Any other
		// complaint hides the discussion field and shows the complaint instead.
		if (complaints.equals("")) {
			complaint.setText("no complaint");
		}else{
			e5.setVisibility(View.GONE);
			complaint.setText(complaints);
		}

		if (attachement != null && !attachement.isEmpty()) {
			// The camera icon is shown first, then replaced by the downloaded image; fit() scales
			// the image to the view's measured size.
			dcrimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon));
			String url = ServerAddress.of("http://app.example/mobile_app/images/"+attachement);
			Log.d("DCR IMAGE: ", url);
			Picasso.get().load(url).placeholder(R.drawable.camera_icon).fit().into(dcrimage, new Callback() {
				@Override
				public void onSuccess() {
					Toast.makeText(Dcr_temp.this, "Image loaded.", Toast.LENGTH_SHORT).show();

					lldate.setVisibility(View.VISIBLE);
					// The caption puts the date and the coordinates on two lines, e.g. ondate "2"
					// and _latlong "1,2" give "2\n1,2".
					lldate.setText(ondate + "\n" + _latlong );
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					Log.d("Image Error ", e.toString());

				}
			});

		} else {

			dcrimage.setImageDrawable(getResources().getDrawable(R.drawable.icon_noimage));


		}


		dcrimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the load from onCreate on each tap, so a user can retry after a failed
				// download.
				if (attachement != null && !attachement.isEmpty()) {
					dcrimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon));
					String url = ServerAddress.of("http://app.example/mobile_app/images/"+attachement);
					Picasso.get().load(url).placeholder(R.drawable.camera_icon).fit().into(dcrimage, new Callback() {
						@Override
						public void onSuccess() {
							Toast.makeText(Dcr_temp.this, "Image loaded.", Toast.LENGTH_SHORT).show();

							lldate.setVisibility(View.VISIBLE);
							lldate.setText(ondate + "\n" + _latlong );
						}

						@Override
						public void onError(Exception e) {
							e.printStackTrace();
							Log.d("Image Error ", e.toString());

						}
					});

				} else {

					Toast.makeText(getApplicationContext(), "no image", Toast.LENGTH_LONG).show();

				}
			}
		});

	}
}
