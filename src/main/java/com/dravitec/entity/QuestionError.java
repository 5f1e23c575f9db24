/*
 * Holds a question as a separate wrong-question entity that has exactly the fields and parcel
 * layout of QuestionBase.
 */
package com.dravitec.entity;

import android.os.Parcel;

/**
 * 错题
 */

public class QuestionError extends QuestionBase {


    public QuestionError() {
    }

    public QuestionError(Parcel in) {
        super(in);
    }

    /**
     * Copies each field from b through the setters except userId and right, which keep their
     * default 0.
     */
    public QuestionError(QuestionBase b) {
        setId(b.getId());
        setEnabledFlag(b.getEnabledFlag());
        setType(b.getType());
        setSubject(b.getSubject());
        setQuestionExplain(b.getQuestionExplain());
        setQuestionNo(b.getQuestionNo());
        setAnswer(b.getAnswer());
        setCategory(b.getCategory());
        setContentStr(b.getContentStr());
        setOptionStra(b.getOptionStra());
        setOptionStrb(b.getOptionStrb());
        setOptionStrc(b.getOptionStrc());
        setOptionStrd(b.getOptionStrd());
        setImageUrl(b.getImageUrl());
        setCollection(b.isCollection());
    }
}
