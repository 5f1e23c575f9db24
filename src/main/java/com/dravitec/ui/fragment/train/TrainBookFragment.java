/*
 * Shows the student's assigned coach and that coach's training fields, either as map markers or as
 * a list, and opens the coach page for booking. onBindingCreated sets up the map and adapter and
 * starts loadCoach. Its result goes to showCoach, which fills the coach card when a coach exists
 * and then calls loadFields, whose result goes to showFields. Both requests join subscriptions, so
 * destroying the fragment cancels them. onClick switches between map and list, retries the load,
 * opens booking or closes the page.
 */
package com.dravitec.ui.fragment.train;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dravitec.adapter.CoachFieldAdapter;
import com.dravitec.binding.FragmentTrainBookBinding;
import com.dravitec.R;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.base.BaseMapFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.DistanceFormatter;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;

import java.util.List;

import org.parceler.Parcel;

/**
 * 预约练车：显示学员的专职教练和他的练车场（地图或列表），由此去预约教练
 */
public class TrainBookFragment extends BaseMapFragment<FragmentTrainBookBinding> implements View.OnClickListener {

    /**
     * Lets CommonActivity create this page from an intent; it holds no state, so its parcel
     * carries nothing but an identity key.
     */
    @Parcel
    public static class TrainBookType implements CommonActivity.FragmentType {

        @Override
        public String getTag() {
            // The simple class name serves as the fragment tag.
            return TrainBookFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return new TrainBookFragment();
        }
    }

    /**
     * 专职教练；未分配时为 null
     */
    private CoachEntity coach;

    /**
     * Created in onBindingCreated, before any field data arrives.
     */
    private CoachFieldAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train_book;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().setFragment(this);
        // The layout's map view becomes the base class's mapView before initMap receives the saved
        // state.
        mapView = getBinding().map;
        initMap(savedInstanceState);
        // These parts of the shared layout are not used on this page and stay hidden.
        getBinding().trainState.getRoot().setVisibility(View.GONE);
        getBinding().rightButton.setVisibility(View.GONE);
        getBinding().coachState.bookButton.setVisibility(View.GONE);
        adapter = new CoachFieldAdapter(context);
        getBinding().trainingFieldList.setAdapter(adapter);
        // The coach is fetched on every binding creation, so a recreated page loads it again.
        loadCoach();
    }

    private void loadCoach() {
        // Added to subscriptions, so onDestroy cancels the request.
        subscriptions.add(ApiClient.getInstance().getCoachInfo(new BaseProgressSubscriber<CoachEntity>(context) {
            @Override
            public void onNext(CoachEntity result) {
                showCoach(result);
            }
        }));
    }

    private void showCoach(CoachEntity coach) {
        this.coach = coach;
        // A null result means no coach is assigned. The card is hidden, and the tip text says so
        // and reloads when tapped.
        if (coach == null) {
            getBinding().coachState.getRoot().setVisibility(View.GONE);
            getBinding().tipText.setText("您的专职教练尚未分配，请联系客服!");
            return;
        }
        getBinding().coachState.getRoot().setVisibility(View.VISIBLE);
        getBinding().tipText.setText("");
        ImageLoader.load(getBinding().coachState.headIcon, coach.getImageUrl());
        getBinding().coachState.userName.setText(coach.getRealName());
        // A ranking of 4 shows four stars and the text 4分.
        getBinding().coachState.score.setRating(coach.getRanking());
        getBinding().coachState.scoreText.setText(coach.getRanking() + "分");
        // The ranking out of 5 is shown as a percentage: for 4, 4 / 5.0 * 100 = 80, formatted by
        // FormatUtils and followed by %, together with the years of experience.
        getBinding().coachState.subName.setText(getString(R.string.coach_year_price_03,
                FormatUtils.formatDouble(coach.getRanking() / 5.0 * 100) + "%", coach.getExperienceYears()));
        // Fields are requested only once a coach is known, using the coach's id.
        loadFields(coach.getId());
    }

    private void loadFields(int coachId) {
        subscriptions.add(ApiClient.getInstance().getCoachFieldList(new BaseProgressSubscriber<List<CoachFieldEntity>>(context) {
            @Override
            public void onNext(List<CoachFieldEntity> fields) {
                showFields(fields);
            }
        }, coachId));
    }

    /**
     * 练车场进列表，并在地图上各放一个标记，镜头移到第一个练车场
     */
    private void showFields(List<CoachFieldEntity> fields) {
        // Distances are set on the same objects after the adapter has received them.
        adapter.setItems(fields);
        for (CoachFieldEntity field : fields) {
            // Each field stores the distance DistanceFormatter gives for its coordinates, and each
            // gets a marker labelled with its name.
            field.setDistance(DistanceFormatter.getDistance(field.getLatitude(), field.getLongitude()));
            map.addMarker(new MarkerOptions().position(new LatLng(field.getLatitude(), field.getLongitude()))
                    .snippet(field.getName()));
        }
        // An empty list leaves the camera where it was.
        if (!fields.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(fields.get(0).getLatitude(), fields.get(0).getLongitude())));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with each binding view in turn.
        if (v == getBinding().leftButton) {
            // 去专职教练的页面预约练车
            if (coach != null) {
                // The booking page receives this coach and null; nothing happens while no coach is
                // loaded.
                ActivityLauncher.startCommonActivity(context, new TrainCoachFragment.TrainCocahType(coach, null));
            }
        } else if (v == getBinding().checkBox) {
            // 勾选时显示练车场列表，否则显示地图
            boolean showList = getBinding().checkBox.isChecked();
            // The list and the map are never visible at the same time.
            getBinding().fieldListLayout.setVisibility(showList ? View.VISIBLE : View.GONE);
            mapView.setVisibility(showList ? View.GONE : View.VISIBLE);
        } else if (v == getBinding().tipText) {
            // Tapping the tip retries the whole coach and field load.
            loadCoach();
        } else if (v == getBinding().backImage) {
            getActivity().finish();
        }
    }

    /**
     * Location fixes are ignored; the first training field places the camera instead.
     */
    @Override
    protected void onLocationFixed(AMapLocation amapLocation) {
    }
}
