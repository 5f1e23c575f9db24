/*
 * Lists training fields with checkboxes and tracks the chosen ones as a set of field ids, so ticks
 * follow the field rather than the row position. Clicks update the set and notify an optional
 * listener. selectAll adds or removes each listed id at once and redraws. getSelectedIds hands
 * callers the live set.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class TrainFieldSelectAdapter extends BaseListAdapter<TrainFieldEntity> {

    /**
     * The set holds ids, not entities, so items that share an id share a tick.
     */
    private Set<Integer> selectedIds = new HashSet<>(10);

    SelectedChangeListener listener;

    public interface SelectedChangeListener {
        void onSelectedChanged();
    }

    public TrainFieldSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TrainFieldSelectHolder holder;
        if (view == null) {
            holder = new TrainFieldSelectHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ka_item_train_field_selected, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_choice);
            holder.distance = (TextView) view.findViewById(R.id.item_distance);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.address = (TextView) view.findViewById(R.id.item_address);
            // The holder uses the view's unkeyed tag slot here.
            view.setTag(holder);
        } else {
            holder = (TrainFieldSelectHolder) view.getTag();
        }

        TrainFieldEntity tfe = items.get(position);
        holder.name.setText(tfe.getName());
        holder.address.setText(tfe.getDistrictName() + tfe.getAddress());
        holder.distance.setText(formatDistance(tfe.getDistance()));
        // The tick is restored from the set on every bind because recycled rows keep the previous
        // field's checkbox state.
        holder.checkBox.setChecked(selectedIds.contains(tfe.getId()));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state. No redraw follows because only this row changed.
                if (((CheckBox) view).isChecked()) {
                    selectedIds.add(items.get(position).getId());
                } else {
                    selectedIds.remove(items.get(position).getId());
                }

                LogUtil.error("FieldSelected", selectedIds.toString());

                if (listener != null)
                    listener.onSelectedChanged();
            }
        });

        return view;
    }

    /**
     * This returns the adapter's own set, so a caller's changes alter the selection directly.
     */
    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void setOnSelectedChangeListener(SelectedChangeListener listener) {
        this.listener = listener;
    }

    public void selectAll(boolean select) {
        for (TrainFieldEntity tfe : items) {
            if (select)
                selectedIds.add(tfe.getId());
            else {
                // Deselecting removes only the ids of current items, so ids of fields no longer
                // listed stay selected.
                if (selectedIds.contains(tfe.getId()))
                    selectedIds.remove(tfe.getId());
            }
        }

        notifyDataSetChanged();

        if (listener != null)
            listener.onSelectedChanged();
    }

    /**
     * Up to 1000 the raw value gets an m suffix, so 850.0 gives "850.0m". Above 1000 it rounds to
     * one decimal of a km, so 2345 gives round(23.45) = 23 and then "2.3km".
     */
    private String formatDistance(double distance) {
        if (distance <= 1000)
            return distance + "m";

        return Math.round((float) distance / 1000 * 10) / 10f + "km";
    }

    class TrainFieldSelectHolder {
        private CheckBox checkBox;
        private TextView distance;
        private TextView name;
        private TextView address;
    }
}
