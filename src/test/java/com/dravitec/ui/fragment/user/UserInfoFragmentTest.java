/*
 * Robolectric tests for the profile screen of a logged-in trainee, hosted in a CommonActivity that
 * is built from the intent CommonActivity.start records. Each test works the real views: it opens
 * the name editor, the gender list, the avatar picker and the logout button. It then waits on the
 * server until the shown value changes, and checks the trainee record, the stored UserEntity rows
 * or the saved token. The screen field is shared by the helpers and is replaced when a test logs
 * in again through Home; activities opened through Home are closed after every test.
 */
package com.dravitec.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.TestHome;
import com.dravitec.TestPhoto;
import com.dravitec.R;
import com.dravitec.TraineeLogin;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.entity.UserEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.TitleBarLayout;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dravitec.TestServer.await;

/** Me ▸ 个人资料: nickname, gender, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    /**
     * text() and changeName() always read this field, so reassigning it points them at the newly
     * opened profile screen.
     */
    private CommonActivity screen;

    @Before
    public void openProfile() {
        TraineeLogin.logIn("13800000003", "123456");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get(); // stands for the Me tab's host
        CommonActivity.start(me, new UserInfoFragment.UserInfoFragType());
        screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    @After
    public void leaveHome() {
        TestHome.closeAll();
    }

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    /** 姓名 ▸ the new name ▸ the title action, until the profile shows it. */
    private void changeName(String name) {
        text(R.id.user_name).performClick();
        // The click adds the name-editing fragment through a transaction; idling the main looper
        // runs it, otherwise findFragmentByTag on the next line returns null.
        shadowOf(Looper.getMainLooper()).idle();
        View change = screen.getSupportFragmentManager().findFragmentByTag("change_user_info_name").getView();
        ((EditText) change.findViewById(R.id.info_input)).setText(name);
        TitleBarLayout title = (TitleBarLayout) change.findViewById(R.id.title_bar);
        ((View) title.getActionTextView().getParent()).performClick();
        // The profile label changes only after the edit is sent and comes back, so a test that
        // continues after this line sees the saved name.
        await(() -> name.equals(text(R.id.user_name).getText().toString()));
    }

    @Test
    public void changedNicknameComesBackFromTheServer() {
        changeName("王小五");
        assertEquals("王小五", TraineeLogin.user().getRealName());
    }

    /** Logged out, then in again from Home's Me tab (Home stores the user), then 个人资料 there: the name changed, then changed again. */
    @Test
    public void aChangedNameIsKeptAsTheOneStoredUser() {
        // Logs out first, so the login that follows goes through Home's Me tab, which stores the
        // user as a UserEntity row.
        screen.findViewById(R.id.user_logout).performClick();
        HomeActivity home = TestHome.open();
        home.findViewById(R.id.home_menu_user).performClick();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_pawd)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // Waits until the login screen finishes and exactly one user row is stored, so the rename
        // checks below start from a single row.
        await(() -> login.isFinishing() && DataSupport.count(UserEntity.class) == 1);
        home.findViewById(R.id.user_edit).performClick();
        screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Two renames in a row must update that one row: the count stays 1 and the row for the
        // trainee's phone holds the second name.
        changeName("王小六");
        changeName("王小七");
        assertEquals(1, DataSupport.count(UserEntity.class));
        assertEquals("王小七", DataSupport.where("tel = ?", "13800000003").findFirst(UserEntity.class).getRealName());
    }

    @Test
    public void pickedGenderIsSaved() {
        text(R.id.user_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_group_list);
        // Item position 1 is picked; the label then shows 女 and the trainee's gender becomes 2.
        list.performItemClick(null, 1, 1);

        await(() -> "女".equals(text(R.id.user_sex).getText().toString()));
        assertEquals(2, TraineeLogin.user().getGender());
    }

    @Test
    public void logoutRemovesTheToken() {
        screen.findViewById(R.id.user_logout).performClick();

        // Logging out empties the stored token, clears AppInfo.currentUser and finishes the
        // profile screen.
        assertEquals("", PrefsHelper.getInstance(screen).getString("token", ""));
        assertEquals(null, AppInfo.currentUser);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void avatarPickedAndCroppedIsUploaded() throws Exception {
        // A 20×20 bitmap serves as the crop result, returned below in the "data" extra.
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        File photo = TestPhoto.write("me.jpg");
        screen.findViewById(R.id.user_head_icon).performClick();
        // tv_byLocal picks from local storage: the pick result carries the photo file's Uri, and
        // the app then starts a crop request whose result carries the bitmap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        await(() -> TraineeLogin.user().getImageUrl() != null);
        // The upload is accepted when the stored image URL is on the loopback host, with any port
        // and a numeric .jpg name under /upload/.
        assertTrue(TraineeLogin.user().getImageUrl().matches("http://127.0.0.1:\\d+/upload/\\d+\\.jpg"));
    }
}
