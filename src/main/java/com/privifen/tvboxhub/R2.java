package com.privifen.tvboxhub;

/**
 * Holds only int constants, all declared static final with literal values, so each is a
 * compile-time constant. The compiler copies these values into any class that reads them. After a
 * value changes here, every class that uses it must be recompiled, or it keeps the old number.
 */
public final class R2 {
    /**
     * The entries are sorted by name, not by value, so the source order says nothing about numeric
     * order. Each value appears only once in this class. From 6109 up to 6420 the values run
     * without gaps, and the last block restarts at 6447. A new constant must not reuse a number
     * that is already taken, or two names would become interchangeable in comparisons and switch
     * labels.
     */
    public static final class styleable {
        /**
         * This name sorts before the ActionBar_ entries, but its value, 6138, comes right after
         * the last of them (ActionBar_titleTextStyle = 6137). Sorting the file differently would
         * not change any number.
         */
        public static final int ActionBarLayout_android_layout_gravity = 6138;
        /**
         * The ActionBar_ entries cover 6109 to 6137, one per line in name order. That is 29
         * constants with no gaps.
         */
        public static final int ActionBar_background = 6109;
        public static final int ActionBar_backgroundSplit = 6110;
        public static final int ActionBar_backgroundStacked = 6111;
        public static final int ActionBar_contentInsetEnd = 6112;
        public static final int ActionBar_contentInsetEndWithActions = 6113;
        public static final int ActionBar_contentInsetLeft = 6114;
        public static final int ActionBar_contentInsetRight = 6115;
        public static final int ActionBar_contentInsetStart = 6116;
        public static final int ActionBar_contentInsetStartWithNavigation = 6117;
        public static final int ActionBar_customNavigationLayout = 6118;
        public static final int ActionBar_displayOptions = 6119;
        public static final int ActionBar_divider = 6120;
        public static final int ActionBar_elevation = 6121;
        public static final int ActionBar_height = 6122;
        public static final int ActionBar_hideOnContentScroll = 6123;
        public static final int ActionBar_homeAsUpIndicator = 6124;
        public static final int ActionBar_homeLayout = 6125;
        public static final int ActionBar_icon = 6126;
        public static final int ActionBar_indeterminateProgressStyle = 6127;
        public static final int ActionBar_itemPadding = 6128;
        public static final int ActionBar_logo = 6129;
        public static final int ActionBar_navigationMode = 6130;
        public static final int ActionBar_popupTheme = 6131;
        public static final int ActionBar_progressBarPadding = 6132;
        public static final int ActionBar_progressBarStyle = 6133;
        public static final int ActionBar_subtitle = 6134;
        public static final int ActionBar_subtitleTextStyle = 6135;
        public static final int ActionBar_title = 6136;
        public static final int ActionBar_titleTextStyle = 6137;
        /**
         * This is a single-entry group at 6139, between ActionBarLayout (6138) and ActionMode
         * (6140).
         */
        public static final int ActionMenuItemView_android_minWidth = 6139;
        public static final int ActionMode_background = 6140;
        public static final int ActionMode_backgroundSplit = 6141;
        public static final int ActionMode_closeItemLayout = 6142;
        public static final int ActionMode_height = 6143;
        public static final int ActionMode_subtitleTextStyle = 6144;
        public static final int ActionMode_titleTextStyle = 6145;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6146;
        public static final int ActivityChooserView_initialActivityCount = 6147;
        public static final int AlertDialog_android_layout = 6148;
        public static final int AlertDialog_buttonIconDimen = 6149;
        public static final int AlertDialog_buttonPanelSideLayout = 6150;
        public static final int AlertDialog_listItemLayout = 6151;
        public static final int AlertDialog_listLayout = 6152;
        public static final int AlertDialog_multiChoiceItemLayout = 6153;
        public static final int AlertDialog_showTitle = 6154;
        public static final int AlertDialog_singleChoiceItemLayout = 6155;
        /**
         * In this group the values do not follow name order. dither is 6156, visible 6157,
         * variablePadding 6158, constantSize 6159, enterFadeDuration 6160 and exitFadeDuration
         * 6161. Look up each value by its name, not by its position in the list.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6159;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6156;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6160;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6161;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6158;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6157;
        /**
         * Here too the values go against name order: id is 6162 and drawable is 6163.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 6163;
        public static final int AnimatedStateListDrawableItem_android_id = 6162;
        /**
         * The numeric order is drawable 6164, toId 6165, fromId 6166, reversible 6167. So toId
         * comes before fromId even though the names sort the other way.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6164;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6166;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6167;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6165;
        /**
         * The AppBarLayoutStates_ names sort before AppBarLayout_, yet they take 6176 to 6179.
         * That is after the plain AppBarLayout_ block (6168 to 6175) and before
         * AppBarLayout_Layout_ (6180 to 6181).
         */
        public static final int AppBarLayoutStates_state_collapsed = 6176;
        public static final int AppBarLayoutStates_state_collapsible = 6177;
        public static final int AppBarLayoutStates_state_liftable = 6178;
        public static final int AppBarLayoutStates_state_lifted = 6179;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 6180;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6181;
        /**
         * Within AppBarLayout_, the android_ entries hold the lowest values: background 6168,
         * touchscreenBlocksFocus 6169, keyboardNavigationCluster 6170. The rest continue from
         * elevation at 6171.
         */
        public static final int AppBarLayout_android_background = 6168;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 6170;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6169;
        public static final int AppBarLayout_elevation = 6171;
        public static final int AppBarLayout_expanded = 6172;
        public static final int AppBarLayout_liftOnScroll = 6173;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 6174;
        public static final int AppBarLayout_statusBarForeground = 6175;
        public static final int AppCompatImageView_android_src = 6182;
        public static final int AppCompatImageView_srcCompat = 6183;
        public static final int AppCompatImageView_tint = 6184;
        public static final int AppCompatImageView_tintMode = 6185;
        public static final int AppCompatSeekBar_android_thumb = 6186;
        public static final int AppCompatSeekBar_tickMark = 6187;
        public static final int AppCompatSeekBar_tickMarkTint = 6188;
        public static final int AppCompatSeekBar_tickMarkTintMode = 6189;
        /**
         * The values in this group run textAppearance 6190, drawableTop 6191, drawableBottom 6192,
         * drawableLeft 6193, drawableRight 6194, drawableStart 6195, drawableEnd 6196. This
         * differs from the alphabetical order of the lines.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 6192;
        public static final int AppCompatTextHelper_android_drawableEnd = 6196;
        public static final int AppCompatTextHelper_android_drawableLeft = 6193;
        public static final int AppCompatTextHelper_android_drawableRight = 6194;
        public static final int AppCompatTextHelper_android_drawableStart = 6195;
        public static final int AppCompatTextHelper_android_drawableTop = 6191;
        public static final int AppCompatTextHelper_android_textAppearance = 6190;
        /**
         * The AppCompatTextView_ block continues directly after AppCompatTextHelper_, from 6197 to
         * 6217. The android_textAppearance entry is again the first value.
         */
        public static final int AppCompatTextView_android_textAppearance = 6197;
        public static final int AppCompatTextView_autoSizeMaxTextSize = 6198;
        public static final int AppCompatTextView_autoSizeMinTextSize = 6199;
        public static final int AppCompatTextView_autoSizePresetSizes = 6200;
        public static final int AppCompatTextView_autoSizeStepGranularity = 6201;
        public static final int AppCompatTextView_autoSizeTextType = 6202;
        public static final int AppCompatTextView_drawableBottomCompat = 6203;
        public static final int AppCompatTextView_drawableEndCompat = 6204;
        public static final int AppCompatTextView_drawableLeftCompat = 6205;
        public static final int AppCompatTextView_drawableRightCompat = 6206;
        public static final int AppCompatTextView_drawableStartCompat = 6207;
        public static final int AppCompatTextView_drawableTint = 6208;
        public static final int AppCompatTextView_drawableTintMode = 6209;
        public static final int AppCompatTextView_drawableTopCompat = 6210;
        public static final int AppCompatTextView_firstBaselineToTopHeight = 6211;
        public static final int AppCompatTextView_fontFamily = 6212;
        public static final int AppCompatTextView_fontVariationSettings = 6213;
        public static final int AppCompatTextView_lastBaselineToBottomHeight = 6214;
        public static final int AppCompatTextView_lineHeight = 6215;
        public static final int AppCompatTextView_textAllCaps = 6216;
        public static final int AppCompatTextView_textLocale = 6217;
        /**
         * The AppCompatTheme_ entries span 6218 to 6342, which makes it the largest block in this
         * class. The two android_ entries listed further down hold its first two values.
         */
        public static final int AppCompatTheme_actionBarDivider = 6220;
        public static final int AppCompatTheme_actionBarItemBackground = 6221;
        public static final int AppCompatTheme_actionBarPopupTheme = 6222;
        public static final int AppCompatTheme_actionBarSize = 6223;
        public static final int AppCompatTheme_actionBarSplitStyle = 6224;
        public static final int AppCompatTheme_actionBarStyle = 6225;
        public static final int AppCompatTheme_actionBarTabBarStyle = 6226;
        public static final int AppCompatTheme_actionBarTabStyle = 6227;
        public static final int AppCompatTheme_actionBarTabTextStyle = 6228;
        public static final int AppCompatTheme_actionBarTheme = 6229;
        public static final int AppCompatTheme_actionBarWidgetTheme = 6230;
        public static final int AppCompatTheme_actionButtonStyle = 6231;
        public static final int AppCompatTheme_actionDropDownStyle = 6232;
        public static final int AppCompatTheme_actionMenuTextAppearance = 6233;
        public static final int AppCompatTheme_actionMenuTextColor = 6234;
        public static final int AppCompatTheme_actionModeBackground = 6235;
        public static final int AppCompatTheme_actionModeCloseButtonStyle = 6236;
        public static final int AppCompatTheme_actionModeCloseDrawable = 6237;
        public static final int AppCompatTheme_actionModeCopyDrawable = 6238;
        public static final int AppCompatTheme_actionModeCutDrawable = 6239;
        public static final int AppCompatTheme_actionModeFindDrawable = 6240;
        public static final int AppCompatTheme_actionModePasteDrawable = 6241;
        public static final int AppCompatTheme_actionModePopupWindowStyle = 6242;
        public static final int AppCompatTheme_actionModeSelectAllDrawable = 6243;
        public static final int AppCompatTheme_actionModeShareDrawable = 6244;
        public static final int AppCompatTheme_actionModeSplitBackground = 6245;
        public static final int AppCompatTheme_actionModeStyle = 6246;
        public static final int AppCompatTheme_actionModeWebSearchDrawable = 6247;
        public static final int AppCompatTheme_actionOverflowButtonStyle = 6248;
        public static final int AppCompatTheme_actionOverflowMenuStyle = 6249;
        public static final int AppCompatTheme_activityChooserViewStyle = 6250;
        public static final int AppCompatTheme_alertDialogButtonGroupStyle = 6251;
        public static final int AppCompatTheme_alertDialogCenterButtons = 6252;
        public static final int AppCompatTheme_alertDialogStyle = 6253;
        public static final int AppCompatTheme_alertDialogTheme = 6254;
        /**
         * windowAnimationStyle is 6219, while windowIsFloating on the next line is 6218. The lower
         * value belongs to the line that comes later in the file.
         */
        public static final int AppCompatTheme_android_windowAnimationStyle = 6219;
        public static final int AppCompatTheme_android_windowIsFloating = 6218;
        public static final int AppCompatTheme_autoCompleteTextViewStyle = 6255;
        public static final int AppCompatTheme_borderlessButtonStyle = 6256;
        public static final int AppCompatTheme_buttonBarButtonStyle = 6257;
        public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 6258;
        public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 6259;
        public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 6260;
        public static final int AppCompatTheme_buttonBarStyle = 6261;
        public static final int AppCompatTheme_buttonStyle = 6262;
        public static final int AppCompatTheme_buttonStyleSmall = 6263;
        public static final int AppCompatTheme_checkboxStyle = 6264;
        public static final int AppCompatTheme_checkedTextViewStyle = 6265;
        public static final int AppCompatTheme_colorAccent = 6266;
        public static final int AppCompatTheme_colorBackgroundFloating = 6267;
        public static final int AppCompatTheme_colorButtonNormal = 6268;
        public static final int AppCompatTheme_colorControlActivated = 6269;
        public static final int AppCompatTheme_colorControlHighlight = 6270;
        public static final int AppCompatTheme_colorControlNormal = 6271;
        public static final int AppCompatTheme_colorError = 6272;
        public static final int AppCompatTheme_colorPrimary = 6273;
        public static final int AppCompatTheme_colorPrimaryDark = 6274;
        public static final int AppCompatTheme_colorSwitchThumbNormal = 6275;
        public static final int AppCompatTheme_controlBackground = 6276;
        public static final int AppCompatTheme_dialogCornerRadius = 6277;
        public static final int AppCompatTheme_dialogPreferredPadding = 6278;
        public static final int AppCompatTheme_dialogTheme = 6279;
        public static final int AppCompatTheme_dividerHorizontal = 6280;
        public static final int AppCompatTheme_dividerVertical = 6281;
        public static final int AppCompatTheme_dropDownListViewStyle = 6282;
        public static final int AppCompatTheme_dropdownListPreferredItemHeight = 6283;
        public static final int AppCompatTheme_editTextBackground = 6284;
        public static final int AppCompatTheme_editTextColor = 6285;
        public static final int AppCompatTheme_editTextStyle = 6286;
        public static final int AppCompatTheme_homeAsUpIndicator = 6287;
        public static final int AppCompatTheme_imageButtonStyle = 6288;
        public static final int AppCompatTheme_listChoiceBackgroundIndicator = 6289;
        public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 6290;
        public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 6291;
        public static final int AppCompatTheme_listDividerAlertDialog = 6292;
        public static final int AppCompatTheme_listMenuViewStyle = 6293;
        public static final int AppCompatTheme_listPopupWindowStyle = 6294;
        public static final int AppCompatTheme_listPreferredItemHeight = 6295;
        public static final int AppCompatTheme_listPreferredItemHeightLarge = 6296;
        public static final int AppCompatTheme_listPreferredItemHeightSmall = 6297;
        public static final int AppCompatTheme_listPreferredItemPaddingEnd = 6298;
        public static final int AppCompatTheme_listPreferredItemPaddingLeft = 6299;
        public static final int AppCompatTheme_listPreferredItemPaddingRight = 6300;
        public static final int AppCompatTheme_listPreferredItemPaddingStart = 6301;
        public static final int AppCompatTheme_panelBackground = 6302;
        public static final int AppCompatTheme_panelMenuListTheme = 6303;
        public static final int AppCompatTheme_panelMenuListWidth = 6304;
        public static final int AppCompatTheme_popupMenuStyle = 6305;
        public static final int AppCompatTheme_popupWindowStyle = 6306;
        public static final int AppCompatTheme_radioButtonStyle = 6307;
        public static final int AppCompatTheme_ratingBarStyle = 6308;
        public static final int AppCompatTheme_ratingBarStyleIndicator = 6309;
        public static final int AppCompatTheme_ratingBarStyleSmall = 6310;
        public static final int AppCompatTheme_searchViewStyle = 6311;
        public static final int AppCompatTheme_seekBarStyle = 6312;
        public static final int AppCompatTheme_selectableItemBackground = 6313;
        public static final int AppCompatTheme_selectableItemBackgroundBorderless = 6314;
        public static final int AppCompatTheme_spinnerDropDownItemStyle = 6315;
        public static final int AppCompatTheme_spinnerStyle = 6316;
        public static final int AppCompatTheme_switchStyle = 6317;
        public static final int AppCompatTheme_textAppearanceLargePopupMenu = 6318;
        public static final int AppCompatTheme_textAppearanceListItem = 6319;
        public static final int AppCompatTheme_textAppearanceListItemSecondary = 6320;
        public static final int AppCompatTheme_textAppearanceListItemSmall = 6321;
        public static final int AppCompatTheme_textAppearancePopupMenuHeader = 6322;
        public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 6323;
        public static final int AppCompatTheme_textAppearanceSearchResultTitle = 6324;
        public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 6325;
        public static final int AppCompatTheme_textColorAlertDialogListItem = 6326;
        public static final int AppCompatTheme_textColorSearchUrl = 6327;
        public static final int AppCompatTheme_toolbarNavigationButtonStyle = 6328;
        public static final int AppCompatTheme_toolbarStyle = 6329;
        public static final int AppCompatTheme_tooltipForegroundColor = 6330;
        public static final int AppCompatTheme_tooltipFrameBackground = 6331;
        public static final int AppCompatTheme_viewInflaterClass = 6332;
        public static final int AppCompatTheme_windowActionBar = 6333;
        public static final int AppCompatTheme_windowActionBarOverlay = 6334;
        public static final int AppCompatTheme_windowActionModeOverlay = 6335;
        public static final int AppCompatTheme_windowFixedHeightMajor = 6336;
        public static final int AppCompatTheme_windowFixedHeightMinor = 6337;
        public static final int AppCompatTheme_windowFixedWidthMajor = 6338;
        public static final int AppCompatTheme_windowFixedWidthMinor = 6339;
        public static final int AppCompatTheme_windowMinWidthMajor = 6340;
        public static final int AppCompatTheme_windowMinWidthMinor = 6341;
        public static final int AppCompatTheme_windowNoTitle = 6342;
        /**
         * The Badge_ block starts at 6343, one past the last AppCompatTheme_ value (windowNoTitle
         * = 6342).
         */
        public static final int Badge_backgroundColor = 6343;
        public static final int Badge_badgeGravity = 6344;
        public static final int Badge_badgeTextColor = 6345;
        public static final int Badge_horizontalOffset = 6346;
        public static final int Badge_maxCharacterCount = 6347;
        public static final int Badge_number = 6348;
        public static final int Badge_verticalOffset = 6349;
        public static final int BaseProgressIndicator_android_indeterminate = 6350;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 6351;
        public static final int BaseProgressIndicator_indicatorColor = 6352;
        public static final int BaseProgressIndicator_minHideDelay = 6353;
        public static final int BaseProgressIndicator_showAnimationBehavior = 6354;
        public static final int BaseProgressIndicator_showDelay = 6355;
        public static final int BaseProgressIndicator_trackColor = 6356;
        public static final int BaseProgressIndicator_trackCornerRadius = 6357;
        public static final int BaseProgressIndicator_trackThickness = 6358;
        public static final int BottomAppBar_backgroundTint = 6359;
        public static final int BottomAppBar_elevation = 6360;
        public static final int BottomAppBar_fabAlignmentMode = 6361;
        public static final int BottomAppBar_fabAnimationMode = 6362;
        public static final int BottomAppBar_fabCradleMargin = 6363;
        public static final int BottomAppBar_fabCradleRoundedCornerRadius = 6364;
        public static final int BottomAppBar_fabCradleVerticalOffset = 6365;
        public static final int BottomAppBar_hideOnScroll = 6366;
        public static final int BottomAppBar_paddingBottomSystemWindowInsets = 6367;
        public static final int BottomAppBar_paddingLeftSystemWindowInsets = 6368;
        public static final int BottomAppBar_paddingRightSystemWindowInsets = 6369;
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 6370;
        /**
         * Within this group, maxWidth on the next line holds 6371 and elevation holds 6372. The
         * android_ entries again come first by value, even though elevation sorts first by name.
         */
        public static final int BottomSheetBehavior_Layout_android_elevation = 6372;
        public static final int BottomSheetBehavior_Layout_android_maxWidth = 6371;
        public static final int BottomSheetBehavior_Layout_backgroundTint = 6373;
        public static final int BottomSheetBehavior_Layout_behavior_draggable = 6374;
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 6375;
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 6376;
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 6377;
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 6378;
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 6379;
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 6380;
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 6381;
        public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 6382;
        public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 6383;
        public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 6384;
        public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 6385;
        public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 6386;
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 6387;
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 6388;
        public static final int ButtonBarLayout_allowStacking = 6389;
        /**
         * This is a two-entry group at 6390 and 6391, between ButtonBarLayout (6389) and CardView
         * (6392).
         */
        public static final int Capability_queryPatterns = 6390;
        public static final int Capability_shortcutMatchRequired = 6391;
        /**
         * minWidth is 6392 and minHeight is 6393, which is the reverse of their name order. The
         * CardView_ entries that are not android_ follow from 6394 to 6404.
         */
        public static final int CardView_android_minHeight = 6393;
        public static final int CardView_android_minWidth = 6392;
        public static final int CardView_cardBackgroundColor = 6394;
        public static final int CardView_cardCornerRadius = 6395;
        public static final int CardView_cardElevation = 6396;
        public static final int CardView_cardMaxElevation = 6397;
        public static final int CardView_cardPreventCornerOverlap = 6398;
        public static final int CardView_cardUseCompatPadding = 6399;
        public static final int CardView_contentPadding = 6400;
        public static final int CardView_contentPaddingBottom = 6401;
        public static final int CardView_contentPaddingLeft = 6402;
        public static final int CardView_contentPaddingRight = 6403;
        public static final int CardView_contentPaddingTop = 6404;
        /**
         * The Chip_ android_ entries take 6405 to 6411, in the numeric order textAppearance,
         * textSize, textColor, ellipsize, maxWidth, text, checkable. The names that are not
         * android_ continue from 6412 (checkedIcon) to 6420 (chipIconEnabled).
         */
        public static final int Chip_android_checkable = 6411;
        public static final int Chip_android_ellipsize = 6408;
        public static final int Chip_android_maxWidth = 6409;
        public static final int Chip_android_text = 6410;
        public static final int Chip_android_textAppearance = 6405;
        public static final int Chip_android_textColor = 6407;
        public static final int Chip_android_textSize = 6406;
        public static final int Chip_checkedIcon = 6412;
        public static final int Chip_checkedIconEnabled = 6413;
        public static final int Chip_checkedIconTint = 6414;
        public static final int Chip_checkedIconVisible = 6415;
        public static final int Chip_chipBackgroundColor = 6416;
        public static final int Chip_chipCornerRadius = 6417;
        public static final int Chip_chipEndPadding = 6418;
        public static final int Chip_chipIcon = 6419;
        public static final int Chip_chipIconEnabled = 6420;
        /**
         * ChipGroup_ starts at 6447, not 6421. None of the numbers 6421 to 6446 is used by any
         * constant in this class, so adding a constant in that range would not collide with
         * anything shown here.
         */
        public static final int ChipGroup_checkedChip = 6447;
        public static final int ChipGroup_chipSpacing = 6448;
        public static final int ChipGroup_chipSpacingHorizontal = 6449;
        public static final int ChipGroup_chipSpacingVertical = 6450;
        public static final int ChipGroup_selectionRequired = 6451;
        public static final int ChipGroup_singleLine = 6452;
        /**
         * This is the highest value in the class, 6453. The ChipGroup_ block runs 6447 to 6453 in
         * name order with no gaps.
         */
        public static final int ChipGroup_singleSelection = 6453;
    }
}
