/*
 * An immutable name and value pair; neither part is checked, so either may be null.
 */
package epic.mychart.android.library.webapp;

/**
 * A name and value passed between the app and a web page.
 */
public class Parameter {

    private final String name;
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
