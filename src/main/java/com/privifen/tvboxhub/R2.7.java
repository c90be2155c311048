package com.privifen.tvboxhub;

/**
 * Holds two groups of named int constants, each group a nested class with its own block of
 * numbers. Every field is a static final int set to a literal, so it is a compile-time constant.
 * The compiler copies the number into any class that reads it. If a value is edited here, every
 * class that reads it must be rebuilt, or it keeps using the old number. Because they are
 * constants, the fields can also be used as case labels in a switch.
 */
public final class R2 {
    
    /**
     * The colour constants. They run from 1279 to 1644 with no gaps and no repeats, which is 366
     * names for 366 numbers. Each name's number is its position in sorted name order, counted from
     * 1279. Adding a name anywhere but the end shifts every later name up by one. Giving two names
     * the same number would break any switch that uses both as case labels, because duplicate case
     * labels do not compile.
     */
    public static final class color {
        /**
         * The lowest colour value. The colour block starts here and the dimen block starts at
         * 2312, so the two blocks never share a number. A colour name and a dimen name can
         * therefore be told apart by value alone.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 1279;
        public static final int abc_background_cache_hint_selector_material_light = 1280;
        public static final int abc_btn_colored_borderless_text_material = 1281;
        public static final int abc_btn_colored_text_material = 1282;
        public static final int abc_color_highlight_material = 1283;
        public static final int abc_decor_view_status_guard = 1284;
        public static final int abc_decor_view_status_guard_light = 1285;
        public static final int abc_hint_foreground_material_dark = 1286;
        public static final int abc_hint_foreground_material_light = 1287;
        public static final int abc_primary_text_disable_only_material_dark = 1288;
        public static final int abc_primary_text_disable_only_material_light = 1289;
        public static final int abc_primary_text_material_dark = 1290;
        public static final int abc_primary_text_material_light = 1291;
        public static final int abc_search_url_text = 1292;
        public static final int abc_search_url_text_normal = 1293;
        public static final int abc_search_url_text_pressed = 1294;
        public static final int abc_search_url_text_selected = 1295;
        public static final int abc_secondary_text_material_dark = 1296;
        public static final int abc_secondary_text_material_light = 1297;
        public static final int abc_tint_btn_checkable = 1298;
        public static final int abc_tint_default = 1299;
        public static final int abc_tint_edittext = 1300;
        public static final int abc_tint_seek_thumb = 1301;
        public static final int abc_tint_spinner = 1302;
        public static final int abc_tint_switch_track = 1303;
        public static final int accent_material_dark = 1304;
        public static final int accent_material_light = 1305;
        public static final int accept_btn_text_color = 1306;
        public static final int adapter_audio_artist_text_color = 1307;
        public static final int adapter_bind_device_img_color = 1308;
        public static final int adapter_bind_text_color = 1309;
        public static final int adapter_device_name_text_color = 1310;
        public static final int adapter_device_off_state_text_color = 1311;
        public static final int adapter_device_on_state_text_color = 1312;
        public static final int adapter_device_room_name_text_color = 1313;
        public static final int adapter_scenario_img_color = 1314;
        public static final int add_new_device_focus_bg_color = 1315;
        public static final int androidx_core_ripple_material_light = 1316;
        public static final int androidx_core_secondary_text_default_material_light = 1317;
        public static final int arc_color = 1318;
        public static final int audio_controller_mode_text_color = 1319;
        public static final int background_adapter_device_color = 1320;
        public static final int background_adapter_disconnect_device_color = 1321;
        public static final int background_adapter_user_notification_disable_color = 1322;
        public static final int background_disable_bind_color = 1323;
        public static final int background_disconnect_adapter_device_color = 1324;
        public static final int background_floating_material_dark = 1325;
        public static final int background_floating_material_light = 1326;
        public static final int background_material_dark = 1327;
        public static final int background_material_light = 1328;
        public static final int black = 1329;
        public static final int bright_foreground_disabled_material_dark = 1330;
        public static final int bright_foreground_disabled_material_light = 1331;
        public static final int bright_foreground_inverse_material_dark = 1332;
        public static final int bright_foreground_inverse_material_light = 1333;
        public static final int bright_foreground_material_dark = 1334;
        public static final int bright_foreground_material_light = 1335;
        public static final int button_has_focus_color = 1336;
        public static final int button_has_not_focus_color = 1337;
        public static final int button_material_dark = 1338;
        public static final int button_material_light = 1339;
        public static final int cancel_approve_delete_device_text_color = 1340;
        public static final int cardview_dark_background = 1341;
        public static final int cardview_light_background = 1342;
        public static final int cardview_shadow_end_color = 1343;
        public static final int cardview_shadow_start_color = 1344;
        public static final int change_phone_number_color_selector = 1345;
        public static final int checkbox_themeable_attribute_color = 1346;
        public static final int close_focus_color = 1347;
        public static final int common_google_signin_btn_text_dark = 1348;
        public static final int common_google_signin_btn_text_dark_default = 1349;
        public static final int common_google_signin_btn_text_dark_disabled = 1350;
        public static final int common_google_signin_btn_text_dark_focused = 1351;
        public static final int common_google_signin_btn_text_dark_pressed = 1352;
        public static final int common_google_signin_btn_text_light = 1353;
        public static final int common_google_signin_btn_text_light_default = 1354;
        public static final int common_google_signin_btn_text_light_disabled = 1355;
        public static final int common_google_signin_btn_text_light_focused = 1356;
        public static final int common_google_signin_btn_text_light_pressed = 1357;
        public static final int common_google_signin_btn_tint = 1358;
        public static final int cooler_setting_line_color = 1359;
        public static final int coral = 1360;
        public static final int curtain_gradient_color = 1361;
        public static final int dark_blue_grey = 1362;
        public static final int dark_pastel_green = 1363;
        public static final int dark_sky_blue = 1364;
        public static final int delete_approve_btn_text_color = 1365;
        public static final int design_bottom_navigation_shadow_color = 1366;
        public static final int design_box_stroke_color = 1367;
        public static final int design_dark_default_color_background = 1368;
        public static final int design_dark_default_color_error = 1369;
        public static final int design_dark_default_color_on_background = 1370;
        public static final int design_dark_default_color_on_error = 1371;
        public static final int design_dark_default_color_on_primary = 1372;
        public static final int design_dark_default_color_on_secondary = 1373;
        public static final int design_dark_default_color_on_surface = 1374;
        public static final int design_dark_default_color_primary = 1375;
        public static final int design_dark_default_color_primary_dark = 1376;
        public static final int design_dark_default_color_primary_variant = 1377;
        public static final int design_dark_default_color_secondary = 1378;
        public static final int design_dark_default_color_secondary_variant = 1379;
        public static final int design_dark_default_color_surface = 1380;
        public static final int design_default_color_background = 1381;
        public static final int design_default_color_error = 1382;
        public static final int design_default_color_on_background = 1383;
        public static final int design_default_color_on_error = 1384;
        public static final int design_default_color_on_primary = 1385;
        public static final int design_default_color_on_secondary = 1386;
        public static final int design_default_color_on_surface = 1387;
        public static final int design_default_color_primary = 1388;
        public static final int design_default_color_primary_dark = 1389;
        public static final int design_default_color_primary_variant = 1390;
        public static final int design_default_color_secondary = 1391;
        public static final int design_default_color_secondary_variant = 1392;
        public static final int design_default_color_surface = 1393;
        public static final int design_error = 1394;
        public static final int design_fab_shadow_end_color = 1395;
        public static final int design_fab_shadow_mid_color = 1396;
        public static final int design_fab_shadow_start_color = 1397;
        public static final int design_fab_stroke_end_inner_color = 1398;
        public static final int design_fab_stroke_end_outer_color = 1399;
        public static final int design_fab_stroke_top_inner_color = 1400;
        public static final int design_fab_stroke_top_outer_color = 1401;
        public static final int design_icon_tint = 1402;
        public static final int design_snackbar_background_color = 1403;
        public static final int device_connection_based_text_color = 1404;
        public static final int device_guid_bg_color = 1405;
        public static final int device_off_text_color = 1406;
        public static final int device_on_text_color = 1407;
        public static final int dim_foreground_disabled_material_dark = 1408;
        public static final int dim_foreground_disabled_material_light = 1409;
        public static final int dim_foreground_material_dark = 1410;
        public static final int dim_foreground_material_light = 1411;
        public static final int disable_shuffle_color = 1412;
        public static final int disabled_button_background = 1413;
        public static final int disabled_color = 1414;
        public static final int enable_repeat_color = 1415;
        public static final int enable_shuffle_color = 1416;
        public static final int error_color_material_dark = 1417;
        public static final int error_color_material_light = 1418;
        public static final int focus_edit_btn_color = 1419;
        public static final int focus_save_btn_color = 1420;
        public static final int focused_device_stroke_color = 1421;
        public static final int focused_item_stroke_color = 1422;
        public static final int foreground_material_dark = 1423;
        public static final int foreground_material_light = 1424;
        public static final int governor_bay = 1425;
        public static final int guide_text_color = 1426;
        public static final int highlighted_text_material_dark = 1427;
        public static final int highlighted_text_material_light = 1428;
        public static final int home_page_gradient_end_color = 1429;
        public static final int home_page_gradient_start_color = 1430;
        public static final int home_page_layer_color = 1431;
        public static final int lb_action_text_color = 1432;
        public static final int lb_background_protection = 1433;
        public static final int lb_basic_card_bg_color = 1434;
        public static final int lb_basic_card_content_text_color = 1435;
        public static final int lb_basic_card_info_bg_color = 1436;
        public static final int lb_basic_card_title_text_color = 1437;
        public static final int lb_browse_header_color = 1438;
        public static final int lb_browse_header_description_color = 1439;
        public static final int lb_browse_title_color = 1440;
        public static final int lb_control_button_color = 1441;
        public static final int lb_control_button_text = 1442;
        public static final int lb_default_brand_color = 1443;
        public static final int lb_default_brand_color_dark = 1444;
        public static final int lb_default_search_color = 1445;
        public static final int lb_default_search_icon_color = 1446;
        public static final int lb_details_description_body_color = 1447;
        public static final int lb_details_description_color = 1448;
        public static final int lb_details_overview_bg_color = 1449;
        public static final int lb_error_background_color_opaque = 1450;
        public static final int lb_error_background_color_translucent = 1451;
        public static final int lb_error_message = 1452;
        public static final int lb_grey = 1453;
        public static final int lb_guidedactions_background = 1454;
        public static final int lb_guidedactions_background_dark = 1455;
        public static final int lb_guidedactions_item_unselected_text_color = 1456;
        public static final int lb_list_item_unselected_text_color = 1457;
        public static final int lb_media_background_color = 1458;
        public static final int lb_page_indicator_arrow_background = 1459;
        public static final int lb_page_indicator_arrow_shadow = 1460;
        public static final int lb_page_indicator_dot = 1461;
        public static final int lb_playback_background_progress_color = 1462;
        public static final int lb_playback_controls_background_dark = 1463;
        public static final int lb_playback_controls_background_light = 1464;
        public static final int lb_playback_controls_time_text_color = 1465;
        public static final int lb_playback_icon_highlight_no_theme = 1466;
        public static final int lb_playback_media_row_highlight_color = 1467;
        public static final int lb_playback_media_row_separator_highlight_color = 1468;
        public static final int lb_playback_now_playing_bar_color = 1469;
        public static final int lb_playback_progress_color_no_theme = 1470;
        public static final int lb_playback_progress_secondary_color_no_theme = 1471;
        public static final int lb_playback_secondary_progress_color = 1472;
        public static final int lb_preference_item_category_text_color = 1473;
        public static final int lb_search_bar_hint = 1474;
        public static final int lb_search_bar_hint_speech_mode = 1475;
        public static final int lb_search_bar_text = 1476;
        public static final int lb_search_bar_text_speech_mode = 1477;
        public static final int lb_search_plate_hint_text_color = 1478;
        public static final int lb_speech_orb_not_recording = 1479;
        public static final int lb_speech_orb_not_recording_icon = 1480;
        public static final int lb_speech_orb_not_recording_pulsed = 1481;
        public static final int lb_speech_orb_recording = 1482;
        public static final int lb_tv_white = 1483;
        public static final int lb_view_dim_mask_color = 1484;
        public static final int mahogany = 1485;
        public static final int material_blue_grey_800 = 1486;
        public static final int material_blue_grey_900 = 1487;
        public static final int material_blue_grey_950 = 1488;
        public static final int material_cursor_color = 1489;
        public static final int material_deep_teal_200 = 1490;
        public static final int material_deep_teal_500 = 1491;
        /**
         * The material_grey names are sorted as text, not as numbers. That puts grey_50 (1494)
         * after grey_300 (1493) and before grey_600 (1495). Do not work out a shade's constant by
         * scaling its suffix. Look up the field by name.
         */
        public static final int material_grey_100 = 1492;
        public static final int material_grey_300 = 1493;
        public static final int material_grey_50 = 1494;
        public static final int material_grey_600 = 1495;
        public static final int material_grey_800 = 1496;
        public static final int material_grey_850 = 1497;
        public static final int material_grey_900 = 1498;
        /**
         * The material_on_* names also follow plain text order. "disabled" sorts before
         * "emphasis_high_type", which sorts before "emphasis_medium". Each of the three groups
         * (background, primary, surface) therefore gets three numbers in a row, in that order.
         */
        public static final int material_on_background_disabled = 1499;
        public static final int material_on_background_emphasis_high_type = 1500;
        public static final int material_on_background_emphasis_medium = 1501;
        public static final int material_on_primary_disabled = 1502;
        public static final int material_on_primary_emphasis_high_type = 1503;
        public static final int material_on_primary_emphasis_medium = 1504;
        public static final int material_on_surface_disabled = 1505;
        public static final int material_on_surface_emphasis_high_type = 1506;
        public static final int material_on_surface_emphasis_medium = 1507;
        public static final int material_on_surface_stroke = 1508;
        public static final int material_slider_active_tick_marks_color = 1509;
        public static final int material_slider_active_track_color = 1510;
        public static final int material_slider_halo_color = 1511;
        public static final int material_slider_inactive_tick_marks_color = 1512;
        public static final int material_slider_inactive_track_color = 1513;
        public static final int material_slider_thumb_color = 1514;
        public static final int material_timepicker_button_background = 1515;
        public static final int material_timepicker_button_stroke = 1516;
        public static final int material_timepicker_clock_text_color = 1517;
        public static final int material_timepicker_clockface = 1518;
        public static final int material_timepicker_modebutton_tint = 1519;
        public static final int menu_end_color = 1520;
        public static final int menu_item_focus_text_color = 1521;
        public static final int menu_item_non_select_text_color = 1522;
        public static final int menu_item_select_text_color = 1523;
        public static final int menu_item_shadow_color = 1524;
        public static final int menu_start_color = 1525;
        public static final int mtrl_btn_bg_color_selector = 1526;
        public static final int mtrl_btn_ripple_color = 1527;
        public static final int mtrl_btn_stroke_color_selector = 1528;
        public static final int mtrl_btn_text_btn_bg_color_selector = 1529;
        public static final int mtrl_btn_text_btn_ripple_color = 1530;
        public static final int mtrl_btn_text_color_disabled = 1531;
        public static final int mtrl_btn_text_color_selector = 1532;
        public static final int mtrl_btn_transparent_bg_color = 1533;
        public static final int mtrl_calendar_item_stroke_color = 1534;
        public static final int mtrl_calendar_selected_range = 1535;
        public static final int mtrl_card_view_foreground = 1536;
        public static final int mtrl_card_view_ripple = 1537;
        public static final int mtrl_chip_background_color = 1538;
        public static final int mtrl_chip_close_icon_tint = 1539;
        public static final int mtrl_chip_surface_color = 1540;
        public static final int mtrl_chip_text_color = 1541;
        public static final int mtrl_choice_chip_background_color = 1542;
        public static final int mtrl_choice_chip_ripple_color = 1543;
        public static final int mtrl_choice_chip_text_color = 1544;
        public static final int mtrl_error = 1545;
        public static final int mtrl_fab_bg_color_selector = 1546;
        public static final int mtrl_fab_icon_text_color_selector = 1547;
        public static final int mtrl_fab_ripple_color = 1548;
        public static final int mtrl_filled_background_color = 1549;
        public static final int mtrl_filled_icon_tint = 1550;
        public static final int mtrl_filled_stroke_color = 1551;
        public static final int mtrl_indicator_text_color = 1552;
        public static final int mtrl_navigation_bar_colored_item_tint = 1553;
        public static final int mtrl_navigation_bar_colored_ripple_color = 1554;
        public static final int mtrl_navigation_bar_item_tint = 1555;
        public static final int mtrl_navigation_bar_ripple_color = 1556;
        public static final int mtrl_navigation_item_background_color = 1557;
        public static final int mtrl_navigation_item_icon_tint = 1558;
        public static final int mtrl_navigation_item_text_color = 1559;
        public static final int mtrl_on_primary_text_btn_text_color_selector = 1560;
        public static final int mtrl_on_surface_ripple_color = 1561;
        public static final int mtrl_outlined_icon_tint = 1562;
        public static final int mtrl_outlined_stroke_color = 1563;
        public static final int mtrl_popupmenu_overlay_color = 1564;
        public static final int mtrl_scrim_color = 1565;
        public static final int mtrl_tabs_colored_ripple_color = 1566;
        public static final int mtrl_tabs_icon_color_selector = 1567;
        public static final int mtrl_tabs_icon_color_selector_colored = 1568;
        public static final int mtrl_tabs_legacy_text_color_selector = 1569;
        public static final int mtrl_tabs_ripple_color = 1570;
        public static final int mtrl_text_btn_text_color_selector = 1571;
        public static final int mtrl_textinput_default_box_stroke_color = 1572;
        public static final int mtrl_textinput_disabled_color = 1573;
        public static final int mtrl_textinput_filled_box_default_background_color = 1574;
        public static final int mtrl_textinput_focused_box_stroke_color = 1575;
        public static final int mtrl_textinput_hovered_box_stroke_color = 1576;
        public static final int multi_sensor_state_in_detail_color = 1577;
        public static final int notification_action_color_filter = 1578;
        public static final int notification_icon_bg_color = 1579;
        public static final int notification_material_background_media_default_color = 1580;
        public static final int place_autocomplete_prediction_primary_text = 1581;
        public static final int place_autocomplete_prediction_primary_text_highlight = 1582;
        public static final int place_autocomplete_prediction_secondary_text = 1583;
        public static final int place_autocomplete_search_hint = 1584;
        public static final int place_autocomplete_search_text = 1585;
        public static final int place_autocomplete_separator = 1586;
        public static final int player_controller_box_color = 1587;
        public static final int primary_dark_material_dark = 1588;
        public static final int primary_dark_material_light = 1589;
        public static final int primary_material_dark = 1590;
        public static final int primary_material_light = 1591;
        public static final int primary_text_default_material_dark = 1592;
        public static final int primary_text_default_material_light = 1593;
        public static final int primary_text_disabled_material_dark = 1594;
        public static final int primary_text_disabled_material_light = 1595;
        public static final int progress_color = 1596;
        public static final int radio_button_tint = 1597;
        public static final int radiobutton_themeable_attribute_color = 1598;
        public static final int register_button_text_color = 1599;
        public static final int reject_btn_text_color = 1600;
        public static final int remote_btn_color = 1601;
        public static final int report_tracker_color = 1602;
        public static final int ripple_material_dark = 1603;
        public static final int ripple_material_light = 1604;
        public static final int save_btn_color = 1605;
        public static final int secondary_text_default_material_dark = 1606;
        public static final int secondary_text_default_material_light = 1607;
        public static final int secondary_text_disabled_material_dark = 1608;
        public static final int secondary_text_disabled_material_light = 1609;
        public static final int select_color = 1610;
        public static final int supernova = 1611;
        public static final int switch_thumb_disabled_material_dark = 1612;
        public static final int switch_thumb_disabled_material_light = 1613;
        public static final int switch_thumb_material_dark = 1614;
        public static final int switch_thumb_material_light = 1615;
        public static final int switch_thumb_normal_material_dark = 1616;
        public static final int switch_thumb_normal_material_light = 1617;
        public static final int test_mtrl_calendar_day = 1618;
        public static final int test_mtrl_calendar_day_selected = 1619;
        public static final int text_color = 1620;
        public static final int text_color_70 = 1621;
        /**
         * This name has an uppercase letter right after "thermostate". Uppercase letters come
         * before the underscore in character-code order ('C' is 67, '_' is 95). That is why it
         * gets 1622, one below thermostate_button_text_color at 1623. If a new name mixes cases,
         * sort it the same way or the numbers after it will be off.
         */
        public static final int thermostateCurrentTempTextColor = 1622;
        public static final int thermostate_button_text_color = 1623;
        /**
         * The twelve titan_switch_led_color entries are sorted as text: 0, 1, 10, 11, 2 and so on
         * up to 9. Their numbers do not match their suffixes. For example, _0 is 1624, _10 is 1626
         * and _2 is 1628. Code that picks one of these by index must not compute it as
         * titan_switch_led_color_0 + n. With n = 2 that gives 1626, which is _10. Map each index
         * to its named field instead, such as an array listed from _0 to _11.
         */
        public static final int titan_switch_led_color_0 = 1624;
        public static final int titan_switch_led_color_1 = 1625;
        public static final int titan_switch_led_color_10 = 1626;
        public static final int titan_switch_led_color_11 = 1627;
        public static final int titan_switch_led_color_2 = 1628;
        public static final int titan_switch_led_color_3 = 1629;
        public static final int titan_switch_led_color_4 = 1630;
        public static final int titan_switch_led_color_5 = 1631;
        public static final int titan_switch_led_color_6 = 1632;
        public static final int titan_switch_led_color_7 = 1633;
        public static final int titan_switch_led_color_8 = 1634;
        public static final int titan_switch_led_color_9 = 1635;
        public static final int tooltip_background_dark = 1636;
        public static final int tooltip_background_light = 1637;
        /**
         * A value of 1638 for a name like "transparent" is just a key. It is not a packed colour
         * with an alpha channel. Nothing in this class decodes it, and a caller must not treat it
         * as a colour number.
         */
        public static final int transparent = 1638;
        public static final int user_notification_focused_color = 1639;
        public static final int user_notification_text_color = 1640;
        public static final int user_offline_text_color = 1641;
        public static final int user_online_text_color = 1642;
        public static final int version_text_color = 1643;
        /**
         * The highest colour value. A new colour added after this name in sorted order would take
         * 1645, which still stays well below the dimen block.
         */
        public static final int white = 1644;
    }

    /**
     * The dimen constants. They run from 2312 to 2343 with no gaps and no repeats, which is 32
     * names for 32 numbers, again in sorted name order. The same rules as the colour block apply
     * here. Inserting a name shifts the ones after it, and any class that reads these values has
     * to be rebuilt after a change.
     */
    public static final class dimen {
        public static final int place_autocomplete_progress_size = 2312;
        public static final int place_autocomplete_separator_start = 2313;
        public static final int prouct_list_item_offset = 2314;
        public static final int remote_detail_name_text_size = 2315;
        public static final int subtitle_corner_radius = 2316;
        public static final int subtitle_outline_width = 2317;
        public static final int subtitle_shadow_offset = 2318;
        public static final int subtitle_shadow_radius = 2319;
        /**
         * In this block too, names with an uppercase letter follow character-code order, so
         * test_mtrl_calendar_day_cornerSize stays in the sorted run. The test_navigation_bar
         * entries that follow are ordinary constants like the rest. Nothing in this class treats
         * them differently from the others.
         */
        public static final int test_mtrl_calendar_day_cornerSize = 2320;
        /**
         * The paired max_width and min_width names sort as max before min. So
         * active_item_max_width (2321) comes just before active_item_min_width (2322), and
         * item_max_width (2327) just before item_min_width (2328). The gap of one between each
         * pair comes only from their place in the sorted list, not from any tie between the two
         * sizes.
         */
        public static final int test_navigation_bar_active_item_max_width = 2321;
        public static final int test_navigation_bar_active_item_min_width = 2322;
        public static final int test_navigation_bar_active_text_size = 2323;
        public static final int test_navigation_bar_elevation = 2324;
        public static final int test_navigation_bar_height = 2325;
        public static final int test_navigation_bar_icon_size = 2326;
        public static final int test_navigation_bar_item_max_width = 2327;
        public static final int test_navigation_bar_item_min_width = 2328;
        public static final int test_navigation_bar_label_padding = 2329;
        public static final int test_navigation_bar_shadow_height = 2330;
        public static final int test_navigation_bar_text_size = 2331;
        public static final int tooltip_corner_radius = 2332;
        public static final int tooltip_horizontal_padding = 2333;
        public static final int tooltip_margin = 2334;
        /**
         * The tooltip names are sorted as text, so "precise_anchor_extra_offset" (2335) comes
         * before "precise_anchor_threshold" (2336). Likewise "y_offset_non_touch" (2338) comes
         * before "y_offset_touch" (2339). How close two numbers are says nothing about how the
         * sizes are used together.
         */
        public static final int tooltip_precise_anchor_extra_offset = 2335;
        public static final int tooltip_precise_anchor_threshold = 2336;
        public static final int tooltip_vertical_padding = 2337;
        public static final int tooltip_y_offset_non_touch = 2338;
        public static final int tooltip_y_offset_touch = 2339;
        public static final int user_item_height = 2340;
        public static final int user_item_width = 2341;
        public static final int user_profile_big_size = 2342;
        /**
         * The highest dimen value. A dimen name that sorts after this one would take 2344. One
         * that sorts earlier would push this name and every name between them up by one.
         */
        public static final int user_profile_small_size = 2343;
    }
}
