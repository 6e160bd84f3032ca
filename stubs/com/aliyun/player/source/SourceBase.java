// Stand-in for Aliyun's player SDK: what every source has.
package com.aliyun.player.source;

public abstract class SourceBase {

	private String title;

	private String coverPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

}
