/*
 * Adapts a list of strings to the platform's one-line dropdown rows and sets each row's text
 * colour from a parallel list of flags.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Query types for the dropdown; the entries marked disabled show greyed.
 */
public class CustomDropdownAdapter extends ArrayAdapter<String> {

    /**
     * Parallel to the items, so flag i belongs to item i. It needs at least as many entries as
     * there are items, or get in getView throws.
     */
    ArrayList<Boolean> disabled;

    public CustomDropdownAdapter(Context context, ArrayList<String> items, ArrayList<Boolean> disabledList) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        disabled = disabledList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Both branches set a colour because a recycled convertView keeps the colour of the row it
        // last showed.
        view.setTextColor(disabled.get(position) ? 0xFF9E9E9E : 0xFF212121);
        return view;
    }
}
