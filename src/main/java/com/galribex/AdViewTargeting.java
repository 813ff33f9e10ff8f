package com.galribex;

/**
 * How the library runs: always NORMAL in this build; the adapters check for TEST.
 */
public class AdViewTargeting {
    public enum RunMode {
        NORMAL, TEST
    }

    private static final RunMode runMode = RunMode.NORMAL;

    public static RunMode getRunMode() {
        return runMode;
    }
}
