/*
 * Tests the feedback screen and the address book by starting them directly and reading back
 * toasts, list adapters and stored AddressEntity rows. Feedback is sent through the title bar's
 * action, whose clickable view is the parent of its text; addresses are added through the list's
 * footer, which opens the add form, and are then read through the adapter the list wraps.
 */
package com.dravitec.activity;

import static com.dravitec.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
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

    /**
     * The click goes to the parent of the action's text view, the view that takes clicks.
     */
    private static void submit(UserFeedBackActivity screen) {
        TitleBarLayout title = (TitleBarLayout) screen.findViewById(R.id.titlebar_layout);
        ((View) title.getActionTextView().getParent()).performClick();
    }

    /**
     * Some toasts carry a custom view with a textView; its text is used when present, and the
     * plain toast text otherwise.
     */
    private static String toast() {
        TextView icon = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
        return icon != null ? icon.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsSentAndThanked() {
        TraineeLogin.logIn("13800000003", "123456");
        UserFeedBackActivity screen = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        // Picks one of the feedback categories before writing the text.
        screen.findViewById(R.id.advice02).performClick();
        ((EditText) screen.findViewById(R.id.feed_content)).setText("教练很耐心");
        // The five characters of "教练很耐心" leave 195 of a 200-character limit.
        assertEquals("195", ((TextView) screen.findViewById(R.id.feed_lastnum)).getText().toString());
        submit(screen);
        // The screen finishes only once the server has taken the feedback, and the thanks toast
        // follows.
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
        // The hidden action is clicked anyway and must answer with a refusal toast rather than
        // send anything.
        submit(screen);
        assertEquals("赶快写点东西再尝试提交吧", toast());
    }

    /** The list's "+ 新增收货地址" footer, the form filled in and submitted; the rows the list shows after. */
    private static AddressListAdapter addAddress(UserAddressActivity list, String name, String detail) {
        ListView listView = (ListView) list.findViewById(R.id.listview_address);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) listView.getAdapter();
        // The footer is the last row of the header-wrapped adapter, so its position is the count
        // minus one.
        rows.getView(rows.getCount() - 1, null, listView).performClick(); // the "+ 新增收货地址" footer
        UserAddAddressActivity add = Robolectric.buildActivity(UserAddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.addr_username)).setText(name);
        ((EditText) add.findViewById(R.id.addr_usertel)).setText("13800000003");
        ((EditText) add.findViewById(R.id.addr_useraddr_detail)).setText(detail);
        add.findViewById(R.id.addr_submit).performClick();
        // The form finishes as soon as it is submitted, without waiting for any server.
        assertTrue(add.isFinishing());
        // The list's wrapped adapter is the same object on each call, so later calls see the rows
        // added before them.
        return (AddressListAdapter) rows.getWrappedAdapter();
    }

    private static CheckBox defaultBox(AddressListAdapter shown, int position) {
        // Builds a fresh row view with no parent each time, so its state comes from the adapter's
        // data, not from an earlier view.
        return (CheckBox) shown.getView(position, null, null).findViewById(R.id.item_default);
    }

    @Test
    public void addedAddressIsListed() {
        UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        AddressListAdapter shown = addAddress(list, "王五", "示例路100号");

        // The list must show every stored address, not only those added in this test.
        assertEquals(AddressEntity.findAll(AddressEntity.class).size(), shown.getCount());
        // A newly added address is listed last.
        AddressEntity added = (AddressEntity) shown.getItem(shown.getCount() - 1);
        assertEquals("王五", added.getName());
        assertEquals("示例路100号", added.getAddressDetail());
    }

    @Test
    public void theDefaultAddressStaysWithItsAddressWhenAnotherIsDeleted() {
        UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        addAddress(list, "王五", "示例路100号");
        AddressListAdapter shown = addAddress(list, "李四", "示例路200号");
        int last = shown.getCount() - 1;
        // Marks the newest address, 李四, as the default.
        defaultBox(shown, last).performClick();
        assertEquals("默认地址", defaultBox(shown, last).getText().toString());

        // Deleting the row just before it shifts 李四 up by one, to position last - 1.
        shown.getView(last - 1, null, null).findViewById(R.id.item_delete).performClick();
        assertEquals("李四", ((AddressEntity) shown.getItem(last - 1)).getName());
        // The default mark must move with 李四 to the new position rather than stay on the old one.
        assertEquals("默认地址", defaultBox(shown, last - 1).getText().toString());
    }
}
