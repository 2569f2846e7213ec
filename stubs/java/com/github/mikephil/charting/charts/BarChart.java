// Stand-in for MPAndroidChart (not served here): a view that draws the bars of its data, each
// at its x position (one unit per slot, bar width from the data) and scaled to the largest
// value, with the value written above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    private BarData data;
    private Highlight[] highlighted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    /**
     * Highlights are kept but never drawn here, whereas MPAndroidChart draws the highlighted bars.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data draws nothing here; MPAndroidChart instead writes its no-data text.
        if (data == null) {
            return;
        }
        float maxX = 0, maxY = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
        }
        float textSize = data.getValueTextSize() * getResources().getDisplayMetrics().density;
        float unit = getWidth() / (maxX + 1);
        float bottom = getHeight();
        float top = textSize * 1.5f;
        paint.setTextSize(textSize);
        paint.setTypeface(data.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float centre = (e.getX() + 0.5f) * unit;
                float height = maxY > 0 ? e.getY() / maxY * (bottom - top) : 0;
                paint.setColor(set.getColor(i));
                canvas.drawRect(centre - data.getBarWidth() * unit / 2, bottom - height,
                        centre + data.getBarWidth() * unit / 2, bottom, paint);
                canvas.drawText(String.valueOf(e.getY()), centre, bottom - height - textSize / 2, paint);
            }
        }
    }
}
