/*
 * Runs the app-wall network calls on the AsyncExecutor pool: fire-and-forget report GETs, signed
 * app and game list requests, a throttled config refresh and a member-status query. Each request
 * builds a query string, appends it to a base URL from ApiConfig, reads the body as UTF-8 and
 * parses the "msg" field of the root JSON object, which holds a second JSON document as a string.
 * Results go to the caller's callback on the pool thread, not on the caller's thread. The config
 * refresh shares the static refreshing flag and a timestamp in AppPrefs to limit how often it
 * runs.
 */
package com.garmedor.translate.feature.appwall;

import android.content.Context;
import android.text.TextUtils;

import com.garmedor.translate.service.ActivityTracker;
import com.garmedor.translate.service.net.model.AppInfo;
import com.garmedor.translate.service.net.model.GameInfo;
import com.garmedor.translate.utils.DeviceInfo;
import com.garmedor.translatelib.ApiConfig;
import com.garmedor.translatelib.config.DebugLogger;
import com.zk.libthirdsdk.utils.AppPrefs;

import base.net.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWallNetwork {
  /**
   * Set only by refreshTranitConfig2 while its task is queued or running, so a second call during
   * that time returns at once.
   */
  private static boolean refreshing = false;

  /**
   * Sends a GET to an impression URL. The body is decoded and dropped, and a failure is only
   * logged, so the caller learns nothing about the outcome.
   */
  public static void reportShow(final String url) {
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        DebugLogger.getInstance().debug("NetUtils", "getShowReport() url=" + url);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
          HttpClient.get(url, null, bos, null);
          bos.toString("UTF-8");
        } catch (Exception e) {
          DebugLogger.getInstance().debug("NetUtils", "getShowReport() GET catch " + e.getMessage());
        }
      }
    });
  }

  /**
   * Same fire-and-forget GET as reportShow, used for click URLs; only the log text differs.
   */
  public static void reportClick(final String url) {
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        DebugLogger.getInstance().debug("NetUtils", "getClickReport() url=" + url);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
          HttpClient.get(url, null, bos, null);
          bos.toString("UTF-8");
        } catch (Exception e) {
          DebugLogger.getInstance().debug("NetUtils", "getClickReport() GET catch " + e.getMessage());
        }
      }
    });
  }

  /**
   * Fetches the app-wall list for projectPos and reports either onSuccess with every parsed entry
   * or onFail with a message. No retry is made.
   */
  public static void refreshApps(final Context context, final String projectPos, final WallAppCallback callback) {
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Values are joined as they are, with no URL encoding, and uid and oaid take the same
        // value.
        String param = "app_id=1001"
          + "&ag_package=" + DeviceInfo.getHuaweiMarketVersion(context)
          + "&brand=" + DeviceInfo.getBrand()
          + "&belong_country=" + DeviceInfo.getCountry2()
          + "&client_ad_request_id=" + DeviceInfo.adFilePrefix
          + "&google_id=" + AppPrefs.getString3(context, "google_id")
          + "&height=" + DeviceInfo.getScreenHeight(context)
          + "&hms_package=" + DeviceInfo.getHuaweiIdVersion(context)
          + "&lang=" + DeviceInfo.getLanguage2()
          + "&locale_country=" + DeviceInfo.getCountry2()
          + "&maker=" + DeviceInfo.getBrand()
          + "&model=" + DeviceInfo.getModel()
          + "&nonce=" + DeviceInfo.randomNumber()
          + "&oaid=" + DeviceInfo.getGoogleAdId(context)
          + "&project_pos=" + projectPos
          + "&timestamp=" + System.currentTimeMillis()
          + "&uid=" + DeviceInfo.getGoogleAdId(context)
          + "&version=" + DeviceInfo.getOsVersion()
          + "&width=" + DeviceInfo.getScreenWidth(context);
        // The signature covers the whole query string built so far plus the secret. Any parameter
        // added or reordered above changes it, and it is appended last so it is not part of its
        // own input.
        param += "&sign=" + SignUtils.sign(param + SignUtils.getSecret());
        // The query string is joined straight onto the base URL, with no separator added here.
        String url = ApiConfig.instance.getInfoflowUrl() + param;
        DebugLogger.getInstance().debug("NetUtils", "refreshApp() 聚合页面app列表接口 url=" + url);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String response;
        try {
          HttpClient.get(url, null, bos, null);
          response = bos.toString("UTF-8");
          JSONObject root = new JSONObject(response);
          // With null as the fallback, a missing "msg" gives null; TextUtils.isEmpty treats that
          // the same as an empty string.
          String content = root.optString("msg", null);
          DebugLogger.getInstance().debug("NetUtils", "refreshApp() 聚合页面app列表接口 param=" + content);
          if (!TextUtils.isEmpty(content)) {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
              List<AppInfo> infos = new ArrayList<>();
              for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object. Any other element throws ClassCastException,
                // which the outer catch turns into onFail.
                JSONObject jsonData = (JSONObject) jsonArray.get(i);
                // optString returns an empty string for a missing field, so an entry with absent
                // fields is still added with blank values.
                String app_type = jsonData.optString("app_type");
                String title = jsonData.optString("title");
                String icon = jsonData.optString("icon");
                String click_url = jsonData.optString("click_url");
                String source = jsonData.optString("source");
                String btn_text = jsonData.optString("btn_text");
                String market_url = jsonData.optString("market_url");
                JSONArray jsonArray2 = jsonData.optJSONArray("impress_url");
                JSONArray jsonArray3 = jsonData.optJSONArray("notice_url");
                List<String> impress_url = new ArrayList<>();
                List<String> notice_url = new ArrayList<>();
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                  for (int j = 0; j < jsonArray2.length(); j++) {
                    // URL arrays must hold only strings. A number here throws and fails the whole
                    // list, not just this entry.
                    String icon2 = (String) jsonArray2.get(j);
                    impress_url.add(icon2);
                  }
                }
                if (jsonArray3 != null && jsonArray3.length() > 0) {
                  for (int j = 0; j < jsonArray3.length(); j++) {
                    String icon3 = (String) jsonArray3.get(j);
                    notice_url.add(icon3);
                  }
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setAppType(app_type);
                appInfo.setTitle(title);
                appInfo.setIcon(icon);
                appInfo.setClickUrl(click_url);
                appInfo.setSource(source);
                appInfo.setBtnText(btn_text);
                appInfo.setMarketUrl(market_url);
                appInfo.setImpressUrls(impress_url);
                appInfo.setNoticeUrls(notice_url);
                infos.add(appInfo);
              }
              if (callback != null) {
                callback.onSuccess(infos);
              }
            } else {
              if (callback != null) {
                callback.onFail("应用墙数据为空");
              }
            }
          } else {
            if (callback != null) {
              callback.onFail("应用墙数据为空");
            }
          }
        } catch (Throwable e) {
          DebugLogger.getInstance().debug("NetUtils", "refreshApp() 聚合页面app列表接口 GET catch " + e.getMessage());
          if (callback != null) {
            // The message may be null, for example for an exception thrown without one.
            callback.onFail(e.getMessage());
          }
        }
      }
    });
  }

  /**
   * Fetches one page of the game list. onSuccess echoes the requested page, so a caller with
   * several requests in flight can match each result to its page.
   */
  public static void refreshGames(final Context context, final int page, final int page_count, final GameListCallback callback) {
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        String param = "app_id=1001"
          + "&app_key=YOUR_APP_KEY"
          + "&brand=" + DeviceInfo.getBrand()
          + "&language=" + DeviceInfo.getLanguage2()
          + "&model=" + DeviceInfo.getModel()
          + "&nonce=" + DeviceInfo.randomNumber()
          + "&page=" + page
          + "&page_count=" + page_count
          + "&timestamp=" + System.currentTimeMillis()
          + "&uid=" + DeviceInfo.getGoogleAdId(context);
        // Signed the same way as refreshApps: over the query string built so far plus the secret.
        param += "&sign=" + SignUtils.sign(param + SignUtils.getSecret());
        String url = ApiConfig.instance.getGameListUrl() + param;
        DebugLogger.getInstance().debug("NetUtils", "smartRefreshGame() 聚合页面游戏列表接口 url=" + url);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String response;
        try {
          HttpClient.get(url, null, bos, null);
          response = bos.toString("UTF-8");
          JSONObject root = new JSONObject(response);
          String content = root.optString("msg", null);
          DebugLogger.getInstance().debug("NetUtils", "smartRefreshGame() 聚合页面游戏列表接口 param=" + content);
          // Created before the emptiness checks but passed on only when at least one game was
          // parsed.
          List<GameInfo> gameInfos = new ArrayList<>();
          if (!TextUtils.isEmpty(content)) {
            JSONArray jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
              for (int i = 0; i < jsonArray.length(); i++) {
                // Only icon, title and click_url are read from each entry; a non-object entry
                // throws and ends in onFail.
                JSONObject jsonData = (JSONObject) jsonArray.get(i);
                String icon = jsonData.optString("icon");
                String title = jsonData.optString("title");
                String click_url = jsonData.optString("click_url");
                GameInfo gameInfo = new GameInfo();
                gameInfo.setIcon(icon);
                gameInfo.setTitle(title);
                gameInfo.setClickUrl(click_url);
                gameInfos.add(gameInfo);
              }
              if (callback != null) {
                callback.onSuccess(page, gameInfos);
              }
            } else {
              if (callback != null) {
                callback.onFail("返回数据为空");
              }
            }
          } else {
            if (callback != null) {
              callback.onFail("返回数据为空");
            }
          }
        } catch (Throwable e) {
          DebugLogger.getInstance().debug("NetUtils", "smartRefreshGame() 聚合页面游戏列表接口 GET catch " + e.getMessage());
          if (callback != null) {
            callback.onFail(e.getMessage());
          }
        }
      }
    });
  }


  /**
   * Refreshes the stored feature settings at most once every 8 hours. It returns at once if a
   * refresh is already queued or running.
   */
  public static void refreshTranitConfig2(final Context context) {
    if (refreshing) {
      return;
    }
    Long refreshTime = AppPrefs.getLong3(context, "key_tranit_refresh");
    // Measured the same way as in AppWallManager.init. 8*60*60*1000 is 28,800,000 ms, so a refresh
    // 3 hours ago returns here and one 9 hours ago goes on.
    long duration = Math.abs(System.currentTimeMillis() - refreshTime);
    if (duration < 8 * 60 * 60 * 1000) { // 8小时内不更新网络数据
      DebugLogger.getInstance().debug("NetUtils", "yyy=== refreshTranitConfig Update time has not arrived");
      return;
    }
    // Set before the task is queued, so calls made while the request is in flight are turned away
    // by the check above.
    refreshing = true;
    try {
      AsyncExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            String url = ApiConfig.instance.getConfigUrl();
            DebugLogger.getInstance().debug("NetUtils", "refreshTranitConfig() 获取翻译配置项 url=" + url);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            HttpClient.get(url, null, bos, null);
            String response = bos.toString("UTF-8");
            JSONObject root = new JSONObject(response);
            String content = root.optString("msg", null);
            DebugLogger.getInstance().debug("NetUtils", "refreshTranitConfig() 获取翻译配置项 param=" + content);
            if (!TextUtils.isEmpty(content)) {
              JSONObject jsonObject = new JSONObject(content);
              String game_center = jsonObject.optString("game_center");
              String game_center_url = jsonObject.optString("game_center_url");
              String app_wall = jsonObject.optString("app_wall");
              String app_wall_url = jsonObject.optString("app_wall_url");
              String remod = jsonObject.optString("remod");
              String remod_url = jsonObject.optString("remod_url");
              String more = jsonObject.optString("more");
              String more_url = jsonObject.optString("more_url");
              DebugLogger.getInstance().debug("NetUtils", String.format("refreshTranitConfig() game_center=%s, game_center_url=%s, app_wall=%s, " +
                      "app_wall_url=%s, remod=%s, remod_url=%s, more=%s, more_url=%s",
                      game_center, game_center_url, app_wall, app_wall_url, remod, remod_url, more, more_url));
              // Only non-empty values are written, so a field the server leaves out or sends as
              // empty keeps its last stored value.
              if (!TextUtils.isEmpty(game_center))
                AppPrefs.putString2(context, "key_game_center", game_center);
              if (!TextUtils.isEmpty(game_center_url))
                AppPrefs.putString2(context, "key_game_center_url", game_center_url);
              if (!TextUtils.isEmpty(app_wall))
                AppPrefs.putString2(context, "key_app_wall", app_wall);
              if (!TextUtils.isEmpty(app_wall_url))
                AppPrefs.putString2(context, "key_app_wall_url", app_wall_url);
              if (!TextUtils.isEmpty(remod))
                AppPrefs.putString2(context, "key_remod", remod);
              if (!TextUtils.isEmpty(remod_url))
                AppPrefs.putString2(context, "key_remod_url", remod_url);
              if (!TextUtils.isEmpty(more))
                AppPrefs.putString2(context, "key_more", more);
              if (!TextUtils.isEmpty(more_url))
                AppPrefs.putString2(context, "key_more_url", more_url);
              // The timestamp is saved only when "msg" held content. An empty reply or any
              // exception leaves the old time, so the next call tries again.
              AppPrefs.putLong2(context, "key_tranit_refresh", System.currentTimeMillis());
            }
          } catch (Throwable e) {
            DebugLogger.getInstance().debug("NetUtils", "refreshTranitConfig() GET catch " + e.getMessage());
          } finally {
            // Reset in finally so a failed request does not stop later refreshes.
            refreshing = false;
          }
        }
      });
    } catch (Throwable e) {
      e.printStackTrace();
      refreshing = false;
    }
  }

  // Queries the member subscription status and stores the VIP flag
  public static void queryMemberStatus(final Context context, final String userId, final MemberStatusCallback callback) {
    // userId is appended unencoded. Nothing is reported to the caller on an empty reply or an
    // error, because the callback has only a success method.
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        String param = "user_id=" + userId;
        String url = ApiConfig.instance.getStatusUrl() + param;
        DebugLogger.getInstance().debug("NetUtils", "getUserMemberStatus() 查询用户会员订阅状态 url=" + url);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
          HttpClient.get(url, null, bos, null);
          String response = bos.toString("UTF-8");
          JSONObject root = new JSONObject(response);
          String content = root.optString("msg", null);
          DebugLogger.getInstance().debug("NetUtils", "getUserMemberStatus() 查询用户会员订阅状态 param=" + content);
          if (!TextUtils.isEmpty(content)) {
            JSONObject data = new JSONObject(content);
            // optInt gives 0 when "status" is missing, so only an explicit 1 stores the flag as
            // true; any other value stores false.
            int status = data.optInt("status");
            if (status == 1) {
              AppPrefs.putBoolean2(context, AppPrefs.payVipKey,true);
              DebugLogger.getInstance().debug("NetUtils", "getUserMemberStatus, vip可用");
            } else {
              AppPrefs.putBoolean2(context, AppPrefs.payVipKey,false);
              DebugLogger.getInstance().debug("NetUtils", "getUserMemberStatus, vip不可用");
            }
            if (callback != null) {
              callback.onSuccess();
            }
            // Called with true after every parsed reply, whether the flag was set to true or
            // false.
            ActivityTracker.getInstance().notifyMemberChanged(true);
          }
        } catch (Throwable e) {
          DebugLogger.getInstance().error("NetUtils", "getUserMemberStatus() 查询用户会员订阅状态 error=" + e);
          e.printStackTrace();
        }
      }
    });
  }
}
