/*
 * Binds test item progress to rows showing the item name, hours and a video marker, plus a mastery
 * status and date once a mark exists. A mark above zero switches the row to the green car icon
 * with status and date visible. Otherwise status and date are hidden and the grey icon is used.
 * Both branches set visibility and icon explicitly because recycled rows still carry the previous
 * item's state.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.TestItemProgressInfo;

public class TestItemProgressAdapter extends BaseListAdapter<TestItemProgressInfo>
{

    public TestItemProgressAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TestItemProgressHolder holder;
        if (convertView == null)
        {
            holder = new TestItemProgressHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_test_item_progress, null);
            holder.head = (ImageView) convertView.findViewById(R.id.course_head);
            holder.name = (TextView) convertView.findViewById(R.id.course_name);
            holder.video = (ImageView) convertView.findViewById(R.id.course_video);
            holder.time = (TextView) convertView.findViewById(R.id.course_time);
            holder.hour = (TextView) convertView.findViewById(R.id.course_hour);
            holder.comment = (TextView) convertView.findViewById(R.id.course_comment);
            holder.status = (TextView) convertView.findViewById(R.id.course_status);
            // The holder is keyed by the layout id, which the keyed setTag requires to be a
            // resource id, and it is read back with the same key.
            convertView.setTag(R.layout.layout_test_item_progress, holder);
        } else {
            holder = (TestItemProgressHolder) convertView.getTag(R.layout.layout_test_item_progress);
        }
        TestItemProgressInfo entity = items.get(position);
        holder.name.setText(entity.getTestItem().getName());
        // Hours get the 小时 unit suffix, so 3 shows as "3小时".
        holder.hour.setText(entity.getHour() + "小时");
        // GONE is used rather than INVISIBLE, so a row without video leaves no empty gap.
        holder.video.setVisibility(entity.isHasVideo() ? View.VISIBLE : View.GONE);
        if(entity.getMark() > 0)
        {
            // Marks 1, 2 and 3 map to rising mastery levels: not mastered, basically mastered and
            // fully mastered.
            switch(entity.getMark())
            {
                case 1:
                    holder.status.setText("未掌握");
                    break;
                case 2:
                    holder.status.setText("基本掌握");
                    break;
                case 3:
                    holder.status.setText("完全掌握");
                    break;
            }
            holder.time.setVisibility(View.VISIBLE);
            // The first 10 characters are taken as the date; a null createdTime shows as empty
            // text and a shorter one is shown whole.
            String createdTime = entity.getCreatedTime();
            holder.time.setText(createdTime == null ? "" : createdTime.substring(0, Math.min(10, createdTime.length())));
            holder.head.setImageResource(R.drawable.ka_icon_car_green);
            holder.status.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.time.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.head.setImageResource(R.drawable.ka_icon_car_gray);
        }
        return convertView;
    }

    class TestItemProgressHolder
    {
        private ImageView head;
        TextView name;
        private ImageView video;
        TextView time;
        TextView hour;
        TextView comment;
        TextView status;
    }
}
