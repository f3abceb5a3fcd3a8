/*
 * Stand-in for the Egret native runtime, an engine that is not rebuilt here. It plays only the
 * JavaScript side of the bridge: jsCall delivers a named message to the interface that native code
 * registered, as the game's ExternalInterface.call would, and callExternalInterface prints each
 * native-to-JS message and keeps it in sentToJs. No game is run: initialize only records the URL.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new LinkedHashMap<>();
    public final List<String> sentToJs = new ArrayList<>();
    public String gameUrl;
    private final FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean initialize(String gameUrl) {
        this.gameUrl = gameUrl;
        System.out.println("Egret runtime loads " + gameUrl);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        String line = name + ": " + value;
        System.out.println("native -> JS " + line);
        sentToJs.add(line);
    }

    /** Returns false when native code registered no interface under the name. */
    public boolean jsCall(String name, String value) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback == null) return false;
        callback.callback(value);
        return true;
    }
}
