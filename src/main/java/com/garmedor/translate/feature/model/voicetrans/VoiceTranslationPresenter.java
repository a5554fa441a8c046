/*
 * Sends text to the translation helper and shows the translated text on the voice translation
 * screen as a chat message. translate builds a request that names this presenter as its result
 * callback, and onResult later receives the result.
 */
package com.garmedor.translate.feature.model.voicetrans;

import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translatelib.TranslateHelper;
import com.garmedor.translatelib.data.TranslateData;
import com.ly.ad.manage.Logger;

import org.jetbrains.annotations.Nullable;

public class VoiceTranslationPresenter extends BasePresenter<VoiceTranslationView> implements TranslateHelper.ResultCallback {

  private TranslateHelper translator;

  public VoiceTranslationPresenter(VoiceTranslationView view) {
    super(view);
  }


  public void translate(String content, String langCode) {
    Logger.d(String.format("开始翻译toLanguage：%s, 内容：%s", langCode, content));
    // The helper is created on the first translate call and reused after that.
    if (translator == null) {
      translator = TranslateHelper.getOrCreate(getActivity());
    }
    TranslateData request = new TranslateData(content, "", langCode, getActivity().getPackageName(),this);
    translator.sendRequest(request);
  }

  @Override
  public void onResult(int statusCode, @Nullable String text, @Nullable String textAfter) {
    Logger.d(String.format("翻译结果：%s, 内容：%s", statusCode, textAfter));
    // The status code is only logged. The translated text goes to the screen only when the hosting
    // activity is a VoiceTranslationActivity.
    if (getActivity() != null && getActivity() instanceof VoiceTranslationActivity) {
      ((VoiceTranslationActivity) getActivity()).sendChatMessage(textAfter);
    }
  }
}
