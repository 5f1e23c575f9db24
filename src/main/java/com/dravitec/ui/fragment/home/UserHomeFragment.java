/*
 * Shows the signed-in user's home page: a name and avatar header, points, coupon count and
 * balance, a pending exam-booking notice, and a set of entries that open other screens.
 * initViewsWithBundle binds the views, and it must run before initEvents or any event handler,
 * because both write to those fields. initEvents fills the header from the shared
 * AppInfo.currentUser and asks the server for the booking notice. Later changes from sign-in,
 * sharing or profile edits arrive as EventBus messages. Those handlers update AppInfo.currentUser
 * and redraw only the affected text.
 */
package com.dravitec.ui.fragment.home;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.MsgCenterActivity;
import com.dravitec.activity.UserCouponActivity;
import com.dravitec.activity.UserFeedBackActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.activity.UserOrderCenterActivity;
import com.dravitec.activity.UserScoreActivity;
import com.dravitec.activity.UserSignUpInfoActivity;
import com.dravitec.activity.UserTrainCourseActivity;
import com.dravitec.activity.UserTrainProgressActivity;
import com.dravitec.activity.balance.UserBalanceActivity;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.ExamBookResult;
import com.dravitec.entity.SignResultEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.AboutFragment;
import com.dravitec.ui.fragment.coach.CoachFullTimeFragment;
import com.dravitec.ui.fragment.user.UserBookExamFragment;
import com.dravitec.ui.fragment.user.UserInfoFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.kaflake.FlakeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserHomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView headIcon;
    private TextView telText;
    /**
     * Holds the three stat texts. showUserStats makes it visible and the 4100 message hides it.
     * claimDailySign also anchors its popup on it.
     */
    private LinearLayout balanceLayout;
    private TextView gradeText;
    private TextView couponText;
    private TextView balanceText;
    /**
     * Made visible only by showBookNotice, when the booking result has status 0. The 4100 message
     * hides it again.
     */
    private View bookNotice;
    /**
     * Created in initViews from the fragment context rather than looked up in the layout. onPause
     * and onResume pause and resume it, so it must exist before the first onResume.
     */
    FlakeView flakeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user_new;
    }

    @Override
    protected void initViews(View view) {
        flakeView = new FlakeView(context);
    }

    @Override
    protected void initViewsWithBundle(View rootView, Bundle savedInstanceState) {
        // These lookups must happen before initEvents and onEventMainThread run, since both write
        // to these views directly.
        headIcon = (ImageView) rootView.findViewById(R.id.user_head_icon);
        telText = (TextView) rootView.findViewById(R.id.user_tel);
        balanceLayout = (LinearLayout) rootView.findViewById(R.id.user_balance_layout);
        gradeText = (TextView) rootView.findViewById(R.id.user_grade);
        couponText = (TextView) rootView.findViewById(R.id.user_coupon);
        balanceText = (TextView) rootView.findViewById(R.id.user_balance);
        bookNotice = rootView.findViewById(R.id.user_book_notice);

        // Every clickable entry is routed to onClick, which picks the action by view id. An id
        // added here needs a matching case there, or the click falls through to the default branch
        // and does nothing.
        rootView.findViewById(R.id.user_coach).setOnClickListener(this);
        headIcon.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        couponText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        rootView.findViewById(R.id.user_sign).setOnClickListener(this);
        rootView.findViewById(R.id.user_edit).setOnClickListener(this);
        rootView.findViewById(R.id.user_signup).setOnClickListener(this);
        rootView.findViewById(R.id.user_order).setOnClickListener(this);
        rootView.findViewById(R.id.user_course).setOnClickListener(this);
        rootView.findViewById(R.id.user_progress).setOnClickListener(this);
        rootView.findViewById(R.id.user_book).setOnClickListener(this);
        rootView.findViewById(R.id.user_log).setOnClickListener(this);
        rootView.findViewById(R.id.user_message).setOnClickListener(this);
        rootView.findViewById(R.id.user_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.user_about).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // The display name falls back from real name to user name to phone number. For example, an
        // empty real name with user name "ka01" shows "ka01".
        if (AppInfo.currentUser != null) {
            if (!TextUtils.isEmpty(AppInfo.currentUser.getRealName())) {
                telText.setText(AppInfo.currentUser.getRealName());
            } else if (!TextUtils.isEmpty(AppInfo.currentUser.getUserName())) {
                telText.setText(AppInfo.currentUser.getUserName());
            } else {
                telText.setText(AppInfo.currentUser.getTel());
            }

            // Seeds the stats from the cached user. Later changes come through onEventMainThread
            // instead of another fetch.
            showUserStats(AppInfo.currentUser.getPoint(),
                    AppInfo.currentUser.getTicketCount(),
                    AppInfo.currentUser.getBalance());

            ImageLoader.loadAvatar(headIcon, AppInfo.currentUser.getImageUrl());

            // The notice is requested only when a user is cached. The no-user branch instead posts
            // 4099, and the 4099 case in onEventMainThread answers it with this same
            // loadBookNotice call.
            loadBookNotice();
        } else {
            EventBus.getDefault().post(new EventMessage(4099));
        }
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 显示预约考试通知
     */
    private void loadBookNotice() {
        // Returns early when isTokenEmpty is true, so the request only goes out when that
        // check is false. Keep the condition as it stands unless SubjectUtils is changed with it.
        if (SubjectUtils.isTokenEmpty()) {
            return;
        }

        // The request is kept in subscriptions with this fragment's other requests, and 4000L is
        // passed to bookExam as it stands.
        subscriptions.add(ApiClient.getInstance().bookExam(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {
                // Errors are only printed, so a failed request neither shows nor hides the notice.
                e.printStackTrace();
            }

            @Override
            public void onNext(Object t) {
                showBookNotice((ExamBookResult) t);
            }

            public void showBookNotice(ExamBookResult result) {
                // Only a non-null result with status 0 shows the notice. Any other status leaves
                // its visibility as it was.
                if (result != null && result.getStatus() == 0) {
                    bookNotice.setVisibility(View.VISIBLE);
                }
            }
        }, context), 4000L));
    }

    @Override
    public void onClick(View v) {
        // One Bundle is made per click and is filled only by the cases that pass extras.
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.user_book:
                ActivityLauncher.startActivityOrLogin(context, new UserBookExamFragment.BookExamFragType());
                break;

            // Same action as user_head_icon: a logged-in user opens the log screen for their own
            // user id, and anyone else goes to login.
            case R.id.user_log:
                if (SubjectUtils.isLoggedIn()) {
                    bundle.putInt("userId", AppInfo.currentUser.getUserId());
                    openActivity(LogPersionActivity.class, bundle);
                } else {
                    openActivity(UserLoginActivity.class);
                }
                break;

            case R.id.user_coach:
                ActivityLauncher.startActivityOrLogin(context, new CoachFullTimeFragment.FullTimeCoachFragType());
                break;

            case R.id.user_sign:
                // claimDailySign does its own login check. The analytics event after it is
                // therefore recorded even when the tap only opens the login screen.
                claimDailySign();

                MobclickAgent.onEvent(context, "Event_3_3");
                break;

            case R.id.user_head_icon:
                if (SubjectUtils.isLoggedIn()) {
                    bundle.putInt("userId", AppInfo.currentUser.getUserId());
                    openActivity(LogPersionActivity.class, bundle);
                } else {
                    openActivity(UserLoginActivity.class);
                }
                break;

            case R.id.user_grade:
                openActivity(UserScoreActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_4");
                break;

            case R.id.user_coupon:
                bundle.putInt("page_from", 35);
                openActivity(UserCouponActivity.class, bundle, true);

                MobclickAgent.onEvent(context, "Event_3_5");
                break;

            case R.id.user_balance:
                openActivity(UserBalanceActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_6");
                break;

            case R.id.user_edit:
                ActivityLauncher.startActivityOrLogin(context, new UserInfoFragment.UserInfoFragType());
                break;

            case R.id.user_order:
                openActivity(UserOrderCenterActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_7");
                break;

            case R.id.user_signup:
                openActivity(UserSignUpInfoActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_8");
                break;

            case R.id.user_course:
                openActivity(UserTrainCourseActivity.class, true);
                break;

            case R.id.user_message:
                openActivity(MsgCenterActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_10");
                break;

            case R.id.user_progress:
                openActivity(UserTrainProgressActivity.class, true);
                break;

            case R.id.user_feedback:
                openActivity(UserFeedBackActivity.class, true);

                MobclickAgent.onEvent(context, "Event_3_11");
                break;

            case R.id.user_about:
                ActivityLauncher.startCommonActivity(context, new AboutFragment.AboutType());
                break;

            default:
                break;
        }
    }

    /**
     * 积分签到
     */
    void claimDailySign() {
        // Both a non-empty token and a cached user are required. The request below is keyed by the
        // user's id, and the handler adds points to that same user.
        if (TextUtils.isEmpty(AppInfo.token) || AppInfo.currentUser == null) {
            openActivity(UserLoginActivity.class);
            return;
        }

        subscriptions.add(ApiClient.getInstance().getSignResult(new ProgressSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object result) {
                handleSignResult((SignResultEntity) result);
            }

            public void handleSignResult(SignResultEntity result) {
                // A point value of 0 is treated as "already signed", so only a toast shows and
                // nothing changes. Otherwise the points are added locally and all stats are
                // redrawn: a user at 120 points with a result of 5 shows 125 without refetching
                // the user.
                if (result.getPoint() == 0) {
                    ToastUtils.showLoadingToast(context, R.string.user_daily_sign_already);
                } else {
                    AppInfo.currentUser.addPoint(result.getPoint());
                    showUserStats(AppInfo.currentUser.getPoint(),
                            AppInfo.currentUser.getTicketCount(),
                            AppInfo.currentUser.getBalance());

                    // The popup anchors on balanceLayout, which showUserStats has just made
                    // visible. The message is formatted with the consecutive sign-in amount and
                    // the points gained.
                    DialogUtils.showSignPopup(getActivity(), balanceLayout, result.getPoint(),
                            getString(R.string.user_daily_sign, result.getSignupDateAmount(), result.getPoint()));
                }
            }

        }, context), AppInfo.currentUser.getUserId()));
    }

    /**
     * 用户信息显示
     */
    void showUserStats(int gradePoint, int couponCount, double balance) {
        // Unhides the stats row that the 4100 message hides. The single-stat cases in
        // onEventMainThread set their text without unhiding it.
        balanceLayout.setVisibility(View.VISIBLE);

        gradeText.setText(Html.fromHtml(getString(R.string.user_grade_num, gradePoint)));
        couponText.setText(Html.fromHtml(getString(R.string.user_coupon_num, couponCount)));
        // The balance goes through FormatUtils.formatDouble before it is put into the string
        // resource. Each formatted string is parsed with Html.fromHtml, so the resources may carry
        // markup.
        balanceText.setText(Html.fromHtml(getString(R.string.user_balance_num, FormatUtils.formatDouble(balance))));
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventMessage msg) {
        switch (msg.getWhat()) {
            // 4098 redraws the whole header from AppInfo.currentUser, with the same name fallback
            // as initEvents. It expects a cached user.
            case 4098:
                ImageLoader.loadAvatar(headIcon, AppInfo.currentUser.getImageUrl());

                if (!TextUtils.isEmpty(AppInfo.currentUser.getRealName())) {
                    telText.setText(AppInfo.currentUser.getRealName());
                } else if (!TextUtils.isEmpty(AppInfo.currentUser.getUserName())) {
                    telText.setText(AppInfo.currentUser.getUserName());
                } else {
                    telText.setText(AppInfo.currentUser.getTel());
                }

                showUserStats(
                        AppInfo.currentUser.getPoint(),
                        AppInfo.currentUser.getTicketCount(),
                        AppInfo.currentUser.getBalance());
                break;
            case 4099:
                loadBookNotice();
                break;

            // 4136, 4146 and 4147 each carry a delta in getObj, boxed as Integer, Integer and
            // Double. The delta is added to the cached user, then only the matching text is
            // redrawn; a payload of another boxed type throws ClassCastException.
            // ShareFriendsFragment posts 4136 with the share reward, so a reward of 5 on 120
            // points shows 125.
            case 4136:
                AppInfo.currentUser.addPoint(((Integer) msg.getObj()).intValue());
                gradeText.setText(Html.fromHtml(getString(R.string.user_grade_num, AppInfo.currentUser.getPoint())));
                break;

            case 4146:
                AppInfo.currentUser.addTicketCount(((Integer) msg.getObj()).intValue());
                couponText.setText(Html.fromHtml(getString(R.string.user_coupon_num, AppInfo.currentUser.getTicketCount())));
                break;

            case 4147:
                AppInfo.currentUser.addBalance(((Double) msg.getObj()).doubleValue());
                balanceText.setText(Html.fromHtml(getString(R.string.user_balance_num, FormatUtils.formatDouble(AppInfo.currentUser.getBalance()))));
                break;

            // 4100 resets the header to the default avatar and an empty name, and hides the stats
            // row and the booking notice. AppInfo is left untouched.
            case 4100:
                balanceLayout.setVisibility(View.GONE);

                headIcon.setImageResource(R.drawable.ka_head_default);
                telText.setText("");
                bookNotice.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the image loads tied to this context before the base teardown runs.
        ImageLoader.cancel(context);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        flakeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        flakeView.resume();
    }
}
