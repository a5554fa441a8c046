/*
 * Reports VIP status from the stored user. No user, or an isvip of 0, means not VIP. With no user
 * but an open-id preference set, ActivityTracker.closeAll runs first.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.garmedor.translate.data.user.UserRepository;
import com.garmedor.translate.service.ActivityTracker;
import com.garmedor.translate.service.trans.model.User;
import com.zk.libthirdsdk.utils.AppPrefs;

public class VipChecker {
    public static boolean isVip(Context context) {
        User user = UserRepository.getInstance(context).getUser();
        if (ObjectUtils.isEmpty(user)) {
            if (!TextUtils.isEmpty(AppPrefs.getString3(context, AppPrefs.userOpenIdKey))) {
                ActivityTracker.getInstance().closeAll();
            }
            return false;
        } else if (ObjectUtils.isNotEmpty(user) && user.getIsvip() == 0) {
            return false;
        } else {
            // viptime is in seconds, and 0 counts as no expiry. Example: a viptime of 100 becomes
            // 100000 ms, which is long past, so the result is false.
            return user.getViptime() == 0L || user.getViptime() * 1000L > System.currentTimeMillis();
        }
    }
}
