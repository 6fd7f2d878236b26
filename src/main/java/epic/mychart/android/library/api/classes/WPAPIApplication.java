package epic.mychart.android.library.api.classes;

import android.app.Application;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.interfaces.listeners.IWPProminentDisclosureListener;
import epic.mychart.android.library.customobjects.MyChartManager;

/**
 * The application class of a host app.
 */
public class WPAPIApplication extends Application {

    @Nullable
    private static WPAPIApplication application;

    @Nullable
    public static WPAPIApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        MyChartManager.applicationContext = getApplicationContext();
    }

    /**
     * @return the host's disclosure listener, or null when the host shows none
     */
    @Nullable
    public IWPProminentDisclosureListener getProminentDisclosureListener() {
        return null;
    }
}
