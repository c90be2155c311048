package com.privifen.tvboxhub;

/**
 * Every field in this class is a public static final int with a literal initializer, so each one
 * is a compile-time constant. Such constants can be used as switch case labels and annotation
 * values. Java also copies them into every class that reads them, so a class compiled earlier
 * keeps the old number after a value here changes, until that class is recompiled. The class is
 * final, so it cannot be subclassed.
 */
public final class R2 {
/**
 * Values in this nested class run from 2344 to 2543 with no gaps, one per field, which gives 2543
 * - 2344 + 1 = 200 constants. No two fields here share a value, so any of them can appear together
 * in one switch without a duplicate case label error. Reusing a value would cause that error only
 * where both names meet in the same switch. Everywhere else the clash would go unnoticed.
 */
public static final class drawable {

    /**
     * Field names here follow plain character-code order (digits, then upper case, then
     * underscore, then lower case), and each value is one more than the one above it. Adding a
     * name at its sorted place, without renumbering every field below it, breaks the rule that
     * value order matches name order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2344;
    public static final int abc_action_bar_item_background_material = 2345;
    public static final int abc_btn_borderless_material = 2346;
    public static final int abc_btn_check_material = 2347;
    public static final int abc_btn_check_material_anim = 2348;
    public static final int abc_btn_check_to_on_mtrl_000 = 2349;
    public static final int abc_btn_check_to_on_mtrl_015 = 2350;
    public static final int abc_btn_colored_material = 2351;
    public static final int abc_btn_default_mtrl_shape = 2352;
    public static final int abc_btn_radio_material = 2353;
    public static final int abc_btn_radio_material_anim = 2354;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2355;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2356;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2357;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2358;
    public static final int abc_cab_background_internal_bg = 2359;
    public static final int abc_cab_background_top_material = 2360;
    public static final int abc_cab_background_top_mtrl_alpha = 2361;
    public static final int abc_control_background_material = 2362;
    public static final int abc_dialog_material_background = 2363;
    public static final int abc_edit_text_material = 2364;
    public static final int abc_ic_ab_back_material = 2365;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2366;
    public static final int abc_ic_clear_material = 2367;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2368;
    public static final int abc_ic_go_search_api_material = 2369;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2370;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2371;
    public static final int abc_ic_menu_overflow_material = 2372;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2373;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2374;
    public static final int abc_ic_menu_share_mtrl_alpha = 2375;
    public static final int abc_ic_search_api_material = 2376;
    public static final int abc_ic_star_black_16dp = 2377;
    public static final int abc_ic_star_black_36dp = 2378;
    public static final int abc_ic_star_black_48dp = 2379;
    public static final int abc_ic_star_half_black_16dp = 2380;
    public static final int abc_ic_star_half_black_36dp = 2381;
    public static final int abc_ic_star_half_black_48dp = 2382;
    public static final int abc_ic_voice_search_api_material = 2383;
    public static final int abc_item_background_holo_dark = 2384;
    public static final int abc_item_background_holo_light = 2385;
    public static final int abc_list_divider_material = 2386;
    public static final int abc_list_divider_mtrl_alpha = 2387;
    public static final int abc_list_focused_holo = 2388;
    public static final int abc_list_longpressed_holo = 2389;
    public static final int abc_list_pressed_holo_dark = 2390;
    public static final int abc_list_pressed_holo_light = 2391;
    public static final int abc_list_selector_background_transition_holo_dark = 2392;
    public static final int abc_list_selector_background_transition_holo_light = 2393;
    public static final int abc_list_selector_disabled_holo_dark = 2394;
    public static final int abc_list_selector_disabled_holo_light = 2395;
    public static final int abc_list_selector_holo_dark = 2396;
    public static final int abc_list_selector_holo_light = 2397;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2398;
    public static final int abc_popup_background_mtrl_mult = 2399;
    public static final int abc_ratingbar_indicator_material = 2400;
    public static final int abc_ratingbar_material = 2401;
    public static final int abc_ratingbar_small_material = 2402;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2403;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2404;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2405;
    public static final int abc_scrubber_primary_mtrl_alpha = 2406;
    public static final int abc_scrubber_track_mtrl_alpha = 2407;
    public static final int abc_seekbar_thumb_material = 2408;
    public static final int abc_seekbar_tick_mark_material = 2409;
    public static final int abc_seekbar_track_material = 2410;
    public static final int abc_spinner_mtrl_am_alpha = 2411;
    public static final int abc_spinner_textfield_background_material = 2412;
    public static final int abc_switch_thumb_material = 2413;
    public static final int abc_switch_track_mtrl_alpha = 2414;
    public static final int abc_tab_indicator_material = 2415;
    public static final int abc_tab_indicator_mtrl_alpha = 2416;
    public static final int abc_text_cursor_material = 2417;
    public static final int abc_text_select_handle_left_mtrl_dark = 2418;
    public static final int abc_text_select_handle_left_mtrl_light = 2419;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2420;
    public static final int abc_text_select_handle_middle_mtrl_light = 2421;
    public static final int abc_text_select_handle_right_mtrl_dark = 2422;
    public static final int abc_text_select_handle_right_mtrl_light = 2423;
    public static final int abc_textfield_activated_mtrl_alpha = 2424;
    public static final int abc_textfield_default_mtrl_alpha = 2425;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2426;
    public static final int abc_textfield_search_default_mtrl_alpha = 2427;
    public static final int abc_textfield_search_material = 2428;
    public static final int abc_vector_test = 2429;
    /**
     * The first name after the abc_ run takes the next number, 2430, directly after
     * abc_vector_test at 2429. Groups of names sharing a prefix get no separate block of numbers.
     */
    public static final int arc_seek_current_point = 2430;
    public static final int arc_seek_goal_point = 2431;
    public static final int avd_hide_password = 2432;
    public static final int avd_show_password = 2433;
    public static final int background_accept_reject_user_btn = 2434;
    public static final int background_adapter_disconnect_device = 2435;
    public static final int background_add_new_device_button = 2436;
    public static final int background_add_user_button = 2437;
    public static final int background_add_user_item = 2438;
    public static final int background_admin_label = 2439;
    public static final int background_audio_controller_button = 2440;
    public static final int background_change_avatar_btn = 2441;
    public static final int background_circle_white = 2442;
    public static final int background_default_card_adapter = 2443;
    public static final int background_device_connected_adapter = 2444;
    public static final int background_device_detail_tile = 2445;
    public static final int background_disable_bind_adapter = 2446;
    public static final int background_disconnect_device_adapter = 2447;
    public static final int background_disconnected = 2448;
    public static final int background_edit_btn = 2449;
    public static final int background_home_page = 2450;
    public static final int background_ltr = 2451;
    public static final int background_menu = 2452;
    public static final int background_mode_audio_controller_button = 2453;
    public static final int background_music_play_list_item = 2454;
    public static final int background_register = 2455;
    public static final int background_rtl = 2456;
    public static final int background_save_btn = 2457;
    public static final int background_select_avatar = 2458;
    public static final int background_select_brand_adapter = 2459;
    public static final int background_select_button_in_user_notification = 2460;
    public static final int background_selected_avatar = 2461;
    public static final int background_user_item = 2462;
    public static final int background_user_notification_adapter = 2463;
    public static final int background_user_notification_focused = 2464;
    public static final int bg_rounded_white = 2465;
    public static final int btn_checkbox_checked_mtrl = 2466;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2467;
    public static final int btn_checkbox_unchecked_mtrl = 2468;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2469;
    public static final int btn_radio_off_mtrl = 2470;
    public static final int btn_radio_off_to_on_mtrl_animation = 2471;
    public static final int btn_radio_on_mtrl = 2472;
    public static final int btn_radio_on_to_off_mtrl_animation = 2473;
    public static final int circle = 2474;
    public static final int circle_btn_background = 2475;
    public static final int close_image_background = 2476;
    public static final int common_full_open_on_phone = 2477;
    public static final int common_google_signin_btn_icon_dark = 2478;
    public static final int common_google_signin_btn_icon_dark_focused = 2479;
    public static final int common_google_signin_btn_icon_dark_normal = 2480;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2481;
    public static final int common_google_signin_btn_icon_disabled = 2482;
    public static final int common_google_signin_btn_icon_light = 2483;
    public static final int common_google_signin_btn_icon_light_focused = 2484;
    public static final int common_google_signin_btn_icon_light_normal = 2485;
    public static final int common_google_signin_btn_icon_light_normal_background = 2486;
    public static final int common_google_signin_btn_text_dark = 2487;
    public static final int common_google_signin_btn_text_dark_focused = 2488;
    public static final int common_google_signin_btn_text_dark_normal = 2489;
    public static final int common_google_signin_btn_text_dark_normal_background = 2490;
    public static final int common_google_signin_btn_text_disabled = 2491;
    public static final int common_google_signin_btn_text_light = 2492;
    public static final int common_google_signin_btn_text_light_focused = 2493;
    public static final int common_google_signin_btn_text_light_normal = 2494;
    public static final int common_google_signin_btn_text_light_normal_background = 2495;
    public static final int connected_to_server_status_tv_background = 2496;
    public static final int connecting_bullet = 2497;
    public static final int connecting_to_server_status_tv_background = 2498;
    public static final int curtain_button_flashing_background = 2499;
    public static final int design_fab_background = 2500;
    public static final int design_ic_visibility = 2501;
    public static final int design_ic_visibility_off = 2502;
    public static final int design_password_eye = 2503;
    public static final int design_snackbar_background = 2504;
    public static final int device_type_background = 2505;
    public static final int fan_speed_degree_background = 2506;
    public static final int googleg_disabled_color_18 = 2507;
    public static final int googleg_standard_color_18 = 2508;
    public static final int home_name_et_background = 2509;
    public static final int ic_accept = 2510;
    public static final int ic_action_add = 2511;
    public static final int ic_action_add_focused = 2512;
    public static final int ic_action_add_selector = 2513;
    /**
     * The name is used exactly as written. Renaming it changes its position in the sorted order,
     * so every value between its old and new positions would have to shift to keep the one-step
     * sequence.
     */
    public static final int ic_arraw_right = 2514;
    public static final int ic_auto = 2515;
    public static final int ic_automation_log = 2516;
    public static final int ic_avatars_0 = 2517;
    public static final int ic_avatars_1 = 2518;
    public static final int ic_avatars_2 = 2519;
    public static final int ic_avatars_3 = 2520;
    public static final int ic_avatars_4 = 2521;
    public static final int ic_avatars_5 = 2522;
    public static final int ic_avatars_6 = 2523;
    public static final int ic_back = 2524;
    public static final int ic_back_focused = 2525;
    public static final int ic_back_selector = 2526;
    public static final int ic_battery_0 = 2527;
    public static final int ic_battery_1 = 2528;
    public static final int ic_battery_2 = 2529;
    public static final int ic_battery_3 = 2530;
    /**
     * This comes after ic_battery_3 (2530) and before ic_battery_66 (2532) because names are
     * compared character by character, not as numbers. "3" is a prefix of "33", so it sorts first,
     * and "33" sorts before "66" on its first digit. ic_battery_33 therefore gets 2531.
     */
    public static final int ic_battery_33 = 2531;
    public static final int ic_battery_66 = 2532;
    public static final int ic_battery_charging = 2533;
    public static final int ic_battery_empty = 2534;
    public static final int ic_battery_full = 2535;
    public static final int ic_battery_full_connect_power = 2536;
    public static final int ic_battery_not_detected = 2537;
    public static final int ic_big_close = 2538;
    public static final int ic_bindlist_alarm = 2539;
    public static final int ic_bindlist_call = 2540;
    public static final int ic_bindlist_curtain = 2541;
    public static final int ic_bindlist_curtain_ch1_close = 2542;
    /**
     * This is the highest value in this nested class, 2543. The next free number after it is 2544.
     * That number is still far below 4053, where the other nested class starts, so the two ranges
     * cannot meet even if many fields are added here.
     */
    public static final int ic_bindlist_curtain_ch1_open = 2543;
}
/**
 * Values in this nested class run from 4053 to 4291 with no gaps, which gives 4291 - 4053 + 1 =
 * 239 constants. This range does not overlap 2344 to 2543, so no value here equals any value in
 * the other nested class. A number seen alone therefore shows which of the two it came from.
 */
public static final class id {

    /**
     * This field starts the range at 4053. The same sorted-name, step-of-one rule applies here as
     * in the first nested class, so inserting a field in its sorted place means renumbering every
     * field below it.
     */
    public static final int slow_fan_btn = 4053;
    public static final int slow_fan_layout = 4054;
    public static final int slow_fan_state_iv = 4055;
    public static final int slow_fan_state_tv = 4056;
    public static final int smart_config_btn = 4057;
    public static final int snackbar_action = 4058;
    public static final int snackbar_text = 4059;
    public static final int snap = 4060;
    public static final int snapMargins = 4061;
    public static final int software_version_status_tv = 4062;
    public static final int software_version_title = 4063;
    public static final int software_version_tv = 4064;
    public static final int sound_iv = 4065;
    public static final int sound_layout = 4066;
    public static final int sound_tv = 4067;
    public static final int source_btn = 4068;
    public static final int space_around = 4069;
    public static final int space_between = 4070;
    public static final int space_evenly = 4071;
    public static final int spacer = 4072;
    public static final int special_effects_controller_view_tag = 4073;
    /**
     * speedIv, speedLayout1, speedLayout2 and speedTv all come before speed_btn. The upper-case
     * letters I, L and T have lower character codes than the underscore, so they sort first.
     * speed_btn therefore takes 4078, after speedTv at 4077.
     */
    public static final int speedIv = 4074;
    public static final int speedLayout1 = 4075;
    public static final int speedLayout2 = 4076;
    public static final int speedTv = 4077;
    public static final int speed_btn = 4078;
    public static final int spinkit = 4079;
    public static final int spline = 4080;
    public static final int splitStateLayout = 4081;
    public static final int split_action_bar = 4082;
    public static final int split_monitor_fan_label_iv = 4083;
    public static final int split_monitor_horizontal_swing_iv = 4084;
    public static final int split_monitor_vertical_swing_iv = 4085;
    public static final int spread = 4086;
    public static final int spread_inside = 4087;
    public static final int square = 4088;
    public static final int src_atop = 4089;
    public static final int src_in = 4090;
    public static final int src_over = 4091;
    public static final int ssid_layout = 4092;
    public static final int ssid_tv = 4093;
    public static final int standard = 4094;
    public static final int start = 4095;
    public static final int startHorizontal = 4096;
    public static final int startImage = 4097;
    public static final int startToEnd = 4098;
    public static final int startVertical = 4099;
    public static final int start_fast_mode_switch = 4100;
    public static final int start_with_fast_mode_label2_tv = 4101;
    public static final int start_with_fast_mode_label_tv = 4102;
    public static final int starting_process_fast_fan_iv = 4103;
    public static final int starting_process_label_tv = 4104;
    public static final int starting_process_power_iv = 4105;
    public static final int starting_process_pump_iv = 4106;
    public static final int starting_process_slow_fan_iv = 4107;
    public static final int stateIv = 4108;
    public static final int stateLayout = 4109;
    public static final int stateTv = 4110;
    public static final int state_1_dilating_pb = 4111;
    public static final int state_1_loading_iv = 4112;
    public static final int state_1_loading_title_tv = 4113;
    public static final int state_2_dilating_pb = 4114;
    public static final int state_2_loading_iv = 4115;
    public static final int state_2_loading_title_tv = 4116;
    public static final int staticLayout = 4117;
    public static final int staticPostLayout = 4118;
    public static final int status_bar_latest_event_content = 4119;
    public static final int status_tv = 4120;
    public static final int stay_fast_mode_switch = 4121;
    public static final int stay_in_fast_mode_label2_tv = 4122;
    public static final int stay_in_fast_mode_label_tv = 4123;
    public static final int stop = 4124;
    public static final int stop_btn = 4125;
    public static final int stop_txt_1 = 4126;
    public static final int stop_txt_2 = 4127;
    public static final int stretch = 4128;
    public static final int subjectIcon = 4129;
    public static final int subjectLayout = 4130;
    public static final int subject_tv = 4131;
    public static final int submenuarrow = 4132;
    public static final int submit_area = 4133;
    public static final int swingIv = 4134;
    public static final int swingTv = 4135;
    public static final int swing_btn = 4136;
    public static final int switch_layout = 4137;
    public static final int switch_state_iv = 4138;
    public static final int switch_state_tv = 4139;
    public static final int tabMode = 4140;
    public static final int tag_accessibility_actions = 4141;
    public static final int tag_accessibility_clickable_spans = 4142;
    public static final int tag_accessibility_heading = 4143;
    public static final int tag_accessibility_pane_title = 4144;
    public static final int tag_on_apply_window_listener = 4145;
    public static final int tag_on_receive_content_listener = 4146;
    public static final int tag_on_receive_content_mime_types = 4147;
    public static final int tag_screen_reader_focusable = 4148;
    public static final int tag_state_description = 4149;
    public static final int tag_transition_group = 4150;
    public static final int tag_unhandled_key_event_manager = 4151;
    public static final int tag_unhandled_key_listeners = 4152;
    public static final int tag_window_insets_animation_callback = 4153;
    public static final int temperature_decrease = 4154;
    public static final int temperature_increase = 4155;
    public static final int temperature_iv = 4156;
    public static final int temperature_layout = 4157;
    public static final int temperature_tv = 4158;
    public static final int terrain = 4159;
    public static final int test_checkbox_android_button_tint = 4160;
    public static final int test_checkbox_app_button_tint = 4161;
    public static final int test_radiobutton_android_button_tint = 4162;
    public static final int test_radiobutton_app_button_tint = 4163;
    public static final int text = 4164;
    public static final int text2 = 4165;
    public static final int textEnd = 4166;
    public static final int textSpacerNoButtons = 4167;
    public static final int textSpacerNoTitle = 4168;
    public static final int textStart = 4169;
    public static final int textTop = 4170;
    public static final int text_input_end_icon = 4171;
    public static final int text_input_error_icon = 4172;
    public static final int text_input_start_icon = 4173;
    public static final int text_name = 4174;
    public static final int textinput_counter = 4175;
    public static final int textinput_error = 4176;
    public static final int textinput_helper_text = 4177;
    public static final int textinput_placeholder = 4178;
    public static final int textinput_prefix_text = 4179;
    public static final int textinput_suffix_text = 4180;
    public static final int theatre_decrement_volume_btn = 4181;
    public static final int theatre_increment_volume_btn = 4182;
    /**
     * The upper-case C sorts before the lower-case p, so all third_Channel_ names (4183 to 4185)
     * come before all third_pole_ names (4186 to 4188). Case matters to the order, so these cannot
     * be regrouped by meaning without renumbering.
     */
    public static final int third_Channel_layout = 4183;
    public static final int third_Channel_state_iv = 4184;
    public static final int third_Channel_state_tv = 4185;
    public static final int third_pole_switch_layout = 4186;
    public static final int third_pole_switch_state_iv = 4187;
    public static final int third_pole_switch_state_tv = 4188;
    public static final int thumbs_row = 4189;
    public static final int time = 4190;
    public static final int timerIv = 4191;
    public static final int timerTv = 4192;
    public static final int timer_btn = 4193;
    public static final int title = 4194;
    public static final int titleDividerNoCustom = 4195;
    public static final int titleLayout = 4196;
    public static final int title_badge = 4197;
    public static final int title_orb = 4198;
    public static final int title_template = 4199;
    public static final int title_text = 4200;
    public static final int toggle = 4201;
    public static final int top = 4202;
    public static final int topPanel = 4203;
    public static final int total = 4204;
    public static final int total_time = 4205;
    public static final int touch_outside = 4206;
    public static final int transitionPosition = 4207;
    public static final int transitionToEnd = 4208;
    public static final int transitionToStart = 4209;
    public static final int transition_current_scene = 4210;
    public static final int transition_layout_save = 4211;
    public static final int transition_position = 4212;
    public static final int transition_scene_layoutid_cache = 4213;
    public static final int transition_transform = 4214;
    public static final int transport_row = 4215;
    public static final int triangle = 4216;
    public static final int try_next_btn = 4217;
    public static final int try_next_tv = 4218;
    public static final int tunerTv = 4219;
    public static final int tuner_btn = 4220;
    public static final int turboScenario = 4221;
    public static final int turn_off_water_pump_btn = 4222;
    public static final int turn_on_water_pump_btn = 4223;
    public static final int types_list = 4224;
    public static final int unchecked = 4225;
    public static final int uniform = 4226;
    public static final int unlabeled = 4227;
    public static final int up = 4228;
    public static final int updateButton = 4229;
    public static final int update_hub_btn = 4230;
    public static final int update_hub_description_tv = 4231;
    public static final int update_hub_label_tv = 4232;
    public static final int update_status_tv = 4233;
    /**
     * useLogo (4234) comes before userActionLayout (4235) because its fourth character, upper-case
     * L, has a lower code than r. In the same way, user_recycle_view (4243) comes before
     * usersHeader (4244) because the underscore sorts before lower-case s.
     */
    public static final int useLogo = 4234;
    public static final int userActionLayout = 4235;
    public static final int userName = 4236;
    public static final int user_avatar_iv = 4237;
    public static final int user_connection_status = 4238;
    public static final int user_management_layout = 4239;
    public static final int user_name_tv = 4240;
    public static final int user_notification_adapter_layout = 4241;
    public static final int user_profile_iv = 4242;
    public static final int user_recycle_view = 4243;
    public static final int usersHeader = 4244;
    public static final int usersLayout = 4245;
    public static final int usersList = 4246;
    public static final int users_grid_view = 4247;
    public static final int users_label_tv = 4248;
    public static final int users_request_description_tv = 4249;
    public static final int users_request_grid_view = 4250;
    public static final int users_request_label_tv = 4251;
    /**
     * The five verification_code_ fields have consecutive values, 4252 to 4256, in suffix order.
     * Code that steps from one to the next by adding 1 depends on no name being inserted between
     * them, for example a new verification_code_10. Such a name would sort right after
     * verification_code_1 and push the rest up by one.
     */
    public static final int verification_code_1 = 4252;
    public static final int verification_code_2 = 4253;
    public static final int verification_code_3 = 4254;
    public static final int verification_code_4 = 4255;
    public static final int verification_code_5 = 4256;
    public static final int verification_description_tv = 4257;
    public static final int verify_btn = 4258;
    public static final int version_iv = 4259;
    public static final int vertical_swing_split_btn = 4260;
    public static final int video = 4261;
    public static final int videoTv = 4262;
    public static final int video_surface = 4263;
    public static final int video_surface_container = 4264;
    public static final int view_offset_helper = 4265;
    public static final int view_tree_lifecycle_owner = 4266;
    public static final int view_tree_saved_state_registry_owner = 4267;
    public static final int view_tree_view_model_store_owner = 4268;
    public static final int visible = 4269;
    public static final int visible_password_btn = 4270;
    public static final int visible_removing_fragment_view_tag = 4271;
    public static final int volume_down = 4272;
    public static final int volume_iv = 4273;
    public static final int volume_seekbar = 4274;
    public static final int volume_up = 4275;
    public static final int water_pump_label_tv = 4276;
    public static final int water_pump_layout = 4277;
    public static final int wide = 4278;
    public static final int wifi_iv = 4279;
    public static final int wifi_ssid_name_tv = 4280;
    public static final int withText = 4281;
    public static final int withinBounds = 4282;
    public static final int wrap = 4283;
    public static final int wrap_content = 4284;
    public static final int wrap_reverse = 4285;
    public static final int zero_corner_chip = 4286;
    public static final int zone_1_btn = 4287;
    public static final int zone_2_btn = 4288;
    public static final int zone_3_btn = 4289;
    public static final int zone_4_btn = 4290;
    /**
     * This is the highest value in this nested class, 4291. A field added after it in sorted order
     * takes 4292, and nothing above it needs to move.
     */
    public static final int zone_label_tv = 4291;
}
}
