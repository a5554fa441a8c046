/*
 * Carries out the settings screen's network and intent work for SetupView: fetching the user
 * profile, opening the store listing and launching a share chooser. fetchUserInfo sends its
 * request through TransServiceImpl, tied to the presenter's compositeDisposable. On a non-empty
 * result it saves the user, marks ActivityTracker as synced and calls view.initLoginStatus so the
 * screen redraws. The other two methods build intents and start them from the view's current
 * activity or the presenter's context.
 */
package com.garmedor.translate.feature.setup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.ObjectUtils
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.user.UserRepository
import com.garmedor.translate.mvp.BasePresenter
import com.garmedor.translate.service.ActivityTracker
import com.garmedor.translate.service.trans.MovieBaseResponse
import com.garmedor.translate.service.trans.MovieBeanObserver
import com.garmedor.translate.service.trans.TransServiceImpl
import com.garmedor.translate.service.trans.model.User
import com.garmedor.translate.service.trans.request.GetUinfoRequest
import com.garmedor.translate.utils.ToastUtil
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R

class SetupPresenter(view: SetupView?) : BasePresenter<SetupView>(view) {
    private val tag = SetupPresenter::class.java.simpleName


    fun fetchUserInfo() {
        // The stored open id is only logged here; the request is built with no arguments.
        val userId = AppPrefs.getString3(context, AppPrefs.userOpenIdKey)

        DebugLogger.getInstance().debugWithTag(tag, "getUinfo userId= $userId")
        val impl = TransServiceImpl()
        impl.getUinfo(
            compositeDisposable,
            GetUinfoRequest(),
            object : MovieBeanObserver<User>() {
                override fun onBusinessSuccess(
                    response: MovieBaseResponse<User>,
                    bean: User
                ) {
                    super.onBusinessSuccess(response, bean)
                    // Only a non-empty bean is saved and triggers a redraw; empty results, errors
                    // and business errors are left to the base observer.
                    if (ObjectUtils.isNotEmpty(bean)) {
                        DebugLogger.getInstance()
                            .debugWithTag(tag, "getUinfo Success isvip= ${bean.isvip}")
                        val repository =
                            UserRepository.getInstance(context)
                        repository.saveUser(bean)
                        val activityTracker = ActivityTracker.getInstance()
                        // Marked synced only after the user has been saved.
                        activityTracker.isSynced = true
                        view.initLoginStatus()
                    }
                }

                override fun onBusinessSuccessEmptyResult(response: MovieBaseResponse<User>) {
                    super.onBusinessSuccessEmptyResult(response)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onBizError(response: MovieBaseResponse<User>?) {
                    super.onBizError(response)
                }
            }
        )
    }

    fun openStoreRating() {
        try {
            // Points to this app's own store listing, using the package name of the current
            // activity.
            val uri =
                "market://details?id=" + view.currentActivity.packageName
            val intent = Intent("android.intent.action.VIEW")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(uri)
            // On the Google Play channel the intent is tied to the Play Store app; otherwise any
            // app that handles market URIs can open it.
            if (TranslateApp.channel.isGooglePlay()) {
                intent.setPackage("com.android.vending")
            }
            view.currentActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("SetupPresenter", "goGpScore exception1", e)
            ToastUtil.showShortToast(
                view.currentActivity.getString(
                    R.string.no_gp_notice
                )
            )
        } catch (e: Exception) {
            Log.e("SetupPresenter", "goGpScore exception2", e)
        }
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser; the message comes from the current activity,
     * and the chooser title and launch use the presenter's context.
     */
    fun shareApp() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val msg = view.currentActivity.getString(R.string.share_with_friends)
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
        shareIntent.type = "text/plain"
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.share_title)
            )
        )
    }
}
