package com.garmedor.translate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garmedor.translate.data.user.UserRepository;
import com.garmedor.translate.service.ActivityTracker;
import com.garmedor.translate.service.trans.model.User;
import com.zk.libthirdsdk.utils.AppPrefs;

public class VipChecker {
    public static boolean isVip(Context context) {
        User user = UserRepository.getInstance(context).getUser();
        if (com.blankj.utilcode.util.j.a(user)) {
            if (!TextUtils.isEmpty(AppPrefs.readString(context, AppPrefs.userOpenIdKey))) {
                ActivityTracker.getInstance().closeAll();
            }
            return false;
        } else if (com.blankj.utilcode.util.j.b(user) && user.getIsvip() == 0) {
            return false;
        } else {
            return user.getViptime() == 0L || user.getViptime() * 1000L > System.currentTimeMillis();
        }
    }
}
