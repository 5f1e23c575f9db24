/*
 * Application class that initialises the push, analytics and Mob SDKs at startup and keeps
 * process-wide session state in static fields. onCreate restores the token and the selected city
 * from preferences. If either city key is missing, it falls back to Shanghai with id 306.
 * isLoggedIn treats a user as logged in only when the token is non-empty and currentUser is set.
 */
package com.dravitec.ui;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.entity.City;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.entity.TrainFieldEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.PrefsHelper;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.litepal.LitePalApplication;

public class AppInfo extends LitePalApplication {
    public static String token ="";


    public static SignUpInfoEntity signUpInfo; // 报名信息表

    public static UserEntity currentUser;

    public static City currentCity; // 当前选择的城市
    /**
     * 当前城市可以选择的训练场地
     */
    public static List<TrainFieldEntity> trainFields;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load before the SDKs initialise.
        MultiDex.install(this);
    }

    @Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		MobclickAgent.setDebugMode(false);
		MobSDK.init(this);

        // Defaults to an empty string when no token is stored, which makes isLoggedIn return
        // false.
        token = PrefsHelper.getInstance(this).getString("token","");
        currentCity = new City();
        // 如果用户没有选择城市，则显示上海市
        if(PrefsHelper.getInstance(this).contains("cityName") && PrefsHelper.getInstance(this).contains("cityId") ){
            currentCity.setCityId(PrefsHelper.getInstance(this).getInt("cityId"));
            currentCity.setName(PrefsHelper.getInstance(this).getString("cityName"));
        }else{
            currentCity.setName("上海市");
            currentCity.setCityId(306);
        }
	}

    /**
     * 判断是否已经登录
     */
    public static boolean isLoggedIn(){
        // A restored token alone is not enough: until currentUser is assigned, this returns false.
        if(TextUtils.isEmpty(token) || currentUser == null){
            return false;
        }
        return true;
    }

    /**
     * 低内存的时候清理缓存
     */
    @Override
    public void onLowMemory() {
        // Clears the image memory cache before passing the event on to the superclass.
        ImageLoader.clearMemory(this);
        super.onLowMemory();
    }
}
