/*
 * Constant resource ids for card view dimensions; the inset shadow id is assigned in the static
 * initializer rather than inline.
 */
package unnamed;

public final class CardViewDimens {
    public static final int cardview_compat_inset_shadow;
    public static final int cardview_default_elevation = 2131099744;
    public static final int cardview_default_radius = 2131099745;

    static {
        cardview_compat_inset_shadow = 2131099743;
    }
}
