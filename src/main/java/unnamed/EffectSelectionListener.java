package unnamed;

/**
 * Receives the choices of the bottom bar's Effects and Frames tabs.
 */
public interface EffectSelectionListener {
    /**
     * effect is one of EffectFilter.EffectType; NONE gives an unchanged copy.
     */
    void applyEffect(EffectFilter.EffectType effect);

    /**
     * frameResId is a drawable id, or -1 for "no frame".
     */
    void setFrame(int frameResId);
}
