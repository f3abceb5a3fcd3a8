package com.wanzisycq.cqccc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start, run by hand (not by the plain test run): launches MainActivity under
 * Robolectric, delivers each line "<message id> <payload>" of the file named by -Dmessages through
 * the Egret runtime stand-in, and prints the Android log and what native sends back to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMessages {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.isBlank()) continue;
            String[] message = line.split(" ", 2);
            String payload = message.length > 1 ? message[1] : "";
            System.out.println("JS -> native " + message[0] + " " + payload);
            if (!activity.nativeAndroid.jsCall(message[0], payload)) {
                System.out.println("no native interface for " + message[0]);
            }
            // Gives background work, such as a version download, time to answer on the UI thread.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
