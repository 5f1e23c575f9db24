/*
 * Implements a rating dialog that collects a star rating, an optional reward amount from two
 * linked seek bars, and a short comment, then sends them through ApiClient. On submit, a nonzero
 * reward goes to giveScoreCoach first, and only its success leads to submitComment; a zero reward
 * goes straight to submitComment. Every request is added to mComSub, which onCreate creates and
 * dismiss unsubscribes. After the comment succeeds, a 1.5 s main-thread timer cancels the dialog,
 * shows a result toast (posting an EventMessage when points were earned) and then notifies
 * listener.
 */
package com.dravitec.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.dravitec.R;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * The dialog is its own click listener for the submit button and its own change listener for both
 * seek bars, so onClick and onProgressChanged receive events from all of them.
 */
public class KADialogRewardView extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView rewardImage;
    private RatingBar ratingGrade;
    private SeekBar ratingReward;
    private EditText commentContent;
    private Button commentSubmit;
    private SeekBar ratingRewardTip;
    private TextView commentLength;
    private TextView proText2;
    private TextView proText3;

    /**
     * The ids are only forwarded to the API calls: traineeId goes to getCoachCount only, and
     * orderId goes to checkCouponStatus only.
     */
    private int coachId;
    private int traineeId;
    private String orderId;

    public KADialogRewardView(Context context, int coachId,int traineeId,String orderId) {
        super(context, R.style.CustomDialogStyle);
        this.coachId =coachId;
        this.traineeId= traineeId;
        this.orderId = orderId;
    }

    /**
     * This is null until onCreate runs, so giveScoreCoach and submitComment need the dialog to
     * have been shown first.
     */
    protected CompositeSubscription mComSub;


    private void initView() {
        // initView runs last in onCreate, so this false overrides the setCancelable(true) there,
        // and back presses do not close the dialog.
        setCancelable(false);
        rewardImage = (ImageView) findViewById(R.id.reward_image);
        ratingGrade = (RatingBar) findViewById(R.id.rating_grade);
        ratingReward = (SeekBar) findViewById(R.id.rating_reward);
        commentContent = (EditText) findViewById(R.id.comment_content);
        commentSubmit = (Button) findViewById(R.id.comment_submit);
        ratingRewardTip = (SeekBar) findViewById(R.id.rating_reward_tip);
        commentLength = (TextView) findViewById(R.id.comment_length);
        proText2 = (TextView) findViewById(R.id.reward_progress_02);
        proText3 = (TextView) findViewById(R.id.reward_progress_03);
        commentSubmit.setOnClickListener(this);
        ratingRewardTip.setOnSeekBarChangeListener(this);
        ratingReward.setOnSeekBarChangeListener(this);
        ratingGrade.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This clamps the rating so it never drops below one star; for example, dragging
                // to 0.5 resets the rating to 1.0. The listener only fires on changes, so a bar
                // that starts at 0 stays at 0 until it is touched.
                if (rating < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
            }
        });
        commentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters remaining out of 50; for example, 12 typed characters
                // display "38".
                commentLength.setText(String.valueOf(50 - s.length()));
            }
        });
    }

    /**
     * Sends the reward progress as the score. On an error a message is shown and the comment is not
     * submitted, so the dialog stays open for another try.
     */
    private void giveScoreCoach(final int score) {
        // The server call takes traineeId, coachId and the reward progress as the score, and
        // ProgressSubscriber wraps the listener with the dialog's context.
        mComSub.add(ApiClient.getInstance().getCoachCount(new ProgressSubscriber(new ResultListener<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showLoadingToast(getContext(), "打赏失败");
            }

            @Override
            public void onNext(String s) {
                // The rating is sent as a float string, for example 4.0f becomes "4.0", together
                // with the comment text.
                submitComment(ratingGrade.getRating() + "", commentContent.getText().toString());
                // The reward image's drawable must be an AnimationDrawable, because the cast on
                // the next line fails otherwise.
                rewardImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) rewardImage.getDrawable()).start();
            }
        }, getContext()), traineeId, coachId, score));
    }

    private void submitComment(String ratingSource, String ratingContent) {
        // The server replies with an Integer count, which decides the toast and whether an event
        // is posted.
        mComSub.add(ApiClient.getInstance().checkCouponStatus(new ProgressSubscriber(new ResultListener<Integer>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showLoadingToast(getContext(), "提交评价失败");
            }

            @Override
            public void onNext(final Integer count) {
                // The timer emits on the main thread, so the dialog and toast calls inside it run
                // on the UI thread.
                Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // cancel() also calls dismiss(), so pending requests in mComSub are
                        // unsubscribed here.
                        cancel();
                        // A positive count, for example 5, posts EventMessage 4136 carrying 5 and
                        // shows a "+5" points toast; zero or a negative count shows the success
                        // icon toast instead.
                        if (count > 0) {
                            EventBus.getDefault().post(new EventMessage(4136, count));
                            Toast.makeText(getContext(), "积分 +"+String.valueOf(count), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.showIconToast(getContext(), "评价成功", R.drawable.icon_toast_sucess);
                        }
                        // The listener is optional and is called only after the dialog is closed
                        // and the toast is shown.
                        if (listener != null) {
                            listener.OnSubmitSuccess();
                        }
                    }
                });
            }
        }, getContext()), coachId, ratingSource, orderId, ratingContent));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss before onCreate has created mComSub, and the
        // isUnsubscribed check skips a repeat unsubscribe.
        if (mComSub != null && !mComSub.isUnsubscribed()) {
            mComSub.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_submit:
                // This guard catches a rating that was never raised from zero, because the rating
                // listener only clamps values after a change.
                if (ratingGrade.getRating() < 1.0f) {
                    ToastUtils.showLoadingToast(getContext(), "评级至少为一星");
                } else {
                    // For example, progress 1500 calls giveScoreCoach(1500), and the comment
                    // follows from its onNext; progress 0 submits the comment directly.
                    if (ratingReward.getProgress() != 0) {
                        giveScoreCoach(ratingReward.getProgress());
                    } else {
                        submitComment(ratingGrade.getRating() + "", commentContent.getText().toString());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mComSub must exist before initView wires the submit button, since a click adds requests
        // to it.
        mComSub = new CompositeSubscription();
        setContentView(R.layout.ka_dialog_judge_reward);
        // The dialog fills the screen width and is centred; window errors are printed rather than
        // thrown.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // keep both seek bars in sync
        if (seekBar == ratingReward) {
            ratingRewardTip.setProgress(progress);
        } else {
            ratingReward.setProgress(progress);
        }
        // Progress below 1000 greys out both labels, 1000 to 1999 highlights proText2 only, and
        // exactly 2000 highlights both; for example, 1500 turns proText2 yellow and leaves
        // proText3 grey.
        if (progress < 1000) {
            proText2.setTextColor(Color.parseColor("#bbbbbb"));
            proText3.setTextColor(Color.parseColor("#bbbbbb"));
        } else if (progress == 1000 || progress < 2000) {
            proText2.setTextColor(Color.parseColor("#FFEA00"));
            proText3.setTextColor(Color.parseColor("#bbbbbb"));
        } else if (progress == 2000) {
            proText2.setTextColor(Color.parseColor("#FFEA00"));
            proText3.setTextColor(Color.parseColor("#FFEA00"));
        }
    }

    /**
     * Touch start and stop need no handling; only progress changes matter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * OnSubmitSuccess is called once the comment submission succeeds and the dialog has been
     * cancelled.
     */
    public interface IRewardListener {
        void OnSubmitSuccess();
    }

    /**
     * The listener may stay null, since submitComment checks it before calling.
     */
    IRewardListener listener;

    public void setListener(IRewardListener listener) {
        this.listener = listener;
    }
}
