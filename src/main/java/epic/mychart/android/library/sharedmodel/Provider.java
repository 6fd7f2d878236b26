/*
 * An immutable row describing one organization. Every value is fixed by the single constructor and
 * read back through getters, with no setters and no logic of its own.
 */
package epic.mychart.android.library.sharedmodel;

/**
 * A care provider's organization as the organization list shows it.
 */
public class Provider {

    private final String orgId;
    private final String orgName;
    private final String address;
    private final String city;
    private final String state;
    private final boolean hasMyChart;
    private final boolean webServerAvailable;
    private final boolean webServerCompatible;
    private final boolean webServerEnabled;
    private final String hostName;
    private final boolean supportsExpressSchedule;
    private final String webUrl;
    private final String phoneNumber;
    private final boolean isFavorite;

    /**
     * All fourteen values are positional and many share a type, so swapping two Strings or two
     * booleans still compiles and silently stores the wrong value. Arguments must follow this
     * parameter order, for example city before state and webUrl before phoneNumber.
     */
    public Provider(String orgId, String orgName, String address, String city, String state, boolean hasMyChart,
                    boolean webServerAvailable, boolean webServerCompatible, boolean webServerEnabled,
                    String hostName, boolean supportsExpressSchedule, String webUrl, String phoneNumber,
                    boolean isFavorite) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.address = address;
        this.city = city;
        this.state = state;
        this.hasMyChart = hasMyChart;
        this.webServerAvailable = webServerAvailable;
        this.webServerCompatible = webServerCompatible;
        this.webServerEnabled = webServerEnabled;
        this.hostName = hostName;
        this.supportsExpressSchedule = supportsExpressSchedule;
        this.webUrl = webUrl;
        this.phoneNumber = phoneNumber;
        this.isFavorite = isFavorite;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public boolean hasMyChart() {
        // Returns the constructor's hasMyChart flag as given. It is not derived from the web
        // server flags or the host name.
        return hasMyChart;
    }

    public String getHostName() {
        return hostName;
    }

    public boolean supportsExpressSchedule() {
        return supportsExpressSchedule;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
