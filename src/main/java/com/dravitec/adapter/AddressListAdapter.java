/*
 * Lists addresses, optionally with a bar under each row for marking one address as the default or
 * deleting it. The mode passed to the constructor decides whether that bar shows, and checkedIndex
 * records which row is drawn as the default. getView reads checkedIndex to draw the check boxes,
 * and a check box click moves it and notifies the AddressCallback. setItems recomputes it whenever
 * the list is replaced, so new lists should go through setItems.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.callback.AddressCallback;
import com.dravitec.entity.AddressEntity;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter<AddressEntity> {
    // mode 65809 shows the default/delete bar under each address
    private int mode = 65809;
    /**
     * Row drawn as the default; -1 means none, and setItems recomputes it from the new data.
     */
    private int checkedIndex = -1;
    AddressCallback selectListener;

    public AddressListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressEntity entity = items.get(position);
        final AddressViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.ka_item_address_layout, null);
            viewHolder = new AddressViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.item_address);
            viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.item_bottom_layout);
            viewHolder.defaultCheckBox = (CheckBox) convertView.findViewById(R.id.item_default);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        // Only mode 65809 shows the bar. The check box state and label are rewritten on every
        // bind, because a recycled row may still hold another row's state.
        if (mode == 65809) {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            if (checkedIndex == position) {
                viewHolder.defaultCheckBox.setChecked(true);
                viewHolder.defaultCheckBox.setText("默认地址");
            } else {
                viewHolder.defaultCheckBox.setChecked(false);
                viewHolder.defaultCheckBox.setText("设为默认");
            }

        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(entity.getName());
        viewHolder.addressView.setText(entity.getAddress() + entity.getAddressDetail());
        // Listeners are replaced on every bind so the captured entity and position match the row
        // now shown. A click that leaves the box checked moves checkedIndex here and redraws, so
        // the old default row unchecks. A click that unchecks the box leaves checkedIndex alone,
        // and the next redraw checks the box again.
        viewHolder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    checkedIndex = position;
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onAddressSaved(entity);
                    }
                }
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onAddressDeleted(entity);
                }
            }
        });
        return convertView;
    }


    public void setSelectListener(AddressCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * After replacing the list, the first entry flagged default, or holding the address checked
     * before, becomes the checked row.
     */
    @Override
    public void setItems(List<AddressEntity> items) {
        // Read the checked entry's id from the old list before super.setItems replaces it.
        // Example: the checked row has id 17 and the new list is [id 5, id 17, a default entry];
        // row 1 becomes checked, since the loop stops at the first entry that is either default or
        // has id 17.
        int checkedId = checkedIndex >= 0 && checkedIndex < getCount() ? this.items.get(checkedIndex).getId() : -1;
        super.setItems(items);
        // If neither is in the new list, checkedIndex stays -1 and no row shows as default.
        checkedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isDefault() || items.get(i).getId() == checkedId) {
                checkedIndex = i;
                break;
            }
        }
    }

    /**
     * Caches one row's views in the row's tag so rebinding skips findViewById.
     */
    class AddressViewHolder {
        TextView nameView;
        TextView addressView;
        CheckBox defaultCheckBox;
        TextView deleteView;
        LinearLayout bottomLayout;
    }
}
