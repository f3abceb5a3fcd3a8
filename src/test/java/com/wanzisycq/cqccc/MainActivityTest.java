/*
 * Starts MainActivity under Robolectric and checks the whole start. Every message id is registered
 * on the Egret runtime, the game loads from the shipped gameUrl because no in-game version is set,
 * and the runtime's root layout is the content view.
 */
package com.wanzisycq.cqccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersEveryMessageLoadsAndShowsTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> ids = Arrays.asList("sendToNative", "@onState", "@onError", "@onJSError", "1004", "1005",
                "1001", "1002", "1007", "10002", "ReqGetVersion", "1003", "1009", "1011", "1012", "1025", "10001");
        // The key set is compared as a list, so the check also fixes the order in which the ids
        // are registered.
        assertEquals(ids, List.copyOf(activity.nativeAndroid.externalInterfaces.keySet()));
        assertEquals("http://127.0.0.1:8765/game/index.html", activity.nativeAndroid.gameUrl);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
    }
}
