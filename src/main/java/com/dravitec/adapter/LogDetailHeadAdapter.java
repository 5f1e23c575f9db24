/*
 * Binds training log entries to a detail header row: author avatar and name, a subtitle built from
 * the log type, class and training days, the creation time, a nine-image grid, the content text,
 * and like and comment counts. The icons on those counts reflect whether the entry is liked or
 * commented. Clicks are forwarded: photos open the photo screen with the tapped index, the avatar
 * opens the user's detail, and the comment, like and view rows call the TrainLogCallback given by
 * setListener. One GoodView, built in the constructor, is shared by every row for the like
 * animation.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.activity.photoview.PhotosActivity;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.callback.TrainLogCallback;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.util.DateUtil;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.IntentUtil;
import com.dravitec.util.DialogUtils;
import com.dravitec.view.goodview.GoodView;
import com.dravitec.view.ninegrid.LGNineGrideView;

import java.io.Serializable;

public class LogDetailHeadAdapter extends BaseListAdapter<TrainLogEntity> {
    /**
     * Stays null until setListener is called. Every click handler checks it, so the comment, like
     * and view rows ignore taps before then.
     */
    TrainLogCallback listener;
    GoodView goodView;

    public LogDetailHeadAdapter(Context cxt) {
        super(cxt);
        // Created once per adapter and reused for every row. Its image is set to the same drawable
        // used for a liked count.
        goodView = new GoodView(cxt);
        goodView.setImage(cxt.getResources().getDrawable(R.drawable.icon_log_up_p));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final TrainLogEntity entity = items.get(position);
        LogDetailHolder holder;
        if (view == null) {
            view = getInflater().inflate(R.layout.layout_log_detail_head, null);
            holder = new LogDetailHolder();
            holder.userNameView = (TextView) view.findViewById(R.id.user_name);
            holder.headIconView = (ImageView) view.findViewById(R.id.user_head_icon);
            holder.subTitleView = (TextView) view.findViewById(R.id.log_sub_title);
            holder.timeView = (TextView) view.findViewById(R.id.log_time);
            holder.contentView = (TextView) view.findViewById(R.id.log_content);
            holder.nineGridView = (LGNineGrideView) view.findViewById(R.id.log_nine_grid);
            holder.seeCountView = (TextView) view.findViewById(R.id.item_num_see);
            holder.upCountView = (TextView) view.findViewById(R.id.item_num_up);
            holder.commentCountView = (TextView) view.findViewById(R.id.item_num_comment);
            holder.seeLayout = (LinearLayout) view.findViewById(R.id.item_num_see_layout);
            holder.upLayout = (LinearLayout) view.findViewById(R.id.item_num_up_layout);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.item_num_comment_layout);
            // The holder is stored under the layout id as key, so getTag with that same id is
            // needed to read it back on a recycled view.
            view.setTag(R.layout.layout_log_detail_head, holder);
        } else {
            holder = (LogDetailHolder) view.getTag(R.layout.layout_log_detail_head);
        }
        //头信息
        ImageLoader.display(holder.headIconView, entity.getAvatar());
        // An empty or null real name falls back to a fixed placeholder name.
        holder.userNameView.setText(TextUtils.isEmpty(entity.getRealName()) ? "星途学员" : entity.getRealName());
        // The subtitle resource is a format string filled with the tab title for the log type, the
        // class name and the number of training days, in that order.
        holder.subTitleView.setText(context.getString(R.string.log_train_day_tip, LogPersionActivity.getTabTitle(entity.getLogType()), entity.getClassName(), entity.getTrainingDays()));
        if (!TextUtils.isEmpty(entity.getCreatedTime())) {
            holder.timeView.setText(DateUtil.formatDateTime(entity.getCreatedTime()));
        }
        //中间内容，点击图片
        holder.nineGridView.setImageDatas(entity.getImageS());
        holder.contentView.setText(entity.getContent());
        holder.contentView.setVisibility(TextUtils.isEmpty(entity.getContent()) ? View.GONE : View.VISIBLE);

        //底部点赞评论
        holder.upCountView.setText(String.valueOf(entity.getLikes()));
        holder.commentCountView.setText(String.valueOf(entity.getComments()));

        DialogUtils.setLeftDrawable(context, holder.upCountView, entity.isIsLike() ? R.drawable.icon_log_up_p : R.drawable.icon_log_up);
        DialogUtils.setLeftDrawable(context, holder.commentCountView, entity.isIsComment() ? R.drawable.icon_log_comment_p : R.drawable.icon_log_comment);

        holder.nineGridView.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {

            @Override
            public void onClickItem(int itemPosition, View imageView) {
                Intent intent2 = new Intent(context, PhotosActivity.class);
                // The whole image list is passed as a Serializable extra, together with the tapped
                // index under a separate key.
                intent2.putExtra("photos", (Serializable) entity.getImageS());
                intent2.putExtra("photo_pos", itemPosition);
                context.startActivity(intent2);
            }
        });

        // Listeners are replaced on every bind, so a recycled row's handlers always refer to the
        // entity and position of the row it currently shows.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrainLogAdded(entity);
                }
            }
        });
        // A final copy of the holder lets the anonymous listener reach the like count view.
        final LogDetailHolder holderRef = holder;
        holder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The animation runs only when the entry is not liked yet. The callback runs
                    // in both cases and receives the list position and the entry.
                    if (!entity.isIsLike()) {
                        goodView.show(holderRef.upCountView);
                    }
                    listener.onTrainLogRemoved(position, entity);
                }
            }
        });
        holder.seeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrainLogUpdated(position, entity);
                }
            }
        });
        holder.headIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user detail with the author's id, avatar, name, training days, class
                // id and class name, all read from the entry.
                IntentUtil.openUserDetail(context, entity.getUserId(), entity.getAvatar(), entity.getRealName(), entity.getTrainingDays(), entity.getClassId(), entity.getClassName());
            }
        });
        return view;
    }

    public void setListener(TrainLogCallback listener) {
        this.listener = listener;
    }

    class LogDetailHolder {
        TextView userNameView;
        private ImageView headIconView;
        private TextView subTitleView;
        private TextView timeView;
        private TextView contentView;
        private TextView seeCountView;
        private TextView upCountView;
        private TextView commentCountView;
        private LinearLayout seeLayout;
        private LinearLayout upLayout;
        private LinearLayout commentLayout;
        private LGNineGrideView nineGridView;

    }
}
