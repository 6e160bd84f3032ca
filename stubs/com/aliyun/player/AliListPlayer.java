// Stand-in for Aliyun's player SDK: a player of an ordered list of URLs and vids, each under a uid.
// Moving to an entry makes its source, a URL or a vid with the last STS credentials, and prepares it.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AliListPlayer extends AliPlayer {

	public int preloadCount;

	private final Map<String, String> entries = new LinkedHashMap<>();
	private final Set<String> vids = new HashSet<>();
	private StsInfo stsInfo;
	private String current;

	public void setPreloadCount(int preloadCount) {
		this.preloadCount = preloadCount;
	}

	public void addUrl(String url, String uid) {
		entries.put(uid, url);
		vids.remove(uid);
	}

	public void addVid(String vid, String uid) {
		entries.put(uid, vid);
		vids.add(uid);
	}

	public void removeSource(String uid) {
		entries.remove(uid);
		vids.remove(uid);
	}

	/**
	 * Prepares the chosen entry again; with none chosen yet, does nothing.
	 */
	@Override
	public void prepare() {
		if (current != null) {
			super.prepare();
		}
	}

	public void moveTo(String uid) {
		if (!entries.containsKey(uid)) {
			fail(ErrorCode.ERROR_INVALID_SOURCE, "no source " + uid);
			return;
		}
		current = uid;
		if (vids.contains(uid)) {
			VidSts vidSts = new VidSts();
			vidSts.setVid(entries.get(uid));
			if (stsInfo != null) {
				vidSts.setStsInfo(stsInfo);
			}
			setDataSource(vidSts);
		} else {
			UrlSource urlSource = new UrlSource();
			urlSource.setUri(entries.get(uid));
			setDataSource(urlSource);
		}
		super.prepare();
	}

	public void moveTo(String uid, StsInfo stsInfo) {
		this.stsInfo = stsInfo;
		moveTo(uid);
	}

	public void moveToNext() {
		moveBy(1);
	}

	public void moveToNext(StsInfo stsInfo) {
		this.stsInfo = stsInfo;
		moveBy(1);
	}

	public void moveToPrev() {
		moveBy(-1);
	}

	public void moveToPrev(StsInfo stsInfo) {
		this.stsInfo = stsInfo;
		moveBy(-1);
	}

	private void moveBy(int step) {
		List<String> uids = new ArrayList<>(entries.keySet());
		int index = uids.indexOf(current) + step;
		if (index >= 0 && index < uids.size()) {
			moveTo(uids.get(index));
		}
	}

}
