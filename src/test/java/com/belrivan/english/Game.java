package com.belrivan.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import adconfig.AdConfigServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Plays the game's part through the Egret runtime stand-in and serves the ad configuration; tests extend it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Game {

	static final File DIR = new File("/mnt/sdcard/studyDogFreeEnglishMffz/");
	static final String NO_ADS = "0,app0,banner0,0,0,splash0,0,iad0";
	static AdConfigServer server;

	@Before
	public void freshFolder() {
		File[] files = DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		DIR.delete();
	}

	@After
	public void after() {
		stopServer();
	}

	static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Launches MainActivity as Android does, recordings playable, the server answering adConfig (none when null), and waits for its config thread, which must not crash. */
	static ActivityController<MainActivity> launch(String adConfig) throws Exception {
		if (adConfig != null) {
			stopServer();
			server = new AdConfigServer(adConfig);
			server.proxyHere();
		}
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		List<Throwable> crashes = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash)); // on a phone it kills the app
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) { // the config thread
				thread.join(10000);
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), crashes);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static EgretNativeAndroid runtime(MainActivity activity) {
		return ReflectionHelpers.getField(activity, "nativeAndroid");
	}

	/** The game sends a message to the app; returns what the app sends back. */
	static List<String> send(MainActivity activity, String message) {
		EgretNativeAndroid runtime = runtime(activity);
		List<String> sent = runtime.sentToGame;
		int from = sent.size();
		runtime.externalInterfaces.get("sendToNative").callback(message);
		shadowOf(Looper.getMainLooper()).idle();
		return new ArrayList<>(sent.subList(from, sent.size()));
	}

	/** The ad placeholders on screen whose description holds that text. */
	static List<View> shown(Activity activity, String description) {
		ArrayList<View> views = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		views.removeIf(view -> !view.isShown());
		return views;
	}

	static String lessons() throws Exception {
		return new String(Files.readAllBytes(new File(DIR, "lesson.txt").toPath()));
	}
}
