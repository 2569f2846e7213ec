/*
 * Adapts dealer names from the local Dbase to an auto-complete dropdown, holding the current
 * matches in relablesList. Android's Filter calls performFiltering on a worker thread, which looks
 * up the names matching the typed text. It then calls publishResults on the UI thread, which swaps
 * in the new list and refreshes the dropdown. getView draws each entry from that list in black
 * text.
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

public class DealerSearch extends BaseAdapter implements Filterable {
    /**
     * Replaced in full by publishResults on each successful filter; getCount, getItem and getView
     * all read from it.
     */
    List<String> relablesList = new ArrayList<>();
    Context contxt;

    public DealerSearch(Context cont) {
        contxt = cont;
    }

    @Override
    public int getCount() {
        return relablesList.size();
    }

    @Override
    public Object getItem(int position) {
        return relablesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since entries are plain strings with no id of their
        // own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when no recycled view is offered, then refilled with the text for
        // this position.
        if (convertView == null) {
            LayoutInflater layout = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layout.inflate(R.layout.autocomplete, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.text1);
        label.setTextColor(Color.BLACK);
        label.setText(relablesList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter custom_filter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                Filter.FilterResults results = new Filter.FilterResults();
                // A null constraint, such as a cleared field, skips the query and returns a count
                // of 0.
                if (constraint != null) {
                    StringBuilder cont = new StringBuilder(constraint.length()).append(constraint);
                    // A new Dbase is opened on the filter's worker thread for each query, keeping
                    // the lookup off the UI thread.
                    Dbase db = new Dbase(contxt);
                    List<String> found = db.getAllDealerName(cont.toString());
                    results.values = found;
                    results.count = found.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // With no matches the previous list is kept and the adapter is marked invalid, so
                // the dropdown stops showing it.
                if (results != null && results.count > 0) {
                    relablesList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
        };
        return custom_filter;
    }
}
