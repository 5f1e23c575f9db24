/*
 * Edits one text field of the current user: the real name (0x10) or the personal signature (0x11),
 * chosen by the change_type argument. onBindingCreated fills the input from AppInfo.currentUser.
 * The title bar's action button calls onActionClick, which rejects empty input and closes without
 * a request when the value is unchanged. Otherwise saveUserInfo posts the field. On success the
 * in-memory user is updated and rewritten to the local database, and finishWithResult hands the
 * new value to the target fragment and pops the back stack.
 */
package com.dravitec.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravitec.R;
import com.dravitec.binding.FragmentUserInfoChangeBinding;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.parceler.Parcel;

/**
 * 修改用户资料
 */

public class UserInfoChangeFragment extends BaseBindingFragment<FragmentUserInfoChangeBinding> implements TitleBarLayout.TitleBarListener {
    @Parcel
    public static class UserInfoChangeFragType implements CommonActivity.FragmentType {
        /**
         * The 0x10 default is always overwritten, since the only constructor assigns changeType.
         */
        int changeType = 0x10;

        public UserInfoChangeFragType(int changeType) {
            this.changeType = changeType;
        }

        @Override
        public String getTag() {
            return UserInfoChangeFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return UserInfoChangeFragment.newInstance(changeType);
        }
    }

    /**
     * Starts as real-name mode and is replaced from the arguments in onBindingCreated.
     */
    private int changeType = 0x10;//实名制

    public static UserInfoChangeFragment newInstance(int changeType) {
        Bundle args = new Bundle();
        // The same key is read back in onBindingCreated and reused in the result bundle.
        args.putInt("change_type", changeType);
        UserInfoChangeFragment fragment = new UserInfoChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info_change;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);

        getBinding().titleBar.setTitleBarListener(this);
        // getInt gives 0 when the key is missing; 0 matches neither case, so the hint and text are
        // left unset.
        changeType = getArguments().getInt("change_type");
        switch (changeType) {
            case 0x10://实名制
                getBinding().infoInput.setHint("请输入您的真实姓名");
                getBinding().infoInput.setText(AppInfo.currentUser == null ? "" : AppInfo.currentUser.getRealName());
                break;
            case 0x11://个性签名
                getBinding().infoInput.setHint("请输入您的个性签名");
                getBinding().infoInput.setText(AppInfo.currentUser == null ? "" : AppInfo.currentUser.getPersonSign());
                break;
        }
        // Moves the cursor to the end of the prefilled text.
        if (!TextUtils.isEmpty(getBinding().infoInput.getText())) {
            getBinding().infoInput.setSelection(getBinding().infoInput.getText().length());
        }
    }

    @Override
    public void onBackClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActionClick() {
        if (TextUtils.isEmpty(getBinding().infoInput.getText())) {
            // An empty input shows the hint itself as the toast, so the hint doubles as the
            // prompt.
            ToastUtils.showLoadingToast(context, getBinding().infoInput.getHint().toString());
        } else {
            final String value = getBinding().infoInput.getText().toString();
            // An unchanged value closes the page without a network call.
            if (!isUnchanged(value)) {//判断 修改的信息 是否与当前一样
                saveUserInfo(value);
            } else {
                onBackClick();//关闭页面
            }
        }
    }

    @Override
    public void onActionImageClick() {

    }

    protected void saveUserInfo(final String value) {
        Map<String, String> updateParams = new HashMap<>();
        // Only the field for the current changeType goes into the map; any other value sends an
        // empty map.
        switch (changeType) {
            case 0x10://实名制
                updateParams.put("realName", value);
                break;
            case 0x11://个性签名
                updateParams.put("personSign", value);
                break;
        }

        compositeSubscription.add(ApiClient.getInstance().submitMapForm(new BaseProgressSubscriber<Integer>(context) {
            @Override
            public void onNext(Integer info) {
                onSaveSuccess(info);
            }

            @Override
            public void showError(ApiException te) {
                // The base error handling runs first, then a failure toast is added.
                super.showError(te);
                ToastUtils.showLoadingToast(UserInfoChangeFragment.this.context, "修改失败，请稍后再试！");
            }

            public void onSaveSuccess(Integer info) {
                // With no cached user there is nothing to update locally, but the new value is
                // still returned to the caller.
                if (AppInfo.currentUser == null) {
                    finishWithResult(value);
                    return;
                }
                switch (changeType) {
                    case 0x10://实名制
                        AppInfo.currentUser.setRealName(value);
                        break;
                    case 0x11://个性签名
                        AppInfo.currentUser.setPersonSign(value);
                        break;
                }
                // All stored users are deleted first. clearSavedState then makes LitePal treat the
                // object as unsaved, so save() inserts it as a new row in the emptied table.
                DataSupport.deleteAll(UserEntity.class);//先删除数据库中的用户数据
                AppInfo.currentUser.clearSavedState();
                AppInfo.currentUser.save();//重新保存 到数据库
                finishWithResult(value);
            }
        }, updateParams));
    }

    /**
     * 判断 修改的信息 是否与当前一样
     *
     * @param value 新的用户信息
     * @return true 和原来相同，不需要修改。 false 相反。
     */
    public boolean isUnchanged(String value) {
        boolean isSame = false;
        if (AppInfo.currentUser == null) return false;
        switch (changeType) {
            case 0x10://实名制
                if (!TextUtils.isEmpty(AppInfo.currentUser.getRealName()))
                    isSame = value.equals(AppInfo.currentUser.getRealName());
                break;
            case 0x11://个性签名
                if (!TextUtils.isEmpty(AppInfo.currentUser.getPersonSign()))
                    isSame = value.equals(AppInfo.currentUser.getPersonSign());
                break;
        }
        return isSame;

    }

    /**
     * Requires a target fragment set by the opener; its onActivityResult is called directly with
     * RESULT_OK and the change_type plus change_type_value extras. The page then closes through
     * onBackClick, which hides the keyboard and pops the back stack.
     */
    private void finishWithResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("change_type", changeType);
        bundle.putString("change_type_value", result);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        onBackClick();
    }
}
