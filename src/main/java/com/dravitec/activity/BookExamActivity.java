/*
 * Shows the exam booking status and lets the user submit a booking. loadData fetches the status.
 * Non-empty content shows the content panel, with the submit button visible for status 0 and
 * hidden for status 1; missing content or a request error shows only the no-data panel. Submitting
 * fetches the server time and swaps the content panel for a result panel whose success message
 * embeds that time string. Tapping the no-data text opens WebViewURLActivity for a URL taken from
 * a string resource.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ExamBookResult;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.ApiClient;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

public class BookExamActivity extends BaseActivity implements View.OnClickListener {

  @Override protected int getLayoutId() {
    return R.layout.ka_activity_book_exam;
  }

  @Override protected void initData() {

  }

  private LinearLayout resultLayout, contentLayout, noDataLayout;
  private TextView contentView, resultContentView;
  private Button submitButton;

  @Override protected void initViews() {
    resultLayout = (LinearLayout) findViewById(R.id.book_result_layout);
    contentView = (TextView) findViewById(R.id.book_content);
    resultContentView = (TextView) findViewById(R.id.book_result_content);

    submitButton = (Button) findViewById(R.id.submit_book);
    contentLayout = (LinearLayout) findViewById(R.id.book_content_layout);
    noDataLayout = (LinearLayout) findViewById(R.id.book_no_data);

    submitButton.setOnClickListener(this);
    findViewById(R.id.book_no_data_text).setOnClickListener(this);
  }

  @Override protected void initListeners() {
  }

  @Override protected void loadData() {
    subscriptions.add(
        ApiClient.getInstance().getExamBookStatus(new ProgressSubscriber(new ResultListener() {
          @Override public void onNext(Object o) {
            showExamBookStatus((ExamBookResult) o);
          }

          @Override public void onError(ApiException ex) {
            contentLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
          }

          // A null result and a result with empty content both go through onError with code 1000,
          // so they get the same no-data display. A status other than 0 or 1 leaves the button's
          // visibility as it was.
          public void showExamBookStatus(ExamBookResult result) {
            if (result != null && !TextUtils.isEmpty(result.getContent())) {
              contentLayout.setVisibility(View.VISIBLE);
              resultLayout.setVisibility(View.GONE);
              contentView.setText(result.getContent());
              if (result.getStatus() == 0) {
                submitButton.setVisibility(View.VISIBLE);
              } else if (result.getStatus() == 1) {
                submitButton.setVisibility(View.GONE);
              }
            } else {
              onError(new ApiException(1000));
            }
          }
        }, context)));
  }

  /**
   * Calls getServerTime and hands the returned string to showBookResult as the date.
   */
  private void loadBookResult() {
    subscriptions.add(
        ApiClient.getInstance().getServerTime(new ProgressSubscriber(new ResultListener() {
          @Override public void onNext(Object o) {
            showBookResult((String) o);
          }

          @Override public void onError(ApiException ex) {

          }
        }, context)));
  }

  /**
   * Hides the content panel and shows the result panel. The date fills the format argument of the
   * book_exam_success string resource.
   */
  public void showBookResult(String date) {
    contentLayout.setVisibility(View.GONE);
    resultLayout.setVisibility(View.VISIBLE);
    resultContentView.setText(getString(R.string.book_exam_success, date));
  }

  @Override protected void refreshData() {

  }

  @Subscribe @Override public void onEventMainThread(EventMessage event) {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.submit_book:
        loadBookResult();
        break;
      case R.id.book_no_data_text:
        // The AdEntity carries the book_exam_one_url string with a null second argument and
        // reaches WebViewURLActivity under the "ad" extra.
        AdEntity ad = new AdEntity(getString(R.string.book_exam_one_url), null);
        Intent intent = new Intent(this, WebViewURLActivity.class);
        intent.putExtra("ad", ad);
        startActivity(intent);
        break;
    }
  }
}
