/*
 * Unit tests for the Lottie-format parsers RepeaterParser, StarShapeParser and
 * AnimatableTextPropertiesParser, and for AnimatedValueHolder's interpolate. Each parser gets a
 * JsonReader from open over compact JSON, along with the shared empty composition. The checks show
 * that static properties ('a':0) come back as a single keyframe whose start value is the number,
 * that unknown keys such as 'zz' are skipped, and that absent keys leave null or false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableTextProperties;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieFrameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class AnimationParsersTest {
    /**
     * Shared empty composition passed to each parser.
     */
    private final LottieComposition composition = new LottieComposition();

    /**
     * Quotes are written as ' and turned into " here, so the test JSON cannot hold an apostrophe.
     * With enter set, the outer object is opened for parsers that read its fields directly; the
     * text-properties parser is given the reader before the object instead.
     */
    private static JsonReader open(String json, boolean enter) throws IOException {
        JsonReader reader = JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream(json.replace('\'', '"').getBytes()))));
        if (enter) {
            reader.beginObject();
        }
        return reader;
    }

    /**
     * Start value of the first keyframe, which for a static property is the value itself.
     */
    private static Object value(com.airbnb.lottie.model.animatable.AnimatableValue<?, ?> v) {
        return v.getKeyframes().get(0).startValue;
    }

    @Test
    public void readsRepeater() throws IOException {
        // 'c' gives the copies, 'o' the offset and 'tr' the transform's opacity; 'zz' is unknown
        // and must be skipped without failing.
        Repeater r = RepeaterParser.parse(open("{'nm':'rep','c':{'a':0,'k':3},'o':{'a':0,'k':1},"
                + "'tr':{'o':{'a':0,'k':40}},'zz':[1]}", true), composition);
        assertEquals("rep", r.getName());
        assertEquals(3f, value(r.getCopies()));
        assertEquals(1f, value(r.getOffset()));
        // Opacity is read as an integer, so 40 here is an Integer, while copies and offset are
        // Floats.
        assertEquals(40, value(r.getTransform().getOpacity()));
        assertFalse(r.isHidden());

        // With only 'hd' given, name and copies stay null and the repeater is hidden.
        Repeater empty = RepeaterParser.parse(open("{'hd':true}", true), composition);
        assertNull(empty.getName());
        assertNull(empty.getCopies());
        assertTrue(empty.isHidden());
    }

    @Test
    public void readsStarAndPolygon() throws IOException {
        // 'sy' 1 gives a star, with every numeric field read from its static 'k'.
        PolystarShape star = StarShapeParser.parse(open("{'nm':'s','sy':1,'pt':{'a':0,'k':5},'p':{'a':0,'k':[10,20]},"
                + "'r':{'a':0,'k':45},'or':{'a':0,'k':50},'os':{'a':0,'k':7},'ir':{'a':0,'k':20},'is':{'a':0,'k':3},"
                + "'hd':true,'ix':2}", true), composition);
        assertEquals(PolystarShape.Type.STAR, star.getType());
        assertEquals(5f, value(star.getPoints()));
        assertEquals(new PointF(10, 20), value(star.getPosition()));
        assertEquals(45f, value(star.getRotation()));
        assertEquals(50f, value(star.getOuterRadius()));
        assertEquals(7f, value(star.getOuterRoundedness()));
        assertEquals(20f, value(star.getInnerRadius()));
        assertEquals(3f, value(star.getInnerRoundedness()));
        assertTrue(star.isHidden());

        // 'sy' 2 gives a polygon, and a position with 's':true and separate 'x' and 'y' becomes a
        // split-dimension path value. The absent 'nm', 'ir' and 'hd' leave null, null and false.
        PolystarShape polygon = StarShapeParser.parse(open("{'sy':2,'p':{'s':true,'x':{'a':0,'k':3},'y':{'a':0,'k':4}}}", true),
                composition);
        assertEquals(PolystarShape.Type.POLYGON, polygon.getType());
        assertTrue(polygon.getPosition() instanceof AnimatableSplitDimensionPathValue);
        assertNull(polygon.getName());
        assertNull(polygon.getInnerRadius());
        assertFalse(polygon.isHidden());
    }

    @Test
    public void readsTextAnimator() throws IOException {
        // The values sit under 'a', beside an empty 'm'. 'fc' [1,0,0,1] is red, green, blue and
        // alpha as fractions, which gives opaque Color.RED. 'sc' is animated: its two entries make
        // one keyframe from black at frame 0 to white, ending at frame 10 taken from the second
        // entry's 't'.
        AnimatableTextProperties p = AnimatableTextPropertiesParser.parse(open("{'m':{},'a':{'fc':{'a':0,'k':[1,0,0,1]},"
                + "'sc':{'a':1,'k':[{'t':0,'s':[0,0,0,1],'o':{'x':[0.5],'y':[0]},'i':{'x':[0.5],'y':[1]}},{'t':10,'s':[1,1,1,1]}]},"
                + "'sw':{'a':0,'k':2},'zz':0}}", false), composition);
        assertEquals(Color.RED, value(p.color));
        Keyframe<Integer> stroke = p.stroke.getKeyframes().get(0);
        assertEquals(1, p.stroke.getKeyframes().size());
        assertEquals(Color.BLACK, (int) stroke.startValue);
        assertEquals(Color.WHITE, (int) stroke.endValue);
        assertEquals(10f, stroke.endFrame, 0f);
        assertEquals(2f, value(p.strokeWidth));
        // Tracking was never given, so it stays null.
        assertNull(p.tracking);

        // An object without 'a' yields properties with every checked field null.
        AnimatableTextProperties none = AnimatableTextPropertiesParser.parse(open("{'x':1}", false), composition);
        assertNull(none.color);
        assertNull(none.strokeWidth);
    }

    @Test
    public void holderAnswersForInterpolation() {
        AnimatedValueHolder<Float> tween = new AnimatedValueHolder<Float>(0f) {
            @Override
            public Float resolveValue(LottieFrameInfo<Float> info) {
                return info.getStartValue() + (info.getEndValue() - info.getStartValue()) * info.getInterpolatedKeyframeProgress();
            }
        };
        assertEquals(40f, tween.interpolate(0, 10, 0f, 100f, 0.2f, 0.4f, 0.3f), 0.001f);
        assertEquals(7f, new AnimatedValueHolder<>(7f).interpolate(0, 10, 0f, 100f, 0.2f, 0.4f, 0.3f), 0f);
    }
}
