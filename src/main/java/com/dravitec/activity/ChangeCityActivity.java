/*
 * Lets the user pick a city from three sources: the server's city list, recently chosen cities
 * stored with LitePal, or the city of the current location fix. Any pick sets selectedCity and
 * opens a TipDialog. Confirming with the dialog's right button calls switchCity, which on an IO
 * thread writes the city name and id to preferences, sets AppInfo.currentCity and rewrites the
 * city's history row. Back on the main thread it rebuilds the history grid, posts two events
 * through EventPoster and finishes the activity. The current-location label is enabled only when a
 * stored City matches the located name.
 */
package com.dravitec.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.amap.api.location.AMapLocation;
import com.dravitec.R;
import com.dravitec.adapter.CityChooseAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.EventPoster;
import com.dravitec.entity.City;
import com.dravitec.entity.CityHistoryInfo;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.service.LocationService;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.KANoScrollGridView;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.dialog.TipDialog;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

@SuppressLint("HandlerLeak") public class ChangeCityActivity extends BaseActivity
    implements LocationService.LocationCallback, TipDialog.ITipDialogListener {
	private KANoScrollGridView cityListGridView;
	private KANoScrollGridView nearByCityGridView;
	private TextView myCityView;

	/**
	 * Filled only when the city list request succeeds. The city grid click reads it by position.
	 */
	private List<City> cities;
	/**
	 * Backs the near-by grid, and the grid click maps positions into it. switchCity replaces it
	 * and rebuilds the adapter from the new list, so the list and the adapter stay in step.
	 */
	private List<CityHistoryInfo> historyList;

	/**
	 * The city that the confirm dialog names and that switchCity saves. It is set from the
	 * location fix or by either grid click.
	 */
	City selectedCity;
	KAProgressView progressView;

	@Override protected int getLayoutId() {
		return R.layout.ka_activity_change_city;
	}

	/**
	 * Recomputes the located city on each fix. Clickable and enabled both follow whether a
	 * matching stored City supplied a city code.
	 */
	@Override public void onLocationReceived(AMapLocation location) {
		selectedCity = getCurrentCity();
		myCityView.setText(selectedCity.getName());
		myCityView.setClickable(selectedCity.getCityCode() != null);
		myCityView.setEnabled(selectedCity.getCityCode() != null);
	}

	@Override protected void initData() {

	}

	@Override protected void initViews() {
		cityListGridView = (KANoScrollGridView) findViewById(R.id.city_list_grid_view);
		nearByCityGridView = (KANoScrollGridView) findViewById(R.id.near_by_city_grid_view);
		myCityView = (TextView) findViewById(R.id.my_city);
		myCityView.setClickable(false);
	}

	@Override protected void initListeners() {

	}

	private CityChooseAdapter cityAdapter;
	private CityChooseAdapter historyAdapter;

	/**
	 * History rows are loaded with the highest id first. If a fix already exists, the label shows
	 * that city at once; otherwise it shows a placeholder until onLocationReceived replaces it.
	 */
	@Override public void loadData() {
		loadCities();
		setListeners();
		LocationService.requestLocation(this, this);
		historyList = DataSupport.order("id desc").find(CityHistoryInfo.class);
		historyAdapter = new CityChooseAdapter(this, null, historyList);
		nearByCityGridView.setAdapter(historyAdapter);

		if (StoragePaths.hasLocation()) {
			selectedCity = getCurrentCity();
			myCityView.setText(selectedCity.getName());
			myCityView.setClickable(true);
		} else {
			myCityView.setClickable(false);
			myCityView.setText("正在定位中...");
			LocationService.requestLocation(this, this);
		}
	}

	/**
	 * The progress view is created on first use and reused by later switches.
	 */
	private void switchCity(final City city) {
		if (progressView == null) {
			progressView = new KAProgressView(context);
		}
		progressView.show();
		subscriptions.add(
				Observable.fromCallable(new Callable() {
					@Override public Object call() throws Exception {
						return saveHistory();
					}

					// When the name is already in history, that row is deleted before the city is
					// saved again, so repeated picks of one city don't pile up rows.
					public List<CityHistoryInfo> saveHistory() throws Exception {
						PrefsHelper.getInstance(context).putString("cityName", city.getName());
						PrefsHelper.getInstance(context).putInt("cityId", city.getCityId());
						AppInfo.currentCity = city;
						CityHistoryInfo cityHistoryInfo = DataSupport.where("name = ?", city.getName()).findFirst(CityHistoryInfo.class);
						if (cityHistoryInfo != null) {//存在重复数据,先删除掉
							cityHistoryInfo.delete();
						}else{
							cityHistoryInfo = new CityHistoryInfo();
						}
						cityHistoryInfo.setCityId(city.getCityId());
						cityHistoryInfo.setName(city.getName());
						cityHistoryInfo.save();

						// Rereads at most three history rows, ordered by cityId descending, and
						// stores them on the activity, where the grid click and onHistorySaved
						// read them.
						ChangeCityActivity.this.historyList = DataSupport.order("cityId desc").limit(3).find
								(CityHistoryInfo.class);
						return ChangeCityActivity.this.historyList;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
					@Override public void call(Object o) {
						onHistorySaved((List<CityHistoryInfo>) o);
					}

					// Runs on the main thread because of observeOn, which the adapter and view
					// changes need. The 4103 event carries the new city's name, and 4117 is posted
					// after it.
					public void onHistorySaved(List<CityHistoryInfo> list) {
						if (progressView != null && progressView.isShowing())
							progressView.dismiss();
						historyAdapter = new CityChooseAdapter(ChangeCityActivity.this, null,
								ChangeCityActivity.this.historyList);
						nearByCityGridView.setAdapter(historyAdapter);
						ToastUtils.showIconToast(ChangeCityActivity.this, "切换城市成功！",
								R.drawable.icon_toast_sucess);
						EventPoster.post(4103,
								AppInfo.currentCity.getName());
						EventPoster.post(4117);
						finish();
					}
				})
		);
	}

	/**
	 * On success, the server list replaces cities and a new adapter is built over it.
	 */
	private void loadCities() {
		subscriptions.add(
				ApiClient.getInstance().getCityList(new ProgressSubscriber(new ResultListener() {
					@Override public void onNext(Object o) {
						onCitiesLoaded((List<City>) o);
					}

					public void onCitiesLoaded(List<City> list) {
						ChangeCityActivity.this.cities = list;
						cityAdapter = new CityChooseAdapter(context, ChangeCityActivity.this.cities, null);
						cityListGridView.setAdapter(cityAdapter);
					}

					@Override public void onError(ApiException ex) {

					}
				}, context)));

	}

	/**
	 * Without a location fix the returned city has no name or code; with one, the id and code come
	 * from a stored City with the same name.
	 */
	private City getCurrentCity() {
		// Besides building the result, this sets myCityView's enabled state: enabled when a stored
		// City with the located name exists, disabled when none does.
		City city = new City();
		if (StoragePaths.hasLocation()) {
			city.setName(StoragePaths.location.getCity());
			City storedCity = DataSupport.where("name = ?", StoragePaths.location.getCity()).findFirst(City.class);
			if(storedCity == null) {
				city.setCityCode(null);
				myCityView.setEnabled(false);
			}else {
				city.setCityId(storedCity.getCityId());
				city.setCityCode(storedCity.getCityCode());
				myCityView.setEnabled(true);
			}
		}
		return city;
	}

	/**
	 * All three click paths end in showConfirmDialog, which reads selectedCity. The label click
	 * uses whatever selectedCity last held from the location fix.
	 */
	private void setListeners() {
		myCityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog();
			}
		});
		nearByCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				CityHistoryInfo cityHistoryInfo = historyList.get(position);
				City city = new City(cityHistoryInfo.getCityId(), cityHistoryInfo.getName());
				selectedCity = city;
				showConfirmDialog();
			}
		});
		cityListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				City city = cities.get(position);
				selectedCity = city;
				showConfirmDialog();
			}
		});

	}

	/**
	 * The dialog's right button confirms through clickRight; the left button does nothing.
	 */
	private void showConfirmDialog() {
		TipDialog tipDialog = new TipDialog(this,"是否确认切换到" + selectedCity.getName() + "?");
		tipDialog.show();
		tipDialog.setListener(this);
	}

	@Override protected void refreshData() {

	}

	@Override public void clickLeft() {

	}

	@Override public void clickRight() {
		switchCity(selectedCity);
	}


	@Subscribe @Override public void onEventMainThread(EventMessage event) {

	}

	@Override public void onLocationFailed() {

	}
}
