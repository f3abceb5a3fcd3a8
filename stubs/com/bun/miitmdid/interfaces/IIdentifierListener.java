/* Stand-in for the MSA device-id SDK (a device service no registry serves): the result listener. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
