package com.garmedor.translate.service.trans.model;

/**
 * The signed-in user as the account server describes it. viptime is in seconds; 0 with isvip
 * set means VIP for ever.
 */
public class User {
    private int isvip;
    private long viptime;
    private String utoken;

    public int getIsvip() {
        return isvip;
    }

    public long getViptime() {
        return viptime;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }
}
