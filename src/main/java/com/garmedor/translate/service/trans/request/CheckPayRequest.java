package com.garmedor.translate.service.trans.request;

/**
 * Asks whether a Google Play order of the signed-in user is paid.
 */
public class CheckPayRequest {
    private final int protype;
    private final String skuId;
    private final String purchaseToken;
    private final String orderId;

    public CheckPayRequest(int protype, String skuId, String purchaseToken, String orderId) {
        this.protype = protype;
        this.skuId = skuId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }
}
