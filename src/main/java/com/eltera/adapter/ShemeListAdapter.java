/*
 * Shows Schemedata records in a RecyclerView as a file name and a validity range, one row per list
 * entry. Tapping a row builds a viewer URL from the file name at the holder's current position and
 * sends an ACTION_VIEW intent, so another app displays the file. The adapter keeps a reference to
 * the caller's list, so changes appear only after the caller notifies it.
 */
package com.eltera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltera.data.Schemedata;
import com.eltera.sip.R;
import com.eltera.utility.ServerAddress;

import java.util.List;

public class ShemeListAdapter extends RecyclerView.Adapter<ShemeListAdapter.MyViewHolder> {

    private Context context;

    private List<Schemedata> dashboardList;

    public ShemeListAdapter(List<Schemedata> dashboardList, Context context) {
        this.dashboardList = dashboardList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // attachToRoot is false so RecyclerView can add the row itself. If inflation fails,
            // the trace is printed and a null view is passed on.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_shemelist_item, parent, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            Schemedata data = dashboardList.get(position);

            holder.tv_shemename.setText(data.getFilename().trim());

            // Only the start value is trimmed, so a start of "A " and an end of "B" give "A - B".
            // A null end prints as "null", while a null start throws and is printed.
            holder.tv_validity.setText(data.getValidfrom().trim()+" - "+data.getValidto());

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        try {
            // A null list throws here and is reported as zero items.
            return dashboardList.size();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_shemename, tv_validity;

        MyViewHolder(View view) {
            super(view);
            try {
                // Both ids must exist in layout_shemelist_item; a missing one leaves that field
                // null.
                tv_shemename = view.findViewById(R.id.tv_shemename);

                tv_validity = view.findViewById(R.id.tv_validity);

                // Row clicks go to this holder's onClick, which opens the file viewer.
                view.setOnClickListener(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // The file name is trimmed before encoding, so " a b.pdf" becomes "a%20b.pdf" in the
            // viewer's url parameter. A position of -1 during a layout change makes the lookup
            // throw, and the exception is only printed.
            try {

                // The app never downloads the file. The file's server path is passed as the url
                // parameter of a web document viewer, with the file name encoded for that parameter.
                String url = ServerAddress.of("http://docs.google.com/viewer?url=" + ServerAddress.of("http://203.0.113.10/mobile_servo_test_s/UploadedSchemeFiles/") + Uri.encode(dashboardList.get(getAdapterPosition()).getFilename().trim()));
                // ACTION_VIEW with the text/html type lets the system choose an app that shows web
                // pages. If no such app exists, startActivity throws ActivityNotFoundException,
                // which the catch prints.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), "text/html");
                context.startActivity(i);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
