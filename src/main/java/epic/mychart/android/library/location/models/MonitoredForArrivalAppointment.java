/*
 * Immutable holder of an appointment's csn string, set once in the constructor.
 */
package epic.mychart.android.library.location.models;

/**
 * An appointment whose arrival is watched by location.
 */
public class MonitoredForArrivalAppointment {

    private final String csn;

    public MonitoredForArrivalAppointment(String csn) {
        this.csn = csn;
    }

    public String getCsn() {
        return csn;
    }
}
