/*
 * Integer string resource ids kept as compile-time constants for code in this package. Every field
 * is a fixed literal except app_name, which copies another class's constant so it always matches
 * that value.
 */
package com.fendefen.ads;

public final class Strings {
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230765;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230766;
    public static final int abc_action_bar_up_description = 2131230721;
    public static final int abc_action_menu_overflow_description = 2131230722;
    public static final int abc_action_mode_done = 2131230723;
    public static final int abc_activity_chooser_view_see_all = 2131230724;
    public static final int abc_activitychooserview_choose_application = 2131230725;
    public static final int abc_search_hint = 2131230767;
    public static final int abc_searchview_description_clear = 2131230726;
    public static final int abc_searchview_description_query = 2131230727;
    public static final int abc_searchview_description_search = 2131230728;
    public static final int abc_searchview_description_submit = 2131230729;
    public static final int abc_searchview_description_voice = 2131230730;
    public static final int abc_shareactionprovider_share_with = 2131230731;
    public static final int abc_shareactionprovider_share_with_application = 2131230732;
    public static final int abc_toolbar_collapse_description = 2131230768;
    /**
     * RatePrompt passes this id to getResources().getString to put the app's name in its dialog
     * title.
     */
    public static final int app_name = R.string.app_name;
    public static final int status_bar_notification_info_overflow = 2131230782;
}
