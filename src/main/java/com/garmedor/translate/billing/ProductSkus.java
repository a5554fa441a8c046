/*
 * Store product ids grouped for queries: one lifetime item and two subscriptions.
 */
package com.garmedor.translate.billing;

import java.util.ArrayList;
import java.util.List;

public class ProductSkus {
    public static String oneMonthSku="vip_one_month";
    public static String sixMonthSku = "vip_six_month";
    public static String lifeLongSku = "vip_life_long";

    /**
     * Each call returns a new mutable list built from the current static values, so callers may
     * change it.
     */
    public static List<String> lifeLongSkus(){
        List<String> skuList = new ArrayList<>();
        skuList.add(lifeLongSku);
        return skuList;
    }

    /**
     * 获取订阅项目信息
     */
    public static List<String> subscriptionSkus(){
        List<String> skuList = new ArrayList<>();
        skuList.add(oneMonthSku);
        skuList.add(sixMonthSku);
        return skuList;
    }
}
