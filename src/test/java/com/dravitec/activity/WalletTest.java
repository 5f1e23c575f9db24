/*
 * Covers the wallet side for the seeded trainee. It rates a coach after a lesson, shows points and
 * their history, picks coupons and opens their rules and expired list, and opens the balance,
 * bill, withdrawal, recharge and WeChat-link screens. `logIn` runs first for every test. `rows`
 * counts the data items behind a header-wrapped list, and `footer` builds a footer view from a
 * list. Screens that load from the server are awaited through `TestServer.await`; screens that
 * only react to input are checked at once.
 */
package com.dravitec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.TitleBarAction;
import com.dravitec.activity.balance.BalanceOutCashActivity;
import com.dravitec.activity.balance.BalanceRechangeOKActivity;
import com.dravitec.activity.balance.BalanceRechargeActivity;
import com.dravitec.activity.balance.LinkWeiXinActivity;
import com.dravitec.activity.balance.UserBalanceActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.CouponEntity;
import com.dravitec.ui.AppInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating after a lesson, points, coupons and balance, logged in as 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void logIn() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    private static int rows(ListView list) {
        // Lists with headers or footers wrap their adapter in a `HeaderViewListAdapter`, so the
        // wrapped count gives data rows only. A list with no adapter yet counts as 0, which keeps
        // `rows(list) > 0` waits from failing before loading.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void ratingTheCoachAfterALessonEarnsPointsAndCompletesTheOrder() {
        // The order id goes in as the string "303", not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "303");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Other dialogs may appear first, so the wait holds only once the latest dialog contains
        // the comment submit button.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.comment_submit) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        ((RatingBar) reward.findViewById(R.id.rating_grade)).setRating(4);
        ((EditText) reward.findViewById(R.id.comment_content)).setText("教练很耐心");
        reward.findViewById(R.id.comment_submit).performClick();
        TestServer.await(() -> {
            // Advances main-looper time by 500 ms on each check, so posted delayed work runs
            // before the toast is tested again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "积分 +5".equals(ShadowToast.getTextOfLatestToast());
        });
        // After the rating, the order detail screen must reload to a status containing "已完成".
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.detail_status)).getText().toString().contains("已完成"));
    }

    @Test
    public void pointsScreenShowsThePointsAndTheirHistory() {
        Activity score = Robolectric.buildActivity(UserScoreActivity.class).setup().get();
        ListView list = (ListView) score.findViewById(R.id.listview_score);
        TestServer.await(() -> rows(list) > 0);
        // The points header, found inside the list, must show the current user's point value as a
        // plain number.
        assertEquals(String.valueOf(AppInfo.currentUser.getPoint()), ((TextView) list.findViewById(R.id.user_score)).getText().toString());
    }

    @Test
    public void pickingACouponOffersOnlyUnusedOnesAndReturnsTheChoice() {
        // With "page_from" 37 the coupon screen lists only unused coupons, and a tap returns the
        // chosen one as the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponActivity.class).putExtra("page_from", 37);
        Activity coupons = Robolectric.buildActivity(UserCouponActivity.class, intent).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.listview_coupon);
        TestServer.await(() -> rows(list) > 0);
        assertEquals(2, rows(list));
        // Positions passed to the list count header views, so the first coupon sits at the header
        // count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        // The choice comes back as the parcelable "coupon" extra of the result intent; the first
        // unused coupon has id 801.
        CouponEntity picked = shadowOf(coupons).getResultIntent().getParcelableExtra("coupon");
        assertEquals(801, picked.getId());
    }

    /** Me ▸ 优惠券: the header above the coupons names their rules and opens them. */
    @Test
    public void theCouponHeaderOpensTheRules() {
        // With "page_from" 35 the screen shows the rules header instead of returning a choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponActivity.class).putExtra("page_from", 35);
        Activity mine = Robolectric.buildActivity(UserCouponActivity.class, intent).setup().get();
        TextView header = (TextView) mine.findViewById(R.id.coupon_information);
        assertEquals("优惠券使用规则", header.getText().toString());
        header.performClick();
        // The rules open as an `AdEntity` passed as the serializable "ad" extra, pointing at a
        // bundled asset page.
        AdEntity rules = (AdEntity) shadowOf(mine).getNextStartedActivity().getSerializableExtra("ad");
        assertEquals("file:///android_asset/rule/qjguize11.html", rules.getPhotoURL());
    }

    /** Me ▸ 优惠券 ▸ the footer's 查看过期优惠券: the expired tab lists the coupons no longer usable only; its own footer leads nowhere. */
    @Test
    public void theExpiredTabListsOnlyCouponsNoLongerUsable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCouponActivity.class).putExtra("page_from", 35);
        Activity mine = Robolectric.buildActivity(UserCouponActivity.class, intent).setup().get();
        footer((ListView) mine.findViewById(R.id.listview_coupon)).performClick();
        // The intent started by the footer tap is used to build the expired-coupon screen.
        Activity expired = Robolectric.buildActivity(UserCouponActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = (ListView) expired.findViewById(R.id.listview_coupon);
        TestServer.await(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            // Every coupon on the expired tab must have a non-zero status.
            assertNotEquals(0, ((CouponEntity) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i)).getStatus());
        }
        footer(list).performClick();
        // The expired tab's own footer must start no activity.
        assertNull(shadowOf(expired).getNextStartedActivity());
    }

    private static View footer(ListView list) { // the list's own load-more footer comes last
        // Builds the view at position count − 2 of the combined adapter, so the list must hold at
        // least two entries.
        return list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
    }

    @Test
    public void balanceScreenLeadsToTheWithdrawalForm() {
        Activity wallet = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        wallet.findViewById(R.id.user_balance_layout).performClick();
        // The started activity is read from the application's shadow, not from the wallet
        // activity's own.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BalanceOutCashActivity.class.getName(), next.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(BalanceOutCashActivity.class, next).setup().get();
        EditText amount = (EditText) form.findViewById(R.id.balance_out_num);
        amount.setText("100000");
        // An amount of 100000 leaves submit disabled, while 1 enables it.
        assertEquals(false, form.findViewById(R.id.balance_out_submit).isEnabled());
        amount.setText("1");
        assertEquals(true, form.findViewById(R.id.balance_out_submit).isEnabled());
        form.findViewById(R.id.balance_out_submit).performClick();
        // Submitting a valid amount shows only the notice toast.
        assertEquals("正在全力开发中，敬请期待...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBalanceTitleOpensTheBillsAndABillItsDetail() {
        Activity wallet = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
        TitleBarAction.tap(wallet, "账单");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserBillListActivity.class.getName(), opened.getComponent().getClassName());
        Activity bills = Robolectric.buildActivity(UserBillListActivity.class, opened).setup().get();
        ListView list = (ListView) bills.findViewById(R.id.listView_bill);
        TestServer.await(() -> rows(list) > 0);
        // Position of the last data row, counting headers. With 1 header and 3 bills it is 1 + 3 −
        // 1 = 3.
        int seeded = list.getHeaderViewsCount() + rows(list) - 1;
        // No row view is passed; the click is dispatched by position only.
        list.performItemClick(null, seeded, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(UserBillDetailActivity.class, next).setup().get();
        assertEquals("预约", ((TextView) detail.findViewById(R.id.bill_type_name)).getText().toString());
        assertEquals("易行练车币", ((TextView) detail.findViewById(R.id.bill_type)).getText().toString());
        // The bill amount is shown as a signed decimal, here "-200.0" for 200 spent.
        assertEquals("-200.0", ((TextView) detail.findViewById(R.id.bill_price)).getText().toString());
    }

    /** Orphans: recharge stops before WeChat's pay server (a notice); its result screen leads back to the balance. */
    @Test
    public void rechargeAndLinkWeChatScreensWork() {
        Activity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get();
        EditText amount = (EditText) recharge.findViewById(R.id.recharge_num);
        amount.setText("0");
        // An amount of 0 must leave the recharge button disabled.
        assertEquals(false, recharge.findViewById(R.id.recharge_submit).isEnabled());
        amount.setText("50");
        recharge.findViewById(R.id.recharge_submit).performClick();
        assertEquals("正在全力开发中，敬请期待...", ShadowToast.getTextOfLatestToast());

        Activity ok = Robolectric.buildActivity(BalanceRechangeOKActivity.class).setup().get();
        ok.findViewById(R.id.recharge_submit).performClick();
        assertEquals(UserBalanceActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The result screen both starts the balance screen and finishes itself.
        assertEquals(true, ok.isFinishing());

        Activity link = Robolectric.buildActivity(LinkWeiXinActivity.class).setup().get();
        link.findViewById(R.id.link_weixin_submit).performClick();
        // Linking WeChat starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
