package com.privifen.tvboxhub;

/**
 * Holds int constants grouped by resource kind in nested classes. Every field is a static final
 * int set from a literal, so it is a compile-time constant. The compiler copies the number into
 * each class that reads it. After a value changes, every referencing class must be recompiled, or
 * it keeps the old number. Being constants, these fields can also serve as switch case labels and
 * annotation arguments.
 */
public final class R2 {

    /**
     * Lowercase nested class names are used as written, so references read R2.plurals.name.
     */
    public static final class plurals {

        /**
         * This is the only entry in plurals. Its value, 4670, sits below the string block, which
         * begins at 4769, so it cannot collide with any string entry.
         */
        public static final int mtrl_badge_content_description = 4670;
    }

    /**
     * This class is named string, not String, so R2.string does not refer to java.lang.String. Its
     * values run without a gap from 4769 to 5221, which is 5221 - 4769 + 1 = 453 entries. Each
     * name has its own value, and no two fields in this class share one.
     */
    public static final class string {

        /**
         * Entries appear in ascending order of their names' character codes, and values rise by
         * one per entry. An uppercase letter sorts before an underscore, so doorSensor (4813)
         * comes before door_bell (4814). Adding a name in the middle shifts every later value by
         * one if this order is to be kept. Any copy of those numbers made outside these fields
         * would then no longer match.
         */
        public static final int common_google_play_services_update_button = 4769;
        public static final int common_google_play_services_update_text = 4770;
        public static final int common_google_play_services_update_title = 4771;
        public static final int common_google_play_services_updating_text = 4772;
        public static final int common_google_play_services_wear_update_text = 4773;
        public static final int common_open_on_phone = 4774;
        public static final int common_signin_button_text = 4775;
        public static final int common_signin_button_text_long = 4776;
        public static final int connected = 4777;
        public static final int connecting = 4778;
        public static final int cooling_mode = 4779;
        public static final int credit = 4780;
        public static final int current_playlist = 4781;
        public static final int curtain = 4782;
        public static final int curtain2 = 4783;
        public static final int curtain_2_channels_question = 4784;
        public static final int curtain_closing = 4785;
        public static final int curtain_opening = 4786;
        public static final int curtain_use_both_channels = 4787;
        public static final int date_str_en = 4788;
        public static final int date_str_fa = 4789;
        public static final int decline_btn_str = 4790;
        /**
         * The spelling of decreaseTemparature is the identifier itself, so references must spell
         * it exactly this way.
         */
        public static final int decreaseTemparature = 4791;
        public static final int default_door_sensor_name = 4792;
        public static final int default_home_name = 4793;
        public static final int default_ir_remote_name = 4794;
        public static final int default_lamp_name = 4795;
        public static final int default_motion_sensor_name = 4796;
        public static final int default_phone_number = 4797;
        public static final int default_plug_name = 4798;
        public static final int default_push_notification_title = 4799;
        public static final int default_siren_name = 4800;
        public static final int default_thermostat_name = 4801;
        /**
         * Like every field here, this holds an int identifier and not the text or setting the name
         * refers to.
         */
        public static final int default_web_client_id = 4802;
        public static final int default_wifi_name = 4803;
        public static final int delete_device = 4804;
        public static final int device_disconnected = 4805;
        public static final int device_model_checking = 4806;
        public static final int device_name = 4807;
        public static final int device_not_connected = 4808;
        public static final int device_not_supported = 4809;
        public static final int device_thermostat_initial_name = 4810;
        public static final int devices = 4811;
        public static final int disconnect = 4812;
        /**
         * Mixed naming styles, such as camelCase here and underscores nearby, sit side by side.
         * The sort puts doorSensor ahead of door_bell because 'S' has a lower code than '_'.
         */
        public static final int doorSensor = 4813;
        public static final int door_bell = 4814;
        public static final int door_closed_str_en = 4815;
        public static final int door_is_closed = 4816;
        public static final int door_is_opened = 4817;
        public static final int door_opened_str_en = 4818;
        public static final int downloading = 4819;
        public static final int economic = 4820;
        public static final int edit = 4821;
        public static final int elevator_switch = 4822;
        public static final int enable_disable_bind = 4823;
        public static final int enable_location = 4824;
        public static final int enter_phone_number = 4825;
        public static final int enter_your_ssid_password = 4826;
        public static final int error = 4827;
        public static final int error_icon_content_description = 4828;
        public static final int esptouch1_configure_result_failed = 4829;
        public static final int esptouch1_configure_result_failed_port = 4830;
        public static final int esptouch1_configure_result_success = 4831;
        public static final int esptouch1_configure_result_success_item = 4832;
        public static final int esptouch_message_wifi_connection = 4833;
        public static final int esptouch_message_wifi_frequency = 4834;
        public static final int evaporate_cooler = 4835;
        public static final int expire_registration_id = 4836;
        public static final int exposed_dropdown_menu_content_description = 4837;
        public static final int fab_transformation_scrim_behavior = 4838;
        public static final int fab_transformation_sheet_behavior = 4839;
        public static final int fan = 4840;
        public static final int fanSpeed = 4841;
        public static final int fast = 4842;
        public static final int fcm_fallback_notification_channel_label = 4843;
        public static final int finish = 4844;
        public static final int firebase_database_url = 4845;
        public static final int first_pole_str = 4846;
        public static final int first_pole_str_en = 4847;
        public static final int first_pole_str_fa = 4848;
        public static final int five_min = 4849;
        public static final int fourth_pole_str = 4850;
        public static final int fourth_pole_str_en = 4851;
        public static final int gateway_connected_to_server = 4852;
        public static final int gateway_connecting_to_server = 4853;
        public static final int gateway_number = 4854;
        public static final int gcm_defaultSenderId = 4855;
        public static final int getting_url_from_server = 4856;
        public static final int go_to_setting = 4857;
        public static final int google_api_key = 4858;
        public static final int google_app_id = 4859;
        public static final int google_crash_reporting_api_key = 4860;
        public static final int google_storage_bucket = 4861;
        public static final int goto_current_location = 4862;
        public static final int gps_network_not_enabled = 4863;
        public static final int hdmi_mode_audio_controller = 4864;
        public static final int heating_mode = 4865;
        public static final int hide_bottom_view_on_scroll_behavior = 4866;
        public static final int privifen_mode_audio_controller = 4867;
        public static final int privifen_switch = 4868;
        public static final int home_name = 4869;
        public static final int hour_str = 4870;
        public static final int icon_content_description = 4871;
        public static final int if_str = 4872;
        public static final int increaseTemparature = 4873;
        public static final int indicate = 4874;
        public static final int initialize = 4875;
        public static final int installing = 4876;
        public static final int ir_remote = 4877;
        public static final int iran_code = 4878;
        public static final int item_view_role_description = 4879;
        public static final int lang_text = 4880;
        public static final int lang_title_text = 4881;
        public static final int last_access = 4882;
        public static final int later = 4883;
        public static final int lb_control_display_fast_forward_multiplier = 4884;
        public static final int lb_control_display_rewind_multiplier = 4885;
        public static final int lb_guidedaction_continue_title = 4886;
        public static final int lb_guidedaction_finish_title = 4887;
        public static final int lb_media_player_error = 4888;
        public static final int lb_navigation_menu_contentDescription = 4889;
        public static final int lb_onboarding_accessibility_next = 4890;
        public static final int lb_onboarding_get_started = 4891;
        public static final int lb_playback_controls_closed_captioning_disable = 4892;
        public static final int lb_playback_controls_closed_captioning_enable = 4893;
        public static final int lb_playback_controls_fast_forward = 4894;
        public static final int lb_playback_controls_fast_forward_multiplier = 4895;
        public static final int lb_playback_controls_hidden = 4896;
        public static final int lb_playback_controls_high_quality_disable = 4897;
        public static final int lb_playback_controls_high_quality_enable = 4898;
        public static final int lb_playback_controls_more_actions = 4899;
        public static final int lb_playback_controls_pause = 4900;
        public static final int lb_playback_controls_picture_in_picture = 4901;
        public static final int lb_playback_controls_play = 4902;
        public static final int lb_playback_controls_repeat_all = 4903;
        public static final int lb_playback_controls_repeat_none = 4904;
        public static final int lb_playback_controls_repeat_one = 4905;
        public static final int lb_playback_controls_rewind = 4906;
        public static final int lb_playback_controls_rewind_multiplier = 4907;
        public static final int lb_playback_controls_shown = 4908;
        public static final int lb_playback_controls_shuffle_disable = 4909;
        public static final int lb_playback_controls_shuffle_enable = 4910;
        public static final int lb_playback_controls_skip_next = 4911;
        public static final int lb_playback_controls_skip_previous = 4912;
        public static final int lb_playback_controls_thumb_down = 4913;
        public static final int lb_playback_controls_thumb_down_outline = 4914;
        public static final int lb_playback_controls_thumb_up = 4915;
        public static final int lb_playback_controls_thumb_up_outline = 4916;
        public static final int lb_playback_time_separator = 4917;
        public static final int lb_search_bar_hint = 4918;
        public static final int lb_search_bar_hint_speech = 4919;
        public static final int lb_search_bar_hint_with_title = 4920;
        public static final int lb_search_bar_hint_with_title_speech = 4921;
        /**
         * light_level_0 through light_level_6 take 4922 through 4928 in order. Level n therefore
         * lands at 4922 + n, for example level 3 at 4925. This holds only because the single-digit
         * suffixes sort in numeric order.
         */
        public static final int light_level_0 = 4922;
        public static final int light_level_1 = 4923;
        public static final int light_level_2 = 4924;
        public static final int light_level_3 = 4925;
        public static final int light_level_4 = 4926;
        public static final int light_level_5 = 4927;
        public static final int light_level_6 = 4928;
        public static final int limit_try_error = 4929;
        public static final int loading = 4930;
        public static final int material_clock_display_divider = 4931;
        public static final int material_clock_toggle_content_description = 4932;
        public static final int material_hour_selection = 4933;
        public static final int material_hour_suffix = 4934;
        public static final int material_minute_selection = 4935;
        public static final int material_minute_suffix = 4936;
        public static final int material_motion_easing_accelerated = 4937;
        public static final int material_motion_easing_decelerated = 4938;
        public static final int material_motion_easing_emphasized = 4939;
        public static final int material_motion_easing_linear = 4940;
        public static final int material_motion_easing_standard = 4941;
        public static final int material_slider_range_end = 4942;
        public static final int material_slider_range_start = 4943;
        public static final int material_timepicker_am = 4944;
        public static final int material_timepicker_clock_mode_description = 4945;
        public static final int material_timepicker_hour = 4946;
        public static final int material_timepicker_minute = 4947;
        public static final int material_timepicker_pm = 4948;
        public static final int material_timepicker_select_time = 4949;
        public static final int material_timepicker_text_input_mode_description = 4950;
        public static final int message_and_call = 4951;
        public static final int minute_str = 4952;
        public static final int mismatch_network = 4953;
        public static final int mode = 4954;
        public static final int mode_audio_controller = 4955;
        public static final int motion = 4956;
        public static final int motionSensor = 4957;
        public static final int motion_not_sense = 4958;
        public static final int motion_sensed_str = 4959;
        public static final int motion_sensed_str_en = 4960;
        public static final int motion_sensed_str_fa = 4961;
        /**
         * The character between motion and device is not the ASCII underscore used in other names.
         * Java accepts it as an identifier character. A reference typed with a plain underscore
         * will not resolve to this field. Because its code is above '_', this name sorts after
         * motion_sensed_str_fa.
         */
        public static final int motionـdevice = 4962;
        public static final int move_map_guid = 4963;
        public static final int mtrl_badge_numberless_content_description = 4964;
        public static final int mtrl_chip_close_icon_content_description = 4965;
        public static final int mtrl_exceed_max_badge_number_content_description = 4966;
        public static final int mtrl_exceed_max_badge_number_suffix = 4967;
        public static final int mtrl_picker_a11y_next_month = 4968;
        public static final int mtrl_picker_a11y_prev_month = 4969;
        public static final int mtrl_picker_announce_current_selection = 4970;
        public static final int mtrl_picker_cancel = 4971;
        public static final int mtrl_picker_confirm = 4972;
        public static final int mtrl_picker_date_header_selected = 4973;
        public static final int mtrl_picker_date_header_title = 4974;
        public static final int mtrl_picker_date_header_unselected = 4975;
        public static final int mtrl_picker_day_of_week_column_header = 4976;
        public static final int mtrl_picker_invalid_format = 4977;
        public static final int mtrl_picker_invalid_format_example = 4978;
        public static final int mtrl_picker_invalid_format_use = 4979;
        public static final int mtrl_picker_invalid_range = 4980;
        public static final int mtrl_picker_navigate_to_year_description = 4981;
        public static final int mtrl_picker_out_of_range = 4982;
        public static final int mtrl_picker_range_header_only_end_selected = 4983;
        public static final int mtrl_picker_range_header_only_start_selected = 4984;
        public static final int mtrl_picker_range_header_selected = 4985;
        public static final int mtrl_picker_range_header_title = 4986;
        public static final int mtrl_picker_range_header_unselected = 4987;
        public static final int mtrl_picker_save = 4988;
        public static final int mtrl_picker_text_input_date_hint = 4989;
        public static final int mtrl_picker_text_input_date_range_end_hint = 4990;
        public static final int mtrl_picker_text_input_date_range_start_hint = 4991;
        public static final int mtrl_picker_text_input_day_abbr = 4992;
        public static final int mtrl_picker_text_input_month_abbr = 4993;
        public static final int mtrl_picker_text_input_year_abbr = 4994;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 4995;
        public static final int mtrl_picker_toggle_to_day_selection = 4996;
        public static final int mtrl_picker_toggle_to_text_input_mode = 4997;
        public static final int mtrl_picker_toggle_to_year_selection = 4998;
        public static final int multi_purpose_sensor = 4999;
        public static final int name_field_is_empty = 5000;
        public static final int need_location_permission = 5001;
        public static final int need_location_permission_to_config_device = 5002;
        public static final int need_location_permission_to_update = 5003;
        public static final int need_storage_permission_to_update = 5004;
        public static final int networkFrequencyError = 5005;
        public static final int new_automation = 5006;
        public static final int new_bind = 5007;
        public static final int new_device = 5008;
        public static final int new_hub_version_available = 5009;
        public static final int new_remote = 5010;
        public static final int new_scenario = 5011;
        public static final int next_step = 5012;
        public static final int no_automation_text = 5013;
        public static final int no_device_text = 5014;
        public static final int no_internet_access = 5015;
        public static final int no_motion = 5016;
        public static final int no_motion_sensed_str_en = 5017;
        public static final int no_motion_sensed_str_fa = 5018;
        public static final int no_request = 5019;
        public static final int no_scenario_text = 5020;
        public static final int no_sound = 5021;
        public static final int no_user = 5022;
        public static final int normal = 5023;
        public static final int not_connected_to_server = 5024;
        public static final int not_supported_yet = 5025;
        public static final int notification = 5026;
        public static final int off = 5027;
        public static final int ok = 5028;
        public static final int on = 5029;
        public static final int one_day = 5030;
        public static final int one_hour = 5031;
        public static final int online = 5032;
        public static final int open = 5033;
        public static final int open_curtain = 5034;
        public static final int open_smart_config_app = 5035;
        public static final int open_smart_config_app_btn = 5036;
        public static final int orb_search_action = 5037;
        public static final int password_toggle_content_description = 5038;
        public static final int path_password_eye = 5039;
        public static final int path_password_eye_mask_strike_through = 5040;
        public static final int path_password_eye_mask_visible = 5041;
        public static final int path_password_strike_through = 5042;
        public static final int permissions = 5043;
        public static final int phone_number_hint = 5044;
        public static final int place_autocomplete_clear_button = 5045;
        public static final int place_autocomplete_search_hint = 5046;
        public static final int please_connect_to_ssid = 5047;
        public static final int please_enable_location_to_get_wifi_info = 5048;
        public static final int please_enter_device_name = 5049;
        public static final int please_enter_your_name = 5050;
        public static final int please_enter_your_phone_number = 5051;
        public static final int please_select_avatar = 5052;
        public static final int please_wait = 5053;
        public static final int plug = 5054;
        public static final int power = 5055;
        public static final int profile_title = 5056;
        public static final int project_id = 5057;
        public static final int projector = 5058;
        public static final int pump_duration = 5059;
        public static final int rebooting = 5060;
        public static final int register_time_expired = 5061;
        public static final int relay = 5062;
        public static final int remote_aux = 5063;
        public static final int remote_backw = 5064;
        public static final int remote_dvd = 5065;
        public static final int remote_esc = 5066;
        public static final int remote_forw = 5067;
        public static final int remote_hdmi1 = 5068;
        public static final int remote_hdmi2 = 5069;
        public static final int remote_lan = 5070;
        public static final int remote_light = 5071;
        public static final int remote_menu = 5072;
        public static final int remote_mood = 5073;
        public static final int remote_mute = 5074;
        public static final int remote_next = 5075;
        public static final int remote_on_off = 5076;
        public static final int remote_page = 5077;
        public static final int remote_pause = 5078;
        public static final int remote_play = 5079;
        public static final int remote_port = 5080;
        public static final int remote_prev = 5081;
        public static final int remote_repeat = 5082;
        public static final int remote_return = 5083;
        public static final int remote_source = 5084;
        public static final int remote_speed = 5085;
        public static final int remote_stop = 5086;
        public static final int remote_swing = 5087;
        public static final int remote_temp = 5088;
        public static final int remote_timer = 5089;
        public static final int remote_tuner = 5090;
        public static final int remote_video = 5091;
        public static final int remote_vol = 5092;
        public static final int remotes = 5093;
        public static final int remove = 5094;
        public static final int remove_admin_access = 5095;
        public static final int remove_user = 5096;
        public static final int rename_device = 5097;
        public static final int requests = 5098;
        public static final int requests_description = 5099;
        public static final int resend_code_str = 5100;
        public static final int retry = 5101;
        public static final int ringing = 5102;
        public static final int run_scenario = 5103;
        public static final int save = 5104;
        public static final int scan_qr_code_done = 5105;
        public static final int scenario = 5106;
        public static final int scenario_leave = 5107;
        public static final int scenario_manual = 5108;
        public static final int scenario_normal = 5109;
        public static final int scenario_sleep = 5110;
        public static final int scenario_switch = 5111;
        public static final int scenario_switch_null_title = 5112;
        public static final int scenario_switch_sound_result = 5113;
        public static final int scenario_turbo = 5114;
        public static final int search = 5115;
        public static final int search_device = 5116;
        public static final int search_menu_title = 5117;
        public static final int second_pole_str = 5118;
        public static final int second_pole_str_en = 5119;
        public static final int second_pole_str_fa = 5120;
        public static final int second_str = 5121;
        public static final int select = 5122;
        public static final int select_brand_device = 5123;
        public static final int select_device = 5124;
        public static final int select_device_type = 5125;
        public static final int send_notification_str = 5126;
        public static final int send_verification_code = 5127;
        public static final int sending_code = 5128;
        public static final int sensor_does_not_have_battery = 5129;
        public static final int server = 5130;
        public static final int server_connection_failed_retry = 5131;
        public static final int set_disable = 5132;
        public static final int set_enable = 5133;
        public static final int set_off_str = 5134;
        public static final int set_on_str = 5135;
        public static final int set_toggle_str = 5136;
        public static final int setting_notification_description = 5137;
        public static final int setting_profile_change_avatar_title = 5138;
        public static final int settings = 5139;
        public static final int settings_permission_description = 5140;
        public static final int setup1Curtain = 5141;
        public static final int setup2Curtains = 5142;
        public static final int show_device = 5143;
        public static final int show_scenario = 5144;
        public static final int simCard = 5145;
        public static final int siren = 5146;
        public static final int skip_smart_config = 5147;
        public static final int slash = 5148;
        public static final int slow = 5149;
        public static final int smart_audio_controller = 5150;
        public static final int smart_home = 5151;
        public static final int smart_relay = 5152;
        public static final int sms_incorrect = 5153;
        public static final int software_version_is_last_version_text = 5154;
        public static final int software_version_status_text = 5155;
        public static final int software_version_text = 5156;
        public static final int software_version_title_text = 5157;
        public static final int sound_detected = 5158;
        public static final int soundbar = 5159;
        public static final int speed_fast = 5160;
        public static final int speed_medium = 5161;
        public static final int speed_slow = 5162;
        public static final int split = 5163;
        public static final int start_process_label = 5164;
        public static final int start_update = 5165;
        public static final int start_with_fast_mode = 5166;
        public static final int start_with_fast_mode_label = 5167;
        /**
         * The value 5168 is only an identifier for this entry. It has no relation to any count or
         * limit the name might suggest.
         */
        public static final int status_bar_notification_info_overflow = 5168;
        public static final int stay_in_fast_mode = 5169;
        public static final int stay_in_fast_mode_label = 5170;
        public static final int take_admin_access = 5171;
        public static final int tap_to_call = 5172;
        public static final int ten_min = 5173;
        public static final int then_str = 5174;
        public static final int thermostate = 5175;
        public static final int third_pole_str = 5176;
        public static final int third_pole_str_en = 5177;
        public static final int this_feature_not_avilable = 5178;
        public static final int this_permission_need_for_adding_device = 5179;
        public static final int time_come_str = 5180;
        /**
         * The suffixes sort as text, not as numbers, so _10 and _11 come right after _1. The order
         * runs _0 = 5181, _1 = 5182, _10 = 5183, _11 = 5184, _2 = 5185, up to _9 = 5192. Computing
         * a color's value as 5181 + n gives the wrong field for n from 2 to 11. For example, 5181
         * + 2 = 5183 is _10, not _2.
         */
        public static final int titan_switch_color_0 = 5181;
        public static final int titan_switch_color_1 = 5182;
        public static final int titan_switch_color_10 = 5183;
        public static final int titan_switch_color_11 = 5184;
        public static final int titan_switch_color_2 = 5185;
        public static final int titan_switch_color_3 = 5186;
        public static final int titan_switch_color_4 = 5187;
        public static final int titan_switch_color_5 = 5188;
        public static final int titan_switch_color_6 = 5189;
        public static final int titan_switch_color_7 = 5190;
        public static final int titan_switch_color_8 = 5191;
        public static final int titan_switch_color_9 = 5192;
        public static final int toilet_switch = 5193;
        /**
         * tryNextOne sorts before try_again because 'N' has a lower code than '_'.
         */
        public static final int tryNextOne = 5194;
        public static final int try_again = 5195;
        public static final int tuya_ir_remote = 5196;
        public static final int tv = 5197;
        public static final int unknown_user_name = 5198;
        public static final int update = 5199;
        public static final int update_failed = 5200;
        public static final int update_firmware_msg = 5201;
        public static final int update_hub = 5202;
        public static final int updated_successfuly = 5203;
        public static final int updating = 5204;
        public static final int user_admin_access = 5205;
        public static final int user_name = 5206;
        public static final int users = 5207;
        public static final int users_home = 5208;
        public static final int verify_btn_str = 5209;
        public static final int version_name = 5210;
        public static final int waiting_for_storage_permission = 5211;
        public static final int water_pump = 5212;
        public static final int wifi_24ghz_warning = 5213;
        public static final int wifi_door_sensor = 5214;
        /**
         * zone_1 through zone_4 take 5215 through 5218, so zone n is at 5214 + n.
         * zone_audio_controller follows at 5219 because '4' sorts before 'a'.
         */
        public static final int zone_1 = 5215;
        public static final int zone_2 = 5216;
        public static final int zone_3 = 5217;
        public static final int zone_4 = 5218;
        public static final int zone_audio_controller = 5219;
        public static final int zoom_in_map_guid = 5220;
        /**
         * This is the last and highest value in the class, 5221. A name sorting after
         * zoom_out_map_guid would take 5222 if the ascending order is kept.
         */
        public static final int zoom_out_map_guid = 5221;
    }
}
