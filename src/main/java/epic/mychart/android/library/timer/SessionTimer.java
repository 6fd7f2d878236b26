package epic.mychart.android.library.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * Ends the session after a time without use.
 */
public final class SessionTimer {

    public static final String ACTION_SESSION_TIMED_OUT = "epic.mychart.android.library.timer.SESSION_TIMED_OUT";
    public static final long TIMEOUT_MILLIS = 15 * 60 * 1000L;

    private static boolean running;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable TIME_OUT = () -> {
        running = false;
        Context context = MyChartManager.applicationContext;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SESSION_TIMED_OUT));
        }
    };

    private SessionTimer() {
    }

    public static void start() {
        running = true;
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
