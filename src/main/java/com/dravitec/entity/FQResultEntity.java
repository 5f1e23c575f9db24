/*
 * Plain holder for a discount figure and a list of entries, each with an amount, an id and an
 * order number; the getters and setters pass values through unchanged.
 */
package com.dravitec.entity;

import java.util.List;

public class FQResultEntity {
    private double classDiscount;
    private List<MortgageListBean> mortgageList;

    public double getClassDiscount() {
        return classDiscount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. The list
     * is null until setMortgageList is called.
     */
    public List<MortgageListBean> getMortgageList() {
        return mortgageList;
    }

    public void setClassDiscount(double classDiscount) {
        this.classDiscount = classDiscount;
    }

    public void setMortgageList(List<MortgageListBean> mortgageList) {
        this.mortgageList = mortgageList;
    }

    /**
     * Static nested class, so entries can be created without an outer instance. order is a plain
     * int, and the list is not sorted by it here.
     */
    public static class MortgageListBean {
        private double amount;
        private int id;
        private int order;

        public double getAmount() {
            return amount;
        }

        public int getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
