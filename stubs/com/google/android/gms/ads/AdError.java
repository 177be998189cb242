// Stand-in for the Google Mobile Ads SDK: an ad error (the app reads its message).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
