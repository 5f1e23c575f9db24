/*
 * Listener with two no-argument notifications: next question and action done.
 */
package com.dravitec.callback;

public interface ActionCallback{

	void onNextQuestion();

	void onActionDone();
}
