/*
 * Sends text to a shared TranslateHelper with this presenter as the callback, and hands each
 * returned translation to the voice translation screen to show as a chat message. The helper is
 * fetched on the first translate call and reused for later requests.
 */
package com.garmedor.translate.feature.model.voicetrans;

import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translatelib.TranslateHelper;
import com.garmedor.translatelib.data.TranslateData;
import com.zk.libthirdsdk.utils.DebugLogger;

import org.jetbrains.annotations.Nullable;

public class VoiceTranslatePresenter extends BasePresenter<VoiceTranslateView> implements TranslateHelper.ResultCallback{

    private TranslateHelper translator;

    public VoiceTranslatePresenter(VoiceTranslateView view) {
        super(view);
    }

    public void translate(String originalText, String fromLanguage, String toLanguage) {
        DebugLogger.getInstance().debug(String.format("开始翻译 fromLanguage=%s, toLanguage=%s, 内容=%s",
                fromLanguage, toLanguage, originalText));
        if (translator  == null) {
            translator = TranslateHelper.getOrCreate(getActivity());
        }
        // The request carries the view's package name and this presenter, so the result comes back
        // through onResult.
        TranslateData data = new TranslateData(originalText, fromLanguage, toLanguage,
                getView().getPackageName(), this);
        translator.sendRequest(data);
    }

    @Override
    public void onResult(int code, @Nullable String message, @Nullable String translation) {
        DebugLogger.getInstance().debug(String.format("翻译结果：%s, 内容：%s", code, translation));
        // code and message are only logged or dropped; the translation, which may be null, reaches
        // the activity only when the view is a VoiceTranslationActivity.
        if (getView() != null && getView() instanceof VoiceTranslationActivity) {
            ((VoiceTranslationActivity)getView()).sendChatMessage(translation);
        }
    }
}
