/*
 * Binds each sign-up record to a list row that shows its avatar, real name and number of training
 * days. getView inflates the row layout only when no recycled view is passed in. It caches the
 * child views in a holder stored as a tag on the row, so a reused row skips the view lookups.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.util.ImageLoader;

public class ClassSignAdapter extends BaseListAdapter<ClassSignEntity> {

    public ClassSignAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ClassSignEntity entity = items.get(position);
        ClassSignViewHolder classSignViewHolder = null;
        if (contentView == null) {
            contentView = getInflater().inflate(R.layout.ka_item_class_sign, null);
            classSignViewHolder = new ClassSignViewHolder(contentView);
            // The tag is keyed by the layout id, so the else branch must read it back with that
            // same key to get the holder.
            contentView.setTag(R.layout.ka_item_class_sign, classSignViewHolder);
        } else {
            classSignViewHolder = (ClassSignViewHolder) contentView
                    .getTag(R.layout.ka_item_class_sign);
        }
        ImageLoader.load(classSignViewHolder.avatar, entity.getImageUrl());
        classSignViewHolder.name.setText(entity.getRealName());
        // A negative day count is shown as 0: -3 becomes 学车0天, while 12 becomes 学车12天.
        classSignViewHolder.trainDays.setText("学车"
                + (entity.getLearnDay() >= 0 ? entity.getLearnDay() : 0) + "天");
        return contentView;
    }

    /**
     * Looks up the row's child views once, when the row is first inflated.
     */
    public class ClassSignViewHolder {
        ImageView avatar;
        TextView trainDays;
        TextView name;
        TextView tip;

        public ClassSignViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.item_user_head);
            trainDays = (TextView) view.findViewById(R.id.item_user_train_days);
            name = (TextView) view.findViewById(R.id.item_user_name);
            tip = (TextView) view.findViewById(R.id.item_user_tip);
        }
    }
}
