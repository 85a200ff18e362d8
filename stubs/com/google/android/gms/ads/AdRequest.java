package com.google.android.gms.ads;

/** Stand-in for the ad request: the ad service is not rebuilt, so it carries nothing. */
public class AdRequest {

    public static class Builder {
        /**
         * Returns an empty request; the SDK's builder can add keywords and other targeting first.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
