package com.dravitec.util;

import android.text.TextUtils;

import com.dravitec.entity.SubjectEntity;
import com.dravitec.ui.AppInfo;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

public class SubjectUtils {
    public static SubjectEntity findSubject(String subjectName, boolean isNotNull) {

        // Matches the subject by name within the current city; needs a non-null current city.
        SubjectEntity subjectEntity = DataSupport.where("name = ? and cityid = ?", subjectName, "" + AppInfo.currentCity.getCityId()).findFirst(SubjectEntity.class);
        // Posts event 4117 only when the caller requires a result and none is found.
        if (subjectEntity == null && isNotNull) {
            EventBus.getDefault().post(new EventMessage(4117));
        }
        return subjectEntity;
    }

    /**
     * Logged in requires both a non-empty token and a current user.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppInfo.token) && AppInfo.currentUser != null;
    }

    public static boolean isTokenEmpty() {
        return TextUtils.isEmpty(AppInfo.token);
    }

    /**
     * Same test as isTokenEmpty: true when there is no token. The caller (the Me tab's exam-booking
     * notice) returns early on true, so despite the name the notice is loaded only with a token.
     */
    public static boolean shouldLoadBookNotice() {
        return isTokenEmpty();
    }
}
