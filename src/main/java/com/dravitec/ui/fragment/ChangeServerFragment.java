/*
 * Screen that switches which backend the app talks to. The confirm button checks a typed host
 * against a dotted-quad pattern with an optional port and, if it matches, rebuilds ApiClient with
 * that host; two other buttons select fixed servers. Each successful switch clears
 * AppInfo.currentUser before re-initialising ApiClient, then shows a toast, hides the keyboard and
 * leaves the screen. The layout reaches this fragment through the binding variable set in
 * onBindingCreated.
 */
package com.dravitec.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.ChangeServerBinding;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcel;

/**
 * 修改服务器地址页面
 */
public class ChangeServerFragment extends BaseBindingFragment<ChangeServerBinding> implements View.OnClickListener {

    /**
     * 校验是否是Ip地址
     */
    private boolean isValidIp(String address) {
        // Each of the four dot-separated numbers must be 0 to 255 with no leading zero, so 7, 42,
        // 199 and 255 pass while 07 and 256 fail. An optional colon plus one to five digits may
        // follow, which lets any port up to 99999 through. The ^ and $ anchors make find() require
        // the whole string to match.
        Matcher match = Pattern.compile("^([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]?\\d|1\\d\\d|2[0-4]\\d|25[0-5])(:(\\d{1,5})){0,1}$").matcher(address);
        return match.find();
    }

    public static ChangeServerFragment newInstance() {

        Bundle args = new Bundle();

        ChangeServerFragment fragment = new ChangeServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // An empty field does nothing at all and shows no message.
                if (!TextUtils.isEmpty(getBinding().serverAddressEdit.getText())) {
                    if (isValidIp(getBinding().serverAddressEdit.getText().toString())) {
                        AppInfo.currentUser = null;
                        ApiClient.initService("http://" + getBinding().serverAddressEdit.getText().toString() + "/driving/");
                        ToastUtils.showLoadingToast(context, "修改成功");
                        KeyboardUtil.hideKeyboard(context, getBinding().serverAddressEdit);
                        getActivity().onBackPressed();
                    } else {
                        ToastUtils.showLoadingToast(context, "ip地址格式不正确");
                    }
                }
                break;
            case R.id.formal_server:
                // 正式服务器地址
                AppInfo.currentUser = null;
                // Same steps as the confirm branch, but with a fixed base URL and no validation.
                ApiClient.initService("http://www.app-server.example/");
                ToastUtils.showLoadingToast(context, "修改成功");
                KeyboardUtil.hideKeyboard(context, getBinding().serverAddressEdit);
                getActivity().onBackPressed();
                break;
            case R.id.test_server:
                // 测试服务器地址
                AppInfo.currentUser = null;
                ApiClient.initService("http://testwww.app-server.example/");
                ToastUtils.showLoadingToast(context, "修改成功");
                KeyboardUtil.hideKeyboard(context, getBinding().serverAddressEdit);
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_server;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        // Hands this fragment to the binding's layout variable so the layout can call its methods.
        getBinding().setFragment(this);
    }

    public void updateAddressText(Editable address) {
        // address must be non-null; its text fills the current_net_address format string that is
        // shown as the tip.
        getBinding().serverAddressTip.setText(getString(R.string.current_net_address, address.toString()));
    }

    @Parcel
    public static class ServerChangeType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return ChangeServerFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return ChangeServerFragment.newInstance();
        }
    }
}
