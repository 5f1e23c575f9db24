/*
 * Shows any list of objects as rounded text rows, using each item's toString as the label; the
 * single TextView is kept directly as the row's tag instead of in a holder.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;

import java.util.List;

/**
 * 圆角文本adapter
 */

public class FilletTextAdapter extends BaseListAdapter {
    public FilletTextAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_fillet_text, null);
            nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        Object object = items.get(position);
        // The label is set only when toString is non-empty; otherwise the row keeps whatever text
        // it already had.
        if (!TextUtils.isEmpty(object.toString())) {
            nameView.setText(object.toString());

        }
        return convertView;
    }
}
