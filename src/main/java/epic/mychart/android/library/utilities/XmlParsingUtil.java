/*
 * Pull-parser helpers that compare element names without namespace prefixes and ignoring case.
 * parseList steps the parser event by event with isInsideElement as its loop test, and hands each
 * matching start tag to a new XmlParsable that reads its own element before the loop takes the
 * next event.
 */
package epic.mychart.android.library.utilities;

import epic.mychart.android.library.custominterfaces.XmlParsable;
import epic.mychart.android.library.customobjects.ResultList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers for walking an XmlPullParser.
 */
public final class XmlParsingUtil {

    private XmlParsingUtil() {
    }

    /**
     * Whether the parser is still inside the named element: false at the end of the document or
     * on that element's end tag (letter case ignored). A null name means the whole document.
     */
    public static boolean isInsideElement(XmlPullParser parser, int eventType, String tagName) {
        if (eventType == XmlPullParser.END_DOCUMENT) {
            return false;
        }
        // Both names lose any prefix first, so an end tag ns:Item matches tagName Item or x:item.
        return !(eventType == XmlPullParser.END_TAG && tagName != null
                && getElementName(parser).equalsIgnoreCase(withoutPrefix(tagName)));
    }

    /**
     * The current element's name without any namespace prefix.
     */
    public static String getElementName(XmlPullParser parser) {
        return withoutPrefix(parser.getName());
    }

    /**
     * Reads every itemTag element up to the end of listTag, each into a new T made with its no-arg
     * constructor. The parser must be on the listTag opening tag.
     */
    public static <T extends XmlParsable> ResultList<T> parseList(XmlPullParser parser, String itemTag, String listTag, Class<T> type)
            throws XmlPullParserException, IOException {
        ResultList<T> result = new ResultList<>();
        // Advances past the listTag start tag so that tag is not itself inspected.
        int eventType = parser.next();
        while (isInsideElement(parser, eventType, listTag)) {
            // Only the parsed name loses its prefix; an itemTag given with a prefix is compared
            // with that prefix still on it.
            if (eventType == XmlPullParser.START_TAG && getElementName(parser).equalsIgnoreCase(itemTag)) {
                T item;
                try {
                    item = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                item.parse(parser, itemTag);
                result.getList().add(item);
            }
            eventType = parser.next();
        }
        return result;
    }

    private static String withoutPrefix(String name) {
        // indexOf is -1 without a colon, so substring(0) keeps the whole name; a:b gives b. name
        // must be non-null.
        return name.substring(name.indexOf(':') + 1);
    }
}
