/*
 * Adapts ListItem settings rows to two card layouts, one with a switch for checkable items and one
 * without. getView inflates or recycles a row through a ViewHolder, picks the info icon by theme
 * on inflation, then fills the title and summary: offset rows show their current value and add-on
 * rows show the display PIN passed through their modifier. Switch state follows the master switch,
 * the row's category preference and a manufacturer restriction on PIN keys. The info button passes
 * the row position to SettingsListFragment.showExplanation.
 */
package com.velneria.droidlock.chirag.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.MathOffsetPrefs;
import com.velneria.droidlock.chirag.prefs.DeviceToggles;
import com.velneria.droidlock.chirag.prefs.LockModeSettings;
import com.velneria.droidlock.chirag.prefs.ManufacturerUtils;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.SettingsStore;

import java.util.List;

/**
 * Adapter for Displaying the list view
 */
public class ItemCardAdapter extends BaseAdapter {
    Context context;
    List<ListItem> items;
    /**
     * Row count reported to the ListView; it is fixed at construction and is separate from items,
     * which getItem and getView index by position.
     */
    int count;

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, which ListView needs to recycle
     * views by type.
     */
    int viewTypeSwitch = 0, viewTypeNonSwitch = 1;

    public ItemCardAdapter(Context context, int count, List<ListItem> items) {
        this.count = count;
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The checkable flag alone picks the layout, and it also decides later whether the switch
        // is shown.
        return items.get(position).checkable ? viewTypeSwitch : viewTypeNonSwitch;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int layoutType;
        // Read once per call; when true, switches for keys in pinKeys stay disabled below.
        Boolean manufacturerSettings = ManufacturerUtils.getDeviceRestrictionStatus4Digit();
        if (getItemViewType(position) == viewTypeSwitch) layoutType = R.layout.exp_item_card_switch;
        else layoutType = R.layout.exp_item_card_non_switch;

        ViewHolder holder;
        // ListView only passes a recycled view of the same type, so the cached holder matches this
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutType, parent, false);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
            holder.checkBox = (SwitchCompat) convertView.findViewById(R.id.checkbox);
            holder.infoButton = (ImageButton) convertView.findViewById(R.id.infoButton);

            // The icon is chosen only when the row is inflated, so a recycled view keeps its icon;
            // if no theme check matches, the layout's own drawable stays.
            if (LockModeSettings.isLightTheme())
                holder.infoButton.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance(), R.drawable.ic_info_outline_black_24dp));
            else if (LockModeSettings.isMinimalLightTheme())
                holder.infoButton.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance(), R.drawable.ic_info_outline_black_24dp));
            else if (LockModeSettings.isMinimalDarkTheme())
                holder.infoButton.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance(), R.drawable.ic_info_white_24dp));
            else if (LockModeSettings.isDarkTheme())
                holder.infoButton.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance(), R.drawable.ic_info_white_24dp));

            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // View Set
        holder.titleView.setText(items.get(position).title);

        // Offset rows show the current value in the title; the first kind reads it from
        // SettingsStore.
        if (items.get(position).key.equalsIgnoreCase(PinSwitchConfig.offsetValueModify))
            holder.titleView.setText(items.get(position).title + context.getString(R.string.current_offset_detail) + SettingsStore.getOffsetValue(context) + context.getString(R.string.current_offset_end));

        // Math offset rows read their value from MathOffsetPrefs.
        if (items.get(position).key.equalsIgnoreCase(PinSwitchConfig.mathOffsetValueModify))
            holder.titleView.setText(items.get(position).title + context.getString(R.string.current_offset_detail) + MathOffsetPrefs.getOffsetValue(context) + context.getString(R.string.current_offset_end));

        holder.summaryView.setText(items.get(position).explanation);

        // Covers the add-on row itself and every row whose category is the add-on key.
        if (items.get(position).key.equalsIgnoreCase(PinSwitchConfig.addOn) ||
                items.get(position).category.equalsIgnoreCase(PinSwitchConfig.addOn)) {
            String key = items.get(position).key;
            String value = PinUtils.getDisplayPin(context, true, false, true);

            // Each modifier row previews the base PIN through its own DeviceToggles transform;
            // keys that match none show the base PIN unchanged.
            if (key.equalsIgnoreCase(PinSwitchConfig.reversePin)) value = DeviceToggles.reverse(value);
            else if (key.equalsIgnoreCase(PinSwitchConfig.doublePin)) value = DeviceToggles.duplicate(value);
            else if (key.equalsIgnoreCase(PinSwitchConfig.mirrorPin)) value = DeviceToggles.appendReversed(value);
            else if (key.equalsIgnoreCase(PinSwitchConfig.sumPin))
                value = DeviceToggles.sumDigits(value, false);

            holder.summaryView.setText("Pin: " + value);

            // The add-on row shows the base PIN under its own label.
            if (key.equalsIgnoreCase(PinSwitchConfig.addOn))
                holder.summaryView.setText("Pin without Add-Ons: " + value);
        }

        // Replaces the explanation set above with the stored value, e.g. "Current Value: 10" when
        // the stored offset is 10.
        if (items.get(position).key.equalsIgnoreCase(PinSwitchConfig.offsetValueModify)) {
            String type = "Current Value: " + SettingsStore.getOffsetValue(context);

            // The long-click hint depends on the offset value modify setting for this row.
            if (SettingsStore.isOffsetValueModify(context)) {
                type += "\nLong click to change.";
            }

            holder.summaryView.setText(type);
        }

        if (items.get(position).key.equalsIgnoreCase(PinSwitchConfig.mathOffsetValueModify)) {
            String type = "Current Value: " + MathOffsetPrefs.getOffsetValue(context);

            if (MathOffsetPrefs.isOffsetValueModify(context)) {
                type += "\nLong click to change.";
            }

            holder.summaryView.setText(type);
        }

        // The listener is set on every bind so a recycled row opens the explanation for its
        // current position.
        if (holder.infoButton != null) {
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SettingsListFragment().showExplanation(position, items, context);
                }
            });
        }

        if (items.get(position).checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);

            // With the master switch off, every switch shows off and is disabled, whatever its
            // stored value.
            if (!MasterSwitch.getMasterSwitchStatus(context)) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else if (PinUtils.getBooleanPreference(context, items.get(position).category) && (!manufacturerSettings || !PinSwitchConfig.pinKeys.contains(items.get(position).key))) {
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(PinUtils.getBooleanPreference(context, items.get(position).key));
            } else {
                // A disabled switch still shows its stored value.
                holder.checkBox.setChecked(PinUtils.getBooleanPreference(context, items.get(position).key));
                holder.checkBox.setEnabled(false);
            }
        } else if (!items.get(position).checkable) {
            // INVISIBLE rather than GONE keeps the switch's space in the row.
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
