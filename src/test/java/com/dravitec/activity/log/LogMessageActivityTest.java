/*
 * Opens the message list from the user's own log page via the title bar image. It checks that a
 * comment message arrived and that tapping a message opens that message's log in the detail
 * screen. It reuses the static `myPage` and `nextStarted` helpers from `LogPersionActivityTest`.
 * `myPage` reads `AppInfo.currentUser`, so the login must come first.
 */
package com.dravitec.activity.log;

import static org.junit.Assert.*;
import android.content.Intent;
import android.widget.ListView;
import com.dravitec.TraineeLogin;
import com.dravitec.*;
import com.dravitec.entity.LogMessageEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LogMessageActivityTest {

    @Test
    public void messagesOnMyLogsLeadToTheLog() {
        TraineeLogin.logIn("13800000001", "123456");
        // Waits for the user's own log page to finish loading before its title bar is used.
        LogPersionActivity page = LogPersionActivityTest.myPage();
        page.findViewById(R.id.titlebar_action_image).performClick();
        LogMessageActivity messages = Robolectric.buildActivity(LogMessageActivity.class,
                LogPersionActivityTest.nextStarted()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview_log_msg);
        // The adapter field is read directly; at least two messages must have loaded.
        TestServer.await(() -> messages.messageAdapter.getCount() >= 2);

        boolean comment = false;
        for (Object item : messages.messageAdapter.getItems()) {
            LogMessageEntity.MessageListBean message = (LogMessageEntity.MessageListBean) item;
            // Looks for a type-1 message whose comment content matches the seeded comment.
            comment |= message.getMessageType() == 1 && "别紧张，多练几次就好。".equals(message.getCommentContent());
        }
        assertEquals(true, comment);

        // Position equal to the header count is the first message row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = LogPersionActivityTest.nextStarted();
        assertEquals(LogDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The log id opened must be that of message 0, passed as "log_entity_id".
        assertEquals(((LogMessageEntity.MessageListBean) messages.messageAdapter.getItem(0)).getLogId(),
                intent.getIntExtra("log_entity_id", 0));
    }
}
