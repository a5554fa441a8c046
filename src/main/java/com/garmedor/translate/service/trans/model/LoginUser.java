package com.garmedor.translate.service.trans.model;

/**
 * The reply to a sign-in: the user and the token that later requests carry.
 */
public class LoginUser {
    private User uinfo;
    private String utoken;

    public User getUinfo() {
        return uinfo;
    }

    public String getUtoken() {
        return utoken;
    }
}
