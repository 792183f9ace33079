/*
 * Static pass-throughs to the platform's theme-aware drawable inflation and TypedArray
 * configuration queries. Each method makes one direct call and returns its result unchanged.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableXmlHelper {
    public static void inflateDrawable(
            Drawable drawable,
            Resources r,
            XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        // Fills an existing drawable from the parser's current element, resolving theme attributes
        // against the given theme.
        drawable.inflate(r, parser, attrs, theme);
    }

    public static int getChangingConfigurations(TypedArray typedArray) {
        return typedArray.getChangingConfigurations();
    }

    public static Drawable createDrawable(
            Resources r,
            XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        // Creates a drawable whose type is chosen by the current element's tag, so the parser must
        // be positioned on that element.
        return Drawable.createFromXmlInner(r, parser, attrs, theme);
    }
}
