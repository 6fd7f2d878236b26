package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This model is sent as the save request's PersonalNotesInfo parameter and read from get
 * responses.
 */
public class PersonalNotesData {

    @SerializedName("UpdatedDateFormatted")
    private String updatedDateFormatted;

    @SerializedName("PersonalNoteList")
    private List<String> personalNoteList;

    @SerializedName("Type")
    private PersonalNoteType type;

    /**
     * Creates a PersonalNotesData with a note type and a list of notes.
     *
     * @param personalNoteType the type of note this represents.
     * @param notes            the patient's notes.
     */
    public PersonalNotesData(PersonalNoteType personalNoteType, List<String> notes) {
        // updatedDateFormatted is left null here. Only a deserialized server reply fills it.
        personalNoteList = notes;
        type = personalNoteType;
    }

    /**
     * Gets the updatedDateFormatted.
     *
     * @return the formatted date the note was last updated.
     */
    public String getUpdatedDateFormatted() {
        return updatedDateFormatted;
    }

    /**
     * Gets the personalNoteList.
     *
     * @return the patient's personal notes.
     */
    public List<String> getPersonalNoteList() {
        // Returns the stored list itself, not a copy.
        return personalNoteList;
    }

    /**
     * Sets the personalNoteList.
     *
     * @param notes the patient's new personal notes.
     */
    public void setPersonalNoteList(List<String> notes) {
        personalNoteList = notes;
    }
}
