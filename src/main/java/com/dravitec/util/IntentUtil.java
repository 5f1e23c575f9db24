/*
 * Opens a student's profile screen. Each entry point fills a ClassSignEntity with the student's
 * id, avatar, name, learning days and class, and parcels it under "user_sign". It then starts
 * LogPersionActivity through ActivityLauncher. The four public methods form two alias pairs, and
 * the shorter pair passes no class.
 */
package com.dravitec.util;

import android.content.Context;
import android.os.Bundle;

import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.entity.ClassSignEntity;

/**
 * 打开学员的个人主页（LogPersionActivity，读取 "user_sign" 里的 ClassSignEntity），需要登录
 */
public class IntentUtil {

    /**
     * learnDay 为负表示学车天数未知（页面不显示）；classId、className 为班级。openStudentDetail 与它相同
     */
    public static void openUserDetail(Context context, int userId, String avatar, String realName, int learnDay,
                                      int classId, String className) {
        ClassSignEntity userSign = new ClassSignEntity();
        userSign.setId(userId);
        userSign.setImageUrl(avatar);
        userSign.setRealName(realName);
        userSign.setLearnDay(learnDay);
        userSign.setClassId(classId);
        userSign.setClassName(className);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_sign", userSign);
        // The final true goes to ActivityLauncher unchanged; what it does is decided there.
        ActivityLauncher.startActivity(context, LogPersionActivity.class, bundle, true);
    }

    public static void openStudentDetail(Context context, int userId, String avatar, String realName, int learnDay,
                                         int classId, String className) {
        openUserDetail(context, userId, avatar, realName, learnDay, classId, className);
    }

    /**
     * 不带班级信息；openTraineeInfo 与它相同
     */
    public static void startPersonalActivity(Context context, int userId, String avatar, String realName, int learnDay) {
        // classId 0 and className null stand for no class and reach the profile screen as they
        // are.
        openUserDetail(context, userId, avatar, realName, learnDay, 0, null);
    }

    public static void openTraineeInfo(Context context, int userId, String avatar, String realName, int learnDay) {
        startPersonalActivity(context, userId, avatar, realName, learnDay);
    }
}
