/*
 * Lists MeetingDto records in a RecyclerView with agenda, date, summary, participants and status.
 * The status is colored red when it reads "pending" and green otherwise. Tapping a pending row
 * opens MeetingStatusActivity with the tapped record in the "data" extra; other rows do nothing.
 * The Context given to the constructor supplies the colors and starts that activity.
 */
package com.eltera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltera.data.MeetingDto;
import com.eltera.sip.MeetingStatusActivity;
import com.eltera.sip.R;

import java.util.List;

public class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.MyViewHolder> {

    private Context context;

    private List<MeetingDto> dashboardList;

    public MeetingAdapter(List<MeetingDto> dashboardList, Context context) {
        this.dashboardList = dashboardList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // attachToRoot is false so RecyclerView can add the row itself. If inflation fails,
            // the trace is printed and the holder gets a null view.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_meeting_item, parent, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            MeetingDto data = dashboardList.get(position);

            holder.agendaTextView.setText(data.getMeetingAgenda().trim());

            holder.dateTextView.setText(data.getMeetingDate().trim());

            holder.summaryTextView.setText(data.getMeetingSummary().trim());

            holder.parTextView.setText(data.getParticipants().trim());

            holder.statusTextView.setText(data.getStatus().trim());


            // Trimming and lowercasing make " Pending " count as pending, while every other
            // status, including an empty one, is green. Both branches set a color because a
            // recycled holder would otherwise keep the previous row's color.
            if (data.getStatus().trim().toLowerCase().equals("pending")) {
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.android_red));
            } else {
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.android_green));

            }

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

        TextView agendaTextView, dateTextView, parTextView, summaryTextView, statusTextView;

        MyViewHolder(View view) {
            super(view);
            try {
                agendaTextView = view.findViewById(R.id.text_viewAgenda);

                dateTextView = view.findViewById(R.id.tv_date);

                parTextView = view.findViewById(R.id.text_viewPar);

                summaryTextView = view.findViewById(R.id.tv_summary);

                statusTextView = view.findViewById(R.id.tv_status);

                // Row clicks go to this holder's onClick, which opens the status screen.
                view.setOnClickListener(this);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // getAdapterPosition returns -1 while the layout is changing; get(-1) then throws
                // and the exception is only printed.
                MeetingDto data = dashboardList.get(getAdapterPosition());
                // Lowercasing makes the match ignore case, so a status of "PENDING" opens the
                // screen too.
                if (data.getStatus().toLowerCase().equals("pending")) {
                    // putExtra with an object compiles only if MeetingDto is Serializable or
                    // Parcelable. The record travels under the key "data".
                    context.startActivity(new Intent(context, MeetingStatusActivity.class).putExtra("data", data));

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
