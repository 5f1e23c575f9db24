/*
 * List adapter that shows each training field's name in one TextView. When a row is recycled, it
 * reuses that TextView from the view's tag instead of looking it up again.
 */
package com.dravitec.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TrainFieldEntity;

import java.util.List;

public class FieldTextAdapter extends BaseListAdapter<TrainFieldEntity> {

    public FieldTextAdapter(Context context, List<TrainFieldEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if(convertView == null){
            convertView = getInflater().inflate(R.layout.item_fillet_field_text, null);
            name = (TextView)convertView.findViewById(R.id.name);
            // The tag holds the TextView itself rather than a holder object, so getTag casts
            // straight back to it.
            convertView.setTag(name);
        }else{
            name = (TextView)convertView.getTag();
        }
        // The name is reset on every call because a recycled row still shows the previous item's
        // text.
        name.setText(items.get(position).getName());
        return convertView;
    }
}
