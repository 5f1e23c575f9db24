/*
 * Renders HomeCoachEntity items in the same coach row layout used by CoachAdapter: avatar, name,
 * rating bar and score, a subtitle with a rating percentage and years of experience, and a booking
 * button. btnColor decides both the button's look and its click. A value of 1 gives a green button
 * that passes the entity to the OnHomeCoachBookClickListener given to the constructor. Any other
 * value gives a gray button that shows a toast chosen by the current user's class id. Child views
 * are cached in a holder stored on the row under the layout id.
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
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.ToastUtils;

@SuppressLint("HandlerLeak")
public class HomeCoachAdapter extends BaseListAdapter<HomeCoachEntity> {
    /**
     * May be null; clicks on green buttons then do nothing.
     */
    OnHomeCoachBookClickListener listener;

    public HomeCoachAdapter(Context context, OnHomeCoachBookClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        final HomeCoachEntity entity = items.get(position);
        HomeCoachViewHolder coachViewHolder = null;
        if (contentView == null) {
            contentView = getInflater().inflate(R.layout.ka_item_coach, null);
            // The holder is built and tagged only for a newly inflated row; recycled rows read it
            // back with the same layout-id key.
            coachViewHolder = new HomeCoachViewHolder();
            coachViewHolder.avatar = (ImageView) contentView.findViewById(R.id.item_head_icon);
            coachViewHolder.bookButton = (Button) contentView.findViewById(R.id.item_book_btn);
            coachViewHolder.name = (TextView) contentView.findViewById(R.id.item_user_name);
            coachViewHolder.ratingBar = (RatingBar) contentView.findViewById(R.id.item_score);
            coachViewHolder.scoreText = (TextView) contentView.findViewById(R.id.item_score_text);
            coachViewHolder.subName = (TextView) contentView.findViewById(R.id.item_sub_name);
            // This holder also caches the row's price view, which CoachAdapter's holder does not.
            coachViewHolder.price = (TextView) contentView.findViewById(R.id.item_price);
            contentView.setTag(R.layout.ka_item_coach, coachViewHolder);
        } else {
            coachViewHolder = (HomeCoachViewHolder) contentView.getTag(R.layout.ka_item_coach);
        }

        ImageLoader.load(coachViewHolder.avatar, entity.getImageUrl());
        coachViewHolder.name.setText(entity.getRealName());
        // setRating takes a float, hence the cast of the ranking.
        coachViewHolder.ratingBar.setRating((float) entity.getRanking());
        coachViewHolder.scoreText.setText(entity.getRanking() + "分");
        // Percentage is ranking out of 5 scaled to 100. A ranking of 4.5 gives 4.5 / 5.0 * 100 =
        // 90.0, which goes through formatDouble and gets a % suffix before it fills the string
        // resource with the experience years.
        coachViewHolder.subName.setText(context.getString(R.string.coach_year_price_03,
                FormatUtils.formatDouble((entity.getRanking() / 5.0) * 100) + "%",
                entity.getExperienceYears()));
        // Set on every bind so a recycled row drops the previous coach's button style. Green with
        // white text goes with btnColor 1, and gray with gray text goes with any other value.
        coachViewHolder.bookButton.setBackgroundResource(entity
                .getBtnColor() == 1 ? R.drawable.ka_fillet_green_solid_round_selector
                : R.drawable.ka_fillet_gray_solid_round_selector);
        coachViewHolder.bookButton.setTextColor(entity
                .getBtnColor() == 1 ? Color.WHITE : Color.GRAY);
        // Replaced on each bind and captures this row's final entity, so a click always refers to
        // the coach now displayed.
        coachViewHolder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (entity.getBtnColor() == 1) {
                    if (listener != null) {
                        listener.onBookClick(entity);
                    }
                } else {
                    // currentUser's class id is checked when the click happens. A null id shows
                    // coach_book_wrong_sign, and any other value shows coach_book_wrong_class.
                    ToastUtils.showLoadingToast(context, AppInfo.currentUser.getClassId() == null
                            ? R.string.coach_book_wrong_sign : R.string.coach_book_wrong_class);
                }
            }
        });

        return contentView;
    }

    /**
     * Receives the home-screen coach whose enabled booking button was clicked.
     */
    public interface OnHomeCoachBookClickListener {
        public void onBookClick(HomeCoachEntity entity);
    }

    class HomeCoachViewHolder {
        ImageView avatar;
        TextView scoreText;
        TextView name;
        TextView subName;
        RatingBar ratingBar;
        Button bookButton;
        TextView price;
    }
}
