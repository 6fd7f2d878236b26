package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

public class PersonalNotesResponse {
    /**
     * Filled by Gson from the PersonalNotesInfo key. It stays null when the reply lacks that key.
     */
    @SerializedName("PersonalNotesInfo")
    private PersonalNotesData personalNotesInfo;

    /**
     * Gets the personalNotesInfo.
     *
     * @return the personal notes content for this response.
     */
    public PersonalNotesData getPersonalNotesInfo() {
        return personalNotesInfo;
    }
}
