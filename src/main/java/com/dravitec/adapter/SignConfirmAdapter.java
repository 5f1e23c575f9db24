/*
 * Shows strings as checkbox rows, and when rows are bound only the row at selectedIndex is
 * checked. The checked state is set on every bind because recycled rows keep their old state.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;

public class SignConfirmAdapter extends BaseListAdapter<String>
{

    /**
     * -1 matches no position, so no row is checked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public SignConfirmAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        CheckBox check;
        if(view == null)
        {
            view = getInflater().inflate(R.layout.ka_item_sign_confirm,null);
            check = (CheckBox) view.findViewById(R.id.item_check);
            // The CheckBox itself serves as the tag, with no holder, since it is the only view the
            // row updates.
            view.setTag(R.layout.ka_item_sign_confirm, check);
        }
        else
        {
            check = (CheckBox) view.getTag(R.layout.ka_item_sign_confirm);
        }
        String welcome = items.get(position);
        check.setText(welcome);
        if(position == selectedIndex)
        {
            check.setChecked(true);
        }
        else
        {
            check.setChecked(false);
        }
        return view;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
