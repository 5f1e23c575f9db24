package com.dravitec.activity.subject;

import android.view.View;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.HttpResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.Md5Util;

import java.util.List;

import org.litepal.crud.DataSupport;

import rx.observers.TestSubscriber;

/** Test helper: logs in through the stand-in server, stores its question bank, answers questions. */
public final class Bank {

    private Bank() {
    }

    public static void login() {
        TestServer.start();
        TestSubscriber<HttpResult<String>> login = new TestSubscriber<>();
        ApiClient.getInstance().submitPayOrderStatus(login, "13800000001", null, Md5Util.md5("123456"), "上海市");
        TestServer.await(() -> !login.getOnNextEvents().isEmpty());
        AppInfo.token = login.getOnNextEvents().get(0).getToken();
        TestSubscriber<UserEntity> user = new TestSubscriber<>();
        ApiClient.getInstance().getUserInfo(user);
        TestServer.await(() -> !user.getOnNextEvents().isEmpty());
        AppInfo.currentUser = user.getOnNextEvents().get(0);
    }

    /** Stores the whole bank as the download dialog does on an empty table. */
    public static void download() {
        TestSubscriber<List<QuestionBase>> list = new TestSubscriber<>();
        ApiClient.getInstance().getQuestionList(list, "2000-01-01 00:00:00");
        TestServer.await(() -> !list.getOnNextEvents().isEmpty());
        DataSupport.saveAll(list.getOnNextEvents().get(0));
    }

    /** Clicks the options of a question card: its answer, or a wrong one. */
    public static void answer(View card, QuestionBase q, boolean right) {
        String answer = q.getAnswer();
        if (!right) answer = answer.startsWith("A") || answer.equals("对") ? (q.getType() == 3 ? "错" : "B") : "A";
        for (String key : answer.split(",")) {
            int id = key.equals("A") || key.equals("对") ? R.id.optiona_layout : key.equals("B") || key.equals("错")
                    ? R.id.optionb_layout : key.equals("C") ? R.id.optionc_layout : R.id.optiond_layout;
            card.findViewById(id).performClick();
        }
        if (q.getType() == 2) card.findViewById(R.id.mux_submit).performClick();
    }
}
