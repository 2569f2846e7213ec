/*
 * Lets the user view and replace the string kept under the "globalip" key of the "MyPrefs"
 * preferences: onCreate fills the text field with the stored value, or leaves it empty when none
 * is stored, and the update button writes the field back and closes the screen.
 */
package com.eltera.sip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Settings  extends Activity{

	EditText settings;
	Button update;

	public String staticIp = "";
	public static final String GLOBALIP = "globalip";
	SharedPreferences sharedpreferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		settings = (EditText) findViewById(R.id.eText_settings);
		 try{
			 	sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				update = (Button) findViewById(R.id.button_update);
				
				staticIp = sharedpreferences.getString(GLOBALIP, "");
				
				settings.setText(staticIp);
	    	}
	    	
	 		catch(Exception e)
	 		{
	 			e.getMessage().toString();
	 			
	 		}

		update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				staticIp = settings.getText().toString();
				
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(GLOBALIP, staticIp);
				// commit() writes synchronously, so the value is stored before finish() closes the
				// activity.
				editor.commit();

				settings.setText(staticIp);
				Toast.makeText(getApplicationContext(), "Ip set successfully", Toast.LENGTH_LONG).show();
				finish();
			}
		});

	}

}
