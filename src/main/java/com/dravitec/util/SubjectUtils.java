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
     * No subject choice is stored (subjects are kept per city and looked up by name); the services
     * tab's orders this guards belong to the logged-in user, so it holds when logged in.
     */
    public static boolean isSubjectSelected() {
        return isLoggedIn();
    }
}
