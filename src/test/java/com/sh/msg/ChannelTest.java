/*
 * Sends MessageManager's role-report and pay messages through the Egret runtime's jsCall and
 * checks what the channel SDK logs under the tag "ChannelSDK". Each check takes the newest line
 * and pulls one field out of its key=value listing with a regex. A message that logs nothing gives
 * null, which is how a rejected payload shows.
 */
package com.sh.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.wanzisycq.cqccc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Role reports and pay, observed in the log lines of the channel SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends the message and returns the channel SDK's new log line, or null when it logged none. */
    private String send(String id, String payload) {
        // ShadowLog keeps every line of the test, so counting first lets send tell a new line from
        // an old one.
        int before = ShadowLog.getLogsForTag("ChannelSDK").size();
        // A true result means a handler is registered for the id, so a failure here points to a
        // missing registration rather than a wrong report.
        assertTrue(activity.nativeAndroid.jsCall(id, payload));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ChannelSDK");
        return logs.size() == before ? null : logs.get(logs.size() - 1).msg;
    }

    private static String field(String line, String key) {
        // A key counts only after "{" or a space, so it does not match the tail of a longer key.
        // The value runs to the next comma or "}", e.g. "{dataType=1, serverID=7}" with key
        // serverID gives "7".
        Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(line);
        assertTrue(key + " in " + line, m.find());
        return m.group(1);
    }

    @Test
    public void reportsSendTheTypeOfEachIdAndSkipABrokenPayload() {
        // 1002 is reported as dataType 1. Fields missing from the payload come out as empty
        // strings rather than being left out.
        String enter = send("1002", "{\"sid\":\"7\",\"serverName\":\"S7\"}");
        assertEquals("1", field(enter, "dataType"));
        assertEquals("7", field(enter, "serverID"));
        assertEquals("S7", field(enter, "serverName"));
        assertEquals("", field(enter, "roleName"));
        assertEquals("", field(enter, "roleLevel"));
        assertEquals("", field(enter, "roleID"));

        // 1004 gives dataType 2. The text "null" as sid becomes serverID "0", the payload's roleId
        // is sent as roleID, and a missing level stays "". roleCreateTime is the current time in
        // seconds, accepted within a minute.
        String create = send("1004", "{\"sid\":\"null\",\"serverName\":\"S7\",\"roleName\":\"hero\",\"roleId\":\"77\"}");
        assertEquals("2", field(create, "dataType"));
        assertEquals("0", field(create, "serverID"));
        assertEquals("", field(create, "roleLevel"));
        assertEquals("77", field(create, "roleID"));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - Long.parseLong(field(create, "roleCreateTime"))) < 60);
        assertEquals("0", field(create, "roleGradeUTime"));

        String role = "\"sid\":\"7\",\"serverName\":\"S7\",\"roleName\":\"hero\",\"roleId\":\"77\",\"level\":\"12\"";
        // 1001 gives dataType 3, with roleCreateTime 0, power 0 without atk, and moneyNum ""
        // without allmoney.
        String game = send("1001", "{" + role + "}");
        assertEquals("3", field(game, "dataType"));
        assertEquals("12", field(game, "roleLevel"));
        assertEquals("0", field(game, "roleCreateTime"));
        assertEquals("0", field(game, "power"));
        assertEquals("", field(game, "moneyNum"));

        // 1005 gives dataType 4 with a non-zero level-up time. atk becomes power and allmoney
        // becomes moneyNum.
        String levelUp = send("1005", "{" + role + ",\"atk\":\"50\",\"allmoney\":\"900\"}");
        assertEquals("4", field(levelUp, "dataType"));
        assertNotEquals("0", field(levelUp, "roleGradeUTime"));
        assertEquals("50", field(levelUp, "power"));
        assertEquals("900", field(levelUp, "moneyNum"));
        // A fractional atk of 1234.5 is cut to 1234. 3000000000, past the int range, is capped at
        // 2147483647 rather than wrapping.
        assertEquals("1234", field(send("1005", "{" + role + ",\"atk\":\"1234.5\"}"), "power"));
        assertEquals("2147483647", field(send("1005", "{" + role + ",\"atk\":\"3000000000\"}"), "power"));

        // Without roleName the 1001 payload logs nothing, yet the next 1002 still reports, so a
        // broken payload is skipped without stopping later messages.
        assertEquals(null, send("1001", "{\"sid\":\"7\",\"serverName\":\"S7\",\"roleId\":\"77\",\"level\":\"12\"}"));
        assertEquals("1", field(send("1002", "{\"sid\":\"7\",\"serverName\":\"S7\"}"), "dataType"));
    }

    @Test
    public void payHandsTheOrderToTheChannelUnpaid() {
        String order = "\"level\":5,\"name\":\"gems\",\"desc\":\"60 gems\",\"sid\":\"7\",\"roleId\":\"77\","
                + "\"serverName\":\"S7\",\"roleName\":\"hero\",\"id\":\"A9\"";
        // extension joins roleId and the order id with "_", so 77 and A9 give 77_A9. rmb 30
        // becomes price 30, id becomes productId, level becomes roleLevel and sid becomes
        // serverId.
        String pay = send("1007", "{\"rmb\":30," + order + "}");
        assertEquals("77_A9", field(pay, "extension"));
        assertEquals("30", field(pay, "price"));
        assertEquals("A9", field(pay, "productId"));
        assertEquals("5", field(pay, "roleLevel"));
        assertEquals("7", field(pay, "serverId"));
        // The line ends with "-> unpaid": the order is handed to the channel, but no payment is
        // completed.
        assertTrue(pay.endsWith("-> unpaid"));

        // rmb 0 is raised to price 1, and an order without rmb logs nothing.
        assertEquals("1", field(send("1007", "{\"rmb\":0," + order + "}"), "price"));
        assertEquals(null, send("1007", "{" + order + "}"));
    }
}
