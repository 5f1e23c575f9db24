/*
 * Binds training log entries to list rows showing the date and time cut from the created-time
 * string, the content text, a nine-image grid, and like and comment counts whose icons reflect the
 * entry's liked and commented flags. A tap on a photo opens the photo screen with that index. The
 * comment, like and view rows report to the TrainLogCallback given by setListener. A single
 * GoodView built in the constructor is shared by all rows and shown over the like count when an
 * entry that is not yet liked is tapped.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.photoview.PhotosActivity;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.callback.TrainLogCallback;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.util.DialogUtils;
import com.dravitec.view.goodview.GoodView;
import com.dravitec.view.ninegrid.LGNineGrideView;

import java.io.Serializable;

/**
 * 说明：培训日志列表
 */
public class LogListAdapter extends BaseListAdapter<TrainLogEntity> {
    /**
     * Null until setListener is called. Each click handler checks it first, so the comment, like
     * and view rows ignore taps before a listener is set.
     */
    TrainLogCallback listener;
    GoodView goodView;

    public LogListAdapter(Context cxt) {
        super(cxt);
        // One instance per adapter, reused by every row, with its image set to the liked-count
        // drawable.
        goodView = new GoodView(cxt);
        goodView.setImage(cxt.getResources().getDrawable(R.drawable.icon_log_up_p));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LogListHolder holder;
        if (view == null) {
            holder = new LogListHolder();
            view = getInflater().inflate(R.layout.ka_item_log_list, null);
            holder.dateView = (TextView) view.findViewById(R.id.log_date);
            holder.timeView = (TextView) view.findViewById(R.id.log_time);
            holder.stepView = (TextView) view.findViewById(R.id.log_step);
            holder.contentView = (TextView) view.findViewById(R.id.log_content);
            holder.nineGridView = (LGNineGrideView) view.findViewById(R.id.log_nine_grid);
            holder.seeCountView = (TextView) view.findViewById(R.id.item_num_see);
            holder.upCountView = (TextView) view.findViewById(R.id.item_num_up);
            holder.commentCountView = (TextView) view.findViewById(R.id.item_num_comment);
            holder.seeLayout = (LinearLayout) view.findViewById(R.id.item_num_see_layout);
            holder.upLayout = (LinearLayout) view.findViewById(R.id.item_num_up_layout);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.item_num_comment_layout);
            // Stored under the layout id as key, so getTag must use the same id to find the holder
            // on a recycled view.
            view.setTag(R.layout.ka_item_log_list, holder);
        } else {
            holder = (LogListHolder) view.getTag(R.layout.ka_item_log_list);
        }
        // The created time must have at least 16 characters, with a space at index 10. For
        // "yyyy-MM-dd HH:mm:ss", substring(5, 16) gives "MM-dd HH:mm". The split then puts "MM-dd"
        // in the date view and "HH:mm" in the time view. A shorter value, or a null one, leaves
        // both views empty.
        final TrainLogEntity entity = items.get(position);
        String createdTime = entity.getCreatedTime();
        String[] split = createdTime != null && createdTime.length() >= 16 ? createdTime.substring(5, 16).split(" ") : new String[0];
        holder.dateView.setText(split.length > 0 ? split[0] : "");
        holder.timeView.setText(split.length > 1 ? split[1] : "");
        // Empty or null content hides the text view with GONE, so it takes no space in the row.
        holder.contentView.setVisibility(TextUtils.isEmpty(entity.getContent()) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(entity.getContent());

        holder.upCountView.setText(String.valueOf(entity.getLikes()));
        holder.commentCountView.setText(String.valueOf(entity.getComments()));

        // Both icons are chosen on every bind from the entry's flags, so a recycled row never
        // keeps the previous entry's icon state.
        DialogUtils.setLeftDrawable(context, holder.upCountView, entity.isIsLike() ? R.drawable.icon_log_up_p : R.drawable.icon_log_up);
        DialogUtils.setLeftDrawable(context, holder.commentCountView, entity.isIsComment() ? R.drawable.icon_log_comment_p : R.drawable.icon_log_comment);
        //点击图片放大
        holder.nineGridView.setImageDatas(entity.getImageS());
        holder.nineGridView.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {

            @Override
            public void onClickItem(int itemPosition, View imageView) {
                Intent intent2 = new Intent(context, PhotosActivity.class);
                // The extras use the keys declared on PhotosActivity: the full image list as a
                // Serializable and the tapped index.
                intent2.putExtra(PhotosActivity.EXTRA_PHOTOS, (Serializable) entity.getImageS());
                intent2.putExtra(PhotosActivity.EXTRA_PHOTO_POS, itemPosition);
                context.startActivity(intent2);
            }
        });


        // All listeners are set anew on each bind, so their captured entity and position match the
        // row shown now.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrainLogAdded(entity);
                }
            }
        });
        final LogListHolder holderRef = holder;
        holder.upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The animation is shown only for a not-yet-liked entry. Once a listener
                    // exists, onTrainLogRemoved is called on every tap with the row position and
                    // the entry.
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
                    // The view row passes the position and the entry to onTrainLogUpdated.
                    listener.onTrainLogUpdated(position, entity);
                }
            }
        });
        return view;
    }

    public void setListener(TrainLogCallback listener) {
        this.listener = listener;
    }

    class LogListHolder {
        private TextView dateView;
        private TextView timeView;
        private TextView stepView;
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
