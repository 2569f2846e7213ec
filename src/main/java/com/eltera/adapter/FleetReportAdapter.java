/*
 * Displays FleetreportData records in a RecyclerView, one row per list entry, with the week, total
 * call count, submission date and remark. Rows are display-only and nothing happens when one is
 * tapped. The adapter keeps a reference to the caller's list, so changes appear only after the
 * caller notifies it.
 */
package com.eltera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltera.data.FleetreportData;
import com.eltera.sip.R;

import java.util.List;

public class FleetReportAdapter extends RecyclerView.Adapter<FleetReportAdapter.MyViewHolder> {

    private Context context;

    private List<FleetreportData> dashboardList;

    public FleetReportAdapter(List<FleetreportData> dashboardList, Context context) {
        this.dashboardList = dashboardList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // attachToRoot is false so RecyclerView can add the row itself. If inflation throws,
            // the trace is printed and the holder gets a null view.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fleetcall_item, parent, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            // Each value is trimmed before display, so a week of " 12 " shows as "Week : 12". A
            // null value throws, is printed, and leaves the later fields of this holder with their
            // previous text.
            FleetreportData data = dashboardList.get(position);

            holder.weekTextView.setText("Week : " + data.getWeek().trim());

            holder.callscountTextView.setText(data.getTotalCalls().trim());

            holder.dateTextView.setText(data.getSubmissionDate().trim());

            holder.remarkTextView.setText(data.getRemark().trim());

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

        TextView weekTextView, callscountTextView, dateTextView, remarkTextView;

        MyViewHolder(View view) {
            super(view);
            try {
                // Each id must exist in layout_fleetcall_item; a missing one leaves that field
                // null and binding stops at it.
                weekTextView = view.findViewById(R.id.text_viewweek);

                callscountTextView = view.findViewById(R.id.tv_callscount);

                dateTextView = view.findViewById(R.id.text_viewdate);

                remarkTextView = view.findViewById(R.id.tv_remark);


            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
        }
    }


}
