/* Stand-in for the MSA device-id SDK (a device service no registry serves): the id supplier. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
