/*
 * Builds and shows modal alert dialogs from static helpers. showException and showMsg both pass
 * their text to the private show method, which sets a title, a message and an Ok button.
 * showNotSettledDialog inflates the qr_view layout and lists the given codes inside it. Each
 * method creates and shows its dialog at once, so callers must pass a Context that can display a
 * window.
 */
package com.eltera.AlertHandling;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltera.sip.R;

import java.util.ArrayList;

/**
 * Handle all the dialog boxes throughout the application
 */
public class ShowMessage {

    public static void showException(Exception e, String title, Context c) {

        // toString gives the exception's class name followed by its detail message, so the dialog
        // shows both.
        String msg = "" + e.toString();
        show(msg, title, c);
    }

    public static void showMsg(String msg, String title, Context c) {
        show(msg, title, c);
    }

    private static void show(String msg, String title, Context c) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
        // Concatenating with an empty string turns a null title or message into the text "null"
        // instead of handing null to the builder.
        alertDialogBuilder.setTitle(title + "");
        alertDialogBuilder.setMessage("" + msg);

        // The listener body is empty, but the button still closes the dialog because an
        // AlertDialog dismisses itself after a button click.
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static void showNotSettledDialog(ArrayList<String> qrCodeList, Context c) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.qr_view, null);
        dialogBuilder.setView(dialogView);
        TextView qr_code = dialogView.findViewById(R.id.qrcode);
        TextView amount = dialogView.findViewById(R.id.amount);
        TextView status = dialogView.findViewById(R.id.status);
        // Puts one code per line: a newline goes before each code unless the view is still empty,
        // so ["A", "B"] gives "A\nB" and an empty list leaves the view as the layout defines it.
        for (String str : qrCodeList) {
            qr_code.append((qr_code.length() == 0 ? "" : "\n") + str);
        }

        dialogBuilder.setTitle("Not Settled QR Codes");
        dialogBuilder.setMessage("The Following Qr Codes are Not settled ");
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

}
