// Stand-in for Aliyun's player SDK: one stream of a media, by its definition and format.
package com.aliyun.player.nativeclass;

public class TrackInfo {

	private final int index;

	private final String vodDefinition;

	private final String vodFormat;

	public TrackInfo(int index, String vodDefinition, String vodFormat) {
		this.index = index;
		this.vodDefinition = vodDefinition;
		this.vodFormat = vodFormat;
	}

	public int getIndex() {
		return index;
	}

	public String getVodDefinition() {
		return vodDefinition;
	}

	public String getVodFormat() {
		return vodFormat;
	}

}
