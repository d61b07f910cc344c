// Stand-in for the ad SDK's banner (ad services are not rebuilt here): once loaded it shows a plain
// placeholder described as "banner <position id>"; a tap on it is a click on the ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class UnifiedBannerView extends TextView {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setContentDescription("banner " + posId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(21, 101, 192));
        setVisibility(View.GONE);
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        setText("AD");
        setVisibility(View.VISIBLE);
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        setOnClickListener(null);
        setVisibility(View.GONE);
    }
}
