package com.sh.utils;

import android.app.Activity;
import android.util.Log;

import com.sh.msg.MessageManager;

//游戏日志与本地路径
public class GameTool {
    public static GameTool ins = new GameTool();
    private static final String TAG = "GameTool";

    /**
     * The type tells who logs: 0 for the game's log ids, 100 for the resource-URL log.
     */
    public void Log(String msg, int type) {
        Log.i(TAG, msg);
    }

    public void printNativePath() {
        Activity activity = MessageManager.ins.mainBaseActivity;
        Log.i(TAG, "filesDir: " + activity.getFilesDir());
        Log.i(TAG, "cacheDir: " + activity.getCacheDir());
        Log.i(TAG, "externalFilesDir: " + activity.getExternalFilesDir(null));
    }
}
