/*
 * Adapter that supplies variant suggestions from the local database to an autocomplete box. Its
 * Filter runs each typed constraint through Dbase.getVariantSearch and, on the UI thread, swaps
 * the result in as variantList. getCount, getItem and getView all read that list, so the shown
 * rows change only when publishResults replaces it.
 */
package com.eltera.sip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.eltera.db.Dbase;

import java.util.ArrayList;
import java.util.List;

public class VariantSearch extends BaseAdapter implements Filterable {

    Context contxt;
    /**
     * Starts empty, so no rows appear until the first non-empty result arrives.
     */
    List<String> variantList = new ArrayList<String>();

    public VariantSearch(Context c) {
        this.contxt = c;
    }

    @Override
    public int getCount() {
        return variantList.size();
    }

    @Override
    public Object getItem(int position) {
        return variantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across filter results.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is offered; the autocomplete layout is inflated only
        // otherwise.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete, parent, false);
        }
        TextView tn1 = (TextView) convertView.findViewById(R.id.text1);
        // get variant name from particular position
        tn1.setTextColor(Color.BLACK);
        tn1.setText(variantList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null constraint leaves count at 0, which publishResults treats as no match.
                if (constraint != null) {
                    // Query the local database for matching variants
                    StringBuilder value = new StringBuilder(constraint.length());
                    value.append(constraint);
                    String places = value.toString();
                    // performFiltering runs on the Filter's worker thread, so this query stays off
                    // the UI thread, and the list the adapter shows is replaced only in
                    // publishResults.
                    Dbase db = new Dbase(contxt);
                    List<String> found = db.getVariantSearch(places);
                    // Now assign the values and count to the FilterResults
                    // object
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint,
                                          FilterResults results) {
                // When nothing matches, the previous list is kept and observers are told the data
                // set is invalid instead of being sent a new list.
                if (results != null && results.count > 0) {
                    variantList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
}
