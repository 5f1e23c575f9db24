/*
 * Shows training fields for the current city both as a pull-to-refresh list and as map markers,
 * and opens a field when either one is tapped. onBindingCreated reads the arguments set by
 * newInstance, wires the title bar, state view, list and map, and calls onRefresh. onRefresh calls
 * loadFields, whose callback fills the adapter and then calls showFieldMarkers. The fieldList and
 * markers fields hold the latest result, so marker taps can look a field up by id and the next
 * load can clear the old markers.
 */
package com.dravitec.ui.fragment.field;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravitec.R;
import com.dravitec.adapter.ListFieldAdapter;
import com.dravitec.activity.ChangeCityActivity;
import com.dravitec.activity.FieldCoachActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.binding.FragmentFieldListBinding;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.service.LocationService;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.WebUrlFragment;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.base.BaseMapFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.MapNavUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.HomeFieldEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.view.KATabView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FieldListFragment extends BaseMapFragment<FragmentFieldListBinding>
    implements View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnMarkerClickListener,
    LocationService.LocationCallback, KATabView.ITabClickListener, TitleBarLayout.TitleBarListener,
    SmoothListView.ISmoothListViewListener {

  /**
   * Message code sent after the markers are placed, so the camera can return to the user's
   * position.
   */
  private static final int UPDATE_CURRENT_LOCATION = 1;

  /**
   * Copies a list entity into the form passed to FieldCoachActivity. The distance is kmStr parsed
   * as a double times 1000, so "2.5" yields 2500.0, and a non-numeric kmStr makes Double.valueOf
   * throw.
   */
  public static TrainFieldEntity toTrainField(HomeFieldEntity fieldentity) {
    TrainFieldEntity entity = new TrainFieldEntity();
    entity.setId(fieldentity.getId());
    entity.setName(fieldentity.getName());
    entity.setAddress(fieldentity.getAddress());
    entity.setCoachAmount(fieldentity.getCoachAmount());
    entity.setDistance(Double.valueOf(fieldentity.getKmStr()) * 1000);
    entity.setLatitude(fieldentity.getLatitude());
    entity.setLongitude(fieldentity.getLongitude());

    return entity;
  }

  /**
   * The class is put only when non-null, so the containsKey check in onBindingCreated then leaves
   * currentClass null. A null fromPage falls back there to "from_page_field_info".
   */
  public static FieldListFragment newInstance(boolean showPosition, ClassEntity currentClass,
      String fromPage) {
    Bundle args = new Bundle();
    args.putBoolean("show_current_position", showPosition);
    if (currentClass != null) {
      args.putParcelable("current_class", currentClass);
    }
    args.putString("from_page", fromPage);
    FieldListFragment fragment = new FieldListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * When set, its id filters the server request and is passed on to FieldCoachActivity.
   */
  ClassEntity currentClass;
  /**
   * Latest server result, searched by id in onMarkerClick; it stays null until the first
   * successful load.
   */
  private List<HomeFieldEntity> fieldList;
  private ListFieldAdapter adapter;

  /**
   * Markers from the previous load, removed before each new result is drawn so they do not pile
   * up.
   */
  private List<Marker> markers;

  /**
   * Only "from_page_class" and "from_page_field_info" lead anywhere on a tap; any other value
   * makes taps open nothing.
   */
  private String fromPage = "from_page_field_info";
  private boolean showPosition = false;

  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case UPDATE_CURRENT_LOCATION:
          moveToCurrentLocation();
          break;
      }
    }
  };

  @Override protected int getLayoutId() {
    return R.layout.fragment_field_list;
  }

  protected View createMarkerView(String text) {
    TextView mTextView =
        (TextView) getLayoutInflater(null).inflate(R.layout.layout_map_marker, null);
    mTextView.setText(text);
    return mTextView;
  }

  /**
   * Arguments are read before the adapter is built because its second argument depends on
   * fromPage. The marker listener is attached before onRefresh starts the first load.
   */
  @Override protected void onBindingCreated(Bundle savedInstanceState) {
    super.onBindingCreated(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      showPosition = args.getBoolean("show_current_position", false);
      if (args.containsKey("current_class")) {
        currentClass = (ClassEntity) args.getParcelable("current_class");
      }
      fromPage = args.getString("from_page", "from_page_field_info");
    }

    initMyLocationStyle();
    initMap(savedInstanceState);

    adapter = new ListFieldAdapter(context, fromPage.equals("from_page_class"));
    getBinding().listViewField.setAdapter(adapter);
    // All fields arrive in one request, so paging is off and onLoadMore does nothing.
    getBinding().listViewField.setLoadMoreEnable(false);
    getBinding().listViewField.setSmoothListViewListener(this);
    getBinding().listViewField.setOnItemClickListener(this);
    map.setOnMarkerClickListener(this);
    onRefresh();
  }

  @Override public void onLocationReceived(AMapLocation location) {
    dispatchLocation(location);
  }

  @Override protected void onLocationFixed(AMapLocation location) {

  }

  /**
   * Makes the title bar's action text the city selector, points mapView at the bound map, and
   * starts the state view in state 0, the state showFields uses when there are results.
   */
  void initMyLocationStyle() {
    DialogUtils.setRightDrawable(context, getBinding().titlebarLayout.getActionTextView(),
        R.drawable.ka_icon_arrow_down_white);

    getBinding().titlebarLayout.setTitleBarListener(this);
    if (StoragePaths.hasLocation()) {
      // The title bar shows the city name without its "市" suffix
      getBinding().titlebarLayout.setActionText(AppInfo.currentCity.getName().replace("市", ""));
    }
    mapView = getBinding().map;

    getBinding().stateview.setViewState(0);
    // State 1 is the one set after a failed load, so clicking its view retries through onRefresh.
    getBinding().stateview.getView(1).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onRefresh();
      }
    });
    getBinding().mapPosition.setOnClickListener(this);

    getBinding().tabviewField.setTabClickListener(this);
  }

  /**
   * Position -2 shows the map and hides the state view, and shows the position button only when
   * showPosition is true. Position -1 shows the list side instead, and other positions change
   * nothing.
   */
  @Override public void onTabItemClick(int position) {
    switch (position) {
      case -2:
        mapView.setVisibility(View.VISIBLE);
        getBinding().stateview.setVisibility(View.GONE);
        getBinding().mapPosition.setVisibility(showPosition ? View.VISIBLE : View.GONE);
        break;

      case -1:
        mapView.setVisibility(View.GONE);
        getBinding().stateview.setVisibility(View.VISIBLE);
        getBinding().mapPosition.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Does nothing when no network is available. Coordinates are sent only when a location is
   * stored, otherwise both stay null. The city id always comes from AppInfo.currentCity, and the
   * class id only when currentClass is set.
   */
  void loadFields() {
    if (NetworkUtil.isNetworkAvailable(context)) {
      Double lat = null, lng = null;
      if (StoragePaths.hasLocation()) {
        lat = StoragePaths.location.getLatitude();
        lng = StoragePaths.location.getLongitude();
      }
      subscriptions.add(ApiClient.getInstance()
          .getHomeFieldListByLocation(
              new ProgressSubscriber(new ResultListener<List<HomeFieldEntity>>() {

                // On failure the refresh indicator stops and state 1 shows its retry view.
                @Override public void onError(ApiException exception) {
                  getBinding().listViewField.stopRefresh();
                  getBinding().stateview.setViewState(1);
                }

                @Override public void onNext(List<HomeFieldEntity> homeFields) {
                  showFields(homeFields);
                }

                // Old markers are removed before fieldList is replaced, so the map never mixes
                // results from two loads. A null or empty result shows state 2 and draws no
                // markers.
                public void showFields(List<HomeFieldEntity> homeFields) {
                  if (markers != null) {
                    for (Marker marker : markers) {
                      marker.remove();
                    }
                  }
                  fieldList = homeFields;
                  getBinding().listViewField.stopRefresh();
                  if (homeFields == null || homeFields.size() == 0) {
                    getBinding().stateview.setViewState(2);
                  } else {
                    getBinding().stateview.setViewState(0);
                    if (adapter == null) {
                      adapter = new ListFieldAdapter(context,
                          fromPage.equals("from_page_class"));
                    }
                    adapter.setItems(homeFields);
                    showFieldMarkers(homeFields);
                  }
                }
              }, context), AppInfo.currentCity.getCityId(),
                  currentClass != null ? Integer.valueOf(currentClass.getId()) : null, null, null,
                  null, lat, lng));
    }
  }

  void startFieldCoach(TrainFieldEntity fieldEntity) {
    if (fieldEntity != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("train_field", fieldEntity);
      bundle.putInt("train_class_id", currentClass.getId());
      ActivityLauncher.startActivity(context, FieldCoachActivity.class, bundle, true);
    }
  }

  /**
   * Builds the markers off the main thread. After 400 ms the list is split into single fields,
   * each becomes MarkerOptions whose snippet holds the field id as text, and toList gathers them
   * back. The bounds builder is filled while mapping and read only in the main-thread callback,
   * after toList has seen every field. Errors are reported to analytics and draw nothing.
   */
  private void showFieldMarkers(List<HomeFieldEntity> fields) {
    if (fields != null && fields.size() > 0) {
      final LatLngBounds.Builder builder = new LatLngBounds.Builder();
      subscriptions.add(Observable.fromCallable(new Callable<List<HomeFieldEntity>>() {
        @Override public List<HomeFieldEntity> call() throws Exception {
          return fields;
        }
      }).delay(400L, TimeUnit.MILLISECONDS)
          .flatMap(new Func1<List<HomeFieldEntity>, Observable<HomeFieldEntity>>() {
            @Override public Observable<HomeFieldEntity> call(List<HomeFieldEntity> homeFields) {
              return Observable.from(homeFields);
            }
          })
          .map(new Func1<HomeFieldEntity, MarkerOptions>() {
            @Override public MarkerOptions call(HomeFieldEntity field) {
              LatLng position = new LatLng(field.getLatitude(), field.getLongitude());
              builder.include(position);
              return new MarkerOptions().position(position)
                  .icon(BitmapDescriptorFactory.fromView(createMarkerView(field.getName())))
                  .snippet("" + field.getId());
            }
          }).toList()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<MarkerOptions>>() {
            @Override public void call(List<MarkerOptions> markerOptions) {
              // The camera first frames all markers with 100 pixels of padding. 500 ms later
              // UPDATE_CURRENT_LOCATION may move it to the user, but only while followLocation is
              // still true.
              markers = map.addMarkers((ArrayList) markerOptions, true);
              map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));

              mapView.postDelayed(new Runnable() {
                @Override public void run() {
                  handler.sendEmptyMessage(UPDATE_CURRENT_LOCATION);
                }
              }, 500L);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              MobclickAgent.reportError(context, throwable);
            }
          }));
    }
  }

  /**
   * Without a token the tap opens the login screen. Otherwise the snippet is parsed back to the id
   * written in showFieldMarkers and fieldList is searched for it, so snippet "17" picks the field
   * with id 17. Exceptions from the lookup or the launch are caught and dropped, and returning
   * true consumes the tap in every branch.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    if (TextUtils.isEmpty(AppInfo.token)) {
      startActivity(new Intent(context, UserLoginActivity.class));
    } else {
      try {
        int fieldId = Integer.valueOf(marker.getSnippet());
        HomeFieldEntity fieldEntity = null;
        for (HomeFieldEntity field : fieldList) {
          if (field.getId() == fieldId) {
            fieldEntity = field;
            break;
          }
        }

        if (fromPage.equals("from_page_class")) {
          startFieldCoach(toTrainField(fieldEntity));
        } else if (fromPage.equals("from_page_field_info")) {
          ActivityLauncher.startCommonActivity(context,
              new WebUrlFragment.WebFragType(ApiClient.getTrainingFieldUrl(fieldId)));
        }
      } catch (Exception e) {
      }
    }

    return true;
  }

  /**
   * Centers on the stored location at zoom level 13. It is skipped when following is off, as after
   * a district change, or when no location is stored.
   */
  void moveToCurrentLocation() {
    if (followLocation && StoragePaths.hasLocation()) {
      map.moveCamera(CameraUpdateFactory.newLatLng(
          new LatLng(StoragePaths.location.getLatitude(), StoragePaths.location.getLongitude())));
      map.moveCamera(CameraUpdateFactory.zoomTo(13));
    }
  }

  @Override public void onRefresh() {
    loadFields();
  }

  @Override public void onLoadMore() {

  }

  /**
   * With a stored location the button dispatches it again and centers the map at zoom 13. Without
   * one it shows a loading toast and starts a location request, whose result comes back through
   * onLocationReceived.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.map_position:
        if (StoragePaths.hasLocation()) {
          dispatchLocation(StoragePaths.location);
          map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(StoragePaths.location.getLatitude(),
              StoragePaths.location.getLongitude())));
          map.moveCamera(CameraUpdateFactory.zoomTo(13));
        } else {
          ToastUtils.showLoadingToast(context, "正在定位中...");
          locationClient.startLocation();
        }
        break;
    }
  }

  /**
   * For event 4103 the object's text is used as a district name. Following is turned off first, so
   * the delayed recentering after the reload does not pull the camera away from that district.
   * Event 4104 takes the title from AppInfo.currentCity. Both events reload the fields.
   */
  @Subscribe public void onEventMainThread(EventMessage event) {
    switch (event.getWhat()) {
      case 4103:
        followLocation = false;
        MapNavUtil.moveCameraToDistrict(context, map, event.getObj().toString());
        getBinding().titlebarLayout.setActionText(event.getObj().toString().replace("市", ""));
        onRefresh();
        break;
      case 4104:
        getBinding().titlebarLayout.setActionText(AppInfo.currentCity.getName().replace("市", ""));
        onRefresh();
        break;
    }
  }

  /**
   * Routes the same way as onMarkerClick, but takes the entity straight from the adapter and does
   * not check for a login.
   */
  @Override public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
    HomeFieldEntity fieldEntity = (HomeFieldEntity) adapterView.getAdapter().getItem(index);
    if (fieldEntity != null) {
      if (fromPage.equals("from_page_class")) {
        startFieldCoach(toTrainField(fieldEntity));
      } else if (fromPage.equals("from_page_field_info")) {
        ActivityLauncher.startCommonActivity(context,
            new WebUrlFragment.WebFragType(ApiClient.getTrainingFieldUrl(fieldEntity.getId())));
      }
    }
  }

  @Override public void onActionClick() {
    Intent intent = new Intent(context, ChangeCityActivity.class);
    startActivity(intent);
  }

  @Override public void onBackClick() {
    getActivity().onBackPressed();
  }

  @Override public void onActionImageClick() {

  }

  @Override public void onLocationFailed() {

  }

  /**
   * Carries this screen's three arguments so CommonActivity can build it: newFragment forwards
   * them all to newInstance, and getTag names the fragment after its class.
   */
  @Parcel public static class FieldListFragType implements CommonActivity.FragmentType {

    boolean showPosition = false;
    ClassEntity classEntity;
    String fromPage;

    public FieldListFragType(boolean showPosition, ClassEntity classEntity, String fromPage) {
      this.showPosition = showPosition;
      this.classEntity = classEntity;
      this.fromPage = fromPage;
    }

    @Override public String getTag() {
      return FieldListFragment.class.getSimpleName();
    }

    @Override public BaseBindingFragment newFragment() {
      return FieldListFragment.newInstance(showPosition, classEntity, fromPage);
    }
  }
}
