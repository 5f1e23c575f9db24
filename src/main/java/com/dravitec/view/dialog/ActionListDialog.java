/*
 * Shows a list of strings in a dialog and records which one was tapped. onCreate builds a ListView
 * backed by the inner adapter over the constructor's array. A tap stores the row index in the
 * public mPosition and dismisses the dialog, so callers read mPosition once the dialog is gone.
 */
package com.dravitec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;

public class ActionListDialog extends Dialog {

    private ListView mListView;
    private TextView mTxtTitle;
    private ActionListAdapter mActionAdapter;
    private Context mContext;

    /**
     * Index of the tapped row, or -1 when the dialog closed without a tap; reset to -1 each time
     * onCreate runs.
     */
    public int mPosition;
    private String[] mStrArr;

    public ActionListDialog(Context context, String[] strArr) {
        super(context, R.style.CustomDialogStyle);
        mContext = context;
        mStrArr = strArr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_action_list);
        mListView = (ListView) findViewById(R.id.dialog_group_list);
        mTxtTitle = (TextView) findViewById(R.id.dialog_title);
        mActionAdapter = new ActionListAdapter(this.mContext, mStrArr);
        mListView.setAdapter(mActionAdapter);
        mPosition = -1;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                dismiss();
            }
        });
    }

    /**
     * Needs the views set up in onCreate, so call it only after the dialog has been shown; before
     * that mTxtTitle is still null.
     */
    public void setTitleMsg(String msg) {
        mTxtTitle.setText(msg);
    }

    /**
     * Maps each array entry to one row of item_action_list; getItem and getItemId both return the
     * row index itself, not the string.
     */
    public class ActionListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private String[] mStrArr;

        public ActionListAdapter(Context context, String[] strArr) {
            mContext = context;
            mStrArr = strArr;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null array yields an empty list rather than an exception.
            if (mStrArr != null) {
                return mStrArr.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mTxtMsg = null;
            // Recycled rows keep their TextView in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_action_list, null);
                mTxtMsg = (TextView) convertView.findViewById(R.id.item_action_text);
                convertView.setTag(mTxtMsg);
            } else {
                mTxtMsg = (TextView) convertView.getTag();
            }
            mTxtMsg.setText(mStrArr[position]);

            return convertView;
        }

    }
}
