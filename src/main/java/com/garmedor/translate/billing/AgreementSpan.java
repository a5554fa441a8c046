/*
 * Clickable text span for the login agreement notice: it draws the linked text in a fixed accent
 * color without an underline and, when tapped, opens a web page screen.
 */
package com.garmedor.translate.billing;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garmedor.translate.feature.webview.KotlinWebViewActivity;

import translate.smartranit.language.text.R;

public class AgreementSpan extends ClickableSpan {
    private String linkUrl;
    private Context context;

    public AgreementSpan(Context context) {
        this.context = context;
    }




    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.context.getResources().getColor(R.color.text_color_daff4b));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A non-empty linkUrl is opened directly; a null or empty one falls back to the privacy
        // policy page.
        if (!TextUtils.isEmpty(this.linkUrl))
            KotlinWebViewActivity.Companion.launchUrl(context, this.linkUrl);
        else
            KotlinWebViewActivity.Companion.startPrivacyPolicy(context);
    }
}
