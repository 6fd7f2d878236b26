package epic.mychart.android.library.custominterfaces;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An object that reads itself from an XmlPullParser.
 */
public interface XmlParsable {

    /**
     * Called with the parser on this object's opening tag; returns with the parser on its closing tag.
     *
     * @param parser    The parser, positioned on the opening tag of this object.
     * @param nameSpace The name of the tag that ends this object's part of the tree.
     */
    void parse(XmlPullParser parser, String nameSpace) throws XmlPullParserException, IOException;
}
