package com.garmedor.translate.feature.model.voicetrans;

import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translatelib.Translator;
import com.garmedor.translatelib.model.TranslateRequest;
import com.ly.ad.manage.Logger;

import org.jetbrains.annotations.Nullable;

/**
 * Sends text to the shared Translator and passes results back to the voice activity.
 */
public class VoiceTranslationPresenter extends BasePresenter<VoiceTranslationView> implements Translator.TranslateListener {

  private Translator translator;

  public VoiceTranslationPresenter(VoiceTranslationView view) {
    super(view);
  }


  public void translate(String content, String langCode) {
    Logger.d(String.format("开始翻译toLanguage：%s, 内容：%s", langCode, content));
    if (translator == null) {
      // The translator is fetched on first use.
      translator = Translator.Companion.getInstance(getActivity());
    }
    TranslateRequest request = new TranslateRequest(content, "", langCode, getActivity().getPackageName(),this);
    translator.translate(request);
  }

  @Override
  public void onResult(int statusCode, @Nullable String text, @Nullable String textAfter) {
    Logger.d(String.format("翻译结果：%s, 内容：%s", statusCode, textAfter));
    // Results reach only a VoiceTranslationActivity. The status code is logged, not checked.
    if (getActivity() != null && getActivity() instanceof VoiceTranslationActivity) {
      ((VoiceTranslationActivity) getActivity()).showTranslation(textAfter);
    }
  }
}
