/*
 * Keeps one shared instance that passes impression and click URL lists to ReportUtils, and from
 * init refreshes a stored advertising id on the AsyncExecutor pool. The static initializing flag
 * and the "key_gaid_refresh" timestamp in AppPrefs together keep refreshes from overlapping or
 * running too often.
 */
package com.garmedor.translate.feature.appwall;

import android.content.Context;
import android.text.TextUtils;

import com.zk.libthirdsdk.utils.AppPrefs;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.List;

public class AppWallManager {
  private static String TAG = "j";

  private static AppWallManager instance;
  private Context appContext;
  private static boolean initializing = false;

  /**
   * Lazy double-checked creation: the class lock is taken only while no instance exists yet.
   */
  public static AppWallManager getInstance() {
    if (instance == null) {
      synchronized (AppWallManager.class) {
        if (instance == null) {
          instance = new AppWallManager();
        }
      }
    }
    return instance;
  }


  public void logUrls(String f, List<String> urls) {
    ReportUtils.reportImpression(f, urls);
  }

  public void logUrlsWithTag(String f, List<String> urls, String tag) {
    ReportUtils.reportClick(f, urls, tag);
  }


  // Refreshes the stored Google advertising id at most once every 48 hours
  public void init(Context context) {
    // The context is stored before any early return, so the background task reads whichever
    // context the latest call supplied.
    appContext = context;

    if (initializing) {
      return;
    }

    Long refreshTime = AppPrefs.getLong3(appContext, "key_gaid_refresh");
    // Math.abs turns the gap into a distance, so a clock moved backwards also counts as elapsed
    // time. 48*60*60*1000 is 172,800,000 ms: a refresh 47 hours ago returns here, and one 49 hours
    // ago goes on.
    long duration = Math.abs(System.currentTimeMillis() - refreshTime);
    if (duration < 48*60*60*1000) { // 48小时内不更新
      DebugLogger.getInstance().debugWithTag(TAG, "yyy=== initGoogleAdId Update time has not arrived");
      return;
    }
    initializing = true;
    try {
      AsyncExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            String googleId = AdIdProvider.getAdId(appContext);
            DebugLogger.getInstance().debugWithTag(TAG, "yyy initGoogleAdId --googleId:" + googleId);

            String google_id = AppPrefs.getString3(appContext, "google_id");
            // Writes when nothing is stored yet or the id has changed, so an unchanged id causes
            // no write.
            if (TextUtils.isEmpty(google_id) || !googleId.equals(google_id)) {
              AppPrefs.putString2(appContext, "google_id", googleId);
            }

            // The timestamp is saved only after the lookup succeeds. If the lookup throws, nothing
            // is saved and the next init tries again at once.
            AppPrefs.putLong2(appContext, "key_gaid_refresh", System.currentTimeMillis());
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            // Cleared in finally so a failed run does not block later init calls.
            initializing = false;
          }
        }
      });
    } catch (Throwable e) {
      e.printStackTrace();
      initializing = false;
    }
  }
}
