/*
 * Serves version packages from a local HTTP server bound to the host, port and path of the shipped
 * config's updateUrl, so VersionTool's real download and unpack run against them. "3.zip" needs
 * base version 1, "9.zip" needs base version 2, and any other name gets a 404. waitFor pumps the
 * main looper while the worker thread downloads, so replies posted with runOnUiThread arrive.
 * Replies to JavaScript are read from the runtime's sentToJs list.
 */
package com.sh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.sun.net.httpserver.HttpServer;
import com.wanzisycq.cqccc.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Version check, in-game version switch and clear, against packages served on the shipped update address. */
@RunWith(RobolectricTestRunner.class)
public class VersionToolTest {
    private HttpServer server;
    private MainActivity activity;
    private List<String> sent;

    /** A version package holding index.html and a config.json with the given baseVersion. */
    private static byte[] versionPackage(int baseVersion) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream inside the try writes the archive's central directory before
        // the bytes are taken; without it the zip would be truncated.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html></html>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("config.json"));
            // Once this package is the in-game version, APPConfig.getIsNeedLoadNewAPP compares
            // this baseVersion with the shipped one.
            zip.write(("{\"baseVersion\":" + baseVersion + "}").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Before
    public void start() throws Exception {
        // Reads the config.json the app ships, straight from the source tree, so the server
        // follows whatever updateUrl it holds.
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8);
        URL update = new URL(new JSONObject(config).getString("updateUrl"));
        // With the shipped base at 1, as the "2_1" reply below shows, only version 9 calls for a
        // newer client.
        byte[] v3 = versionPackage(1);
        byte[] v9 = versionPackage(2);
        server = HttpServer.create(new InetSocketAddress(update.getHost(), update.getPort()), 0);
        server.createContext(update.getPath(), exchange -> {
            // The package name is the request path minus updateUrl's path, e.g. updateUrl's path +
            // "3.zip" gives "3.zip".
            String name = exchange.getRequestURI().getPath().substring(update.getPath().length());
            byte[] body = name.equals("3.zip") ? v3 : name.equals("9.zip") ? v9 : null;
            // A length of -1 sends the 404 with no body. That makes VersionTool's openStream throw
            // and take its failure path.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sent = activity.nativeAndroid.sentToJs;
    }

    @After
    public void stop() {
        // Stops at once, freeing the port for the next test's server.
        server.stop(0);
    }

    private void send(String id, String payload) {
        assertTrue(activity.nativeAndroid.jsCall(id, payload));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about 5 seconds in all. Each round idles the main
        // looper so work the worker posts with runOnUiThread runs. The final assert fails the test
        // when time runs out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File versionDir(String version) {
        // Same layout as VersionTool's files/versions/<version>.
        return new File(activity.getFilesDir(), "versions/" + version);
    }

    @Test
    public void versionCheckFetchesTheVersionAndReplies() throws Exception {
        // ReqGetVersion downloads 3 without switching. The in-game version stays "", updateState
        // stays true and no alert appears.
        send("ReqGetVersion", "3");
        waitFor(() -> sent.contains("ResVersionFinish: 3"));
        assertTrue(new File(versionDir("3"), "index.html").isFile());
        assertTrue(MessageManager.ins.updateState);
        assertEquals("", APPVersion.ins.getIngameVersion());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionCheckWithEmptyPayloadRepliesAtOnce() {
        // An empty version is answered at once with the fixed text, before any download, so it is
        // the only reply.
        send("ReqGetVersion", "");
        assertEquals(List.of("ResVersionFinish: 版本号空的"), sent);
    }

    @Test
    public void versionCheckOfAMissingVersionFails() throws Exception {
        // Version 4 gets a 404. The reply is the failure text, updateState turns false and the
        // cleanup leaves no directory.
        send("ReqGetVersion", "4");
        waitFor(() -> sent.contains("ResVersionFinish: 版本更新失败"));
        assertFalse(MessageManager.ins.updateState);
        assertFalse(versionDir("4").exists());
    }

    @Test
    public void versionCheckAsksForANewAppWhenTheGameNeedsANewerBase() throws Exception {
        // Makes 9, which needs base 2, the in-game version. The next version check shows the
        // new-client alert and first replies ResNeedLoadNewAPP with "2_1", the in-game then
        // shipped base, yet still downloads 3.
        send("1009", "9");
        waitFor(() -> "9".equals(APPVersion.ins.getIngameVersion()));
        send("ReqGetVersion", "3");
        // The alert is read right after send with no waiting, so it is shown during the call
        // itself.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请下载最新游戏客户端", shadowOf(alert).getMessage().toString());
        assertEquals("ResNeedLoadNewAPP: 2_1", sent.get(0));
        waitFor(() -> sent.contains("ResVersionFinish: 3"));
    }

    @Test
    public void switchLoadsTheGameFromTheNewVersionOnly() throws Exception {
        // 1009 downloads 3, saves it as the in-game version and reloads the game from its
        // index.html.
        send("1009", "3");
        String index = "file://" + new File(versionDir("3"), "index.html");
        waitFor(() -> index.equals(activity.nativeAndroid.gameUrl));
        assertEquals("3", APPVersion.ins.getIngameVersion());

        // Clearing gameUrl shows whether a second 1009 for the version already in use reloads. It
        // must not, so gameUrl stays null after 100 ms and an idled looper.
        activity.nativeAndroid.gameUrl = null;
        send("1009", "3");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.nativeAndroid.gameUrl);
    }

    @Test
    public void clearRemovesEveryVersion() throws Exception {
        // Makes 3 the in-game version and downloads 9 without switching, so both kinds of version
        // exist to be cleared.
        send("1009", "3");
        waitFor(() -> "3".equals(APPVersion.ins.getIngameVersion()));
        send("ReqGetVersion", "9");
        waitFor(() -> versionDir("9").isDirectory());

        // 1025 works within the call: the versions folder is gone and the in-game version is ""
        // right after it.
        send("1025", "");
        assertFalse(new File(activity.getFilesDir(), "versions").exists());
        assertEquals("", APPVersion.ins.getIngameVersion());
    }
}
