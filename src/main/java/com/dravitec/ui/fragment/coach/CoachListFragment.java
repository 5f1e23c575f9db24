/*
 * Lists coaches for the current city with pull-to-refresh and paged loading, filtered by training
 * field and by a search keyword. Refresh and load-more both go through loadCoaches, which sends
 * the city, the sign-up class id, fieldId, searchKeyword and pageIndex. The refreshing and
 * loadingMore flags record which kind of request is pending, so the response either replaces or
 * appends list items and stops the matching indicator. The field grid, the search box and a
 * city-change event each reset the relevant filters before calling onRefresh. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.dravitec.ui.fragment.coach;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.ChangeCityActivity;
import com.dravitec.adapter.HomeCoachAdapter;
import com.dravitec.binding.FragmentCoachListBinding;
import com.dravitec.entity.HomeCoachEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ToastErrorSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.adapter.FieldTextAdapter;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.base.BaseStateFragment;
import com.dravitec.ui.fragment.train.TrainCoachFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.LogUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.view.KATopSearchView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

public class CoachListFragment extends BaseStateFragment<FragmentCoachListBinding> implements View.OnClickListener, HomeCoachAdapter.OnHomeCoachBookClickListener, TitleBarLayout.TitleBarListener, SmoothListView.ISmoothListViewListener {

    @Parcel
    public static class CoachListFragType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return CoachListFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return CoachListFragment.newInstance();
        }
    }

    HomeCoachAdapter adapter;
    KATopSearchView searchView;

    /**
     * Page sent by loadCoaches. onRefresh sets it to 1, onLoadMore raises it and resetCoachLoading
     * lowers it again, so a failed load-more from page 2 goes 2 to 3 and back to 2.
     */
    private int pageIndex = 1;

    /**
     * Marks which kind of request is in flight. bindCoaches and resetCoachLoading stop the
     * matching list indicator and clear the flag. onRefresh clears loadingMore so that a refresh
     * response is not also appended.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Selected training field id, or null for no field filter. The grid's id-0 entry maps to null.
     */
    private Integer fieldId;
    /**
     * Text from the search view, or null when no search is active. A field pick keeps it; a city
     * change clears it.
     */
    private String searchKeyword;


    public static CoachListFragment newInstance() {
        Bundle args = new Bundle();
        CoachListFragment fragment = new CoachListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActionClick() {
        ActivityLauncher.startActivity(context, ChangeCityActivity.class);
    }

    @Override
    public void onActionImageClick() {
        if (searchView != null) {
            // Reopens the search view prefilled with the current keyword.
            searchView.show(searchKeyword);
        }
    }

    @Override
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fillet_tab_layout:
                updateArrowStyle(getBinding().filletTabText,false);
                // Toggles the field grid. An opened grid gets the up arrow and green label; a
                // closed one gets the down arrow and grey label.
                if (getBinding().gridviewCoach.getVisibility() == View.VISIBLE) {
                    getBinding().gridviewCoach.setVisibility(View.GONE);
                    updateArrowStyle(getBinding().filletTabText,false);
                } else {
                    getBinding().gridviewCoach.setVisibility(View.VISIBLE);
                    updateArrowStyle(getBinding().filletTabText,true);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getWhat()) {
            // Event 4103 carries the new city name in obj; every "市" is removed from it for
            // display. Both filters are cleared before onRefresh, so the first request for the new
            // city carries no field or keyword.
            case 4103:
                getBinding().titlebarLayout.setActionText(eventMessage.getObj().toString().replace("市", ""));
                resetFieldFilter();
                loadFieldList();
                searchKeyword = null;
                fieldId = null;
                onRefresh();
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again if the request fails or is not
        // sent.
        pageIndex++;
        loadingMore = true;
        loadCoaches();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        refreshing = true;
        loadingMore = false;
        loadCoaches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_list;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().setFragment(this);

        DialogUtils.setRightDrawable(context, getBinding().titlebarLayout.getActionTextView(), R.drawable.ka_icon_arrow_down_white);
        getBinding().titlebarLayout.setTitleBarListener(this);
        getBinding().titlebarLayout.setActionText(AppInfo.currentCity.getName().replace("市", ""));
        // setupViews has to run before the loads below, because their callbacks use the grid and
        // the adapter created there.
        setupViews();

        loadFieldList();
        onRefresh();
    }


    /**
     * Open state shows green text with an up arrow; closed state shows grey text with a down
     * arrow.
     */
    void updateArrowStyle(TextView textView, boolean isUp) {
        if (isUp) {
            textView.setTextColor(getResources().getColor(R.color.color_3EC381));
            DialogUtils.setRightDrawable(context,textView, R.drawable.icon_arrow_up_gray);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_646464));
            DialogUtils.setRightDrawable(context,textView, R.drawable.icon_arrow_down_gray);
        }
    }

    @Override
    public void onBookClick(HomeCoachEntity entity) {
        // The list entry is converted to a CoachEntity and passed, with a null second argument, to
        // ActivityLauncher.startActivityOrLogin.
        ActivityLauncher.startActivityOrLogin(context,new TrainCoachFragment.TrainCocahType(HomeCoachEntity.toCoachEntity(entity),null));
    }

    protected void setupViews() {
        adapter = new HomeCoachAdapter(context, this);
        getBinding().listviewCoach.setAdapter(adapter);
        // Load-more stays off until a page of at least 10 coaches arrives; bindCoaches decides
        // this for each page.
        getBinding().listviewCoach.setLoadMoreEnable(false);
        getBinding().listviewCoach.setSmoothListViewListener(this);
        searchView = new KATopSearchView(context);
        searchView.setListener(new KATopSearchView.ISearchListener() {
            @Override
            public void OnSearchCancle() {
                LogUtil.error(simpleName, "cancle");
            }

            @Override
            public void OnSearchInputOver(String input) {
                LogUtil.error(simpleName, input);
                // A new search drops the field filter and resets its tab label, so the results
                // match the keyword across all fields.
                searchKeyword = input;
                fieldId = null;
                resetFieldFilter();
                onRefresh();
            }
        });

        getBinding().gridviewCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrainFieldEntity entity = (TrainFieldEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    getBinding().gridviewCoach.setVisibility(View.GONE);
                    updateArrowStyle(getBinding().filletTabText,false);
                    // Id 0 is the prepended "all" entry and clears the filter. Picking a field
                    // with id 7 sets fieldId to 7; picking the "all" entry sets it to null.
                    fieldId = entity.getId() == 0 ? null : entity.getId();
                    getBinding().filletTabText.setText(entity.getName());
                    onRefresh();
                }
            }
        });
    }

    void loadFieldList() {
        subscriptions.add(ApiClient.getInstance().getTrainFieldList(new ToastErrorSubscriber(context) {
            @Override
            public void onNext(Object o) {
               bindFields((List<TrainFieldEntity>) o);
            }

           public void bindFields(List<TrainFieldEntity> data){
               // A null list gets no "all" entry and is handed to the adapter as it is.
               if (data != null) {
                   // Id 0 stands for "no field filter"
                   TrainFieldEntity entity = new TrainFieldEntity();
                   entity.setId(0);
                   entity.setName("全部");
                   // Inserted at index 0 so that "all" is the first cell of the grid.
                   data.add(0, entity);
               }
               getBinding().gridviewCoach.setAdapter(new FieldTextAdapter(context, data));
           }
        },
                AppInfo.currentCity.getCityId(),
                (Integer) null));
    }

    void resetFieldFilter() {
        getBinding().filletTabText.setText("场地");
        // The label always returns to "场地", but the arrow and visibility change only when the grid
        // was open.
        if (getBinding().gridviewCoach.getVisibility() == View.VISIBLE) {
            updateArrowStyle(getBinding().filletTabText,false);
            getBinding().gridviewCoach.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on error and when offline. A failed load-more lowers pageIndex so the next onLoadMore
     * asks for the same page again; for example, 3 goes back to 2. A failed refresh only stops its
     * indicator.
     */
    private void resetCoachLoading() {
        if (refreshing) {
            getBinding().listviewCoach.stopRefresh();
            refreshing = false;
        }
        if (loadingMore) {
            getBinding().listviewCoach.stopLoadMore();
            loadingMore = false;
            pageIndex--;
        }
    }

    void loadCoaches() {
        // Offline, no request is sent and the refreshing and loadingMore flags are cleared at
        // once.
        if (NetworkUtil.isConnected(context)) {
            subscriptions.add(ApiClient.getInstance().getHomeCoachList(new ToastErrorSubscriber(context) {
                @Override
                public void onNext(Object o) {
                   bindCoaches((List<HomeCoachEntity>) o);
                }

                @Override
                public void showError(ApiException e) {
                    // An error stops the indicators, clears the flags and shows the error view,
                    // whose tap retries.
                    resetCoachLoading();
                    showLoading();
                }


                public void bindCoaches(List<HomeCoachEntity> data){
                    // The response is applied only when checkDataState(data, adapter) returns
                    // true.
                    if (checkDataState(data, adapter)) {
                        if (refreshing) {
                            getBinding().listviewCoach.stopRefresh();
                            refreshing = false;
                            if (isEmpty(data)) {
                                showEmptyState();
                            } else {
                                // Only refreshed pages are sorted, using HomeCoachEntity's natural
                                // order. Appended pages keep the order in which they arrive.
                                Collections.sort(data);
                                showContent();
                                adapter.setItems(data);
                            }
                        }
                        if (loadingMore) {
                            showContent();
                            getBinding().listviewCoach.stopLoadMore();
                            loadingMore = false;
                            adapter.addItems(data);
                        }
                        // A page of 10 or more keeps load-more on, and anything shorter turns it
                        // off. For example, 10 items leave it enabled, 7 disable it, and an empty
                        // refresh disables it too.
                        getBinding().listviewCoach.setLoadMoreEnable(data.size() >= 10);
                    }
                }
            },
                    AppInfo.currentCity.getCityId(),
                    AppInfo.signUpInfo == null ? null : AppInfo.signUpInfo.getClassId(),
                    fieldId,
                    searchKeyword,
                    pageIndex));
        } else {
            resetCoachLoading();
        }
    }
}
