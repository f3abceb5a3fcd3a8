package com.sh.data;

import com.sh.msg.MessageManager;
import com.sh.utils.VersionTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

//配置：包内的 config.json 与游戏内版本的 config.json
public class APPConfig {
    public static APPConfig ins = new APPConfig();

    /**
     * An unreadable or invalid file gives an empty object, so every key reads as 0 or "".
     */
    private JSONObject read(InputStream in) {
        try (InputStream input = in) {
            return new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private JSONObject base() {
        try {
            return read(MessageManager.ins.mainBaseActivity.getAssets().open("config.json"));
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public int getIntByBase(String key) {
        return base().optInt(key);
    }

    public String getStringByBase(String key) {
        return base().optString(key);
    }

    /**
     * Reads the current in-game version's config.json, or the shipped one when none is set.
     */
    public int getInt(String key) {
        String version = APPVersion.ins.getIngameVersion();
        if (version.isEmpty()) {
            return getIntByBase(key);
        }
        try {
            return read(new FileInputStream(new File(VersionTool.ins.getVersionDir(version), "config.json"))).optInt(key);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    //游戏内版本需要更高的基础版本时，需要下载新客户端
    public boolean getIsNeedLoadNewAPP() {
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }
}
