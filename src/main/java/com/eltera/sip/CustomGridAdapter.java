/*
 * Supplies grid cells that pair a label with an image, taking entry i of the name and image arrays
 * for position i.
 */
package com.eltera.sip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomGridAdapter extends BaseAdapter {
    private int[] imageId;
    private LayoutInflater mInflater;
    private String[] nameId;
    private Context myContext;

    public CustomGridAdapter(Context context, String[] arrayName,
                             int[] arrayImage) {
        this.nameId = arrayName;
        this.imageId = arrayImage;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // The count comes from the image array, so the name array needs at least as many entries;
        // otherwise getView hits an index error, which is caught.
        return this.imageId.length;
    }

    public Object getItem(int arg0) {
        // No item object is exposed; callers work with the position, which getItemId returns
        // unchanged.
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            // A new cell is inflated on every call and convertView is not reused; if anything
            // fails, the passed convertView is returned instead.
            view = this.mInflater.inflate(R.layout.dashboard_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            ((TextView) view.findViewById(R.id.textView)).setText(this.nameId[position]);
            imageView.setImageResource(this.imageId[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
