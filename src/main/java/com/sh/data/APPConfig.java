package com.sh.data;

import com.sh.msg.MessageManager;
import com.sh.utils.VersionTool;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

//配置：包内的 config.json 与游戏内版本的 config.json
public class APPConfig {
    public static APPConfig ins = new APPConfig();

    /**
     * An unreadable or invalid file gives an empty object, so every key reads as 0 or "".
     */
    private JSONObject read(Callable<InputStream> source) {
        try (InputStream in = source.call()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private JSONObject base() {
        return read(() -> MessageManager.ins.mainBaseActivity.getAssets().open("config.json"));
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
        File config = new File(VersionTool.ins.getVersionDir(version), "config.json");
        return read(() -> new FileInputStream(config)).optInt(key);
    }

    //游戏内版本需要更高的基础版本时，需要下载新客户端
    public boolean getIsNeedLoadNewAPP() {
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }
}
