// Stand-in for the Egret native runtime's player interface (a game engine, not rebuilt here).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
