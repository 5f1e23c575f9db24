/*
 * Shows a paged list of training logs, filtered by an optional class id and a source type taken
 * from the arguments. onRefresh resets to page 1 and onLoadMore advances the page; both go through
 * loadLogs, and the refreshing and loadingMore flags decide whether the results replace or extend
 * the adapter's items. Tapping an item opens LogDetailActivity. The adapter's removal callback
 * sends a like request, stores the returned count and posts event 4153. Events 4152 and 4153 swap
 * the matching item in place.
 */
package com.dravitec.trainfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.R;
import com.dravitec.activity.log.LogDetailActivity;
import com.dravitec.adapter.LogDetailHeadAdapter;
import com.dravitec.base.BaseStateFragment;
import com.dravitec.callback.TrainLogCallback;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventPoster;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class TrainLogSquareFragment extends BaseStateFragment implements AdapterView.OnItemClickListener,
		TrainLogCallback, SmoothListView.ISmoothListViewListener {
	SmoothListView listView;
	LogDetailHeadAdapter adapter;

	/**
	 * Stays null unless the arguments contain "classId", and is passed to the request as it is.
	 */
	Integer classId = null;
	/**
	 * Maps the "from" argument to 1, 2 or 3; a missing key reads as 0 from Bundle.getInt, matches
	 * no case, and leaves the value at 2.
	 */
	int fromType = 2;

	/**
	 * Page numbers start at 1.
	 */
	private int page = 1;
	/**
	 * These flags tell onLogsLoaded whether the pending response should replace the items or be
	 * appended.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_log_square;
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
		super.initViewsWithBundle(view, savedInstanceState);

		listView = (SmoothListView) view.findViewById(R.id.listview_square);
		adapter = new LogDetailHeadAdapter(context);
		listView.setAdapter(adapter);
		adapter.setListener(this);
		listView.setOnItemClickListener(this);
		// Load-more stays off until a page of at least 10 items arrives.
		listView.setLoadMoreEnable(false);
		listView.setSmoothListViewListener(this);

	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if(bundle.containsKey("classId")) {
				classId = bundle.getInt("classId");
			}
			switch(bundle.getInt("from")) {
				case 8193:
					fromType = 1;
					break;
				case 8194:
					fromType = 2;
					break;
				case 8195:
					fromType = 3;
					break;
			}
		}
	}

	@Override
	protected void initEvents() {
		// The first page loads here.
		onRefresh();
	}

	@Override
	protected void refreshData() {
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
		switch (event.getWhat()) {
			case 4151:
				onRefresh();
				break;
			case 4152:
			case 4153:
				// a log changed elsewhere (4153 is posted after a like): update the matching item
				TrainLogEntity log = (TrainLogEntity) event.getObj();
				// Scans linearly by id and replaces only the first match; if no item matches,
				// nothing changes.
				if( adapter != null  && adapter.getItems() != null) {
					for (int i=0, size = adapter.getItems().size(); i<size; i++) {
						TrainLogEntity entity = adapter.getItems().get(i);
						if (log.getId() == entity.getId()) {
							adapter.setItem(i, log);
							break;
						}
					}
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TrainLogEntity entity = (TrainLogEntity) parent.getAdapter().getItem(position);
		// The detail screen opens only for a non-null item.
		if (entity != null) {
			onTrainLogAdded(entity);
		}
	}

	@Override
	public void onTrainLogAdded(TrainLogEntity entity) {
		Bundle bundle=new Bundle();
		bundle.putParcelable("log_entity", entity);
		openActivity(LogDetailActivity.class, bundle, true);
	}

	@Override
	public void onTrainLogUpdated(int position, TrainLogEntity entity) {
	}

	@Override
	public void onTrainLogRemoved(final int position, final TrainLogEntity entity) {
		// Sends the log id, the author's user id and the current like flag; on error the list is
		// redrawn from its unchanged data.
		subscriptions.add(ApiClient.getInstance().submitExamRecordV2(new ProgressSubscriber<>(new ResultListener<Integer>() {
			@Override
			public void onError(ApiException apiException) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNext(Integer result) {
				handleLike(result);
			}

			public void handleLike(Integer likes) {
				// more likes than before means the log is now liked
				entity.setIsLike(likes > entity.getLikes() ? "yes" : "no");
				entity.setLikes(likes);
				adapter.setItem(position, entity);
				EventPoster.post(4153, entity);
			}
		}, context), entity.getId(), entity.getUserId(), entity.getIsLike()));

	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, so the request asks for the next page.
		page++;
		loadingMore = true;
		loadLogs();
	}

	@Override
	public void onRefresh() {
		page = 1;
		refreshing = true;
		loadLogs();
	}

	void loadLogs() {
		subscriptions.add(ApiClient.getInstance().getTrainLogList(new ProgressSubscriber(new ResultListener<List<TrainLogEntity>>() {
			@Override
			public void onError(ApiException apiException) {
				refreshing = false;
				listView.stopRefresh();
				loadingMore = false;
				listView.stopLoadMore();
				showErrorView();
			}

			@Override
			public void onNext(List<TrainLogEntity> result) {
				onLogsLoaded(result);
			}

			void onLogsLoaded(List<TrainLogEntity> results) {
				// When showStateFor returns false, both flags are cleared and both spinners are
				// stopped, so the next pull or scroll can start again.
				if (showStateFor(results, adapter)) {
					// A page with fewer than 10 logs is treated as the last one; for example, 7
					// results turns load-more off.
					listView.setLoadMoreEnable(results.size() >= 10);

					// A refresh replaces the items, while load-more appends them.
					if (refreshing) {
						adapter.setItems(results);
						refreshing = false;
						listView.stopRefresh();
					}

					if (loadingMore) {
						adapter.addItems(results);
						loadingMore = false;
						listView.stopLoadMore();
					}
				} else {
					refreshing = false;
					listView.stopRefresh();
					loadingMore = false;
					listView.stopLoadMore();
				}
			}
		}, context), null, classId, fromType, page));
	}
}
