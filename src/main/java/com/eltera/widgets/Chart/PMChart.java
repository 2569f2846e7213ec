package com.eltera.widgets.Chart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Builds the performance chart: a title over a line chart of the given data, with the months of
 * the financial year along the bottom axis (x 0 is April, as BoAchievements places them) and the
 * figures along the left one.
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

        List<AxisValue> months = new ArrayList<>();
        String[] names = {"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar"};
        for (int i = 0; i < names.length; i++) {
            months.add(new AxisValue(i).setLabel(names[i]));
        }
        data.setAxisXBottom(new Axis(months).setName("Month").setTextColor(Color.BLACK));
        data.setAxisYLeft(new Axis().setHasLines(true).setTextColor(Color.BLACK));
        LineChartView chart = new LineChartView(context);
        chart.setLineChartData(data);
        int height = (int) (300 * context.getResources().getDisplayMetrics().density);
        layout.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return layout;
    }
}
