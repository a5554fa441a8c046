/*
 * Login screen offering Facebook and Google sign-in, with a tappable agreement notice. findViews
 * wires the views, builds the agreement span and registers a Facebook callback on the login
 * button. setListeners registers a second callback on the shared LoginManager and at once asks the
 * presenter to check for an existing Facebook session. Sign-in screens report back through
 * onActivityResult: request code 1000 carries the Google account to the presenter, and every other
 * code goes to the Facebook CallbackManager, which fires the registered callbacks. Delayed
 * presenter calls are posted on a main-looper Handler that onDestroy clears.
 */
package com.garmedor.translate.billing;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.flurry.android.FlurryAgent;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.statusbar.StatusBarHelper;
import com.garmedor.translate.utils.ToastUtil;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.Arrays;

import translate.smartranit.language.text.R;

public class LoginActivity extends BaseActivityTemp<LoginPresenter> implements View.OnClickListener, LoginView {
    private TextView agreeTitle;
    private ImageView imgClose;
    private LoginButton loginButton;
    private CallbackManager mCallbackManager;
    /**
     * Main-thread handler for the delayed handleFacebookLogin calls; it is created in findViews
     * and drained in onDestroy.
     */
    private Handler mHandler = null;
    private LinearLayout ll_facebook_login;
    private LinearLayout ll_google_login;
    private static String TAG = LoginActivity.class.getSimpleName();

    /**
     * Bounds of the agreement link inside the notice string, computed in findViews.
     */
    private int end, start;

    @Override
    protected void findViews() {
        // Created first because the Facebook callbacks and setListeners post onto it.
        mHandler = new Handler(getMainLooper());
        boolean supported = StatusBarHelper.setLightStatusBar(this, false);
        if (supported) {
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));
        }
        ll_facebook_login = findViewById(R.id.ll_facebook_login);
        ll_google_login = findViewById(R.id.ll_google_login);
        ll_google_login.setOnClickListener(this);
        ll_facebook_login.setOnClickListener(this);

        agreeTitle = findViewById(R.id.agreeTitle);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);
        loginButton = findViewById(R.id.login_button);
        // Uses the same permission list as the ll_facebook_login click path, so both Facebook
        // entry points request the same scopes.
        loginButton.setReadPermissions(Arrays.asList(new String[]{"email", "public_profile", "user_friends"}));
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        // This manager receives the results forwarded from onActivityResult; setListeners
        // registers on it too, so it must exist before that call.
        mCallbackManager = new CallbackManagerImpl();
        loginButton.registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            public void onCancel() {
                DebugLogger.getInstance().debugWithTag(LoginActivity.TAG, "FB登录 fbLoginManager onCancel");
                // Even on cancel, the presenter checks the session after 450 ms; if it finds no
                // token and profile, it logs the failure and logs out of Facebook.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            LoginActivity.this.getPresenter().handleFacebookLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 450);
            }

            public void onError(FacebookException error) {
                DebugLogger.getInstance().errorWithTag(TAG, "FB登录 fbLoginManager onError:" + error.toString());
                // Shows the generic auth error toast; no presenter call follows an error.
                ToastUtil.showLongToast(getCurrentActivity().getString(R.string.text_login_auth_error_tip));
            }

            public void onSuccess(LoginResult loginResult) {
                DebugLogger instance = DebugLogger.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("FB登录成功回调 fbLoginManager onSuccess token:");
                sb.append(loginResult.getAccessToken());
                sb.append(", ");
                sb.append(loginResult.getRecentlyGrantedPermissions());
                instance.debugWithTag(LoginActivity.TAG, sb.toString());
                // The presenter reads the Facebook session after 450 ms and again after 3450 ms;
                // exceptions are only printed, so a failed read does not crash the callback.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            LoginActivity.this.getPresenter().handleFacebookLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 450);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            LoginActivity.this.getPresenter().handleFacebookLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3450);
            }
        });

        // The notice text marks its link in one of two ways, chosen by whether it contains the 《
        // bracket.
        String content = getString(R.string.login_agree_content);
        if (content.contains("《")) {
            SpannableString spannableString = new SpannableString(content);
            // Example: for "Agree to 《Terms》" start is 9 and end is 15, so the span covers [9,
            // 16), both brackets included.
            start = content.indexOf("《");
            end = content.indexOf("》");

            spannableString.setSpan(new AgreementSpan(this), start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreeTitle.setText(spannableString);
            // LinkMovementMethod is what lets taps on the TextView reach the span's onClick.
            agreeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without brackets, the string must contain two # markers; for example, "Read #Privacy
            // Policy# now" gives start 5 and end 20.
            start = content.indexOf("#");
            end = content.indexOf("#", start + 1);
            // Each # becomes one space, so the length and the indices found above stay valid; in
            // the example, the span [5, 21) covers the title plus both spaces.
            content = content.replace("#", " ");
            SpannableString spannableString2 = new SpannableString(content);

            spannableString2.setSpan(new AgreementSpan(this), start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreeTitle.setText(spannableString2);
            agreeTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.getInstance().debug(String.format("onActivityResult fb Lgin requestCode(%s), resultCode(%s), onActivityResult(%s)", new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}));
        // 1000 is the request code that LoginPresenter.startGoogleSignIn passes to
        // startActivityForResult.
        if (requestCode == 1000) {
            // google 登录信息返回
            Task<GoogleSignInAccount> completedTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = null;
            try {
                // On ApiException the account stays null, and handleGoogleAccount ignores a null
                // account, so a failed Google sign-in is only logged.
                account = completedTask.getResult(ApiException.class);
            } catch (ApiException e) {
                DebugLogger.getInstance().error("signInResult google登录失败:failed code=" + e.getStatusCode()
                        + ", error:" + e.getMessage());
                // The ApiException status code indicates the detailed failure reason.
                e.printStackTrace();
            }
            getPresenter().handleGoogleAccount(account);
        } else {
            DebugLogger.getInstance().debug(String.format("fb Lgin requestCode(%s), resultCode(%s), onActivityResult(%s)", new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}));
            // Forwarding lets the Facebook SDK match the result and invoke the callbacks
            // registered on this manager in findViews and setListeners.
            if (this.mCallbackManager != null) {
                this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Close finishes the screen, the two login rows start their flows, and any other id does
        // nothing.
        if (id != R.id.img_close) {
            switch (id) {
                case R.id.ll_facebook_login:
                    FlurryAgent.logEvent("50003_log_in_fb_btn");
                    // The result returns through onActivityResult to the LoginManager callback
                    // registered in setListeners.
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"email", "public_profile", "user_friends"}));
                    return;
                case R.id.ll_google_login:
                    // Google results come back to onActivityResult with request code 1000, unless
                    // a signed-in account already exists.
                    getPresenter().startGoogleSignIn();
                    return;
                default:
                    return;
            }
        } else {
            finish();
        }
    }


    @Override
    protected void setListeners() {
        // Uses mHandler and mCallbackManager from findViews, so this must run after it; this
        // callback is registered on the same LoginManager that the ll_facebook_login row uses.
        LoginManager.getInstance().registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            public void onCancel() {
                DebugLogger.getInstance().debugWithTag(LoginActivity.TAG, "FB登录 fbLoginManager onCancel");
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            LoginActivity.this.getPresenter().handleFacebookLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 450);
            }

            public void onError(FacebookException error) {
                DebugLogger.getInstance().errorWithTag(TAG, "FB登录 fbLoginManager onError:" + error.toString());
                ToastUtil.showLongToast(getCurrentActivity().getString(R.string.text_login_auth_error_tip));
            }

            public void onSuccess(LoginResult loginResult) {
                DebugLogger instance = DebugLogger.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append("FB登录成功回调 fbLoginManager onSuccess token:");
                sb.append(loginResult.getAccessToken());
                sb.append(", ");
                sb.append(loginResult.getRecentlyGrantedPermissions());
                instance.debugWithTag(LoginActivity.TAG, sb.toString());
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            LoginActivity.this.getPresenter().handleFacebookLogin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 450);
            }
        });
        try {
            // Checked right away so that an existing Facebook session logs in without user action;
            // with no token or profile, the presenter logs the failure and logs out of Facebook.
            this.getPresenter().handleFacebookLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second check runs after 2450 ms; exceptions in both checks are printed rather than
        // thrown.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    getPresenter().handleFacebookLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2450);
    }

    protected void setupView() {
        // Keeps the manager from findViews, which holds the registered callbacks; a new one is
        // created only if it is null.
        if (this.mCallbackManager == null) {
            this.mCallbackManager = CallbackManager.Factory.create();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removes every pending delayed login check so none runs against a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The presenter returned by getPresenter(); it receives this activity as its view.
     */
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    protected int getLayoutResId() {
        return R.layout.activity_login;
    }
}
