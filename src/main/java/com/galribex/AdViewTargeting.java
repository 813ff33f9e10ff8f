package com.galribex;

/**
 * How the library runs: NORMAL unless the app picks TEST.
 */
public class AdViewTargeting {
    public enum RunMode {
        NORMAL, TEST
    }

    private static RunMode runMode = RunMode.NORMAL;

    public static RunMode getRunMode() {
        return runMode;
    }

    public static void setRunMode(RunMode mode) {
        runMode = mode;
    }
}
