package epic.mychart.android.library.customobjects;

/**
 * Describes why a request failed.
 */
public class ErrorInfo {
}
