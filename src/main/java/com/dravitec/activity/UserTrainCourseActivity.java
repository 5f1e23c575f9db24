/*
 * Lists training items with their progress and opens a video player for items that carry a
 * tutorial video. loadData and onRefresh both request the list. The result goes through the base
 * class's updateState, and only when that accepts it are the items marked for video and handed to
 * the adapter. Tapping a row reads the item back from the adapter.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dravitec.R;
import com.dravitec.activity.subject.VideoPlayActivity;
import com.dravitec.adapter.TestItemProgressAdapter;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.entity.TestItemProgressInfo;
import com.dravitec.entity.VideoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.Md5Util;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class UserTrainCourseActivity extends BaseMultiStateActivity{

	TestItemProgressAdapter courseAdapter;
	private ListView courseList;
	
	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_train_course;
	}

	@Override
	protected void initData() {}

	@Override
	protected void initViews() {
		super.initViews();
		
		courseList = (ListView)findViewById(R.id.listview_course);
		courseAdapter = new TestItemProgressAdapter(context);
		courseList.setAdapter(courseAdapter);
		
		courseList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Items without a tutorial video ignore the tap.
				TestItemProgressInfo item = (TestItemProgressInfo)parent.getAdapter().getItem(position);
				if(item.getVedioTutorial() != null){
					Intent intent = new Intent(UserTrainCourseActivity.this, VideoPlayActivity.class);
					intent.putExtra("videoInfo", VideoPlayActivity.convertToBaseModel(item.getVedioTutorial()));
					startActivity(intent);	
				}
			}
		});
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void refreshData() {}

	@Override
	protected void loadData() {
		onRefresh();
	}
	
	/**
	 * Changes each item in place. hasVideo mirrors whether a video object exists, and the video's
	 * file name is the MD5 of its URL, so the same URL always yields the same file name.
	 */
	private void processVideos(List<TestItemProgressInfo> items){
		for(TestItemProgressInfo item: items){
			if(item.getVedioTutorial() != null){
				item.setHasVideo(true);
				VideoEntity video = item.getVedioTutorial();
				video.setVideoFileName(Md5Util.md5(video.getVedioURL()));
				item.setVedioTutorial(video);
			}else{
				item.setHasVideo(false);
			}
		}
	}
	
	private void loadCourseList(){
		subscriptions.add(ApiClient.getInstance().getTestItemProgress(
				new ProgressSubscriber(new ResultListener() {	
					@Override
					public void onError(ApiException error) {
						// Error code 515 shows the empty state, and any other error returns to the
						// loading view.
						if (error.getCode() == 515) {
							showEmptyState();
						} else {
							showLoading();
						}
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onNext(Object result) {
						handleCourseList((List<TestItemProgressInfo>) result);
					}

					public void handleCourseList(List<TestItemProgressInfo> items) {
						// When updateState returns false, the adapter keeps its old items and
						// processVideos is skipped.
						if(updateState(items, courseAdapter)){
							processVideos(items);
							courseAdapter.setItems(items);
						}
					}
				}, context)
		));
		
	}

	@Override
	public void onRefresh() {
		loadCourseList();
	}
	
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}
}
