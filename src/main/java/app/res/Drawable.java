/*
 * Holds one int id per drawable name as public static final fields. Some fields get their value in
 * the declaration, and the rest are blank finals that the static initializer at the end fills in,
 * so callers see them differently. The inline ones are compile-time constants copied into any code
 * that reads them. The blank ones are read from this class at run time, after it is initialized.
 * Ids rise in declaration order from 2131230744 to 2131231248, and no two fields share a value.
 */
package app.res;

public final class Drawable {

		/**
		 * A blank final, so Java requires the static block to assign it exactly once, here with
		 * 2131230744. Deleting that assignment, or also giving an initializer here, fails to
		 * compile. Because it is not a constant expression, it cannot serve as a switch case
		 * label, unlike the fields initialized in place.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha;

		/**
		 * Initialized in place, so 2131230745 is inlined into every class that reads it when that
		 * class is compiled. Changing the value here does not reach already compiled callers until
		 * they are rebuilt. It sits between the blank finals 2131230744 and 2131230746, so both
		 * forms share one numbering.
		 */
		public static final int abc_action_bar_item_background_material=2131230745;

		public static final int abc_btn_borderless_material;

		public static final int abc_btn_check_material;

		public static final int abc_btn_check_material_anim;

		/**
		 * This pair of names takes the adjacent ids 2131230749 and 2131230750. That adjacency
		 * comes from declaration order, not from the digits in the names, so the second id should
		 * not be computed from the first.
		 */
		public static final int abc_btn_check_to_on_mtrl_000=2131230749;

		public static final int abc_btn_check_to_on_mtrl_015=2131230750;

		public static final int abc_btn_colored_material;

		public static final int abc_btn_default_mtrl_shape;

		public static final int abc_btn_radio_material;

		public static final int abc_btn_radio_material_anim;

		public static final int abc_btn_radio_to_on_mtrl_000=2131230755;

		public static final int abc_btn_radio_to_on_mtrl_015=2131230756;

		public static final int abc_btn_switch_to_on_mtrl_00001=2131230757;

		public static final int abc_btn_switch_to_on_mtrl_00012=2131230758;

		public static final int abc_cab_background_internal_bg;

		public static final int abc_cab_background_top_material;

		public static final int abc_cab_background_top_mtrl_alpha;

		public static final int abc_control_background_material=2131230762;

		public static final int abc_dialog_material_background;

		public static final int abc_edit_text_material;

		public static final int abc_ic_ab_back_material;

		public static final int abc_ic_arrow_drop_right_black_24dp=2131230766;

		public static final int abc_ic_clear_material=2131230767;

		public static final int abc_ic_commit_search_api_mtrl_alpha;

		public static final int abc_ic_go_search_api_material=2131230769;

		public static final int abc_ic_menu_copy_mtrl_am_alpha;

		public static final int abc_ic_menu_cut_mtrl_alpha;

		public static final int abc_ic_menu_overflow_material=2131230772;

		public static final int abc_ic_menu_paste_mtrl_am_alpha;

		public static final int abc_ic_menu_selectall_mtrl_alpha;

		public static final int abc_ic_menu_share_mtrl_alpha;

		public static final int abc_ic_search_api_material=2131230776;

		public static final int abc_ic_star_black_16dp=2131230777;

		public static final int abc_ic_star_black_36dp=2131230778;

		public static final int abc_ic_star_black_48dp=2131230779;

		public static final int abc_ic_star_half_black_16dp=2131230780;

		public static final int abc_ic_star_half_black_36dp=2131230781;

		public static final int abc_ic_star_half_black_48dp=2131230782;

		public static final int abc_ic_voice_search_api_material=2131230783;

		public static final int abc_item_background_holo_dark=2131230784;

		public static final int abc_item_background_holo_light=2131230785;

		public static final int abc_list_divider_material=2131230786;

		public static final int abc_list_divider_mtrl_alpha;

		public static final int abc_list_focused_holo=2131230788;

		public static final int abc_list_longpressed_holo=2131230789;

		public static final int abc_list_pressed_holo_dark=2131230790;

		public static final int abc_list_pressed_holo_light=2131230791;

		public static final int abc_list_selector_background_transition_holo_dark=2131230792;

		public static final int abc_list_selector_background_transition_holo_light=2131230793;

		public static final int abc_list_selector_disabled_holo_dark=2131230794;

		public static final int abc_list_selector_disabled_holo_light=2131230795;

		public static final int abc_list_selector_holo_dark=2131230796;

		public static final int abc_list_selector_holo_light=2131230797;

		public static final int abc_menu_hardkey_panel_mtrl_mult;

		public static final int abc_popup_background_mtrl_mult;

		public static final int abc_ratingbar_indicator_material;

		public static final int abc_ratingbar_material;

		public static final int abc_ratingbar_small_material;

		public static final int abc_scrubber_control_off_mtrl_alpha=2131230803;

		public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230804;

		public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230805;

		public static final int abc_scrubber_primary_mtrl_alpha=2131230806;

		public static final int abc_scrubber_track_mtrl_alpha=2131230807;

		public static final int abc_seekbar_thumb_material;

		public static final int abc_seekbar_tick_mark_material;

		public static final int abc_seekbar_track_material;

		public static final int abc_spinner_mtrl_am_alpha;

		public static final int abc_spinner_textfield_background_material;

		public static final int abc_switch_thumb_material;

		public static final int abc_switch_track_mtrl_alpha;

		public static final int abc_tab_indicator_material;

		public static final int abc_tab_indicator_mtrl_alpha=2131230816;

		public static final int abc_text_cursor_material;

		public static final int abc_text_select_handle_left_mtrl_dark;

		public static final int abc_text_select_handle_left_mtrl_light;

		public static final int abc_text_select_handle_middle_mtrl_dark;

		public static final int abc_text_select_handle_middle_mtrl_light;

		public static final int abc_text_select_handle_right_mtrl_dark;

		public static final int abc_text_select_handle_right_mtrl_light;

		public static final int abc_textfield_activated_mtrl_alpha;

		public static final int abc_textfield_default_mtrl_alpha;

		public static final int abc_textfield_search_activated_mtrl_alpha;

		public static final int abc_textfield_search_default_mtrl_alpha;

		public static final int abc_textfield_search_material;

		/**
		 * abc_vector_test is 2131230829, but the next field is 2131230845. Ids skip values between
		 * name groups, so stepping through ids by adding one lands on numbers that no field here
		 * holds.
		 */
		public static final int abc_vector_test=2131230829;

		/**
		 * The four checkbox ids and four radio ids run consecutively from 2131230845 to 2131230852
		 * in declaration order.
		 */
		public static final int btn_checkbox_checked_mtrl=2131230845;

		public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131230846;

		public static final int btn_checkbox_unchecked_mtrl=2131230847;

		public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131230848;

		public static final int btn_radio_off_mtrl=2131230849;

		public static final int btn_radio_off_to_on_mtrl_animation=2131230850;

		public static final int btn_radio_on_mtrl=2131230851;

		public static final int btn_radio_on_to_off_mtrl_animation=2131230852;

		/**
		 * This group starts at 2131231168 and rises by one per field, through
		 * notify_panel_notification_icon_bg at 2131231179.
		 */
		public static final int notification_action_background=2131231168;

		public static final int notification_bg=2131231169;

		public static final int notification_bg_low=2131231170;

		public static final int notification_bg_low_normal=2131231171;

		public static final int notification_bg_low_pressed=2131231172;

		public static final int notification_bg_normal=2131231173;

		public static final int notification_bg_normal_pressed=2131231174;

		public static final int notification_icon_background=2131231175;

		public static final int notification_template_icon_bg=2131231176;

		public static final int notification_template_icon_low_bg=2131231177;

		public static final int notification_tile_bg=2131231178;

		public static final int notify_panel_notification_icon_bg=2131231179;

		/**
		 * These two are the largest ids in the class, 2131231247 and 2131231248. A new name must
		 * take a value no other field uses, since the ids are unique here.
		 */
		public static final int tooltip_frame_dark=2131231247;

		public static final int tooltip_frame_light=2131231248;

		static {
				// Runs once, when the class is first initialized, before any blank final can be
				// read from outside. Each line fills exactly one field declared above without a
				// value, in declaration order. For example, the inline
				// abc_control_background_material at 2131230762 sits between
				// abc_cab_background_top_mtrl_alpha (2131230761) and
				// abc_dialog_material_background (2131230763), both assigned here.
				abc_ab_share_pack_mtrl_alpha=2131230744;
				abc_btn_borderless_material=2131230746;
				abc_btn_check_material=2131230747;
				abc_btn_check_material_anim=2131230748;
				abc_btn_colored_material=2131230751;
				abc_btn_default_mtrl_shape=2131230752;
				abc_btn_radio_material=2131230753;
				abc_btn_radio_material_anim=2131230754;
				abc_cab_background_internal_bg=2131230759;
				abc_cab_background_top_material=2131230760;
				abc_cab_background_top_mtrl_alpha=2131230761;
				abc_dialog_material_background=2131230763;
				abc_edit_text_material=2131230764;
				abc_ic_ab_back_material=2131230765;
				abc_ic_commit_search_api_mtrl_alpha=2131230768;
				abc_ic_menu_copy_mtrl_am_alpha=2131230770;
				abc_ic_menu_cut_mtrl_alpha=2131230771;
				abc_ic_menu_paste_mtrl_am_alpha=2131230773;
				abc_ic_menu_selectall_mtrl_alpha=2131230774;
				abc_ic_menu_share_mtrl_alpha=2131230775;
				abc_list_divider_mtrl_alpha=2131230787;
				abc_menu_hardkey_panel_mtrl_mult=2131230798;
				abc_popup_background_mtrl_mult=2131230799;
				abc_ratingbar_indicator_material=2131230800;
				abc_ratingbar_material=2131230801;
				abc_ratingbar_small_material=2131230802;
				abc_seekbar_thumb_material=2131230808;
				abc_seekbar_tick_mark_material=2131230809;
				abc_seekbar_track_material=2131230810;
				abc_spinner_mtrl_am_alpha=2131230811;
				abc_spinner_textfield_background_material=2131230812;
				abc_switch_thumb_material=2131230813;
				abc_switch_track_mtrl_alpha=2131230814;
				abc_tab_indicator_material=2131230815;
				abc_text_cursor_material=2131230817;
				abc_text_select_handle_left_mtrl_dark=2131230818;
				abc_text_select_handle_left_mtrl_light=2131230819;
				abc_text_select_handle_middle_mtrl_dark=2131230820;
				abc_text_select_handle_middle_mtrl_light=2131230821;
				abc_text_select_handle_right_mtrl_dark=2131230822;
				abc_text_select_handle_right_mtrl_light=2131230823;
				abc_textfield_activated_mtrl_alpha=2131230824;
				abc_textfield_default_mtrl_alpha=2131230825;
				abc_textfield_search_activated_mtrl_alpha=2131230826;
				abc_textfield_search_default_mtrl_alpha=2131230827;
				// The last assignment gives 2131230828, one below the inline abc_vector_test at
				// 2131230829. Any blank final added above needs a matching line in this block, or
				// compilation fails.
				abc_textfield_search_material=2131230828;
		}
}
