// Stand-in for the Egret native runtime (a game engine, not rebuilt here): it runs no game. It keeps the
// interfaces the app registers, so that the start and tests can play the game's part, and keeps and logs
// what the app sends to the game.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    /** The interfaces the app registered, by name: the game calls them. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    /** The messages the app sent to the game. */
    public final List<String> sentToGame = new ArrayList<>();
    public String gameUrl;
    public boolean paused;
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        rootFrameLayout = new FrameLayout(activity);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        Log.i("EgretNativeAndroid", name + ": " + message);
        sentToGame.add(message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
