package com.privifen.tvboxhub;

/**
 * Resource constants grouped by kind: layouts, integers and view identifiers,
 * with their numeric values.
 */
public final class R2 {

    /**
     * Layout constants run from 0x1104 (4356) to 0x123d (4669) with no gaps, one value per name.
     * That is 0x123d - 0x1104 + 1 = 314 entries. The range starts one above the last integer
     * constant, 0x1103, so the two classes together form one unbroken run with no shared values.
     */
    public static final class layout {
        /**
         * Each value equals 0x1104 plus the entry's zero-based position in this list. For example,
         * activity_add_device is 0x1120, and 0x1120 - 0x1104 = 0x1c = 28, so it is the 29th entry.
         * Names stay in plain character order. If a name is added in its sorted place while this
         * spacing is kept, every later value rises by one.
         */
        public static final int abc_action_bar_title_item = 0x1104;
        public static final int abc_action_bar_up_container = 0x1105;
        public static final int abc_action_menu_item_layout = 0x1106;
        public static final int abc_action_menu_layout = 0x1107;
        public static final int abc_action_mode_bar = 0x1108;
        public static final int abc_action_mode_close_item_material = 0x1109;
        public static final int abc_activity_chooser_view = 0x110a;
        public static final int abc_activity_chooser_view_list_item = 0x110b;
        public static final int abc_alert_dialog_button_bar_material = 0x110c;
        public static final int abc_alert_dialog_material = 0x110d;
        public static final int abc_alert_dialog_title_material = 0x110e;
        public static final int abc_cascading_menu_item_layout = 0x110f;
        public static final int abc_dialog_title_material = 0x1110;
        public static final int abc_expanded_menu_layout = 0x1111;
        public static final int abc_list_menu_item_checkbox = 0x1112;
        public static final int abc_list_menu_item_icon = 0x1113;
        public static final int abc_list_menu_item_layout = 0x1114;
        public static final int abc_list_menu_item_radio = 0x1115;
        public static final int abc_popup_menu_header_item_layout = 0x1116;
        public static final int abc_popup_menu_item_layout = 0x1117;
        public static final int abc_screen_content_include = 0x1118;
        public static final int abc_screen_simple = 0x1119;
        public static final int abc_screen_simple_overlay_action_mode = 0x111a;
        public static final int abc_screen_toolbar = 0x111b;
        public static final int abc_search_dropdown_item_icons_2line = 0x111c;
        public static final int abc_search_view = 0x111d;
        public static final int abc_select_dialog_material = 0x111e;
        public static final int abc_tooltip = 0x111f;
        /**
         * The activity_ entries, 0x1120 to 0x1127, sit between the abc_ block and the adapter_
         * block only because of sort order. Their numbers carry no grouping of their own.
         */
        public static final int activity_add_device = 0x1120;
        public static final int activity_device_details = 0x1121;
        public static final int activity_home_page = 0x1122;
        public static final int activity_register = 0x1123;
        public static final int activity_setting = 0x1124;
        public static final int activity_splash = 0x1125;
        public static final int activity_update = 0x1126;
        public static final int activity_user_details = 0x1127;
        public static final int adapter_bind_item = 0x1128;
        public static final int adapter_color = 0x1129;
        public static final int adapter_device_audio_controller = 0x112a;
        public static final int adapter_device_curtain = 0x112b;
        public static final int adapter_device_curtain2 = 0x112c;
        public static final int adapter_device_door_bell = 0x112d;
        public static final int adapter_device_door_sensor = 0x112e;
        public static final int adapter_device_double_pole_switch = 0x112f;
        public static final int adapter_device_evaporate_cooler = 0x1130;
        public static final int adapter_device_four_pole_switch = 0x1131;
        public static final int adapter_device_motion_sensor = 0x1132;
        public static final int adapter_device_multi_purpose_sensor = 0x1133;
        public static final int adapter_device_plug = 0x1134;
        public static final int adapter_device_relay = 0x1135;
        public static final int adapter_device_scenario_switch = 0x1136;
        public static final int adapter_device_single_pole_switch = 0x1137;
        public static final int adapter_device_siren = 0x1138;
        public static final int adapter_device_thermostat = 0x1139;
        public static final int adapter_device_three_pole_switch = 0x113a;
        public static final int adapter_device_toilet_switch = 0x113b;
        public static final int adapter_device_tuya_remote = 0x113c;
        public static final int adapter_device_type = 0x113d;
        public static final int adapter_disconnect_layout = 0x113e;
        public static final int adapter_find_device = 0x113f;
        public static final int adapter_menu = 0x1140;
        public static final int adapter_multi_sensor_state = 0x1141;
        public static final int adapter_music_play_list_item = 0x1142;
        public static final int adapter_remote_item = 0x1143;
        public static final int adapter_select_brand = 0x1144;
        public static final int adapter_setting = 0x1145;
        public static final int adapter_switch = 0x1146;
        public static final int adapter_user = 0x1147;
        /**
         * The name is used exactly as spelled. A reference with any other spelling will not
         * resolve against this class.
         */
        public static final int adapter_user_notifification = 0x1148;
        public static final int adapter_user_request = 0x1149;
        public static final int add_user_item = 0x114a;
        public static final int custom_dialog = 0x114b;
        public static final int custom_notification = 0x114c;
        public static final int design_bottom_navigation_item = 0x114d;
        public static final int design_bottom_sheet_dialog = 0x114e;
        public static final int design_layout_snackbar = 0x114f;
        public static final int design_layout_snackbar_include = 0x1150;
        public static final int design_layout_tab_icon = 0x1151;
        public static final int design_layout_tab_text = 0x1152;
        public static final int design_menu_item_action_area = 0x1153;
        public static final int design_navigation_item = 0x1154;
        public static final int design_navigation_item_header = 0x1155;
        public static final int design_navigation_item_separator = 0x1156;
        public static final int design_navigation_item_subheader = 0x1157;
        public static final int design_navigation_menu = 0x1158;
        public static final int design_navigation_menu_item = 0x1159;
        public static final int design_text_input_end_icon = 0x115a;
        public static final int design_text_input_start_icon = 0x115b;
        public static final int dialog_add_user = 0x115c;
        public static final int dialog_battery_optimization = 0x115d;
        public static final int dialog_delete_device_approvement = 0x115e;
        public static final int dialog_request_check_fragment_dialog = 0x115f;
        public static final int dialog_wifi_change_warning = 0x1160;
        public static final int fragment_add_device_choose_name = 0x1161;
        public static final int fragment_add_device_connecting = 0x1162;
        public static final int fragment_add_device_curtain_channels = 0x1163;
        public static final int fragment_add_device_goto_smart_config = 0x1164;
        public static final int fragment_add_device_not_connected = 0x1165;
        public static final int fragment_add_device_select_device = 0x1166;
        public static final int fragment_add_device_select_type = 0x1167;
        public static final int fragment_add_device_smart_config = 0x1168;
        public static final int fragment_add_remote_select_type = 0x1169;
        public static final int fragment_add_tuya_remote_choose_name = 0x116a;
        public static final int fragment_app_setting = 0x116b;
        public static final int fragment_audio_controller_detail = 0x116c;
        public static final int fragment_bind = 0x116d;
        public static final int fragment_cooler_detail = 0x116e;
        public static final int fragment_curtain_detail = 0x116f;
        public static final int fragment_door_bell_detail = 0x1170;
        public static final int fragment_door_sensor_details = 0x1171;
        public static final int fragment_elevator_switch_detail = 0x1172;
        public static final int fragment_evaporative_cooler_thermostat_details = 0x1173;
        public static final int fragment_fan_coil_thermostat_details = 0x1174;
        public static final int fragment_fan_remote = 0x1175;
        public static final int fragment_guide_back_to_devices = 0x1176;
        public static final int fragment_privifen_remote_detail = 0x1177;
        public static final int fragment_privifen_thermostat_detail = 0x1178;
        public static final int fragment_home_page_bind_guide = 0x1179;
        public static final int fragment_home_page_device_guide = 0x117a;
        public static final int fragment_home_page_devices = 0x117b;
        public static final int fragment_home_page_scenario_guide_fragment = 0x117c;
        public static final int fragment_home_page_setting_guid = 0x117d;
        public static final int fragment_menu = 0x117e;
        public static final int fragment_motion_sensor_details = 0x117f;
        public static final int fragment_not_exist_item = 0x1180;
        public static final int fragment_one_pole_switch_detail = 0x1181;
        public static final int fragment_plug_detail = 0x1182;
        public static final int fragment_profile_setting = 0x1183;
        public static final int fragment_projector_remote = 0x1184;
        public static final int fragment_register_map = 0x1185;
        public static final int fragment_register_name = 0x1186;
        public static final int fragment_register_phone_number = 0x1187;
        public static final int fragment_register_verification = 0x1188;
        public static final int fragment_relay_detail = 0x1189;
        public static final int fragment_report = 0x118a;
        public static final int fragment_scenario = 0x118b;
        public static final int fragment_scenario_switch_detail = 0x118c;
        public static final int fragment_select_avatar = 0x118d;
        public static final int fragment_select_brand = 0x118e;
        public static final int fragment_select_remote = 0x118f;
        public static final int fragment_select_remote_fan = 0x1190;
        public static final int fragment_select_remote_projector = 0x1191;
        public static final int fragment_select_remote_soundbar = 0x1192;
        public static final int fragment_select_remote_split = 0x1193;
        public static final int fragment_select_remote_tv = 0x1194;
        public static final int fragment_selectable_guide = 0x1195;
        public static final int fragment_setting = 0x1196;
        public static final int fragment_setting_call = 0x1197;
        public static final int fragment_setting_notification = 0x1198;
        public static final int fragment_setting_notification_guide = 0x1199;
        public static final int fragment_siren_detail = 0x119a;
        public static final int fragment_soundbar_remote = 0x119b;
        public static final int fragment_split_remote = 0x119c;
        public static final int fragment_switch_detail = 0x119d;
        public static final int fragment_three_pole_switch_detail = 0x119e;
        public static final int fragment_toilet_switch_detail = 0x119f;
        public static final int fragment_tuya_remote_detail = 0x11a0;
        public static final int fragment_tv_remote = 0x11a1;
        public static final int fragment_two_pole_switch_detail = 0x11a2;
        public static final int fragment_unselectable_guide = 0x11a3;
        public static final int fragment_user_management = 0x11a4;
        public static final int fragment_volkan_thermostate_details = 0x11a5;
        public static final int fragment_warm_water_package_thermostat_details = 0x11a6;
        public static final int fragment_wifi_door_motion_sensor_detail = 0x11a7;
        public static final int fragment_wifi_multi_sensor_detail = 0x11a8;
        /**
         * The lb_ entries run unbroken from 0x11a9 to 0x11e3. That is 0x11e3 - 0x11a9 + 1 = 59
         * names, and lb_action_1_line is entry 0x11a9 - 0x1104 = 165 counting from zero.
         */
        public static final int lb_action_1_line = 0x11a9;
        public static final int lb_action_2_lines = 0x11aa;
        public static final int lb_background_window = 0x11ab;
        public static final int lb_browse_fragment = 0x11ac;
        public static final int lb_browse_title = 0x11ad;
        public static final int lb_control_bar = 0x11ae;
        public static final int lb_control_button_primary = 0x11af;
        public static final int lb_control_button_secondary = 0x11b0;
        public static final int lb_details_description = 0x11b1;
        public static final int lb_details_fragment = 0x11b2;
        public static final int lb_details_overview = 0x11b3;
        public static final int lb_divider = 0x11b4;
        public static final int lb_error_fragment = 0x11b5;
        public static final int lb_fullwidth_details_overview = 0x11b6;
        public static final int lb_fullwidth_details_overview_logo = 0x11b7;
        public static final int lb_guidance = 0x11b8;
        public static final int lb_guidedactions = 0x11b9;
        public static final int lb_guidedactions_datepicker_item = 0x11ba;
        public static final int lb_guidedactions_item = 0x11bb;
        public static final int lb_guidedbuttonactions = 0x11bc;
        public static final int lb_guidedstep_background = 0x11bd;
        public static final int lb_guidedstep_fragment = 0x11be;
        public static final int lb_header = 0x11bf;
        public static final int lb_headers_fragment = 0x11c0;
        public static final int lb_image_card_view = 0x11c1;
        public static final int lb_image_card_view_themed_badge_left = 0x11c2;
        public static final int lb_image_card_view_themed_badge_right = 0x11c3;
        public static final int lb_image_card_view_themed_content = 0x11c4;
        public static final int lb_image_card_view_themed_title = 0x11c5;
        public static final int lb_list_row = 0x11c6;
        public static final int lb_list_row_hovercard = 0x11c7;
        public static final int lb_media_item_number_view_flipper = 0x11c8;
        public static final int lb_media_list_header = 0x11c9;
        public static final int lb_onboarding_fragment = 0x11ca;
        public static final int lb_picker = 0x11cb;
        public static final int lb_picker_column = 0x11cc;
        public static final int lb_picker_item = 0x11cd;
        public static final int lb_picker_separator = 0x11ce;
        public static final int lb_playback_controls = 0x11cf;
        public static final int lb_playback_controls_row = 0x11d0;
        public static final int lb_playback_fragment = 0x11d1;
        public static final int lb_playback_now_playing_bars = 0x11d2;
        public static final int lb_playback_transport_controls = 0x11d3;
        public static final int lb_playback_transport_controls_row = 0x11d4;
        public static final int lb_row_container = 0x11d5;
        public static final int lb_row_header = 0x11d6;
        public static final int lb_row_media_item = 0x11d7;
        public static final int lb_row_media_item_action = 0x11d8;
        public static final int lb_rows_fragment = 0x11d9;
        public static final int lb_search_bar = 0x11da;
        public static final int lb_search_fragment = 0x11db;
        public static final int lb_search_orb = 0x11dc;
        public static final int lb_section_header = 0x11dd;
        public static final int lb_shadow = 0x11de;
        public static final int lb_speech_orb = 0x11df;
        public static final int lb_title_view = 0x11e0;
        public static final int lb_vertical_grid = 0x11e1;
        public static final int lb_vertical_grid_fragment = 0x11e2;
        public static final int lb_video_surface = 0x11e3;
        public static final int log_item = 0x11e4;
        public static final int material_chip_input_combo = 0x11e5;
        public static final int material_clock_display = 0x11e6;
        public static final int material_clock_display_divider = 0x11e7;
        public static final int material_clock_period_toggle = 0x11e8;
        public static final int material_clock_period_toggle_land = 0x11e9;
        public static final int material_clockface_textview = 0x11ea;
        public static final int material_clockface_view = 0x11eb;
        public static final int material_radial_view_group = 0x11ec;
        public static final int material_textinput_timepicker = 0x11ed;
        public static final int material_time_chip = 0x11ee;
        public static final int material_time_input = 0x11ef;
        public static final int material_timepicker = 0x11f0;
        public static final int material_timepicker_dialog = 0x11f1;
        public static final int material_timepicker_textinput_display = 0x11f2;
        public static final int mtrl_alert_dialog = 0x11f3;
        public static final int mtrl_alert_dialog_actions = 0x11f4;
        public static final int mtrl_alert_dialog_title = 0x11f5;
        public static final int mtrl_alert_select_dialog_item = 0x11f6;
        public static final int mtrl_alert_select_dialog_multichoice = 0x11f7;
        public static final int mtrl_alert_select_dialog_singlechoice = 0x11f8;
        public static final int mtrl_calendar_day = 0x11f9;
        public static final int mtrl_calendar_day_of_week = 0x11fa;
        public static final int mtrl_calendar_days_of_week = 0x11fb;
        public static final int mtrl_calendar_horizontal = 0x11fc;
        public static final int mtrl_calendar_month = 0x11fd;
        public static final int mtrl_calendar_month_labeled = 0x11fe;
        public static final int mtrl_calendar_month_navigation = 0x11ff;
        public static final int mtrl_calendar_months = 0x1200;
        public static final int mtrl_calendar_vertical = 0x1201;
        public static final int mtrl_calendar_year = 0x1202;
        public static final int mtrl_layout_snackbar = 0x1203;
        public static final int mtrl_layout_snackbar_include = 0x1204;
        public static final int mtrl_navigation_rail_item = 0x1205;
        public static final int mtrl_picker_actions = 0x1206;
        public static final int mtrl_picker_dialog = 0x1207;
        public static final int mtrl_picker_fullscreen = 0x1208;
        public static final int mtrl_picker_header_dialog = 0x1209;
        public static final int mtrl_picker_header_fullscreen = 0x120a;
        public static final int mtrl_picker_header_selection_text = 0x120b;
        public static final int mtrl_picker_header_title_text = 0x120c;
        public static final int mtrl_picker_header_toggle = 0x120d;
        public static final int mtrl_picker_text_input_date = 0x120e;
        public static final int mtrl_picker_text_input_date_range = 0x120f;
        public static final int notification_action = 0x1210;
        public static final int notification_action_tombstone = 0x1211;
        public static final int notification_media_action = 0x1212;
        public static final int notification_media_cancel_action = 0x1213;
        public static final int notification_template_big_media = 0x1214;
        public static final int notification_template_big_media_custom = 0x1215;
        public static final int notification_template_big_media_narrow = 0x1216;
        public static final int notification_template_big_media_narrow_custom = 0x1217;
        public static final int notification_template_custom_big = 0x1218;
        public static final int notification_template_icon_group = 0x1219;
        public static final int notification_template_lines_media = 0x121a;
        public static final int notification_template_media = 0x121b;
        public static final int notification_template_media_custom = 0x121c;
        public static final int notification_template_part_chronometer = 0x121d;
        public static final int notification_template_part_time = 0x121e;
        public static final int place_autocomplete_fragment = 0x121f;
        public static final int place_autocomplete_item_powered_by_google = 0x1220;
        public static final int place_autocomplete_item_prediction = 0x1221;
        public static final int place_autocomplete_progress = 0x1222;
        public static final int remote_dialog = 0x1223;
        public static final int scenario_item = 0x1224;
        public static final int select_dialog_item_material = 0x1225;
        public static final int select_dialog_multichoice_material = 0x1226;
        public static final int select_dialog_singlechoice_material = 0x1227;
        public static final int server_connection_status_layout = 0x1228;
        public static final int setting_content_title_bar = 0x1229;
        public static final int support_simple_spinner_dropdown_item = 0x122a;
        public static final int test_action_chip = 0x122b;
        public static final int test_chip_zero_corner_radius = 0x122c;
        public static final int test_design_checkbox = 0x122d;
        public static final int test_design_radiobutton = 0x122e;
        public static final int test_navigation_bar_item_layout = 0x122f;
        public static final int test_reflow_chipgroup = 0x1230;
        public static final int test_toolbar = 0x1231;
        public static final int test_toolbar_custom_background = 0x1232;
        public static final int test_toolbar_elevation = 0x1233;
        public static final int test_toolbar_surface = 0x1234;
        public static final int text_view_with_line_height_from_appearance = 0x1235;
        public static final int text_view_with_line_height_from_layout = 0x1236;
        public static final int text_view_with_line_height_from_style = 0x1237;
        public static final int text_view_with_theme_line_height = 0x1238;
        public static final int text_view_without_line_height = 0x1239;
        public static final int user_action_menu = 0x123a;
        public static final int user_item = 0x123b;
        public static final int user_request_action_menu = 0x123c;
        /**
         * This is the highest value in the file, 0x123d (4669). A name sorting after
         * video_surface_fragment would take 0x123e, which keeps the one-step spacing without
         * moving any existing value.
         */
        public static final int video_surface_fragment = 0x123d;
    }

    /**
     * Integer constants run from 0x10c4 (4292) to 0x1103 (4355), which is 0x1103 - 0x10c4 + 1 = 64
     * entries, each one above the one before it. Because the numbers climb by one in list order, a
     * field's value cannot be read as the duration, alpha or line count its name mentions. The
     * value only names the entry.
     */
    public static final class integer {
        /**
         * This is the first integer entry, 0x10c4. Its position is the value minus 0x10c4, so
         * abc_config_activityShortDur at 0x10c5 is position 1.
         */
        public static final int abc_config_activityDefaultDur = 0x10c4;
        public static final int abc_config_activityShortDur = 0x10c5;
        public static final int app_bar_elevation_anim_duration = 0x10c6;
        public static final int bottom_sheet_slide_duration = 0x10c7;
        public static final int cancel_button_image_alpha = 0x10c8;
        public static final int config_tooltipAnimTime = 0x10c9;
        public static final int design_snackbar_text_max_lines = 0x10ca;
        public static final int design_tab_indicator_anim_duration_ms = 0x10cb;
        /**
         * Like its neighbours, this holds the next number in sequence, 0x10cc, and not a version
         * number.
         */
        public static final int google_play_services_version = 0x10cc;
        public static final int hide_password_duration = 0x10cd;
        public static final int lb_browse_headers_transition_delay = 0x10ce;
        public static final int lb_browse_headers_transition_duration = 0x10cf;
        public static final int lb_browse_rows_anim_duration = 0x10d0;
        public static final int lb_card_activated_animation_duration = 0x10d1;
        public static final int lb_card_selected_animation_delay = 0x10d2;
        public static final int lb_card_selected_animation_duration = 0x10d3;
        public static final int lb_details_description_body_max_lines = 0x10d4;
        public static final int lb_details_description_body_min_lines = 0x10d5;
        public static final int lb_details_description_subtitle_max_lines = 0x10d6;
        public static final int lb_details_description_title_max_lines = 0x10d7;
        public static final int lb_error_message_max_lines = 0x10d8;
        public static final int lb_guidedactions_item_animation_duration = 0x10d9;
        public static final int lb_guidedactions_item_description_min_lines = 0x10da;
        public static final int lb_guidedactions_item_title_max_lines = 0x10db;
        public static final int lb_guidedactions_item_title_min_lines = 0x10dc;
        public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x10dd;
        public static final int lb_onboarding_header_description_delay = 0x10de;
        public static final int lb_onboarding_header_title_delay = 0x10df;
        public static final int lb_playback_bg_fade_in_ms = 0x10e0;
        public static final int lb_playback_bg_fade_out_ms = 0x10e1;
        public static final int lb_playback_controls_fade_in_ms = 0x10e2;
        public static final int lb_playback_controls_fade_out_ms = 0x10e3;
        public static final int lb_playback_controls_show_time_ms = 0x10e4;
        public static final int lb_playback_controls_tickle_timeout_ms = 0x10e5;
        public static final int lb_playback_description_fade_in_ms = 0x10e6;
        public static final int lb_playback_description_fade_out_ms = 0x10e7;
        public static final int lb_playback_rows_fade_delay_ms = 0x10e8;
        public static final int lb_playback_rows_fade_in_ms = 0x10e9;
        public static final int lb_playback_rows_fade_out_ms = 0x10ea;
        public static final int lb_search_bar_speech_mode_background_alpha = 0x10eb;
        public static final int lb_search_bar_text_mode_background_alpha = 0x10ec;
        public static final int lb_search_orb_pulse_duration_ms = 0x10ed;
        public static final int lb_search_orb_scale_duration_ms = 0x10ee;
        public static final int material_motion_duration_long_1 = 0x10ef;
        public static final int material_motion_duration_long_2 = 0x10f0;
        public static final int material_motion_duration_medium_1 = 0x10f1;
        public static final int material_motion_duration_medium_2 = 0x10f2;
        public static final int material_motion_duration_short_1 = 0x10f3;
        public static final int material_motion_duration_short_2 = 0x10f4;
        public static final int material_motion_path = 0x10f5;
        public static final int mtrl_badge_max_character_count = 0x10f6;
        public static final int mtrl_btn_anim_delay_ms = 0x10f7;
        public static final int mtrl_btn_anim_duration_ms = 0x10f8;
        public static final int mtrl_calendar_header_orientation = 0x10f9;
        public static final int mtrl_calendar_selection_text_lines = 0x10fa;
        public static final int mtrl_calendar_year_selector_span = 0x10fb;
        public static final int mtrl_card_anim_delay_ms = 0x10fc;
        public static final int mtrl_card_anim_duration_ms = 0x10fd;
        public static final int mtrl_chip_anim_duration = 0x10fe;
        public static final int mtrl_tab_indicator_anim_duration_ms = 0x10ff;
        public static final int show_password_duration = 0x1100;
        /**
         * Upper-case letters sort before lower-case ones, so slideEdgeEnd follows
         * show_password_duration ('h' before 'l'). slideEdgeStart then follows slideEdgeEnd, and
         * status_bar_notification_info_maxnum follows both. The numbers 0x1101, 0x1102 and 0x1103
         * keep that order.
         */
        public static final int slideEdgeEnd = 0x1101;
        public static final int slideEdgeStart = 0x1102;
        /**
         * This is the last integer entry at 0x1103. The next number, 0x1104, already belongs to
         * layout.abc_action_bar_title_item, so a new integer name cannot be appended here without
         * the two classes sharing a value.
         */
        public static final int status_bar_notification_info_maxnum = 0x1103;
    }

    /**
     * View id constants run from 0x0bcb (3019) to 0x0bf1 (3057), which is 0x0bf1 - 0x0bcb + 1 = 39
     * entries. This range lies below the integer and layout ranges and does not touch them, so no
     * id value equals any other value in this file.
     */
    public static final class id {
        /**
         * Ordering is by character code, so all names starting with a capital letter come before
         * the lower-case ones. Within the capitals, CTRL (0x0bce) comes before ChasingDots
         * (0x0bcf) because 'T' has a lower code than 'h'. Code that looks an id up by position
         * instead of by name relies on this exact ordering.
         */
        public static final int ALT = 0x0bcb;
        public static final int BOTTOM_END = 0x0bcc;
        public static final int BOTTOM_START = 0x0bcd;
        public static final int CTRL = 0x0bce;
        /**
         * The names from ChasingDots through Wave mix in with all-capital names such as FUNCTION,
         * META and SHIFT purely through sort order. Neighbouring values do not mean the entries
         * are related.
         */
        public static final int ChasingDots = 0x0bcf;
        public static final int Circle = 0x0bd0;
        public static final int Content = 0x0bd1;
        public static final int CubeGrid = 0x0bd2;
        public static final int DoubleBounce = 0x0bd3;
        public static final int FUNCTION = 0x0bd4;
        public static final int FadingCircle = 0x0bd5;
        public static final int FoldingCube = 0x0bd6;
        public static final int IconOnLeft = 0x0bd7;
        public static final int IconOnRight = 0x0bd8;
        public static final int ImageOnly = 0x0bd9;
        public static final int META = 0x0bda;
        public static final int MultiplePulse = 0x0bdb;
        public static final int MultiplePulseRing = 0x0bdc;
        public static final int NO_DEBUG = 0x0bdd;
        public static final int Pulse = 0x0bde;
        public static final int PulseRing = 0x0bdf;
        public static final int RotatingCircle = 0x0be0;
        public static final int RotatingPlane = 0x0be1;
        public static final int SHIFT = 0x0be2;
        public static final int SHOW_ALL = 0x0be3;
        public static final int SHOW_PATH = 0x0be4;
        public static final int SHOW_PROGRESS = 0x0be5;
        public static final int SYM = 0x0be6;
        public static final int TOP_END = 0x0be7;
        public static final int TOP_START = 0x0be8;
        public static final int ThreeBounce = 0x0be9;
        public static final int Title = 0x0bea;
        public static final int WanderingCubes = 0x0beb;
        public static final int Wave = 0x0bec;
        /**
         * The lower-case names begin here at 0x0bed, which is 0x0bed - 0x0bcb = 34 positions after
         * ALT. The 34 capitalised names therefore occupy 0x0bcb to 0x0bec.
         */
        public static final int accelerate = 0x0bed;
        public static final int accept_btn = 0x0bee;
        public static final int accept_iv = 0x0bef;
        public static final int accept_tv = 0x0bf0;
        /**
         * This is the highest id value, 0x0bf1. The numbers from here up to 0x10c3 are not used by
         * any constant in this file.
         */
        public static final int accept_user_btn = 0x0bf1;
    }
}
