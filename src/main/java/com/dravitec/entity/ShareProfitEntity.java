/*
 * Carries a profit summary: three double totals, an invitee count and a list of per-person
 * ProfitListBean rows, with the nested class holding one row. Neither class implements Parcelable
 * or Serializable, and neither contains anything beyond field access. The outer class relies on
 * the implicit no-argument constructor, while the nested class declares one explicitly, so both
 * can be created empty and filled through setters.
 */
package com.dravitec.entity;

import java.util.List;

public class ShareProfitEntity {

    private double acquireProfit;
    private double havaProfit;
    private int inviteeCount;
    private double waitProfit;
    /**
     * Stays null until setProfitList is called. The setter stores the caller's list reference and
     * the getter returns that same reference, so changes a caller makes to the list are visible
     * through this object.
     */
    private List<ProfitListBean> profitList;

    public double getAcquireProfit() {
        return acquireProfit;
    }

    public double getHavaProfit() {
        return havaProfit;
    }

    public int getInviteeCount() {
        return inviteeCount;
    }

    public List<ProfitListBean> getProfitList() {
        return profitList;
    }

    public double getWaitProfit() {
        return waitProfit;
    }

    public void setAcquireProfit(double acquireProfit) {
        this.acquireProfit = acquireProfit;
    }

    public void setHavaProfit(double havaProfit) {
        this.havaProfit = havaProfit;
    }

    public void setInviteeCount(int inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public void setProfitList(List<ProfitListBean> profitList) {
        this.profitList = profitList;
    }

    public void setWaitProfit(double waitProfit) {
        this.waitProfit = waitProfit;
    }

    /**
     * Declared static, so a row can be created without an enclosing ShareProfitEntity instance.
     */
    public static class ProfitListBean {

        private String imageUrl;
        private double income;
        private String realName;
        /**
         * status is a String here rather than an int, so comparing it needs equals, not ==.
         */
        private String status;
        private String tel;
        private int traineeId;

        public ProfitListBean() {
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getIncome() {
            return income;
        }

        public String getRealName() {
            return realName;
        }

        public String getStatus() {
            return status;
        }

        public String getTel() {
            return tel;
        }

        public int getTraineeId() {
            return traineeId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTraineeId(int traineeId) {
            this.traineeId = traineeId;
        }
    }
}
