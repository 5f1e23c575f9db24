/*
 * Renders comments on a log entry with an avatar, name, formatted time and text; replies are
 * prefixed by the parent commenter's name. Tapping an avatar opens the commenter's personal screen
 * through IntentUtil. Views are cached in a holder tagged under the layout id.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.LogCommentEntity;
import com.dravitec.util.DateUtil;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.IntentUtil;

public class LogCommentAdapter extends BaseListAdapter<LogCommentEntity> {
    public LogCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogCommentViewHolder holder;

        // Declared final so the click listener created below can capture this row's entity.
        final LogCommentEntity entity = items.get(position);

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_log_comment, null);
            holder = new LogCommentViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_head_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.log_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.log_comment_content);
            convertView.setTag(R.layout.item_log_comment, holder);
        } else {
            holder = (LogCommentViewHolder) convertView.getTag(R.layout.item_log_comment);
        }

        ImageLoader.displayImage(holder.avatarView, entity.getAvatar());
        // An empty real name falls back to a fixed default label.
        holder.nameView.setText(TextUtils.isEmpty(entity.getRealName()) ? "捷通学员" : entity.getRealName());
        holder.timeView.setText(DateUtil.formatDate(entity.getCommentTime()));

        // A parent user id of zero or less marks a top-level comment; a positive id marks a reply.
        if (entity.getParentCommentUserId() <= 0) {
            holder.contentView.setText(entity.getCommentContent());
        } else {
            // For a reply whose parent name is empty, the plain content is shown.
            if (!TextUtils.isEmpty(entity.getParentCommentUserName())) {
                // The parent name and the content fill the log_comment_content string resource,
                // and the result is parsed as HTML.
                holder.contentView.setText(Html.fromHtml(context.getString(R.string.log_comment_content, entity.getParentCommentUserName(), entity.getCommentContent())));
            } else {
                holder.contentView.setText(entity.getCommentContent());
            }
        }

        // A new listener is set on each call and replaces the one from the row's previous entity,
        // so a tap on a recycled row always opens the current commenter.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startPersonalActivity(context, entity.getCommentUserId(), entity.getAvatar(), entity.getRealName(), -1);
            }
        });

        return convertView;
    }

    class LogCommentViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }
}
