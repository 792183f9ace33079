/*
 * Holds a value for an animated property and returns it for each frame. interpolate loads frame
 * data into one reused LottieFrameInfo and passes it to resolveValue, which returns the stored
 * value unless a subclass overrides it.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatedValueHolder<T> {
    public final LottieFrameInfo<T> keyframe = new LottieFrameInfo<>();
    public T value = null;
    public BaseKeyframeAnimation<?, ?> animation;

    public AnimatedValueHolder(T value) {
        this.value = value;
    }

    /**
     * Subclasses may compute a result from frameInfo, but this version ignores it.
     */
    public T resolveValue(LottieFrameInfo<T> frameInfo) {
        return this.value;
    }

    public final T interpolate(
            float startFrame,
            float endFrame,
            T startValue,
            T endValue,
            float startProgress,
            float endProgress,
            float progress) {
        return resolveValue(keyframe.set(startFrame, endFrame, startValue, endValue, startProgress, endProgress, progress));
    }

    public final void setAnimation(BaseKeyframeAnimation<?, ?> baseKeyframeAnimation) {
        animation = baseKeyframeAnimation;
    }
}
