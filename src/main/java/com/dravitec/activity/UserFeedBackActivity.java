/*
 * Collects written feedback and a category picked in a radio group, then submits them and closes
 * on success. The radio listener keeps adviceType current. The text watcher toggles the title
 * bar's action button and a remaining-characters counter. Tapping the action button validates the
 * text before submitFeedback sends the trimmed text and adviceType.
 */
package com.dravitec.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

/**
 * 意见反馈页面
 */
@SuppressLint("HandlerLeak")
public class UserFeedBackActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {
    /**
     * Category sent with the feedback: 1 to 3 according to the selected radio button, and 1 until
     * one is picked.
     */
    private int adviceType = 1;

    private EditText contentInput;
    private TextView lastNumText;

    private TitleBarLayout titleBar;

    private RadioGroup adviceTypeGroup;

    private boolean checkContent() {
        // Only a zero-length field is rejected; whitespace passes this check, though the text is
        // trimmed when submitted.
        if (TextUtils.isEmpty(contentInput.getText())) {
            ToastUtils.showLoadingToast(this, "赶快写点东西再尝试提交吧");
            return false;
        }

        return true;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        contentInput = (EditText) findViewById(R.id.feed_content);
        adviceTypeGroup = (RadioGroup) findViewById(R.id.advice_type);
        lastNumText = (TextView) findViewById(R.id.feed_lastnum);


        //监听adviceTypeGroup
        adviceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves adviceType unchanged.
                switch (checkedId) {
                    case R.id.advice01:
                        adviceType = 1;
                        break;
                    case R.id.advice02:
                        adviceType = 2;
                        break;
                    case R.id.advice03:
                        adviceType = 3;
                        break;
                }
            }
        });

        //监听contentInput
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The action button is shown once the text is non-empty, and the counter shows 200
                // minus the length, so 35 characters leaves 165. titleBar is assigned in
                // initListeners, so this relies on that having run before any text change.
                titleBar.showActionButton(s == null || s.length() > 0);
                lastNumText.setText(String.valueOf(200 - s.length()));

            }
        });


    }

    @Override
    protected void initListeners() {

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
        // The action button starts hidden and appears only after text is typed.
        titleBar.showActionButton(false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_feed_back;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
        finish();
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onActionClick() {
        // Submission runs only when checkContent passes, and checkContent shows its own toast when
        // it fails.
        if (checkContent()) {
            //提交
            submitFeedback();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }


    public void submitFeedback() {

        // The trimmed text and adviceType go through submitTrainPlan. On failure a toast is shown
        // and the screen stays open so the text can be sent again.
        subscriptions.add(ApiClient.getInstance().submitTrainPlan(
                new ProgressSubscriber(
                        new ResultListener() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showLoadingToast(UserFeedBackActivity.this, "提交失败！");
                            }

                            @Override
                            public void onNext(Object data) {
                                handleSubmitResult((Integer) data);
                            }

                            // The returned number is not read; any successful result shows the
                            // thanks toast and closes the screen.
                            public void handleSubmitResult(Integer data) {
                                ToastUtils.showIconToast(UserFeedBackActivity.this, "感谢您的意见！", R.drawable.icon_toast_sucess);
                                UserFeedBackActivity.this.finish();


                            }
                        }, context), contentInput.getText().toString().trim(), adviceType));
    }

}
