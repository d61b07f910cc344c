// Stand-in for the ad SDK's splash ad (ad services are not rebuilt here): it shows a plain placeholder
// described as "splash <position id>" in the container, and a tap on it dismisses the ad, as the skip
// button does. Without an app or position id there is no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError());
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setContentDescription("splash " + posId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(230, 81, 0));
        placeholder.setOnClickListener(v -> {
            container.removeView(placeholder);
            listener.onADDismissed();
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
