/*
 * Each test sends one message through the Egret runtime's jsCall on a freshly started activity. It
 * then looks for the effect in Robolectric's shadows: lines under the "GameTool" log tag, the
 * activity's finishing state, the clipboard, or the next started intent.
 */
package com.sh.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.wanzisycq.cqccc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Game log, resource-URL log, native paths, leave game, copy and open link, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void send(String id, String payload) {
        // Fails with the id in the message when no handler is registered for it.
        assertTrue(id + " registered", activity.nativeAndroid.jsCall(id, payload));
    }

    /**
     * Every GameTool line so far, oldest first; the tests look for a line by its content, not its
     * position.
     */
    private List<String> gameLog() {
        return ShadowLog.getLogsForTag("GameTool").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void gameLogIdsWriteTheLog() {
        // The four game log ids share one format: id "@onError" with payload "hi" gives "Get
        // @onError: hi".
        for (String id : new String[]{"sendToNative", "@onState", "@onError", "@onJSError"}) {
            send(id, "hi");
            assertTrue(gameLog().contains("Get " + id + ": hi"));
        }
    }

    @Test
    public void resourceUrlLogJoinsItsFieldsAndSkipsAMissingKey() {
        // 10001 joins roleName, level and url with commas, so a, 3 and u give "a,3,u".
        send("10001", "{\"roleName\":\"a\",\"level\":\"3\",\"url\":\"u\"}");
        assertTrue(gameLog().contains("a,3,u"));
        int logged = gameLog().size();

        // With url missing nothing is logged. The later sendToNative line shows that message
        // handling went on.
        send("10001", "{\"roleName\":\"b\",\"level\":\"4\"}");
        assertEquals(logged, gameLog().size());
        send("sendToNative", "still running");
        assertTrue(gameLog().contains("Get sendToNative: still running"));
    }

    @Test
    public void nativePathsAreLogged() {
        // 10002 ignores its payload and logs filesDir, cacheDir and the external files dir, as
        // GameTool.printNativePath does.
        send("10002", "");
        assertTrue(gameLog().contains("filesDir: " + activity.getFilesDir()));
        assertTrue(gameLog().contains("cacheDir: " + activity.getCacheDir()));
        assertTrue(gameLog().contains("externalFilesDir: " + activity.getExternalFilesDir(null)));
    }

    @Test
    public void leaveGameFinishesTheActivity() {
        send("1003", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyPutsThePayloadOnTheClipboard() {
        // 1011 stores the payload as the first item of the primary clip.
        send("1011", "abc");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openLinkStartsAViewIntent() {
        // 1012 starts an ACTION_VIEW intent with the payload as its data. Robolectric records the
        // intent instead of opening anything.
        send("1012", "https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }
}
