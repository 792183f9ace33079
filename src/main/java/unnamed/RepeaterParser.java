/*
 * Reads a repeater shape's fields from JSON and builds a Repeater. It loops over the names of the
 * object the reader is already inside and stops at that object's end without consuming the closing
 * brace, so the caller has to open and close the object. Absent keys leave their fields null, or
 * false for hidden.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.parser.AnimatableTransformParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class RepeaterParser {
    public static JsonReader.Options keyNames = JsonReader.Options.of(
            "nm",
            "c",
            "o",
            "tr",
            "hd"
    );

    public static Repeater parse(
            final JsonReader json,
            final LottieComposition composition
    )
    throws IOException
    {
        String name = null;
        AnimatableFloatValue copies = null;
        AnimatableFloatValue offset = null;
        AnimatableTransform transform = null;
        // hidden stays false when absent; the other fields stay null.
        boolean hidden = false;

        while (json.hasNext()) {
            // Indexes follow the keyNames order: nm is the name, c the copies, o the offset, tr
            // the transform and hd the hidden flag. A repeated key overwrites the earlier value.
            switch (json.selectName(keyNames)) {
                case 0:
                    name = json.nextString();
                    break;
                case 1:
                    copies = AnimatableValueParsers.parseFloat(json, composition, false);
                    break;
                case 2:
                    offset = AnimatableValueParsers.parseFloat(json, composition, false);
                    break;
                case 3:
                    transform = AnimatableTransformParser.parse(json, composition);
                    break;
                case 4:
                    hidden = json.nextBoolean();
                    break;
                default:
                    json.skipValue();
            }
        }

        return new Repeater(name, copies, offset, transform, hidden);
    }
}
