// Stand-in for Aliyun's player SDK: what a prepare learns of the media. Nothing is fetched here, so
// it holds what the source names: its title, cover, URL, vid or media id, and the tracks asked for.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {

	private final String title;

	private final String coverUrl;

	private final String videoId;

	private final List<TrackInfo> trackInfos;

	public MediaInfo(String title, String coverUrl, String videoId, List<TrackInfo> trackInfos) {
		this.title = title;
		this.coverUrl = coverUrl;
		this.videoId = videoId;
		this.trackInfos = trackInfos;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public List<TrackInfo> getTrackInfos() {
		return trackInfos;
	}

}
