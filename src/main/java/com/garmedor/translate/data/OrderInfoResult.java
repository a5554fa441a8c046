/*
 * Holds a code, message and nested order info carrying an integer state.
 */
package com.garmedor.translate.data;

public class OrderInfoResult {
    public int resultCode;
    public String resultMsg;
    public OrderInfo result;

    public class OrderInfo{
        public int state;
    }
}
