/*
 * Loads and shows one reward ad. On success, init keeps the returned RewardAdData and attaches a
 * callback that forwards show, close, completion and reward events to the interaction listener. It
 * then hands this object to the load listener. The showAd overloads start display through the
 * data's adapter, at most once per data object because of the shown flag. abandonAd and
 * getShowingAdId read the data's config and do nothing or return null before a load.
 */
package com.rentetro.wpn.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import adcore.AdCloseInfo;
import adcore.AdCallbacks;
import adcore.AdLoader;
import adcore.AdManager;
import adcore.AdSize;
import adcore.AdLog;
import adcore.ErrorCodeMapper;
import adcore.RewardAdData;
import adcore.RewardLoadCallback;
import adcore.RtLogger;

/**
 * 激励广告对象
 */
public class QRewardVideoAd {

	/** 激励广告加载数据 */
	public RewardAdData rewardAdData;

	/** 激励广告加载监听器 */
	public QAdLoader.RewardVideoAdListener rewardVideoListener = null;

	/** 激励广告交互监听器 */
	public AdInteractionListener interactionListener = null;

	/** 激励广告交互监听器 */
	public void setAdInteractionListener(AdInteractionListener interactionListener) {
		this.interactionListener = interactionListener;
	}

	/**
	 * 放弃广告（激励广告中使用）
	 * @param msg 放弃原因
	 */
	public void abandonAd(String msg) {
		if (rewardAdData != null && rewardAdData.config != null) {
			// An empty or null msg falls back to the mapper's message for the same code.
			rewardAdData.config.abandon(20007, TextUtils.isEmpty(msg) ? ErrorCodeMapper.getMessage(20007) : msg);
		}
	}

	/** 获取当前正展示广告的ID */
	public String getShowingAdId() {
		// The id comes from the ad at the config's current index. The result is null if nothing is
		// loaded or there is no ad at that index.
		if (rewardAdData != null && rewardAdData.config != null && rewardAdData.config.getAd(rewardAdData.config.currentIndex) != null) {
			return rewardAdData.config.getAd(rewardAdData.config.currentIndex).adInfo.id;
		}
		return null;
	}

	/** 激励广告交互监听器 */
	public interface AdInteractionListener {

		/**
		 * 激励视频广告展示
		 */
		void onAdShow();

		/**
		 * Forwarded without the count, flag and close info that the underlying callback receives.
		 */
		void onInterTriggered();

		/**
		 * 广告被关闭
		 */
		void onAdClose();

		/**
		 * 视频播放完成
		 */
		void onVideoComplete();

		/**
		 * 激励验证结果
		 * @param isVerify 是否有效
		 * @param amount 结果
		 * @param name 激励名称
		 */
		void onRewardVerify(boolean isVerify, int amount, String name);

	}

	/**
	 * 加载激励广告
	 */
	public void init(Context context, AdSize adSlot, QAdLoader.RewardVideoAdListener listener) {
		if (context == null) {
			AdLog.error("QRewardVideoAd", "context is null");
			return;
		}
		if (adSlot == null) {
			AdLog.error("QRewardVideoAd", "slot is null");
			return;
		}
		this.rewardVideoListener = listener;
		// The shared AdManager must exist, or init throws instead of reporting an error.
		if (AdManager.instance == null) {
			throw new NullPointerException();
		}

		AdLoader loader = new AdLoader(context);
		AdLoader.RewardCallback rewardVideoLoadListener = new AdLoader.RewardCallback() {
			@Override
			public void onRewardVideoAdLoad(RewardAdData rewardAd) {
				// Stored before the callback is attached and the listener runs, so showAd and
				// getShowingAdId already work inside onRewardVideoAdLoad.
				rewardAdData = rewardAd;
				//设置交互监听器
				rewardAdData.callback = new RewardAdData.Callback() {
					@Override
					public void onAdShow() {
						// Each event reads the field at that moment, so setAdInteractionListener
						// still takes effect when called after the load.
						if (interactionListener != null) {
							interactionListener.onAdShow();
						}
					}

					@Override
					public void onInterTriggered(int num, boolean b, AdCloseInfo adCloseInfo) {
						if (interactionListener != null) {
							interactionListener.onInterTriggered();
						}
					}

					@Override
					public void onAdClose(AdCloseInfo adCloseInfo) {
						if (interactionListener != null) {
							interactionListener.onAdClose();
						}
					}

					@Override
					public void onVideoComplete() {
						if (interactionListener != null) {
							interactionListener.onVideoComplete();
						}
					}

					@Override
					public void onRewardVerify(boolean isVerify, int amount, String name) {
						if (interactionListener != null) {
							interactionListener.onRewardVerify(isVerify, amount, name);
						}
					}

					@Override
					public void onStartApk(String url) {
						// APK start events are only logged, because the interaction listener has
						// no method for them.
						AdLog.info("QRewardVideoAd", "onStartApk: url = " + url);
					}
				};
				rewardVideoListener.onRewardVideoAdLoad(QRewardVideoAd.this);
			}

			@Override
			public void onError(int code, String message) {
				rewardVideoListener.onError(code, message);
			}
		};
		// A nonzero slot check code is reported through the load callback with its mapped message,
		// and no request is made.
		int code = loader.checkSlot(adSlot);
		if (code != 0) {
			rewardVideoLoadListener.onError(code, ErrorCodeMapper.getMessage(code));
		} else {
			// 4004 为激励广告类型
			AdCallbacks requester = AdCallbacks.create(loader.context, 4004);
			// A missing requester is logged and reported to the load listener as an error.
			if (requester == null) {
				AdLog.error("TQAdLoader", "loader is null");
				rewardVideoLoadListener.onError(20001, "loader is null");
			} else {
				// The loaded data or an error arrives later through rewardVideoLoadListener.
				requester.load(adSlot, new RewardLoadCallback(loader, rewardVideoLoadListener));
			}
		}
	}

	/** 是否可以再次展示广告 */
	public boolean isCanShowedAgain() {
		// Throws before a load. Once loaded, it reports false.
		if (rewardAdData == null) {
			throw new NullPointerException();
		}
		return false;
	}

	/**
	 * 展示激励广告
	 * @param context 上下文
	 */
	public void showAd(Context context, boolean isHd, boolean useExecutor, boolean needLoadingAnimation) {
		if (context == null || rewardAdData == null) {
			AdLog.info("QRewardVideoAd", "context is null or ad data is empty");
			return;
		}
		RewardAdData data = rewardAdData;
		boolean isActivity = context instanceof Activity;
		AdLog.debug("TQRewardVideoAd", "showRewardVideoAd: context " + isActivity);
		// getAndSet marks the data shown before canShow is checked. Only the first call for a
		// loaded ad gets this far, even when canShow then refuses.
		if (data.adSource != null && !data.shown.getAndSet(true) && data.config.canShow()) {
			// 7005 类型的广告只能由 Activity 展示
			if (!isActivity && data.adSource.sourceType == 7005) {
				// The refusal goes to the load callback kept on the data, not the interaction
				// listener. Since shown is already set, a later call does not try again.
				AdLoader.RewardCallback loadCallback = data.loadCallback;
				if (loadCallback != null) {
					loadCallback.onError(20001, "third ad can only be displayed by activity");
				}
			} else {
				// The show is reported with context as its trigger and tracked before the adapter
				// command runs.
				RtLogger.report(data.config, "adShowTrigger", "context", null, -1L, 1);
				data.showTracker.onShow();
				data.adSource.adapter.onCmd(5009, context, isHd, useExecutor, needLoadingAnimation);
			}
		}
	}

	/**
	 * 展示激励广告
	 * @param activity activity
	 */
	public void showAd(Activity activity) {
		// Uses the same once-only gate as the Context overload. The Activity-only source check is
		// left out because the caller already passes an Activity.
		if (activity == null || rewardAdData == null) {
			AdLog.info("QRewardVideoAd", "activity is null or ad data is empty");
			return;
		}
		RewardAdData data = rewardAdData;
		if (data.adSource != null && !data.shown.getAndSet(true) && data.config.canShow()) {
			RtLogger.report(data.config, "adShowTrigger", "activity", null, -1L, 1);
			data.showTracker.onShow();
			data.adSource.adapter.onCmd(5009, activity);
		}
	}
}
