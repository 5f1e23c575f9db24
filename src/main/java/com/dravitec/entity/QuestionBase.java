/*
 * Describes one question row that LitePal persists through DataSupport and that Android can pass
 * between components as a Parcelable. Alongside the question content (text, four option strings,
 * answer, explanation, image URL, number, type, subject, category), it carries collection, userId
 * and right, whose columns default to 0. writeToParcel and the protected Parcel constructor are a
 * matched pair: each handles the same seventeen values in the same sequence, and CREATOR calls the
 * constructor to rebuild an instance.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class QuestionBase extends DataSupport implements Parcelable{

    private int id;
    private int enabledFlag;
    private int type;
    private int subject;
    private String questionExplain;
    private String questionNo;
    private String answer;
    private int category;
    private String contentStr;
    private String optionStra;
    private String optionStrb;
    private String optionStrc;
    private String optionStrd;
    private String imageUrl;
    /**
     * The column is non-null with a default of 0, which reads back as false for this boolean.
     */
    @Column(defaultValue = "0", nullable = false)
    private boolean collection;
    /**
     * Non-null column defaulting to 0; the QuestionError copy constructor does not copy it, so
     * copies keep this 0.
     */
    @Column(defaultValue = "0", nullable = false)
    private int userId;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    /**
     * Although declared below the accessors, this is still a persisted field with a non-null 0
     * default, and it is the last value in the parcel.
     */
    @Column(defaultValue = "0", nullable = false)
    private int right;

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }



    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this explicit
     * constructor keeps empty construction available for LitePal and for subclasses.
     */
    public QuestionBase() {
    }


    public String getAnswer() {
        return answer;
    }

    public int getCategory() {
        return category;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOptionStra() {
        return optionStra;
    }

    public String getOptionStrb() {
        return optionStrb;
    }

    public String getOptionStrc() {
        return optionStrc;
    }

    public String getOptionStrd() {
        return optionStrd;
    }

    public String getQuestionExplain() {
        return questionExplain;
    }

    public String getQuestionNo() {
        return questionNo;
    }

    public int getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOptionStra(String optionStra) {
        this.optionStra = optionStra;
    }

    public void setOptionStrb(String optionStrb) {
        this.optionStrb = optionStrb;
    }

    public void setOptionStrc(String optionStrc) {
        this.optionStrc = optionStrc;
    }

    public void setOptionStrd(String optionStrd) {
        this.optionStrd = optionStrd;
    }

    public void setQuestionExplain(String questionExplain) {
        this.questionExplain = questionExplain;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so every value is read back purely by position; this
        // sequence must match the Parcel constructor exactly.
        dest.writeInt(this.id);
        dest.writeInt(this.enabledFlag);
        dest.writeInt(this.type);
        dest.writeInt(this.subject);
        dest.writeString(this.questionExplain);
        dest.writeString(this.questionNo);
        dest.writeString(this.answer);
        dest.writeInt(this.category);
        dest.writeString(this.contentStr);
        dest.writeString(this.optionStra);
        dest.writeString(this.optionStrb);
        dest.writeString(this.optionStrc);
        dest.writeString(this.optionStrd);
        dest.writeString(this.imageUrl);
        // The flag is written as a byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean with != 0.
        dest.writeByte(this.collection ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeInt(this.right);
    }

    /**
     * Protected so subclasses such as QuestionError can rebuild from a parcel with super(in); any
     * change of order here must be mirrored in writeToParcel.
     */
    protected QuestionBase(Parcel in) {
        this.id = in.readInt();
        this.enabledFlag = in.readInt();
        this.type = in.readInt();
        this.subject = in.readInt();
        this.questionExplain = in.readString();
        this.questionNo = in.readString();
        this.answer = in.readString();
        this.category = in.readInt();
        this.contentStr = in.readString();
        this.optionStra = in.readString();
        this.optionStrb = in.readString();
        this.optionStrc = in.readString();
        this.optionStrd = in.readString();
        this.imageUrl = in.readString();
        this.collection = in.readByte() != 0;
        this.userId = in.readInt();
        this.right = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel QuestionBase values; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<QuestionBase> CREATOR = new Creator<QuestionBase>() {
        @Override
        public QuestionBase createFromParcel(Parcel source) {
            return new QuestionBase(source);
        }

        @Override
        public QuestionBase[] newArray(int size) {
            return new QuestionBase[size];
        }
    };
}
