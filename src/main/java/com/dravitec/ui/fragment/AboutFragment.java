/*
 * Shows the app version and checks for updates. onBindingCreated fills the version views and
 * starts a silent check, and the update row runs the same check with visible feedback. Tapping the
 * logo six times in quick succession opens the server-switching screen, and the tutorial row opens
 * a web page through WebUrlFragment. Update results arrive through an ApiClient subscriber that is
 * registered in the base fragment's subscriptions.
 */
package com.dravitec.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.FragmentAboutBinding;
import com.dravitec.entity.UpdateResult;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.AppDownloader;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.ToastUtils;

import org.parceler.Parcel;

/**
 * 关于我们
 */
public class AboutFragment extends BaseBindingFragment<FragmentAboutBinding> implements View.OnClickListener {

    private int clickCount = 0;
    private long lastClickTime = 0;

    public static AboutFragment newInstance() {

        Bundle args = new Bundle();

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo:
                // The very first tap sets the timer to the current time, so it counts as a quick
                // tap.
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                }
                // Example: with taps 400 ms apart the count goes 1, 2 and so on, and the sixth tap
                // reaches 6. A gap over 500 ms resets the count to 0, so that tap does not count
                // and six more quick taps are needed. Further quick taps push the count past 6
                // without relaunching.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                lastClickTime = System.currentTimeMillis();
                if (clickCount == 6) {
                    ActivityLauncher.startCommonActivity(context, new ChangeServerFragment.ServerChangeType());
                }
                break;
            case R.id.layout_update:
                checkUpdate(true);
                break;
            case R.id.new_user_teach:
                ActivityLauncher.startCommonActivity(context, new WebUrlFragment.WebFragType(ApiClient.getHowToUseUrl()));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        getBinding().setFragment(this);
        // append adds the version name after whatever text the layout already gives versionView.
        getBinding().versionView.append(AppDownloader.getVersionName(getContext()));
        // Starts as a copy of the current version text and is replaced only when the server
        // reports a non-empty version name.
        getBinding().newVersionView.setText(getBinding().versionView.getText());
        checkUpdate(false);
    }

    /**
     * With isShow false the check is silent apart from the newVersionView text; with true it also
     * shows a dialog or a toast.
     */
    public void checkUpdate(final boolean isShow) {
        subscriptions.add(ApiClient.getInstance().getUpdateInfo(new SimpleSubscriber(new ResultListener() {
            @Override
            public void onNext(Object data) {
                handleResult((UpdateResult) data);
            }

            public void handleResult(UpdateResult updateResult) {
                if (updateResult != null && !TextUtils.isEmpty(updateResult.getVersionName())) {
                    getBinding().newVersionView.setText("V" + updateResult.getVersionName());
                }
                // Example: a server version number of 12 against an installed version code of 11
                // shows the update dialog when isShow is true. An equal or lower number, or a null
                // result, shows the up-to-date toast instead.
                if (updateResult != null && updateResult.getVersionNum() > AppDownloader.getVersionCode(context)) {
                    if (isShow) DialogUtils.showUpdateDialog(getActivity(), updateResult);
                } else {
                    if (isShow) ToastUtils.showLoadingToast(context, "当前版本已经是最新版");
                }
            }

            // Failures are ignored, so the views keep their current text and no message appears.
            @Override
            public void onError(ApiException error) {
            }
        }, context)));
    }

    @Parcel
    public static class AboutType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return AboutFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return AboutFragment.newInstance();
        }
    }
}
