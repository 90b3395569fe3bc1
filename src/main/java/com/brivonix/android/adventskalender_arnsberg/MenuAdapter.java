/*
 * List adapter for MenuFragment's menu. Each string becomes one inflated row. Entries the fragment
 * marks as upcoming are reported as disabled, so the ListView neither highlights them nor delivers
 * clicks for them.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.adorsys.android.adventskalender_arnsberg.R;

class MenuAdapter extends BaseAdapter {
final MenuFragment fragment;
    public MenuAdapter(MenuFragment menufragment, String[] menuItems) {
        super();
        fragment = menufragment;
        items = menuItems;
    }

    /**
     * Returning false makes the ListView ask isEnabled for each position instead of treating every
     * row as clickable.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused. The text view's tag is
     * "btn_" plus the entry text, for example "btn_Spenden".
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        android.view.LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View row = inflater.inflate(R.layout.list_item, parent, false);
        TextView btn = (TextView)row.findViewById(R.id.default_button);
        btn.setText(items[position]);
        btn.setTag("btn_" + items[position]);
        return row;
    }
    @Override
    public boolean isEnabled(int i) {

        // entries announcing an upcoming contest or greeting are not clickable
        boolean enabled = true;
        // Indices are adapter positions set by MenuLoadTask. For example, with contestUpcoming
        // true and contestIndex 3, only row 3 is disabled; when the flag is false the index is
        // ignored.
        if (fragment.contestUpcoming && i == fragment.contestIndex) {
            enabled = false;
        }
        if (fragment.greetingUpcoming && i == fragment.greetingIndex) {
            enabled = false;
        }

        return enabled;
    }
    private String items[];


}
