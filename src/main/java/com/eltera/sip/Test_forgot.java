/*
 * Activity that only shows the forgot_password layout; it wires no behaviour, and its two button
 * fields stay unassigned.
 */
package com.eltera.sip;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class Test_forgot extends Activity 
{

	Button forgotPass, forgotUandPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		
		
		
	}
	
	
	
}
