// Stand-in for the ad SDK's AdRequest (an ad service, not rebuilt): it only carries whether the ad
// is to be non-personalised.
package com.google.android.gms.ads;

public class AdRequest {
    private final boolean nonPersonalized;

    /**
     * The real AdRequest is built through AdRequest.Builder instead.
     */
    public AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public boolean isNonPersonalized() {
        return nonPersonalized;
    }
}
