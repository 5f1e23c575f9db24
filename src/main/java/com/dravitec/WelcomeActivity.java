/*
 * Runs the launch screen. It stops at once when a proxy is enabled. Otherwise it fetches the city
 * list from the API, stores it in the LitePal database, and asks for storage and location
 * permissions. Once those are granted it waits two seconds, prepares app directories, and routes
 * to the guide screen on a first launch or version change. In every other case it calls autoLogin,
 * which refreshes the stored user before opening HomeActivity. Background work is added to
 * subscriptions.
 */
package com.dravitec;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.dravitec.base.BaseActivity;
import com.dravitec.entity.City;
import com.dravitec.entity.CityEntity;
import com.dravitec.entity.District;
import com.dravitec.entity.Provice;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.service.LocationService;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.AppGuideActivity;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.AppDownloader;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FileUtil;
import com.dravitec.util.LogUtil;
import com.dravitec.util.PrefsHelper;
import com.dravitec.util.ProxyUtil;
import com.dravitec.util.StoragePaths;
import com.dravitec.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class WelcomeActivity extends BaseActivity {

    /**
     * Set when a proxy is detected. initViews, initListeners, loadData and saveCities each return
     * early on it, so no further work starts after finish().
     */
    boolean exiting = false;

    /**
     * Syncs the downloaded cities into the local database off the main thread. The first map
     * writes all three lists when the City table is empty, and reports true for an empty table or
     * a matching city count. The second map wipes and rewrites all three tables only when it
     * receives false. Example: 300 stored cities and 310 downloaded gives false, so the tables are
     * rebuilt and the log says update. An empty table is filled by the first map and logs save.
     */
    private void saveCities(final CityEntity entity) {
        if (exiting || entity == null) return;
        subscriptions.add(Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return DataSupport.count(City.class);
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                boolean update = false;
                if (integer <= 0) {
                    DataSupport.saveAll(entity.getCityList());
                    DataSupport.saveAll(entity.getDistrictList());
                    DataSupport.saveAll(entity.getProviceList());
                    update = true;
                } else if (integer == entity.getCityList().size()) {
                    update = true;
                }
                return update;
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (!aBoolean) {
                    DataSupport.deleteAll(City.class);
                    DataSupport.deleteAll(District.class);
                    DataSupport.deleteAll(Provice.class);
                    DataSupport.saveAll(entity.getCityList());
                    DataSupport.saveAll(entity.getDistrictList());
                    DataSupport.saveAll(entity.getProviceList());
                    aBoolean = true;
                } else {
                    aBoolean = false;
                }
                return aBoolean;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                LogUtil.debug("jdoe", "city " + (aBoolean ? "update" : "save") + " success!");
            }
        }, new Action1<Throwable>() {
            // An exception from counting or saving in either map ends up here and is only logged.
            @Override
            public void call(Throwable throwable) {
                LogUtil.debug("jdoe", "fail!");
            }
        }));

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_welcome;
    }

    /**
     * Stops the launch when a system proxy is on: it shows a toast, marks exiting and finishes.
     */
    @Override
    protected void initData() {
        if (ProxyUtil.isProxyEnabled(this)) {
            ToastUtils.showLoadingToast(this, "请关闭代理!!!");
            exiting = true;
            finish();
        }
    }

    @Override
    protected void initViews() {
        if (!exiting) {
            // Turns on encrypted analytics upload. When StoragePaths reports storage as not ready,
            // a location request is started with no callback.
            MobclickAgent.enableEncrypt(true);
            if (!StoragePaths.isStorageReady()) {
                LocationService.requestLocation(this, null);
            }
        }
    }

    @Override
    protected void initListeners() {
        if (!exiting) {
            // The city request starts right away, independently of the permission request in
            // loadData. Each received CityEntity is passed to saveCities, and errors are only
            // printed.
            ApiClient.getInstance().getCityDetail(new SimpleSubscriber<>(new ResultListener<CityEntity>() {

                @Override
                public void onError(ApiException e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(CityEntity cityEntity) {
                    saveCities(cityEntity);
                }
            }, context));
        }
    }

    @Override
    protected void loadData() {
        if (!exiting) {
            // RxPermissions emits a single true only if all four permissions are granted; a denial
            // closes the screen.
            new RxPermissions(this).
                    request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        LogUtil.debug("jdoe start", System.currentTimeMillis() + "");
                        // The version code is read on an io thread and the result is held for two
                        // seconds. The decision then runs on the main thread because of observeOn,
                        // so initDirectories runs there too.
                        subscriptions.add(Observable.fromCallable(new Callable<Integer>() {
                            @Override
                            public Integer call() throws Exception {
                                return AppDownloader.getVersionCode(getApplicationContext());
                            }
                        }).delay(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                initDirectories();
                                // isFirst defaults to true and versionCode to 0 when unset, so a
                                // fresh install always goes to the guide. For example, stored 3
                                // and installed 4 also goes to the guide, while stored 4 and
                                // installed 4 goes to autoLogin.
                                boolean isFirst = PrefsHelper.getInstance(context).getBoolean("isFirst", true);
                                int localVersionCode = PrefsHelper.getInstance(context).getInt("versionCode", 0);
                                if (isFirst || integer != localVersionCode) {
                                    return true;
                                }
                                return false;
                            }
                        }).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    startActivity(new Intent(context, AppGuideActivity.class));
                                } else {
                                    autoLogin();
                                }
                                LogUtil.debug("jdoe end", System.currentTimeMillis() + "");
                                // finish() runs after either route, so the welcome screen closes
                                // once the next screen has been started.
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // If reading the version code or the routing step throws, the user
                                // goes straight to HomeActivity.
                                LogUtil.debug("jdoe end Exception", System.currentTimeMillis() + "");
                                startActivity(new Intent(getApplicationContext(), HomeActivity.class));

                            }
                        }));
                    } else {
                        finish();
                    }
                }
            });


        }
    }

    /**
     * Skips the network when no token is cached; TextUtils.isEmpty is true for null or empty.
     * Otherwise it fetches the user. On failure the stored token preference is removed. On success
     * the user is kept in AppInfo.currentUser and written to the local table, updating the row
     * with the same tel or inserting a new one. Both outcomes open HomeActivity, and this method
     * does not finish the activity itself.
     */
    public void autoLogin() {
        if (TextUtils.isEmpty(AppInfo.token)) {
            startActivity(new Intent(context, HomeActivity.class));
            return;
        }
        subscriptions.add(ApiClient.getInstance().getUserInfo(new SimpleSubscriber<UserEntity>(new ResultListener<UserEntity>() {
            @Override
            public void onError(ApiException e) {
                PrefsHelper.getInstance(getApplicationContext()).remove("token");
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }

            @Override
            public void onNext(UserEntity userEntity) {
                AppInfo.currentUser = userEntity;
                UserEntity user = DataSupport.where("tel = ?", userEntity.getTel()).findFirst(UserEntity.class);
                if (user != null) {
                    userEntity.update(user.getBaseObjId());
                } else {
                    AppInfo.currentUser.save();
                }
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        }, context)));
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Creates the app, image, cache and log directories when they are missing, then copies the
     * launch image asset into the image directory. It is called only after the permissions
     * requested in loadData have been granted.
     */
    void initDirectories() {
        File dir = new File(StoragePaths.APP_DIR);
        if (!dir.exists())
            dir.mkdirs();
        File imdir = new File(StoragePaths.IMAGE_DIR);
        if (!imdir.exists())
            imdir.mkdirs();
        File cache = new File(StoragePaths.CACHE_DIR);
        if (!cache.exists())
            cache.mkdirs();
        File logDir = new File(StoragePaths.LOG_DIR);
        if (!logDir.exists())
            logDir.mkdirs();
        FileUtil.copyAssetFile(context, "ic_launch.png", StoragePaths.IMAGE_DIR + "ic_launch.png");
    }

}
