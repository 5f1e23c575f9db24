/*
 * Renders log notifications, each either a comment or a like, with an avatar, an optional log
 * image, a name, a time and content. Both setItems and addItems sort the list by the bean's
 * natural order and then redraw, so rows appear in that order no matter how the data arrives.
 * Tapping an avatar opens the sender's personal screen.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.LogMessageEntity;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogMessageAdapter extends BaseListAdapter<LogMessageEntity.MessageListBean> {


    public LogMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogMessageViewHolder holder;

        final LogMessageEntity.MessageListBean bean = items.get(position);
        if (convertView == null) {
            holder = new LogMessageViewHolder();
            convertView = getInflater().inflate(R.layout.item_log_message, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_head_icon);
            holder.imageView = (ImageView) convertView.findViewById(R.id.log_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.likeView = (ImageView) convertView.findViewById(R.id.log_like);
            holder.contentView = (TextView) convertView.findViewById(R.id.log_comment_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.log_comment_time);
            convertView.setTag(R.layout.item_log_message, holder);
        } else {
            holder = (LogMessageViewHolder) convertView.getTag(R.layout.item_log_message);
        }
        ImageLoader.displayImage(holder.avatarView, bean.getAvatar());
        // With no log image URL, the image view is cleared so a recycled row does not keep the
        // earlier picture.
        if (!TextUtils.isEmpty(bean.getLogImgUrl())) {
            ImageLoader.displayImage(holder.imageView, bean.getLogImgUrl());
        } else {
            holder.imageView.setImageDrawable(null);
        }
        holder.nameView.setText(TextUtils.isEmpty(bean.getUserName()) ? "捷通学员" : bean.getUserName());
        holder.timeView.setText(bean.getCreatedTime());

        // Only types 1 and 2 are handled; for any other value, the like icon and the content text
        // stay as the recycled row had them.
        if (bean.getMessageType() == 1) {
            // 1是评论，2是点赞
            holder.likeView.setVisibility(View.GONE);
            holder.contentView.setText(bean.getCommentContent());
        } else if (bean.getMessageType() == 2) {
            holder.likeView.setVisibility(View.VISIBLE);
            // A like has no text, so the content is cleared to drop any comment left over from a
            // recycled row.
            holder.contentView.setText("");
        }

        // Replaced on each call so that a tap uses this row's bean.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startPersonalActivity(context, bean.getUserId(), bean.getAvatar(), bean.getUserName(), -1);
            }
        });
        return convertView;
    }

    @Override
    public void setItems(List<LogMessageEntity.MessageListBean> items) {
        // A null list becomes an empty one, so the later sort and getView calls need no null
        // check.
        if (items == null) {
            this.items = new ArrayList<LogMessageEntity.MessageListBean>(0);
        } else {
            this.items = items;
        }
        // Sorts in place, and because the caller's list is kept rather than copied, the caller
        // sees the new order too; MessageListBean must be Comparable for this call to compile.
        Collections.sort(this.items);//排序
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<LogMessageEntity.MessageListBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<LogMessageEntity.MessageListBean>();
        }
        // A null or empty batch returns early without sorting or redrawing, but only after a
        // missing list has been created.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
        // The whole list is sorted again after appending, so new items move into their sorted
        // place rather than staying at the end.
        Collections.sort(this.items);//排序
        notifyDataSetChanged();
    }


    public class LogMessageViewHolder {
        ImageView avatarView;
        ImageView imageView;
        TextView nameView;
        ImageView likeView;
        TextView contentView;
        TextView timeView;


    }
}
