/*
 * Stand-in for the Egret runtime's launcher interface: only the callback type that native code
 * registers for messages from JavaScript.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String s);
    }
}
