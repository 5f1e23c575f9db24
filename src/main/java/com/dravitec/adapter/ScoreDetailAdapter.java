/*
 * Binds point log entries to rows showing the operation name, a gain or spend label and a signed
 * amount coloured by direction. Both colours are resolved once at construction. Rows are recycled
 * through a holder kept under the layout id key.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.PointLogInfo;

/**
 * Function:我的积分 明细adapter
 */
public class ScoreDetailAdapter extends BaseListAdapter<PointLogInfo>
{

    /**
     * These hold resolved colour values, not resource ids, so they go straight to setTextColor.
     */
    int gainColor;
    int spendColor;


    public ScoreDetailAdapter(Context context)
    {
        super(context);
        // The colours are looked up once here instead of on every getView call.
        initColors();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ScoreDetailHolder holder;
        PointLogInfo logInfo = items.get(position);
        if (view == null) {
            holder = new ScoreDetailHolder();
            view = getInflater().inflate(R.layout.ka_item_score_detail_list, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.num = (TextView) view.findViewById(R.id.get_num);
            holder.tip = (TextView) view.findViewById(R.id.get_num_tip);
            view.setTag(R.layout.ka_item_score_detail_list, holder);
        } else {
            holder = (ScoreDetailHolder) view.getTag(R.layout.ka_item_score_detail_list);
        }
        holder.name.setText(logInfo.getOperName());
        // Zero counts as a gain and shows as +0 in the gain colour. A value of -5 shows as -5,
        // taking its sign from the number itself.
        if(logInfo.getPoint() >= 0)
        {
            holder.tip.setText("获得");
            holder.num.setText("+" +logInfo.getPoint());
            holder.num.setTextColor(gainColor);
        }
        else
        {
            holder.tip.setText("消费");
            holder.num.setText(""+logInfo.getPoint());
            holder.num.setTextColor(spendColor);
        }
        return view;
    }

    void initColors()
    {
        gainColor = context.getResources().getColor(R.color.color_F74C31);
        spendColor = context.getResources().getColor(R.color.color_3EC381);
    }

    class ScoreDetailHolder
    {
        private ImageView icon;
        private TextView name;
        private TextView num;
        private TextView tip;
    }
}
