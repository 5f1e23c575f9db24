/*
 * Robolectric tests for the practice screens: ordered, random, surplus and chapter practice,
 * wrong-answer review, collection, statistics, mock exam and exam history. Each screen is opened
 * with SUBJECT_EXTRA. Before each test, setUp logs in and stores the whole question bank in the
 * local database through Bank.download. Questions load asynchronously, so the helpers wait on
 * totalCount or fragments before reading questionList. practiseTwo leaves one right and one wrong
 * answer, and the surplus, review and statistics tests read those back. Screens reached through a
 * click are taken from the application's next started intent, so tests must consume those intents
 * in the order they were started.
 */
package com.dravitec.activity.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravitec.TraineeLogin;
import com.dravitec.activity.UserScoreActivity;
import com.dravitec.ui.fragment.home.UserHomeFragmentTest;
import com.dravitec.R;
import com.dravitec.TestServer;
import com.dravitec.entity.ExamScoreEntity;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionError;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.ui.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The practice, review and mock-exam screens, each opened with the extras the course page sends. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() {
        TraineeLogin.logIn("13800000001", "123456");
        // The screens read questions from the local tables, so the bank must be stored before any
        // screen opens.
        Bank.download();
    }

    /**
     * As the asserted titles show, subject 1 opens subject-one screens and subject 2 opens
     * subject-four screens.
     */
    private static Bundle subject(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, id);
        return bundle;
    }

    private static <A extends Activity> A open(Class<A> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Consumes the application's next started intent and checks its target class first, so wrong
     * navigation fails here instead of in a later cast or lookup.
     */
    private static <A extends Activity> A next(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * totalCount stays 0 until the question list has loaded, so after this wait questionList and
     * the current item can be read.
     */
    private static <A extends BaseQesPagerActivity<?>> A pager(Class<A> cls, Bundle extras) {
        A activity = open(cls, extras);
        TestServer.await(() -> activity.totalCount > 0);
        return activity;
    }

    private static QuestionBase question(BaseQesPagerActivity<?> activity, int i) {
        return activity.questionList.get(i);
    }

    private static void answer(BaseQuestionFragment<?> item, boolean right) {
        // Clicks through Bank.answer inside the fragment's question card, using the fragment's own
        // question to pick right or wrong options.
        Bank.answer(item.getView().findViewById(R.id.question_view), item.getQuestion(), right);
    }

    /** Answers the first question right and the second wrong in order practice. */
    private static void practiseTwo() {
        PracticeOrderActivity order = pager(PracticeOrderActivity.class, subject(1));
        answer(order.getCurrentItem(), true);
        // getCurrentItem is read again because answering moves the pager on, so this answer goes
        // to the second question; the surplus count of 98 depends on that.
        answer(order.getCurrentItem(), false);
        order.finish();
    }

    @Test
    public void randomPracticeShufflesTheSubject() {
        Bundle extras = subject(1);
        extras.putBoolean(BaseQesPagerActivity.RANDOM_EXTRA, true);
        PracticeOrderActivity random = pager(PracticeOrderActivity.class, extras);
        assertEquals("科目一随机练习", random.titleBarLayout.getmTitleTextView().getText().toString());
        assertEquals(100, random.totalCount);
        boolean shuffled = false;
        // One neighbouring pair whose id falls is enough to count as shuffled; ids that only rose
        // across all 100 would fail the test.
        for (int i = 1; i < 100; i++) shuffled |= question(random, i).getId() < question(random, i - 1).getId();
        assertTrue(shuffled);
    }

    @Test
    public void surplusPracticeLeavesOutAnsweredQuestions() {
        practiseTwo();
        // Subject one has 100 questions, and the two answered in practiseTwo are left out: 100 - 2
        // = 98.
        assertEquals(98, pager(PracticeOrderSurplusActivity.class, subject(1)).totalCount);
    }

    @Test
    public void chapterPracticeIsTitledForItsSubjectAndListsOneCategory() {
        ProblemChapterActivity chapters = open(ProblemChapterActivity.class, subject(2));
        // The chapter's count label loads asynchronously; its value of 12 is later matched by the
        // chapter screen's totalCount.
        TestServer.await(() -> text(chapters, R.id.chapter_signal_num).equals("12"));
        chapters.findViewById(R.id.layout_chapter_signal).performClick();
        PracticeChapterActivity chapter = next(PracticeChapterActivity.class);
        assertEquals("科目四章节练习", chapter.titleBarLayout.getmTitleTextView().getText().toString());
        TestServer.await(() -> chapter.totalCount > 0);
        assertEquals(12, chapter.totalCount);
        // Every question listed belongs to the single chapter clicked, here category 2.
        assertEquals(2, question(chapter, 0).getCategory());
    }

    @Test
    public void wrongReviewDropsAQuestionAnsweredRight() {
        practiseTwo();
        ProblemWrongActivity wrong = open(ProblemWrongActivity.class, subject(1));
        // practiseTwo leaves exactly one wrong answer, so the whole-list count reads 1.
        TestServer.await(() -> text(wrong, R.id.wrong_all_num).equals("1"));
        wrong.findViewById(R.id.layout_wrong_all).performClick();
        PracticeWrongActivity review = next(PracticeWrongActivity.class);
        TestServer.await(() -> review.totalCount > 0);
        answer(review.getCurrentItem(), true);
        // Answering the only wrong question right deletes its QuestionError row, and with the list
        // empty the review closes itself.
        assertEquals(0, DataSupport.count(QuestionError.class));
        assertTrue(review.isFinishing());
    }

    @Test
    public void wrongReviewKeepsTheQuestionWhenRemovalIsOff() {
        practiseTwo();
        ProblemWrongActivity wrong = open(ProblemWrongActivity.class, subject(1));
        // Turns automatic removal off on the list screen before the review is built, so the review
        // reads the setting as off.
        wrong.findViewById(R.id.wrong_operate_delete).performClick();
        PracticeWrongActivity review = pager(PracticeWrongActivity.class, subject(1));
        answer(review.getCurrentItem(), true);
        // Removal is switched back on only after the answer, so the right answer above was given
        // with removal off and the row must survive.
        wrong.findViewById(R.id.wrong_operate_delete).performClick();
        assertEquals(1, DataSupport.count(QuestionError.class));
        assertEquals(1, review.items.size());
    }

    @Test
    public void collectedQuestionIsListedForReview() {
        PracticeOrderActivity order = pager(PracticeOrderActivity.class, subject(1));
        order.findViewById(R.id.problem_collection).performClick();
        // The collect toggle is a RadioButton and must stay checked after the click.
        assertTrue(((android.widget.RadioButton) order.findViewById(R.id.problem_collection)).isChecked());
        ProblemCollectActivity collect = open(ProblemCollectActivity.class, subject(1));
        TestServer.await(() -> text(collect, R.id.collection_all_num).equals("1"));
        collect.findViewById(R.id.layout_collection_all).performClick();
        PracticeCollectionActivity collection = next(PracticeCollectionActivity.class);
        TestServer.await(() -> collection.totalCount > 0);
        assertEquals(1, collection.totalCount);
    }

    @Test
    public void statisticsCountRightAndWrongAnswers() {
        practiseTwo();
        PracticeStatisticActivity statistic = open(PracticeStatisticActivity.class, subject(1));
        // Statistics load asynchronously; practiseTwo gives one right and one wrong answer.
        TestServer.await(() -> text(statistic, R.id.pro_statistic_right).startsWith("答对1题"));
        assertTrue(text(statistic, R.id.pro_statistic_wrong).startsWith("答错1题"));
    }

    private static PracticeExamActivity startExam(int subject) {
        // The start button on the exam page launches the exam screen, which next() then builds
        // from the started intent.
        open(ProblemExamActivity.class, subject(subject)).findViewById(R.id.course_exam_start).performClick();
        PracticeExamActivity exam = next(PracticeExamActivity.class);
        // Exam fragments are created asynchronously, so the tests wait before using
        // getCurrentFragment.
        TestServer.await(() -> exam.fragments.size() > 0);
        return exam;
    }

    private static void submit() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // Confirms the submit dialog, then waits for the score screen to be started. The upload
        // runs off the main thread, and peek leaves the intent for next() to take.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void mockExamRunsToItsEndAndScoresTwoPointsAQuestionInSubjectFour() {
        PracticeExamActivity exam = startExam(2);
        // A subject-four mock exam has 50 questions.
        assertEquals(50, exam.totalCount);
        for (int i = 0; i < 50; i++) {
            answer(exam.getCurrentFragment(), true);
            // A right answer moves to the next question; its view must exist before the next loop
            // answers it.
            TestServer.await(() -> exam.getCurrentFragment().getView() != null);
        }
        submit();
        ExamScoreActivity score = next(ExamScoreActivity.class);
        // 50 right answers give 100 points, so each question is worth 2 in subject four.
        assertEquals("100分", text(score, R.id.score_score));
        assertEquals("5分", text(score, R.id.score_grade));
        assertEquals(1, DataSupport.count(ExamScoreEntity.class));
        // The newest entry of the points history must be the 5 points for this mock exam.
        assertEquals("模拟考试 +5", UserHomeFragmentTest.newestPoints(new Intent(RuntimeEnvironment.getApplication(), UserScoreActivity.class)));
    }

    @Test
    public void sixWrongAnswersFailTheSubjectFourExam() {
        PracticeExamActivity exam = startExam(2);
        ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpage_exam);
        for (int i = 0; i < 6; i++) {
            answer(exam.getCurrentFragment(), false);
            // The test moves the pager itself after each wrong answer, then waits for the next
            // fragment's view.
            pager.setCurrentItem(i + 1);
            TestServer.await(() -> exam.getCurrentFragment().getView() != null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the sixth wrong answer a dialog appears reporting 6 wrong and a score of 0, so the
        // exam fails.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString().contains("答错6题，考试得分0分"));
    }

    @Test
    public void examHistoryShowsTheSubmittedExam() {
        PracticeExamActivity exam = startExam(1);
        answer(exam.getCurrentFragment(), true);
        // Submits early with one question answered; in subject one that right answer scores 1.
        exam.findViewById(R.id.exam_submit).performClick();
        submit();
        assertEquals("1分", text(next(ExamScoreActivity.class), R.id.score_score));
        ExamHistoryActivity history = open(ExamHistoryActivity.class, subject(1));
        TestServer.await(() -> text(history, R.id.pro_statistic_right).startsWith("做对1题"));
    }

    @Test
    public void failedUploadShowsTheScoreButKeepsNoRecord() {
        PracticeExamActivity exam = startExam(1);
        // An invalid token makes the score upload fail; the score screen still opens, but no
        // ExamScoreEntity row may be stored.
        AppInfo.token = "expired";
        exam.findViewById(R.id.exam_submit).performClick();
        submit();
        // The rank label still shows first place even though the upload failed.
        assertEquals("第1名", text(next(ExamScoreActivity.class), R.id.score_rank));
        assertEquals(0, DataSupport.count(ExamScoreEntity.class));
    }
}
