package com.u2020.sdk.env;

public class Tattoo {
    /**
     * Answers the device's OAID, or null when the device gives none.
     */
    public interface OaidCallback {
        void valid(String oaid);
    }
}
