/*
 * Checks MainActivity's behaviour apart from ads: launch-time permissions, the lesson file and the
 * daily reset of ad clicks, the game messages for lessons, recording, playback, orientation and
 * opening other apps or markets, and the lifecycle and back key. Each test launches through the
 * base class, mostly with NO_ADS, sends messages as the game would, and inspects the runtime stub,
 * Robolectric shadows or the files under DIR.
 */
package com.belrivan.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

public class MainActivityTest extends Game {

	@Test
	public void launchAsksPermissionsCreatesLessonFileAndResetsClicksOnNewDay() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stores a date that differs from the launch day and a count of 3, so launch must treat it
		// as a new day and reset the count to 0.
		app.getSharedPreferences("currDate", 0).edit().putString("currDate", "0_0").commit();
		app.getSharedPreferences("adClickNum", 0).edit().putInt("adClickNum", 3).commit();
		MainActivity activity = launch(NO_ADS).get();
		// With no permission granted, five are requested; the next test grants the same five.
		assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		// The base class empties DIR before each test, so launch creates a lesson file holding 101
		// and reports it first with checkLesson.
		assertEquals("101", lessons());
		assertEquals("checkLesson|101", runtime(activity).sentToGame.get(0));
		assertEquals(0, app.getSharedPreferences("adClickNum", 0).getInt("adClickNum", -1));
	}

	@Test
	public void grantedPermissionsAreNotAskedFor() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With all five already granted, no request is made at all.
		assertNull(shadowOf(launch(NO_ADS).get()).getLastRequestedPermission());
	}

	@Test
	public void lessonInfoSendsTheLessonFile() throws Exception {
		assertEquals(List.of("lessonInfo|101"), send(launch(NO_ADS).get(), "requestLessonInfo"));
	}

	@Test
	public void openedLessonsAboveZeroAreAppended() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// 5 is appended after a comma; 0 is dropped, since only lessons above zero are kept.
		send(activity, "addOpenLesson|5");
		send(activity, "addOpenLesson|0");
		assertEquals("101,5", lessons());
	}

	@Test
	public void recordingStartsOnTheMicrophoneAndIsReleased() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// record|1|2 starts recording from the microphone into gameVoice2.mp3 under DIR, so the
		// last field picks the file number; record|2|2 stops and releases that recorder.
		send(activity, "record|1|2");
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "mediaRecorder"));
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(new File(DIR, "gameVoice2.mp3").getPath(), recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		send(activity, "record|2|2");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
	}

	@Test
	public void recordingIsPlayedBack() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// record|3|1 plays gameVoice1.mp3 through RecordPlayer; the base class gives every data
		// source a one-second length, which lets the shadow player prepare and play.
		send(activity, "record|3|1");
		MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "player"), "mediaPlayer");
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(activity, Uri.fromFile(new File(DIR, "gameVoice1.mp3"))),
				shadowOf(player).getDataSource());
	}

	@Test
	public void orientationSetsTheBannerWidthAndShowsIt() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// Portrait gives a banner 800 wide and landscape 1000, and each orientation message is
		// answered like a banner request.
		assertEquals(List.of("showAdNotice|0"), send(activity, "screenOrientation|0"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(800, shown(activity, "banner").get(0).getLayoutParams().width);
		assertEquals(List.of("showAdNotice|0"), send(activity, "screenOrientation|1"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(1000, shown(activity, "banner").get(0).getLayoutParams().width);
	}

	@Test
	public void installedAppOpensElseBrandMarketElseFirstMarketElseAnyMarket() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// A MAIN/LAUNCHER filter is what makes the package count as launchable.
		ComponentName home = new ComponentName("com.example.words", "com.example.words.ui.HomeActivity");
		packages.addActivityIfNotPresent(home);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(home, launcher);
		send(activity, "intentMarket|com.example.words");
		assertEquals(home, shadowOf(activity).getNextStartedActivity().getComponent());
		// Once the app is removed, the same message falls through to the markets.
		packages.removePackage("com.example.words");
		installPackage(packages, "com.huawei.appmarket");
		installPackage(packages, "com.xiaomi.market");
		assertEquals("com.xiaomi.market", openedMarket(activity).getPackage());
		packages.removePackage("com.xiaomi.market");
		assertEquals("com.huawei.appmarket", openedMarket(activity).getPackage());
		packages.removePackage("com.huawei.appmarket");
		assertNull(openedMarket(activity).getPackage());
	}

	/**
	 * A package with only its name is enough for a package-info lookup to find it.
	 */
	private static void installPackage(ShadowPackageManager packages, String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		packages.installPackage(info);
	}

	/**
	 * Each call must start a view of the app's market details link; the returned package shows
	 * which market was picked, and null means none was.
	 */
	private static Intent openedMarket(MainActivity activity) {
		send(activity, "intentMarket|com.example.words");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.words"), intent.getData());
		return intent;
	}

	@Test
	public void pauseAndResumeReachTheRuntimeAndResumeShowsTheBanner() throws Exception {
		ActivityController<MainActivity> controller = launch(NO_ADS);
		List<String> sent = runtime(controller.get()).sentToGame;
		int before = sent.size();
		// Pause and resume flip the runtime stub's flag, and only resume sends something: the
		// banner-request answer.
		controller.pause();
		assertTrue(runtime(controller.get()).paused);
		controller.resume();
		assertFalse(runtime(controller.get()).paused);
		assertEquals(List.of("showAdNotice|0"), sent.subList(before, sent.size()));
	}

	@Test
	public void unknownMessageIsOnlyLogged() throws Exception {
		// Only the command before the first bar matters: it gets no reply, and the log under the
		// MainActivity tag names it.
		assertEquals(List.of(), send(launch(NO_ADS).get(), "dance|1"));
		assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("根本读不出dance")));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// The first back press is consumed and only shows the exit toast; a second press right
		// after it finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
