/*
 * Holds a list, created empty, that getList hands out directly, so callers add to it in place.
 */
package epic.mychart.android.library.customobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a request returned.
 */
public class ResultList<T> {

    private final List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }
}
