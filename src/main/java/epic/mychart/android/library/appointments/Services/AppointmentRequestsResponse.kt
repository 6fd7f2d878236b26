/*
 * Holds the appointment request list and the count of schedulable requests, which Gson reads from
 * the "Requests" and "NumSchedulableRequest" JSON fields. The private setters leave the values to
 * that deserialization, and equals, hashCode and toString each use both fields.
 */
package epic.mychart.android.library.appointments.Services

import com.google.gson.annotations.SerializedName

import epic.mychart.android.library.appointments.Models.AppointmentRequest

import java.util.ArrayList

class AppointmentRequestsResponse {
    @SerializedName("Requests")
    var appointmentRequests: ArrayList<AppointmentRequest>? = null
        private set
    @SerializedName("NumSchedulableRequest")
    var numSchedulableRequest: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppointmentRequestsResponse) return false
        if (appointmentRequests != other.appointmentRequests) return false
        if (numSchedulableRequest != other.numSchedulableRequest) return false
        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0 through Kotlin's nullable hashCode, so responses without a list
        // still hash consistently with equals.
        var result = appointmentRequests.hashCode()
        result = 31 * result + numSchedulableRequest.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppointmentRequestsResponse(appointmentRequests=$appointmentRequests, numSchedulableRequest=$numSchedulableRequest)"
    }
}
