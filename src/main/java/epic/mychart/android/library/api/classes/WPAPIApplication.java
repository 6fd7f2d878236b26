/*
 * Application subclass that, in onCreate, publishes itself through a static field, hands its
 * context to MyChartManager and registers the component APIs with the shared ComponentAPIProvider.
 * Code elsewhere reads these back, so they exist only once onCreate has run. Before that,
 * getApplication returns null and MyChartManager's resource lookups fall back to false or null.
 */
package epic.mychart.android.library.api.classes;

import android.app.Application;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.continuingcare.ContinuingCareComponentAPI;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.homepage.HomePageComponentAPI;

import epic.mychart.android.library.api.interfaces.listeners.IWPProminentDisclosureListener;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.utilities.MyChartRefComponentAPI;

/**
 * The application: registers the app's components when it is created.
 */
public class WPAPIApplication extends Application {

    /**
     * Set in onCreate and never cleared by the code here.
     */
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
        MyChartRefComponentAPI myChartRef = new MyChartRefComponentAPI();
        ComponentAPIProvider provider = ComponentAPIProvider.getInstance();
        // One MyChartRefComponentAPI object serves both the Application and MyChartRef keys, so
        // lookups under either key return the same instance.
        provider.registerComponentAPI(ComponentAPIKey.Application, myChartRef);
        provider.registerComponentAPI(ComponentAPIKey.MyChartRef, myChartRef);
        provider.registerComponentAPI(ComponentAPIKey.ContinuingCare, new ContinuingCareComponentAPI());
        provider.registerComponentAPI(ComponentAPIKey.HomePage, new HomePageComponentAPI());
    }

    /**
     * @return the host's disclosure listener, or null when the host shows none
     */
    @Nullable
    public IWPProminentDisclosureListener getProminentDisclosureListener() {
        return null;
    }
}
