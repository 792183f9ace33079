package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one star shape object field by field; any key missing from the object leaves its value
 * null, and "hd" defaults to false.
 */
public class StarShapeParser {
    
    // Keys of a star shape object, indexed in the same order as the switch in parse().
    public static final JsonReader.Options KEY_NAMES = JsonReader.Options.of("nm", "sy", "pt", "p", "r", "or", "os", "ir", "is", "hd");

    public static PolystarShape parse(JsonReader reader, LottieComposition composition)
            throws IOException {
        String name = null;
        PolystarShape.Type type = null;
        AnimatableFloatValue points = null;
        AnimatableValue<PointF, PointF> position = null;
        AnimatableFloatValue rotation = null;
        AnimatableFloatValue outerRadius = null;
        AnimatableFloatValue outerRoundedness = null;
        AnimatableFloatValue innerRadius = null;
        AnimatableFloatValue innerRoundedness = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            // selectName gives the index of the key in KEY_NAMES, so case numbers must stay in step with
            // that list; keys not in it go to default.
            switch (reader.selectName(KEY_NAMES)) {
                case 0: {
                    name = reader.nextString();
                    break;
                }
                case 1: {
                    type = PolystarShape.Type.forValue(reader.nextInt());
                    break;
                }
                case 2: {
                    points = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 3: {
                    position = PositionParser.parsePosition(reader, composition);
                    break;
                }
                case 4: {
                    rotation = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 5: {
                    // "or" and "ir" use the overload without the false argument, unlike the other
                    // float values here.
                    outerRadius = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                }
                case 6: {
                    outerRoundedness = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 7: {
                    innerRadius = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                }
                case 8: {
                    innerRoundedness = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 9: {
                    hidden = reader.nextBoolean();
                    break;
                }
                default:
                    reader.skipName();
                    reader.skipValue();
            }

        }
        // Arguments are passed in a different order from the keys: "r", "ir", "or", "is", "os".
        // That order must follow the PolystarShape constructor, not KEY_NAMES.
        return new PolystarShape(name, type, points, position, rotation, innerRadius,
                outerRadius, innerRoundedness, outerRoundedness, hidden);
    }
}
