/*
 * Brings the app's own task back to the foreground on a one-second timer until the main screen
 * reports that it is in front, then runs a caller-supplied action. schedule disposes of any
 * earlier run and stores a new TaskToFrontObserver in the shared companion field. It then
 * subscribes that observer to a timer of at most two ticks, which stops early once a 200 ms poll
 * sees AiMainActivity.isAppFont set. Each tick moves the task forward, and completion or error
 * runs the action.
 */
package com.garmedor.translate.utils

import android.app.ActivityManager
import android.content.Context
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.feature.model.main.AiMainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit

class TaskToFrontTimer {

    companion object {

        private var disposable: DisposableObserver<Long>? = null

        fun getDisposable(): DisposableObserver<Long>? {
            return disposable
        }

        fun setDisposable(disposable: DisposableObserver<Long>?) {
            TaskToFrontTimer.disposable = disposable
        }


        fun schedule(action: Action?) {
            // Only one run is active at a time; disposing the previous observer means its action
            // never runs.
            disposable?.dispose()
            // Polls every 200 ms starting at once. The filter passes only true, so the first value
            // emitted means the main-activity flag is set, and that value ends the timer through
            // takeUntil.
            val checkMainActivity = Observable.interval(0, 200, TimeUnit.MILLISECONDS).map(MainActivityCheck).filter(BooleanPassThrough)

            setDisposable(TaskToFrontObserver(action))

            // Ticks at 1 s and 2 s, giving at most two bring-to-front attempts. Events are
            // delivered on the main thread, where onComplete also runs the action.
            val timer = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .take(2)
                .takeUntil(checkMainActivity)
                .observeOn(AndroidSchedulers.mainThread())
            val observer = getDisposable()
            if (observer != null) {
                timer.subscribe(observer)
            }

        }


        class TaskToFrontObserver(val action: Action?) : DisposableObserver<Long>() {

            override fun onNext(t: Long) {
                bringAppToFront(t)
            }

            override fun onComplete() {
                action?.run()
            }

            override fun onError(e: Throwable) {
                action?.run()
            }

            fun bringAppToFront(t: Long) {
                val activityManager = TranslateApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // On recent Android versions this list holds only the caller's own tasks, which is
                // what the package match below looks for.
                val list = activityManager.getRunningTasks(Integer.MAX_VALUE)

                // If no task has a top activity from this package, taskId stays -1 and
                // moveTaskToFront is still called with that value.
                var taskId = -1

                for (info in list) {
                    if (info.topActivity?.packageName == TranslateApp.getInstance().packageName) {
                        taskId = info.id
                        break
                    }
                }

                activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            }
        }


        private object MainActivityCheck : Function<Long, Boolean> {
            override fun apply(t: Long): Boolean {
                return AiMainActivity.isAppFont
            }
        }

        private object BooleanPassThrough : Predicate<Boolean> {
            override fun test(t: Boolean): Boolean {
                return t
            }
        }


    }

}
