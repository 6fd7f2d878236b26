package epic.mychart.android.library.appointments.Models

/**
 * An appointment request of the patient, as listed in the appointment requests reply.
 */
class AppointmentRequest
