package com.garmedor.translate.service.trans;

/**
 * The account server's reply: resultCode 0 is success, and result holds the bean (or nothing).
 */
public class MovieBaseResponse<T> {
    int resultCode;
    String resultMsg;
    T result;

    public String getErrorCodeMsg() {
        return resultCode + ": " + resultMsg;
    }
}
