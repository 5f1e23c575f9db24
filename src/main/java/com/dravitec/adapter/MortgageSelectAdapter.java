/*
 * Lists payment periods with checkboxes and keeps the selection as sets of item ids, so a row's
 * state follows its id rather than its position. Ids in the disabled set get no checkbox and
 * greyed text, and they are never added to the selection. A click ticks or unticks a range of
 * periods, redraws the list and tells an optional listener whether every enabled period is now
 * selected.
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
import com.dravitec.entity.FQResultEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MortgageSelectAdapter extends BaseListAdapter<FQResultEntity.MortgageListBean> {

    /**
     * These are periods that can't be chosen. setDisabledIds replaces this field with the caller's
     * own set, not a copy.
     */
    private Set<Integer> disabledIds = new HashSet<>();
    /**
     * These are the ticked ids. setDisabledIds and both adding loops keep disabled ids out of this
     * set, and the all-selected count check depends on that.
     */
    private Set<Integer> selectedIds = new HashSet<>();

    SelectChangeListener listener;

    public interface SelectChangeListener {
        /**
         * raiseChanged is true after a row click and false after selectAll. selectedAll is true
         * when the selected and disabled ids together match the item count.
         */
        void onSelectionChanged(boolean raiseChanged, boolean selectedAll);
    }

    public MortgageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MortgageHolder holder;
        if (view == null)
        {
            holder = new MortgageHolder();
            view = LayoutInflater.from (context).inflate (R.layout.layout_sign_up_pay, null);
            holder.checkBox = (CheckBox)view.findViewById (R.id.item_check);
            holder.nameView = (TextView)view.findViewById (R.id.item_name);
            view.setTag(R.layout.layout_sign_up_pay, holder);
        }
        else
            holder = (MortgageHolder)view.getTag(R.layout.layout_sign_up_pay);
        FQResultEntity.MortgageListBean mortgageList = items.get (position);
        if (disabledIds.contains(mortgageList.getId())) {
            holder.checkBox.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
        }
        else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_646464));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(mortgageList.getId());
            if (selectedIds.contains(mortgageList.getId()))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }
        // The label shows the 1-based period number with the amount, so position 2 reads as period
        // 3.
        holder.nameView.setText ("第"+(position + 1)+"期费用：￥" + mortgageList.getAmount());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state. For example, with five periods, ticking position 2 adds the enabled ids
                // at positions 0 to 2, and unticking it removes the ids at positions 2 to 4.
                CheckBox cb = (android.widget.CheckBox) view;
                // checking selects every earlier period, unchecking clears every later one
                if (cb.isChecked()) {
                    for (int i = 0; i <= position; i++) {
                        int id = items.get (i).getId();
                        if (!disabledIds.contains(id))
                            selectedIds.add(items.get (i).getId ());
                    }
                }
                else {
                    for (int i = position; i < items.size (); i++) {
                        int id = items.get (i).getId();
                        if (selectedIds.contains(id))
                            selectedIds.remove(items.get (i).getId ());
                    }
                }
                // With 5 items, 1 disabled and 4 selected, 4 + 1 == 5 gives true. This assumes
                // each disabled id belongs to a listed item.
                if (listener != null)
                    listener.onSelectionChanged(
                            true,
                            items.size() == selectedIds.size() + disabledIds.size () ? true : false);
                // A redraw is needed because the click also changes the checkboxes of other rows.
                notifyDataSetChanged ();
            }
        });
        return view;
    }

    public void setOnSelectChangeListener (SelectChangeListener l) {
        listener = l;
    }

    public void setDisabledIds (Set<Integer> ids) {
        disabledIds = ids;
        selectedIds.removeAll (ids);
        notifyDataSetChanged ();
    }

    /**
     * The selection is cleared first, so false deselects everything and true selects each enabled
     * item.
     */
    public void selectAll (boolean bAll) {
        selectedIds.clear ();
        if (bAll) {
            for (FQResultEntity.MortgageListBean mi : items) {
                if (!disabledIds.contains(mi.getId()))
                    selectedIds.add(mi.getId());
            }
        }
        notifyDataSetChanged ();
        if (listener != null)
            listener.onSelectionChanged(false, items.size () == selectedIds.size () + disabledIds.size ());
    }

    public boolean isNoneDisabled () {
        return disabledIds.size () <= 0;
    }

    /**
     * The loop walks items rather than the set, so the result keeps list order.
     */
    public List<FQResultEntity.MortgageListBean> getSelectedBeans () {
        List<FQResultEntity.MortgageListBean> mis = new ArrayList<> (selectedIds.size ());
        for (FQResultEntity.MortgageListBean mi : items) {
            if (selectedIds.contains(mi.getId()))
                mis.add(mi);
        }
        return mis;
    }

    class MortgageHolder {
        public CheckBox checkBox;
        public TextView nameView;
    }
}
