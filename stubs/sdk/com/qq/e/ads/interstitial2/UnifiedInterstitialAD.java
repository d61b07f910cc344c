// Stand-in for the ad SDK's interstitial (ad services are not rebuilt here): show() puts a plain
// placeholder described as "interstitial <position id>" over the activity; a tap on it closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private TextView placeholder;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * These video settings are ignored in this stub; the SDK applies them to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * Reports an ad at once, without a request, unlike the SDK, which fetches one over the network
     * and may answer onNoAD.
     */
    public void loadAD() {
        listener.onADReceive();
    }

    public void show() {
        close();
        placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setContentDescription("interstitial " + posId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(66, 66, 66));
        placeholder.setOnClickListener(v -> close());
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (placeholder != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
            placeholder = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        close();
    }
}
