/*
 * Shows the fianl_settle layout and does nothing else.
 */
package com.eltera.sip;

import android.app.Activity;
import android.os.Bundle;

public class Final_SetteleScheme extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fianl_settle);
	}
}
