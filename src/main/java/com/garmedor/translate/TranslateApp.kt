/*
 * Process-wide Application that starts analytics, ads, config, database and background services
 * once at launch and exposes itself through a static handle. onCreate runs the steps in a fixed
 * order inside one outer try, so any throw skips every later step and is only logged. The
 * lifecycle-callback and service-binding steps sit in an inner try that swallows errors, so a
 * failure there does not stop the steps after it. Database creation and float-ball setup run on a
 * separate thread and may finish after onCreate returns.
 */
package com.garmedor.translate

import android.app.Application
import android.os.Build
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.firebase.FirebaseApp
import com.garmedor.translate.config.ConfigManager
import com.garmedor.translate.feature.appwall.AppWallManager
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.service.ActivityTracker
import com.garmedor.translate.service.trans.MovieNetwork
import com.garmedor.translate.utils.ServiceBinder
import com.garmedor.translate.utils.ToastUtil
import com.garmedor.translatelib.db.TranslateDaoManagerUtils
import com.zk.libthirdsdk.ads.AdsManager
import com.ly.ad.manage.Logger
import com.zk.libthirdsdk.utils.DebugLogger

class TranslateApp : Application() {
    companion object {
        private val DEBUG = true

        var debugLevel: Int = 0

        /**
         * Returns the compile-time DEBUG constant, so it cannot change at runtime.
         */
        val isDebug: Boolean
            get() {
                return TranslateApp.DEBUG
            }

        fun setFlag(flag: Boolean) {
        }

        var mode: Int? = 2
        var enabled: Boolean? = true
        var isAdsReady: Boolean = true
        var isAdsVisible: Boolean = true
        /**
         * Built once from BuildConfig.FLAVOR, so the channel is fixed for each build variant.
         */
        val channel = Channel(BuildConfig.FLAVOR)

        /**
         * Assigned in onCreate only after Firebase, the ads SDK and ConfigManager have started.
         * Reading it or getInstance() before that point, or after an earlier step threw, raises
         * UninitializedPropertyAccessException.
         */
        lateinit var application: TranslateApp

        @JvmStatic
        fun getInstance(): TranslateApp = application
    }

    /** The store channel of this build: the build flavour. */
    class Channel(private val flavor: String) {
        /**
         * An exact, case-sensitive match, so any flavour with a different name counts as not
         * Google Play.
         */
        fun isGooglePlay() = flavor == "googleplay"
    }

    fun initZkSdk() {
        AdsManager.getInstance().initAds(this);
    }


    fun initFlurry() {
        // Turns off the data-sale opt-out, captures uncaught exceptions, counts background
        // sessions, logs verbosely and enables every performance metric.
        FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, "FLURRY_API_KEY")
    }

    override fun onCreate() {
        super.onCreate()
        try {
            FirebaseApp.initializeApp(this)
            initZkSdk();
            ConfigManager.getInstance().init(this);
            Logger.DEBUG_ENABLE = true
            application = this
            // The DAO setup runs before the float ball is initialised on this thread, and nothing
            // here waits for either of them to finish.
            Thread(Runnable {
                TranslateDaoManagerUtils.create(this@TranslateApp)
                FloatBallManager.initialize()
            }).start()
            // Errors in the lifecycle registrations or service binding are swallowed so that
            // MovieNetwork, Flurry, the app wall and Facebook still start.
            try {
                registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceBinder.getInstance().bindNoficationService(this)
                    ServiceBinder.getInstance().bindClipyService(this)
                } else {
                    ServiceBinder.getInstance().bindNoficationService(this)
                    ServiceBinder.getInstance().bindClipyService(this)
                }
                registerActivityLifecycleCallbacks(AppInitializer())
            } catch (t: Throwable) {
            }
            // Only a token timeout reaches the user, as a long toast asking them to log in again.
            // Network and intercept errors are ignored.
            MovieNetwork.init(this, object : MovieNetwork.OnMovieNetWorkListener {
                override fun onNetworkError(error: Throwable?) {
                }

                override fun onInterceptError() {
                }

                override fun onTokenOutTime() {
                    ToastUtil.showLongToast("登录信息已过期，请重新登录")
                }
            })
            initFlurry()
            AppWallManager.getInstance().init(this)
            FacebookSdk.sdkInitialize(this);
            AppEventsLogger.activateApp(this);
        } catch (e: Throwable) {
            // Any throw from an earlier step lands here, so every later initialisation is skipped
            // for this process and the error is only logged.
            DebugLogger.getInstance().error("TranslateApp onCreate error=" + e)
        }
    }
}
