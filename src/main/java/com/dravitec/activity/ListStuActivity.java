/*
 * Shows a pageable, pull-to-refresh list of student sign-up records for the current city, narrowed
 * by an optional class filter, an optional progress filter and a search keyword. Tapping either
 * filter tab opens one shared grid panel. Its adapter is swapped between the class list fetched
 * from the server and a progress list read from resources. Picking an entry sets classId or
 * progressId and reloads from page 1. Every reload goes through onRefresh or onLoadMore, which set
 * page and a mode flag before loadStudents sends the request, and onStudentsReceived reads those
 * flags to replace or append rows. A city-change event clears all filters and reloads both the
 * students and the class list.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.ClassSignAdapter;
import com.dravitec.adapter.FilletTextAdapter;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.LogUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.KANoScrollGridView;
import com.dravitec.view.KATopSearchView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * 学员列表
 */
public class ListStuActivity extends BaseMultiStateActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener, SmoothListView.ISmoothListViewListener {
    private TitleBarLayout titleBar;
    private RelativeLayout classTabLayout, progressTabLayout;
    private TextView classTabText, progressTabText, clearButton;
    private View classTabIndicator, progressTabIndicator;
    private SmoothListView stuListView;
    /**
     * Grid adapters for the two filter panels; classAdapter is rebuilt whenever a class list
     * arrives, progressAdapter only once from resources.
     */
    private FilletTextAdapter classAdapter, progressAdapter;
    private ClassSignAdapter stuAdapter;
    private RelativeLayout filterLayout;
    private KANoScrollGridView filterGridView;
    private KATopSearchView searchView;
    /**
     * Search text sent with each student request; null means no keyword.
     */
    private String searchKeyword;
    /**
     * Selected class and progress filters sent with each student request; null means that filter
     * is off.
     */
    private Integer classId, progressId;
    /**
     * Page sent with the next request; onRefresh resets it to 1 and onLoadMore adds 1 before
     * requesting.
     */
    private int page = 1; // 当前页码
    /**
     * Set by onRefresh and onLoadMore respectively, and cleared once onStudentsReceived or
     * finishLoading stops the matching list indicator.
     */
    private boolean refreshing = false; // 刷新flag
    private boolean loadingMore = false; // 加载更多flag

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_stu;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        // 初始化数据视图
        classTabLayout = (RelativeLayout) findViewById(R.id.fillet_tab_layout_01);
        progressTabLayout = (RelativeLayout) findViewById(R.id.fillet_tab_layout_02);
        classTabText = (TextView) findViewById(R.id.fillet_tab_text_01);
        progressTabText = (TextView) findViewById(R.id.fillet_tab_text_02);
        classTabIndicator = findViewById(R.id.fillet_tab_view_01);
        progressTabIndicator = findViewById(R.id.fillet_tab_view_02);
        clearButton = (TextView) findViewById(R.id.fillet_tab_clear);
        stuListView = (SmoothListView) findViewById(R.id.listview_stu);

        // 筛选布局
        filterGridView = (KANoScrollGridView) findViewById(R.id.gridview_stu);
        filterLayout = (RelativeLayout) findViewById(R.id.fillet_layout);

        //设置监听事件
        classTabLayout.setOnClickListener(this);
        progressTabLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        //初始化适配器
        stuAdapter = new ClassSignAdapter(context);
        stuListView.setAdapter(stuAdapter);
        // Load-more stays off until a response arrives; onStudentsReceived turns it on or off
        // after every handled page.
        stuListView.setLoadMoreEnable(false);
        stuListView.setSmoothListViewListener(this);

        //初始化搜索布局
        searchView = new KATopSearchView(context);
        // The search view is built in code, not found in the layout, and onActionImageClick shows
        // it prefilled with the current keyword. A finished search drops both filters, keeps only
        // the keyword and reloads from page 1.
        searchView.setListener(new KATopSearchView.ISearchListener() {
            @Override
            public void OnSearchCancle() {
                LogUtil.error(activityName, "cancle");
            }

            @Override
            public void OnSearchInputOver(String searchText) {
                LogUtil.error(activityName, searchText);
                searchKeyword = searchText;
                classId = progressId = null;
                resetFilters();
                // Shown after resetFilters has hidden it, so the active keyword can be cleared
                // again.
                clearButton.setVisibility(View.VISIBLE);
                onRefresh();    //刷新数据
            }
        });
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        DialogUtils.setRightDrawable(context, titleBar.getActionTextView(), R.drawable.ka_icon_arrow_down_white);
        titleBar.setTitleBarListener(this);
        // The action text shows the current city name with 市 removed; tapping it opens the city
        // picker through onActionClick.
        titleBar.setActionText(AppInfo.currentCity.getName().replace("市", ""));
    }

    @Override
    protected void loadData() {
        // Both calls only build adapters; onClick attaches whichever one belongs to the tapped tab
        // to the grid.
        loadClasses(); //加载班级列表
        loadProgresses(); //加载进度列表

        // 设置监听
        filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object object = adapterView.getAdapter().getItem(i);
                LogUtil.error(activityName, object.toString());

                resetFilters(); // 重置过滤条件
                if (object instanceof ClassEntity) {
                    // The 全部 entry added by onClassesReceived has no id set, so it is matched by
                    // its text and turns the class filter off instead.
                    classId = object.toString().equals("全部") ? null : ((ClassEntity) object).getId();
                    classTabText.setText(object.toString().equals("全部") ? "班级筛选" : ((ClassEntity) object).getName());
                } else if (object instanceof String) {
                    // Progress entries carry no id, so the grid position serves as one: position 0
                    // turns the filter off, and tapping the third entry sends 2.
                    progressId = i == 0 ? null : i;
                    progressTabText.setText(object.toString().equals("全部") ? "进度筛选" : object.toString());
                }

                // resetFilters hides the clear button and sets both tab labels back to their
                // defaults, so it runs before the labels are set above. Any label chosen in this
                // handler is therefore kept, and the clear button is shown again only while
                // some filter or keyword is still active.
                if (classId != null || progressId != null || searchKeyword != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                filterLayout.setVisibility(View.GONE); // 隐藏Layout
                onRefresh(); // 刷新数据
            }
        });

        stuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the per-student log screen with the tapped record passed as the
                // parcelable user_sign; a null item opens nothing.
                ClassSignEntity classSign = (ClassSignEntity) parent.getAdapter().getItem(position);
                if (classSign != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user_sign", classSign);
                    openActivity(LogPersionActivity.class, bundle, true);
                }
            }
        });

        // The first page is requested once the listeners are set, with no filter or keyword.
        onRefresh();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onActionImageClick() {
        if (searchView != null) {
            searchView.show(searchKeyword);
        }
    }

    @Override
    public void onActionClick() {
        openActivity(ChangeCityActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and resets the tab labels and colors; only when
        // the panel is hidden does it leave the screen.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            resetFilters();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing drops both filters and the keyword, restores the default tab labels, hides
            // this button and reloads from page 1.
            case R.id.fillet_tab_clear: //清空数据
                classId = null;
                progressId = null;
                searchKeyword = null;
                clearButton.setVisibility(View.GONE);
                classTabText.setText("班级筛选");
                progressTabText.setText("进度筛选");
                onRefresh();
                break;
            // Each tab highlights itself and puts its own list in the shared grid. If the panel is
            // already open, the other tab is dimmed so only one stays highlighted; otherwise the
            // panel is just shown.
            case R.id.fillet_tab_layout_01: // Class
                switchTab(classTabText, classTabIndicator, true);
                filterGridView.setAdapter(classAdapter);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    switchTab(progressTabText, progressTabIndicator, false);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fillet_tab_layout_02: // Progress
                switchTab(progressTabText, progressTabIndicator, true);
                filterGridView.setAdapter(progressAdapter);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    switchTab(classTabText, classTabIndicator, false);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Applies the selected color resource and shows the indicator when enable is true, or the
     * normal color and hides the indicator otherwise.
     */
    void switchTab(TextView label, View indicator, boolean enable) {
        if (enable) {
            label.setTextColor(getResources().getColor(R.color.color_3EC381));
            indicator.setVisibility(View.VISIBLE);
        } else {
            label.setTextColor(getResources().getColor(R.color.color_323232));
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            // A city change clears every filter and the keyword before reloading, and the class
            // list is fetched again because it is requested by city name.
            case 4103: // 选择城市
                titleBar.setActionText(event.getObj().toString().replace("市", ""));
                resetFilters();
                searchKeyword = null;
                classId = progressId = null;
                onRefresh(); // 刷新数据
                loadClasses(); // 重新加载班级数据
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1; // 刷新page=1
        refreshing = true;
        loadStudents(); // 加载数据
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; existing rows stay, and onStudentsReceived appends the new ones
        // because loadingMore is set.
        page += 1; // 累加1
        loadingMore = true;
        loadStudents(); // 加载数据
    }

    /**
     * 加载学员列表
     */
    void loadStudents() {
        // Without a network no request is made, and finishLoading stops whichever indicator the
        // caller started so it does not keep spinning.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 发起请求
            RequestBinder.add(ApiClient.getInstance().getClassSignByPlan(new ProgressSubscriber(new ResultListener<List<ClassSignEntity>>() {
                // The request carries the city id, both filters, the keyword and the page; null
                // filters and keyword are passed unchanged.
                @Override
                public void onNext(List<ClassSignEntity> entities) {
                    onStudentsReceived(entities);
                }

                @Override
                public void onError(ApiException exception) {
                    // Any request error clears the refreshing and loadingMore flags, stops
                    // their indicators and falls back to the error state, whose tap retries.
                    finishLoading();
                    showLoading();
                }
            }, context), AppInfo.currentCity.getCityId(), classId, progressId, searchKeyword, page));
        } else {
            finishLoading();
        }
    }

    /**
     * Stops only the refresh and load-more indicators that are active and clears their flags,
     * leaving the list rows untouched.
     */
    private void finishLoading() {
        if (refreshing) {
            stuListView.stopRefresh();
            refreshing = false;
        }
        if (loadingMore) {
            stuListView.stopLoadMore();
            loadingMore = false;
        }
    }

    /**
     * 设置列表数据
     */
    public void onStudentsReceived(List<ClassSignEntity> entities) {
        // hasData decides whether the response is handled at all. After that, load-more is enabled
        // only when the page held at least 10 rows: a page of 10 allows another request, and a
        // page of 7 marks the end.
        if (hasData(entities, stuAdapter)) {
            // The refresh and load-more flags decide between replacing and appending the rows. If
            // both are set, only the refresh branch runs, so the page is set and not appended.
            if (refreshing) {
                stuListView.stopRefresh();
                refreshing = false;
                // An empty first page shows the empty state instead of the list, and the adapter
                // keeps whatever rows it had.
                if (isListEmpty(entities)) {
                    showEmptyState();
                } else {
                    showContent();
                    stuAdapter.setItems(entities);
                }
            } else if (loadingMore) {
                // Appended pages skip the empty check, so an empty page adds nothing and the
                // earlier rows stay on screen.
                showContent();
                stuListView.stopLoadMore();
                loadingMore = false;
                stuAdapter.addItems(entities);
            }

            // 加载更多是否可用
            stuListView.setLoadMoreEnable(entities.size() >= 10 ? true : false);
        }
    }

    /**
     * 重置筛选条件
     */
    void resetFilters() {
        // Restores only the tab labels, colors, indicators, clear button and panel. classId,
        // progressId and searchKeyword keep their values, so callers clear those themselves.
        classTabText.setText("班级筛选");
        classTabText.setTextColor(getResources().getColor(R.color.color_323232));
        classTabIndicator.setVisibility(View.GONE);

        progressTabText.setText("进度筛选");
        progressTabText.setTextColor(getResources().getColor(R.color.color_323232));
        progressTabIndicator.setVisibility(View.GONE);

        // 搜索条件
        clearButton.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
    }

    void loadClasses() {
        // Silent when there is no network or the request fails: the previous class adapter, if
        // any, stays in use.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // 发起请求
            RequestBinder.add(ApiClient.getInstance().getClassListByCode(new ProgressSubscriber(new ResultListener<List<ClassEntity>>() {
                @Override
                public void onNext(List<ClassEntity> entities) {
                    onClassesReceived(entities);
                }

                @Override
                public void onError(ApiException exception) {

                }
            }, context), AppInfo.currentCity.getName()));
        }
    }

    /**
     * Adds a 全部 entry with only a name at position 0 of the received list, then wraps the list in
     * a new adapter. The grid picks it up only the next time the class tab is tapped.
     */
    public void onClassesReceived(List<ClassEntity> entities) {
        // 添加全部选项
        ClassEntity classEntity = new ClassEntity();
        classEntity.setName("全部");
        entities.add(0, classEntity);
        classAdapter = new FilletTextAdapter(context, entities);
    }

    void loadProgresses() {
        String[] progresses = getResources().getStringArray(R.array.bigprogress);
        // The order of the resource array matters because the tapped position is sent as
        // progressId.
        progressAdapter = new FilletTextAdapter(context, Arrays.asList(progresses));
    }
}
