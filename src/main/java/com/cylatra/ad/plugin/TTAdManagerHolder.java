/*
 * Wraps the ad SDK behind one shared instance that initializes it and loads banner, native
 * express, draw feed, interaction express, full-screen video and rewarded video ads. Each loader
 * builds an AdSlot from config.getPlatform(), asks the SDK for ads asynchronously, and turns the
 * SDK's load, render, show, click, close and reward callbacks into OnNativeListener calls tagged
 * with that platform. Every listener call is null-checked, so callers may pass a null callback.
 * The loaders reach the SDK through TTAdSdk.getAdManager() directly and none of them reads haInit.
 */
package com.cylatra.ad.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.config.TornadoOnlineConfig;
import com.cylatra.ad.utils.LogUtils;

import java.util.List;

public class TTAdManagerHolder {
    /**
     * Set only inside the SDK init success callback, so while it is false each init call starts
     * TTAdSdk.init again, and a failed init is retried on the next call.
     */
    boolean haInit = false;
    private static TTAdManagerHolder instance;

    /**
     * Lazily creates the single holder; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static TTAdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (TTAdManagerHolder.class) {
                if (instance == null) {
                    instance = new TTAdManagerHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Requests draw-feed express ads at the configured width and height in dp and renders only the
     * first returned ad into viewGroup. Unlike the native express and banner loaders, onAdWillLoad
     * fires as soon as ads arrive, before any rendering.
     */
    public void loadExpressDrawFeedAd(final Activity activity,
                                      final ViewGroup viewGroup,
                                      final TornadoOnlineConfig config,
                                      final OnNativeListener callback) {
        //step3:创建信息流广告的adNative
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlatform().getPlatformCodeId())
                .setSupportDeepLink(config.getPlatform().isSupportDeepLink())
                .setAdCount(config.getPlatform().getCount())
                .setExpressViewAcceptedSize(config.getPlatform().getWidth(), config.getPlatform().getHeight())//express模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .build();
        //step5:请求广告
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // SDK load errors pass their code and message straight through to onAdFailed.
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list is reported as onAdDisable rather than onAdFailed, so a
                // no-fill response reaches the caller without an error code.
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onAdDisable();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdWillLoad(config.getPlatform());
                }
                // Only the first ad is used even when the configured count asks for more; the
                // others are dropped.
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) {
                            callback.onAdClicked(config.getPlatform());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) {
                            callback.onAdDisplay(config.getPlatform());
                        }
                    }

                    // Render failures share onAdFailed with load errors; the SDK gives msg before
                    // code, so the arguments are reordered to match the listener.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (callback != null) {
                            callback.onAdFailed(config.getPlatform(), code, msg);
                        }
                    }

                    // The container is cleared before the rendered view is added, so reusing the
                    // same container keeps a single ad visible.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                    }
                });

                // Rendering is asynchronous, and the view reaches the container only in
                // onRenderSuccess, so a failed render leaves the container unchanged.
                mTTAd.render();
            }
        });
    }

    /**
     * Loads a full-screen video at the configured size and orientation, with deep links always
     * enabled whatever the config says, and shows it as soon as the ad object arrives.
     */
    public void loadFullScreenVideoAd(final Activity activity, final TornadoOnlineConfig config, final OnNativeListener callback) {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlatform().getPlatformCodeId())
                .setExpressViewAcceptedSize(config.getPlatform().getWidth(), config.getPlatform().getHeight())
                .setSupportDeepLink(true)
                .setOrientation(config.getPlatform().getOrientation())
                .build();

        //加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad is turned into onAdFailed with code -1 and a fixed message, because
                // the SDK supplied no error code here.
                if (ad != null) {
                    if (callback != null) {
                        callback.onAdWillLoad(config.getPlatform());
                    }
                    // The video is shown with the GAME_GIFT_BONUS scene and no custom scene label.
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (callback != null) {
                                callback.onAdDisplay(config.getPlatform());
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (callback != null) {
                                callback.onAdClicked(config.getPlatform());
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                callback.onAdClosed(config.getPlatform());
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            //全屏视频广告播放完成的回调
                            if (callback != null) {
                                callback.onAdComplete(config.getPlatform());
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            //全屏视频广告被跳过的回调
                            if (callback != null) {
                                callback.onAdSkipped(config.getPlatform());
                            }
                        }
                    });

                } else {
                    if (callback != null) {
                        callback.onAdFailed(config.getPlatform(), -1, "加载失败");
                    }
                }
            }

            // Both cache notifications are ignored, since showing was already requested in
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Loads an interaction express ad at the configured size. It needs no container: on render
     * success the ad is shown over the activity with showInteractionExpressAd.
     */
    public void loadInteractionExpressAd(final Activity activity, final TornadoOnlineConfig config, final OnNativeListener callback) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlatform().getPlatformCodeId())
                .setSupportDeepLink(config.getPlatform().isSupportDeepLink())
                .setAdCount(config.getPlatform().getCount())
                .setExpressViewAcceptedSize(config.getPlatform().getWidth(), config.getPlatform().getHeight())
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // As in the other express loaders, an empty result becomes onAdDisable and only
                // the first ad is rendered.
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onAdDisable();
                    }
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) {
                            callback.onAdClicked(config.getPlatform());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) {
                            callback.onAdDisplay(config.getPlatform());
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (callback != null) {
                            callback.onAdFailed(config.getPlatform(), code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (callback != null) {
                            callback.onAdWillLoad(config.getPlatform());
                        }
                        // ads.get(0) is the same object as mTTAd, so the ad that was rendered is
                        // the one shown, with onAdWillLoad reported just before it.
                        ads.get(0).showInteractionExpressAd(activity);
                    }

                    // Dismissing the shown ad is reported to the caller as onAdClosed.
                    @Override
                    public void onAdDismiss() {
                        if (callback != null) {
                            callback.onAdClosed(config.getPlatform());
                        }
                    }
                });

                mTTAd.render();
            }
        });
    }

    /**
     * Loads native express feed ads without setting an accepted size on the AdSlot; onAdWillLoad
     * waits for render success, which also places the view in viewGroup.
     */
    public void loadNativeExpressAd(final Activity activity,
                                    final ViewGroup viewGroup,
                                    final TornadoOnlineConfig config,
                                    final OnNativeListener callback) {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(config.getPlatform().getPlatformCodeId())
                .setSupportDeepLink(config.getPlatform().isSupportDeepLink())
                .setAdCount(config.getPlatform().getCount())
                .build();
        // 请求广告，调用feed广告异步请求接口，加载广告数据，设置数据监听，处理广告结果回调
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onAdDisable();
                    }
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) {
                            callback.onAdClicked(config.getPlatform());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) {
                            callback.onAdDisplay(config.getPlatform());
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (callback != null) {
                            callback.onAdFailed(config.getPlatform(), code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (callback != null) {
                            callback.onAdWillLoad(config.getPlatform());
                        }
                        // Replaces any earlier ad in the container, so repeated loads into the
                        // same container do not stack views.
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                    }

                });

                // Render is asynchronous; if it fails the listener reports onAdFailed and the
                // container keeps its previous contents.
                mTTAd.render();

                // Choosing a dislike reason clears the container and reports onAdClosed; the
                // position, value and enforce arguments are ignored, and cancel and show do
                // nothing.
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        viewGroup.removeAllViews();
                        if (callback != null) {
                            callback.onAdClosed(config.getPlatform());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
        });
    }

    /**
     * Requests a rewarded video for the configured user id, reward name and reward count.
     * Orientation is always 2 rather than taken from the config, and the TTAdNative is created
     * inline for this one request.
     */
    public void loadRewardVideoAd(final Activity activity, final TornadoOnlineConfig config, final OnNativeListener callback) {
        //step4:创建AdSlot,设置广告相关参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlatform().getPlatformCodeId()) //广告位ID
                .setUserID(config.getPlatform().getUserId())//用户id
                .setOrientation(2) //期望视频的播放方向
                .setRewardName(config.getPlatform().getRewardName()) //奖励的名称
                .setRewardAmount(config.getPlatform().getRewardCount())  //奖励的数量
                .build();
        //step5:请求广告
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {

            }

            // Cache notifications are ignored; the ad is shown from onRewardVideoAdLoad instead.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad becomes onAdFailed with code -1 and a fixed message.
                if (ad != null) {
                    if (callback != null) {
                        callback.onAdWillLoad(config.getPlatform());
                    }

                    // Shows the video immediately on load under the CUSTOMIZE_SCENES scene with
                    // the literal label "scenes_test"; the download and interaction listeners are
                    // set after this call.
                    ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    LogUtils.d("onRewardVerify setRewardAdInteractionListener");
                    // Every download progress event is accepted and ignored; none of them reaches
                    // the callback.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                    // Each reward interaction event is forwarded with the platform from the
                    // config, so the caller can tell which platform produced it.
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            if (callback != null) {
                                callback.onAdDisplay(config.getPlatform());
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (callback != null) {
                                callback.onAdClicked(config.getPlatform());
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                callback.onAdClosed(config.getPlatform());
                            }
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {
                            if (callback != null) {
                                callback.onAdComplete(config.getPlatform());
                            }
                        }

                        // A playback error is reported as onAdFailed with code -1, because this
                        // SDK callback carries no code or message.
                        @Override
                        public void onVideoError() {

                            if (callback != null) {
                                callback.onAdFailed(config.getPlatform(), -1, "失败");
                            }
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            // The verify flag, amount, name, code and message pass through
                            // unchanged, so whether to grant the reward is left entirely to the
                            // callback.
                            LogUtils.d("onRewardVerify" + callback);
                            if (callback != null) {
                                callback.onAdRewardVerify(config.getPlatform(), rewardVerify, rewardAmount, rewardName, code, msg);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            // Skips are logged and reported as onAdSkipped.
                            LogUtils.d("onSkippedVideo");
                            if (callback != null) {
                                callback.onAdSkipped(config.getPlatform());
                            }
                        }
                    });
                }else{
                    if (callback != null) {
                        callback.onAdFailed(config.getPlatform(), -1, "失败");
                    }
                }
            }
        });
    }

    /**
     * banner
     */
    public void loadBannerExpressAd(final Activity activity, final ViewGroup viewGroup, final TornadoOnlineConfig config, final OnNativeListener callback) {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot =
                new AdSlot.Builder().setCodeId(config.getPlatform().getPlatformCodeId())
                        .setSupportDeepLink(config.getPlatform().isSupportDeepLink())
                        .setAdCount(config.getPlatform().getCount())
                        .setOrientation(config.getPlatform().getOrientation())
                        .build();
        //请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Banner load errors are forwarded unchanged to onAdFailed.
            @Override
            public void onError(int code, String message) {

                if (callback != null) {
                    callback.onAdFailed(config.getPlatform(), code, message);
                }
            }

            // Banner loads use the configured orientation but set no accepted size. As with the
            // other embedded formats, an empty result is onAdDisable, only the first ad is
            // rendered, and onAdWillLoad waits for render success.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onAdDisable();
                    }
                    return;
                }
                //获取广告
                final TTNativeExpressAd ad = ads.get(0);
                //设置广告互动监听回调
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callback != null) {
                            callback.onAdClicked(config.getPlatform());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (callback != null) {
                            callback.onAdDisplay(config.getPlatform());
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (callback != null) {
                            callback.onAdFailed(config.getPlatform(), code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (callback != null) {
                            callback.onAdWillLoad(config.getPlatform());
                        }

                        // The banner view replaces whatever the container held before.
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                    }

                });
                //设置轮播间隔（毫秒）并渲染
                ad.setSlideIntervalTime(5000);
                // The slide interval is set before render is requested, and the banner view
                // reaches the container only through onRenderSuccess.
                ad.render();
                //用户选择不喜欢原因后，移除广告展示
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    // Picking a dislike reason removes the banner from the container and reports
                    // onAdClosed; the position, value and enforce arguments are ignored.
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        viewGroup.removeAllViews();
                        if (callback != null) {
                            callback.onAdClosed(config.getPlatform());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {
                    }
                });
            }

        });
    }

    /**
     * Starts SDK initialization with the config's app key as the app id. haInit is set
     * asynchronously in success, so a second init call that arrives before that callback also
     * starts TTAdSdk.init, and fail leaves the flag false.
     */
    public void init(Context context, TornadoOnlineConfig config) {
        if (!haInit) {
            TTAdSdk.init(context, buildConfig(context, config.getAppKey()), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    haInit = true;
                }

                @Override
                public void fail(int code, String msg) {

                }
            });
        }
    }

    // 获取TTAdManager对象
    public TTAdManager getTTAdManager() {
        // Returns the SDK's manager on each call; the load methods call TTAdSdk.getAdManager()
        // themselves rather than going through this method.
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds the SDK config with debug logging, notification display, multi-process support and
     * TextureView playback always enabled, whatever the build type; the direct-download network
     * types are passed as the literal values 4, 5 and 3.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }

}
