/*
 * Lets the user answer a pushed notice carried in the pushMsg extra: they choose yes or no, and a
 * yes may require picking one address from a list. initData looks for a saved ProgressEntity with
 * the same mode and noticeTime in the local LitePal database; if one exists the notice counts as
 * answered and loadData shows the result panel instead of the form. Confirming, or pressing back
 * before answering, runs validateInput and then submitSign, which posts the answer and on success
 * saves or updates the local record and switches to the result view.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.SignConfirmAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.ProgressEntity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KANoScrollListView;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

import java.util.Arrays;

import org.litepal.crud.DataSupport;

public class SignConfirmActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, TitleBarLayout.TitleBarListener {

	private TextView messageText;
	private RadioGroup canGroup;
	private LinearLayout addressLayout;
	KANoScrollListView progressList;
	private Button confirmButton;
	private TitleBarLayout titleBar;
	SignConfirmAdapter progressAdapter;

	private View contentLayout, resultLayout;
	private TextView resultText;

	PushMsgEntity pushMsg;
	ProgressEntity progress;
	/**
	 * Answer state: 0 means nothing chosen, 1 yes and -1 no; set in onCheckedChanged and checked
	 * by validateInput.
	 */
	private int signInput = 0;
	/**
	 * Holds the picked address; every radio change resets it to null, so a yes needs a fresh pick
	 * from the list.
	 */
	private String address = "";

	boolean signed = false;// 是否已做应答

	// 消息是否带有地址选项
	boolean hasAddressOption = false;

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_sign_confirm;
	}

	@Override
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.sign_confirm);
		messageText = (TextView) findViewById(R.id.sign_mag_content);
		canGroup = (RadioGroup) findViewById(R.id.sign_can_layout);
		addressLayout = (LinearLayout) findViewById(R.id.sign_address_parent_layout);
		progressList = (KANoScrollListView) findViewById(R.id.listview_progress);

		contentLayout = findViewById(R.id.confirm_context_layout);
		resultLayout = findViewById(R.id.confirm_result_layout);
		resultText = (TextView) findViewById(R.id.confirm_result_context);

		progressAdapter = new SignConfirmAdapter(context);
		progressList.setAdapter(progressAdapter);

		canGroup.setOnCheckedChangeListener(this);

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInput()) {
					submitSign();
				}
			}
		});

		progressList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pushMsg = (PushMsgEntity) bundle.getSerializable("pushMsg");

			// The lookup key is mode plus noticeTime, the same pair submitSign stores, so a notice
			// answered once opens straight into the result view.
			progress = DataSupport.where("mode = ? and noticeTime = ?",
					String.valueOf(pushMsg.getMode()), String.valueOf(pushMsg.getNoticeTime()))
					.findFirst(ProgressEntity.class);
			if (progress != null) {// 本地查询
				signed = true;
			}
		} else {// 未传值
			finish();
		}
	}

	@Override
	protected void initListeners() {
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setTitleBarListener(this);
	}

	@Override
	protected void loadData() {
		if (progress == null) {// 显示信息
			resultLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			if (pushMsg != null) {// 通知信息内容
				messageText.setText(pushMsg.getMsg());

				// A non-empty title is used as the address list: parts separated by `&` (backticks
				// included) become rows, so "A`&`B" gives rows A and B; otherwise the whole title
				// is a single row.
				if (!TextUtils.isEmpty(pushMsg.getTitle())) {
					hasAddressOption = true;
					if (pushMsg.getTitle().contains("`&`")) {
						String[] addresses = pushMsg.getTitle().split("`&`");
						progressAdapter.setItems(Arrays.asList(addresses));
					} else {
						progressAdapter.setItems(Arrays.asList(pushMsg.getTitle()));
					}
				}
			}
		} else {// 显示结果
			showResult();
		}
	}

	@Override
	protected void refreshData() {
	}

	public void showResult() {
		resultLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);

		// Input 1 with both date and address shows the success text filled with them; input 1
		// missing either one hides the text; any other input shows the failure text.
		if (progress != null && progress.getInput() == 1) {
			if (!TextUtils.isEmpty(progress.getDate())
					&& !TextUtils.isEmpty(progress.getAddress())) {// 成功
				resultText.setText(getString(R.string.sign_confirm_result_success,
						progress.getDate(), progress.getAddress()));
				resultText.setVisibility(View.VISIBLE);
			} else {
				resultText.setVisibility(View.GONE);
			}
		} else {
			resultText.setText(getString(R.string.sign_confirm_result_fail));
		}
	}

	/**
	 * 提交预约信息
	 */
	private void submitSign() {
		confirmButton.setEnabled(false);
		subscriptions.add(ApiClient.getInstance().submitExamAnswer(
				new ProgressSubscriber<Integer>(new ResultListener<Integer>() {

					@Override
					public void onNext(Integer id) {
						// 保存本地
						ToastUtils.showLoadingToast(context, "提交成功");
						if (progress == null) {
							progress = new ProgressEntity();
						}
						// Date is copied from the notice's time, while the submit moment goes into
						// createTime.
						progress.setMode(Integer.valueOf(pushMsg.getMode()));
						progress.setAddress(address);
						progress.setCreateTime(System.currentTimeMillis());
						progress.setDate(pushMsg.getTime());
						progress.setInput(signInput);
						progress.setNoticeTime(pushMsg.getNoticeTime());
						// An id of 0 means the entity has never been saved, so it is inserted;
						// otherwise the existing row is updated by id.
						if (progress.getId() == 0) {
							progress.save();
						} else {
							progress.update(progress.getId());
						}

						// progress is now non-null, so loadData takes its result branch; setting
						// signed afterwards lets the next back press just close the screen.
						loadData();
						showResult();
						signed = true;
					}

					@Override
					public void onError(ApiException e) {
						ToastUtils.showLoadingToast(context, "提交失败");
						// Re-enabled only on failure; after a success the form is hidden.
						confirmButton.setEnabled(true);
					}
				}, context), Integer.valueOf(pushMsg.getMode()), signInput, address));
	}

	/**
	 * 返回键提交预约信息
	 */
	@Override
	public void onBackPressed() {
		// Until signed is true, back does not leave: it validates, showing a prompt if the answer
		// is incomplete, and submits, so the screen closes on back only after an answer was saved
		// or found.
		if (signed) {
			finish();
		} else if (validateInput()) {
			submitSign();
		}
	}

	public boolean validateInput() {
		boolean result = false;
		// Yes needs an address only when the notice offered a list, no is always accepted, and 0
		// means no choice was made yet.
		if (signInput == 1) {
			if (hasAddressOption && TextUtils.isEmpty(address)) {
				ToastUtils.showLoadingToast(context, "请选择前往录入指纹的地址");
			} else {
				result = true;
			}
		} else if (signInput == -1) {
			result = true;
		} else {// signInput==0 未选择
			ToastUtils.showLoadingToast(context, "请确认您的预约信息");
		}
		return result;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id rather than checkedId; any other id leaves the
		// state unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.sign_can:
			signInput = 1;
			address = null;
			// Clears the list highlight so that what is shown matches the reset address.
			progressAdapter.setSelectedIndex(-1);
			if (hasAddressOption) {
				addressLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sign_cannot:
			signInput = -1;
			address = null;
			if (hasAddressOption) {
				addressLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage eventMessage) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each adapter item is the address string shown in that row.
		address = (String) parent.getAdapter().getItem(position);
		progressAdapter.setSelectedIndex(position);
	}

	@Override
	public void onBackClick() {
		// The title-bar back button follows the same validate-or-submit rule as the hardware back
		// key.
		onBackPressed();
	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onActionImageClick() {

	}
}
