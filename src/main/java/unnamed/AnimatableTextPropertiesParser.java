/*
 * Parses a text animator's properties from Lottie JSON. parse walks the outer object and skips
 * every key except "a", whose object it hands to parseProperties. That method reads fc, sc, sw and
 * t into color, stroke, strokeWidth and tracking, skips the rest, and builds an
 * AnimatableTextProperties. Both methods consume their whole object from opening to closing brace,
 * so the reader must be positioned at an object value.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTextProperties;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class AnimatableTextPropertiesParser {
    /**
     * Only index 0, the key "a", is recognized in the outer object; every other key is skipped.
     */
    public static JsonReader.Options animatorKeys = JsonReader.Options.of(
        "a"
    );

    public static JsonReader.Options propertyKeys = JsonReader.Options.of(
        "fc",
        "sc",
        "sw",
        "t"
    );

    /**
     * If "a" appears more than once, the last inner object wins. If it never appears, the result
     * is still non-null, with all four properties null.
     */
    public static AnimatableTextProperties parse(
        final JsonReader json,
        final LottieComposition composition
    )
    throws IOException
    {
        json.beginObject();
        AnimatableTextProperties animatableTextProperties = null;

        while (json.hasNext()) {
            // selectName returns -1 for an unlisted name without consuming it, so the name has to
            // be skipped before its value.
            if (json.selectName(AnimatableTextPropertiesParser.animatorKeys) != 0) {
                json.skipName();
                json.skipValue();
            } else {
                animatableTextProperties = AnimatableTextPropertiesParser.parseProperties(json, composition);
            }
        }
        json.endObject();

        if (animatableTextProperties == null) {
            animatableTextProperties = new AnimatableTextProperties(null, null, null, null);
        }

        return animatableTextProperties;
    }

    public static AnimatableTextProperties parseProperties(
        final JsonReader json,
        final LottieComposition composition
    )
    throws IOException
    {
        json.beginObject();

        AnimatableColorValue color = null;
        AnimatableColorValue stroke = null;
        AnimatableFloatValue strokeWidth = null;
        AnimatableFloatValue tracking = null;

        while (json.hasNext()) {
            // Indexes follow the propertyKeys order: 0 is color, 1 is stroke, 2 is strokeWidth and
            // 3 is tracking. A key absent from the object leaves its value null, and a repeated
            // key overwrites the earlier value.
            switch (json.selectName(AnimatableTextPropertiesParser.propertyKeys)) {
                case 0:
                    color = AnimatableValueParsers.parseColor(json, composition);
                    break;
                case 1:
                    stroke = AnimatableValueParsers.parseColor(json, composition);
                    break;
                case 2:
                    strokeWidth = AnimatableValueParsers.parseFloat(json, composition);
                    break;
                case 3:
                    tracking = AnimatableValueParsers.parseFloat(json, composition);
                    break;
                default:
                    json.skipName();
                    json.skipValue();
                    break;
            }
        }
        json.endObject();

        return new AnimatableTextProperties(color, stroke, strokeWidth, tracking);
    }
}
