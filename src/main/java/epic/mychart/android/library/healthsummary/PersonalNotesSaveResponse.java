/*
 * Gson-mapped save reply; success is false when the JSON has no Success key.
 */
package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a personal notes save request.
 */
public class PersonalNotesSaveResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
