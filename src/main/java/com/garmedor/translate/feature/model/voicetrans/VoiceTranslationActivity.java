/*
 * A two-sided conversation translator that lets each person speak through the system speech
 * recognizer, or the left person type, and sends the text to the presenter's translate with the
 * source and target codes. The reply comes back through sendChatMessage, which adds an entry to
 * the list adapter and stores it in the database. The language pair lives in mLanguageCodeFrom and
 * mLanguageCodeTo, which are loaded from TranslatePrefs in findViews and changed by SearchActivity
 * results or the swap button. mChatInput and mLeftSide carry the request's text and side until the
 * reply arrives. A TextToSpeech engine created in findViews reads translations aloud, with a
 * progress dialog shown while waiting.
 */
package com.garmedor.translate.feature.model.voicetrans;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.nativead.api.ATNativeAdView;
import com.flurry.android.FlurryAgent;
import com.garmedor.translate.data.LanguageObject;
import com.garmedor.translate.feature.search.SearchActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.utils.ClipboardUtils;
import com.garmedor.translate.utils.TranslatePrefs;
import com.garmedor.translate.utils.VipChecker;
import com.garmedor.translate.view.DrawableTextView;
import com.garmedor.translatelib.db.ChatMessage;
import com.garmedor.translatelib.db.DBHelper;
import com.garmedor.translatelib.db.TranslationLanguage;
import com.zk.libthirdsdk.ads.AdsManager;
import com.zk.libthirdsdk.utils.AppPrefs;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import translate.smartranit.language.text.R;

public class VoiceTranslationActivity extends
        BaseActivityTemp<VoiceTranslatePresenter> implements
        VoiceTranslateView, View.OnClickListener,
        TextToSpeech.OnInitListener, ChatMessageAdapter.ChatActionListener {
    /**
     * Request codes for SearchActivity: the left ("yours", type 1) and right ("others", type 2)
     * language pickers, which onActivityResult tells apart by these values.
     */
    private static final int REQUEST_YOURS_CODE = 10001;
    private static final int REQUEST_OTHERS_CODE = 10002;

    /**
     * Request codes for the speech recognizer; the code returned tells onActivityResult which side
     * spoke and therefore which way to translate.
     */
    private static final int REQ_CODE_SPEECH_INPUT_FROM = 101;
    private static final int REQ_CODE_SPEECH_INPUT_TO = 102;


    private ImageView common_back, image_down_from, image_change_lang, image_down_to, image_clear_all_chat;
    private TextView tv_trans_from, tv_trans_to;


    /**
     * Language codes passed to the recognizer and to translate; these defaults are overwritten in
     * findViews by looking up the saved language names.
     */
    private String mLanguageCodeFrom = "cn";
    private String mLanguageCodeTo = "en";
    private DrawableTextView mTvMicFrom;
    private DrawableTextView mTvMicTo;

    /**
     * Text of the latest request and whether the left side sent it; both are set before translate
     * and read back by sendChatMessage when the translation returns.
     */
    private String mChatInput;
    private ImageView mImageKeyboardFrom;
    private boolean mLeftSide;
    private ListView mListView;
    private TextView mEmptyTextView;
    private LinearLayout mLinearLayoutKeyboardPopup;
    private LinearLayout mLayoutVoiceInput;
    private EditText mEditTextChatKeyboardInput;

    private ChatMessageAdapter chatArrayAdapter;

    public static final String LOG_TAG = VoiceTranslationActivity.class.getName();

    private TextToSpeech mTextToSpeech;
    /**
     * Set true in findViews and false in onDestroy; volatile so a change made on one thread is
     * seen by others.
     */
    volatile boolean activityRunning;
    /**
     * Progress dialog shown while a translation or speech is pending; it is dismissed by the
     * utterance listener, sendChatMessage, failed TTS init and onDestroy.
     */
    private Dialog process_tts;
    /**
     * Parameter map reused for every speak call; only the utterance id key is ever put, always
     * with the same value.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    private ImageView imageViewSend;

    /**
     * Sets the engine language first because setLanguage reports availability. Missing data shows
     * a toast and opens the engine's installer, unsupported shows a toast, and otherwise the
     * dialog is shown and the text is spoken. QUEUE_FLUSH drops anything still being spoken.
     * Relies on mTextToSpeech having been built in findViews.
     */
    private void speakOut(String text, String localeCode) {
        int result = mTextToSpeech.setLanguage(new Locale(localeCode));
        DebugLogger.getInstance().debugWithTag(LOG_TAG, "Inside speakOut langCode:" + localeCode + ", result:" + result);
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            Toast.makeText(getApplicationContext(), getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
            Intent installIntent = new Intent();
            installIntent.setAction(
                    TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(installIntent);
        } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(getApplicationContext(), getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
        } else {
            process_tts.show();
            // With the HashMap form of speak, UtteranceProgressListener callbacks fire only when
            // an utterance id is given, and those callbacks are what dismiss process_tts.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        }
    }

    private int direction;

    /**
     * Computed once from the default locale, so an RTL system locale makes both language labels
     * lay out right to left.
     */
    public VoiceTranslationActivity() {
        direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }

    @Override
    protected VoiceTranslatePresenter createPresenter() {
        return new VoiceTranslatePresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the keyboard popup's
        // input field stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_voice_translation;
    }

    @Override
    protected void findViews() {
        activityRunning = true;
        mImageKeyboardFrom = findViewById(R.id.image_keyboard_from);
        mTvMicFrom = findViewById(R.id.tv_mic_from);
        mTvMicTo = findViewById(R.id.tv_mic_to);

        mEmptyTextView = findViewById(R.id.empty_view_not_connected);
        mListView = findViewById(R.id.list_chat_view);

        // The adapter is created here but attached to the list in setupView, so setupView depends
        // on findViews having run first.
        chatArrayAdapter = new ChatMessageAdapter(getApplicationContext(), R.layout.chat_set_right);
        chatArrayAdapter.setListener(this);

        mLinearLayoutKeyboardPopup = findViewById(R.id.popup_keyboard);
        mLayoutVoiceInput = findViewById(R.id.layout_voice_input);
        mEditTextChatKeyboardInput = findViewById(R.id.text_keyboard_input);

        process_tts = new Dialog(this);
        process_tts.setContentView(R.layout.dialog_processing_tts);
        process_tts.setTitle(getString(R.string.process_tts));
        // The engine initializes asynchronously; because this activity is the listener, readiness
        // is reported to onInit.
        mTextToSpeech = new TextToSpeech(this, this);

        common_back = findViewById(R.id.common_back);
        tv_trans_from = findViewById(R.id.tv_trans_from);
        image_down_from = findViewById(R.id.image_down_from);

        image_change_lang = findViewById(R.id.image_change_lang);

        tv_trans_to = findViewById(R.id.tv_trans_to);
        image_down_to = findViewById(R.id.image_down_to);

        image_clear_all_chat = findViewById(R.id.image_clear_all_chat);

        // A saved name of exactly "中文" is replaced with the form used as a key in the language
        // map, so the code lookup on the next line can find it.
        String languageFrom = TranslatePrefs.accessor.getVoiceLanguageName();
        if (!languageFrom.isEmpty() && languageFrom.equals("中文")) {
            languageFrom = "中文/Chinese";
        }
        mLanguageCodeFrom = LanguageObject.INSTANCE.getLanguageMap().get(languageFrom);

        String languageTo = TranslatePrefs.accessor.getVoiceSendLanguageName();


        // The right-side name is looked up as saved, with no such replacement.
        mLanguageCodeTo = LanguageObject.INSTANCE.getLanguageMap().get(languageTo);


        DebugLogger.getInstance().debug(String.format("默认我的语言:%s, 缩写:%s, 朋友的语言:%s, 缩写:%s",
                languageFrom, mLanguageCodeFrom,
                languageTo, mLanguageCodeTo));
        // The labels come from saved resource ids rather than from the names, so label text and
        // language code are read from separate preferences.
        int resTextFrom = TranslatePrefs.accessor.getVoiceLanguageResId();


        tv_trans_from.setText(getString(resTextFrom));
        tv_trans_from.setTextDirection(direction);

        int resTextTo = TranslatePrefs.accessor.getVoiceSendLanguageResId();
        tv_trans_to.setText(getString(resTextTo));
        tv_trans_to.setTextDirection(direction);

        // Each mic button shows the same text as its label, so it names the language it listens
        // for.
        mTvMicFrom.setText(tv_trans_from.getText());
        mTvMicTo.setText(tv_trans_to.getText());


    }

    @Override
    protected void setupView() {
        // Saved history is loaded into the adapter before it is attached; the empty view is hidden
        // whatever the count.
        List<ChatMessage> data = DBHelper.queryChatMessage(getApplicationContext());
        chatArrayAdapter.addMessages(data);
        mEmptyTextView.setVisibility(View.GONE);
        mLinearLayoutKeyboardPopup.setVisibility(View.GONE);
        mListView.setAdapter(chatArrayAdapter);

        // The left mic starts the recognizer in free-form mode for the left language and returns
        // with the FROM code. If no app can handle the intent, ActivityNotFoundException is caught
        // and a toast is shown.
        mTvMicFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("30002_click_voice_input");
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLanguageCodeFrom);
                try {
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_FROM);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as the left mic but for the right language; the TO code makes onActivityResult
        // translate right to left.
        mTvMicTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("30002_click_voice_input");
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLanguageCodeTo);
                try {
                    startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_TO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hides the voice bar, shows the keyboard popup, clears and focuses the field and opens
        // the keyboard. The send and back listeners are set again on every opening and replace the
        // earlier ones. imageViewSend is first assigned here.
        mImageKeyboardFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutVoiceInput.setVisibility(View.GONE);
                mLinearLayoutKeyboardPopup.setVisibility(View.VISIBLE);
                imageViewSend = findViewById(R.id.image_send);
                ImageView image_back = findViewById(R.id.image_back);

                mEditTextChatKeyboardInput.setText("");
                mEditTextChatKeyboardInput.requestFocus();
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEditTextChatKeyboardInput, 1);
                imageViewSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Typed text always counts as the left side and is translated left to
                        // right. The dialog stays up until sendChatMessage dismisses it, and the
                        // field is cleared as soon as the request is made.
                        mChatInput = mEditTextChatKeyboardInput.getText().toString();
                        if (!TextUtils.isEmpty(mChatInput)) {
                            mLeftSide = true;
                            process_tts.show();
                            getPresenter().translate(mChatInput, mLanguageCodeFrom, mLanguageCodeTo);
                            mEditTextChatKeyboardInput.setText("");
                        }
                    }
                });
                image_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard before swapping the popup back to the voice bar.
                        inputMethodManager.hideSoftInputFromWindow(mEditTextChatKeyboardInput.getWindowToken(), 0);
                        mLinearLayoutKeyboardPopup.setVisibility(View.GONE);
                        mLayoutVoiceInput.setVisibility(View.VISIBLE);
                    }
                });
                FlurryAgent.logEvent("30001_voice_page_switch_btn");
            }
        });

        // ALWAYS_SCROLL together with the observer below keeps the newest row in view; for
        // example, after a fifth message is added, setSelection(4) selects the last row.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setAdapter(chatArrayAdapter);
        chatArrayAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mListView.setSelection(chatArrayAdapter.getCount() - 1);
            }
        });

        mEditTextChatKeyboardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // imageViewSend stays null until the keyboard popup has been opened once, so
                    // text changes before then leave the icon alone. An empty field shows the
                    // plain send icon, and any text shows the bright one.
                    if (imageViewSend != null) {
                        if (TextUtils.isEmpty(s)) {
                            imageViewSend.setImageResource(R.drawable.voice_send_msg);
                        } else {
                            imageViewSend.setImageResource(R.drawable.voice_send_bright);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The native ad is shown only to non-VIP users when the stored showVoice flag equals "1";
        // in every other case the container is hidden.
        if (!VipChecker.isVip(getApplicationContext())) {
            String showVoice = AppPrefs.getString3(getApplicationContext(), AppPrefs.showVoiceKey);
            if (!TextUtils.isEmpty(showVoice) && showVoice.equals("1")) {
                AdsManager.getInstance().showNativeAd(this, (ATNativeAdView) findViewById(R.id.adContainer), true, "YOUR_PLACEMENT_ID", null);
            } else {
                findViewById(R.id.adContainer).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.adContainer).setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT_FROM: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Only the best recognition candidate (the first) is translated.
                    StringBuffer voiceIn = new StringBuffer();
                    voiceIn.append(result.get(0));
                    DebugLogger.getInstance().debug(String.format("SPEECH_INPUT_FROM 语音识别 LanguageCode:%s, 识别内容message:%s",
                            mLanguageCodeFrom, voiceIn));
                    // Setting mChatInput and mLeftSide before translate lets sendChatMessage label
                    // the entry left to right when the reply comes back.
                    mChatInput = voiceIn.toString();
                    mLeftSide = true;
                    getPresenter().translate(mChatInput, mLanguageCodeFrom, mLanguageCodeTo);
                }
                break;
            }

            case REQ_CODE_SPEECH_INPUT_TO: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    StringBuffer voiceIn = new StringBuffer();
                    voiceIn.append(result.get(0));
                    DebugLogger.getInstance().debug(String.format("SPEECH_INPUT_TO 语音识别 LanguageCode:%s, 识别内容message:%s",
                            mLanguageCodeTo, voiceIn));
                    mChatInput = voiceIn.toString();
                    // For right-side speech the codes are passed swapped. sendChatMessage swaps
                    // them again because mLeftSide is false. With left cn and right en, English
                    // speech is translated to cn and stored with source en and target cn.
                    mLeftSide = false;

                    getPresenter().translate(mChatInput, mLanguageCodeTo, mLanguageCodeFrom);

                }
                break;
            }

            case REQUEST_YOURS_CODE: {
                //修改左侧语言
                if (resultCode == RESULT_OK && null != data) {
                    // The picked language arrives as a parcelable under "data". Its resource id
                    // sets the label, and its name is both saved and mapped to a code that is also
                    // saved, so findViews restores the choice next time.
                    TranslationLanguage bean = data.getParcelableExtra("data");
                    int resText = bean.getResId();
                    String lang = bean.getLanguage();
                    tv_trans_from.setText(getString(resText));
                    tv_trans_from.setTextDirection(direction);
                    mTvMicFrom.setText(tv_trans_from.getText());
                    TranslatePrefs.accessor.setVoiceLanguageName(lang);

                    String langCodeFrom = LanguageObject.INSTANCE.getLanguageMap().get(lang);
                    TranslatePrefs.accessor.setVoiceLanguageCode(langCodeFrom);
                    mLanguageCodeFrom = langCodeFrom;

                    DebugLogger.getInstance().debugWithTag(LOG_TAG,
                            String.format("我使用的语言===%s, text:%s, 语言缩写===%s",
                                    lang, getString(resText), langCodeFrom));
                }
                break;
            }
            // Mirror of the left-language branch, writing to the send-language preferences for the
            // right side.
            case REQUEST_OTHERS_CODE: {
                if (resultCode == RESULT_OK && null != data) {
                    TranslationLanguage bean = data.getParcelableExtra("data");
                    int resText = bean.getResId();
                    String lang = bean.getLanguage();
                    tv_trans_to.setText(getString(resText));
                    tv_trans_to.setTextDirection(direction);
                    mTvMicTo.setText(tv_trans_to.getText());

                    TranslatePrefs.accessor.setVoiceSendLanguageName(lang);

                    String langCodeTo = LanguageObject.INSTANCE.getLanguageMap().get(lang);
                    TranslatePrefs.accessor.setVoiceSendLanguageCode(langCodeTo);
                    mLanguageCodeTo = langCodeTo;
                    DebugLogger.getInstance().debugWithTag(LOG_TAG, String.format("朋友使用的语言===%s, text:%s, 语言缩写===%s",
                            lang, getString(resText), langCodeTo));
                }
            }
        }


    }

    @Override
    protected void setListeners() {
        // All seven views share the onClick below, which switches on the view id.
        common_back.setOnClickListener(this);
        tv_trans_from.setOnClickListener(this);
        image_down_from.setOnClickListener(this);
        image_change_lang.setOnClickListener(this);
        tv_trans_to.setOnClickListener(this);
        image_down_to.setOnClickListener(this);
        image_clear_all_chat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.tv_trans_from:
            case R.id.image_down_from: {
                Intent intent;
                // Opens SearchActivity with the current label and type 1; the choice returns as
                // REQUEST_YOURS_CODE.
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("language", tv_trans_from.getText());
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_YOURS_CODE);
                break;
            }
            case R.id.image_change_lang: {
                // Both labels, both saved names and both codes are read into locals before
                // anything is written, because each half of the swap overwrites what the other
                // half reads. The saved names are written crosswise from the values read here. For
                // example, left Chinese/cn with right English/en becomes left English/en with
                // right Chinese/cn.
                String mChangeFrom = tv_trans_from.getText().toString();
                String mOldLanguageCodeFrom = TranslatePrefs.accessor.getVoiceLanguageName();
                String mNewLanguageCodeFrom = mLanguageCodeFrom;
                String mChangeTo = tv_trans_to.getText().toString();
                String mOldLanguageCodeTo = TranslatePrefs.accessor.getVoiceSendLanguageName();
                String mNewLanguageCodeTo = mLanguageCodeTo;

                //交换值
                tv_trans_from.setText(mChangeTo);
                mTvMicFrom.setText(tv_trans_from.getText());
                TranslatePrefs.accessor.setVoiceLanguageName(mOldLanguageCodeTo);
                TranslatePrefs.accessor.setVoiceLanguageCode(mNewLanguageCodeTo);
                mLanguageCodeFrom = mNewLanguageCodeTo;
                DebugLogger.getInstance().debugWithTag(LOG_TAG,
                        String.format("我使用的语言===%s, text:%s, 语言缩写===%s",
                                mOldLanguageCodeTo, mChangeTo, mNewLanguageCodeTo));
                tv_trans_to.setText(mChangeFrom);
                mTvMicTo.setText(tv_trans_to.getText());
                TranslatePrefs.accessor.setVoiceSendLanguageName(mOldLanguageCodeFrom);
                TranslatePrefs.accessor.setVoiceSendLanguageCode(mNewLanguageCodeFrom);
                mLanguageCodeTo = mNewLanguageCodeFrom;
                DebugLogger.getInstance().debugWithTag(LOG_TAG, String.format(
                        "朋友使用的语言===%s, text:%s, 语言缩写===%s",
                        mOldLanguageCodeFrom, mChangeFrom, mNewLanguageCodeFrom));
                break;
            }
            case R.id.tv_trans_to:
            case R.id.image_down_to: {
                Intent intent;
                // Same picker as the left side, with type 2 and the result returned as
                // REQUEST_OTHERS_CODE.
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("language", tv_trans_to.getText());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_OTHERS_CODE);
                break;
            }
            case R.id.image_clear_all_chat: {
                // Clears the stored history and then the adapter; notifyDataSetChanged triggers
                // the observer registered in setupView.
                DBHelper.deleteChatAll(this);
                chatArrayAdapter.clear();
                chatArrayAdapter.notifyDataSetChanged();
                FlurryAgent.logEvent("30003_voice_page_delete_all");
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // stop ends current speech and shutdown releases the engine. The dialog is dismissed
        // before super.onDestroy so it does not outlive its window.
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
        }
        activityRunning = false;
        process_tts.dismiss();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        DebugLogger.getInstance().debugWithTag(LOG_TAG, "Inside----->onInit");
        // On success English is set as the starting language, a toast is shown if it is
        // unavailable, and a listener is installed that dismisses the dialog once speech starts or
        // fails. On failure the dialog is dismissed and the failure is logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = mTextToSpeech.setLanguage(new Locale("en"));
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Toast.makeText(getApplicationContext(), getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
            }
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                    DebugLogger.getInstance().debugWithTag(LOG_TAG, "Inside Speech OnStart");
                    process_tts.dismiss();
                }

                @Override
                public void onError(String utteranceId) {
                    process_tts.dismiss();
                }

                @Override
                public void onDone(String utteranceId) {
                }
            });

        } else {
            process_tts.dismiss();
            DebugLogger.getInstance().debugWithTag(LOG_TAG, "TTS Initilization Failed");
        }
    }

    /**
     * Builds the chat entry from mChatInput and mLeftSide as they stand when the reply arrives, so
     * both must be set before translate is called and left alone until this runs. A failed
     * translation (no text) adds no entry and returns false.
     */
    public boolean sendChatMessage(String translatedMessage) {
        process_tts.dismiss();
        if (TextUtils.isEmpty(translatedMessage)) {
            return false;
        }
        DebugLogger.getInstance().debugWithTag(LOG_TAG, "New chat ---------> " + mChatInput + " " + translatedMessage);
        String langFrom;
        String langTo;
        // The side decides the direction. Left input was in the left language (from, then to), and
        // right input was in the right language, so the pair is reversed.
        if (mLeftSide) {
            langFrom = mLanguageCodeFrom;
            langTo = mLanguageCodeTo;
        } else {
            langFrom = mLanguageCodeTo;
            langTo = mLanguageCodeFrom;
        }
        ChatMessage chatMessage = new ChatMessage(mChatInput, langFrom, translatedMessage, langTo);
        // Added to the adapter first, which makes the observer scroll to it, then saved so
        // setupView reloads it next time.
        chatArrayAdapter.add(chatMessage);
        DBHelper.insertChatMessage(getApplicationContext(), chatMessage);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop for a non-VIP user asks the ads manager to show an interstitial.
        if (!VipChecker.isVip(getApplicationContext())) {
            AdsManager.getInstance().showInterstitial(this, null);
        }
    }

    @Override
    protected void onPause() {
        // Stops any speech when the activity leaves the foreground but keeps the engine for later;
        // onDestroy shuts it down.
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
        super.onPause();
    }

    @Override
    public void clickPlay(ChatMessage chatMessage) {
        // Speaks the translated text in the message's stored target code; a null message is
        // ignored.
        if (chatMessage != null) {
            String message = chatMessage.getMTransMessage();
            String langCode = chatMessage.getMTransLanguageCode();
            speakOut(message, langCode);
        }
    }

    @Override
    public void clickCopy(ChatMessage chatMessage) {
        if (chatMessage != null) {
            // Copies only the translated text, not the original input.
            String message = chatMessage.getMTransMessage();
            ClipboardUtils.copyText(this, message);
        }
    }

    @Override
    public void clickDelete(ChatMessage chatMessage, int position) {
        // Deletes the row from the database, then from the adapter at the given position, which
        // must be that message's index in the adapter.
        if (chatMessage != null) {
            DBHelper.deleteChatMessage(this, chatMessage);
            chatArrayAdapter.removeMessage(position);
        }
    }

}
