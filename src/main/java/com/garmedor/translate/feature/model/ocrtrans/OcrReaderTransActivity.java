/*
 * Camera screen that recognizes text live and overlays translations. findViews requests the camera
 * permission and, once granted, builds a CameraSource whose TextRecognizer passes results to
 * OcrDetectorProcessor and the graphic overlay; onResume starts the preview, onPause stops it and
 * clears pending work, and onDestroy releases it. setupView checks Google Play services, showing
 * NoGooglePlayDialog when they are missing or a one-time guide otherwise. The language pickers
 * open SearchActivity and store the chosen codes in TranslatePrefs, which the processor reads on
 * each request. The toolbar also offers freezing, the flashlight and pinch zoom.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.FlashlightUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextRecognizer;
import com.garmedor.translate.data.LanguageObject;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.CameraSource;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.CameraSourcePreview;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.GraphicOverlay;
import com.garmedor.translate.feature.search.SearchActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.service.prefs.PrefsHelper;
import com.garmedor.translate.utils.TranslatePrefs;
import com.garmedor.translate.utils.VipChecker;
import com.garmedor.translatelib.db.TranslationLanguage;
import com.zk.libthirdsdk.ads.AdsManager;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import translate.smartranit.language.text.R;

public class OcrReaderTransActivity extends BaseActivityTemp<OcrReaderPresenter> implements OcrView, View.OnClickListener {
    private static final String TAG = "OcrReaderTransActivity";

    // Intent request code for the play services error dialog.
    private static final int RC_HANDLE_GMS = 9001;

    private static final int RC_HANDLE_CAMERA_PERM = 2;

    // Constants used to pass extra data in the intent
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    public static final String TextBlockObject = "String";

    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<TextBlockGraphic> mGraphicOverlay;

    /**
     * Updated by the pickers, but the detector processor reads its languages from TranslatePrefs,
     * not from these fields.
     */
    private String mLanguageCodeFrom = "cn";
    private String mLanguageCodeTo = "en";
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    private OcrDetectorProcessor ocrDetectorProcessor;
    private ImageView common_back;
    private TextView tv_trans_from;
    private TextView tv_trans_to;
    private ImageView image_down_from;
    private ImageView image_down_to;

    private ImageView image_flash;
    private ImageView take_pictures_freeze;


    /**
     * Label direction follows the device locale, so in a right-to-left locale both labels read
     * right to left whatever language is shown.
     */
    private int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
            ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;

    /**
     * Cleared in setupView when Play services report anything other than SUCCESS; it decides which
     * dialog is shown.
     */
    private boolean googleserviceFlag = true;
    private static final int REQUEST_YOURS_CODE = 10001;
    private static final int REQUEST_OTHERS_CODE = 10002;


    /**
     * Preference key recording that the guide dialog was shown once.
     */
    private static final String ORC_TRANS_DIALOG = "orc_trans_dialog";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ocr_reader;
    }

    @Override
    protected void findViews() {
        // One try covers all setup, so an exception thrown partway skips every later step and
        // leaves the remaining views unassigned.
        try {
            // The native ad is shown only for non-VIP users; onStop releases it under the same
            // check.
            if (!VipChecker.isVip(getApplicationContext())) {
                ATNativeAdView adContainer = findViewById(R.id.adContainer);
                AdsManager.getInstance().showNativeAd(OcrReaderTransActivity.this, adContainer, true, "YOUR_PLACEMENT_ID", null);
            }
            mPreview = (CameraSourcePreview) findViewById(R.id.preview);
            mGraphicOverlay = (GraphicOverlay<TextBlockGraphic>) findViewById(R.id.graphicOverlay);

            // read parameters from the intent used to launch the activity.
            final boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, true);
            final boolean useFlash = getIntent().getBooleanExtra(UseFlash, false);

            // The camera source is built only when permission is granted; on denial a toast
            // appears and mCameraSource stays null, so startCameraSource starts nothing.
            PermissionUtils.FullCallback callBack = new PermissionUtils.FullCallback() {

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    createCameraSource(autoFocus, useFlash);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever,
                              List<String> permissionsDeniedIgnoreAlways) {
                    ToastUtils.showShort(getString(R.string.toast_no_camera_permissions));
                }
            };
            PermissionUtils request = PermissionUtils.permission(new String[]{"CAMERA"});
            request.callback(callBack);
            request.request();


            scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

            common_back = findViewById(R.id.common_back);
            tv_trans_from = findViewById(R.id.tv_trans_from);
            image_down_from = findViewById(R.id.image_down_from);
            tv_trans_to = findViewById(R.id.tv_trans_to);
            image_down_to = findViewById(R.id.image_down_to);

            image_flash = findViewById(R.id.image_flash);
            image_flash.setOnClickListener(this);

            take_pictures_freeze = findViewById(R.id.take_pictures_freeze);
            take_pictures_freeze.setOnClickListener(this);

            // Init languages
            tv_trans_from.setText("" + getString(TranslatePrefs.accessor.getOcrLanguageResId()));
            tv_trans_from.setTextDirection(direction);
            // Both labels are filled from the stored OCR language resources, so the screen reopens
            // with the previous choices.
            tv_trans_to.setText("" + getString(TranslatePrefs.accessor.getOcrSendLanguageResId()));
            tv_trans_to.setTextDirection(direction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches follow one pattern: the picked TranslationLanguage's name resource updates
        // the label, and its language name is looked up in LanguageObject's map to get the code
        // saved in TranslatePrefs.
        switch (requestCode) {
            case REQUEST_YOURS_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    TranslationLanguage translationLanguage = data.getParcelableExtra("data");
                    int strId = translationLanguage.getResId();
                    String language = translationLanguage.getLanguage();
                    tv_trans_from.setText(getString(strId));
                    tv_trans_from.setTextDirection(direction);
                    // A language name absent from the map gives null, and that null is stored as
                    // the source code.
                    String languageCode = (String) LanguageObject.INSTANCE.getLanguageMap().get(language);
                    TranslatePrefs.accessor.setOcrLanguageCode(languageCode);
                    mLanguageCodeFrom = languageCode;
                    DebugLogger.getInstance().debugWithTag("OcrReaderTransActivity", String.format("OCR我使用的语言===%s, text:%s, 语言缩写===%s", language, getString(strId), languageCode));
                }
                break;
            case REQUEST_OTHERS_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    TranslationLanguage translationLanguage = data.getParcelableExtra("data");
                    int strId = translationLanguage.getResId();
                    String language = translationLanguage.getLanguage();
                    tv_trans_to.setText(getString(strId));
                    tv_trans_to.setTextDirection(direction);
                    String languageCode = (String) LanguageObject.INSTANCE.getLanguageMap().get(language);
                    TranslatePrefs.accessor.setOcrSendLanguageCode(languageCode);
                    mLanguageCodeTo = languageCode;
                    DebugLogger.getInstance().debugWithTag("OcrReaderTransActivity", String.format("OCR朋友使用的语言===%s, text:%s, 语言缩写===%s", language, getString(strId), languageCode));
                }
                break;
        }
    }

    @Override
    protected OcrReaderPresenter createPresenter() {
        return new OcrReaderPresenter(this);
    }

    @Override
    protected void setupView() {
        // A user-resolvable error also shows the platform's own error dialog, but any result other
        // than SUCCESS leads to NoGooglePlayDialog, which closes this screen.
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(code)) {
                api.getErrorDialog(this, code, 2404).show();
            }
            googleserviceFlag = false;
        }

        if (!googleserviceFlag) {
            NoGooglePlayDialog.newInstance().show(getFragmentManager(), OcrReaderTransActivity.class.getSimpleName());
        } else {
            // The flag is written right after show, so the guide appears only once even if the
            // user leaves before closing it.
            if (!PrefsHelper.getBoolean(this, ORC_TRANS_DIALOG, false)) {
                OcrGuideDialog.newInstance().show(getFragmentManager(), OcrReaderTransActivity.class.getSimpleName());
                PrefsHelper.putBoolean(this, ORC_TRANS_DIALOG, true);
            }
        }
    }

    @Override
    protected void setListeners() {
        common_back.setOnClickListener(this);
        tv_trans_from.setOnClickListener(this);
        image_down_from.setOnClickListener(this);
        tv_trans_to.setOnClickListener(this);
        image_down_to.setOnClickListener(this);
    }

    /**
     * Creates the camera source with a text recognizer attached.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // A text recognizer is created and its results go to the detector processor.
        TextRecognizer textOcr = new TextRecognizer.Builder(context).build();
        ocrDetectorProcessor = new OcrDetectorProcessor(mGraphicOverlay);
        textOcr.setProcessor(ocrDetectorProcessor);

        // The camera source is still built when the recognizer is not operational; the problem is
        // only logged and, when storage is low, reported in a toast.
        if (!textOcr.isOperational()) {
            DebugLogger.getInstance().errorWithTag(TAG, "Detector dependencies are not yet available.");

            // Check for low storage and tell the user about it.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // A null receiver returns the current sticky broadcast for the filter, so a non-null
            // result means the low-storage state is in effect now.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                DebugLogger.getInstance().errorWithTag(TAG, getString(R.string.low_storage_error));
            }
        }

        CameraSource.CameraSourceBuilder builder = new CameraSource.CameraSourceBuilder(getApplicationContext(), textOcr);
        builder.setFacing(0);
        builder.setRequestedPreviewSize(1280, 1024);
        builder.setRequestedFps(2.0f);
        builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null);
        builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);

        mCameraSource = builder.build();
    }

    /**
     * Freezes the picture by stopping the preview.
     */
    private boolean onTap() {
        // Only stops the preview; startCameraSource, which onResume calls, is the only place it
        // starts again, so a frozen picture stays until the activity resumes.
        if (mPreview != null) {
            mPreview.stop();
        }
        return false;
    }


    /**
     * Starts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // A failed Play services check only shows a dialog; the camera is still started below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            if (dlg != null) {
                dlg.show();
            }
        }

        if (mCameraSource != null) {
            try {
                // On IOException the source is released and set to null, so later resumes skip
                // starting until createCameraSource runs again, and that happens only from the
                // permission callback.
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                DebugLogger.getInstance().errorWithTag(TAG, "Unable to start camera source." + e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The processor object is kept; release only clears its overlay and queue, so translation
        // stops until new detections arrive after resume.
        if (mPreview != null) {
            mPreview.stop();
        }
        if (ocrDetectorProcessor != null) {
            ocrDetectorProcessor.release();
        }
    }

    /**
     * Releases the camera preview.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the ad shown in findViews under the same VIP check.
        if (!VipChecker.isVip(getApplicationContext())) {
            AdsManager.getInstance().releaseNativeAd(OcrReaderTransActivity.this, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
            case R.id.tv_trans_from:
            case R.id.image_down_from: {
                // Opens the picker with the current label text and type 3; the choice comes back
                // under REQUEST_YOURS_CODE and updates the source language.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("language", tv_trans_from.getText());
                intent.putExtra("type", 3);
                startActivityForResult(intent, REQUEST_YOURS_CODE);
                break;
            }
            case R.id.tv_trans_to:
            case R.id.image_down_to: {
                // Same picker with type 2; the result comes back under REQUEST_OTHERS_CODE and
                // updates the target language.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("language", tv_trans_to.getText());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_OTHERS_CODE);
                break;
            }
            case R.id.take_pictures_freeze: {// 拍摄时冻结
                // An analytics event is logged before the preview is stopped.
                FlurryAgent.logEvent("40001_photo_page_freeze");
                onTap();
                break;
            }
            case R.id.image_flash: {// 闪光灯
                try {
                    // The flashlight is toggled through FlashlightUtils, apart from the flash mode
                    // set on the camera source; the icon follows the new state, and any Throwable
                    // is only printed.
                    if (FlashlightUtils.isFlashlightEnable()) {
                        if (FlashlightUtils.isFlashlightOn()) {
                            FlashlightUtils.setFlashlightStatus(false);
                            image_flash.setImageResource(R.drawable.ic_flash_off);
                        } else {
                            FlashlightUtils.setFlashlightStatus(true);
                            image_flash.setImageResource(R.drawable.ic_flash_on);
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.title_ocr_not_flash), Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the event to the scale detector first, then to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events the scale detector consumes stop here; others go to the default handling.
        boolean b = scaleGestureDetector.onTouchEvent(e);
        if (b) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Zooms the camera when a scale gesture ends.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false keeps the detector's reference span from the gesture start, so the
            // factor read in onScaleEnd covers roughly the whole pinch: spreading from 200 px to
            // 300 px gives about 1.5.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is what lets the detector track the gesture and later call
            // onScaleEnd.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mCameraSource != null) {
                mCameraSource.zoom(detector.getScaleFactor());
            }
        }
    }
}
