/*
 * MessageManager registers its handlers on the runtime before the first loadGame, and the config
 * and version that loadGame reads are reached through MessageManager.ins.mainBaseActivity.
 * loadGame runs again from VersionTool after a version switch. The OAID is asked for last, only
 * after the view is set.
 */
package com.wanzisycq.cqccc;

import android.app.Activity;
import android.os.Bundle;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.sh.utils.GameTool;
import com.sh.utils.VersionTool;
import com.u2020.sdk.env.Tattoo;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.io.File;

import device.oaid.OaidClient;

//启动页：创建Egret运行时，注册消息，加载游戏
public class MainActivity extends Activity {
    public EgretNativeAndroid nativeAndroid;
    public String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        MessageManager.ins.initMsgs(this);
        loadGame();
        setContentView(nativeAndroid.getRootFrameLayout());
        // The OAID, or null when the device gives none, is only written to the game log.
        new OaidClient(this).request(new Tattoo.OaidCallback() {
            @Override
            public void valid(String oaid) {
                GameTool.ins.Log("oaid: " + oaid, 0);
            }
        });
    }

    /**
     * Loads the in-game version's index.html when one is set, else the configured game URL.
     */
    public void loadGame() {
        String version = APPVersion.ins.getIngameVersion();
        if (version.isEmpty()) {
            nativeAndroid.initialize(APPConfig.ins.getStringByBase("gameUrl"));
        } else {
            nativeAndroid.initialize("file://" + new File(VersionTool.ins.getVersionDir(version), "index.html"));
        }
    }
}
