package com.dravitec.activity.subject;

import android.view.View;

import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.QuestionBase;
import com.dravitec.net.ApiClient;

import java.util.List;

import org.litepal.crud.DataSupport;

import rx.observers.TestSubscriber;

/** Test helper: stores the stand-in server's question bank, answers questions. */
public final class Bank {

    private Bank() {
    }

    /** Stores the whole bank as the download dialog does on an empty table. */
    public static void download() {
        TestSubscriber<List<QuestionBase>> list = new TestSubscriber<>();
        // A date before any question's update, so the whole bank comes back in one list.
        ApiClient.getInstance().getQuestionList(list, "2000-01-01 00:00:00");
        TestServer.await(() -> !list.getOnNextEvents().isEmpty());
        DataSupport.saveAll(list.getOnNextEvents().get(0));
    }

    /** Clicks the options of a question card: its answer, or a wrong one. */
    public static void answer(View card, QuestionBase q, boolean right) {
        String answer = q.getAnswer();
        // A wrong pick: an answer starting with A, or 对, becomes 错 on type 3 and B otherwise. Any
        // other answer becomes A. For example "A,C" becomes "B".
        if (!right) answer = answer.startsWith("A") || answer.equals("对") ? (q.getType() == 3 ? "错" : "B") : "A";
        for (String key : answer.split(",")) {
            // 对 and 错 sit on the first and second option layouts.
            int id = key.equals("A") || key.equals("对") ? R.id.optiona_layout : key.equals("B") || key.equals("错")
                    ? R.id.optionb_layout : key.equals("C") ? R.id.optionc_layout : R.id.optiond_layout;
            card.findViewById(id).performClick();
        }
        // Type 2 takes several options and needs the submit button. Other types answer on the
        // option click.
        if (q.getType() == 2) card.findViewById(R.id.mux_submit).performClick();
    }
}
