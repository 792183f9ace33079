/*
 * Fixed integer constants naming the simple tooltip's animation padding, arrow height and width,
 * margin, overlay offset and padding. The values are consecutive and are referenced by these
 * names.
 */
package unnamed;

public final class TooltipIds {
    public static final int simpletooltip_animation_padding = 2131100249;
    public static final int simpletooltip_arrow_height = 2131100250;
    public static final int simpletooltip_arrow_width = 2131100251;
    public static final int simpletooltip_margin = 2131100252;
    public static final int simpletooltip_overlay_offset = 2131100253;
    public static final int simpletooltip_padding = 2131100254;
}
