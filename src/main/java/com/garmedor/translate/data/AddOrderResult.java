/*
 * Holds a result string with a numeric code and message.
 */
package com.garmedor.translate.data;

public class AddOrderResult {
    public String result;
    public int resultCode;
    public String resultMsg;
}
