/*
 * Shows each ClassSignEntity as a bare image tile: getView builds a 45 dp square ImageView the
 * first time, reuses the recycled view after that, and hands the entity's image URL to ImageLoader
 * for display.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.util.DensityUtil;
import com.dravitec.util.ImageLoader;

import java.util.List;

public class ClassSignAdapter2 extends BaseListAdapter<ClassSignEntity> {

    public ClassSignAdapter2(Context context, List<ClassSignEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            // No layout is inflated and no holder is kept, because the row view is itself the
            // ImageView; that is why the else branch can cast convertView directly.
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dp2px(context, 45.0F), DensityUtil.dp2px(context, 45.0F)));
            convertView = imageView;
        } else {
            imageView = (ImageView) convertView;
        }

        ImageLoader.displayImage(imageView, items.get(position).getImageUrl());

        return convertView;
    }
}
