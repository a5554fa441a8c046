/*
 * Loads one splash ad and exposes its view. init validates its arguments, checks the slot and
 * issues the request. On success it keeps the SplashAdData, attaches a callback that forwards
 * show, click, countdown-end and skip events to the interaction listener, and passes this object
 * to the load listener. Container activation requests go straight through to the load listener.
 * getSplashView then returns the container's root view for the caller to place in its layout.
 */
package com.rentetro.wpn.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import adcore.AdCallbacks;
import adcore.AdLoader;
import adcore.AdManager;
import adcore.AdSize;
import adcore.AdLog;
import adcore.ErrorCodeMapper;
import adcore.SplashAdData;
import adcore.SplashLoadCallback;

/**
 * 开屏广告
 */
public class QSplashAd {

	/**
	 * Set by init, but the load callbacks call init's listener parameter directly rather than this
	 * field.
	 */
	public QAdLoader.SplashAdListener splashAdListener = null;
	public AdInteractionListener interactionListener = null;
	/**
	 * Filled on a successful load. abandonAd and getShowingAdId treat null as nothing loaded.
	 */
	public SplashAdData splashAdData;

	/**
	 * 设置开屏交互监听器
	 */
	public void setSplashInteractionListener(AdInteractionListener interactionListener) {
		this.interactionListener = interactionListener;
	}

	/**
	 * 放弃广告（开屏广告中使用）
	 *
	 * @param msg 放弃原因
	 */
	public void abandonAd(String msg) {
		if (splashAdData != null && splashAdData.config != null) {
			// An empty or null msg falls back to the mapper's message for the same code.
			splashAdData.config.abandon(20007, TextUtils.isEmpty(msg) ? ErrorCodeMapper.getMessage(20007) : msg);
		}
	}

	/**
	 * 获取当前正展示广告的ID
	 */
	public String getShowingAdId() {
		// The id comes from the ad at the config's current index, or null if there is none.
		if (splashAdData != null && splashAdData.config != null && splashAdData.config.getAd(splashAdData.config.currentIndex) != null) {
			return splashAdData.config.getAd(splashAdData.config.currentIndex).adInfo.id;
		}
		return null;
	}

	/**
	 * 开屏交互监听器
	 */
	public interface AdInteractionListener {
		/**
		 * 开屏被点击时回调
		 *
		 * @param view 点击的view
		 * @param type 点击类型
		 */
		void onAdClicked(View view, int type);

		/**
		 * 开屏被跳过时回调
		 */
		void onAdSkip();

		/**
		 * 开屏倒计时结束时回调
		 */
		void onAdTimeOver();

		/**
		 * 开屏被展示时回调
		 *
		 * @param view 视图
		 * @param type 广告类型
		 */
		void onAdShow(View view, int type);

	}

	/**
	 * 加载开屏广告
	 *
	 * @param context     上下文
	 * @param adSlot      sdk 广告广告位对象
	 * @param listener    回调
	 */
	public void init(Context context, AdSize adSlot, final QAdLoader.SplashAdListener listener) {
		if (context == null) {
			AdLog.error("QSplashAd", "context is null");
			return;
		}
		if (adSlot == null) {
			AdLog.error("QSplashAd", "slot is null");
			return;
		}
		if (listener == null) {
			AdLog.error("QSplashAd", "listener is null");
			return;
		}
		this.splashAdListener = listener;
		// The shared AdManager must exist, or init throws instead of reporting an error.
		if (AdManager.instance == null) {
			throw new NullPointerException();
		}

		AdLoader loader = new AdLoader(context);
		AdLoader.SplashCallback splashCallback = new AdLoader.SplashCallback() {
			@Override
			public void onSplashAdLoad(SplashAdData splashAd) {
				// Stored before the callback is attached and the listener is told, so
				// getSplashView works inside onSplashAdLoad.
				splashAdData = splashAd;
				//设置交互监听器
				splashAdData.callback = new SplashAdData.Callback() {
					@Override
					public void onAdShow(View view, int type) {
						//展示回调
						if (interactionListener != null) {
							// The field is read at event time, so the listener may be set after
							// the load.
							interactionListener.onAdShow(view, type);
						}
					}

					@Override
					public void onAdClicked(View view, int type) {
						//广告点击回调
						if (interactionListener != null) {
							interactionListener.onAdClicked(view, type);
						}
					}

					@Override
					public void onAdTimeOver() {
						//广告倒计时结束回调
						if (interactionListener != null) {
							interactionListener.onAdTimeOver();
						}
					}

					@Override
					public void onAdSkip() {
						//广告跳过回调
						if (interactionListener != null) {
							interactionListener.onAdSkip();
						}
					}
				};
				//加载成功回调，传出自己
				listener.onSplashAdLoad(QSplashAd.this);
			}

			@Override
			public void onError(int code, String message) {
				listener.onError(code, message);
			}

			@Override
			public void activateContainer(ViewGroup container, boolean needRefreshView) {
				// Passed through unchanged, because this class does not handle the container
				// itself.
				listener.activateContainer(container, needRefreshView);
			}
		};
		int code = loader.checkSlot(adSlot);
		if (code != 0) {
			// A nonzero slot check code is reported with its mapped message, and no request is
			// made.
			splashCallback.onError(code, ErrorCodeMapper.getMessage(code));
		} else {
			// 4001 为开屏广告类型
			AdCallbacks.loadSplash(loader.context, adSlot, 4001, new SplashLoadCallback(loader, splashCallback));
		}
	}

	/**
	 * 返回开屏广告view，需要把它加入你的布局中.
	 *
	 * @return 开屏广告view
	 */
	public View getSplashView() {
		// Needs a completed load, since splashAdData is read without a null check. Without a
		// container the result is null.
		if (splashAdData.container != null) {
			return splashAdData.container.rootView;
		}
		return null;
	}

}
