/*
 * All downloads run one at a time on a single background thread, and their results go back to the
 * UI thread, where preferences and the Egret runtime are touched. An unpacked version directory
 * counts as complete, because fetch builds it under a .part name and renames it only after the
 * whole archive is written. handleRemoteVersion only reports the outcome, while handleInGameVerion
 * also switches the version and reloads the game.
 */
package com.sh.utils;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.wanzisycq.cqccc.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

//版本包：<updateUrl><版本>.zip，解压到 files/versions/<版本>/
public class VersionTool {
    public static VersionTool ins = new VersionTool();
    /**
     * With one thread, two requests for the same version run in turn. The second finds the
     * directory made by the first and returns at once instead of unpacking over it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private File versionsDir() {
        return new File(MessageManager.ins.mainBaseActivity.getFilesDir(), "versions");
    }

    public File getVersionDir(String version) {
        return new File(versionsDir(), version);
    }

    /**
     * Fetches the version package in the background and answers ResVersionFinish on the UI thread:
     * the version on success, a failure text otherwise. It does not switch the version.
     */
    public void handleRemoteVersion(final String version) {
        final MainActivity activity = MessageManager.ins.mainBaseActivity;
        worker.execute(() -> {
            final boolean ok = fetch(version);
            // Both outcomes go back under the same id ResVersionFinish: the version on success,
            // the fixed failure text otherwise.
            activity.runOnUiThread(() -> MessageManager.ins.sendMsg("ResVersionFinish", ok ? version : "版本更新失败"));
        });
    }

    /**
     * Fetches the version when absent, makes it the in-game version and reloads the game from it.
     */
    public void handleInGameVerion(final String version) {
        final MainActivity activity = MessageManager.ins.mainBaseActivity;
        worker.execute(() -> {
            // On failure nothing is sent back and the in-game version stays as it was; only
            // fetch's updateState flag records it.
            if (fetch(version)) {
                activity.runOnUiThread(() -> {
                    // The version is saved before loadGame, because loadGame reads it from
                    // preferences to choose which index.html to load.
                    APPVersion.ins.setIngameVersion(version);
                    activity.loadGame();
                });
            }
        });
    }

    /**
     * After this the in-game version is "", so the next loadGame uses the shipped gameUrl.
     */
    public void clearAllVersion() {
        delete(versionsDir());
        APPVersion.ins.setIngameVersion("");
    }

    /**
     * Downloads and unpacks the package unless the version is already there; a failure sets
     * MessageManager's updateState to false.
     */
    private boolean fetch(String version) {
        File dir = getVersionDir(version);
        // An existing directory is taken as a finished version, since only a complete unpack is
        // renamed into place, so its download is never repeated.
        if (dir.isDirectory()) {
            return true;
        }
        // Unpacking into a sibling <version>.part directory keeps a failed or interrupted download
        // from leaving a half-filled version directory.
        File tmp = new File(versionsDir(), version + ".part");
        // No separator is added, so updateUrl must end with "/": updateUrl U and version "3" give
        // U + "3.zip". An HTTP error makes openStream throw, which takes the failure path.
        try (InputStream in = new URL(APPConfig.ins.getStringByBase("updateUrl") + version + ".zip").openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            // Clears what an earlier failed attempt left. It runs only once the connection is
            // open.
            delete(tmp);
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry paths keep their folders below the .part directory, e.g. "css/a.css"
                // becomes <version>.part/css/a.css.
                File file = new File(tmp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list a file before its folder
                // entry, or with no folder entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // transferTo copies only the current entry, since ZipInputStream reports end
                    // of stream at the end of each entry.
                    zip.transferTo(out);
                }
            }
            // renameTo returns false instead of throwing, so the failure becomes an IOException to
            // reach the cleanup below.
            if (!tmp.renameTo(dir)) {
                throw new IOException("cannot move " + tmp + " to " + dir);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            delete(tmp);
            // Only this failure path writes updateState; a success leaves it as it was.
            MessageManager.ins.updateState = false;
            return false;
        }
    }

    /**
     * Deletes depth first. listFiles gives null for a plain file or a missing path, so those go
     * straight to delete, which does nothing for a missing path.
     */
    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
