/*
 * Parses a Lottie position object from a streaming JSON reader. Each key is matched against
 * KEY_NAMES by index: "k" goes to the path parser, "x" and "y" each go to the float parser, and
 * any other key is skipped with its value. Once the object is closed, a "k" path is returned if
 * one was read; otherwise x and y are combined into a split-dimension path value.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads a position object: one path value under "k", or separate "x" and "y" values.
 */
public class PositionParser {
    /**
     * The index of each name here is the case number in the switch below, so the order must stay
     * "k", "x", "y".
     */
    public static final JsonReader.Options KEY_NAMES = JsonReader.Options.of("k", "x", "y");

    public static AnimatableValue<PointF, PointF> parsePosition(JsonReader reader, LottieComposition composition)
            throws IOException {
        AnimatableValue<PointF, PointF> path = null;
        AnimatableFloatValue x = null;
        AnimatableFloatValue y = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEY_NAMES)) {
                case 0:
                    path = AnimatablePathValueParser.parse(reader, composition);
                    break;
                case 1:
                    x = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                case 2:
                    y = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                // selectName returns -1 for an unmatched key and leaves the name unread, so both
                // the name and its value have to be skipped.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // With neither "k" nor "x"/"y" in the object, both parts passed here are null.
        return path != null ? path : new AnimatableSplitDimensionPathValue(x, y);
    }
}
