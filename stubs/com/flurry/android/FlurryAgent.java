// Stand-in for the Flurry Analytics SDK, which is not served: events are written to the log
// instead of being sent.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    public static void logEvent(String eventId, boolean timed) {
        Log.i("FlurryAgent", "event " + eventId + (timed ? " (timed)" : ""));
    }
}
