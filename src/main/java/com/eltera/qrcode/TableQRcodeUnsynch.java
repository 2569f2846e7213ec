/*
 * The constructor builds the whole table at once: the HEADERS row first, then one row per
 * SettelementReport, with every cell made by row(). Header and data cells differ only in their
 * colours. The table goes inside a vertical ScrollView, and that goes inside a
 * HorizontalScrollView.
 */
package com.eltera.qrcode;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltera.data.SettelementReport;

import java.util.List;

/**
 * Table of the settled coupons whose settlement report is still to be sent (Dbase backend_qrcode),
 * one row each under a header row. It scrolls both ways.
 */
public class TableQRcodeUnsynch extends RelativeLayout {

    /**
     * Headers and row values line up only by position, so a new column must be added to both this
     * array and the constructor's value array, in the same order.
     */
    static final String[] HEADERS = {"QR code", "Mobile no", "Amount", "Type", "Settled to", "Settled by", "Reseller id"};

    public TableQRcodeUnsynch(Context context, List<SettelementReport> list) {
        super(context);
        TableLayout table = new TableLayout(context);
        table.addView(row(context, HEADERS, true));
        // An empty list gives a table with just the header row.
        for (SettelementReport s : list) {
            table.addView(row(context, new String[]{s.getQrcode(), s.getSettledto_MobNo(), s.getAmount(), s.getSettledtype(),
                    s.getSettledbyname(), s.getSettledbyid(), s.getCreateddate()}, false));
        }
        // A ScrollView scrolls only one way, so the vertical one is wrapped again by a horizontal
        // one.
        ScrollView down = new ScrollView(context);
        down.addView(table);
        HorizontalScrollView sideways = new HorizontalScrollView(context);
        sideways.addView(down);
        addView(sideways);
    }

    private static TableRow row(Context context, String[] values, boolean header) {
        TableRow row = new TableRow(context);
        for (String value : values) {
            TextView cell = new TextView(context);
            // A null field shows as an empty cell.
            cell.setText(value);
            cell.setPadding(10, 10, 10, 10);
            // Header cells get a dark background with white text, and data cells a grey one with
            // black text.
            cell.setBackgroundColor(Color.parseColor(header ? "#0A1A3B" : "#AAAAAA"));
            cell.setTextColor(header ? Color.WHITE : Color.BLACK);
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            // The 2-pixel gaps above and to the left of each cell read as borders between the
            // coloured cell backgrounds.
            params.setMargins(2, 2, 0, 0);
            row.addView(cell, params);
        }
        return row;
    }
}
