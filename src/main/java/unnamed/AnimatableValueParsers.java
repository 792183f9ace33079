/*
 * Parses values from Lottie JSON: floats go straight to Lottie's AnimatableValueParser, while
 * colours are read here into Integer keyframes. parseColor walks the "k" entry and hands each
 * keyframe object to parseColorKeyframe, which reads easing points through parseControlPoint.
 * parseColor then links the keyframes, giving each its end frame and any missing end value from
 * the next one. The Options tables must keep their name order, since the switches match the index
 * selectName returns.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads animatable values: floats through Lottie's own parser, colours here.
 */
public class AnimatableValueParsers {
    public static final JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");
    /**
     * Order gives the indexes the switch in parseColorKeyframe relies on: t 0, s 1, e 2, o 3, i 4,
     * h 5.
     */
    public static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("t", "s", "e", "o", "i", "h");
    public static final JsonReader.Options POINT_NAMES = JsonReader.Options.of("x", "y");

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatableValueParser.parseFloat(reader, composition);
    }

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition, boolean isDp)
            throws IOException {
        return AnimatableValueParser.parseFloat(reader, composition, isDp);
    }

    /**
     * Reads {"k": colour} or {"k": [keyframe, ...]}; each keyframe ends where the next starts, and
     * takes the next one's start colour when it has no "e".
     */
    public static AnimatableColorValue parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        List<Keyframe<Integer>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // An unmatched name gives an index other than 0 and is not consumed, so it is skipped
            // with its value.
            if (reader.selectName(VALUE_NAMES) != 0) {
                reader.skipName();
                reader.skipValue();
            } else if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                keyframes.add(new Keyframe<>(ColorParser.INSTANCE.parse(reader, 1f)));
            } else {
                reader.beginArray();
                // A number first means the array is one static colour, not a list of keyframe
                // objects; its bracket is already consumed here and closed by endArray below.
                if (reader.peek() == JsonReader.Token.NUMBER) {
                    keyframes.add(new Keyframe<>(ColorParser.INSTANCE.parse(reader, 1f)));
                } else {
                    while (reader.hasNext()) {
                        keyframes.add(parseColorKeyframe(reader, composition));
                    }
                }
                reader.endArray();
            }
        }
        reader.endObject();
        // Example: keyframes starting at 0, 10 and 20 get end frames 10 and 20, and the first
        // takes the second's start colour if it had no "e"; the last keeps no end frame.
        for (int i = 0; i + 1 < keyframes.size(); i++) {
            Keyframe<Integer> next = keyframes.get(i + 1);
            keyframes.get(i).endFrame = next.startFrame;
            if (keyframes.get(i).endValue == null) {
                keyframes.get(i).endValue = next.startValue;
            }
        }
        // A last keyframe without both values only marks where the one before it ends.
        Keyframe<Integer> last = keyframes.isEmpty() ? null : keyframes.get(keyframes.size() - 1);
        // The size test keeps a lone static colour, which is a single keyframe.
        if (keyframes.size() > 1 && (last.startValue == null || last.endValue == null)) {
            keyframes.remove(last);
        }
        return new AnimatableColorValue(keyframes);
    }

    public static Keyframe<Integer> parseColorKeyframe(JsonReader reader, LottieComposition composition)
            throws IOException {
        float startFrame = 0f;
        Integer startValue = null;
        Integer endValue = null;
        PointF out = null;
        PointF in = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME_NAMES)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    break;
                case 1:
                    startValue = ColorParser.INSTANCE.parse(reader, 1f);
                    break;
                case 2:
                    endValue = ColorParser.INSTANCE.parse(reader, 1f);
                    break;
                case 3:
                    out = parseControlPoint(reader);
                    break;
                case 4:
                    in = parseControlPoint(reader);
                    break;
                case 5:
                    // A hold keyframe ("h": 1) ends on its own start colour and gets no easing
                    // curve.
                    hold = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Easing needs both "o" and "i"; with either missing the change is linear.
        Interpolator interpolator = out != null && in != null && !hold
                ? PathInterpolatorCompat.create(out.x, out.y, in.x, in.y) : new LinearInterpolator();
        // The end frame is left null here and filled in by parseColor from the following keyframe.
        return new Keyframe<>(composition, startValue, hold ? startValue : endValue, interpolator, startFrame, null);
    }

    /** Reads {"x": n, "y": n}, where each number may also be the first of an array. */
    public static PointF parseControlPoint(JsonReader reader) throws IOException {
        // A coordinate that never appears stays 0.
        PointF point = new PointF();
        reader.beginObject();
        while (reader.hasNext()) {
            int index = reader.selectName(POINT_NAMES);
            if (index < 0) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            // For {"x": [0.25, 0.4], "y": 0.1} this reads x 0.25 and y 0.1, skipping the extra
            // array items.
            boolean array = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
            if (array) {
                reader.beginArray();
            }
            float value = (float) reader.nextDouble();
            if (array) {
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
            }
            if (index == 0) {
                point.x = value;
            } else {
                point.y = value;
            }
        }
        reader.endObject();
        return point;
    }
}
