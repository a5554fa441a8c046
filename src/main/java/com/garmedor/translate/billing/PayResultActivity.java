/*
 * Screen shown after a purchase attempt. startActivity packs the outcome and purchase details into
 * the intent, and setupView reads the outcome to show success or failure text. On success the main
 * button closes the screen; otherwise it asks PayResultPresenter to verify the payment, which
 * reads the remaining extras.
 */
package com.garmedor.translate.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmedor.translate.feature.setup.SetupFragment;
import com.garmedor.translate.mvp.BaseActivityTemp;

import translate.smartranit.language.text.R;

public class PayResultActivity extends BaseActivityTemp<PayResultPresenter> implements PayResultView, View.OnClickListener {
    private TextView txtPayResult, btnPayResult;
    private ImageView commonBack;
    /**
     * Outcome read from the intent in setupView and used by onClick to choose the button's action.
     */
    private boolean result;

    public static void startActivity(Context context, boolean result, int productType, String productitemId, String purchaseToken, String orderId) {
        Intent intent = new Intent(context, PayResultActivity.class);
        // The extra keys here must match those read in setupView and
        // PayResultPresenter.checkPayStatus.
        intent.putExtra("result", result);
        intent.putExtra("protype", productType);
        intent.putExtra("skuId", productitemId);
        intent.putExtra("purchaseToken", purchaseToken);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        TextView title = findViewById(R.id.common_title);
        commonBack = findViewById(R.id.common_back);

        title.setText(getString(R.string.text_payresult));
        txtPayResult = findViewById(R.id.txt_pay_result);
        btnPayResult = findViewById(R.id.btn_pay_result);
        btnPayResult.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_result:
                // On success the screen closes and SetupFragment is flagged; otherwise the payment
                // is rechecked with the backend, and any exception is only printed.
                if (result) {
                    finish();
                    SetupFragment.Companion.setUserRequest(true);
                } else {
                    //校验支付结果，恢复订阅
                    try {
                        getPresenter().checkPayStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Back closes the screen and sets the same SetupFragment flag as the success button.
            case R.id.common_back:
                finish();
                SetupFragment.Companion.setUserRequest(true);
                break;

        }

    }

    @Override
    protected void setListeners() {
        // Only back is wired here; the result button's listener is set in findViews.
        commonBack.setOnClickListener(this);
    }

    @Override
    protected void setupView() {
        // A missing extra counts as failure, which shows the query text and a check-result button.
        result = getIntent().getBooleanExtra("result", false);
        if (result) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pay_result_success);

            txtPayResult.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            txtPayResult.setText(getString(R.string.text_payment_successful));
            btnPayResult.setText(getString(R.string.text_experience_now));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pay_result_fail);

            txtPayResult.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            txtPayResult.setText(getString(R.string.text_payment_result_query));
            btnPayResult.setText(getString(R.string.text_have_paid_check_result));
        }
    }

    @Override
    protected PayResultPresenter createPresenter() {
        return new PayResultPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_result;
    }
}
