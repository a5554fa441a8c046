package com.garmedor.translate.service.trans;

import com.garmedor.translate.service.trans.model.LoginUser;
import com.garmedor.translate.service.trans.model.User;
import com.garmedor.translate.service.trans.request.CheckPayRequest;
import com.garmedor.translate.service.trans.request.GetUinfoRequest;
import com.garmedor.translate.service.trans.request.OAuthLoginRequest;
import com.garmedor.translate.service.trans.response.CheckPayStatusBean;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The account server's calls. Each request is added to the caller's disposables, so that the
 * presenter can drop it when its screen goes.
 */
public class TransServiceImpl {

    /** Signs in with a Google or Facebook id; the server creates the user on the first sign-in. */
    public void oAuthLogin(CompositeDisposable tag, OAuthLoginRequest request, MovieBeanObserver<LoginUser> observer) {
        tag.add(MovieNetwork.post("user/oauthLogin", request, LoginUser.class)
                .doOnNext(response -> {
                    if (response.result != null) {
                        MovieNetwork.saveToken(response.result.getUtoken());
                    }
                })
                .subscribeWith(observer));
    }

    public void getUinfo(CompositeDisposable tag, GetUinfoRequest request, MovieBeanObserver<User> observer) {
        tag.add(MovieNetwork.post("user/getUinfo", request, User.class).subscribeWith(observer));
    }

    public void checkPay(CompositeDisposable tag, CheckPayRequest request, MovieBeanObserver<CheckPayStatusBean> observer) {
        tag.add(MovieNetwork.post("pay/checkPay", request, CheckPayStatusBean.class).subscribeWith(observer));
    }
}
