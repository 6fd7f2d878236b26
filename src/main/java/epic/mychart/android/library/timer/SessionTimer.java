/*
 * Keeps one delayed task on the main thread. If fifteen minutes pass without a start or reset, the
 * task ends the session and opens the login screen over a cleared task. start arms or re-arms the
 * task and stop cancels it. reset re-arms it only while running is set, so activity after a stop
 * or after the time-out does not revive the timer.
 */
package epic.mychart.android.library.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.FeatureAccess;
import epic.mychart.android.library.utilities.LoginLauncher;

/**
 * Ends the session after a time without use and opens the login screen.
 */
public final class SessionTimer {

    /**
     * 15 × 60 × 1000 = 900,000 ms.
     */
    private static final long TIMEOUT_MILLIS = 15 * 60 * 1000L;

    private static boolean running;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable TIME_OUT = () -> {
        // Cleared first, so that reset does nothing until start is called again.
        running = false;
        FeatureAccess.endSession();
        Context context = MyChartManager.applicationContext;
        LoginLauncher.launchLogin(context, true, true, null, false);
    };

    private SessionTimer() {
    }

    public static void start() {
        running = true;
        // Removing the pending task before posting keeps at most one time-out queued, so repeated
        // starts push the deadline back instead of stacking.
        HANDLER.removeCallbacks(TIME_OUT);
        HANDLER.postDelayed(TIME_OUT, TIMEOUT_MILLIS);
    }

    public static void stop() {
        running = false;
        HANDLER.removeCallbacks(TIME_OUT);
    }

    /**
     * Starts the wait over when the timer is running.
     */
    public static void reset() {
        if (running) {
            start();
        }
    }
}
