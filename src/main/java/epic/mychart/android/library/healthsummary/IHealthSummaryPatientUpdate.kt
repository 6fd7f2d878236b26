/*
 * Declares the update status that health summary patient items expose, with a lookup from the
 * stored integer to its enum constant.
 */
package epic.mychart.android.library.healthsummary

/**
 * Interface for retrieving HealthSummaryPatientItem update status.
 * 
 */
internal interface IHealthSummaryPatientUpdate {

    val updateStatus: UpdateStatus

    enum class UpdateStatus(val status : Int) {
        RECONCILED(0), ADDED(1), REMOVED(3),;

        companion object {
            @JvmStatic
            fun fromInt(status: Int): UpdateStatus {
                // first throws NoSuchElementException when no constant matches, for example status
                // 2.
                return enumValues<UpdateStatus>().first{updateStatus -> updateStatus.status == status}
            }
        }
    }
}
