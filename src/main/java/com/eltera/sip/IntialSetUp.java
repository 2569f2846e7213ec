/*
 * Shows the first-run choice between two paths. The reseller button stores appType "R" in the
 * MyPrefs preferences and opens MainActivity. The non-reseller button opens the registration
 * screen without storing a type. Both buttons finish this activity, so Back does not return to the
 * choice.
 */
package com.eltera.sip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/*
 * This is to choose the application initial set up as well as types are this works
 * */

public class IntialSetUp extends Activity {

    SharedPreferences sharedpreferences;
    Button reseller, non_reseller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.initailset_up);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        reseller = (Button) findViewById(R.id.reseller);
        non_reseller = (Button) findViewById(R.id.non_reseller);

        reseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("appType", "R");
                // commit writes synchronously, so the type is stored before the next screen
                // starts.
                editor.commit();

                Intent intent = new Intent(IntialSetUp.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        non_reseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(IntialSetUp.this, Non_Reseller_Registration.class);
                startActivity(intent);
                finish();


            }
        });

    }
}
