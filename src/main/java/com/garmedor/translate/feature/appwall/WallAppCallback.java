/*
 * Reports an app-list load as either a list of apps or a failure message.
 */
package com.garmedor.translate.feature.appwall;

import com.garmedor.translate.service.net.model.AppInfo;

import java.util.List;

public interface WallAppCallback {

    void onSuccess(List<AppInfo> list);
    void onFail(String msg);
}
