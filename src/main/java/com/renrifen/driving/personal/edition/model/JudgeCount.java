/*
 * Holds four review tallies as ints behind plain accessors; every one starts at 0.
 */
package com.renrifen.driving.personal.edition.model;

/**教练详情（评价）－评价统计的model
 */
public class JudgeCount {
    private  int bad;
    /**
     * Set on its own; nothing here checks that it equals bad plus good plus normal, so tallies of
     * 3, 5 and 2 need not give a count of 10.
     */
    private  int count;
    private  int good;
    private  int normal;

    public int getBad() {
        return bad;
    }

    public int getCount() {
        return count;
    }

    public int getGood() {
        return good;
    }

    public int getNormal() {
        return normal;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }
}
