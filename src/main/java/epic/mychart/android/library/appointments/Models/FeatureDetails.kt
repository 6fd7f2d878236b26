package epic.mychart.android.library.appointments.Models

import android.os.Parcel
import android.os.Parcelable

import epic.mychart.android.library.custominterfaces.XmlParsable
import epic.mychart.android.library.utilities.XmlParsingUtil

import java.io.IOException
import java.util.Locale

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Lightweight model for handling the FeatureDetails type
 */
class FeatureDetails(featureId: String = "", label: String = "", icon: String = "") : Parcelable, XmlParsable {
    var featureId: String = featureId
        private set
    var label: String = label
        private set
    var icon: String = icon
        private set

    /**
     * Reads the strings in the same order writeToParcel writes them: featureId, label, icon. The
     * !! throws if a null string is read.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    /**
     * Method called to cause this class to parse XML. This method is called after the XML parser's cursor is on the
     * opening tag for this object's part of the tree and should return with the cursor on this object's closing tag.
     *
     * @param parser      An XML parser instance, positioned on the opening tag of the desired class.
     * @param outerTagName The name of the tag enclosing this object's part of the tree.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(parser: XmlPullParser, outerTagName: String?) {
        // Moves the cursor off the opening tag before the loop. isInsideElement decides when
        // the closing outerTagName tag ends the loop.
        var event = parser.next()
        while (XmlParsingUtil.isInsideElement(parser, event, outerTagName)) {
            if (event == XmlPullParser.START_TAG) {
                // Names are lowercased with Locale.US so that case in the XML and the device
                // locale don't affect matching. Unrecognized elements are skipped. Fields missing
                // from the XML keep their constructor values.
                when (XmlParsingUtil.getElementName(parser).lowercase(Locale.US)) {
                    "featureid" -> featureId = parser.nextText()
                    "label" -> label = parser.nextText()
                    "icon" -> icon = parser.nextText()
                }
            }
            // After nextText the cursor sits on the element's end tag, and this call moves past
            // it.
            event = parser.next()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureId)
        parcel.writeString(label)
        parcel.writeString(icon)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeatureDetails> {
            override fun createFromParcel(parcel: Parcel): FeatureDetails {
                return FeatureDetails(parcel)
            }

            override fun newArray(size: Int): Array<FeatureDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
