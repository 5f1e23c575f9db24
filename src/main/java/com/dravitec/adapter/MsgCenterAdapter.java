/*
 * Binds push messages to message-center rows: an unread marker, an icon and type name picked from
 * the message type, the notice time and the message text. Types 14 and 15 get their own icon and
 * label and wrap the message in a string template rendered as HTML. Any other type shows the plain
 * message with a general icon.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.PushMsgEntity;

public class MsgCenterAdapter extends BaseListAdapter<PushMsgEntity> {
    public MsgCenterAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MsgHolder holder;
        final PushMsgEntity entity = items.get(position);
        if (view == null) {
            holder = new MsgHolder();
            view = getInflater().inflate(R.layout.ka_item_msg_center, null);
            holder.readFlagView = view.findViewById(R.id.msg_read);
            holder.headIconView = (ImageView) view.findViewById(R.id.msg_head);
            holder.typeNameView = (TextView) view.findViewById(R.id.msg_type_name);
            holder.dateView = (TextView) view.findViewById(R.id.msg_date);
            holder.contentView = (TextView) view.findViewById(R.id.msg_content);
            view.setTag(R.layout.ka_item_msg_center, holder);
        } else {
            holder = (MsgHolder) view.getTag(R.layout.ka_item_msg_center);
        }
        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
        // aligned.
        holder.readFlagView.setVisibility(entity.isRead() ? View.INVISIBLE : View.VISIBLE);
        holder.contentView.setText(entity.getMsg());
        holder.dateView.setText(entity.getNoticeTime());
        switch (entity.getType()) {
            case 14:
                holder.headIconView.setImageResource(R.drawable.ka_icon_msg_book);
                holder.typeNameView.setText(context.getString(R.string.msg_type_2));
                // The message fills the template's format argument, and Html.fromHtml parses the
                // result, so markup in the template appears as styled text. This replaces the
                // plain text set above.
                holder.contentView.setText(Html.fromHtml(context.getString(R.string.msg_type_2_tip, entity.getMsg())));
                break;
            case 15:
                holder.headIconView.setImageResource(R.drawable.ka_icon_msg_pay);
                holder.typeNameView.setText(context.getString(R.string.msg_type_3));
                holder.contentView.setText(Html.fromHtml(context.getString(R.string.msg_type_3_tip, entity.getMsg())));
                break;
            // Every branch sets the icon, the label and the content, so a recycled row never keeps
            // another type's look.
            default:
                holder.headIconView.setImageResource(R.drawable.ka_icon_msg_info);
                holder.typeNameView.setText(context.getString(R.string.msg_type_1));
                holder.contentView.setText(entity.getMsg());
        }
        return view;
    }

    class MsgHolder {
        private View readFlagView;
        private ImageView headIconView;
        private TextView typeNameView;
        private TextView dateView;
        private TextView contentView;

    }
}
