/*
 * Sends tracking pings through AppWallNetwork for app-wall entries. reportImpression sends each
 * non-empty impression URL through reportShow, and reportClick sends each non-empty notice URL
 * through reportClick. For the appnext source, reportClick also sends market_url once for every
 * notice URL. Null or empty lists send nothing, and any exception is printed rather than thrown.
 */
package com.garmedor.translate.feature.appwall;

import android.text.TextUtils;

import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.List;

public class ReportUtils {
    /**
     * Log tag for both report methods.
     */
    private static String TAG = "DataUtils";

    public static void reportImpression(String source, List<String> impress_url) {
        try {
            DebugLogger.getInstance().debugWithTag(TAG, "yyy showReportApp() 应用展示上报 source: " + source + ", impress_url: " + impress_url);

            // Empty strings inside the list are skipped one by one; the rest are still sent.
            if (impress_url != null && impress_url.size() > 0) {
                for (int i = 0; i < impress_url.size(); i++) {
                                String url = impress_url.get(i);
                                if (!TextUtils.isEmpty(url)) {
                                    AppWallNetwork.reportShow(url);
                                }
                            }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void reportClick(String source, List<String> notice_url, String market_url) {
        try {
            DebugLogger.getInstance().debugWithTag(TAG, "yyy clickReportApp() 应用点击上报 source: " + source 
                    + ", notice_url: " + notice_url + ", market_url: " + market_url);
            if (notice_url != null && notice_url.size() > 0) {
                // The source is compared only when the list has entries; a null source then
                // throws, the catch swallows it, and no clicks are sent.
                if (source.equals(AppWallSource.appnextSource)) {
                    for (int i = 0; i < notice_url.size(); i++) {
                        String url = notice_url.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            AppWallNetwork.reportClick(url);
                        }

                        // This runs inside the loop, so three notice URLs send the market URL
                        // three times, even when a notice URL is empty.
                        if (!TextUtils.isEmpty(market_url)) {
                            AppWallNetwork.reportClick(market_url);
                        }
                    }
                } else {
                    for (int i = 0; i < notice_url.size(); i++) {
                        String url = notice_url.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            AppWallNetwork.reportClick(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
