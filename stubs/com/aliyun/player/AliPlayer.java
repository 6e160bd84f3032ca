// Stand-in for Aliyun's player SDK: a player that decodes and fetches nothing. It keeps what it is
// given and calls its listeners as a player would: prepare checks that the source names a media and
// carries its credential, then reports the media as the source describes it.
package com.aliyun.player;

import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.Definition;
import com.aliyun.player.source.SourceBase;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSourceBase;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPlayer implements IPlayer {

	// The settings, kept as given.
	public boolean autoPlay;
	public boolean loop;
	public boolean mute;
	public float volume;
	public float speed;
	public MirrorMode mirrorMode;
	public RotateMode rotateMode;
	public ScaleMode scaleMode;
	public int defaultBandWidth;
	public boolean hardwareDecoder;
	public CacheConfig cacheConfig;
	public SurfaceHolder display;
	public long position;
	public final Map<Integer, Boolean> extSubtitlesSelected = new HashMap<>();
	// The listeners set, by their type.
	public final Map<Class<?>, Object> listeners = new HashMap<>();

	private final List<String> extSubtitles = new ArrayList<>();
	private PlayerConfig config = new PlayerConfig();
	private SourceBase source;
	private MediaInfo mediaInfo;
	private int state;
	private boolean renderingStarted;

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setMirrorMode(MirrorMode mirrorMode) {
		this.mirrorMode = mirrorMode;
	}

	public void setRotateMode(RotateMode rotateMode) {
		this.rotateMode = rotateMode;
	}

	public void setScaleMode(ScaleMode scaleMode) {
		this.scaleMode = scaleMode;
	}

	public void setDefaultBandWidth(int defaultBandWidth) {
		this.defaultBandWidth = defaultBandWidth;
	}

	public void enableHardwareDecoder(boolean hardwareDecoder) {
		this.hardwareDecoder = hardwareDecoder;
	}

	public void setCacheConfig(CacheConfig cacheConfig) {
		this.cacheConfig = cacheConfig;
	}

	public PlayerConfig getConfig() {
		return config;
	}

	public void setConfig(PlayerConfig config) {
		this.config = config;
	}

	public void setDisplay(SurfaceHolder display) {
		this.display = display;
	}

	/**
	 * Nothing is drawn here.
	 */
	public void redraw() {
	}

	public void setDataSource(SourceBase source) {
		this.source = source;
		this.mediaInfo = null;
		changeState(1);
	}

	/**
	 * Fails with an error when the source names no media, or a vid source lacks its credential.
	 * Otherwise the media is loaded at once and described by its source: one track for a URL, one
	 * track a requested definition for a vid.
	 */
	public void prepare() {
		String media = null;
		boolean credential = true;
		if (source instanceof UrlSource) {
			media = ((UrlSource) source).getUri();
		} else if (source instanceof VidSts) {
			media = ((VidSts) source).getVid();
			credential = !TextUtils.isEmpty(((VidSts) source).getAccessKeyId())
					&& !TextUtils.isEmpty(((VidSts) source).getAccessKeySecret());
		} else if (source instanceof VidAuth) {
			media = ((VidAuth) source).getVid();
			credential = !TextUtils.isEmpty(((VidAuth) source).getPlayAuth());
		} else if (source instanceof VidMps) {
			media = ((VidMps) source).getMediaId();
			credential = !TextUtils.isEmpty(((VidMps) source).getAuthInfo());
		}
		if (TextUtils.isEmpty(media)) {
			fail(ErrorCode.ERROR_INVALID_SOURCE, "source names no media");
			return;
		}
		if (!credential) {
			fail(ErrorCode.ERROR_NO_CREDENTIAL, "no credential for " + media);
			return;
		}
		List<TrackInfo> tracks = new ArrayList<>();
		if (source instanceof VidSourceBase) {
			VidSourceBase vidSource = (VidSourceBase) source;
			String format = vidSource.getFormats().isEmpty() ? null : vidSource.getFormats().get(0).getFormat();
			for (Definition definition : vidSource.getDefinition()) {
				tracks.add(new TrackInfo(tracks.size(), definition.getName(), format));
			}
		} else {
			tracks.add(new TrackInfo(0, null, null));
		}
		mediaInfo = new MediaInfo(source.getTitle(), source.getCoverPath(), media, tracks);
		OnLoadingStatusListener loading = listener(OnLoadingStatusListener.class);
		loading.onLoadingBegin();
		loading.onLoadingProgress(100, 0);
		loading.onLoadingEnd();
		renderingStarted = false;
		changeState(2);
		listener(OnTrackReadyListener.class).onTrackReady(mediaInfo);
		listener(OnPreparedListener.class).onPrepared();
		if (autoPlay) {
			start();
		}
	}

	public void start() {
		if (state == 2 || state == 4 || state == 5) {
			changeState(3);
			if (!renderingStarted) {
				renderingStarted = true;
				listener(OnRenderingStartListener.class).onRenderingStart();
			}
		}
	}

	public void pause() {
		if (state == 3) {
			changeState(4);
		}
	}

	public void stop() {
		if (state >= 2 && state <= 4) {
			changeState(5);
		}
	}

	public void reset() {
		source = null;
		mediaInfo = null;
		changeState(0);
	}

	public void reload() {
		listener(OnLoadingStatusListener.class).onLoadingBegin();
		listener(OnLoadingStatusListener.class).onLoadingEnd();
	}

	/**
	 * Only forgets the listeners, whereas a real player also frees its native resources.
	 */
	public void release() {
		listeners.clear();
	}

	/**
	 * Reports the position and the seek's completion before returning, whereas a real player seeks
	 * in the background and calls back when done.
	 */
	public void seekTo(long position, SeekMode mode) {
		this.position = position;
		listener(OnInfoListener.class).onInfo(new InfoBean(InfoCode.CurrentPosition, position));
		listener(OnSeekCompleteListener.class).onSeekComplete();
	}

	public void selectTrack(int index, boolean accurate) {
		List<TrackInfo> tracks = mediaInfo == null ? new ArrayList<>() : mediaInfo.getTrackInfos();
		if (index >= 0 && index < tracks.size()) {
			listener(OnTrackChangedListener.class).onChangedSuccess(tracks.get(index));
		} else {
			listener(OnTrackChangedListener.class).onChangedFail(null, new ErrorInfo(ErrorCode.ERROR_INVALID_TRACK, "no track " + index));
		}
	}

	public void addExtSubtitle(String url) {
		extSubtitles.add(url);
		listener(OnSubtitleDisplayListener.class).onSubtitleExtAdded(extSubtitles.size() - 1, url);
	}

	public void selectExtSubtitle(int index, boolean enable) {
		extSubtitlesSelected.put(index, enable);
	}

	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	/**
	 * Always 0 here, as are the height and rotation below, whereas a real player reports those of
	 * the video it has decoded.
	 */
	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public int getVideoRotation() {
		return 0;
	}

	public String getCacheFilePath(String url) {
		return cacheFile(md5(url));
	}

	public String getCacheFilePath(String vid, String definition, String format, int encryptType) {
		return cacheFile(vid + "_" + definition + "_" + encryptType + "." + format);
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		listeners.put(OnCompletionListener.class, listener);
	}

	public void setOnErrorListener(OnErrorListener listener) {
		listeners.put(OnErrorListener.class, listener);
	}

	public void setOnInfoListener(OnInfoListener listener) {
		listeners.put(OnInfoListener.class, listener);
	}

	public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
		listeners.put(OnLoadingStatusListener.class, listener);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		listeners.put(OnPreparedListener.class, listener);
	}

	public void setOnRenderingStartListener(OnRenderingStartListener listener) {
		listeners.put(OnRenderingStartListener.class, listener);
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		listeners.put(OnSeekCompleteListener.class, listener);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		listeners.put(OnStateChangedListener.class, listener);
	}

	public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
		listeners.put(OnSubtitleDisplayListener.class, listener);
	}

	public void setOnTrackChangedListener(OnTrackChangedListener listener) {
		listeners.put(OnTrackChangedListener.class, listener);
	}

	public void setOnTrackReadyListener(OnTrackReadyListener listener) {
		listeners.put(OnTrackReadyListener.class, listener);
	}

	public void setOnVideoRenderedListener(OnVideoRenderedListener listener) {
		listeners.put(OnVideoRenderedListener.class, listener);
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		listeners.put(OnVideoSizeChangedListener.class, listener);
	}

	protected void fail(ErrorCode code, String msg) {
		listener(OnErrorListener.class).onError(new ErrorInfo(code, msg));
		changeState(7);
	}

	private void changeState(int state) {
		this.state = state;
		listener(OnStateChangedListener.class).onStateChanged(state);
	}

	/**
	 * The listener set for that type, or one that does nothing.
	 */
	private <T> T listener(Class<T> type) {
		Object listener = listeners.get(type);
		if (listener == null) {
			listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
		}
		return type.cast(listener);
	}

	private String cacheFile(String name) {
		if (cacheConfig == null || !cacheConfig.mEnable) {
			return null;
		}
		return new File(cacheConfig.mDir, name).getPath();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
