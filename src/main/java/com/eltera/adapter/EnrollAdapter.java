/*
 * Feeds a RecyclerView with EnrollData records, one row per list entry, showing name, contact
 * number, PAN, submission date and address. Tapping a row reads the record at the holder's current
 * adapter position and opens a dialog in which Picasso loads an image named after that record's
 * id. The adapter keeps a reference to the caller's list rather than a copy, so changes to that
 * list appear only after the caller notifies the adapter.
 */
package com.eltera.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltera.data.EnrollData;
import com.eltera.sip.R;
import com.eltera.utility.ServerAddress;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EnrollAdapter extends RecyclerView.Adapter<EnrollAdapter.MyViewHolder> {

    /**
     * Used by showImage to build the dialog, so it must be a Context that can show windows, such
     * as an Activity.
     */
    private Context context;

    private List<EnrollData> dashboardList;



    public EnrollAdapter(List<EnrollData> dashboardList, Context context) {
        this.dashboardList = dashboardList;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // attachToRoot is false so RecyclerView can add the row itself, while the parent still
            // supplies the row's layout params. If inflation throws, the stack trace is printed
            // and the holder is built with a null view.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_enroll_item, parent, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            // Each value is trimmed, so a null getter result throws. The catch prints it, fields
            // set before the failing one keep their new text, and the rest keep what the recycled
            // holder showed before.
            EnrollData data = dashboardList.get(position);

            holder.nameTextView.setText(data.getCustomerName().trim());

            holder.numberTextView.setText(data.getContactNumber().trim());

            holder.panTextView.setText(data.getPanNumber().trim());

            holder.dateTextView.setText(data.getSubmissiondate().trim());

            holder.addressTextView.setText(data.getAddress().trim());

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

        TextView nameTextView, numberTextView, panTextView, dateTextView, addressTextView;

        MyViewHolder(View view) {
            super(view);
            try {
                // Each id must exist in layout_enroll_item; a missing id leaves that field null
                // and binding stops at it.
                nameTextView = view.findViewById(R.id.text_viewName);

                numberTextView = view.findViewById(R.id.text_viewNumber);

                panTextView = view.findViewById(R.id.text_viewPan);

                dateTextView = view.findViewById(R.id.tv_date);

                addressTextView = view.findViewById(R.id.text_viewAddress);

                // The holder itself handles clicks on the whole row.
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
                EnrollData data = dashboardList.get(getAdapterPosition());
                showImage(data.getId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void showImage(String imageName) {

        // requestWindowFeature must run before setContentView, otherwise Android throws, so the
        // no-title request comes first.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image);
        Button buttonOK = dialog.findViewById(R.id.buttonOK);
        ImageView image = dialog.findViewById(R.id.image);
        // Picasso loads the image asynchronously and fills the ImageView when it arrives. The file
        // name is the record id plus ".png", so id 42 requests 42.png.
        Picasso.get().load(ServerAddress.of("http://203.0.113.10/mobile_servo_test_s/MechanicEnrollment/" + imageName + ".png")).into(image);
        dialog.show();
        // Attaching the listener after show still works, because the dialog's views already exist
        // once setContentView has run.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
