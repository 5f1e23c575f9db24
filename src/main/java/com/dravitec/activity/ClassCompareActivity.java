/*
 * Compares the classes passed in as the parcelable list "compare_list". A header row holds one
 * name tile per class, and a ListView driven by CompareClassAdapter shows their details. The
 * header's horizontal scroll view feeds scroll changes to the adapter's listener, so the rows can
 * follow the header's scroll. Closing a tile removes that class from the shared list, rebuilds the
 * header and resets the adapter's items.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.CompareClassAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.ClassEntity;
import com.dravitec.view.KAHScrollView;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class ClassCompareActivity extends BaseActivity {

	KAHScrollView scrollView;
	ListView listView;
	RelativeLayout headView;
	List<ClassEntity> classList;
	CompareClassAdapter adapter;
	private LinearLayout headLayout;

	@Override protected int getLayoutId() {
		return R.layout.ka_activity_class_compare;
	}

	@Override protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			classList = bundle.getParcelableArrayList("compare_list");
		} else {
			finish();
		}
	}

	@Override protected void initViews() {
		headView = (RelativeLayout) findViewById(R.id.head);
		headLayout = (LinearLayout) headView.findViewById(R.id.head_layout);
		listView = (ListView) findViewById(R.id.listView1);
		scrollView = (KAHScrollView) headView.findViewById(R.id.horizontalScrollView1);

		refreshHeadViews();

		adapter = new CompareClassAdapter(this, classList, scrollView);
		listView.setAdapter(adapter);
		scrollView.AddOnScrollChangedListener(adapter.getScrollListener());
	}

	@Override protected void initListeners() {

	}

	@Override protected void loadData() {

	}

	@Override protected void refreshData() {

	}


	@Subscribe @Override public void onEventMainThread(EventMessage event) {

	}

	/**
	 * Rebuilds every tile from scratch, so each close button's tag is always the class's current
	 * index. For example, with three classes, closing index 0 re-tags the remaining two as 0 and
	 * 1, which keeps later removals correct.
	 */
	void refreshHeadViews() {
		headLayout.removeAllViews();
		for (int i = 0; i < classList.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.ka_item_compare_head_item, null);
			TextView itemName = (TextView) view.findViewById(R.id.item_name);
			View btnClose = view.findViewById(R.id.item_close);
			itemName.setText(classList.get(i).getName());
			btnClose.setTag(i);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The cast to int selects List.remove(int index). remove(Object) would look
					// for an Integer in a list of ClassEntity and remove nothing.
					classList.remove((int) v.getTag());
					refreshHeadViews();
					adapter.setItems(classList);
				}
			});
			headLayout.addView(view);
		}
	}
}
