package uk.fenlalin.fhft.myfrimleyhealthrecord;

/**
 * Wrapper class for the xml Android resources.
 */
public final class R$xml {

    /**
     * Private so no instance is ever created. These IDs share the 0x7f15 upper half, apart from
     * the raw set, and run in name order from 0x7f150000 to 0x7f150008, nine entries.
     */
    private R$xml() {
    }

    /** XML Resource file */
    public static final int image_share_filepaths = 0x7f150000;
    /** XML Resource file */
    public static final int standalone_badge = 0x7f150001;
    /** XML Resource file */
    public static final int standalone_badge_gravity_bottom_end = 0x7f150002;
    /** XML Resource file */
    public static final int standalone_badge_gravity_bottom_start = 0x7f150003;
    /** XML Resource file */
    public static final int standalone_badge_gravity_top_start = 0x7f150004;
    /** XML Resource file */
    public static final int standalone_badge_offset = 0x7f150005;
    /** XML Resource file */
    public static final int wp_network_security_config = 0x7f150006;
    /** XML Resource file */
    public static final int wp_preferences = 0x7f150007;
    /** XML Resource file */
    public static final int wp_provider_paths = 0x7f150008;
}
