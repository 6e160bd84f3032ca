/*
 * Drives AliPlayerView through PluginHost, which records every fired event as its type and data,
 * and checks what a page would see: event types in order, each event's detail object, and the
 * answers passed to callbacks. Properties go in one at a time through set, and methods are called
 * directly. The player classes behind the view fire their listeners before each call returns, so
 * each check can follow its calls at once. Where a page has no way to read a value, player() reads
 * the view's private player field to check the settings it kept.
 */
package com.dortador.plugin.aliplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Each use of the component as the host joins it, then the rules those uses rest on. A test
 * reads what a page gets: its events and callback results.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPlayerViewTest {

	private static final String URL = "https://media.example/a.mp4";

	private PluginHost host;

	private AliPlayerView view;

	/**
	 * Each test gets a new host, so host.events holds only that test's events.
	 */
	@Before
	public void createComponent() throws Exception {
		host = new PluginHost();
		view = (AliPlayerView) host.create("aliplayer");
	}

	@Test
	public void hostCreatesComponentWithSurfaceView() {
		assertTrue(view.getHostView() instanceof SurfaceView);
	}

	@Test
	public void playsUrlAndReportsStates() {
		set("src", URL);
		set("autoplay", true);
		// With autoplay on, one prepare runs the whole start-up: setting the source reports
		// initialized; prepare reports loading begin, progress and end, then prepared as a state,
		// track-ready and prepared; and autoplay's start adds started and the first
		// rendering-start.
		view.prepare();
		assertEquals(asList("state-changed", "loading-begin", "loading-progress", "loading-end", "state-changed",
				"track-ready", "prepared", "state-changed", "rendering-start"), types());
		assertEquals(asList("initialized", "prepared", "started"), states());
		view.pause();
		view.stop();
		// Start is allowed from stopped and gives started again, but no second rendering-start,
		// which fires only once per prepare.
		view.start();
		view.reset();
		// Reload fires loading-begin and loading-end with no state change, as the last assertion
		// checks.
		view.reload();
		assertEquals(asList("initialized", "prepared", "started", "paused", "stopped", "started", "idle"), states());
		assertEquals(asList("loading-begin", "loading-end"), types().subList(types().size() - 2, types().size()));
	}

	@Test
	public void preparesUrlOfChosenDefinition() {
		set("src", "{\"SD\":\"sd.mp4\",\"HD\":\"hd.mp4\",\"LD\":\"ld.mp4\"}");
		set("quality", "LD");
		view.prepare();
		assertEquals("ld.mp4", mediaInfo().getString("videoId"));
		set("quality", "AUTO");
		view.prepare();
		// Under AUTO the HD entry wins over SD and LD.
		assertEquals("hd.mp4", mediaInfo().getString("videoId"));
		set("src", "{}");
		set("src", "{\"HD\":\"\",\"SD\":\"sd.mp4\"}");
		set("quality", "4K");
		// Objects merge into the kept map, so src {} empties it first; quality 4K then names no
		// entry and HD's URL is empty, so SD's is prepared.
		view.prepare();
		assertEquals("sd.mp4", mediaInfo().getString("videoId"));
	}

	@Test
	public void playsListEntryByEachMove() throws Exception {
		set("src", "[{\"uid\":\"a\",\"src\":\"a.mp4\"},{\"uid\":\"b\",\"src\":\"b.mp4\"},{\"uid\":\"c\",\"src\":\"c.mp4\"}]");
		set("preloadCount", 2);
		view.prepare();
		// A list prepares nothing until an entry is chosen.
		assertTrue(details("prepared").isEmpty());
		view.moveTo("b", null);
		view.moveToNext(null);
		// From c, the last entry, moving next finds no index and does nothing, so no third prepare
		// appears.
		view.moveToNext(null);
		view.moveToPrev(null);
		view.removeSource("a");
		// The list re-prepares b; moving to a then fails with ERROR_INVALID_SOURCE because a was
		// removed.
		view.prepare();
		view.moveTo("a", null);
		assertEquals(asList("b.mp4", "c.mp4", "b.mp4", "b.mp4"), prepared());
		assertEquals("ERROR_INVALID_SOURCE", last("error").getString("code"));
		// preloadCount reaches the list player as given, which a page cannot read.
		assertEquals(2, ((AliListPlayer) player()).preloadCount);

		set("src", "[]");
		set("auth", "{\"key\":\"k\",\"secret\":\"s\"}");
		set("src", "[{\"uid\":\"v1\",\"src\":\"vid1\"},{\"uid\":\"v2\",\"src\":\"vid2\"}]");
		view.prepare();
		view.moveTo("v1", JSON.parseObject("{\"key\":\"k\",\"secret\":\"s\",\"token\":\"t\",\"format\":\"mp4\"}"));
		// Moving from v1 to next and back prepares vid1, vid2 and vid1; a null credential, as in
		// this move, still prepares.
		view.moveToNext(null);
		view.moveToPrev(JSON.parseObject("{\"key\":\"k\",\"secret\":\"s\",\"token\":\"t\"}"));
		// Each prepare of the list prepares its chosen entry again, here b.
		assertEquals(asList("b.mp4", "c.mp4", "b.mp4", "b.mp4", "b.mp4", "vid1", "vid2", "vid1"), prepared());
	}

	@Test
	public void preparesVidSourceOfEachCredential() {
		set("src", "vid1");
		set("definition", "HD,SD");
		set("format", "m3u8");
		set("quality", "HD");
		set("extra", "{\"PreviewTime\":10}");
		for (String auth : asList("{\"playauth\":\"p\"}", "{\"key\":\"k\",\"secret\":\"s\",\"token\":\"t\",\"region\":\"cn-shanghai\"}",
				"{\"authinfo\":\"i\",\"region\":\"cn-shanghai\"}")) {
			set("auth", "{}");
			set("auth", auth);
			// Each of the three credential kinds prepares without an error and gives the same
			// media info: the vid, with one track per definition in the given order, each carrying
			// the format.
			view.prepare();
			assertJson("{\"videoId\":\"vid1\",\"trackInfos\":[{\"index\":0,\"vodDefinition\":\"HD\",\"vodFormat\":\"m3u8\"},"
					+ "{\"index\":1,\"vodDefinition\":\"SD\",\"vodFormat\":\"m3u8\"}]}", mediaInfo());
		}
		assertTrue(details("error").isEmpty());
	}

	@Test
	public void playbackSettingsReachPlayerAtPrepareAndAtOnce() throws Exception {
		view.updateProperties(JSON.parseObject("{\"autoplay\":true,\"loop\":true,\"mute\":true,\"volume\":0.5,\"speed\":1.5,"
				+ "\"mirror\":\"vertical\",\"rotate\":180,\"scale\":\"to_fill\",\"bandwidth\":800,\"enableHardwareDecoder\":false}"));
		set("src", URL);
		view.prepare();
		// The page words map to player constants: vertical to MIRROR_MODE_VERTICAL, 180 to
		// ROTATE_180, to_fill to SCALE_TO_FILL; speed 2 reads back as 2.0 because the player keeps
		// a float.
		assertEquals("true true true 0.5 1.5 MIRROR_MODE_VERTICAL ROTATE_180 SCALE_TO_FILL 800 false", playback());
		view.updateProperties(JSON.parseObject("{\"autoplay\":false,\"loop\":false,\"mute\":false,\"volume\":0.2,\"speed\":2,"
				+ "\"mirror\":\"horizontal\",\"rotate\":90,\"scale\":\"aspect_fill\",\"bandwidth\":300,\"enableHardwareDecoder\":true}"));
		assertEquals("false false false 0.2 2.0 MIRROR_MODE_HORIZONTAL ROTATE_90 SCALE_ASPECT_FILL 300 true", playback());
	}

	@Test
	public void networkSettingsReachConfigAtPrepareAndAtOnce() throws Exception {
		String settings = "{\"maxBufferDuration\":%d,\"highBufferDuration\":%d,\"startBufferDuration\":%d,\"networkTimeout\":%d,"
				+ "\"networkRetryCount\":%d,\"maxDelayTime\":%d,\"maxProbeSize\":%d,\"enableClearFrameWhenStop\":%b,\"enableSEI\":%b,"
				+ "\"enableVideoTunnelRender\":%b,\"httpProxy\":\"%s\",\"referrer\":\"%s\",\"userAgent\":\"%s\",\"headers\":[\"%s\"]}";
		// The placeholders fill in order, so the expected string lists the same values in the
		// order config() reads them; the one header comes back as a one-element list.
		view.updateProperties(JSON.parseObject(String.format(settings, 1, 2, 3, 4, 5, 6, 7, true, true, true, "p", "r", "u", "h: 1")));
		set("src", URL);
		view.prepare();
		assertEquals("1 2 3 4 5 6 7 true true true p r u [h: 1]", config());
		view.updateProperties(JSON.parseObject(String.format(settings, 8, 9, 10, 11, 12, 13, 14, false, false, false, "q", "s", "v", "k: 2")));
		assertEquals("8 9 10 11 12 13 14 false false false q s v [k: 2]", config());
	}

	@Test
	public void cachesOnlyWithBothLimitsInCacheFolder() {
		set("src", URL);
		set("maxCacheDuration", 100);
		set("maxCacheSize", 0);
		// A duration with a size of 0 leaves caching off, so the first path asked for is null.
		view.prepare();
		List<Object> paths = new ArrayList<>();
		view.getCacheFilePathByUrl(URL, paths::add);
		set("maxCacheSize", 10);
		set("cacheDir", "");
		view.prepare();
		view.getCacheFilePathByUrl(URL, paths::add);
		view.getCacheFilePathByVid("vid1", "HD", "mp4", 0, paths::add);
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
		assertNull(((JSONObject) paths.get(0)).getString("path"));
		// A URL maps to the 32 hex digits of its MD5 digest in that folder; a vid maps to the vid,
		// definition and encrypt type joined by underscores, with the format as extension, here
		// vid1_HD_0.mp4.
		assertTrue(((JSONObject) paths.get(1)).getString("path").matches(dir + "/[0-9a-f]{32}"));
		assertEquals(dir + "/vid1_HD_0.mp4", ((JSONObject) paths.get(2)).getString("path"));
	}

	@Test
	public void seekReportsPositionAndCompletes() {
		set("src", URL);
		view.prepare();
		// The position comes back as a CurrentPosition info, followed by seek-complete.
		view.seekTo(5000, "accurate");
		assertJson("{\"code\":\"CurrentPosition\",\"extraValue\":5000}", last("info"));
		assertEquals("seek-complete", types().get(types().size() - 1));
	}

	@Test
	public void answersMediaAndVideoInfo() {
		set("src", URL);
		set("title", "A");
		set("cover", "a.png");
		view.prepare();
		List<Object> answers = new ArrayList<>();
		view.getMediaInfo(answers::add);
		view.getVideoInfo(answers::add);
		// Title and cover travel with the source into the media info, the URL serves as videoId,
		// and a URL source has only track 0.
		assertJson("{\"title\":\"A\",\"coverUrl\":\"a.png\",\"videoId\":\"" + URL + "\",\"trackInfos\":[{\"index\":0}]}",
				answers.get(0));
		// The player reports 0 for height, width and rotation.
		assertJson("{\"height\":0,\"width\":0,\"rotation\":0}", answers.get(1));
	}

	@Test
	public void selectsTracksAndAddsSubtitles() {
		set("src", "vid1");
		set("auth", "{\"playauth\":\"p\"}");
		set("definition", "HD,SD");
		view.prepare();
		// Definitions HD,SD give tracks 0 and 1, so index 1 succeeds with SD and index 2 fails
		// with ERROR_INVALID_TRACK.
		view.selectTrack(1, null);
		view.selectTrack(2, true);
		view.addExtSubtitle("a.vtt");
		view.addExtSubtitle("b.vtt");
		// Selecting an external subtitle fires no event; added ones are numbered in the order they
		// were added, 0 and 1.
		view.selectExtSubtitle(1, true);
		assertEquals("SD", last("changed-success").getString("vodDefinition"));
		assertEquals("ERROR_INVALID_TRACK", last("changed-fail").getJSONObject("errorInfo").getString("code"));
		assertJson("[{\"trackIndex\":0,\"url\":\"a.vtt\"},{\"trackIndex\":1,\"url\":\"b.vtt\"}]", details("subtitle-ext-added"));
	}

	@Test
	public void everyListenerForwardsItsEventUnderDetail() throws Exception {
		set("src", URL);
		view.prepare();
		view.start();
		view.seekTo(1, null);
		view.selectTrack(0, null);
		// A URL source has one track, so 0 succeeds and 1 fails, which covers both changed events;
		// src {} then makes the next prepare end in an error.
		view.selectTrack(1, null);
		view.addExtSubtitle("a.vtt");
		set("src", "{}");
		view.prepare();
		// The player never fires completion, subtitle show or hide, video-rendered or size-changed
		// itself, so the listeners the view set are called directly.
		Map<Class<?>, Object> listeners = player().listeners;
		((IPlayer.OnCompletionListener) listeners.get(IPlayer.OnCompletionListener.class)).onCompletion();
		((IPlayer.OnSubtitleDisplayListener) listeners.get(IPlayer.OnSubtitleDisplayListener.class)).onSubtitleShow(1, 2, "hi");
		((IPlayer.OnSubtitleDisplayListener) listeners.get(IPlayer.OnSubtitleDisplayListener.class)).onSubtitleHide(1, 2);
		((IPlayer.OnVideoRenderedListener) listeners.get(IPlayer.OnVideoRenderedListener.class)).onVideoRendered(3, 4);
		((IPlayer.OnVideoSizeChangedListener) listeners.get(IPlayer.OnVideoSizeChangedListener.class)).onVideoSizeChanged(640, 360);
		assertEquals(new HashSet<>(asList("state-changed", "loading-begin", "loading-progress", "loading-end", "track-ready", "prepared",
				"rendering-start", "info", "seek-complete", "changed-success", "changed-fail", "subtitle-ext-added", "error", "completion",
				"subtitle-show", "subtitle-hide", "video-rendered", "video-size-changed")), new HashSet<>(types()));
		assertTrue(host.events.stream().allMatch(event -> event.getValue().containsKey("detail")));
		// Progress is reported as 100 at speed 0, and netSpeed, a float, reads back as 0.0.
		assertJson("{\"percent\":100,\"netSpeed\":0.0}", last("loading-progress"));
		assertEquals("ERROR_INVALID_SOURCE", last("error").getString("code"));
		assertJson("{\"trackIndex\":1,\"id\":2,\"data\":\"hi\"}", last("subtitle-show"));
		assertJson("{\"trackIndex\":1,\"id\":2}", last("subtitle-hide"));
		assertJson("{\"timeMs\":3,\"pts\":4}", last("video-rendered"));
		assertJson("{\"width\":640,\"height\":360}", last("video-size-changed"));
	}

	@Test
	public void badInputFiresErrorAndKeepsEarlierValues() {
		set("src", URL);
		set("src", "[{\"uid\":");
		set("format", "avi");
		set("definition", "8K");
		set("mirror", "diagonal");
		set("scale", "stretch");
		view.prepare();
		// fast names no seek mode, so the seek ends in an error.
		view.seekTo(1, "fast");
		set("auth", "{\"playauth\":\"p\"}");
		set("extra", "{\"EncryptType\":\"Bad\"}");
		// The bad EncryptType in extra gives its error at this prepare.
		view.prepare();
		set("auth", "{}");
		set("src", "[{\"uid\":\"a\",\"src\":\"a.mp4\"}]");
		view.prepare();
		view.moveTo("a", JSON.parseObject("{\"format\":\"avi\"}"));
		// A bad src keeps the earlier URL, so two prepares reach it; the third, on a list with
		// nothing chosen, prepares nothing.
		assertEquals(asList(URL, URL), prepared());
		assertEquals(asList("set source failed", "set format failed", "set definition failed", "set mirror mode failed",
				"set scale mode failed", "seek failed", "invalid encrypt type found", "move to a failed"),
				details("error").stream().map(error -> error.getString("msg")).collect(Collectors.toList()));
		assertTrue(details("error").stream().allMatch(error -> "ERROR_UNKNOWN".equals(error.getString("code")) && error.getString("extra") != null));
	}

	@Test
	public void followsActivityLifecycleAndReleasesOnDestroy() {
		set("src", URL);
		view.prepare();
		// Resume starts the prepared player, pause pauses it, and destroy stops it.
		view.onActivityResume();
		view.onActivityPause();
		view.onActivityDestroy();
		assertEquals(asList("initialized", "prepared", "started", "paused", "stopped"), states());
		view.destroy();
		// Events are cleared so that only what follows destroy is checked.
		host.events.clear();
		view.start();
		view.seekTo(1, null);
		assertTrue(host.events.isEmpty());
	}

	@Test
	public void setSourceMergesObjectsAndEmptyObjectClears() {
		set("src", "{\"SD\":\"sd.mp4\"}");
		set("src", "{\"HD\":\"hd.mp4\"}");
		set("quality", "SD");
		// The two objects merge, so SD can still be chosen after HD was set.
		view.prepare();
		set("src", "{}");
		view.prepare();
		assertEquals(asList("sd.mp4"), prepared());
		assertEquals("ERROR_INVALID_SOURCE", last("error").getString("code"));
	}

	@Test
	public void setSourceClearsOnModeSwitchOrEmptyArrayAndSkipsIncompleteElements() {
		set("src", "{\"SD\":\"sd.mp4\"}");
		set("src", "[{\"uid\":\"y\",\"src\":\"y.mp4\"},{\"src\":\"n.mp4\"},{\"uid\":\"\",\"src\":\"e.mp4\"},{\"uid\":\"z\"},7]");
		// Switching from an object to a list drops SD, and only y has both a non-empty uid and a
		// src; the list prepares nothing until a move.
		view.prepare();
		set("src", "[{\"uid\":\"x\",\"src\":\"x.mp4\"}]");
		set("src", "[]");
		set("src", "[{\"uid\":\"w\",\"src\":\"w.mp4\"}]");
		view.prepare();
		for (String uid : asList("SD", "x", "z", "")) {
			view.moveTo(uid, null);
		}
		view.moveTo("y", null);
		set("src", "{\"HD\":\"hd.mp4\"}");
		set("quality", "y");
		view.prepare();
		assertEquals(4, details("error").size());
		// Quality y names no definition, and after the switch back to an object HD is the only
		// entry, so hd.mp4 is prepared.
		assertEquals(asList("y.mp4", "hd.mp4"), prepared());
	}

	@Test
	public void getPrimarySourcePutsOdFirstUnderAutoAndGivesNullWhenAllEmpty() {
		set("src", "od.mp4");
		set("src", "{\"4K\":\"4k.mp4\"}");
		// A plain string src is kept as the OD entry and merges with the 4K object; with no
		// quality set, OD goes first, so od.mp4 is prepared.
		view.prepare();
		set("src", "{\"OD\":\"\",\"4K\":\"\"}");
		// With every entry empty there is nothing to choose, so prepare ends in
		// ERROR_INVALID_SOURCE.
		view.prepare();
		assertEquals(asList("od.mp4"), prepared());
		assertEquals("ERROR_INVALID_SOURCE", last("error").getString("code"));
	}

	@Test
	public void setRotateDegreeSnapsToNearestQuarterTurn() throws Exception {
		set("src", URL);
		view.prepare();
		List<String> modes = new ArrayList<>();
		for (int degrees : new int[]{45, 135, 225, 315, -90}) {
			set("rotate", degrees);
			modes.add(player().rotateMode.name());
		}
		// Each angle snaps to the nearest quarter turn, with ties rounding down: 45 gives 0, 135
		// gives 90, 225 gives 180, 315 gives 270, and -90 wraps to 270.
		assertEquals(asList("ROTATE_0", "ROTATE_90", "ROTATE_180", "ROTATE_270", "ROTATE_270"), modes);
	}

	@Test
	public void formatsAndDefinitionsMatchNameOrConstantClearOnEmptyAndSkipBadCalls() {
		set("src", "vid1");
		set("auth", "{\"playauth\":\"p\"}");
		set("definition", "HD, DEFINITION_SD");
		set("format", "FLV");
		set("definition", "LD,8K");
		set("format", "mp4,avi");
		// Names or constant names match with spaces after commas trimmed, and FLV gives flv; LD,8K
		// and mp4,avi each hold an unknown item, so each whole call is refused with an error and
		// HD,SD and flv stay.
		view.prepare();
		assertJson("[{\"index\":0,\"vodDefinition\":\"HD\",\"vodFormat\":\"flv\"},{\"index\":1,\"vodDefinition\":\"SD\",\"vodFormat\":\"flv\"}]",
				mediaInfo().getJSONArray("trackInfos"));
		set("definition", "");
		set("format", "");
		set("format", "mp4");
		set("definition", "2K");
		// Setting either to empty clears it, so only mp4 and 2K remain, giving one track.
		view.prepare();
		assertJson("[{\"index\":0,\"vodDefinition\":\"2K\",\"vodFormat\":\"mp4\"}]", mediaInfo().getJSONArray("trackInfos"));
		assertEquals(2, details("error").size());
	}

	@Test
	public void applySourceTakesAuthinfoThenKeyThenPlayauthThenUrl() {
		set("src", "m1");
		for (String auth : asList("{\"authinfo\":\"\",\"key\":\"k\",\"secret\":\"s\",\"playauth\":\"p\"}", "{\"key\":\"k\",\"playauth\":\"p\"}",
				"{\"playauth\":\"\"}", "{}")) {
			set("auth", "{}");
			set("auth", auth);
			// The first credential key present picks the source even when its value is empty:
			// authinfo "" fails despite key, secret and playauth; a key without secret and an
			// empty playauth fail the same way; only {} falls back to a plain m1 source with one
			// track.
			view.prepare();
		}
		assertEquals(asList("ERROR_NO_CREDENTIAL", "ERROR_NO_CREDENTIAL", "ERROR_NO_CREDENTIAL"),
				details("error").stream().map(error -> error.getString("code")).collect(Collectors.toList()));
		assertEquals(asList("m1"), prepared());
		assertJson("[{\"index\":0}]", mediaInfo().getJSONArray("trackInfos"));
	}

	@Test
	public void obtainPlayConfigGenPassesEachExtraOn() {
		set("extra", "{\"PreviewTime\":\"30\",\"EncryptType\":\"HLSEncryption\",\"MtsHlsUriToken\":\"t\",\"PlayDomain\":\"d\"}");
		// Each extra passes into the generated config under its own name; PreviewTime, given as
		// the string 30, comes out as a number.
		assertJson("{\"PreviewTime\":30,\"EncryptType\":\"HLSEncryption\",\"MtsHlsUriToken\":\"t\",\"PlayDomain\":\"d\"}",
				JSON.parseObject(view.obtainPlayConfigGen().genConfig()));
	}

	@Test
	public void applyConfigurationGivesDefaultsToNewPlayerButNoBandwidth() throws Exception {
		set("src", URL);
		view.prepare();
		// A new player gets these defaults, but its bandwidth stays at 0.
		assertEquals("false false false 0.8 1.0 MIRROR_MODE_NONE ROTATE_0 SCALE_ASPECT_FIT 0 true", playback());
		// The empty proxy, referrer and user agent join into a run of spaces, and the absent
		// headers print as null.
		assertEquals("50000 3000 500 15000 2 5000 -1 false false false    null", config());
	}

	@Test
	public void initPlayerKeepsPlayerWhileModeStaysAndReplacesItOnSwitch() throws Exception {
		set("src", URL);
		view.prepare();
		AliPlayer first = player();
		view.prepare();
		assertSame(first, player());
		set("src", "[{\"uid\":\"a\",\"src\":\"a.mp4\"}]");
		view.prepare();
		assertTrue(player() instanceof AliListPlayer);
		// The replaced player was released, which empties its listeners.
		assertTrue(first.listeners.isEmpty());

		AliPlayerView withoutView = new AliPlayerView(host, null, new BasicComponentData("2", "aliplayer", null));
		withoutView.prepare();
		// This component never had createView called, and its prepare gives init player failed.
		assertEquals("init player failed", last("error").getString("msg"));
	}

	@Test
	public void stateNamesIncludeUnknown() throws Exception {
		set("src", URL);
		view.prepare();
		host.events.clear();
		IPlayer.OnStateChangedListener listener = (IPlayer.OnStateChangedListener) player().listeners.get(IPlayer.OnStateChangedListener.class);
		// Values 0 to 7 name the player's states in order; 8 is outside them and reads as unknown.
		for (int state = 0; state <= 8; state++) {
			listener.onStateChanged(state);
		}
		assertEquals(asList("idle", "initialized", "prepared", "started", "paused", "stopped", "completion", "error", "unknown"), states());
	}

	@Test
	public void seekAndMovesDoNothingWithoutPlayerOrOutsideListMode() {
		view.seekTo(1, null);
		view.moveTo("a", null);
		view.moveToNext(null);
		view.moveToPrev(null);
		set("src", URL);
		view.prepare();
		host.events.clear();
		// In URL mode moves are ignored, and not even the bad format gives an error.
		view.moveTo("a", JSON.parseObject("{\"format\":\"avi\"}"));
		view.moveToNext(null);
		view.moveToPrev(null);
		assertTrue(host.events.isEmpty());
	}

	private static void assertJson(String expected, Object actual) {
		// Both sides go through parse, the actual one after serializing, so key order and bean or
		// map form do not matter.
		assertEquals(JSON.parse(expected), JSON.parse(JSON.toJSONString(actual)));
	}

	private void set(String name, Object value) {
		// One property per update, so each error or clearing step in a test belongs to a single
		// value.
		view.updateProperties(Collections.singletonMap(name, value));
	}

	private List<String> types() {
		return host.events.stream().map(Map.Entry::getKey).collect(Collectors.toList());
	}

	private List<JSONObject> details(String type) {
		return host.events.stream().filter(event -> event.getKey().equals(type))
				.map(event -> (JSONObject) event.getValue().get("detail")).collect(Collectors.toList());
	}

	private JSONObject last(String type) {
		// With no event of that type this throws IndexOutOfBoundsException rather than giving
		// null.
		List<JSONObject> details = details(type);
		return details.get(details.size() - 1);
	}

	private List<String> states() {
		return details("state-changed").stream().map(detail -> detail.getString("newState")).collect(Collectors.toList());
	}

	/**
	 * The media of each track-ready event, in order.
	 */
	private List<String> prepared() {
		return details("track-ready").stream().map(detail -> detail.getString("videoId")).collect(Collectors.toList());
	}

	private JSONObject mediaInfo() {
		List<Object> answers = new ArrayList<>();
		view.getMediaInfo(answers::add);
		return (JSONObject) answers.get(0);
	}

	/**
	 * The stand-in player behind the component, for what a page can't read: its kept settings.
	 */
	private AliPlayer player() throws Exception {
		Field player = AliPlayerView.class.getDeclaredField("player");
		player.setAccessible(true);
		return (AliPlayer) player.get(view);
	}

	private String playback() throws Exception {
		AliPlayer p = player();
		// The fields are in the order the expected strings use: autoplay, loop, mute, volume,
		// speed, mirror, rotate, scale, bandwidth, hardware decoder.
		return String.join(" ", asList(p.autoPlay, p.loop, p.mute, p.volume, p.speed, p.mirrorMode, p.rotateMode, p.scaleMode,
				p.defaultBandWidth, p.hardwareDecoder).stream().map(String::valueOf).collect(Collectors.toList()));
	}

	private String config() throws Exception {
		PlayerConfig c = player().getConfig();
		// Custom headers come back as an array, turned into a list so they print like [h: 1], or
		// null when none are set.
		return String.join(" ", asList(c.mMaxBufferDuration, c.mHighBufferDuration, c.mStartBufferDuration, c.mNetworkTimeout,
				c.mNetworkRetryCount, c.mMaxDelayTime, c.mMaxProbeSize, c.mClearFrameWhenStop, c.mEnableSEI, c.mEnableVideoTunnelRender,
				c.mHttpProxy, c.mReferrer, c.mUserAgent, c.getCustomHeaders() == null ? null : asList(c.getCustomHeaders()))
				.stream().map(String::valueOf).collect(Collectors.toList()));
	}

}
