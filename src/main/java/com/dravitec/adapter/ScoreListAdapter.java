/*
 * Binds point log entries to rows showing the operation name, the signed point change and the
 * creation date. Recycled rows are reused through a holder stored under the layout id key.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.PointLogInfo;

/**
 * Function:我的积分adapter
 */
public class ScoreListAdapter extends BaseListAdapter<PointLogInfo>
{

    public ScoreListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ScoreListHolder holder;
        PointLogInfo logInfo = items.get(position);
        if (view == null) {
            holder = new ScoreListHolder();
            view = getInflater().inflate(R.layout.ka_item_score_list, null);
            holder.score = (TextView) view.findViewById(R.id.item_score);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.date = (TextView) view.findViewById(R.id.item_date);
            view.setTag(R.layout.ka_item_score_list, holder);
        } else {
            holder = (ScoreListHolder) view.getTag(R.layout.ka_item_score_list);
        }
        holder.name.setText(logInfo.getOperName());
        // Non-negative points get an explicit plus sign, so 0 shows as +0 and 12 as +12. A
        // negative value already carries its minus sign, so -3 shows as -3.
        if(logInfo.getPoint() >= 0)
        {
            holder.score.setText("+" +logInfo.getPoint());
        }
        else
        {
            holder.score.setText(""+logInfo.getPoint());
        }
        // The date string is shown exactly as given, with no parsing.
        holder.date.setText(logInfo.getCreateDate());
        return view;
    }

    class ScoreListHolder
    {
        private TextView score;
        private TextView name;
        private TextView date;
    }
}
