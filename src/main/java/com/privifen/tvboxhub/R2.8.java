package com.privifen.tvboxhub;

/**
 * Holds only compile-time int constants in two nested groups, attr and bool. Every field is a
 * static final int set from a literal, so javac copies its value into each class that reads it
 * rather than reading this field at run time. If a value here changes, every class that reads it
 * must be recompiled, or it keeps the old number.
 */
public final class R2 {

    /**
     * Numbered from 55 to 535 with no gaps or repeats: 535 - 55 + 1 = 481 fields. Values rise by
     * exactly one per line, and the lines follow the character-code order of the names. So
     * uppercase letters come before '_', and '_' comes before lowercase letters.
     */
    public static final class attr {
        /**
         * The first value in this group is 55. Names starting with an uppercase letter sort before
         * all lowercase names, so SpinKitViewStyle and its two siblings come first.
         */
        public static final int SpinKitViewStyle = 55;
        /**
         * SpinKit_Color follows SpinKitViewStyle because 'V' has a lower character code than '_'.
         * The order is by raw character codes, not case-insensitive.
         */
        public static final int SpinKit_Color = 56;
        public static final int SpinKit_Style = 57;
        public static final int actionBarDivider = 58;
        public static final int actionBarItemBackground = 59;
        public static final int actionBarPopupTheme = 60;
        public static final int actionBarSize = 61;
        public static final int actionBarSplitStyle = 62;
        public static final int actionBarStyle = 63;
        public static final int actionBarTabBarStyle = 64;
        public static final int actionBarTabStyle = 65;
        public static final int actionBarTabTextStyle = 66;
        public static final int actionBarTheme = 67;
        public static final int actionBarWidgetTheme = 68;
        public static final int actionButtonStyle = 69;
        public static final int actionDropDownStyle = 70;
        public static final int actionLayout = 71;
        public static final int actionMenuTextAppearance = 72;
        public static final int actionMenuTextColor = 73;
        public static final int actionModeBackground = 74;
        public static final int actionModeCloseButtonStyle = 75;
        public static final int actionModeCloseDrawable = 76;
        public static final int actionModeCopyDrawable = 77;
        public static final int actionModeCutDrawable = 78;
        public static final int actionModeFindDrawable = 79;
        public static final int actionModePasteDrawable = 80;
        public static final int actionModePopupWindowStyle = 81;
        public static final int actionModeSelectAllDrawable = 82;
        public static final int actionModeShareDrawable = 83;
        public static final int actionModeSplitBackground = 84;
        public static final int actionModeStyle = 85;
        public static final int actionModeWebSearchDrawable = 86;
        public static final int actionOverflowButtonStyle = 87;
        public static final int actionOverflowMenuStyle = 88;
        public static final int actionProviderClass = 89;
        public static final int actionTextColorAlpha = 90;
        public static final int actionViewClass = 91;
        public static final int activatedAnimationDuration = 92;
        public static final int activityChooserViewStyle = 93;
        public static final int alertDialogButtonGroupStyle = 94;
        public static final int alertDialogCenterButtons = 95;
        public static final int alertDialogStyle = 96;
        public static final int alertDialogTheme = 97;
        public static final int alignContent = 98;
        public static final int alignItems = 99;
        public static final int allowStacking = 100;
        public static final int alpha = 101;
        public static final int alphabeticModifiers = 102;
        public static final int altSrc = 103;
        public static final int ambientEnabled = 104;
        /**
         * animate_relativeTo sits before animationMode. At the first differing character, 'e' is
         * below 'i', so the underscore later in the name plays no part.
         */
        public static final int animate_relativeTo = 105;
        public static final int animationMode = 106;
        public static final int appBarLayoutStyle = 107;
        public static final int applyMotionScene = 108;
        public static final int arcColor = 109;
        public static final int arcMode = 110;
        public static final int arcWidth = 111;
        public static final int arrowBgColor = 112;
        public static final int arrowColor = 113;
        public static final int arrowHeadLength = 114;
        public static final int arrowRadius = 115;
        public static final int arrowShaftLength = 116;
        public static final int attributeName = 117;
        public static final int autoCompleteTextViewStyle = 118;
        public static final int autoSizeMaxTextSize = 119;
        public static final int autoSizeMinTextSize = 120;
        public static final int autoSizePresetSizes = 121;
        public static final int autoSizeStepGranularity = 122;
        public static final int autoSizeTextType = 123;
        public static final int autoTransition = 124;
        public static final int background = 125;
        public static final int backgroundColor = 126;
        public static final int backgroundInsetBottom = 127;
        public static final int backgroundInsetEnd = 128;
        public static final int backgroundInsetStart = 129;
        public static final int backgroundInsetTop = 130;
        public static final int backgroundOverlayColorAlpha = 131;
        public static final int backgroundSplit = 132;
        public static final int backgroundStacked = 133;
        public static final int backgroundTint = 134;
        public static final int backgroundTintMode = 135;
        public static final int badgeGravity = 136;
        public static final int badgeStyle = 137;
        public static final int badgeTextColor = 138;
        public static final int barLength = 139;
        public static final int barrierAllowsGoneWidgets = 140;
        public static final int barrierDirection = 141;
        public static final int barrierMargin = 142;
        public static final int baseCardViewStyle = 143;
        public static final int behavior_autoHide = 144;
        public static final int behavior_autoShrink = 145;
        public static final int behavior_draggable = 146;
        public static final int behavior_expandedOffset = 147;
        public static final int behavior_fitToContents = 148;
        public static final int behavior_halfExpandedRatio = 149;
        public static final int behavior_hideable = 150;
        public static final int behavior_overlapTop = 151;
        public static final int behavior_peekHeight = 152;
        public static final int behavior_saveFlags = 153;
        public static final int behavior_skipCollapsed = 154;
        public static final int borderWidth = 155;
        public static final int borderlessButtonStyle = 156;
        public static final int bottomAppBarStyle = 157;
        public static final int bottomNavigationStyle = 158;
        public static final int bottomSheetDialogTheme = 159;
        public static final int bottomSheetStyle = 160;
        public static final int boxBackgroundColor = 161;
        public static final int boxBackgroundMode = 162;
        public static final int boxCollapsedPaddingTop = 163;
        public static final int boxCornerRadiusBottomEnd = 164;
        public static final int boxCornerRadiusBottomStart = 165;
        public static final int boxCornerRadiusTopEnd = 166;
        public static final int boxCornerRadiusTopStart = 167;
        public static final int boxStrokeColor = 168;
        public static final int boxStrokeErrorColor = 169;
        public static final int boxStrokeWidth = 170;
        public static final int boxStrokeWidthFocused = 171;
        public static final int brightness = 172;
        public static final int browsePaddingBottom = 173;
        public static final int browsePaddingEnd = 174;
        public static final int browsePaddingStart = 175;
        public static final int browsePaddingTop = 176;
        public static final int browseRowsFadingEdgeLength = 177;
        public static final int browseRowsMarginStart = 178;
        public static final int browseRowsMarginTop = 179;
        public static final int browseTitleIconStyle = 180;
        public static final int browseTitleTextStyle = 181;
        public static final int browseTitleViewLayout = 182;
        public static final int browseTitleViewStyle = 183;
        public static final int buttonBarButtonStyle = 184;
        public static final int buttonBarNegativeButtonStyle = 185;
        public static final int buttonBarNeutralButtonStyle = 186;
        public static final int buttonBarPositiveButtonStyle = 187;
        public static final int buttonBarStyle = 188;
        public static final int buttonCompat = 189;
        public static final int buttonGravity = 190;
        public static final int buttonIconDimen = 191;
        public static final int buttonPanelSideLayout = 192;
        public static final int buttonSize = 193;
        public static final int buttonStyle = 194;
        public static final int buttonStyleSmall = 195;
        public static final int buttonTint = 196;
        public static final int buttonTintMode = 197;
        public static final int cameraBearing = 198;
        public static final int cameraMaxZoomPreference = 199;
        public static final int cameraMinZoomPreference = 200;
        public static final int cameraTargetLat = 201;
        public static final int cameraTargetLng = 202;
        public static final int cameraTilt = 203;
        public static final int cameraZoom = 204;
        public static final int cardBackground = 205;
        public static final int cardBackgroundColor = 206;
        public static final int cardCornerRadius = 207;
        public static final int cardElevation = 208;
        public static final int cardForeground = 209;
        public static final int cardForegroundColor = 210;
        public static final int cardMaxElevation = 211;
        public static final int cardPreventCornerOverlap = 212;
        public static final int cardType = 213;
        public static final int cardUseCompatPadding = 214;
        public static final int cardViewStyle = 215;
        public static final int chainUseRtl = 216;
        public static final int checkboxStyle = 217;
        public static final int checkedButton = 218;
        public static final int checkedChip = 219;
        public static final int checkedIcon = 220;
        public static final int checkedIconEnabled = 221;
        public static final int checkedIconMargin = 222;
        public static final int checkedIconSize = 223;
        public static final int checkedIconTint = 224;
        public static final int checkedIconVisible = 225;
        public static final int checkedTextViewStyle = 226;
        public static final int chipBackgroundColor = 227;
        public static final int chipCornerRadius = 228;
        public static final int chipEndPadding = 229;
        public static final int chipGroupStyle = 230;
        public static final int chipIcon = 231;
        public static final int chipIconEnabled = 232;
        public static final int chipIconSize = 233;
        public static final int chipIconTint = 234;
        public static final int chipIconVisible = 235;
        public static final int chipMinHeight = 236;
        public static final int chipMinTouchTargetSize = 237;
        public static final int chipSpacing = 238;
        public static final int chipSpacingHorizontal = 239;
        public static final int chipSpacingVertical = 240;
        public static final int chipStandaloneStyle = 241;
        public static final int chipStartPadding = 242;
        public static final int chipStrokeColor = 243;
        public static final int chipStrokeWidth = 244;
        public static final int chipStyle = 245;
        public static final int chipSurfaceColor = 246;
        public static final int circleCrop = 247;
        public static final int circleRadius = 248;
        public static final int circularProgressIndicatorStyle = 249;
        /**
         * The civ_ names follow circularProgressIndicatorStyle because 'r' is below 'v' at the
         * third character. They are not kept together by prefix apart from this sort.
         */
        public static final int civ_border_color = 250;
        public static final int civ_border_overlay = 251;
        public static final int civ_border_width = 252;
        public static final int civ_circle_background_color = 253;
        public static final int clickAction = 254;
        public static final int clockFaceBackgroundColor = 255;
        public static final int clockHandColor = 256;
        public static final int clockIcon = 257;
        public static final int clockNumberTextColor = 258;
        public static final int clockwise = 259;
        public static final int closeIcon = 260;
        public static final int closeIconEnabled = 261;
        public static final int closeIconEndPadding = 262;
        public static final int closeIconSize = 263;
        public static final int closeIconStartPadding = 264;
        public static final int closeIconTint = 265;
        public static final int closeIconVisible = 266;
        public static final int closeItemLayout = 267;
        /**
         * closed_captioning comes after closeItemLayout: after "close", 'I' (uppercase) sorts
         * before 'd' (lowercase). A case-insensitive sort would put it earlier, so any regenerated
         * list must use the same comparison to keep these values.
         */
        public static final int closed_captioning = 268;
        public static final int collapseContentDescription = 269;
        public static final int collapseIcon = 270;
        public static final int collapsedSize = 271;
        public static final int collapsedTitleGravity = 272;
        public static final int collapsedTitleTextAppearance = 273;
        public static final int collapsingToolbarLayoutStyle = 274;
        public static final int color = 275;
        public static final int colorAccent = 276;
        public static final int colorBackgroundFloating = 277;
        public static final int colorButtonNormal = 278;
        public static final int colorControlActivated = 279;
        public static final int colorControlHighlight = 280;
        public static final int colorControlNormal = 281;
        public static final int colorError = 282;
        public static final int colorOnBackground = 283;
        public static final int colorOnError = 284;
        public static final int colorOnPrimary = 285;
        public static final int colorOnPrimarySurface = 286;
        public static final int colorOnSecondary = 287;
        public static final int colorOnSurface = 288;
        public static final int colorPrimary = 289;
        public static final int colorPrimaryDark = 290;
        public static final int colorPrimarySurface = 291;
        public static final int colorPrimaryVariant = 292;
        public static final int colorScheme = 293;
        public static final int colorSecondary = 294;
        public static final int colorSecondaryVariant = 295;
        public static final int colorSurface = 296;
        public static final int colorSwitchThumbNormal = 297;
        public static final int columnWidth = 298;
        public static final int commitIcon = 299;
        public static final int constraintSet = 300;
        public static final int constraintSetEnd = 301;
        public static final int constraintSetStart = 302;
        public static final int constraint_referenced_ids = 303;
        public static final int constraint_referenced_tags = 304;
        public static final int constraints = 305;
        public static final int content = 306;
        public static final int contentDescription = 307;
        public static final int contentInsetEnd = 308;
        public static final int contentInsetEndWithActions = 309;
        public static final int contentInsetLeft = 310;
        public static final int contentInsetRight = 311;
        public static final int contentInsetStart = 312;
        public static final int contentInsetStartWithNavigation = 313;
        public static final int contentPadding = 314;
        public static final int contentPaddingBottom = 315;
        public static final int contentPaddingEnd = 316;
        public static final int contentPaddingLeft = 317;
        public static final int contentPaddingRight = 318;
        public static final int contentPaddingStart = 319;
        public static final int contentPaddingTop = 320;
        public static final int contentScrim = 321;
        public static final int contrast = 322;
        public static final int controlBackground = 323;
        public static final int coordinatorLayoutStyle = 324;
        public static final int cornerFamily = 325;
        public static final int cornerFamilyBottomLeft = 326;
        public static final int cornerFamilyBottomRight = 327;
        public static final int cornerFamilyTopLeft = 328;
        public static final int cornerFamilyTopRight = 329;
        public static final int cornerRadius = 330;
        public static final int cornerSize = 331;
        public static final int cornerSizeBottomLeft = 332;
        public static final int cornerSizeBottomRight = 333;
        public static final int cornerSizeTopLeft = 334;
        public static final int cornerSizeTopRight = 335;
        public static final int counterEnabled = 336;
        public static final int counterMaxLength = 337;
        public static final int counterOverflowTextAppearance = 338;
        public static final int counterOverflowTextColor = 339;
        public static final int counterTextAppearance = 340;
        public static final int counterTextColor = 341;
        public static final int crossfade = 342;
        /**
         * The cs_ block (343 to 369) follows crossfade only because 's' sorts after 'r'. The 27
         * cs_ fields run consecutively because no other name falls between them.
         */
        public static final int cs_circle_color = 343;
        public static final int cs_circle_fill = 344;
        public static final int cs_circle_progress_color = 345;
        public static final int cs_circle_stroke_width = 346;
        public static final int cs_circle_style = 347;
        public static final int cs_circle_x_radius = 348;
        public static final int cs_circle_y_radius = 349;
        public static final int cs_disable_pointer = 350;
        public static final int cs_disable_progress_glow = 351;
        public static final int cs_end_angle = 352;
        public static final int cs_hide_progress_when_empty = 353;
        public static final int cs_lock_enabled = 354;
        public static final int cs_maintain_equal_circle = 355;
        public static final int cs_max = 356;
        public static final int cs_move_outside_circle = 357;
        public static final int cs_negative_enabled = 358;
        public static final int cs_pointer_alpha_ontouch = 359;
        public static final int cs_pointer_angle = 360;
        public static final int cs_pointer_color = 361;
        public static final int cs_pointer_halo_border_width = 362;
        public static final int cs_pointer_halo_color = 363;
        public static final int cs_pointer_halo_color_ontouch = 364;
        public static final int cs_pointer_halo_width = 365;
        public static final int cs_pointer_stroke_width = 366;
        public static final int cs_progress = 367;
        public static final int cs_start_angle = 368;
        public static final int cs_use_custom_radii = 369;
        public static final int currentState = 370;
        public static final int currentTextColor = 371;
        public static final int currentThumb = 372;
        public static final int currentThumbColor = 373;
        public static final int curveFit = 374;
        public static final int customBoolean = 375;
        public static final int customColorDrawableValue = 376;
        public static final int customColorValue = 377;
        public static final int customDimension = 378;
        public static final int customFloatValue = 379;
        public static final int customIntegerValue = 380;
        public static final int customNavigationLayout = 381;
        public static final int customPixelDimension = 382;
        public static final int customStringValue = 383;
        /**
         * customfont comes after customStringValue because 'S' is below 'f'. Names that differ
         * only by the case of a letter are ordered the same way.
         */
        public static final int customfont = 384;
        public static final int datePickerFormat = 385;
        public static final int dayInvalidStyle = 386;
        public static final int daySelectedStyle = 387;
        public static final int dayStyle = 388;
        public static final int dayTodayStyle = 389;
        public static final int dd_animationDuration = 390;
        public static final int dd_horizontalSpacing = 391;
        public static final int dd_numDots = 392;
        public static final int dd_scaleMultiplier = 393;
        public static final int defaultBrandColor = 394;
        public static final int defaultBrandColorDark = 395;
        public static final int defaultDuration = 396;
        public static final int defaultQueryHint = 397;
        public static final int defaultSearchBrightColor = 398;
        public static final int defaultSearchColor = 399;
        public static final int defaultSearchIcon = 400;
        public static final int defaultSearchIconColor = 401;
        public static final int defaultSectionHeaderColor = 402;
        public static final int defaultState = 403;
        public static final int deleteChar = 404;
        public static final int deltaPolarAngle = 405;
        public static final int deltaPolarRadius = 406;
        public static final int deriveConstraintsFrom = 407;
        public static final int detailsActionButtonStyle = 408;
        public static final int detailsDescriptionBodyStyle = 409;
        public static final int detailsDescriptionSubtitleStyle = 410;
        public static final int detailsDescriptionTitleStyle = 411;
        public static final int dialogCornerRadius = 412;
        public static final int dialogPreferredPadding = 413;
        public static final int dialogTheme = 414;
        public static final int displayOptions = 415;
        public static final int divider = 416;
        public static final int dividerDrawable = 417;
        public static final int dividerDrawableHorizontal = 418;
        public static final int dividerDrawableVertical = 419;
        public static final int dividerHorizontal = 420;
        public static final int dividerPadding = 421;
        public static final int dividerVertical = 422;
        public static final int dotBgColor = 423;
        public static final int dotToArrowGap = 424;
        public static final int dotToDotGap = 425;
        public static final int dragDirection = 426;
        public static final int dragScale = 427;
        public static final int dragThreshold = 428;
        public static final int drawPath = 429;
        public static final int drawableBottomCompat = 430;
        public static final int drawableEndCompat = 431;
        public static final int drawableLeftCompat = 432;
        public static final int drawableRightCompat = 433;
        public static final int drawableSize = 434;
        public static final int drawableStartCompat = 435;
        public static final int drawableTint = 436;
        public static final int drawableTintMode = 437;
        public static final int drawableTopCompat = 438;
        public static final int drawerArrowStyle = 439;
        public static final int dropDownListViewStyle = 440;
        public static final int dropdownListPreferredItemHeight = 441;
        public static final int duration = 442;
        public static final int editTextBackground = 443;
        public static final int editTextColor = 444;
        public static final int editTextStyle = 445;
        public static final int elevation = 446;
        public static final int elevationOverlayColor = 447;
        public static final int elevationOverlayEnabled = 448;
        public static final int enableEdgeToEdge = 449;
        public static final int enabled = 450;
        public static final int endIconCheckable = 451;
        public static final int endIconContentDescription = 452;
        public static final int endIconDrawable = 453;
        public static final int endIconMode = 454;
        public static final int endIconTint = 455;
        public static final int endIconTintMode = 456;
        public static final int enforceMaterialTheme = 457;
        public static final int enforceTextAppearance = 458;
        public static final int ensureMinTouchTargetSize = 459;
        public static final int errorContentDescription = 460;
        public static final int errorEnabled = 461;
        public static final int errorIconDrawable = 462;
        public static final int errorIconTint = 463;
        public static final int errorIconTintMode = 464;
        public static final int errorMessageStyle = 465;
        public static final int errorTextAppearance = 466;
        public static final int errorTextColor = 467;
        public static final int expandActivityOverflowButtonDrawable = 468;
        public static final int expanded = 469;
        public static final int expandedHintEnabled = 470;
        public static final int expandedTitleGravity = 471;
        public static final int expandedTitleMargin = 472;
        public static final int expandedTitleMarginBottom = 473;
        public static final int expandedTitleMarginEnd = 474;
        public static final int expandedTitleMarginStart = 475;
        public static final int expandedTitleMarginTop = 476;
        public static final int expandedTitleTextAppearance = 477;
        public static final int extendMotionSpec = 478;
        public static final int extendedFloatingActionButtonStyle = 479;
        public static final int extraVisibility = 480;
        public static final int fabAlignmentMode = 481;
        public static final int fabAnimationMode = 482;
        public static final int fabCradleMargin = 483;
        public static final int fabCradleRoundedCornerRadius = 484;
        public static final int fabCradleVerticalOffset = 485;
        public static final int fabCustomSize = 486;
        public static final int fabSize = 487;
        public static final int fastScrollEnabled = 488;
        public static final int fastScrollHorizontalThumbDrawable = 489;
        public static final int fastScrollHorizontalTrackDrawable = 490;
        public static final int fastScrollVerticalThumbDrawable = 491;
        public static final int fastScrollVerticalTrackDrawable = 492;
        /**
         * fast_forward follows every fastScroll name because 'S' (83) is below '_' (95). Names
         * with an underscore after a shared stem sort after uppercase continuations of that stem.
         */
        public static final int fast_forward = 493;
        public static final int firstBaselineToTopHeight = 494;
        public static final int flexDirection = 495;
        public static final int flexWrap = 496;
        public static final int floatingActionButtonStyle = 497;
        /**
         * The flow_ block (498 to 516) follows floatingActionButtonStyle because 'a' sorts before
         * 'w' at the fourth character.
         */
        public static final int flow_firstHorizontalBias = 498;
        public static final int flow_firstHorizontalStyle = 499;
        public static final int flow_firstVerticalBias = 500;
        public static final int flow_firstVerticalStyle = 501;
        public static final int flow_horizontalAlign = 502;
        public static final int flow_horizontalBias = 503;
        public static final int flow_horizontalGap = 504;
        public static final int flow_horizontalStyle = 505;
        public static final int flow_lastHorizontalBias = 506;
        public static final int flow_lastHorizontalStyle = 507;
        public static final int flow_lastVerticalBias = 508;
        public static final int flow_lastVerticalStyle = 509;
        public static final int flow_maxElementsWrap = 510;
        public static final int flow_padding = 511;
        public static final int flow_verticalAlign = 512;
        public static final int flow_verticalBias = 513;
        public static final int flow_verticalGap = 514;
        public static final int flow_verticalStyle = 515;
        public static final int flow_wrapMode = 516;
        public static final int focusOutEnd = 517;
        public static final int focusOutFront = 518;
        public static final int focusOutSideEnd = 519;
        public static final int focusOutSideStart = 520;
        public static final int font = 521;
        public static final int fontFamily = 522;
        public static final int fontProviderAuthority = 523;
        public static final int fontProviderCerts = 524;
        public static final int fontProviderFetchStrategy = 525;
        public static final int fontProviderFetchTimeout = 526;
        public static final int fontProviderPackage = 527;
        public static final int fontProviderQuery = 528;
        public static final int fontProviderSystemFontFamily = 529;
        public static final int fontStyle = 530;
        public static final int fontVariationSettings = 531;
        public static final int fontWeight = 532;
        public static final int foregroundInsidePadding = 533;
        public static final int format = 534;
        /**
         * Last attr value, 535. The bool group starts at 1274, so the two ranges do not overlap. A
         * lookup keyed only by these ints cannot mix up a bool field with an attr field.
         */
        public static final int framePosition = 535;

    }

    /**
     * Five fields, 1274 to 1278, in the same character-code order of names and with the same step
     * of one. As in attr, the number is only an int label. The field type is int, not boolean, so
     * reading one of these gives an identifier, not a true or false setting.
     */
    public static final class bool {
        /**
         * First bool value, 1274. The three abc_ names come first because 'a' is the lowest
         * leading letter in this group.
         */
        public static final int abc_action_bar_embed_tabs = 1274;
        public static final int abc_allow_stacked_button_bar = 1275;
        public static final int abc_config_actionMenuItemAllCaps = 1276;
        /**
         * is_need_blemesh_support sits between the abc_ names and mtrl_ because 'i' falls between
         * 'a' and 'm'. Adding a name here while keeping the scheme would move
         * mtrl_btn_textappearance_all_caps from 1278 to 1279.
         */
        public static final int is_need_blemesh_support = 1277;
        /**
         * Last value in the class, 1278. A field added after it under the same scheme would get
         * 1279.
         */
        public static final int mtrl_btn_textappearance_all_caps = 1278;

    }
}
