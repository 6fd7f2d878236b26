/*
 * Carries whether appointments were just scheduled, in which mode and how many. toParameterMap and
 * fromParameters convert it to and from name/value strings under the same three keys, while
 * writeToParcel and CREATOR pass it through a Parcel, where the mode travels by enum name.
 */
package epic.mychart.android.library.appointments.Models

import android.os.Parcel
import android.os.Parcelable

import epic.mychart.android.library.webapp.Parameter

import java.util.HashMap

data class JustScheduledDetails(var justScheduled: Boolean = false,
                                var mode: ScheduleWebViewMode = ScheduleWebViewMode.Unknown,
                                var numAppts: Int = 0) : Parcelable {

    /**
     * The mode is sent as its ordinal. For ApptRequest that is "3", which parseMode maps back to
     * ApptRequest because the declaration order lines up with its cases.
     */
    fun toParameterMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["justScheduledBoolean"] = justScheduled.toString()
        map["justScheduledMode"] = mode.ordinal.toString()
        map["justScheduledNumAppts"] = numAppts.toString()
        return map
    }

    override fun describeContents() = 0
    /**
     * Fields are written in the same order that createFromParcel reads them, and the boolean goes
     * as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (justScheduled) 1 else 0)
        out.writeString(mode.name)
        out.writeInt(numAppts)
    }

    enum class ScheduleWebViewMode(value: Int) {
        Unknown(0), // Default in case of error
        Schedule(1),
        Reschedule(2),
        ApptRequest(3);

        companion object {
            /**
             * Any string other than "1", "2" or "3", including null, yields Unknown.
             */
            fun parseMode(value: String?) = when (value) {
                "1" -> Schedule
                "2" -> Reschedule
                "3" -> ApptRequest
                else -> Unknown
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JustScheduledDetails> {
            override fun createFromParcel(parcel: Parcel) = JustScheduledDetails(
                    parcel.readInt() != 0,
                    ScheduleWebViewMode.valueOf(parcel.readString()!!),
                    parcel.readInt())

            override fun newArray(size: Int): Array<JustScheduledDetails?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Names match case-insensitively, and a repeated name overwrites the earlier value.
         * Unknown names are skipped, missing ones keep the defaults, and a non-numeric count
         * throws NumberFormatException.
         */
        fun fromParameters(parameters: List<Parameter>): JustScheduledDetails {
            val details = JustScheduledDetails()
            for (param in parameters) {
                when {
                    param.getName().equals("justScheduledBoolean", ignoreCase = true) ->
                        details.justScheduled = java.lang.Boolean.parseBoolean(param.value)
                    param.getName().equals("justScheduledMode", ignoreCase = true) ->
                        details.mode = ScheduleWebViewMode.parseMode(param.value)
                    param.getName().equals("justScheduledNumAppts", ignoreCase = true) ->
                        details.numAppts = param.value.toInt()
                }
            }
            return details
        }
    }
}
