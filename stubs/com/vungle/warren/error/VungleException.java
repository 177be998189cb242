// Stand-in for the Vungle SDK: the error passed to onError callbacks.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** Code used by the stand-ins: no ad to serve. */
    public static final int NO_SERVE = 1;

    public VungleException(int code) {
        super(code == NO_SERVE ? "No ad to serve." : "Vungle error " + code + ".");
    }
}
