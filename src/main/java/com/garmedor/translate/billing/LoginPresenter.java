/*
 * Turns a Google or Facebook sign-in into a backend login. handleGoogleAccount and
 * handleFacebookLogin each copy the id, name and picture URI into the presenter's fields and into
 * AppPrefs, then call handleThirdLogin, which sends them to the backend service. The backend
 * callbacks read those same fields to write the profile again on success; on failure they clear
 * the stored open id and log out of Facebook. startGoogleSignIn either reuses the last signed-in
 * account or launches the Google sign-in screen, whose result the activity passes back.
 */
package com.garmedor.translate.billing;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.flurry.android.FlurryAgent;
import com.garmedor.translate.data.user.UserRepository;
import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translate.service.trans.MovieBaseResponse;
import com.garmedor.translate.service.trans.MovieBeanObserver;
import com.garmedor.translate.service.trans.TransServiceImpl;
import com.garmedor.translate.service.trans.model.LoginUser;
import com.garmedor.translate.service.trans.request.OAuthLoginRequest;
import com.garmedor.translate.utils.ToastUtil;
import com.garmedor.translatelib.config.DebugLogger;
import com.zk.libthirdsdk.utils.AppPrefs;

import org.jetbrains.annotations.NotNull;

import translate.smartranit.language.text.R;

class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Profile values from the latest provider sign-in; the backend success callback reads them
     * again.
     */
    private String iconUri;
    private String userId;
    private String userName;

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void handleGoogleAccount(GoogleSignInAccount account) {
        // A null account, as after a failed or canceled Google sign-in, is ignored without any
        // message.
        if (account!=null){
            try {
                userName = account.getDisplayName();
                userId = account.getId();
                Uri photoUrl = account.getPhotoUrl();
                // An account without a photo leaves iconUri unchanged, so a value from an earlier
                // login on this presenter can still be sent.
                if (photoUrl!=null){
                    iconUri = photoUrl.toString();
                    AppPrefs.putString2(getActivity(),AppPrefs.userPortraitKey,iconUri);
                }
                AppPrefs.putString2(getActivity(),AppPrefs.userOpenIdKey,userId);
                if(!TextUtils.isEmpty(userName))
                    AppPrefs.putString2(getActivity(), AppPrefs.userNicknameKey,userName);
                DebugLogger.getInstance().debug(String.format("signInResult google登录成功 id(%s), name(%s), DisplayName(%s), email(%s), PhotoUrl(%s)",
                        account.getId(), account.getDisplayName(), account.getDisplayName(), account.getEmail(), account.getPhotoUrl()));
                this.handleThirdLogin(this.userId, this.userName,this.iconUri);
            } catch ( Throwable e) {
                // Any throwable, including one raised while setting up the backend request, shows
                // the generic auth error toast.
                DebugLogger.getInstance().error("signInResult google登录失败:failed error:" + e.getMessage());
                ToastUtil.showLongToast(getActivity().getString(R.string.text_login_auth_error_tip));
            }
        }

    }

    public void startGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // If an account is already signed in, the sign-in screen is skipped and the stored account
        // is used directly.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (account==null){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Request code 1000 is the value LoginActivity.onActivityResult checks to route the
            // result back to handleGoogleAccount.
            getActivity().startActivityForResult(signInIntent, 1000);
        }else
            handleGoogleAccount(account);

    }

    public void handleFacebookLogin() throws Exception {
        Profile.fetchProfileForCurrentAccessToken();
        Profile currentProfile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        DebugLogger.getInstance().debug("==onFacebookLoginInfo fb Login currentProfile=" + currentProfile + ", accessToken=" + accessToken);
        // Both flags are evaluated and combined with bitwise and, so success needs both token and
        // profile non-null; for example, a token with a null profile gives 1 & 0 = 0 and takes the
        // failure branch.
        if (((accessToken != null ? 1 : 0) & (currentProfile != null ? 1 : 0)) != 0) {
            FlurryAgent.logEvent("90006_login_successful");
            String id = currentProfile.getId();
            String name = currentProfile.getName();
            // Requests a 512 by 512 picture URI for the stored portrait.
            String uri = currentProfile.getProfilePictureUri(512, 512).toString();

            this.userId = id;
            this.iconUri = uri;
            this.userName = name;

            AppPrefs.putString2(getActivity(),AppPrefs.userOpenIdKey,userId);
            if(!TextUtils.isEmpty(iconUri))
                AppPrefs.putString2(getActivity(),AppPrefs.userPortraitKey,iconUri);
            AppPrefs.putString2(getActivity(),AppPrefs.userOpenIdKey,userId);
            if(!TextUtils.isEmpty(userName))
                AppPrefs.putString2(getActivity(), AppPrefs.userNicknameKey,userName);
            DebugLogger.getInstance().debug("==onFacebookLoginInfo 登录成功 fb Login facebookId:" + this.userId + ", facebookName:" + this.userName + ", iconUri:" + this.iconUri + ", link:" + currentProfile.getLinkUri());
            handleThirdLogin(userId, userName, iconUri);
        } else {
            FlurryAgent.logEvent("90007_login_failed");
            // Logging out clears the Facebook session, so later checks also fail until the user
            // signs in again.
            LoginManager.getInstance().logOut();
            DebugLogger.getInstance().error("onFacebookLoginInfo signInResult 90007_login_failed");
        }
    }

    /**
     * The arguments and the presenter fields hold the same values here, since both callers set the
     * fields first.
     */
    private void handleThirdLogin(String userId, String userName, String iconUri) {
        DebugLogger.getInstance().debug("==handleThirdLogin...");
        // The dialog stays up until one of the three callbacks below hides it.
        view.showLoadingDialog(view.getCurrentActivity().getString(R.string.logging_in), false);

        new TransServiceImpl().oAuthLogin(this.requestTag, new OAuthLoginRequest(userId, userName, iconUri, 0, 1), new MovieBeanObserver<LoginUser>() {
            public void onBusinessSuccess(@NotNull MovieBaseResponse<LoginUser> movieBaseResponse, @NotNull LoginUser loginUser) {
                super.onBusinessSuccess(movieBaseResponse, loginUser);
                DebugLogger.getInstance().debug("==handleThirdLogin 后台登录成功");
                view.hideLoadingDialog();
                // Copies the top-level token into the user info before saving, so the stored user
                // carries it.
                loginUser.getUinfo().setUtoken(loginUser.getUtoken());
                UserRepository.getInstance(view.getCurrentActivity()).saveUser(loginUser.getUinfo());
                if(!TextUtils.isEmpty(LoginPresenter.this.iconUri))
                    AppPrefs.putString2(getActivity(),AppPrefs.userPortraitKey,LoginPresenter.this.iconUri);
                if(!TextUtils.isEmpty(LoginPresenter.this.userName))
                    AppPrefs.putString2(getActivity(), AppPrefs.userNicknameKey,LoginPresenter.this.userName);
                // Only this path calls view.finish; both error paths leave the view open.
                view.finish();
            }

            public void onError(Throwable error) {
                super.onError(error);
                DebugLogger.getInstance().debug("==handleThirdLogin 后台登录失败 onError=" + error);
                view.hideLoadingDialog();
                // Clearing the open id undoes the value written before the request, so a failed
                // backend login leaves no stored id.
                AppPrefs.putString2(getActivity(),AppPrefs.userOpenIdKey,"");
                ToastUtil.showLongToast(getActivity().getString(R.string.text_login_auth_error_tip));
                LoginManager.getInstance().logOut();
            }

            public void onBizError(MovieBaseResponse<LoginUser> movieBaseResponse) {
                super.onBizError(movieBaseResponse);
                DebugLogger.getInstance().debug("==handleThirdLogin 后台登录失败 onBizError=" + movieBaseResponse.getErrorCodeMsg());
                view.hideLoadingDialog();
                // Business errors are handled exactly like transport errors.
                AppPrefs.putString2(getActivity(),AppPrefs.userOpenIdKey,"");
                ToastUtil.showLongToast(getActivity().getString(R.string.text_login_auth_error_tip));
                LoginManager.getInstance().logOut();
            }
        });
    }
}
