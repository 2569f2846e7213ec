/*
 * Screen with a retry button. The launching Intent's "Page" extra picks where it goes, and only
 * "0" leads anywhere: it opens Dashboard_Officials.
 */
package com.eltera.sip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TryAgain extends Activity
{

    String page = "";
    Button tryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_again);

        // The Intent must carry extras holding a "Page" string.
        page = getIntent().getExtras().getString("Page");

        tryAgain = (Button)findViewById(R.id.try_again);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (page.equals("0"))
                {
                    Intent intent = new Intent(TryAgain.this, Dashboard_Officials.class);
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so pressing back does not
                    // return to it.
                    finish();
                }
            }
        });
    }

}
