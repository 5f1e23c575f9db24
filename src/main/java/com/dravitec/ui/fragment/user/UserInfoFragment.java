/*
 * Shows and edits the signed-in user's profile. onBindingCreated fills the fields from
 * AppInfo.currentUser. onClick opens the name or signature edit screens, a gender picker or a
 * photo chooser, or logs out. Edited name and signature values come back through onActivityResult
 * under request codes 273 and 274, and any other code is handed to the photo dialog. A picked
 * gender and an uploaded avatar URL are both sent to the server by updateUserInfo as a form map.
 * Network subscriptions go into the inherited subscriptions collection.
 */
package com.dravitec.ui.fragment.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import rx.Subscriber;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.R;
import com.dravitec.binding.FragmentUserInfoBinding;
import com.dravitec.entity.PhotoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.PhotoChooserDialog;
import com.dravitec.view.dialog.ActionListDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@SuppressLint("HandlerLeak")
public class UserInfoFragment extends BaseBindingFragment<FragmentUserInfoBinding> implements View.OnClickListener {
    /**
     * Created in onBindingCreated, so uploadAvatar can only run after the binding exists.
     */
    KAProgressView progressView;
    /**
     * Kept so onActivityResult can forward photo results to it; it is replaced each time the
     * avatar row is tapped.
     */
    private PhotoChooserDialog photoDialog;

    /**
     * Uploads the file at the given path on a new thread and handles the result on the main
     * thread. On error it only closes the progress view and shows no message.
     */
    private void uploadAvatar(String result) {
        progressView.show();
        subscriptions.add(ApiClient.getInstance()
                .uploadFile(result)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PhotoEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressView.cancel();
                    }

                    @Override
                    public void onNext(List<PhotoEntity> photoEntities) {
                        onUploaded(photoEntities);
                    }

                    // An empty result list shows a failure toast. Otherwise only the first
                    // entity's full URL is used: it becomes the avatar, is loaded into the image
                    // and is sent as imageUrl.
                    public void onUploaded(List<PhotoEntity> photoEntities) {
                        progressView.cancel();
                        if (photoEntities.size() > 0) {
                            avatarUrl = photoEntities.get(0).getFullUrl();
                            ImageLoader.loadImage(getBinding().avatarImage, avatarUrl);

                            Map<String, String> map = new HashMap<>();
                            map.put("imageUrl", avatarUrl);
                            // Passes null for gender so the success handler leaves the gender
                            // label alone.
                            updateUserInfo(map, null);
                        } else {
                            ToastUtils.showLoadingToast(context, "上传失败");
                        }
                    }
                }));
    }

    /**
     * Holds the most recently uploaded avatar URL.
     */
    private String avatarUrl;

    /**
     * Arguments are an empty Bundle; the fragment reads everything from AppInfo at bind time.
     */
    public static UserInfoFragment newInstance() {

        Bundle args = new Bundle();

        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled results, photo ones included, never reach
        // photoDialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 273:
                    // Assumes the edit screen returned an Intent with extras holding
                    // "change_type_value".
                    String name = data.getExtras().getString("change_type_value");
                    getBinding().nickNameText.setText(name);
                    EventBus.getDefault().post(new EventMessage(4098));
                    break;
                case 274:
                    String sign = data.getExtras().getString("change_type_value");
                    // The returned signature goes into sexText, the same view onBindingCreated
                    // fills from getPersonSign.
                    getBinding().sexText.setText(sign);
                    break;
                default:
                    // Any other request code is forwarded to the photo dialog, which exists only
                    // after the avatar row has been tapped once.
                    if (photoDialog != null)
                        photoDialog.doInActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_name:
                Fragment fragment = UserInfoChangeFragment.newInstance(16);
                // Request codes 273 and 274 must match the cases in onActivityResult for the
                // edited value to be shown.
                fragment.setTargetFragment(this, 273);
                addFragment(fragment, "change_user_info_name");
                break;
            case R.id.user_sex:
                showGenderDialog();
                break;
            case R.id.user_head_icon:
                // A new dialog is built on every tap, and its listener uploads the chosen path
                // through uploadAvatar.
                photoDialog = new PhotoChooserDialog(context, "1", this);
                photoDialog.showDialog();
                photoDialog.setCrop(true);
                photoDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {

                    @Override
                    public void complete(String newPhotoPath) {
                        uploadAvatar(newPhotoPath);
                    }
                });
                break;
            case R.id.user_signature:
                fragment = UserInfoChangeFragment.newInstance(17);
                fragment.setTargetFragment(this, 274);
                addFragment(fragment, "change_user_info_signature");
                break;
            // Logout removes the stored token, opens login, clears the push alias and resets the
            // static AppInfo user, sign-up info and token. It then signs off analytics, posts
            // event 4100 and finishes the host activity.
            case R.id.user_logout:
                PrefsHelper.getInstance(context).remove("token");
                OnlineClassNavigator.openLogin();
                JPushInterface.setAlias(context, "", null);
                AppInfo.currentUser = null;
                AppInfo.signUpInfo = null;
                AppInfo.token = "";
                MobclickAgent.onProfileSignOff();
                EventBus.getDefault().post(new EventMessage(4100));
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void onBindingCreated(@Nullable Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().setFragment(this);
        progressView = new KAProgressView(context);

        // With no current user, every field keeps its layout default.
        if (AppInfo.currentUser != null) {
            ImageLoader.loadImage(getBinding().avatarImage, AppInfo.currentUser.getImageUrl());
            getBinding().nickNameText.setText(AppInfo.currentUser.getRealName());
            getBinding().telText.setText(AppInfo.currentUser.getTel());
            getBinding().sexText.setText(AppInfo.currentUser.getPersonSign());
            if (!TextUtils.isEmpty(AppInfo.currentUser.getIdentity())) {
                int length = AppInfo.currentUser.getIdentity().length();
                // Masks the identity as its first three characters, fourteen asterisks and its
                // last character; for example, "ABCDEFGHIJKLMNOPQR" shows as "ABC**************R".
                // substring(0, 3) needs at least three characters.
                getBinding().idCardText.setText(AppInfo.currentUser.getIdentity().substring(0, 3) + "**************"
                        + AppInfo.currentUser.getIdentity().substring(length - 1, length));
            } else {
                getBinding().idCardText.setText("");
            }
            // Gender 1 shows 男 and any other value shows 女, which matches the dialog sending
            // position + 1.
            if (AppInfo.currentUser.getGender() == 1) {
                getBinding().usernameText.setText("男");
            } else {
                getBinding().usernameText.setText("女");
            }
        }
    }

    /**
     * Posts params as a form through a ProgressSubscriber. On success it shows a toast and posts
     * event 4099, and it sets usernameText only when gender is non-null. On error it shows only a
     * failure toast.
     */
    public void updateUserInfo(Map<String, String> params, final String gender) {
        subscriptions.add(ApiClient.getInstance().submitMapForm(new ProgressSubscriber<>(new ResultListener<Integer>() {
            @Override
            public void onError(ApiException e1) {
                ToastUtils.showLoadingToast(context, "提交失败");
            }

            @Override
            public void onNext(Integer s) {
                ToastUtils.showIconToast(context, "提交成功", R.drawable.icon_toast_sucess);
                EventBus.getDefault().post(new EventMessage(4099));
                if (gender != null) {
                    getBinding().usernameText.setText(gender);
                }
            }
        }, context), params));
    }

    public void showGenderDialog() {
        final String[] genders = {"男", "女"};// 对话框内容
        final ActionListDialog dialog = new ActionListDialog(context, genders);
        dialog.show();
        dialog.setTitleMsg("性别");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                // mPosition stays -1 when the dialog closes without a pick, and nothing is sent
                // then. Picking the second item sends gender "2" and shows 女.
                if (dialog.mPosition != -1) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("gender", (dialog.mPosition + 1) + "");
                    updateUserInfo(map, genders[dialog.mPosition]);
                }
            }
        });
    }

    /**
     * Lets CommonActivity build this screen from a parcelable type object: the tag is the class's
     * simple name and the factory is newInstance.
     */
    @Parcel
    public static class UserInfoFragType implements CommonActivity.FragmentType {

        @Override
        public String getTag() {
            return UserInfoFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return UserInfoFragment.newInstance();
        }
    }
}
