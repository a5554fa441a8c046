package com.ly.ad.manage.bean;

/**
 * The "ads_config" JSON of remote config with the fields only this package reads (Facebook
 * placement ids, game icon) on top of the ones com.zk.libthirdsdk reads from the same JSON.
 */
public class AdsConfigEntity extends com.zk.libthirdsdk.bean.AdsConfigEntity {

    private String fb_native_id;
    private String fb_interstitial_id;
    private String game_icon;

    public String getFb_native_id() {
        return fb_native_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public String getGame_icon() {
        return game_icon;
    }
}
