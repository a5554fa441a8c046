/*
 * Shows the privacy policy produced by buildPolicyText: the policy string resource with the app's
 * label inserted and, when any of three company fields in AppConfig is non-empty, the company and
 * parameter placeholders replaced by AppConfig values.
 */
package com.app.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.common.AppConfig;
import com.app.common.R;

public class PolicyActivity extends ToolbarAC {

    private TextView policyText;

    public static void start(Context context) {
        Intent intent = new Intent(context, PolicyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_policy;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.c_private_policy);
        policyText = (TextView) findViewById(R.id.policy_txt);
        policyText.setText(buildPolicyText(this));
    }


    public static String buildPolicyText(Context context) {
        String text = context.getString(R.string.policy_txt)
                .replaceAll("XXXXXXXXX", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
        // Placeholders are replaced longest first, because each shorter one is a substring of the
        // longer ones and replacing it earlier would break their matches. The values are used as
        // regex replacement text, so a '$' or '\' in them is read specially.
        if (!TextUtils.isEmpty(AppConfig.companyFullName) || !TextUtils.isEmpty(AppConfig.companyCityName) || !TextUtils.isEmpty(AppConfig.companySoftwareName)) {
            text = text.replaceAll("深圳AAAAAAAAAA软件有限公司", AppConfig.companyFullName).replaceAll("深圳AAAAAAAAAA软件", AppConfig.companyCityName)
                    .replaceAll("AAAAAAAAAA软件", AppConfig.companySoftwareName).replaceAll("AAAAAAAAAA", AppConfig.companyShortName)
                    .replaceAll("%1s", AppConfig.policyParam1).replaceAll("%2s", AppConfig.policyParam2);
        }
        return text;
    }

}
