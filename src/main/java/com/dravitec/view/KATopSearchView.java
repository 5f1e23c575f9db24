/*
 * Shows a dimmed, full-width dialog at the top of the screen with a text field and a cancel
 * control, and reports the result to an ISearchListener. onCreate inflates the layout, adjusts the
 * window and then calls initView, which looks up the views, so the field exists only after the
 * first show. Text watchers passed in before then are queued in pendingWatchers and attached in
 * initView. Submitting from the keyboard passes the text to OnSearchInputOver, while the cancel
 * control calls OnSearchCancle, and both paths close the dialog.
 */
package com.dravitec.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部显示的搜索输入对话框
 */
public class KATopSearchView extends AlertDialog implements View.OnClickListener {
    TextView searchCancle;
    EditText searchInputView;
    /**
     * Holds watchers registered before the field exists; initView empties it once they are
     * attached.
     */
    List<TextWatcher> pendingWatchers = new ArrayList<TextWatcher>();

    ISearchListener listener;

    public KATopSearchView(Context context) {
        super(context, R.style.action_sheet);
    }

    public KATopSearchView(Context context, int theme) {
        super(context, R.style.action_sheet);
    }

    private void initView() {
        searchInputView = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.search_cancle).setOnClickListener(this);
        searchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flage = false;
                // Any of these four keyboard actions submits the search; returning true consumes
                // the action, while other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flage = true;
                    if (listener != null) {
                        listener.OnSearchInputOver(searchInputView.getText().toString());
                        // The field is cleared only when a listener received the text, but the
                        // dialog is dismissed in either case.
                        searchInputView.setText("");
                    }
                    dismiss();
                }
                return flage;
            }
        });
        // Together with SOFT_INPUT_STATE_ALWAYS_VISIBLE set in onCreate, focusing the field asks
        // for the keyboard when the dialog appears.
        searchInputView.requestFocus();
        for (TextWatcher watch : pendingWatchers) {
            searchInputView.addTextChangedListener(watch);
        }
        // Cleared so that no queued watcher is attached a second time.
        pendingWatchers.clear();
    }

    //清除输入法的组合文本
    public void clear() {
        if (searchInputView != null) {
            // Before the dialog has first been shown there is no field, and this does nothing.
            searchInputView.clearComposingText();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancle:
                if (listener != null) {
                    listener.OnSearchCancle();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_dialog_top_search);
        try {

            Window mWindow = getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Keeps the keyboard shown, dims what lies behind the dialog and stretches it to the
            // full window width.
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(lp);
            mWindow.setGravity(Gravity.TOP);//设置到顶部显示
            this.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after setContentView, because findViewById only finds views from the inflated
        // layout.
        initView();
    }

    public interface ISearchListener {
        public void OnSearchCancle();

        public void OnSearchInputOver(String inputStr);
    }

    public void setListener(ISearchListener listener) {
        this.listener = listener;
    }

    public void setTextChangeListence(TextWatcher watch) {
        // Before the dialog has been shown searchInputView is still null, so the watcher is kept
        // and added in initView.
        if (searchInputView == null) {
            pendingWatchers.add(watch);
            return;
        }
        searchInputView.addTextChangedListener(watch);
    }


    public void show(String input) {
        // The field is created during the first show, so the input text is set afterwards.
        super.show();
        if (searchInputView != null)

        {
            // Setting the text fires every attached TextWatcher, including the ones that were
            // queued before the first show.
            searchInputView.setText(input);
        }
    }

}
