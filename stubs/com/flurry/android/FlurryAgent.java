// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent): the analytics service is not
// rebuilt here; nothing is recorded or sent.
package com.flurry.android;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
    }
}
