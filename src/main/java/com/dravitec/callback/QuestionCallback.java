/*
 * Generic listener that receives a QuestionBase subtype when a question changes or loads.
 */
package com.dravitec.callback;

import com.dravitec.entity.QuestionBase;

public interface QuestionCallback<T extends QuestionBase>{

	void onQuestionChanged(T t);

	void onQuestionLoaded(T t);
}
