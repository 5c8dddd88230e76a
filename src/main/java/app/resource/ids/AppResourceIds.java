/*
 * Holds fixed int ids for string resources as compile-time constants. The Java compiler copies
 * these into every class that reads them, so a changed value takes effect only after those classes
 * are recompiled. The class has no methods and serves only as a namespace of literals, and nothing
 * in it links the values to a generated resource table.
 */
package app.resource.ids;

/**
 * String resource ids used by the app.
 */
public final class AppResourceIds {

	/**
	 * These account ids are listed out of numeric order: the two content-authority entries,
	 * 0x7f0f011b and 0x7f0f011c, sit just below the name and type ids 0x7f0f011d to 0x7f0f011f but
	 * appear last.
	 */
	public static final int daemon_account_name_new = 0x7f0f011d;
	public static final int daemon_account_type = 0x7f0f011e;
	public static final int daemon_account_type_new = 0x7f0f011f;
	public static final int daemon_account_content_authority_new = 0x7f0f011c;
	public static final int daemon_account_content_authority = 0x7f0f011b;

	public static final int app_name = 0x7f0f0077;

	public static final int search_menu_title = 0x7f0f0399;
	/**
	 * The abc ids in this block use 0x7f0f0000 to 0x7f0f0007 and 0x7f0f0014 to 0x7f0f001c; the gap
	 * from 0x7f0f0008 to 0x7f0f0013 is filled by the font-family ids below.
	 */
	public static final int abc_action_bar_home_description = 0x7f0f0000;
	public static final int abc_action_bar_up_description = 0x7f0f0001;
	public static final int abc_action_menu_overflow_description = 0x7f0f0002;
	public static final int abc_action_mode_done = 0x7f0f0003;
	public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
	public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
	public static final int abc_capital_off = 0x7f0f0006;
	public static final int abc_capital_on = 0x7f0f0007;
	public static final int abc_search_hint = 0x7f0f0014;
	public static final int abc_searchview_description_clear = 0x7f0f0015;
	public static final int abc_searchview_description_query = 0x7f0f0016;
	public static final int abc_searchview_description_search = 0x7f0f0017;
	public static final int abc_searchview_description_submit = 0x7f0f0018;
	public static final int abc_searchview_description_voice = 0x7f0f0019;
	public static final int abc_shareactionprovider_share_with = 0x7f0f001a;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f001b;
	public static final int abc_toolbar_collapse_description = 0x7f0f001c;


	public static final int status_bar_notification_info_overflow = 0x7f0f0450;

	public static final int abc_font_family_body_1_material = 0x7f0f0008;
	public static final int abc_font_family_body_2_material = 0x7f0f0009;
	public static final int abc_font_family_button_material = 0x7f0f000a;
	public static final int abc_font_family_caption_material = 0x7f0f000b;
	public static final int abc_font_family_display_1_material = 0x7f0f000c;
	public static final int abc_font_family_display_2_material = 0x7f0f000d;
	public static final int abc_font_family_display_3_material = 0x7f0f000e;
	public static final int abc_font_family_display_4_material = 0x7f0f000f;
	public static final int abc_font_family_headline_material = 0x7f0f0010;
	public static final int abc_font_family_menu_material = 0x7f0f0011;
	public static final int abc_font_family_subhead_material = 0x7f0f0012;
	public static final int abc_font_family_title_material = 0x7f0f0013;

	/**
	 * The ids in this group jump, for example from 0x7f0f0082 to 0x7f0f00bd, so a neighbour's id
	 * cannot be derived by adding one, although the password entries do run from 0x7f0f033a to
	 * 0x7f0f033e in order.
	 */
	public static final int appbar_scrolling_view_behavior = 0x7f0f0082;
	public static final int bottom_sheet_behavior = 0x7f0f00bd;
	public static final int character_counter_pattern = 0x7f0f00d8;
	public static final int password_toggle_content_description = 0x7f0f033a;
	public static final int path_password_eye = 0x7f0f033b;
	public static final int path_password_eye_mask_strike_through = 0x7f0f033c;
	public static final int path_password_eye_mask_visible = 0x7f0f033d;
	public static final int path_password_strike_through = 0x7f0f033e;
}
