package uk.fenlalin.fhft.myfrimleyhealthrecord;

/**
 * Wrapper class for the raw Android resources.
 */
public final class R$raw {

    /**
     * Private so the class is never instantiated; it only holds constants. Each value is a static
     * final int literal, so Java copies it into every class that reads it, and a changed ID is
     * seen only after those classes are recompiled. All IDs here share the 0x7f11 upper half and
     * count up from 0x0000 in the alphabetical order of the names: 23 entries, ending at
     * 0x7f110016.
     */
    private R$raw() {
    }

    /** Plain Resource file */
    public static final int care_team_tutorial = 0x7f110000;
    /** Plain Resource file */
    public static final int companion_day_complete_animation_intro = 0x7f110001;
    /** Plain Resource file */
    public static final int companion_day_complete_animation_loop = 0x7f110002;
    /** Plain Resource file */
    public static final int companion_footer_feature_animation = 0x7f110003;
    /** Plain Resource file */
    public static final int companion_midday_header_base_animation = 0x7f110004;
    /** Plain Resource file */
    public static final int companion_midday_header_feature_animation = 0x7f110005;
    /** Plain Resource file */
    public static final int companion_morning_header_base_animation = 0x7f110006;
    /** Plain Resource file */
    public static final int companion_morning_header_feature_animation = 0x7f110007;
    /** Plain Resource file */
    public static final int companion_night_header_base_animation = 0x7f110008;
    /** Plain Resource file */
    public static final int companion_night_header_feature_animation = 0x7f110009;
    /** Plain Resource file */
    public static final int continuingcare_tutorial = 0x7f11000a;
    /** Plain Resource file */
    public static final int education_tutorial = 0x7f11000b;
    /** Plain Resource file */
    public static final int inpatient_header_animation_afternoon = 0x7f11000c;
    /** Plain Resource file */
    public static final int inpatient_header_animation_evening = 0x7f11000d;
    /** Plain Resource file */
    public static final int inpatient_header_animation_morning = 0x7f11000e;
    /** Plain Resource file */
    public static final int inpatient_welcome_header_reveal_animation = 0x7f11000f;
    /** Plain Resource file */
    public static final int messages_tutorial = 0x7f110010;
    /** Plain Resource file */
    public static final int mydocuments_tutorial = 0x7f110011;
    /** Plain Resource file */
    public static final int questionnaires_tutorial = 0x7f110012;
    /** Plain Resource file */
    public static final int requests_tutorial = 0x7f110013;
    /** Plain Resource file */
    public static final int wp_two_factor_icon_animated_failure = 0x7f110014;
    /** Plain Resource file */
    public static final int wp_two_factor_icon_animated_success = 0x7f110015;
    /** Plain Resource file */
    public static final int wp_two_factor_icon_initial_state = 0x7f110016;
}
