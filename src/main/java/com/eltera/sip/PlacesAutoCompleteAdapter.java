package com.eltera.sip;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlacesAutoCompleteAdapter extends ArrayAdapter {
	private ArrayList<String> resultList;
	Context context;
	public PlacesAutoCompleteAdapter(Context context,
			String nativePlacesWithAllList) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		this.context=context;

		resultList = new ArrayList<String>();
	}
	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		// Runs on a worker thread. For any non-null constraint, the whole parseDepartment result,
		// without matching the typed text, replaces resultList on the UI thread in publishResults.
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				RestAPI api=new RestAPI(context);
				ArrayList<String> deptList = new ArrayList<String>();
				JSONObject json = null;
				JSONParser jsonparser=new JSONParser();
				deptList=jsonparser.parseDepartment(json);
				// A null constraint leaves resultList unchanged and reports a count of 0.
				if (constraint != null) {
					// Retrieve the autocomplete results.
					ArrayList<String> found = new ArrayList<String>();
					for(int i=0 ;i<deptList.size();i++){
						found.add(deptList.get(i).toString());
					}

					// Assign the data to the FilterResults
					filterResults.values = found;
					filterResults.count = found.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,

			FilterResults results) {
				// An empty result invalidates the data, which closes the dropdown.
				if (results != null && results.count > 0) {
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
