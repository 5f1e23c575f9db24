/*
 * Draws an answer sheet in which each cell shows the question's 1-based number. A cell is styled
 * by whether the question's id is in the right set, the wrong set or neither, with a solid
 * white-text variant for the current position. setAnswerSets supplies both sets and the list
 * together and must run before any row is drawn, because getView reads the sets without a null
 * check. setCurrentPosition moves the highlight.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseListAdapter;
import com.dravitec.entity.QuestionBase;

import java.util.List;
import java.util.Set;

public class QuestionStatAdapter<T> extends BaseListAdapter {

    protected Set<Integer> rightIds;
    protected Set<Integer> wrongIds;
    int currentPosition = 0;

    public QuestionStatAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final TextView nameView;
        if (view == null) {
            view = getInflater().inflate(R.layout.ka_item_pro_statistics, null);
            nameView = (TextView) view.findViewById(R.id.name);
            view.setTag(R.layout.ka_item_pro_statistics, nameView);
        } else {
            nameView = (TextView) view.getTag(R.layout.ka_item_pro_statistics);
        }
        // Items are stored untyped and cast here, so every item must be a QuestionBase.
        QuestionBase questionBase = (QuestionBase) items.get(i);
        final int id = questionBase.getId();
        // The right set is checked first, so an id found in both sets draws as right.
        if (rightIds.contains(id)) {
            if (currentPosition == i) {
                nameView.setBackgroundResource(R.drawable.ka_question_right_now_bg);
                nameView.setTextColor(Color.WHITE);
            } else {
                nameView.setBackgroundResource(R.drawable.ka_question_right_bg);
                nameView.setTextColor(Color.argb(255, 62, 195, 129));
            }
        } else if (wrongIds.contains(id)) {
            if (currentPosition == i) {
                nameView.setBackgroundResource(R.drawable.ka_question_wrong_now_bg);
                nameView.setTextColor(Color.WHITE);
            } else {
                nameView.setBackgroundResource(R.drawable.ka_question_wrong_bg);
                nameView.setTextColor(Color.argb(255, 247, 76, 49));
            }
        } else {
            if (currentPosition == i) {
                nameView.setBackgroundResource(R.drawable.ka_question_default_now_bg);
                nameView.setTextColor(Color.WHITE);
            } else {
                nameView.setBackgroundResource(R.drawable.ka_question_default_bg);
                nameView.setTextColor(Color.argb(255, 136, 136, 136));
            }
        }
        // Labels are 1-based: position 0 shows 1.
        nameView.setText((i + 1) + "");
        return view;
    }

    /**
     * Redraws every cell so the old current cell loses its solid background and the new one gains
     * it.
     */
    public void setCurrentPosition(int i) {
        this.currentPosition = i;
        notifyDataSetChanged();
    }

    public void setAnswerSets(Set<Integer> rightIds, Set<Integer> wrongIds, List<T> items) {
        this.rightIds = rightIds;
        this.wrongIds = wrongIds;
        setItems(items);
    }
}
