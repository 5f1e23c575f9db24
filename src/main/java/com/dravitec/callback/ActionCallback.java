package com.dravitec.callback;

/**
 * 题目页通知所在翻页界面：答对后翻到下一题，错题已移除时完成移除。
 */
public interface ActionCallback{

	void onNextQuestion();

	void onActionDone();
}
