/*
 * Checks MainActivity's ad behaviour against the local config server and the SDK stubs. Each test
 * launches the app with a comma-separated config line, sends game messages through send, and
 * asserts the replies, the visible placeholders, stored click counts, started activities or
 * toasts. ADS switches the ads on with a click cap of 2; NO_ADS, from the base class, switches
 * them off.
 */
package com.belrivan.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.ads.cfg.VideoOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdsTest extends Game {

	/**
	 * As the tests read it: app id app1 in field 2, banner id banner1 in field 3, cap 2 in field
	 * 4, splash id splash1 in field 6 and interstitial id iad1 in field 8; fields 1, 5 and 7 hold
	 * 1 where NO_ADS holds 0.
	 */
	static final String ADS = "1,app1,banner1,2,1,splash1,1,iad1";

	@Test
	public void adConfigIsAskedForThisBrandAndSetsBannerAndCap() throws Exception {
		MainActivity activity = launch(ADS).get();
		// The first query the server got names the brand and class type, then a t parameter whose
		// value is not checked.
		assertTrue(server.queries.get(0).startsWith("type=xiaomi&classType=english&t="));
		// The reply repeats the cap of 2 from the fourth field.
		assertEquals(List.of("showAdNotice|2"), send(activity, "showAd"));
		assertEquals(1, shown(activity, "banner banner1").size());
	}

	@Test
	public void shortOrNonNumericAdConfigKeepsTheAppRunning() throws Exception {
		// Four fields are enough for the cap, and a non-numeric fourth field gives 0; in both
		// cases launch also asserts that the config thread did not crash.
		assertEquals(List.of("showAdNotice|2"), send(launch("1,app1,banner1,2").get(), "showAd"));
		assertEquals(List.of("showAdNotice|0"), send(launch("1,app1,banner1,x").get(), "showAd"));
	}

	@Test
	public void bannerShowsWithoutAdConfig() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// Even with ads switched off, playAd shows a banner and reports a cap of 0.
		assertEquals(List.of("showAdNotice|0"), send(activity, "playAd"));
		assertEquals(1, shown(activity, "banner").size());
	}

	@Test
	public void bannerClicksAreCountedAndStopBannersAtTheCap() throws Exception {
		MainActivity activity = launch(ADS).get();
		// Each pass: showAd|1 shows the banner, a click hides every banner, adds one to the stored
		// adClickNum count, and makes requestAd|1 the last message sent to the game.
		for (int click = 1; click <= 2; click++) {
			assertEquals(List.of("showAdNotice|2"), send(activity, "showAd|1"));
			shown(activity, "banner banner1").get(0).performClick();
			assertEquals(0, shown(activity, "banner").size());
			assertEquals(click, activity.getSharedPreferences("adClickNum", 0).getInt("adClickNum", 0));
			List<String> sent = runtime(activity).sentToGame;
			assertEquals("requestAd|1", sent.get(sent.size() - 1));
		}
		// After two clicks the cap of 2 is reached, so showAd|1 gets no reply and no banner
		// appears.
		assertEquals(List.of(), send(activity, "showAd|1"));
		assertEquals(0, shown(activity, "banner").size());
	}

	@Test
	public void agreementPopsUntilClosedThenShowsTheBanner() throws Exception {
		MainActivity activity = launch(NO_ADS).get();
		// showXy pops the agreement until closeXy is sent; from then on, showXy is answered like a
		// banner request.
		assertEquals(List.of("popXy|1"), send(activity, "showXy"));
		assertEquals(List.of("showAdNotice|0"), send(activity, "closeXy"));
		assertEquals(List.of("showAdNotice|0"), send(activity, "showXy"));
	}

	@Test
	public void interstitialShowsOnlyWhenEnabledAndLoaded() throws Exception {
		MainActivity activity = launch(ADS).get();
		// Showing before loadIAD only gives the toast; the stub reports a loaded ad as soon as
		// loadIAD runs, so the second show puts up the iad1 placeholder.
		send(activity, "showIAD");
		assertEquals("请加载广告后再进行展示 ！ ", ShadowToast.getTextOfLatestToast());
		send(activity, "loadIAD");
		send(activity, "showIAD");
		assertEquals(1, shown(activity, "interstitial iad1").size());

		// With NO_ADS the interstitial stays hidden even after loading.
		MainActivity disabled = launch(NO_ADS).get();
		send(disabled, "loadIAD");
		send(disabled, "showIAD");
		assertEquals(0, shown(disabled, "interstitial").size());
	}

	@Test
	public void appMarketFlagFollowsTheInterstitial() throws Exception {
		// The flag is 1 and 0 under the same configs that switch the interstitial on and off.
		assertEquals(List.of("isShowAppMarket|1"), send(launch(ADS).get(), "isShowAppMarket"));
		assertEquals(List.of("isShowAppMarket|0"), send(launch(NO_ADS).get(), "isShowAppMarket"));
	}

	@Test
	public void splashStartsWithItsIdsAndClosesWhenDismissedOrMissing() throws Exception {
		// With ADS, launch starts SplashActivity with the config's ids. A tap on the placeholder
		// counts as a dismissal and must finish it, and an intent without ids means no ad, which
		// finishes it too.
		Intent intent = shadowOf(launch(ADS).get()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("splash1", intent.getStringExtra("pos_id"));
		assertEquals("app1", intent.getStringExtra("app_id"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		shown(splash, "splash splash1").get(0).performClick();
		assertTrue(splash.isFinishing());
		assertTrue(Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get().isFinishing());
	}

	@Test
	public void videoPlayPolicyFollowsTheAutoPlayPolicyAndWifi() {
		Context context = RuntimeEnvironment.getApplication();
		// ALWAYS maps to AUTO, NEVER to MANUAL, and an unknown policy such as -1 to UNKNOWN. WIFI
		// depends on the network state set through the shadow ConnectivityManager: MANUAL while
		// Wi-Fi is disconnected, AUTO once it is connected.
		assertEquals(VideoOption.VideoPlayPolicy.AUTO, MainActivity.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, context));
		assertEquals(VideoOption.VideoPlayPolicy.MANUAL, MainActivity.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER, context));
		assertEquals(VideoOption.VideoPlayPolicy.UNKNOWN, MainActivity.getVideoPlayPolicy(-1, context));
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(VideoOption.VideoPlayPolicy.MANUAL, MainActivity.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI, context));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(VideoOption.VideoPlayPolicy.AUTO, MainActivity.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI, context));
	}
}
