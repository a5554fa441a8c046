/*
 * Wraps one native feed ad. init validates its arguments, checks the slot and requests ads, then
 * turns each loaded NativeAdData into its own QNativeAd and hands them to the listener as a list.
 * The getters read the wrapped adData and its info block, so they expect a loaded object.
 * registerViewForInteraction wires the container and click views to the data's click handler. It
 * routes click and show events back to the interaction listener, but only when they concern this
 * object's data.
 */
package com.rentetro.wpn.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentetro.sdk.TQNativeAd$2;

import java.util.ArrayList;
import java.util.List;

import adcore.AdLog;
import adcore.AdLoader;
import adcore.AdManager;
import adcore.AdSize;
import adcore.AdCallbacks;
import adcore.ErrorCodeMapper;
import adcore.ImageData;
import adcore.ImageInfo;
import adcore.ClickHandler;
import adcore.NativeAdData;
import adcore.NativeLoadCallback;

/**
 * 信息流广告对象
 */
public class QNativeAd {

	/** 信息流广告数据 */
	public NativeAdData adData;

	/** 信息流广告加载监听器 */
	public QAdLoader.NativeAdListener adListener = null;

	/** 广告交互监听器 */
	public AdInteractionListener interactionListener = null;

	/**
	 * 广告交互类型
	 *
	 * @return int 广告交互类型
	 */
	public int getInteractionType() {
		// Any non-null adData yields 0, because the type is not read from the data.
		if (adData == null) {
			throw new NullPointerException();
		} else {
			return 0;
		}
	}

	/**
	 * 获取商品图标.
	 *
	 * @return icon
	 */
	public QImage getIcon() {
		// Expects adData to be set. A missing icon gives null rather than an empty image.
		if (adData.getIcon() != null) {
			return new QImage(adData.getIcon());
		} else {
			return null;
		}
	}

	/**
	 * 获取所有大图
	 *
	 * @return 图片列表
	 */
	public List<QImage> getImageList() {
		// Returns an empty list, never null, when info or its images are absent. Each ImageInfo is
		// first copied into an ImageData by width, height and url, then wrapped. For example, two
		// images give a two-element list in the same order.
		List<QImage> img_list = new ArrayList<>();
		List<ImageData> il = new ArrayList<>();
		if ((adData.info != null) && (adData.info.images != null)) {
			for (ImageInfo e : adData.info.images) {
				il.add(new ImageData(e.width, e.height, e.url));
			}
		} else {
			il = null;
		}
		if (il != null) {
			for (ImageData e: il) {
				if (e != null) {
					img_list.add(new QImage(e));
				}
			}
		}
		return img_list;
	}

	/**
	 * 获取商品描述
	 *
	 * @return description
	 */
	public String getDescription() {
		// Null info gives a null description. getImageMode and getTemplate read info directly
		// instead.
		if (adData.info != null) {
			return adData.info.description;
		} else {
			return null;
		}
	}

	/**
	 * 获取图片/视频模式
	 *
	 * @return image mode
	 */
	public int getImageMode() {
		// Maps the template type to an image mode through Template, so both adData and info must
		// be set.
		return Template.toImageMode(adData.info.templateType);
	}

	/**
	 * 获得商品标题
	 *
	 * @return title
	 */
	public String getTitle() {
		if (adData.info != null) {
			return adData.info.title;
		} else {
			return null;
		}
	}

	/**
	 * 获取封面大图信息
	 *
	 * @return image
	 */
	public QImage getAdLargeImage() {
		// A missing large image gives null.
		if (adData.getLargeImage() != null) {
			return new QImage(adData.getLargeImage());
		} else {
			return null;
		}
	}

	/**
	 * 获取模板类型
	 *
	 * @return the template
	 */
	public Template getTemplate() {
		return Template.fromType(adData.info.templateType);
	}

	/**
	 * 信息流广告交互监听器.
	 */
	public interface AdInteractionListener {
		void onAdClicked(View view, QNativeAd ad);

		void onAdShow(QNativeAd ad);

	}

	/**
	 * 初始化 ad.
	 *
	 * @param context  context
	 * @param adSlot   sdk 广告广告位对象
	 * @param listener 监听器
	 */
	public void init(final Context context, AdSize adSlot, final QAdLoader.NativeAdListener listener) {
		// Each missing argument is logged and init returns quietly, so the listener is not called
		// for these cases.
		if (context == null) {
			AdLog.error("QNativeAd","context is null");
			return;
		}
		if (adSlot == null) {
			AdLog.error("QNativeAd","slot is null");
			return;
		}
		if (listener == null) {
			AdLog.error("QNativeAd","listener is null");
			return;
		}
		this.adListener = listener;
		// The shared AdManager must exist before any load. Without it, init throws instead of
		// reporting to the listener.
		if (AdManager.instance == null) {
			throw new NullPointerException();
		}

		AdLoader loader = new AdLoader(context);
		AdLoader.NativeCallback callback = new AdLoader.NativeCallback() {
			@Override
			public void onError(int code, String message) {
				// Reads the parameter, so each request reports to the listener it was started with.
				listener.onError(code, message);
			}
			@Override
			public void onNativeAdLoad(List<NativeAdData> list) {
				// list can be null, and the listener then still receives an empty list.
				AdLog.info("QNativeAd", "[ads]: " + list);
				final QAdLoader.NativeAdListener nativeAdLoadListener = listener;
				ArrayList<QNativeAd> adList = new ArrayList<>();
				if (list != null) {
					for (NativeAdData data : list) {
						// Each entry gets a fresh QNativeAd, so its interaction listener and view
						// registration are separate from the object init was called on.
						QNativeAd ad = new QNativeAd();
						ad.adData = data;
						adList.add(ad);
					}
				}
				nativeAdLoadListener.onNativeAdLoad(adList);
			}
		};
		// A nonzero slot check code goes straight to the listener with the mapped message, and no
		// request is made.
		int code = loader.checkSlot(adSlot);
		if (code != 0) {
			callback.onError(code, ErrorCodeMapper.getMessage(code));
		} else {
			// 4003 为信息流广告类型
			AdCallbacks requester = AdCallbacks.create(loader.context, 4003);
			// If no requester can be created, that is reported to the listener as an error.
			if (requester != null) {
				// The loaded ads or an error arrive later through the wrapped callback.
				requester.load(adSlot, new NativeLoadCallback(loader, callback));
			} else {
				callback.onError(20001, "loader is null");
			}
		}
	}

	/**
	 * 向广告提供view和客户的认识(广告交互监听器)
	 *
	 * @param container container
	 * @param views     views
	 * @param listener  交互监听
	 */
	public void registerViewForInteraction(ViewGroup container, List<View> views, AdInteractionListener listener) {
		// Stored in a field and read at event time, so a later registration replaces the listener
		// for views already wired.
		this.interactionListener = listener;
		NativeAdData.ClickCallback clickCallback = new NativeAdData.ClickCallback() {
			@Override
			public void onAdClicked(View view, NativeAdData clickedData) {
				// Events carry the data they concern. One whose data is not this object's adData,
				// compared by reference, is logged and dropped.
				if (adData != (clickedData)) {
					AdLog.error("QNativeAd","[onAdClicked]: the data is not correspond to view");
					return;
				}
				final QNativeAd ad = QNativeAd.this;
				AdInteractionListener clickListener = ad.interactionListener;
				if (clickListener == null) {
					return;
				}
				clickListener.onAdClicked(view, QNativeAd.this);
			}
			@Override
			public void onAdShow(NativeAdData shownData) {
				// Uses the same reference check as clicks. A null interaction listener makes the
				// event be ignored silently.
				if (adData != (shownData)) {
					AdLog.error("QNativeAd","[onAdShow]: the data is not correspond to view");
					return;
				}
				final QNativeAd ad = QNativeAd.this;
				AdInteractionListener showListener = ad.interactionListener;
				if (showListener == null) {
					return;
				}
				showListener.onAdShow(QNativeAd.this);
			}
		};
		// Nothing is wired without loaded data.
		if (adData == null) {
			AdLog.info("QNativeAd", "adData is null, can't register");
		} else {
			NativeAdData data = adData;
			data.clickViews = views;
			data.container = container;
			data.clickCallback = clickCallback;
			// The handler is created once per data object and reused on later registrations, so
			// the container and every click view share it.
			if (data.clickHandler == null) {
				data.clickHandler = new ClickHandler(data);
			}
			ViewGroup root = data.container;
			if (root != null) {
				// The container itself also becomes clickable through the shared handler.
				root.setOnClickListener(data.clickHandler);
				// 向容器中添加不可点击的辅助视图
				TextView view = new TQNativeAd$2(data, data.container.getContext());
				// The helper view is visible but not clickable, so taps fall through to the
				// container's handler.
				view.setAlpha(1.0F);
				view.setClickable(false);
				// A helper view left by an earlier registration is replaced, so the container
				// holds only one.
				for (int i = root.getChildCount() - 1; i >= 0; i--) {
					if (root.getChildAt(i) instanceof TQNativeAd$2) {
						root.removeViewAt(i);
					}
				}
				// Added after the removal loop so the new helper view is not removed with the old
				// ones.
				data.container.addView(view);
			}
			// A null views list leaves only the container clickable.
			if (data.clickViews != null) {
				for (int i = 0; i < data.clickViews.size(); i++) {
					data.clickViews.get(i).setOnClickListener(data.clickHandler);
				}
			}
		}
	}

}
