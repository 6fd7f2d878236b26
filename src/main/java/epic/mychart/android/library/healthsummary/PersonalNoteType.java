/*
 * Note kinds passed when fetching notes; PatientGoals is the only one.
 */
package epic.mychart.android.library.healthsummary;

/**
 * The kinds of personal notes a patient can keep.
 */
public enum PersonalNoteType {
    PatientGoals
}
