package com.dravitec.activity;

import static com.dravitec.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.TraineeLogin;
import com.dravitec.adapter.AddressListAdapter;
import com.dravitec.entity.AddressEntity;
import com.dravitec.view.TitleBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me ▸ 意见反馈 and the address book (orphan screens, started directly). */
@RunWith(RobolectricTestRunner.class)
public class UserFeedBackActivityTest {

    private static void submit(UserFeedBackActivity screen) {
        TitleBarLayout title = (TitleBarLayout) screen.findViewById(R.id.titlebar_layout);
        ((View) title.getActionTextView().getParent()).performClick();
    }

    private static String toast() {
        TextView icon = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
        return icon != null ? icon.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsSentAndThanked() {
        TraineeLogin.logIn("13800000003", "123456");
        UserFeedBackActivity screen = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        screen.findViewById(R.id.advice02).performClick();
        ((EditText) screen.findViewById(R.id.feed_content)).setText("教练很耐心");
        assertEquals("195", ((TextView) screen.findViewById(R.id.feed_lastnum)).getText().toString());
        submit(screen);
        await(screen::isFinishing);
        assertEquals("感谢您的意见！", toast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        UserFeedBackActivity screen = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feed_content)).setText("a");
        ((EditText) screen.findViewById(R.id.feed_content)).setText("");
        TitleBarLayout title = (TitleBarLayout) screen.findViewById(R.id.titlebar_layout);
        assertEquals(View.GONE, ((View) title.getActionTextView().getParent()).getVisibility());
        submit(screen);
        assertEquals("赶快写点东西再尝试提交吧", toast());
    }

    @Test
    public void addedAddressIsListed() {
        UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview_address);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) listView.getAdapter();
        rows.getView(rows.getCount() - 1, null, listView).performClick(); // the "+ 新增收货地址" footer
        UserAddAddressActivity add = Robolectric.buildActivity(UserAddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.addr_username)).setText("王五");
        ((EditText) add.findViewById(R.id.addr_usertel)).setText("13800000003");
        ((EditText) add.findViewById(R.id.addr_useraddr_detail)).setText("示例路100号");
        add.findViewById(R.id.addr_submit).performClick();

        assertTrue(add.isFinishing());
        AddressListAdapter shown = (AddressListAdapter) rows.getWrappedAdapter();
        assertEquals(AddressEntity.findAll(AddressEntity.class).size(), shown.getCount());
        assertEquals("王五", ((AddressEntity) shown.getItem(shown.getCount() - 1)).getName());
    }
}
