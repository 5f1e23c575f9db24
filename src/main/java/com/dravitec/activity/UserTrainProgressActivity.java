/*
 * Shows a list of training progress entries and a day count derived from the first of them. If the
 * launching intent carries a "classSignInfo" extra, progress is requested for that class's id;
 * otherwise all progress is requested. Both requests pass their result through the base class's
 * updateState and, when that returns true, through showProgressList, which sorts the list and
 * fills the adapter. loadData and onRefresh share the same request path.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.TrainProgressAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.entity.TrainProgressEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

import java.util.Collections;
import java.util.List;

public class UserTrainProgressActivity extends BaseMultiStateActivity{
	
	/**
	 * Stays null unless the intent carries the "classSignInfo" extra; onRefresh uses this to
	 * choose between the per-class and the all-progress request.
	 */
	private ClassSignEntity classSignInfo;
	private TitleBarLayout titleBar;
	private TextView daysText;
	private ListView progressList;
	
	TrainProgressAdapter progressAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_train_progress;
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("classSignInfo")) {
				classSignInfo = getIntent().getParcelableExtra("classSignInfo");
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		daysText = (TextView) findViewById(R.id.train_progress_days);
		progressList = (ListView) findViewById(R.id.listview_train);
		progressAdapter = new TrainProgressAdapter(context);
		progressList.setAdapter(progressAdapter);
	}

	@Override
	protected void initListeners() {}

	@Override
	protected void refreshData() {}

	@Override
	protected void loadData() {
		// The first load goes through onRefresh, so the initial load and a refresh pick the
		// request the same way.
		onRefresh();
	}
	
	private void showProgressList(List<TrainProgressEntity> progressList){
		if (progressList.size() > 0) {
			// Sorts in place by the entity's natural order, so the adapter receives the sorted
			// list and index 0 is whichever entry sorts first.
			Collections.sort(progressList);
			progressAdapter.setItems(progressList);
			// The day count is written only when the first entry's flag is 1; otherwise, and for
			// an empty list, the text view is left unchanged.
			if (progressList.get(0).getEnabledFlag() == 1) {
				daysText.setText(""
						+ DateUtil.getDaysSince(progressList.get(0)
								.getCreatedTime()));
			}
		}
	}

	private void loadAllProgress() {
		subscriptions.add(ApiClient.getInstance().getTrainProgressList(
				new ProgressSubscriber(new ResultListener() {
					@Override
					public void onError(ApiException error) {
						// A failed request for all progress puts the screen back into the loading
						// state.
						showLoading();
					}
					@SuppressWarnings("unchecked")
					@Override
					public void onNext(Object result) {
						handleProgressList((List<TrainProgressEntity>) result);
					}
					
					public void handleProgressList(List<TrainProgressEntity> progressList){
						// The list is shown only when the base class's updateState returns true
						// for it.
						if(updateState(progressList, progressAdapter)){
							showProgressList(progressList);
						}
					}
				}, context)));
	}
	
	private void loadClassProgress(){
		subscriptions.add(ApiClient.getInstance().getTrainProgressByType(
				new ProgressSubscriber(new ResultListener() {
					// Errors from the per-class request leave the screen as it is.
					@Override
					public void onError(ApiException error) {
					}
					@SuppressWarnings("unchecked")
					@Override
					public void onNext(Object result) {
						List<TrainProgressEntity> progressList_class = (List<TrainProgressEntity>) result;
						handleProgressList(progressList_class);
					}
					public void handleProgressList(List<TrainProgressEntity> progressList){
						if(updateState(progressList, progressAdapter)){
							showProgressList(progressList);
						}
					}
				}, context), classSignInfo.getId()));
	}

	@Override
	public void onRefresh() {
		if(classSignInfo != null){
			loadClassProgress();
		}else{
			loadAllProgress();
		}
	}
	
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {}
}
