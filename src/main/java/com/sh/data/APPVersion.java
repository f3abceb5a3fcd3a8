/*
 * Keeps the in-game version in private preferences named "version" under the key "ingameVersion",
 * reached through MessageManager's main activity on every call, so the value outlives a restart.
 */
package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.msg.MessageManager;

//当前游戏内版本，保存在 SharedPreferences
public class APPVersion {
    public static APPVersion ins = new APPVersion();

    private SharedPreferences prefs() {
        return MessageManager.ins.mainBaseActivity.getSharedPreferences("version", Context.MODE_PRIVATE);
    }

    /**
     * "" when no in-game version is set.
     */
    public String getIngameVersion() {
        return prefs().getString("ingameVersion", "");
    }

    public void setIngameVersion(String version) {
        // apply() writes to disk in the background, but a getIngameVersion right after already
        // sees the new value.
        prefs().edit().putString("ingameVersion", version).apply();
    }
}
