// Stand-in for the Vungle SDK: ad sizes (the app passes no other ad settings).
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER, VUNGLE_MREC
    }
}
