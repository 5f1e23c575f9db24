/*
 * Renders coach rows: avatar, name, rating bar with score, a subtitle made from a rating
 * percentage and years of experience, and a booking button. The button's look and its click
 * behaviour both depend on btnColor. A value of 1 gives a green button with white text whose click
 * hands the row's entity to the listener given to the constructor. Any other value gives a gray
 * button whose click only shows a toast. Child views are cached in a holder tagged on the row by
 * layout id.
 */
package com.dravitec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.CoachEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.ToastUtils;

@SuppressLint("HandlerLeak")
public class CoachAdapter extends BaseListAdapter<CoachEntity> {
    /**
     * May be null; clicks on green buttons then do nothing.
     */
    OnBookClickListener listener;

    public CoachAdapter(Context context, OnBookClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {

        final CoachEntity entity = items.get(position);
        CoachViewHolder coachViewHolder = null;
        if (contentView == null) {
            contentView = getInflater().inflate(R.layout.ka_item_coach, null);
            // The holder is filled only for a newly inflated row; recycled rows reuse the one
            // stored in their tag.
            coachViewHolder = new CoachViewHolder();
            coachViewHolder.avatar = (ImageView) contentView.findViewById(R.id.item_head_icon);
            coachViewHolder.bookButton = (Button) contentView.findViewById(R.id.item_book_btn);
            coachViewHolder.name = (TextView) contentView.findViewById(R.id.item_user_name);
            coachViewHolder.ratingBar = (RatingBar) contentView.findViewById(R.id.item_score);
            coachViewHolder.scoreText = (TextView) contentView.findViewById(R.id.item_score_text);
            coachViewHolder.subName = (TextView) contentView.findViewById(R.id.item_sub_name);
            contentView.setTag(R.layout.ka_item_coach, coachViewHolder);
        } else {
            coachViewHolder = (CoachViewHolder) contentView.getTag(R.layout.ka_item_coach);
        }

        ImageLoader.load(coachViewHolder.avatar, entity.getImageUrl());
        coachViewHolder.name.setText(entity.getRealName());
        // setRating and the score text both use the raw ranking, so a ranking of 4 shows four
        // stars and 4分, or 4.0分 if getRanking returns a float.
        coachViewHolder.ratingBar.setRating(entity.getRanking());
        coachViewHolder.scoreText.setText(entity.getRanking() + "分");
        // The percentage is ranking out of 5 scaled to 100. For example, a ranking of 4 gives 4 /
        // 5.0 * 100 = 80.0, which goes through formatDouble and gets a % suffix. The result fills
        // the string resource together with the experience years.
        coachViewHolder.subName.setText(context.getString(R.string.coach_year_price_03,
                FormatUtils.formatDouble((entity.getRanking() / 5.0) * 100) + "%",
                entity.getExperienceYears()));
        // Background and text colour must be set on every bind, because a recycled button may
        // still carry the state of the previous coach.
        coachViewHolder.bookButton.setBackgroundResource(entity
                .getBtnColor() == 1 ? R.drawable.ka_fillet_green_solid_round_selector
                : R.drawable.ka_fillet_gray_solid_round_selector);
        coachViewHolder.bookButton.setTextColor(entity
                .getBtnColor() == 1 ? Color.WHITE : Color.GRAY);
        // A new click listener replaces the one from the row's previous item. It captures the
        // final entity, so a click always acts on the coach now shown.
        coachViewHolder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (entity.getBtnColor() == 1) {
                    if (listener != null) {
                        listener.onBookClick(entity);
                    }
                } else {
                    // currentUser's class id is read at click time. A null id picks the
                    // coach_book_wrong_sign message, and any other value picks
                    // coach_book_wrong_class.
                    ToastUtils.showLoadingToast(context, AppInfo.currentUser.getClassId() == null
                            ? R.string.coach_book_wrong_sign : R.string.coach_book_wrong_class);
                }
            }
        });

        return contentView;
    }

    class CoachViewHolder {
        ImageView avatar;
        TextView scoreText;
        TextView name;
        TextView subName;
        RatingBar ratingBar;
        Button bookButton;
    }

    /**
     * Receives the coach whose enabled booking button was clicked.
     */
    public interface OnBookClickListener {
        public void onBookClick(CoachEntity entity);
    }
}
