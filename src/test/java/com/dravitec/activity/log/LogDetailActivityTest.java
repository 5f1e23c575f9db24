/*
 * Exercises a single training log's detail screen for a logged-in trainee: reading it, commenting,
 * replying to another user's comment, liking it, and refusing an empty comment. `open` builds the
 * screen for a log id and keeps the activity and comment list in fields. `send` reads the comment
 * count, submits text and waits until the count has risen by one and the newest comment holds that
 * text.
 */
package com.dravitec.activity.log;

import static org.junit.Assert.*;
import android.content.Intent;
import android.widget.*;
import com.dravitec.TraineeLogin;
import com.dravitec.*;
import com.dravitec.entity.LogCommentEntity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogDetailActivityTest {

    /**
     * Set by `open`; the helpers below use them, so `open` must run first.
     */
    private LogDetailActivity detail;
    private ListView comments;

    private void open(int logId) {
        // The log to show is passed as the int extra "log_entity_id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogDetailActivity.class).putExtra("log_entity_id", logId);
        detail = Robolectric.buildActivity(LogDetailActivity.class, intent).setup().get();
        comments = (ListView) detail.findViewById(R.id.listview_comment);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private LogCommentEntity firstComment() {
        // The newest comment is the first item after the header views.
        return (LogCommentEntity) comments.getAdapter().getItem(comments.getHeaderViewsCount());
    }

    private void send(String comment) {
        // Read before submitting, so the wait below can check for exactly one more.
        int count = Integer.parseInt(text(R.id.item_num_comment));
        ((EditText) detail.findViewById(R.id.log_comment_input)).setText(comment);
        detail.findViewById(R.id.log_comment_submit).performClick();
        TestServer.await(() -> Integer.parseInt(text(R.id.item_num_comment)) == count + 1
                && comment.equals(firstComment().getCommentContent()));
    }

    @Before
    public void setUp() {
        TraineeLogin.logIn("13800000001", "123456");
    }

    @Test
    public void readCommentReplyAndLike() {
        open(1);
        // The wait holds once the adapter has at least two entries past its header views, meaning
        // the comments have loaded.
        TestServer.await(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + 1);
        assertEquals("今天练了倒车入库，终于找到点位了。", text(R.id.log_content));

        send("坚持就是胜利");
        assertEquals("张三", firstComment().getRealName());

        // a tap on 王五's comment turns the next comment into a reply to him
        for (int i = comments.getHeaderViewsCount(); i < comments.getAdapter().getCount(); i++) {
            Object item = comments.getAdapter().getItem(i);
            // Matches the comment by its author's user id, 1003. Every matching comment is
            // clicked, so the last match sets the reply target.
            if (item instanceof LogCommentEntity && ((LogCommentEntity) item).getCommentUserId() == 1003) {
                comments.performItemClick(null, i, 0);
            }
        }
        assertEquals("回复王五:", ((EditText) detail.findViewById(R.id.log_comment_input)).getHint().toString());
        send("谢谢指点");
        // The new reply records the name of the author it answers.
        assertEquals("王五", firstComment().getParentCommentUserName());

        int likes = Integer.parseInt(text(R.id.item_num_up));
        detail.findViewById(R.id.item_num_up_layout).performClick();
        // Waits for any change first, then checks that the change was exactly +1.
        TestServer.await(() -> Integer.parseInt(text(R.id.item_num_up)) != likes);
        assertEquals(likes + 1, Integer.parseInt(text(R.id.item_num_up)));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        open(1);
        TestServer.await(() -> comments.getAdapter().getCount() > comments.getHeaderViewsCount() + 1);
        String count = text(R.id.item_num_comment);
        // Submits with the input untouched, so the text is empty.
        detail.findViewById(R.id.log_comment_submit).performClick();
        assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
        // The comment count text must not change when nothing is sent.
        assertEquals(count, text(R.id.item_num_comment));
    }
}
