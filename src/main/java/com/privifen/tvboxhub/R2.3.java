package com.privifen.tvboxhub;

/**
 * Every field in this class and its nested classes is a static final int set from a literal, so it
 * is a compile-time constant. Java inlines such constants into each class that reads them.
 * Changing a value here has no effect on already-compiled callers until they are recompiled too.
 * The same property is what lets these fields appear in annotation attributes and in switch case
 * labels.
 */
public final class R2 {

    /**
     * Values here run from 0x1466 to 0x14da, and fields are not declared in value order. Code that
     * needs order must compare the numbers themselves. Adding a field means picking a literal;
     * nothing here assigns or checks one.
     */
    public static final class style {
        /**
         * This entry is 0x14cc and the next is 0x14ce. Neighbouring lines need not hold
         * neighbouring values, so a value cannot be worked out from its position in the list.
         */
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x14cc;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x14ce;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x14cb;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x14ca;
        /**
         * The value sequence jumps back here: 0x14c5 follows 0x14ca. Sorting by value would move
         * this line down among the 0x14c0 entries.
         */
        public static final int Base_Theme_MaterialComponents_Light = 0x14c5;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x14c6;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x14c8;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x14c7;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x14c4;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x14c9;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x14c3;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x14c2;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x14c1;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x14c0;
        public static final int Base_Theme_MaterialComponents_Dialog = 0x14bf;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 0x14be;
        public static final int Base_Theme_MaterialComponents_Bridge = 0x14bd;
        public static final int Base_Theme_MaterialComponents = 0x14bc;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x14bb;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x14ba;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x14b9;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x14b8;
        public static final int Base_Theme_AppCompat_Light_Dialog = 0x14b7;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x14b6;
        public static final int Base_Theme_AppCompat_Light = 0x14b5;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x14b4;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x14b3;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x14b2;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 0x14b1;
        public static final int Base_Theme_AppCompat_Dialog = 0x14b0;
        public static final int Base_Theme_AppCompat_CompactMenu = 0x14af;
        public static final int Base_Theme_AppCompat = 0x14ae;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x14ad;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x14ac;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x14ab;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x14aa;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x14a9;
        public static final int Base_TextAppearance_MaterialComponents_Button = 0x14a8;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 0x14a7;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x14a6;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x14a5;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x14a4;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x14a3;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x14a2;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x14a1;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x14a0;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x149f;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x149e;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x149d;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x149c;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x149b;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x149a;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x1499;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x1498;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x1497;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x1496;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 0x1495;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x1494;
        public static final int Base_TextAppearance_AppCompat_Title = 0x1493;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x1492;
        public static final int Base_TextAppearance_AppCompat_Subhead = 0x1491;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x1490;
        public static final int Base_TextAppearance_AppCompat_Small = 0x148f;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x148e;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x148d;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 0x148c;
        public static final int Base_TextAppearance_AppCompat_Menu = 0x148b;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x148a;
        public static final int Base_TextAppearance_AppCompat_Medium = 0x1489;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x1488;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x1487;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x1486;
        public static final int Base_TextAppearance_AppCompat_Large = 0x1485;
        public static final int Base_TextAppearance_AppCompat_Inverse = 0x1484;
        public static final int Base_TextAppearance_AppCompat_Headline = 0x1483;
        public static final int Base_TextAppearance_AppCompat_Display4 = 0x1482;
        public static final int Base_TextAppearance_AppCompat_Display3 = 0x1481;
        public static final int Base_TextAppearance_AppCompat_Display2 = 0x1480;
        public static final int Base_TextAppearance_AppCompat_Display1 = 0x147f;
        public static final int Base_TextAppearance_AppCompat_Caption = 0x147e;
        public static final int Base_TextAppearance_AppCompat_Button = 0x147d;
        public static final int Base_TextAppearance_AppCompat_Body2 = 0x147c;
        public static final int Base_TextAppearance_AppCompat_Body1 = 0x147b;
        public static final int Base_TextAppearance_AppCompat = 0x147a;
        /**
         * This block (0x14cf–0x14da) sits after entries as low as 0x147a. Its values are the
         * highest in the class, even though it appears near the end.
         */
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x14da;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x14d9;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x14d8;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x14d7;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x14d6;
        public static final int Base_ThemeOverlay_AppCompat_Light = 0x14d5;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x14d4;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x14d3;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x14d2;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 0x14d1;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x14d0;
        public static final int Base_ThemeOverlay_AppCompat = 0x14cf;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x1479;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x1478;
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x1477;
        /**
         * This entry is 0x1475, and the next line, declared after it, is 0x1476. Name order and
         * value order disagree here as well.
         */
        public static final int Base_DialogWindowTitle_AppCompat = 0x1475;
        public static final int Base_DialogWindowTitleBackground_AppCompat = 0x1476;
        public static final int Base_CardView = 0x1474;
        public static final int Base_Animation_AppCompat_Tooltip = 0x1473;
        public static final int Base_Animation_AppCompat_DropDownUp = 0x1472;
        public static final int Base_Animation_AppCompat_Dialog = 0x1471;
        public static final int Base_AlertDialog_AppCompat_Light = 0x1470;
        public static final int Base_AlertDialog_AppCompat = 0x146f;
        /**
         * Unlike most names around it, this one has no Base_ or library-style prefix. It is still
         * just an int constant, and nothing in this class ties it to any other field.
         */
        public static final int AppTheme = 0x146e;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 0x146d;
        public static final int Animation_Design_BottomSheetDialog = 0x146c;
        public static final int Animation_AppCompat_Tooltip = 0x146b;
        public static final int Animation_AppCompat_DropDownUp = 0x146a;
        public static final int Animation_AppCompat_Dialog = 0x1469;
        /**
         * This name is checked by nothing here. The value 0x1468 comes only from the literal.
         */
        public static final int AndroidThemeColorAccentYellow = 0x1468;
        public static final int AlertDialog_AppCompat_Light = 0x1467;
        public static final int AlertDialog_AppCompat = 0x1466;
    }

    /**
     * Values here run from 0x1e67 to 0x1ee9, a separate range from the style class above. A style
     * value compared against a styleable value will never match in the shown code. Each name is a
     * group prefix joined by an underscore to an attribute name, for example lbSlide plus
     * android_duration.
     */
    public static final class styleable {
        /**
         * The highest value in the class, 0x1ee9, is declared first. From here down the values
         * mostly fall by one per line, but several pairs below break that pattern.
         */
        public static final int lbVerticalGridView_numberOfColumns = 0x1ee9;
        public static final int lbVerticalGridView_columnWidth = 0x1ee8;
        public static final int lbTimePicker_useCurrentTime = 0x1ee7;
        public static final int lbTimePicker_is24HourFormat = 0x1ee6;
        public static final int lbSlide_lb_slideEdge = 0x1ee5;
        public static final int lbSlide_android_startDelay = 0x1ee4;
        public static final int lbSlide_android_duration = 0x1ee3;
        public static final int lbSlide_android_interpolator = 0x1ee2;
        public static final int lbSearchOrbView_searchOrbIconColor = 0x1ee1;
        public static final int lbSearchOrbView_searchOrbIcon = 0x1ee0;
        public static final int lbSearchOrbView_searchOrbColor = 0x1edf;
        public static final int lbSearchOrbView_searchOrbBrightColor = 0x1ede;
        public static final int lbResizingTextView_resizedTextSize = 0x1edd;
        public static final int lbResizingTextView_resizedPaddingAdjustmentTop = 0x1edc;
        public static final int lbResizingTextView_resizedPaddingAdjustmentBottom = 0x1edb;
        public static final int lbResizingTextView_resizeTrigger = 0x1eda;
        public static final int lbResizingTextView_maintainLineSpacing = 0x1ed9;
        public static final int lbPlaybackControlsActionIcons_thumb_up_outline = 0x1ed8;
        public static final int lbPlaybackControlsActionIcons_thumb_up = 0x1ed7;
        public static final int lbPlaybackControlsActionIcons_thumb_down_outline = 0x1ed6;
        public static final int lbPlaybackControlsActionIcons_thumb_down = 0x1ed5;
        public static final int lbPlaybackControlsActionIcons_skip_previous = 0x1ed4;
        public static final int lbPlaybackControlsActionIcons_skip_next = 0x1ed3;
        public static final int lbPlaybackControlsActionIcons_shuffle = 0x1ed2;
        public static final int lbPlaybackControlsActionIcons_rewind = 0x1ed1;
        public static final int lbPlaybackControlsActionIcons_repeat_one = 0x1ed0;
        public static final int lbPlaybackControlsActionIcons_repeat = 0x1ecf;
        public static final int lbPlaybackControlsActionIcons_play = 0x1ece;
        public static final int lbPlaybackControlsActionIcons_picture_in_picture = 0x1ecd;
        public static final int lbPlaybackControlsActionIcons_pause = 0x1ecc;
        public static final int lbPlaybackControlsActionIcons_high_quality = 0x1ecb;
        public static final int lbPlaybackControlsActionIcons_fast_forward = 0x1eca;
        public static final int lbPlaybackControlsActionIcons_closed_captioning = 0x1ec9;
        public static final int lbImageCardView_lbImageCardViewType = 0x1ec8;
        public static final int lbImageCardView_infoAreaBackground = 0x1ec7;
        public static final int lbHorizontalGridView_rowHeight = 0x1ec6;
        public static final int lbHorizontalGridView_numberOfRows = 0x1ec5;
        public static final int lbDatePicker_datePickerFormat = 0x1ec4;
        /**
         * minDate (0x1ec2) is declared before maxDate (0x1ec3), against the falling order of the
         * lines around it. Any code that pairs these two by value must use the literals, not
         * declaration order.
         */
        public static final int lbDatePicker_android_minDate = 0x1ec2;
        public static final int lbDatePicker_android_maxDate = 0x1ec3;
        public static final int lbBaseGridView_verticalMargin = 0x1ec1;
        public static final int lbBaseGridView_horizontalMargin = 0x1ec0;
        public static final int lbBaseGridView_focusOutSideStart = 0x1ebf;
        public static final int lbBaseGridView_focusOutSideEnd = 0x1ebe;
        public static final int lbBaseGridView_focusOutFront = 0x1ebd;
        public static final int lbBaseGridView_focusOutEnd = 0x1ebc;
        public static final int lbBaseGridView_android_verticalSpacing = 0x1ebb;
        public static final int lbBaseGridView_android_horizontalSpacing = 0x1eba;
        public static final int lbBaseGridView_android_gravity = 0x1eb9;
        public static final int lbBaseCardView_Layout_layout_viewType = 0x1eb8;
        public static final int lbBaseCardView_selectedAnimationDuration = 0x1eb7;
        public static final int lbBaseCardView_selectedAnimationDelay = 0x1eb6;
        public static final int lbBaseCardView_infoVisibility = 0x1eb5;
        public static final int lbBaseCardView_extraVisibility = 0x1eb4;
        public static final int lbBaseCardView_cardType = 0x1eb3;
        public static final int lbBaseCardView_cardForeground = 0x1eb2;
        public static final int lbBaseCardView_cardBackground = 0x1eb1;
        public static final int lbBaseCardView_activatedAnimationDuration = 0x1eb0;
        /**
         * The cs_CircularSeekBar_ block spans 0x1e95 to 0x1eaf, one value per field with no gaps.
         * Adding a field to this block without reusing a value means going outside that span.
         */
        public static final int cs_CircularSeekBar_cs_use_custom_radii = 0x1eaf;
        public static final int cs_CircularSeekBar_cs_start_angle = 0x1eae;
        public static final int cs_CircularSeekBar_cs_progress = 0x1ead;
        public static final int cs_CircularSeekBar_cs_pointer_stroke_width = 0x1eac;
        public static final int cs_CircularSeekBar_cs_pointer_halo_width = 0x1eab;
        public static final int cs_CircularSeekBar_cs_pointer_halo_color_ontouch = 0x1eaa;
        public static final int cs_CircularSeekBar_cs_pointer_halo_color = 0x1ea9;
        public static final int cs_CircularSeekBar_cs_pointer_halo_border_width = 0x1ea8;
        public static final int cs_CircularSeekBar_cs_pointer_color = 0x1ea7;
        public static final int cs_CircularSeekBar_cs_pointer_angle = 0x1ea6;
        public static final int cs_CircularSeekBar_cs_pointer_alpha_ontouch = 0x1ea5;
        public static final int cs_CircularSeekBar_cs_negative_enabled = 0x1ea4;
        public static final int cs_CircularSeekBar_cs_move_outside_circle = 0x1ea3;
        public static final int cs_CircularSeekBar_cs_max = 0x1ea2;
        public static final int cs_CircularSeekBar_cs_maintain_equal_circle = 0x1ea1;
        public static final int cs_CircularSeekBar_cs_lock_enabled = 0x1ea0;
        public static final int cs_CircularSeekBar_cs_hide_progress_when_empty = 0x1e9f;
        public static final int cs_CircularSeekBar_cs_end_angle = 0x1e9e;
        public static final int cs_CircularSeekBar_cs_disable_progress_glow = 0x1e9d;
        public static final int cs_CircularSeekBar_cs_disable_pointer = 0x1e9c;
        public static final int cs_CircularSeekBar_cs_circle_y_radius = 0x1e9b;
        public static final int cs_CircularSeekBar_cs_circle_x_radius = 0x1e9a;
        public static final int cs_CircularSeekBar_cs_circle_style = 0x1e99;
        public static final int cs_CircularSeekBar_cs_circle_stroke_width = 0x1e98;
        public static final int cs_CircularSeekBar_cs_circle_progress_color = 0x1e97;
        public static final int cs_CircularSeekBar_cs_circle_fill = 0x1e96;
        public static final int cs_CircularSeekBar_cs_circle_color = 0x1e95;
        /**
         * The View_ block (0x1e89–0x1e8d) has lower values than the ViewStubCompat_, ViewPager2_
         * and ViewBackgroundHelper_ entries declared after it.
         */
        public static final int View_theme = 0x1e8d;
        public static final int View_paddingStart = 0x1e8c;
        public static final int View_paddingEnd = 0x1e8b;
        public static final int View_android_focusable = 0x1e8a;
        public static final int View_android_theme = 0x1e89;
        /**
         * inflatedId is 0x1e94, and it sits between layout (0x1e93) and id (0x1e92), so this small
         * block is not monotonic.
         */
        public static final int ViewStubCompat_android_layout = 0x1e93;
        public static final int ViewStubCompat_android_inflatedId = 0x1e94;
        public static final int ViewStubCompat_android_id = 0x1e92;
        public static final int ViewPager2_android_orientation = 0x1e91;
        public static final int ViewBackgroundHelper_backgroundTintMode = 0x1e90;
        public static final int ViewBackgroundHelper_backgroundTint = 0x1e8f;
        public static final int ViewBackgroundHelper_android_background = 0x1e8e;
        public static final int Variant_region_widthMoreThan = 0x1e88;
        public static final int Variant_region_widthLessThan = 0x1e87;
        public static final int Variant_region_heightMoreThan = 0x1e86;
        public static final int Variant_region_heightLessThan = 0x1e85;
        public static final int Variant_constraints = 0x1e84;
        public static final int Transition_transitionFlags = 0x1e83;
        public static final int Transition_transitionDisable = 0x1e82;
        public static final int Transition_staggered = 0x1e81;
        public static final int Transition_pathMotionArc = 0x1e80;
        public static final int Transition_motionInterpolator = 0x1e7f;
        public static final int Transition_layoutDuringTransition = 0x1e7e;
        public static final int Transition_duration = 0x1e7d;
        public static final int Transition_constraintSetStart = 0x1e7c;
        public static final int Transition_constraintSetEnd = 0x1e7b;
        public static final int Transition_autoTransition = 0x1e7a;
        public static final int Transition_android_id = 0x1e79;
        /**
         * translationZ (0x1e77) comes before elevation (0x1e78). This pair is swapped relative to
         * the falling order of the rest of the Transform_ block.
         */
        public static final int Transform_android_translationZ = 0x1e77;
        public static final int Transform_android_elevation = 0x1e78;
        public static final int Transform_android_rotationY = 0x1e76;
        public static final int Transform_android_rotationX = 0x1e75;
        public static final int Transform_android_rotation = 0x1e74;
        public static final int Transform_android_scaleY = 0x1e73;
        public static final int Transform_android_scaleX = 0x1e72;
        public static final int Transform_android_translationY = 0x1e71;
        public static final int Transform_android_translationX = 0x1e70;
        public static final int Transform_android_transformPivotY = 0x1e6f;
        public static final int Transform_android_transformPivotX = 0x1e6e;
        public static final int Tooltip_backgroundTint = 0x1e6d;
        public static final int Tooltip_android_text = 0x1e6c;
        public static final int Tooltip_android_minHeight = 0x1e6b;
        public static final int Tooltip_android_minWidth = 0x1e6a;
        public static final int Tooltip_android_layout_margin = 0x1e69;
        /**
         * textAppearance (0x1e67) is declared before padding (0x1e68). This is another swapped
         * pair, and 0x1e67 is the lowest value in the class.
         */
        public static final int Tooltip_android_textAppearance = 0x1e67;
        public static final int Tooltip_android_padding = 0x1e68;
        public static final int Toolbar_titleTextColor = 0x1e66;
        public static final int Toolbar_titleTextAppearance = 0x1e65;
        public static final int Toolbar_titleMargins = 0x1e64;
        public static final int Toolbar_titleMarginTop = 0x1e63;
        public static final int Toolbar_titleMarginStart = 0x1e62;
        public static final int Toolbar_titleMarginEnd = 0x1e61;
        public static final int Toolbar_titleMarginBottom = 0x1e60;
        public static final int Toolbar_titleMargin = 0x1e5f;
        public static final int Toolbar_title = 0x1e5e;
        public static final int Toolbar_subtitleTextColor = 0x1e5d;
        public static final int Toolbar_subtitleTextAppearance = 0x1e5c;
        public static final int Toolbar_subtitle = 0x1e5b;
        public static final int Toolbar_popupTheme = 0x1e5a;
        public static final int Toolbar_navigationIcon = 0x1e59;
        public static final int Toolbar_navigationContentDescription = 0x1e58;
        public static final int Toolbar_menu = 0x1e57;
        public static final int Toolbar_maxButtonHeight = 0x1e56;
        public static final int Toolbar_logoDescription = 0x1e55;
        public static final int Toolbar_logo = 0x1e54;
        public static final int Toolbar_contentInsetStartWithNavigation = 0x1e53;
        public static final int Toolbar_contentInsetStart = 0x1e52;
        public static final int Toolbar_contentInsetRight = 0x1e51;
        public static final int Toolbar_contentInsetLeft = 0x1e50;
        public static final int Toolbar_contentInsetEndWithActions = 0x1e4f;
        public static final int Toolbar_contentInsetEnd = 0x1e4e;
        public static final int Toolbar_collapseIcon = 0x1e4d;
        public static final int Toolbar_collapseContentDescription = 0x1e4c;
        public static final int Toolbar_buttonGravity = 0x1e4b;
        public static final int Toolbar_android_minHeight = 0x1e4a;
        /**
         * Toolbar_android_gravity, at 0x1e49, has the lowest value in the Toolbar_ block. The
         * block runs from 0x1e49 up to titleTextColor at 0x1e66.
         */
        public static final int Toolbar_android_gravity = 0x1e49;
        public static final int ThemeEnforcement_enforceTextAppearance = 0x1e48;
        public static final int ThemeEnforcement_enforceMaterialTheme = 0x1e47;
        public static final int ThemeEnforcement_android_textAppearance = 0x1e46;
        public static final int TextInputLayout_suffixTextColor = 0x1e45;
        public static final int TextInputLayout_suffixTextAppearance = 0x1e44;
        public static final int TextInputLayout_suffixText = 0x1e43;
        public static final int TextInputLayout_startIconTintMode = 0x1e42;
        public static final int TextInputLayout_startIconTint = 0x1e41;
        public static final int TextInputLayout_startIconDrawable = 0x1e40;
        public static final int TextInputLayout_startIconContentDescription = 0x1e3f;
        public static final int TextInputLayout_startIconCheckable = 0x1e3e;
        public static final int TextInputLayout_shapeAppearanceOverlay = 0x1e3d;
        public static final int TextInputLayout_shapeAppearance = 0x1e3c;
        public static final int TextInputLayout_prefixTextColor = 0x1e3b;
        public static final int TextInputLayout_prefixTextAppearance = 0x1e3a;
        public static final int TextInputLayout_prefixText = 0x1e39;
        public static final int TextInputLayout_placeholderTextColor = 0x1e38;
        public static final int TextInputLayout_placeholderTextAppearance = 0x1e37;
        public static final int TextInputLayout_placeholderText = 0x1e36;
        public static final int TextInputLayout_passwordToggleTintMode = 0x1e35;
        public static final int TextInputLayout_passwordToggleTint = 0x1e34;
        public static final int TextInputLayout_passwordToggleEnabled = 0x1e33;
        public static final int TextInputLayout_passwordToggleDrawable = 0x1e32;
        public static final int TextInputLayout_passwordToggleContentDescription = 0x1e31;
        public static final int TextInputLayout_hintTextColor = 0x1e30;
        public static final int TextInputLayout_hintTextAppearance = 0x1e2f;
        public static final int TextInputLayout_hintEnabled = 0x1e2e;
        public static final int TextInputLayout_hintAnimationEnabled = 0x1e2d;
        /**
         * This is the last field shown in the TextInputLayout_ block, at 0x1e2c. The block's other
         * values rise from here to 0x1e45 at suffixTextColor.
         */
        public static final int TextInputLayout_helperTextTextColor = 0x1e2c;
    }
}
