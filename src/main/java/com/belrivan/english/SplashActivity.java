/*
 * Shows a splash ad in a full-screen frame, using the app_id and pos_id extras of the starting
 * intent, and finishes the activity when the ad is dismissed or none is available, so the activity
 * that started it comes back to the front.
 */
package com.belrivan.english;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

//闪屏广告：展示完毕或没有广告时关闭，回到游戏
public class SplashActivity extends Activity implements SplashADListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout splashContainer = new FrameLayout(this);
		setContentView(splashContainer);
		Intent intent = getIntent();
		new SplashAD(this, intent.getStringExtra("app_id"), intent.getStringExtra("pos_id"), this)
				.fetchAndShowIn(splashContainer);
	}

	@Override
	public void onADDismissed() {
		finish();
	}

	@Override
	public void onNoAD(AdError adError) {
		finish();
	}
}
