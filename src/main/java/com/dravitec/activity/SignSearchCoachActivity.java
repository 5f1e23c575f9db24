/*
 * Finds a coach by keyword, by QR scan or from a history list, and opens SignTrainActivity with
 * the chosen CoachEntity as the coachInfo extra. loadData fills the history list from
 * getCoachListAll, and the search button fills the result list through getCoachListByCity. The QR
 * button opens CaptureActivity, and an event 4116 carrying a coach id is resolved by loadCoachById
 * before opening the same screen. Each of the three network calls is skipped without any message
 * when NetworkUtil reports no connection.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.CoachSignAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.CoachEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.util.EventMessage;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KANoScrollListView;
import com.dravitec.view.zxing.CaptureActivity;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 1.二维码扫描查找教练
 * 2.输入关键字查找教练
 */
public class SignSearchCoachActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView qrcodeButton;
	private ImageView searchButton;
	private EditText searchInput;
	private KANoScrollListView searchList;
	private LinearLayout historyLayout;
	private KANoScrollListView historyList;
	private TextView historyHead;

	/**
	 * Both lists use the same adapter class and share onItemClick, so every item in them must be a
	 * CoachEntity.
	 */
	CoachSignAdapter coachAdapter;
	CoachSignAdapter historyAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_sign_search_coach;
	}

	@Override
	protected void initViews() {
		qrcodeButton = (ImageView) findViewById(R.id.sign_search_qrcode);
		searchButton = (ImageView) findViewById(R.id.sign_search_btn);
		historyHead = (TextView) findViewById(R.id.sign_history_head);

		searchInput = (EditText) findViewById(R.id.sign_search_edit);
		searchList = (KANoScrollListView) findViewById(R.id.listView_sign_search);

		historyLayout = (LinearLayout) findViewById(R.id.listview_history_coach_layout);
		historyList = (KANoScrollListView) findViewById(R.id.listview_history_coach);

		historyList.setOnItemClickListener(this);
		searchList.setOnItemClickListener(this);

		coachAdapter = new CoachSignAdapter(context);
		historyAdapter = new CoachSignAdapter(context);

		searchList.setAdapter(coachAdapter);
		historyList.setAdapter(historyAdapter);

		qrcodeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void loadData() {
		loadHistory();
	}

	@Override
	protected void refreshData() {
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage eventMessage) {
		switch (eventMessage.getWhat()) {
		// Event 4099 reloads the history and 4100 clears it; 4116 carries a coach id in obj,
		// parsed from its string form, and an unparseable value throws NumberFormatException.
		case 4099:
			loadHistory();
			break;
		case 4100:
			historyAdapter.setItems(null);
			break;
		case 4116:
			int coachId = Integer.valueOf(eventMessage.getObj().toString());
			loadCoachById(coachId);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Works for either list because the item comes from whichever adapter raised the click.
		CoachEntity coach = (CoachEntity) parent.getAdapter().getItem(position);
		Intent activity = new Intent(context, SignTrainActivity.class);
		activity.putExtra("coachInfo", coach);
		startActivity(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_search_qrcode:
			startActivity(new Intent(context, CaptureActivity.class));
			break;
		case R.id.sign_search_btn:
			String key = searchInput.getText().toString().trim();
			// The keyboard is hidden before the empty check, so an empty search both closes it and
			// clears the results.
			KeyboardUtil.hideKeyboard(context,searchInput);
			if (TextUtils.isEmpty(key)) {
				coachAdapter.setItems(null);
			} else {
				searchCoaches(key);
			}
			break;
		}
	}

	/**
	 * 依据教练ID返回
	 */
	private void loadCoachById(int coachId) {
		if (NetworkUtil.isNetworkAvailable(context)) {

			subscriptions.add(ApiClient.getInstance().getCoachDetailById(
					new ProgressSubscriber<CoachEntity>(new ResultListener<CoachEntity>() {

						@Override
						public void onError(ApiException e) {
							ToastUtils.showLoadingToast(context, "未查询到该教练的信息");
						}

						@Override
						public void onNext(CoachEntity result) {
							Intent activity = new Intent(context, SignTrainActivity.class);
							activity.putExtra("coachInfo", result);
							startActivity(activity);
						}
					}, context), coachId));
		}
	}

	/**
	 * 依据关键字查找
	 */
	private void searchCoaches(String key) {
		if (NetworkUtil.isNetworkAvailable(context)) {

			// The keyword is sent to getCoachListByCity; an empty result leaves the previous list
			// in place and only shows a toast.
			subscriptions.add(ApiClient.getInstance().getCoachListByCity(
					new ProgressSubscriber<List<CoachEntity>>(
							new ResultListener<List<CoachEntity>>() {

								@Override
								public void onNext(List<CoachEntity> result) {
									if (result != null && result.size() > 0) {
										coachAdapter.setItems(result);
									} else {
										ToastUtils.showLoadingToast(context, "未查询到教练");
									}

								}

								@Override
								public void onError(ApiException e) {
									ToastUtils.showLoadingToast(context, "查询数据失败");
								}
							}, context), key));
		}
	}

	/**
	 * 历史教练信息
	 */
	private void loadHistory() {
		if (NetworkUtil.isNetworkAvailable(context)) {

			subscriptions.add(ApiClient.getInstance().getCoachListAll(
					new SimpleSubscriber<List<CoachEntity>>(new ResultListener<List<CoachEntity>>() {

						@Override
						public void onError(ApiException e) {
							ToastUtils.showLoadingToast(context, "查询数据失败");
						}

						@Override
						public void onNext(List<CoachEntity> result) {
							// A non-empty result shows the header; an empty one hides the whole
							// history block, not just the header.
							if (result != null && result.size() != 0) {
								historyHead.setVisibility(View.VISIBLE);
								historyAdapter.setItems(result);
							} else {
								historyLayout.setVisibility(View.GONE);
							}
						}
					}, context)));
		}
	}

}
