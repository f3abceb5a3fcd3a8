/*
 * Asks the MSA device SDK for the OAID. The SDK is only reachable by reflection, so its listener is
 * a dynamic proxy around OaidSupportHandler, which hands the answer to the callback.
 */
package device.oaid;

import android.content.Context;

import com.u2020.sdk.env.Tattoo;
import sdk.internal.runtime.device.identity.Logger;

import java.lang.reflect.Proxy;

public class OaidClient {
    private final Context context;

    public OaidClient(Context context) {
        this.context = context;
    }

    public String getName() {
        return "OaidClient";
    }

    /**
     * When the SDK is absent or the call fails, the callback gets null.
     */
    public void request(Tattoo.OaidCallback callback) {
        try {
            Class<?> listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, new OaidSupportHandler(this, callback));
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
                    .getMethod("InitSdk", Context.class, boolean.class, listenerClass)
                    .invoke(null, context, true, listener);
        } catch (Exception e) {
            Logger.warn(getName() + " InitSdk Exception ", e);
            callback.valid(null);
        }
    }
}
