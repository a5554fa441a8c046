/*
 * Reads push notification extras from the splash activity's launch intent, records them as a
 * stored push message, and when the body is a link opens it over the main screen. The splash
 * activity calls handlePushIntent from findViews, and all of its work goes through the view's
 * current activity.
 */
package com.garmedor.translate.feature.splash;

import android.content.Intent;
import android.text.TextUtils;

import com.garmedor.translate.feature.model.main.AiMainActivity;
import com.garmedor.translate.feature.push.PushMessageEntity;
import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translate.utils.BrowserUtil;
import com.garmedor.translate.utils.TranslatePrefs;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.Iterator;
import java.util.Set;

class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(SplashView view) {
        super(view);
    }

    /**
     * Keys are matched without regard to case; if both fm_title and FM_TITLE are present,
     * whichever the key set yields last wins.
     */
    public void handlePushIntent() {
        String title = null;
        String content = null;
        try {
            Intent mIntent = getView().getCurrentActivity().getIntent();
            if (mIntent != null && mIntent.getExtras() != null) {
                Set<String> keys = mIntent.getExtras().keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if ("fm_title".equalsIgnoreCase(key)) {
                        title = getView().getCurrentActivity().getIntent().getExtras().getString(key);
                        DebugLogger.getInstance()
                                .debug("getMessage Key: " + key + " , Value: " + title);
                    } else if ("fm_body".equalsIgnoreCase(key)) {
                        content = getView().getCurrentActivity().getIntent().getExtras().getString(key);
                        DebugLogger.getInstance()
                                .debug("getMessage Key: " + key + " , Value: " + content);
                    }
                }
                // Without a title nothing is stored or opened, even when a body is present.
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                // The current time in milliseconds serves as both the message id string and its
                // timestamp, and a missing body is stored as an empty string.
                PushMessageEntity pushMessageEntity = new PushMessageEntity("" + System.currentTimeMillis(), title, content == null ? "" : content, System.currentTimeMillis(), false);
                TranslatePrefs.accessor.addPushMessage(pushMessageEntity);
                if(!TextUtils.isEmpty(content) && (content.startsWith("https://") || content.startsWith("http://") || content.startsWith("HTTP") || content.startsWith("www."))){
                    Intent intent = new Intent(getView().getCurrentActivity(), AiMainActivity.class);
                    getView().getCurrentActivity().startActivity(intent);
                    BrowserUtil.openCustomTab(getView().getCurrentActivity(), content);
                    getView().getCurrentActivity().finish();
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable is printed and swallowed, so the caller goes on with the splash flow.
            throwable.printStackTrace();
        }
    }
}
