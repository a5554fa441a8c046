package com.garmedor.translate.service.trans.response;

/**
 * The state of a checked order: SUCCESS_PAY when paid.
 */
public class CheckPayStatusBean {
    public static final int SUCCESS_PAY = 1;

    private int pstatus;

    public int getPstatus() {
        return pstatus;
    }
}
