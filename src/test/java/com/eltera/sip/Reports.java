package com.eltera.sip;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the report tests share: waiting for the tasks, reading the frozen-pane tables, picking dates, data. */
class Reports {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** The employee's settings the log-in leaves behind: company 3, level 2, and the app type. */
    static void login(String appType) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("stockiestid", "3").putString("stockiestlevelid", "2").putString("appType", appType).commit();
    }

    /** Each body row of a table view: its first-column text, then the texts of its other cells. */
    static List<List<String>> rows(View table) {
        TableLayout c = (TableLayout) ((ViewGroup) table.findViewById(R.id.tableC)).getChildAt(0);
        TableLayout d = (TableLayout) ((ViewGroup) ((ViewGroup) table.findViewById(R.id.tableD)).getChildAt(0)).getChildAt(0);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < c.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            for (TableRow part : new TableRow[]{(TableRow) c.getChildAt(i), (TableRow) d.getChildAt(i)}) {
                for (int j = 0; j < part.getChildCount(); j++) {
                    row.add(((TextView) part.getChildAt(j)).getText().toString());
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** Opens a date field's picker and sets the day. */
    static void pickDate(EditText field, LocalDate day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An invoice row of the stand-in: lines of item id, quantity and value. */
    static JsonObject invoice(String ino, String dealercode, String empid, LocalDate date, String paid, String... lines) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("Ino", ino);
        invoice.addProperty("dealercode", dealercode);
        invoice.addProperty("empid", empid);
        invoice.addProperty("orderdate", date.format(DMY));
        invoice.addProperty("paid", paid);
        JsonArray array = new JsonArray();
        for (int i = 0; i < lines.length; i += 3) {
            JsonObject line = new JsonObject();
            line.addProperty("itemid", lines[i]);
            line.addProperty("qty", lines[i + 1]);
            line.addProperty("value", lines[i + 2]);
            array.add(line);
        }
        invoice.add("lines", array);
        return invoice;
    }
}
