/*
 * Acts as the invocation handler behind a dynamic proxy for an OAID support listener. When
 * onSupport arrives, it reads the supplier object by reflection and passes the OAID, or null, to
 * the stored callback. Every proxied call returns null.
 */
package device.oaid;

import com.u2020.sdk.env.Tattoo;
import sdk.internal.runtime.device.identity.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * OnSupport回调
 */
public class OaidSupportHandler implements InvocationHandler {
    public final OaidClient client;
    public final Tattoo.OaidCallback callback;

    /**
     * The client is used only for its name in log lines.
     */
    public OaidSupportHandler(final OaidClient oaidClient, final Tattoo.OaidCallback callback) {
        this.client = oaidClient;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls other than onSupport with arguments, such as toString, skip to return null. An
        // empty args array throws at args[0], which is caught below.
        if (method != null && "onSupport".equals(method.getName()) && args != null) {
            Object idSupplier;
            try {
                idSupplier = args[0];
                // A null supplier still answers the callback, with null.
                if (idSupplier == null) {
                    callback.valid(null);
                    return null;
                }
                // The MSA SDK is only reachable by reflection
                Class<?> supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                // A null result from isSupported fails when unboxed and is caught, giving
                // valid(null).
                boolean supported = (Boolean) supplierClass.getMethod("isSupported").invoke(idSupplier);
                if (supported) {
                    String oaid = (String) supplierClass.getMethod("getOAID").invoke(idSupplier);
                    Logger.debug(client.getName() + " OnSupport oaid " + oaid);
                    callback.valid(oaid);
                } else {
                    callback.valid(null);
                    Logger.warn(client.getName() + " onSupport with nothing");
                }
            } catch (Exception e) {
                // A missing class or a failed reflective call still gives the callback an answer,
                // which is null.
                callback.valid(null);
                Logger.warn(client.getName() + " OnSupport Exception ", e);
            }
        }
        return null;
    }
}
