package com.eltera.widgets.Chart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Builds the performance chart: a title over a line chart of the given data, with the x values
 * (BoAchievements: month positions, April 0) along the bottom axis and the figures along the left one.
 */
public class PMChart {

    public static View CreatePMChart(Context context, String title, LineChartData data) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView heading = new TextView(context);
        heading.setText(title);
        heading.setTextColor(Color.BLACK);
        heading.setTextSize(18);
        heading.setGravity(Gravity.CENTER);
        heading.setPadding(10, 10, 10, 10);
        layout.addView(heading);

        data.setAxisXBottom(new Axis().setName("Month").setTextColor(Color.BLACK));
        data.setAxisYLeft(new Axis().setHasLines(true).setTextColor(Color.BLACK));
        LineChartView chart = new LineChartView(context);
        chart.setLineChartData(data);
        int height = (int) (300 * context.getResources().getDisplayMetrics().density);
        layout.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return layout;
    }
}
