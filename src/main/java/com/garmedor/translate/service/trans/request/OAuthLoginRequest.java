package com.garmedor.translate.service.trans.request;

/**
 * Sign-in with the id, name and picture of a Google or Facebook account.
 */
public class OAuthLoginRequest {
    private final String openid;
    private final String nickname;
    private final String icon;
    private final int sex;
    private final int type;

    public OAuthLoginRequest(String openid, String nickname, String icon, int sex, int type) {
        this.openid = openid;
        this.nickname = nickname;
        this.icon = icon;
        this.sex = sex;
        this.type = type;
    }
}
