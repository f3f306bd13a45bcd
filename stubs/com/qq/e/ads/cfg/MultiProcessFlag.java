/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    public static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
