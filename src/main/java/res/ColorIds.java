/*
 * Holds integer resource ids for AppCompat and material colors, with one public static field per
 * color, named after that color resource. The values rise in the same order in which the names
 * sort as text. Most colors come in _dark/_light pairs.
 */
package res;

/**
 * The class is abstract but has no abstract members, so it cannot be instantiated. Its fields are
 * not final, so they are not compile-time constants: javac does not inline them into callers, and
 * they cannot serve as switch case labels.
 */
public abstract class ColorIds {

    /**
     * The abc_ ids run one apart with no skip from 2131034112 to 2131034136. In each _dark/_light
     * pair in this class, the light id is the dark id plus one, as with 2131034112 and 2131034113.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131034112;
    public static int abc_background_cache_hint_selector_material_light = 2131034113;
    public static int abc_btn_colored_borderless_text_material = 2131034114;
    public static int abc_btn_colored_text_material = 2131034115;
    public static int abc_color_highlight_material = 2131034116;
    public static int abc_decor_view_status_guard = 2131034117;
    public static int abc_decor_view_status_guard_light = 2131034118;
    public static int abc_hint_foreground_material_dark = 2131034119;
    public static int abc_hint_foreground_material_light = 2131034120;
    public static int abc_primary_text_disable_only_material_dark = 2131034121;
    public static int abc_primary_text_disable_only_material_light = 2131034122;
    public static int abc_primary_text_material_dark = 2131034123;
    public static int abc_primary_text_material_light = 2131034124;
    public static int abc_search_url_text = 2131034125;
    public static int abc_search_url_text_normal = 2131034126;
    public static int abc_search_url_text_pressed = 2131034127;
    public static int abc_search_url_text_selected = 2131034128;
    public static int abc_secondary_text_material_dark = 2131034129;
    public static int abc_secondary_text_material_light = 2131034130;
    public static int abc_tint_btn_checkable = 2131034131;
    public static int abc_tint_default = 2131034132;
    public static int abc_tint_edittext = 2131034133;
    public static int abc_tint_seek_thumb = 2131034134;
    public static int abc_tint_spinner = 2131034135;
    public static int abc_tint_switch_track = 2131034136;
    /**
     * Numbering jumps after this pair: accent_material_light is 2131034138 but the next id is
     * 2131034141, so ids here cannot be worked out by counting fields.
     */
    public static int accent_material_dark = 2131034137;
    public static int accent_material_light = 2131034138;
    public static int background_floating_material_dark = 2131034141;
    public static int background_floating_material_light = 2131034142;
    public static int background_material_dark = 2131034143;
    public static int background_material_light = 2131034144;
    public static int bright_foreground_disabled_material_dark = 2131034146;
    public static int bright_foreground_disabled_material_light = 2131034147;
    public static int bright_foreground_inverse_material_dark = 2131034148;
    public static int bright_foreground_inverse_material_light = 2131034149;
    public static int bright_foreground_material_dark = 2131034150;
    public static int bright_foreground_material_light = 2131034151;
    public static int button_material_dark = 2131034152;
    public static int button_material_light = 2131034153;
    /**
     * Another jump, from 2131034153 to 2131034197, separates the button colors from the dim_
     * group.
     */
    public static int dim_foreground_disabled_material_dark = 2131034197;
    public static int dim_foreground_disabled_material_light = 2131034198;
    public static int dim_foreground_material_dark = 2131034199;
    public static int dim_foreground_material_light = 2131034200;
    public static int error_color_material_dark = 2131034201;
    public static int error_color_material_light = 2131034202;
    public static int foreground_material_dark = 2131034203;
    public static int foreground_material_light = 2131034204;
    public static int highlighted_text_material_dark = 2131034205;
    public static int highlighted_text_material_light = 2131034206;
    /**
     * The material_ palette ids sit far above the block before them, starting at 2131034522.
     */
    public static int material_blue_grey_800 = 2131034522;
    public static int material_blue_grey_900 = 2131034523;
    public static int material_blue_grey_950 = 2131034524;
    public static int material_deep_teal_200 = 2131034526;
    public static int material_deep_teal_500 = 2131034527;
    public static int material_grey_100 = 2131034594;
    public static int material_grey_300 = 2131034595;
    /**
     * Order follows the name as text, not the shade. material_grey_50 gets 2131034596, between
     * grey_300 at 2131034595 and grey_600 at 2131034597, because "50" sorts after "300".
     */
    public static int material_grey_50 = 2131034596;
    public static int material_grey_600 = 2131034597;
    public static int material_grey_800 = 2131034598;
    public static int material_grey_850 = 2131034599;
    public static int material_grey_900 = 2131034600;
    /**
     * The primary_ entries run unbroken from 2131034676 to 2131034683 in four dark/light pairs.
     */
    public static int primary_dark_material_dark = 2131034676;
    public static int primary_dark_material_light = 2131034677;
    public static int primary_material_dark = 2131034678;
    public static int primary_material_light = 2131034679;
    public static int primary_text_default_material_dark = 2131034680;
    public static int primary_text_default_material_light = 2131034681;
    public static int primary_text_disabled_material_dark = 2131034682;
    public static int primary_text_disabled_material_light = 2131034683;
    public static int ripple_material_dark = 2131034688;
    public static int ripple_material_light = 2131034689;
    public static int secondary_text_default_material_dark = 2131034690;
    public static int secondary_text_default_material_light = 2131034691;
    public static int secondary_text_disabled_material_dark = 2131034692;
    public static int secondary_text_disabled_material_light = 2131034693;
    /**
     * The three switch_thumb pairs continue straight on from the secondary_text ids, running from
     * 2131034694 through 2131034699.
     */
    public static int switch_thumb_disabled_material_dark = 2131034694;
    public static int switch_thumb_disabled_material_light = 2131034695;
    public static int switch_thumb_material_dark = 2131034696;
    public static int switch_thumb_material_light = 2131034697;
    public static int switch_thumb_normal_material_dark = 2131034698;
    public static int switch_thumb_normal_material_light = 2131034699;
    /**
     * The tooltip pair holds the highest ids in the class: 2131034705 for dark and 2131034706 for
     * light.
     */
    public static int tooltip_background_dark = 2131034705;
    public static int tooltip_background_light = 2131034706;
}
