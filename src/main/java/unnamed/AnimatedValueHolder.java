package unnamed;

/**
 * Holds a fixed value; resolveValue returns it unless a subclass computes one from the frame data.
 */
public class AnimatedValueHolder<T> {
    public final FrameInfo<T> keyframe = new FrameInfo<>();
    public T value = null;
    public KeyframeAnimation<?, ?> animation;

    public AnimatedValueHolder(T value) {
        this.value = value;
    }

    public T resolveValue(FrameInfo<T> iLottieValueCallback) {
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
        // Every call fills the same keyframe object instead of allocating one, so the FrameInfo
        // passed on is overwritten by the next call.
        return resolveValue(keyframe.set(startFrame, endFrame, startValue, endValue, startProgress, endProgress, progress));
    }

    public final void setAnimation(KeyframeAnimation<?, ?> baseKeyframeAnimation) {
        animation = baseKeyframeAnimation;
    }
}
