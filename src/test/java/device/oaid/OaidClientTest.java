/*
 * Checks the OAID path from MainActivity's start through OaidClient and OaidSupportHandler to the
 * GameTool log. The device's OAID is set through the "oaid" system property.
 */
package device.oaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.wanzisycq.cqccc.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The OAID that MainActivity asks for at start, through OaidClient and OaidSupportHandler. */
@RunWith(RobolectricTestRunner.class)
public class OaidClientTest {
    @After
    public void clearOaid() {
        // The property belongs to the whole JVM, so it is cleared after each test to keep the
        // unsupported case unset.
        System.clearProperty("oaid");
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void startLogsTheDevicesOaid() {
        // A set property makes the device supported, and OAID A1B2 is logged as "oaid: A1B2".
        System.setProperty("oaid", "A1B2");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("GameTool", "oaid: A1B2"));
    }

    @Test
    public void unsupportedDeviceGivesNullAndAWarning() {
        // With no property the device is unsupported. The callback still gets null, and the
        // handler logs a warning.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("GameTool", "oaid: null"));
        assertTrue(logged("DeviceIdentity", "OaidClient onSupport with nothing"));
    }

    @Test
    public void nullSupplierStillAnswersNull() throws Throwable {
        // Starts non-null, so a null afterwards proves the callback ran.
        String[] answer = {"none yet"};
        // Calls the handler directly with a null supplier, as onSupport(null) would; the callback
        // must still be answered, with null.
        new OaidSupportHandler(new OaidClient(null), oaid -> answer[0] = oaid).invoke(null,
                IIdentifierListener.class.getMethod("onSupport", IdSupplier.class), new Object[]{null});
        assertArrayEquals(new String[]{null}, answer);
    }
}
