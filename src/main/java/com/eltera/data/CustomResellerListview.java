/*
 * Feeds a ListView from a list of ResellerReport rows, inflating custom_resellerreport for each
 * row and filling four text views from the row's getters. A fifth view shows a column label chosen
 * by the mode passed at construction, and getCount follows the current list size.
 */
package com.eltera.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltera.sip.R;

import java.util.ArrayList;

// list adapter showing ResellerReport rows

public class CustomResellerListview extends BaseAdapter {

    // Declare Variables

    Context context;
    /**
     * The caller's list is kept by reference, not copied, so edits to it appear once the adapter
     * is told its data changed.
     */
    ArrayList<ResellerReport> masterStore;
    int mode;
    public CustomResellerListview(Context context, ArrayList<ResellerReport> masterStore, int mode) {
        this.context = context;
        this.masterStore = masterStore;
        this.mode = mode;
    }
    @Override
    public int getCount() {
        return  masterStore.size();
    }
    @Override
    public Object getItem(int position) {

        return position;
    }
    @Override
    public long getItemId(int position) {

        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declare Variables
        TextView reseller, city, state,amout;
        TextView amt;

        // Only a null convertView is inflated and a recycled one is reused, but the views are
        // still looked up by id on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_resellerreport, parent, false);
        }
        reseller = (TextView)convertView.findViewById(R.id.reseller);
        city = (TextView) convertView.findViewById(R.id.city);
        state=(TextView)convertView.findViewById(R.id.state);
        amt=(TextView)convertView.findViewById(R.id.amt);
        amout=(TextView)convertView.findViewById(R.id.amout);
        // Concatenating with an empty string turns each value into text, so a null getter result
        // shows as the word null.
        reseller.setText(""+masterStore.get(position).getStocikestName());
        city.setText(""+masterStore.get(position).getStocikestCity());
        state.setText(""+masterStore.get(position).getStocikestState());
        amt.setText(""+masterStore.get(position).getStocikestAmount());
        // Mode 1 shows Amount, mode 2 Qrcode and mode 3 Mobile Number. Any other mode leaves
        // whatever text the layout or the recycled row already had.
        if (mode==1){
            amout.setText("Amount");
        }else if (mode==2){
            amout.setText("Qrcode");
        }else if (mode==3){
            amout.setText("Mobile Number");
        }

        return convertView;
    }
}
