// Stand-in for Aliyun's player SDK: the player's modes and listener types.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * Only the modes and listener types are declared here; the SDK's IPlayer also declares the
 * player's own methods, such as prepare, start and pause.
 */
public interface IPlayer {

	enum MirrorMode { MIRROR_MODE_NONE, MIRROR_MODE_HORIZONTAL, MIRROR_MODE_VERTICAL }

	enum RotateMode { ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

	enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

	enum SeekMode { Accurate, Inaccurate }

	interface OnCompletionListener {
		void onCompletion();
	}

	interface OnErrorListener {
		void onError(ErrorInfo errorInfo);
	}

	interface OnInfoListener {
		void onInfo(InfoBean infoBean);
	}

	interface OnLoadingStatusListener {
		void onLoadingBegin();

		void onLoadingProgress(int percent, float netSpeed);

		void onLoadingEnd();
	}

	interface OnPreparedListener {
		void onPrepared();
	}

	interface OnRenderingStartListener {
		void onRenderingStart();
	}

	interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	interface OnStateChangedListener {
		void onStateChanged(int state);
	}

	interface OnSubtitleDisplayListener {
		void onSubtitleExtAdded(int trackIndex, String url);

		void onSubtitleShow(int trackIndex, long id, String data);

		void onSubtitleHide(int trackIndex, long id);
	}

	interface OnTrackChangedListener {
		void onChangedSuccess(TrackInfo trackInfo);

		void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
	}

	interface OnTrackReadyListener {
		void onTrackReady(MediaInfo mediaInfo);
	}

	interface OnVideoRenderedListener {
		void onVideoRendered(long timeMs, long pts);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}

}
