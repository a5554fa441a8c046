/*
 * Static helpers for the user guide: closing a guide activity with an empty result intent, and
 * persisting in TranslatePrefs that the guide was seen.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Intent
import com.garmedor.translate.utils.TranslatePrefs

class UserGuideNavigator {
  companion object {
    val DEFAULT_PAGE: Int = 4

    /** Request code of the guide started for a result; apart from PermissionHelper's 1 and 2. */
    fun getRequestCode(): Int = 3

    fun finishWithResult(activity: Activity, resultCode: Int) {
      activity.setResult(resultCode, Intent())
      activity.finish()
    }

    fun markUserGuideShown() {
      // Writes only while the flag is still false, so repeat calls change nothing.
      if (!TranslatePrefs.getBoolean(TranslatePrefs.userGuideVideoSeenKey, false)) {
        TranslatePrefs.setBoolean(TranslatePrefs.userGuideVideoSeenKey, true)
      }
    }
  }
}
