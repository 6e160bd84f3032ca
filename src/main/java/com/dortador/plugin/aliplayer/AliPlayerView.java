/*
 * Exposes the Aliyun player as a Weex component that draws video into a SurfaceView. Property
 * setters record values in a Configuration and a Source object and, when a player already exists,
 * also push them to it at once. prepare() then creates or reuses the player, copies the recorded
 * settings onto it, builds a data source from the auth keys and media map, and starts preparation.
 * Player callbacks and locally detected input errors both become component events carrying a
 * "detail" object, so script code sees one error shape. Most control methods do nothing until
 * prepare has created a player, and list mode swaps in a list player that holds many sources keyed
 * by uid.
 */
package com.dortador.plugin.aliplayer;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.VidPlayerConfigGen;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.Definition;
import com.aliyun.player.source.MediaFormat;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the player beside two state objects, so props set before prepare survive and are replayed
 * onto each newly created player.
 */
public class AliPlayerView extends WXComponent<SurfaceView> {

	/**
	 * Event names passed to fireUniEvent; each payload is an object whose "detail" key holds the
	 * callback data, or null for events that carry none.
	 */
	public static final String EVENT_PREPARED = "prepared";
	public static final String EVENT_RENDERING_START = "rendering-start";
	public static final String EVENT_INFO = "info";
	public static final String EVENT_ERROR = "error";
	public static final String EVENT_COMPLETION = "completion";
	public static final String EVENT_SEEK_COMPLETE = "seek-complete";
	public static final String EVENT_LOADING_BEGIN = "loading-begin";
	public static final String EVENT_LOADING_END = "loading-end";
	public static final String EVENT_LOADING_PROGRESS = "loading-progress";
	public static final String EVENT_STATE_CHANGED = "state-changed";
	public static final String EVENT_SUBTITLE_EXT_ADDED = "subtitle-ext-added";
	public static final String EVENT_SUBTITLE_SHOW = "subtitle-show";
	public static final String EVENT_SUBTITLE_HIDE = "subtitle-hide";
	public static final String EVENT_CHANGED_SUCCESS = "changed-success";
	public static final String EVENT_CHANGED_FAIL = "changed-fail";
	public static final String EVENT_TRACK_READY = "track-ready";
	public static final String EVENT_VIDEO_RENDERED = "video-rendered";
	public static final String EVENT_VIDEO_SIZE_CHANGED = "video-size-changed";

	private static final String TAG = "AliPlayerView";

	/**
	 * Settings recorded from props; applyConfiguration copies them onto the player at prepare
	 * time, so they outlive a player that gets replaced.
	 */
	private final Configuration conf;

	/**
	 * Media map, auth keys and format choices that applySource turns into a data source.
	 */
	private final Source source;

	/**
	 * Null until prepare runs initPlayer, and set back to null by destroy; an AliListPlayer in
	 * list mode, a plain AliPlayer otherwise.
	 */
	private AliPlayer player;

	/**
	 * Surface listener registered on the host view's holder, kept so it can be removed before its
	 * player is released.
	 */
	private SurfaceHolder.Callback callback;

	/**
	 * Both constructors start with fresh default state; no player is created until prepare.
	 */
	public AliPlayerView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
		super(instance, parent, type, data);
		this.conf = new Configuration();
		this.source = new Source();
	}

	public AliPlayerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
		super(instance, parent, data);
		this.conf = new Configuration();
		this.source = new Source();
	}

	@Override
	protected SurfaceView initComponentHostView(Context context) {
		// The player renders into this view's surface through the SurfaceHolder that initPlayer
		// attaches.
		return new SurfaceView(context);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Resumes playback when the activity returns; start does nothing if prepare has never
		// created a player.
		start();
	}

	@Override
	public void onActivityPause() {
		pause();
		super.onActivityPause();
	}

	@Override
	public void onActivityDestroy() {
		// Only stops playback here; the player itself is released in destroy.
		stop();
		super.onActivityDestroy();
	}

	@Override @JSMethod
	public void destroy() {
		if (player != null) {
			// The callback is removed first so the holder stops calling into the player once it is
			// released; clearing the field makes a second destroy skip this block.
			getHostView().getHolder().removeCallback(callback);
			player.release();
			player = null;
		}
		super.destroy();
	}

	@WXComponentProp(name = "title")
	public void setTitle(String title) {
		// Title and cover are read only when a data source is built, so a change takes effect on
		// the next prepare.
		this.conf.title = title;
	}

	@WXComponentProp(name = "cover")
	public void setCoverPath(String coverPath) {
		this.conf.coverPath = coverPath;
	}

	/**
	 * <li>单个视频: "http://media.example/xxx.mp4" / "xxxxxxxxxxx"
	 * <li>单个视频: {"SD" : "http://media.example/sd.mp4", "HD" :"http://media.example/hd.mp4"}
	 * <li>视频列表 : [{"uid" : 引用, "src" : "http://media.example/xxx.mp4" / "xxxxxxxx"}]
	 */
	@WXComponentProp(name = "src")
	public void setSource(String source) {
		// The first character picks the shape: "[" is a list of {uid, src} items for list play,
		// "{" maps definition names to URLs or ids, and anything else is one source stored under
		// "OD".
		try {
			if (source.startsWith("[")) {
				JSONArray medias = JSON.parseArray(source);
				// Entering list mode drops the old definition map; staying in list mode merges, so
				// uids from earlier calls remain unless overwritten.
				if (!this.source.listplay) {
					this.source.listplay = true;
					this.source.medias.clear();
				}
				// An empty array is how script clears every queued entry.
				if (medias.isEmpty()) {
					this.source.medias.clear();
				}
				for (Object media : medias) {
					if (media instanceof JSONObject) {
						String uid = ((JSONObject) media).getString("uid");
						String src = ((JSONObject) media).getString("src");
						// Items without a non-empty uid, or whose src is missing, are skipped
						// without an error.
						if (uid != null && !uid.isEmpty() && src != null) {
							this.source.medias.put(uid, src);
						}
					}
				}
			} else if (source.startsWith("{")) {
				JSONObject medias = JSON.parseObject(source);
				// Leaving list mode drops the uid entries; otherwise new definitions merge over
				// old ones, e.g. {"HD": a} followed by {"SD": b} keeps both.
				if (this.source.listplay) {
					this.source.listplay = false;
					this.source.medias.clear();
				}
				if (medias.isEmpty()) {
					this.source.medias.clear();
				}
				this.source.medias.putAll(medias);
			} else {
				// A plain string replaces everything, so the map then holds exactly one entry.
				this.source.listplay = false;
				this.source.medias.clear();
				this.source.medias.put("OD", source);
			}
		} catch (JSONException e) {
			// Parsing runs before any state is touched, so malformed JSON leaves the previous
			// source in place and is reported as an error event rather than thrown to script.
			Log.w(TAG, "invalid source", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "set source failed", e.getLocalizedMessage());
		}
	}

	/**
	 * @return Pair(definition, uri)
	 */
	protected Pair<String, String> getPrimarySource() {
		// Resolves in three steps: the entry named by quality, then for "AUTO" the first non-empty
		// entry in a fixed preference order, then the first non-empty entry in map order. For
		// example, quality "HD" with only {"SD": url} falls through to the last step and returns
		// ("SD", url); an empty map returns null.
		Pair<String, String> primarySource = null;
		if (this.source.quality != null) {
			String uri = this.source.medias.getString(this.source.quality);
			if (!TextUtils.isEmpty(uri)) {
				primarySource = Pair.create(this.source.quality, uri);
			}
		}
		if (primarySource == null && "AUTO".equals(this.source.quality)) {
			// Preference order tried for AUTO; an earlier name wins over a later one.
			String[] supportedDefinitions = {"OD", "4K", "2K", "HD", "SD", "LD", "FD", "HQ", "SQ"};
			for (String definition : supportedDefinitions) {
				String uri = this.source.medias.getString(definition);
				if (!TextUtils.isEmpty(uri)) {
					primarySource = Pair.create(definition, uri);
					break;
				}
			}
		}
		if (primarySource == null) {
			for (String definition : this.source.medias.keySet()) {
				String uri = this.source.medias.getString(definition);
				if (!TextUtils.isEmpty(uri)) {
					primarySource = Pair.create(definition, uri);
					break;
				}
			}
		}
		return primarySource;
	}

	/**
	 * example auth = {"playauth" : "xxxxxxxxx"} // vid + play auth<br>
	 * example auth = {"region" : "cn-shanghai", "key" : "AccessKeyId", "secret" : "AccessKeySecret"}<br>
	 * example auth = {"region" : "cn-shanghai", "authinfo" : "xxxxxxxxx"}
	 */
	@WXComponentProp(name = "auth")
	public void setAuth(JSONObject auth) {
		// An empty object clears all auth keys; otherwise keys are merged, so a key from an
		// earlier call stays and still counts in applySource, which chooses purely by which keys
		// are present.
		if (auth.isEmpty()) {
			this.source.auth.clear();
			return;
		}
		this.source.auth.putAll(auth);
	}

	@WXComponentProp(name = "format")
	public void setFormats(String formats) {
		// An empty string clears the list; otherwise parsed formats are appended to those already
		// set. Parsing fills its own list first, so one bad name in a call adds none of that
		// call's names.
		if (TextUtils.isEmpty(formats)) {
			this.source.formats.clear();
			return;
		}
		try {
			this.source.formats.addAll(parseMediaFormats(formats));
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "invalid format", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "set format failed", e.getLocalizedMessage());
		}
	}

	/**
	 * SQ、HQ、FD、LD、SD、HD、OD、2K、4K
	 */
	@WXComponentProp(name = "definition")
	public void setDefinitions(String definitions) {
		// Same rules as the format prop: empty clears, otherwise parsed names are appended, all or
		// none.
		if (TextUtils.isEmpty(definitions)) {
			this.source.definitions.clear();
			return;
		}
		try {
			this.source.definitions.addAll(parseDefinitions(definitions));
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "invalid definition", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "set definition failed", e.getLocalizedMessage());
		}
	}

	/**
	 * AUTO、SQ、HQ、FD、LD、SD、HD、OD、2K、4K
	 */
	@WXComponentProp(name = "quality")
	public void setQuality(String quality) {
		// Null skips the quality steps in getPrimarySource and the setQuality calls on vid
		// sources; the default is "AUTO".
		this.source.quality = quality;
	}

	@WXComponentProp(name = "autoplay")
	public void setAutoPlay(boolean autoPlay) {
		// Setters of this kind record the value and, when a player exists, apply it immediately;
		// the recorded value is applied again on the next prepare.
		this.conf.autoPlay = autoPlay;
		if (player != null) {
			player.setAutoPlay(autoPlay);
		}
	}

	@WXComponentProp(name = "loop")
	public void setLoop(boolean loop) {
		this.conf.loop = loop;
		if (player != null) {
			player.setLoop(loop);
		}
	}

	@WXComponentProp(name = "mute")
	public void setMute(boolean mute) {
		this.conf.mute = mute;
		if (player != null) {
			player.setMute(mute);
		}
	}

	@WXComponentProp(name = "volume")
	public void setVolume(float volume) {
		this.conf.volume = volume;
		if (player != null) {
			player.setVolume(volume);
		}
	}

	@WXComponentProp(name = "speed")
	public void setSpeed(float speed) {
		this.conf.speed = speed;
		if (player != null) {
			player.setSpeed(speed);
		}
	}

	/**
	 * none、horizontal、vertical
	 */
	@WXComponentProp(name = "mirror")
	public void setMirrorMode(String mirror) {
		// An unrecognised name throws into the catch, so both the stored mode and the player keep
		// their previous value.
		try {
			IPlayer.MirrorMode mirrorMode;
			if ("none".equals(mirror)) {
				mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
			} else if ("horizontal".equals(mirror)) {
				mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL;
			} else if ("vertical".equals(mirror)) {
				mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_VERTICAL;
			} else {
				throw new IllegalArgumentException(mirror);
			}
			this.conf.mirrorMode = mirrorMode;
			if (player != null) {
				player.setMirrorMode(mirrorMode);
			}
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "invalid mirror mode", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "set mirror mode failed", e.getLocalizedMessage());
		}
	}

	@WXComponentProp(name = "rotate")
	public void setRotateDegree(float degree) {
		// Java's % keeps the sign of a negative operand, so 360 is added before the second %. For
		// example, -90 gives (-90 + 360) % 360 = 270, which maps to ROTATE_270.
		degree = (degree % 360 + 360) % 360; // 子角度
		IPlayer.RotateMode rotateMode;
		// Degrees snap to the nearest quarter turn with each band's lower bound exclusive: 45
		// gives ROTATE_0, 46 gives ROTATE_90, 315 gives ROTATE_270 and 316 wraps back to ROTATE_0.
		if (45 < degree && degree <= 135) {
			rotateMode = IPlayer.RotateMode.ROTATE_90;
		} else if (135 < degree && degree <= 225) {
			rotateMode = IPlayer.RotateMode.ROTATE_180;
		} else if (225 < degree && degree <= 315) {
			rotateMode = IPlayer.RotateMode.ROTATE_270;
		} else {
			rotateMode = IPlayer.RotateMode.ROTATE_0;
		}
		this.conf.rotateMode = rotateMode;
		if (player != null) {
			player.setRotateMode(rotateMode);
		}
	}

	/**
	 * aspect_fit、aspect_fill、to_fill
	 */
	@WXComponentProp(name = "scale")
	public void setScaleMode(String scale) {
		// Validated like the mirror prop: an unknown name leaves the previous scale mode in place
		// and fires an error event.
		try {
			IPlayer.ScaleMode scaleMode;
			if ("aspect_fit".equals(scale)) {
				scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
			} else if ("aspect_fill".equals(scale)) {
				scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
			} else if ("to_fill".equals(scale)) {
				scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
			} else {
				throw new IllegalArgumentException(scale);
			}
			this.conf.scaleMode = scaleMode;
			if (player != null) {
				player.setScaleMode(scaleMode);
			}
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "invalid scale mode", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "set scale mode failed", e.getLocalizedMessage());
		}
	}

	@WXComponentProp(name = "bandwidth")
	public void setDefaultBandWidth(int defaultBandWidth) {
		// The recorded value is sent by applyConfiguration only when it is zero or more; a live
		// player receives it here regardless.
		this.conf.defaultBandwidth = defaultBandWidth;
		if (player != null) {
			player.setDefaultBandWidth(defaultBandWidth);
		}
	}

	@WXComponentProp(name = "maxCacheDuration")
	public void setCacheDuration(long maxDuration) {
		// Cache fields are only recorded; applyConfiguration enables caching at prepare time when
		// both duration and size are above zero.
		this.conf.cache.mMaxDurationS = maxDuration;
	}

	@WXComponentProp(name = "maxCacheSize")
	public void setCacheSize(int maxSize) {
		this.conf.cache.mMaxSizeMB = maxSize;
	}

	@WXComponentProp(name = "cacheDir")
	public void setCacheDir(String dir) {
		this.conf.cache.mDir = dir;
	}

	@WXComponentProp(name = "maxBufferDuration")
	public void setMaxBufferDuration(int maxBufferDuration) {
		this.conf.maxBufferDuration = maxBufferDuration;
		if (player != null) {
			// PlayerConfig is read, changed and written back so its other fields keep their
			// current values; each buffer, network and header setter below follows the same
			// pattern.
			PlayerConfig config = player.getConfig();
			config.mMaxBufferDuration = maxBufferDuration;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "highBufferDuration")
	public void setHighBufferDuration(int highBufferDuration) {
		this.conf.highBufferDuration = highBufferDuration;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mHighBufferDuration = highBufferDuration;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "startBufferDuration")
	public void setStartBufferDuration(int startBufferDuration) {
		this.conf.startBufferDuration = startBufferDuration;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mStartBufferDuration = startBufferDuration;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "networkTimeout")
	public void setNetworkTimeout(int networkTimeout) {
		this.conf.networkTimeout = networkTimeout;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mNetworkTimeout = networkTimeout;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "networkRetryCount")
	public void setNetworkRetryCount(int networkRetryCount) {
		this.conf.networkRetryCount = networkRetryCount;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mNetworkRetryCount = networkRetryCount;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "maxDelayTime")
	public void setMaxDelayTime(int maxDelayTime) {
		this.conf.maxDelayTime = maxDelayTime;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mMaxDelayTime = maxDelayTime;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "maxProbeSize")
	public void setMaxProbeSize(int maxProbeSize) {
		this.conf.maxProbeSize = maxProbeSize;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mMaxProbeSize = maxProbeSize;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "enableHardwareDecoder")
	public void enableHardwareDecoder(boolean enableHardwareDecoder) {
		this.conf.hardwareDecoder = enableHardwareDecoder;
		if (player != null) {
			player.enableHardwareDecoder(enableHardwareDecoder);
		}
	}

	@WXComponentProp(name = "enableClearFrameWhenStop")
	public void enableClearFrameWhenStop(boolean enableClearFrameWhenStop) {
		this.conf.clearFrameWhenStop = enableClearFrameWhenStop;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mClearFrameWhenStop = enableClearFrameWhenStop;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "enableSEI")
	public void enableSEI(boolean enableSEI) {
		this.conf.SEI = enableSEI;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mEnableSEI = enableSEI;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "enableVideoTunnelRender")
	public void enableVideoTunnelRender(boolean enableVideoTunnelRender) {
		this.conf.videoTunnelRender = enableVideoTunnelRender;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mEnableVideoTunnelRender = enableVideoTunnelRender;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "httpProxy")
	public void setHttpProxy(String httpProxy) {
		this.conf.httpProxy = httpProxy;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mHttpProxy = httpProxy;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "referrer")
	public void setReferrer(String referrer) {
		this.conf.referrer = referrer;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mReferrer = referrer;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "userAgent")
	public void setUserAgent(String userAgent) {
		this.conf.userAgent = userAgent;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.mUserAgent = userAgent;
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "headers")
	public void setCustomHeaders(JSONArray headers) {
		// Each array element is read as a string; an empty array yields an empty header array.
		String[] customHeaders = new String[headers.size()];
		for (int i = 0; i < headers.size(); i++) {
			customHeaders[i] = headers.getString(i);
		}
		this.conf.headers = customHeaders;
		if (player != null) {
			PlayerConfig config = player.getConfig();
			config.setCustomHeaders(customHeaders);
			player.setConfig(config);
		}
	}

	@WXComponentProp(name = "extra")
	public void setExtraConfig(JSONObject extra) {
		// Empty clears; otherwise entries are merged and later read by obtainPlayConfigGen and
		// applySourceAsMps.
		if (extra.isEmpty()) {
			this.conf.extra.clear();
			return;
		}
		this.conf.extra.putAll(extra);
	}

	protected VidPlayerConfigGen obtainPlayConfigGen() {
		// Builds a new generator on each call from the extra map: three keys have dedicated
		// setters, and every other key, PlayDomain and XForwardedFor included, is added as a
		// generic string entry.
		VidPlayerConfigGen configGen = new VidPlayerConfigGen();
		for (String key : this.conf.extra.keySet()) {
			switch (key) {
				case "PreviewTime":
					configGen.setPreviewTime(this.conf.extra.getInteger(key));
					break;
				case "EncryptType":
					// An EncryptType naming no enum constant is reported as an error event and
					// skipped, and the remaining keys are still processed.
					try {
						VidPlayerConfigGen.EncryptType encryptType =
								VidPlayerConfigGen.EncryptType.valueOf(this.conf.extra.getString(key));
						configGen.setEncryptType(encryptType);
					} catch (IllegalArgumentException e) {
						Log.w(TAG, "invalid encrypt type", e);
						fireUniError(ErrorCode.ERROR_UNKNOWN, "invalid encrypt type found", e.getLocalizedMessage());
					}
					break;
				case "MtsHlsUriToken":
					configGen.setMtsHlsUriToken(this.conf.extra.getString(key));
					break;
				case "PlayDomain":
				case "XForwardedFor":
				default:
					configGen.addPlayerConfig(key, this.conf.extra.getString(key));
					break;
			}
		}
		return configGen;
	}

	@WXComponentProp(name = "preloadCount")
	public void setPreloadCount(int count) {
		this.conf.preloadCount = count;
		// Only a list player preloads; for a plain player the count is just stored, and
		// applyConfiguration skips it too.
		if (player != null && player instanceof AliListPlayer) {
			((AliListPlayer) player).setPreloadCount(count);
		}
	}

	@JSMethod(uiThread = true)
	public void getMediaInfo(JSCallback jsc) {
		// Requires a player created by prepare; fastjson serializes the media info into the
		// callback argument.
		MediaInfo mediaInfo = player.getMediaInfo();
		jsc.invoke((JSONObject) JSON.toJSON(mediaInfo));
	}

	@JSMethod(uiThread = true)
	public void getVideoInfo(JSCallback jsc) {
		// Reads size and rotation directly from the player, so this also needs a prior prepare.
		JSONObject videoInfo = new JSONObject();
		videoInfo.put("height", player.getVideoHeight());
		videoInfo.put("width", player.getVideoWidth());
		videoInfo.put("rotation", player.getVideoRotation());
		jsc.invoke(videoInfo);
	}

	@JSMethod(uiThread = true)
	public void getCacheFilePathByUrl(String url, JSCallback jsc) {
		// Whether a cached path exists depends on the cache configuration applyConfiguration sent
		// to the player.
		String cacheFilePath = player.getCacheFilePath(url);
		JSONObject cacheInfo = new JSONObject();
		cacheInfo.put("path", cacheFilePath);
		jsc.invoke(cacheInfo);
	}

	@JSMethod(uiThread = true)
	public void getCacheFilePathByVid(String vid, String definition, String format, int encryptType, JSCallback jsc) {
		String cacheFilePath = player.getCacheFilePath(vid, definition, format, encryptType);
		JSONObject cacheInfo = new JSONObject();
		cacheInfo.put("path", cacheFilePath);
		jsc.invoke(cacheInfo);
	}

	// 播放控制方法
	@JSMethod
	public void prepare() {
		// Order matters: initPlayer must provide a player before settings and source are applied,
		// and the source must be set before player.prepare. A missing host view or holder arrives
		// as NullPointerException and a bad argument while configuring as
		// IllegalArgumentException, and each becomes an error event.
		try {
			initPlayer();
			applyConfiguration();
			applySource();
			player.prepare();
		} catch (NullPointerException e) {
			Log.e(TAG, "init player failed", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "init player failed", e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "configure player failed", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "configure player failed", e.getLocalizedMessage());
		}
	}

	@JSMethod
	public void start() {
		// This and the control calls that follow are ignored while no player exists.
		if (player != null) {
			player.start();
		}
	}

	@JSMethod
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	@JSMethod
	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	@JSMethod
	public void reset() {
		if (player != null) {
			player.reset();
		}
	}

	@JSMethod
	public void reload() {
		if (player != null) {
			player.reload();
		}
	}

	/**
	 * accurate : 精确 : IPlayer.SeekMode.Accurate
	 * <br>inaccurate : 非精确 : IPlayer.SeekMode.Inaccurate
	 */
	@JSMethod
	public void seekTo(long position, String seekMode) {
		try {
			IPlayer.SeekMode mode;
			// A null mode counts as inaccurate; any other unknown name fires an error event and no
			// seek happens. The mode is validated even when there is no player.
			if ("accurate".equals(seekMode)) {
				mode = IPlayer.SeekMode.Accurate;
			} else if ("inaccurate".equals(seekMode) || seekMode == null) {
				mode = IPlayer.SeekMode.Inaccurate;
			} else {
				throw new IllegalArgumentException(seekMode);
			}
			if (player != null) {
				player.seekTo(position, mode);
			}
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "invalid seek mode", e);
			fireUniError(ErrorCode.ERROR_UNKNOWN, "seek failed", e.getLocalizedMessage());
		}
	}

	@JSMethod
	public void selectTrack(int index, Boolean accurate) {
		if (player != null) {
			// Script may omit the flag, which then arrives as null and is treated as false.
			if (accurate == null) {
				accurate = false;
			}
			player.selectTrack(index, accurate);
		}
	}

	@JSMethod
	public void addExtSubtitle(String url) {
		if (player != null) {
			player.addExtSubtitle(url);
		}
	}

	@JSMethod
	public void selectExtSubtitle(int index, boolean enable) {
		if (player != null) {
			player.selectExtSubtitle(index, enable);
		}
	}

	@JSMethod
	public void removeSource(String source) {
		// Drops the entry with this key from the stored map, so a later prepare will not queue it
		// again, and from a live list player as well.
		this.source.medias.remove(source);
		if (player != null && player instanceof AliListPlayer) {
			((AliListPlayer) player).removeSource(source);
		}
	}

	@JSMethod
	public void moveTo(String source, JSONObject sts) {
		// Only a list player can move; when sts is given a StsInfo is built from it, and a bad
		// format inside it becomes an error event instead of a move.
		if (player != null && player instanceof AliListPlayer) {
			try {
				if (sts != null) {
					((AliListPlayer) player).moveTo(source, obtainStsInfo(sts));
				} else {
					((AliListPlayer) player).moveTo(source);
				}
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "invalid sts info", e);
				fireUniError(ErrorCode.ERROR_UNKNOWN, String.format("move to %s failed", source), e.getLocalizedMessage());
			}
		}
	}

	@JSMethod
	public void moveToNext(JSONObject sts) {
		// Same rules as moveTo, stepping to the next queued source.
		if (player != null && player instanceof AliListPlayer) {
			try {
				if (sts != null) {
					((AliListPlayer) player).moveToNext(obtainStsInfo(sts));
				} else {
					((AliListPlayer) player).moveToNext();
				}
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "invalid sts info", e);
				fireUniError(ErrorCode.ERROR_UNKNOWN, "move to next failed", e.getLocalizedMessage());
			}
		}
	}

	@JSMethod
	public void moveToPrev(JSONObject sts) {
		// Same rules as moveTo, stepping to the previous queued source.
		if (player != null && player instanceof AliListPlayer) {
			try {
				if (sts != null) {
					((AliListPlayer) player).moveToPrev(obtainStsInfo(sts));
				} else {
					((AliListPlayer) player).moveToPrev();
				}
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "invalid sts info", e);
				fireUniError(ErrorCode.ERROR_UNKNOWN, "move to prev failed", e.getLocalizedMessage());
			}
		}
	}

	protected void initPlayer() throws NullPointerException {
		// A missing view or holder is thrown as NullPointerException for prepare to report.
		SurfaceView hostView = getHostView();
		if (hostView == null) {
			throw new NullPointerException("host view is null");
		}
		SurfaceHolder holder = hostView.getHolder();
		if (holder == null) {
			throw new NullPointerException("surface holder is null");
		}

		// keep the existing player when its type already matches the play mode
		if (player != null) {
			// On reuse, the listeners and surface callback registered by the first call stay in
			// place and nothing below runs again.
			if (player instanceof AliListPlayer && source.listplay
					|| !(player instanceof AliListPlayer) && !source.listplay) {
				return;
			}
		}
		if (player != null) {
			if (callback != null) {
				// The old callback is unregistered before release so the holder no longer reaches
				// the released player.
				holder.removeCallback(callback);
			}
			player.release();
			player = null;
		}
		if (source.listplay) {
			// Created with the application context rather than the component's own context.
			player = AliPlayerFactory.createAliListPlayer(getContext().getApplicationContext());
		} else {
			player = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
		}
		player.setDisplay(holder);
		// The callback reads the player field when each surface event arrives, keeping the display
		// in step with the surface: a new surface is attached, a size change triggers a redraw,
		// and a destroyed surface is detached.
		callback = new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				player.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				player.redraw();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				player.setDisplay(null);
			}
		};
		holder.addCallback(callback);

		// Each listener below forwards one player callback as a component event; bean objects are
		// serialized with fastjson and scalar arguments are packed into a new JSONObject.
		player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
			@Override
			public void onCompletion() {
				fireUniEvent(EVENT_COMPLETION);
			}
		});
		player.setOnErrorListener(new IPlayer.OnErrorListener() {
			@Override
			public void onError(ErrorInfo errorInfo) {
				JSONObject detail = (JSONObject) JSON.toJSON(errorInfo);
				fireUniEvent(EVENT_ERROR, detail);
			}
		});
		player.setOnInfoListener(new IPlayer.OnInfoListener() {
			@Override
			public void onInfo(InfoBean infoBean) {
				JSONObject detail = (JSONObject) JSON.toJSON(infoBean);
				fireUniEvent(EVENT_INFO, detail);
			}
		});
		player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
			@Override
			public void onLoadingBegin() {
				fireUniEvent(EVENT_LOADING_BEGIN);
			}

			@Override
			public void onLoadingProgress(int percent, float netSpeed) {
				JSONObject detail = new JSONObject();
				detail.put("percent", percent);
				detail.put("netSpeed", netSpeed);
				fireUniEvent(EVENT_LOADING_PROGRESS, detail);
			}

			@Override
			public void onLoadingEnd() {
				fireUniEvent(EVENT_LOADING_END);
			}
		});
		player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
			@Override
			public void onPrepared() {
				fireUniEvent(EVENT_PREPARED);
			}
		});
		player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
			@Override
			public void onRenderingStart() {
				fireUniEvent(EVENT_RENDERING_START);
			}
		});
		player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete() {
				fireUniEvent(EVENT_SEEK_COMPLETE);
			}
		});
		player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
			@Override
			public void onStateChanged(int state) {
				JSONObject detail = new JSONObject();
				// States 0 to 7 map to names in this order; any other value is reported as
				// "unknown".
				switch (state) {
					case 0:
						detail.put("newState", "idle");
						break;
					case 1:
						detail.put("newState", "initialized");
						break;
					case 2:
						detail.put("newState", "prepared");
						break;
					case 3:
						detail.put("newState", "started");
						break;
					case 4:
						detail.put("newState", "paused");
						break;
					case 5:
						detail.put("newState", "stopped");
						break;
					case 6:
						detail.put("newState", "completion");
						break;
					case 7:
						detail.put("newState", "error");
						break;
					default:
						detail.put("newState", "unknown");
						break;
				}
				fireUniEvent(EVENT_STATE_CHANGED, detail);
			}
		});
		player.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
			@Override
			public void onSubtitleExtAdded(int trackIndex, String url) {
				JSONObject detail = new JSONObject();
				detail.put("trackIndex", trackIndex);
				detail.put("url", url);
				fireUniEvent(EVENT_SUBTITLE_EXT_ADDED, detail);
			}

			@Override
			public void onSubtitleShow(int trackIndex, long id, String data) {
				JSONObject detail = new JSONObject();
				detail.put("trackIndex", trackIndex);
				detail.put("id", id);
				detail.put("data", data);
				fireUniEvent(EVENT_SUBTITLE_SHOW, detail);
			}

			@Override
			public void onSubtitleHide(int trackIndex, long id) {
				JSONObject detail = new JSONObject();
				detail.put("trackIndex", trackIndex);
				detail.put("id", id);
				fireUniEvent(EVENT_SUBTITLE_HIDE, detail);
			}
		});
		player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
			@Override
			public void onChangedSuccess(TrackInfo trackInfo) {
				JSONObject detail = (JSONObject) JSON.toJSON(trackInfo);
				fireUniEvent(EVENT_CHANGED_SUCCESS, detail);
			}

			@Override
			public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
				// A failed track change sends both the track and the error, under separate keys.
				JSONObject detail = new JSONObject();
				detail.put("trackInfo", JSON.toJSON(trackInfo));
				detail.put("errorInfo", JSON.toJSON(errorInfo));
				fireUniEvent(EVENT_CHANGED_FAIL, detail);
			}
		});
		player.setOnTrackReadyListener(new IPlayer.OnTrackReadyListener() {
			@Override
			public void onTrackReady(MediaInfo mediaInfo) {
				JSONObject detail = (JSONObject) JSON.toJSON(mediaInfo);
				fireUniEvent(EVENT_TRACK_READY, detail);
			}
		});
		player.setOnVideoRenderedListener(new IPlayer.OnVideoRenderedListener() {
			@Override
			public void onVideoRendered(long timeMs, long pts) {
				JSONObject detail = new JSONObject();
				detail.put("timeMs", timeMs);
				detail.put("pts", pts);
				fireUniEvent(EVENT_VIDEO_RENDERED, detail);
			}
		});
		player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(int width, int height) {
				JSONObject detail = new JSONObject();
				detail.put("width", width);
				detail.put("height", height);
				fireUniEvent(EVENT_VIDEO_SIZE_CHANGED, detail);
			}
		});
	}

	protected void applyConfiguration() {
		// Copies the recorded settings onto the current player, so props set before the player
		// existed take effect here.
		this.player.setAutoPlay(conf.autoPlay);
		this.player.setLoop(conf.loop);
		this.player.setMute(conf.mute);
		this.player.setVolume(conf.volume);
		this.player.setSpeed(conf.speed);

		this.player.enableHardwareDecoder(conf.hardwareDecoder);
		// A negative value marks the bandwidth as unset, so the default of -1 leaves the player
		// untouched.
		if (conf.defaultBandwidth >= 0) {
			this.player.setDefaultBandWidth(conf.defaultBandwidth);
		}

		this.player.setMirrorMode(conf.mirrorMode);
		this.player.setRotateMode(conf.rotateMode);
		this.player.setScaleMode(conf.scaleMode);

		// All recorded PlayerConfig fields are written into one config so a single setConfig
		// applies them together.
		PlayerConfig config = this.player.getConfig();
		config.mMaxBufferDuration = conf.maxBufferDuration;
		config.mHighBufferDuration = conf.highBufferDuration;
		config.mStartBufferDuration = conf.startBufferDuration;
		config.mNetworkTimeout = conf.networkTimeout;
		config.mNetworkRetryCount = conf.networkRetryCount;
		config.mMaxDelayTime = conf.maxDelayTime;
		config.mMaxProbeSize = conf.maxProbeSize;
		config.mClearFrameWhenStop = conf.clearFrameWhenStop;
		config.mEnableSEI = conf.SEI;
		config.mEnableVideoTunnelRender = conf.videoTunnelRender;
		config.mHttpProxy = conf.httpProxy;
		config.mReferrer = conf.referrer;
		config.mUserAgent = conf.userAgent;
		config.setCustomHeaders(conf.headers);
		this.player.setConfig(config);

		// Caching is on only when both limits are positive; for example maxCacheDuration 300 with
		// maxCacheSize 200 enables it, using the app cache directory when no dir was set, while a
		// size of 0 disables it. The flag is written into the stored CacheConfig, which
		// applySourceAsUrl reads next.
		if (conf.cache.mMaxDurationS > 0 && conf.cache.mMaxSizeMB > 0) {
			conf.cache.mEnable = true;
			if (conf.cache.mDir == null || conf.cache.mDir.isEmpty()) {
				conf.cache.mDir = getContext().getCacheDir().getAbsolutePath();
			}
		} else {
			conf.cache.mEnable = false;
		}
		this.player.setCacheConfig(conf.cache);

		// List players also get the stored preload count here.
		if (this.player instanceof AliListPlayer) {
			((AliListPlayer) this.player).setPreloadCount(conf.preloadCount);
		}
	}

	protected void applySource() throws IllegalArgumentException {
		// The source kind is chosen by which auth keys exist, checked as authinfo, then key, then
		// playauth, else plain URLs; an auth map holding both key and authinfo is therefore played
		// as MPS.
		if (this.source.auth.containsKey("authinfo")) {
			applySourceAsMps();
		} else if (this.source.auth.containsKey("key")) {
			applySourceAsSts();
		} else if (this.source.auth.containsKey("playauth")) {
			applySourceAsAuth();
		} else {
			applySourceAsUrl();
		}
	}

	protected void applySourceAsUrl() throws IllegalArgumentException {
		// Single mode builds one UrlSource from getPrimarySource; with an empty media map the
		// source is set without a URI.
		if (!this.source.listplay) {
			UrlSource urlSource = new UrlSource();
			urlSource.setTitle(conf.title);
			urlSource.setCoverPath(conf.coverPath);
			Pair<String, String> primarySource = getPrimarySource();
			if (primarySource != null) {
				urlSource.setUri(primarySource.second);
				// The cache path is looked up only when caching was enabled, which works because
				// prepare runs applyConfiguration before this.
				if (conf.cache.mEnable) {
					urlSource.setCacheFilePath(this.player.getCacheFilePath(urlSource.getUri()));
				}
			}
			this.player.setDataSource(urlSource);
		} else {
			AliListPlayer listPlayer = (AliListPlayer) this.player;
			// List mode queues every stored entry, passing its uid with the URL; title and cover
			// are not used in this branch.
			for (String uid : this.source.medias.keySet()) {
				listPlayer.addUrl(this.source.medias.getString(uid), uid);
			}
		}
	}

	protected void applySourceAsMps() throws IllegalArgumentException {
		// Has no list branch, so in list mode the entry picked by getPrimarySource is still played
		// as one source.
		VidMps mpsSource = new VidMps();
		mpsSource.setTitle(conf.title);
		mpsSource.setCoverPath(conf.coverPath);
		if (this.source.quality != null) {
			mpsSource.setQuality(this.source.quality, true);
		}
		mpsSource.setFormats(this.source.formats);
		mpsSource.setDefinition(this.source.definitions);
		mpsSource.setPlayConfig(obtainPlayConfigGen());
		mpsSource.setAccessKeyId(this.source.auth.getString("key"));
		mpsSource.setAccessKeySecret(this.source.auth.getString("secret"));
		mpsSource.setSecurityToken(this.source.auth.getString("token"));
		mpsSource.setAuthInfo(this.source.auth.getString("authinfo"));
		// PlayDomain and MtsHlsUriToken are read from the extra map here in addition to going
		// through obtainPlayConfigGen.
		mpsSource.setPlayDomain(this.conf.extra.getString("PlayDomain"));
		mpsSource.setHlsUriToken(conf.extra.getString("MtsHlsUriToken"));
		mpsSource.setRegion(this.source.auth.getString("region"));
		Pair<String, String> primarySource = getPrimarySource();
		if (primarySource != null) {
			// The chosen map value is used as the media id, not as a URL.
			mpsSource.setMediaId(primarySource.second);
		}
		this.player.setDataSource(mpsSource);
	}

	protected void applySourceAsSts() throws IllegalArgumentException {
		// Single mode plays the value picked by getPrimarySource as a vid with key, secret, token
		// and region from auth; list mode queues each stored value as a vid with its uid.
		if (!this.source.listplay) {
			VidSts stsSource = new VidSts();
			stsSource.setTitle(conf.title);
			stsSource.setCoverPath(conf.coverPath);
			if (this.source.quality != null) {
				stsSource.setQuality(this.source.quality, true);
			}
			stsSource.setFormats(this.source.formats);
			stsSource.setDefinition(this.source.definitions);
			stsSource.setPlayConfig(obtainPlayConfigGen());
			stsSource.setAccessKeyId(this.source.auth.getString("key"));
			stsSource.setAccessKeySecret(this.source.auth.getString("secret"));
			stsSource.setSecurityToken(this.source.auth.getString("token"));
			stsSource.setRegion(this.source.auth.getString("region"));
			Pair<String, String> primarySource = getPrimarySource();
			if (primarySource != null) {
				stsSource.setVid(primarySource.second);
			}
			this.player.setDataSource(stsSource);
		} else {
			AliListPlayer listPlayer = (AliListPlayer) this.player;
			for (String uid : this.source.medias.keySet()) {
				listPlayer.addVid(this.source.medias.getString(uid), uid);
			}
		}
	}

	protected void applySourceAsAuth() throws IllegalArgumentException {
		// Follows the STS path but is authorised by playauth and has no list branch.
		VidAuth authSource = new VidAuth();
		authSource.setTitle(conf.title);
		authSource.setCoverPath(conf.coverPath);
		if (this.source.quality != null) {
			authSource.setQuality(this.source.quality, true);
		}
		authSource.setFormats(this.source.formats);
		authSource.setDefinition(this.source.definitions);
		authSource.setPlayConfig(obtainPlayConfigGen());
		authSource.setPlayAuth(this.source.auth.getString("playauth"));
		authSource.setRegion(this.source.auth.getString("region"));
		Pair<String, String> primarySource = getPrimarySource();
		if (primarySource != null) {
			authSource.setVid(primarySource.second);
		}
		this.player.setDataSource(authSource);
	}

	protected void fireUniEvent(String event) {
		fireUniEvent(event, null);
	}

	protected void fireUniEvent(String event, JSONObject detail) {
		// The "detail" key is always written, holding null for events without data, so listeners
		// always find the same shape.
		JSONObject data = new JSONObject();
		data.put("detail", detail);
		fireEvent(event, data);
	}

	protected void fireUniError(ErrorCode code, String msg, String extra) {
		// Locally detected errors reuse ErrorInfo and the error event, so script handlers receive
		// them like player errors.
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.setCode(code);
		errorInfo.setMsg(msg);
		errorInfo.setExtra(extra);
		fireUniEvent(EVENT_ERROR, (JSONObject) JSON.toJSON(errorInfo));
	}

	private static List<MediaFormat> parseMediaFormats(String formats) throws IllegalArgumentException {
		List<MediaFormat> list = new ArrayList<>();
		// Splits on commas and trims each piece; String.split drops trailing empty pieces, so
		// "mp4," parses as one format, while the empty middle piece of "mp4,,m3u8" reaches
		// parseMediaFormat as an empty string.
		String[] formatArray = formats.split(",");
		for (String format : formatArray) {
			list.add(parseMediaFormat(format.trim()));
		}
		return list;
	}

	private static MediaFormat parseMediaFormat(String format) throws IllegalArgumentException {
		// Matches the format's own string first, then the enum constant name; an unknown name
		// makes valueOf throw IllegalArgumentException, which each caller turns into an error
		// event.
		for (MediaFormat f : MediaFormat.values()) {
			if (f.getFormat().equals(format)) {
				return f;
			}
		}
		return MediaFormat.valueOf(format);
	}

	private static List<Definition> parseDefinitions(String definitions) throws IllegalArgumentException {
		List<Definition> list = new ArrayList<>();
		String[] definitionArray = definitions.split(",");
		for (String definition : definitionArray) {
			list.add(parseDefinition(definition.trim()));
		}
		return list;
	}

	private static Definition parseDefinition(String definition) throws IllegalArgumentException {
		// Same two-step match, using the definition's name before the enum constant name.
		for (Definition d : Definition.values()) {
			if (d.getName().equals(definition)) {
				return d;
			}
		}
		return Definition.valueOf(definition);
	}
	
	/**
	 * The "format" field is parsed like the component's format prop, so an unknown format throws
	 * IllegalArgumentException. A missing or empty one sets no formats.
	 */
	private static StsInfo obtainStsInfo(JSONObject sts) throws IllegalArgumentException {
		StsInfo stsInfo = new StsInfo();
		// Reads the same key, secret, token and region fields as the component's auth prop.
		stsInfo.setAccessKeyId(sts.getString("key"));
		stsInfo.setAccessKeySecret(sts.getString("secret"));
		stsInfo.setSecurityToken(sts.getString("token"));
		stsInfo.setRegion(sts.getString("region"));
		if (!TextUtils.isEmpty(sts.getString("format"))) {
			stsInfo.setFormats(parseMediaFormats(sts.getString("format")));
		}
		return stsInfo;
	}

	/**
	 * Mutable source state; medias, auth, formats and definitions are fixed objects cleared and
	 * refilled in place by the setters.
	 */
	public static class Source {

		/**
		 * Set when the src prop was a JSON array; selects the player type in initPlayer and the
		 * list branches in applySource.
		 */
		public boolean listplay;

		/**
		 * In list mode maps uid to URL or vid; in single mode maps definition names to URLs or
		 * vids.
		 */
		public final JSONObject medias;

		public final JSONObject auth;

		public final List<MediaFormat> formats;

		public final List<Definition> definitions;

		public String quality;

		public Source() {
			this.listplay = false;
			this.medias = new JSONObject();
			this.auth = new JSONObject();
			this.formats = new ArrayList<>();
			this.definitions = new ArrayList<>();
			// AUTO lets getPrimarySource walk its preference order when no entry is named AUTO.
			this.quality = "AUTO";
		}

	}

	/**
	 * Defaults set here are what the first applyConfiguration sends for any prop that was never
	 * set.
	 */
	public static class Configuration {

		public String coverPath;

		public String title;

		public boolean autoPlay;

		public boolean loop;

		public boolean mute;

		public float volume;

		public float speed;

		public IPlayer.MirrorMode mirrorMode;

		public IPlayer.RotateMode rotateMode;

		public IPlayer.ScaleMode scaleMode;

		public int defaultBandwidth;

		public int maxBufferDuration;

		public int highBufferDuration;

		public int startBufferDuration;

		public int networkTimeout;

		public int networkRetryCount;

		public int maxDelayTime;

		public int maxProbeSize;

		public boolean hardwareDecoder;

		public boolean clearFrameWhenStop;

		public boolean SEI;

		public boolean videoTunnelRender;

		public String httpProxy;

		public String referrer;

		public String userAgent;

		public String[] headers;

		/**
		 * Mutated by the cache setters and by applyConfiguration, which sets its enable flag and
		 * fills in a default directory.
		 */
		public final CacheConfig cache;

		public final JSONObject extra;

		/**
		 * Not set in the constructor, so it stays 0 until the preloadCount prop arrives.
		 */
		public int preloadCount;

		public Configuration() {
			this.autoPlay = false;
			this.loop = false;
			this.mute = false;
			this.volume = 0.8f;
			this.speed = 1f;
			this.mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
			this.rotateMode = IPlayer.RotateMode.ROTATE_0;
			this.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
			// -1 marks the bandwidth as unset, so applyConfiguration skips it.
			this.defaultBandwidth = -1;
			this.maxBufferDuration = 50000;
			this.highBufferDuration = 3000;
			this.startBufferDuration = 500;
			this.networkTimeout = 15000;
			this.networkRetryCount = 2;
			this.maxDelayTime = 5000;
			this.maxProbeSize = -1;
			this.hardwareDecoder = true;
			this.clearFrameWhenStop = false;
			this.SEI = false;
			this.videoTunnelRender = false;
			// Proxy, referrer and user agent are sent as empty strings, not null, when never set.
			this.httpProxy = "";
			this.referrer = "";
			this.userAgent = "";
			this.headers = null;
			this.cache = new CacheConfig();
			this.extra = new JSONObject();
		}

	}

}
