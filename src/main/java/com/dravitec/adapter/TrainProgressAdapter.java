/*
 * Binds training progress entries to rows with a status, a label, a car icon and a completion
 * date. A finish flag of 1 shows the green icon and the first 10 characters of the created time.
 * Any other flag shows the grey icon and clears the time. Rows are recycled through a holder
 * stored under the layout id key.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TrainProgressEntity;

public class TrainProgressAdapter extends BaseListAdapter<TrainProgressEntity>
{

    public TrainProgressAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        TrainProgressEntity item = items.get(position);
        TrainProgressHolder holder;
        if(view == null)
        {
            holder = new TrainProgressHolder();
            view = getInflater().inflate(R.layout.ka_item_train_progress, null);
            holder.head = (ImageView) view.findViewById(R.id.progress_head);
            holder.status = (TextView) view.findViewById(R.id.progress_status);
            holder.time = (TextView) view.findViewById(R.id.progress_time);
            holder.label = (TextView) view.findViewById(R.id.progress_name);
            view.setTag(R.layout.ka_item_train_progress, holder);
        }
        else
        {
            holder = (TrainProgressHolder) view.getTag(R.layout.ka_item_train_progress);
        }
        if(item.getFinishFlag() == 1)
        {
            holder.status.setText(item.getStatus());
            holder.head.setImageResource(R.drawable.ka_icon_car_green);
            // The date is cut only when the string has at least 10 characters, so substring(0, 10)
            // stays in range. A null or shorter value leaves the time text as it was.
            if(item.getCreatedTime()!=null && item.getCreatedTime().length()>=10)
            holder.time.setText(item.getCreatedTime().substring(0, 10));
        }
        else
        {
            holder.status.setText(item.getStatus());
            holder.head.setImageResource(R.drawable.ka_icon_car_gray);
            // The time is cleared because a recycled row may still show a previous item's date.
            holder.time.setText("");
        }
        holder.label.setText(item.getLabel());
        return view;
    }

    class TrainProgressHolder
    {
        ImageView head;
        TextView status;
        TextView time;
        TextView label;
    }
}
