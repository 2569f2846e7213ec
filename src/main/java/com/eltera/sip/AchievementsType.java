/*
 * Menu screen with two tappable layouts: one opens TargetReport, the other opens BoAchievements
 * for the consolidated chart of the current fiscal year.
 */
package com.eltera.sip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.eltera.utility.DateFormatter;

public class AchievementsType extends AppCompatActivity {
    LinearLayout report;
    LinearLayout graph;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_type);
        //Init tool bar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("BO Target");
        report = findViewById(R.id.linearLayout_targetReport);
        graph = findViewById(R.id.linearLayout_grapReport);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TargetReport is started with no extras.
                Intent i = new Intent(AchievementsType.this,TargetReport.class);
                startActivity(i);
            }
        });
        graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AchievementsType.this,BoAchievements.class);
                // An empty item sends BoAchievements down its branch without a Dbase lookup, which
                // fetches with an empty indent id and titles the chart Consolidated SKU; the year
                // extra is read there but not used on that branch.
                i.putExtra("item","");
                i.putExtra("year", DateFormatter.getFiscalYear());
                startActivity(i);
            }
        });
    }
}
