/*
 * Pairs an exam ranking with a point value and passes the two ints between Android components as a
 * Parcelable, always written and read in the order ranking, then point.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamResult implements Parcelable {
    private int ranking;
    private int point;

    /**
     * Both values start at zero until set.
     */
    public ExamResult() {

    }
    protected ExamResult(Parcel in) {
        ranking = in.readInt();
        point = in.readInt();
    }

    public final static Creator<ExamResult> CREATOR = new Creator<ExamResult>() {
        @Override
        public ExamResult createFromParcel(Parcel in) {
            return new ExamResult(in);
        }

        @Override
        public ExamResult[] newArray(int size) {
            return new ExamResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPoint() {
        return point;
    }

    public int getRanking() {
        return ranking;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * The order must stay ranking, then point, to match the Parcel constructor; swapping it would
     * exchange the two values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ranking);
        dest.writeInt(point);
    }
}
