/*
 * Backs an autocomplete list whose suggestions come from a database lookup on the typed text. The
 * Filter queries Dbase with each constraint, and publishResults swaps in the found list and
 * notifies the view. getView then shows each entry as a black label of up to two lines.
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

public class CustomSearch extends BaseAdapter implements Filterable {
    Context contxt;
    /**
     * Starts empty and is replaced as a whole by each non-empty filter result.
     */
    List<String> relablesList = new ArrayList();

    public CustomSearch(Context c) {
        this.contxt = c;
    }

    public int getCount() {
        return this.relablesList.size();
    }

    public Object getItem(int position) {
        return this.relablesList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given.
            convertView = ((LayoutInflater) this.contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.text1);
        label.setMaxLines(2);
        label.setTextColor(Color.BLACK);
        label.setText(this.relablesList.get(position));
        return convertView;
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats like no
                // matches. android.widget.Filter runs this method on a worker thread, and a new
                // Dbase is created for each pass.
                if (constraint != null) {
                    String tempString = new StringBuilder(constraint.length()).append(constraint).toString();
                    Dbase db = new Dbase(CustomSearch.this.contxt);
                    List<String> found = db.getAllIndentName3(tempString);
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            protected void publishResults(CharSequence contraint, FilterResults results) {
                // With no matches, the previous suggestions stay in the list and the view is told
                // its data is invalid.
                if (results == null || results.count <= 0) {
                    CustomSearch.this.notifyDataSetInvalidated();
                    return;
                }
                // The cast expects getAllIndentName3 to return an ArrayList.
                CustomSearch.this.relablesList = (ArrayList) results.values;
                CustomSearch.this.notifyDataSetChanged();
            }
        };
    }
}
