/*
 * Backs a ListView with a list of StateReport rows, inflating custom_statelist_report for each row
 * and writing the row's state and value fields into two text views. getCount follows the current
 * list size.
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

public class ListAdapter extends BaseAdapter {

    // Declare Variables

    Context context;
    /**
     * The list is held by reference, so changes the caller makes appear after the adapter is told
     * its data changed.
     */
    ArrayList<StateReport> masterStore;

    public ListAdapter(Context context,ArrayList<StateReport> masterStore){
        this.context = context;
        this.masterStore=masterStore;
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
        TextView statename, value;

        // Only a null convertView is inflated. A recycled row is reused, and both of its texts are
        // overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_statelist_report, parent, false);
        }
        statename = (TextView)convertView.findViewById(R.id.statename);
        value = (TextView) convertView.findViewById(R.id.value);
        // state and value are read straight from the fields rather than through getters.
        statename.setText(masterStore.get(position).state);

        value.setText(masterStore.get(position).value);

        return convertView;
    }
}
