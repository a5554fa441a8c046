/*
 * Asks the backend whether the purchase described by PayResultActivity's intent extras has gone
 * through. On a business success it clears the pending-payment flag, finishes the view when the
 * status is successful and updates two payment preferences.
 */
package com.garmedor.translate.billing;

import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translate.service.ActivityTracker;
import com.garmedor.translate.service.prefs.PrefsHelper;
import com.garmedor.translate.service.trans.MovieBaseResponse;
import com.garmedor.translate.service.trans.MovieBeanObserver;
import com.garmedor.translate.service.trans.TransServiceImpl;
import com.garmedor.translate.service.trans.request.CheckPayRequest;
import com.garmedor.translate.service.trans.response.CheckPayStatusBean;
import com.zk.libthirdsdk.utils.AppPrefs;

import org.jetbrains.annotations.NotNull;

class PayResultPresenter extends BasePresenter<PayResultView> {
    public PayResultPresenter(PayResultView view) {
        super(view);
    }

    //restore
    public void checkPayStatus() throws Exception {
        // A missing product type extra defaults to 0, and missing string extras arrive as null.
        int productType = getActivity().getIntent().getIntExtra("protype", 0);
        AppPrefs.getString3(getActivity(), AppPrefs.userOpenIdKey);
        String skuId = getActivity().getIntent().getStringExtra("skuId");
        String purchaseToken = getActivity().getIntent().getStringExtra("purchaseToken");
        String orderId = getActivity().getIntent().getStringExtra("orderId");
        new TransServiceImpl().checkPay(requestTag, new CheckPayRequest(productType, skuId, purchaseToken, orderId),
                new MovieBeanObserver<CheckPayStatusBean>() {
                    @Override
                    public void onBusinessSuccess(@NotNull MovieBaseResponse<CheckPayStatusBean> movieBaseResponse, @NotNull CheckPayStatusBean checkPayStatusBean) {
                        super.onBusinessSuccess(movieBaseResponse, checkPayStatusBean);
                        // Any business response clears the pending flag, even when the status is
                        // not a successful payment.
                        ActivityTracker.getInstance().setPayPending(false);
                        // Only the successful status triggers an immediate sync and closes the
                        // view; any other status leaves the screen open for another check.
                        if (checkPayStatusBean.getPstatus() == CheckPayStatusBean.SUCCESS_PAY) {//成功
                            ActivityTracker.getInstance().syncNow();
                            view.finish();
                        }
                        // These preference writes run for every business response, whatever the
                        // status.
                        PrefsHelper.putBoolean(getActivity(), "key_pay_report", false);
                        PrefsHelper.putBoolean(getActivity(), "key_google_pay_st", true);
                    }

                    // Errors only reach the base observer, so the screen stays as it was and the
                    // button can be pressed again.
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);

                    }

                    @Override
                    public void onBizError(MovieBaseResponse<CheckPayStatusBean> movieBaseResponse) {
                        super.onBizError(movieBaseResponse);

                    }
                });
    }
}
