/*
 * Integer resource ids for the tooltip and colorAccent. Only colorAccent is a compile-time
 * constant; the static block assigns the other three.
 */
package unnamed;

public final class TooltipResources {

    public static final int simpletooltip_arrow;

    public static final int simpletooltip_background;

    public static final int simpletooltip_text;

    public static final int colorAccent = 2131034191;

    static {
        simpletooltip_arrow = 2131034774;
        simpletooltip_background = 2131034775;
        simpletooltip_text = 2131034776;
    }
}
