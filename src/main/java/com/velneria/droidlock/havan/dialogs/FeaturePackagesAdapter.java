/*
 * Supplies rows for the feature package dialogs, pairing each title from a string array resource
 * with the price string at the same position.
 */
package com.velneria.droidlock.havan.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ArrayRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneria.droidlock.R;

public class FeaturePackagesAdapter extends BaseAdapter {
    private final Context context;
    private final CharSequence[] titles;
    private final CharSequence[] prices;

    /**
     * Titles come from the array resource; values are the prices and need at least as many entries
     * as the array, since getView indexes both by the same position.
     */
    public FeaturePackagesAdapter(Context context, @ArrayRes int adaptersString, CharSequence[] values) {
        this(context, context.getResources().getTextArray(adaptersString), values);
    }

    private FeaturePackagesAdapter(Context context, CharSequence[] titles, CharSequence[] prices) {
        this.context = context;
        this.titles = titles;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        // The row count comes from the titles alone; prices beyond that count are never shown.
        return titles.length;
    }

    public CharSequence getTitle(int position) {
        return titles[position];
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the titles array is final and never changed here, so ids
        // stay stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both its texts are overwritten below, so nothing from its
        // earlier position remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_feature_packages, null);
        }

        ((TextView) convertView.findViewById(R.id.itemTitle)).setText(titles[position]);
        ((TextView) convertView.findViewById(R.id.itemPrice)).setText(prices[position]);

        return convertView;
    }
}
