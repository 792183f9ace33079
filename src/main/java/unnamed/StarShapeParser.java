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
        PolystarShape.Type ran = null;
        AnimatableFloatValue DynamicPropertyJ = null;
        AnimatableValue<PointF, PointF> propertyInter = null;
        AnimatableFloatValue valueDouble1 = null;
        AnimatableFloatValue valueDouble2 = null;
        AnimatableFloatValue valueDouble3 = null;
        AnimatableFloatValue valueDouble4 = null;
        AnimatableFloatValue valueDouble5 = null;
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
                    ran = PolystarShape.Type.forValue(reader.nextInt());
                    break;
                }
                case 2: {
                    DynamicPropertyJ = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 3: {
                    propertyInter = PositionParser.parsePosition(reader, composition);
                    break;
                }
                case 4: {
                    valueDouble1 = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 5: {
                    // "or" and "ir" use the overload without the false argument, unlike the other
                    // float values here.
                    valueDouble2 = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                }
                case 6: {
                    valueDouble3 = AnimatableValueParsers.parseFloat(reader, composition,
                            false);
                    break;
                }
                case 7: {
                    valueDouble4 = AnimatableValueParsers.parseFloat(reader, composition);
                    break;
                }
                case 8: {
                    valueDouble5 = AnimatableValueParsers.parseFloat(reader, composition,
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
        return new PolystarShape(name, ran, DynamicPropertyJ, propertyInter, valueDouble1, valueDouble4,
                valueDouble2, valueDouble5, valueDouble3, hidden);
    }
}
