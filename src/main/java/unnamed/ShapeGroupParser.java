package unnamed;

import java.io.IOException;

public class ShapeGroupParser {
    public static JsonReader.JsonOptions keyNames = JsonReader.JsonOptions.of(
            "nm",
            "c",
            "o",
            "tr",
            "hd"
    );

    /**
     * This method never calls beginObject or endObject. The caller must already be inside the
     * object and must close it afterwards.
     */
    public static ShapeGroup parse(
            final JsonReader json,
            final LottieComposition composition
    )
    throws IOException
    {
        String name = null;
        AnimatableFloatValue color = null;
        AnimatableFloatValue opacity = null;
        ShapeModifier tr = null;
        // hd stays false when absent; the other fields stay null.
        boolean hd = false;

        while (json.hasNext()) {
            // Case numbers follow keyNames order: nm, c, o, tr, hd.
            switch (json.selectName(keyNames)) {
                case 0:
                    name = json.nextString();
                    break;
                case 1:
                    color = AnimatableValueParsers.parseFloat(json, composition, false);
                    break;
                case 2:
                    opacity = AnimatableValueParsers.parseFloat(json, composition, false);
                    break;
                case 3:
                    tr = ShapeDataParser.parseTransform(json, composition);
                    break;
                case 4:
                    hd = json.nextBoolean();
                    break;
                default:
                    json.skipValue();
            }
        }

        return new ShapeGroup(name, color, opacity, tr, hd);
    }
}
