package com.garmedor.translate.service.trans;

import io.reactivex.observers.DisposableObserver;

/**
 * Sorts a reply of the account server into success (with or without a bean) or a business error;
 * a failed request goes to onError. Callers override the callbacks they need.
 */
public class MovieBeanObserver<T> extends DisposableObserver<MovieBaseResponse<T>> {

    @Override
    public void onNext(MovieBaseResponse<T> response) {
        if (response.resultCode != MovieNetwork.CODE_SUCCESS) {
            if (response.resultCode == MovieNetwork.CODE_TOKEN_OUT_TIME) {
                MovieNetwork.reportTokenOutTime();
            }
            onBizError(response);
        } else if (response.result == null) {
            onBusinessSuccessEmptyResult(response);
        } else {
            onBusinessSuccess(response, response.result);
        }
    }

    @Override
    public void onError(Throwable error) {
        MovieNetwork.reportError(error);
    }

    @Override
    public void onComplete() {
    }

    public void onBusinessSuccess(MovieBaseResponse<T> response, T bean) {
    }

    public void onBusinessSuccessEmptyResult(MovieBaseResponse<T> response) {
    }

    public void onBizError(MovieBaseResponse<T> response) {
    }
}
