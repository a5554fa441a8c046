package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Intent
import com.garmedor.translate.utils.TranslatePrefs

class UserGuideNavigator {
  companion object {
    val DEFAULT_PAGE: Int = 4

    fun finishWithResult(activity: Activity, resultCode: Int) {
      activity.setResult(resultCode, Intent())
      activity.finish()
    }

    fun markUserGuideShown() {
      if (!TranslatePrefs.getBoolean2(TranslatePrefs.getUserGuideVideoSeenKey(), false)) {
        TranslatePrefs.setBoolean(TranslatePrefs.getUserGuideVideoSeenKey(), true)
      }
    }
  }
}
