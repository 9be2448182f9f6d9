/*
 * Immutable counts of orders in three states for the personal centre, fixed in the constructor
 * with no check on their range.
 */
package com.rensavel.home.model;

/**
 * 个人中心订单状态（三种状态的订单数）
 */

public class OrderStatus {

    private int mOrderOne;
    private int mOrderTwo;
    private int mOrderThree;

    public OrderStatus(int one, int two, int three) {
        mOrderOne = one;
        mOrderTwo = two;
        mOrderThree = three;
    }

    public int getOrderOne() {
        return mOrderOne;
    }

    public int getOrderTwo() {
        return mOrderTwo;
    }

    public int getOrderThree() {
        return mOrderThree;
    }
}
