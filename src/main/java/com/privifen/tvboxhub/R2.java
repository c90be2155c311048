/*
 * Groups 3121 named int constants into twelve nested classes: attr, bool, color, dimen, drawable,
 * id, integer, layout, plurals, string, style and styleable. There are no methods and no mutable
 * state. Each class owns its own value bands, and the bands climb in the same order as the class
 * names. They run from attr, starting at 55, up to styleable, which tops out at 0x1ee9 (7913), so
 * no number appears in two classes. Inside a class the numbers mostly follow a name order, so you
 * can predict where a new entry would land and what its neighbours hold. Some classes use decimal
 * literals and others hex, which changes only the notation, never the value.
 */
package com.privifen.tvboxhub;

/**
 * Holds only int constants, all declared static final with literal values, so each is a
 * compile-time constant. The compiler copies these values into any class that reads them. After a
 * value changes here, every class that uses it must be recompiled, or it keeps the old number.
 *
 * <p>
 * Every field is a static final int set from a literal, so each is a compile-time constant. Java
 * copies the value into every class that reads it, so a changed number only takes effect after
 * those classes are recompiled too. Being constants, the fields can also serve as switch case
 * labels and annotation values.
 *
 * <p>
 * Every field in this class and its nested classes is a static final int set from a literal, so it
 * is a compile-time constant. Java inlines such constants into each class that reads them.
 * Changing a value here has no effect on already-compiled callers until they are recompiled too.
 * The same property is what lets these fields appear in annotation attributes and in switch case
 * labels.
 *
 * <p>
 * Holds int constants grouped by resource kind in nested classes. Every field is a static final
 * int set from a literal, so it is a compile-time constant. The compiler copies the number into
 * each class that reads it. After a value changes, every referencing class must be recompiled, or
 * it keeps the old number. Being constants, these fields can also serve as switch case labels and
 * annotation arguments.
 *
 * <p>
 * Resource constants grouped by kind: layouts, integers and view identifiers,
 * with their numeric values.
 *
 * <p>
 * Every field in this class is a public static final int with a literal initializer, so each one
 * is a compile-time constant. Such constants can be used as switch case labels and annotation
 * values. Java also copies them into every class that reads them, so a class compiled earlier
 * keeps the old number after a value here changes, until that class is recompiled. The class is
 * final, so it cannot be subclassed.
 *
 * <p>
 * Holds two groups of named int constants, each group a nested class with its own block of
 * numbers. Every field is a static final int set to a literal, so it is a compile-time constant.
 * The compiler copies the number into any class that reads it. If a value is edited here, every
 * class that reads it must be rebuilt, or it keeps using the old number. Because they are
 * constants, the fields can also be used as case labels in a switch.
 *
 * <p>
 * Holds only compile-time int constants in two nested groups, attr and bool. Every field is a
 * static final int set from a literal, so javac copies its value into each class that reads it
 * rather than reading this field at run time. If a value here changes, every class that reads it
 * must be recompiled, or it keeps the old number.
 */
public final class R2 {
    /**
     * The 481 fields here take every value from 55 to 535 in listing order, one step apart, so the
     * nth field holds 54 + n; actionBarDivider, the fourth, holds 58. No field in the file holds 0
     * to 54. The next number taken after 535 is 1274 in bool, so 536 through 1273 are free.
     * Inserting a name mid-list would shift every later number by one, but would still collide
     * with nothing outside this class.
     */
    public static final class attr {
        /**
         * Names that start with an upper-case letter come first because upper-case codes (65 to
         * 90) rank below lower-case codes (97 to 122). That is why these three take 55 to 57,
         * ahead of actionBarDivider at 58.
         */
        public static final int SpinKitViewStyle = 55;
        /**
         * SpinKitViewStyle (55) precedes SpinKit_Color (56) because at the eighth character 'V'
         * (code 86) ranks below '_' (code 95). The same comparison decides where any new name
         * containing an underscore falls among its neighbours in this class.
         */
        public static final int SpinKit_Color = 56;
        public static final int SpinKit_Style = 57;
        /**
         * The eleven actionBar names run from 58 to 68. Their AppCompatTheme_ twins in styleable
         * run from 6220 to 6230, each 6162 higher. That offset does not hold for the whole action
         * range, because actionLayout at 71 has no twin there. So actionMenuTextAppearance at 72
         * maps to 6233, an offset of 6161.
         */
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
        /**
         * actionLayout is the first name in this run with no AppCompatTheme_ counterpart in
         * styleable. Every later pairing in the run is therefore one smaller in offset than the
         * pairings before it.
         */
        public static final int actionLayout = 71;
        public static final int actionMenuTextAppearance = 72;
        public static final int actionMenuTextColor = 73;
        /**
         * The thirteen actionMode names take 74 to 86. Their AppCompatTheme_ twins take 6235 to
         * 6247, each exactly 6161 higher; for example, actionModeBackground maps 74 to 6235.
         */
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
        /**
         * actionProviderClass, actionTextColorAlpha and actionViewClass (89 to 91), plus
         * activatedAnimationDuration at 92, have no AppCompatTheme_ twin. So
         * activityChooserViewStyle at 93 pairs with 6250, an offset of 6157 rather than 6161.
         */
        public static final int actionProviderClass = 89;
        public static final int actionTextColorAlpha = 90;
        public static final int actionViewClass = 91;
        public static final int activatedAnimationDuration = 92;
        public static final int activityChooserViewStyle = 93;
        /**
         * The four alertDialog names take 94 to 97 and map to AppCompatTheme_ values 6251 to 6254.
         * They keep the 6157 offset set just before them: 94 + 6157 = 6251.
         */
        public static final int alertDialogButtonGroupStyle = 94;
        public static final int alertDialogCenterButtons = 95;
        public static final int alertDialogStyle = 96;
        public static final int alertDialogTheme = 97;
        public static final int alignContent = 98;
        public static final int alignItems = 99;
        public static final int allowStacking = 100;
        /**
         * alpha (101) precedes alphabeticModifiers (102) because a name that is a whole prefix of
         * another ranks first. styleable has ColorStateListItem_alpha at 6488, a separate field
         * with its own number, so this value cannot stand in for it.
         */
        public static final int alpha = 101;
        public static final int alphabeticModifiers = 102;
        public static final int altSrc = 103;
        public static final int ambientEnabled = 104;
        /**
         * animate_relativeTo also appears in styleable as Constraint_animate_relativeTo at 6520
         * and ConstraintSet_animate_relativeTo at 6725. The offsets, 6415 and 6620, differ, so
         * each twin has to be read by name rather than computed from this value.
         */
        public static final int animate_relativeTo = 105;
        public static final int animationMode = 106;
        public static final int appBarLayoutStyle = 107;
        public static final int applyMotionScene = 108;
        public static final int arcColor = 109;
        public static final int arcMode = 110;
        public static final int arcWidth = 111;
        /**
         * The five arrow names take 112 to 116. arrowBgColor comes before arrowColor because 'B'
         * (66) ranks below 'C' (67), and both rank below the lower-case 'H' in arrowHeadLength
         * only by way of the following letters.
         */
        public static final int arrowBgColor = 112;
        public static final int arrowColor = 113;
        public static final int arrowHeadLength = 114;
        public static final int arrowRadius = 115;
        public static final int arrowShaftLength = 116;
        public static final int attributeName = 117;
        public static final int autoCompleteTextViewStyle = 118;
        /**
         * The five autoSize names take 119 to 123, and their AppCompatTextView_ twins take 6198 to
         * 6202. Both lists hold the same five names in the same order, so each twin is this value
         * plus 6079; for example, autoSizeTextType maps 123 to 6202.
         */
        public static final int autoSizeMaxTextSize = 119;
        public static final int autoSizeMinTextSize = 120;
        public static final int autoSizePresetSizes = 121;
        public static final int autoSizeStepGranularity = 122;
        public static final int autoSizeTextType = 123;
        public static final int autoTransition = 124;
        /**
         * background (125) through backgroundTintMode (135) form an eleven-value run.
         * ActionBar_background (6109), ActionMode_background (6140) and
         * ViewBackgroundHelper_backgroundTint (0x1e8f, 7823) are separate fields. The same
         * trailing word in two classes never implies the same value.
         */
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
        /**
         * badgeGravity (136) and badgeTextColor (138) pair with Badge_badgeGravity (6344) and
         * Badge_badgeTextColor (6345). badgeStyle at 137 sits between them here but has no Badge_
         * twin, so the pair is two apart in attr and adjacent in styleable.
         */
        public static final int badgeGravity = 136;
        public static final int badgeStyle = 137;
        public static final int badgeTextColor = 138;
        public static final int barLength = 139;
        /**
         * barrierAllowsGoneWidgets (140) recurs as Constraint_ at 6521, ConstraintLayout_Layout_
         * at 6617 and ConstraintSet_ at 6726. The three offsets, 6381, 6477 and 6586, share no
         * pattern, so each copy has to be looked up by its own name.
         */
        public static final int barrierAllowsGoneWidgets = 140;
        public static final int barrierDirection = 141;
        public static final int barrierMargin = 142;
        public static final int baseCardViewStyle = 143;
        /**
         * The eleven behavior_ names fill 144 to 154, and eight of them recur under
         * BottomSheetBehavior_Layout_ at 6374 to 6381. behavior_autoHide, behavior_autoShrink and
         * behavior_overlapTop have no twin there. So behavior_draggable maps 146 to 6374 (offset
         * 6228), while behavior_peekHeight maps 152 to 6379 (offset 6227).
         */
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
        /**
         * borderWidth (155) precedes borderlessButtonStyle (156) because comparison runs by
         * character code: 'W' (87) ranks below 'l' (108). Upper case comes first even in the
         * middle of a name, so a case change in a new name moves its slot.
         */
        public static final int borderWidth = 155;
        public static final int borderlessButtonStyle = 156;
        public static final int bottomAppBarStyle = 157;
        public static final int bottomNavigationStyle = 158;
        public static final int bottomSheetDialogTheme = 159;
        public static final int bottomSheetStyle = 160;
        /**
         * The eleven box names take 161 to 171. boxCornerRadius BottomEnd, BottomStart, TopEnd and
         * TopStart sit at 164 to 167, so within that four the Top forms are the Bottom forms plus
         * 2.
         */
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
        /**
         * The eleven browse names take 173 to 183. The four padding names (Bottom, End, Start, Top
         * at 173 to 176) rank ahead of browseRows because 'P' (80) ranks below 'R' (82).
         */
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
        /**
         * The five buttonBar names take 184 to 188. Their AppCompatTheme_ twins take 6257 to 6261,
         * each 6073 higher; for example, buttonBarStyle maps 188 to 6261.
         */
        public static final int buttonBarButtonStyle = 184;
        public static final int buttonBarNegativeButtonStyle = 185;
        public static final int buttonBarNeutralButtonStyle = 186;
        public static final int buttonBarPositiveButtonStyle = 187;
        public static final int buttonBarStyle = 188;
        /**
         * buttonCompat (189) pairs with CompoundButton_buttonCompat at 6490 (offset 6301).
         * buttonTint (196) and buttonTintMode (197) pair with 6491 and 6492 (offset 6295). The six
         * names between them in attr have no CompoundButton_ twin, which explains the drop.
         */
        public static final int buttonCompat = 189;
        public static final int buttonGravity = 190;
        public static final int buttonIconDimen = 191;
        public static final int buttonPanelSideLayout = 192;
        public static final int buttonSize = 193;
        public static final int buttonStyle = 194;
        public static final int buttonStyleSmall = 195;
        public static final int buttonTint = 196;
        public static final int buttonTintMode = 197;
        /**
         * The seven camera names take 198 to 204 in name order. cameraMaxZoomPreference precedes
         * cameraMinZoomPreference because "Max" ranks below "Min" at the second letter ('a' before
         * 'i').
         */
        public static final int cameraBearing = 198;
        public static final int cameraMaxZoomPreference = 199;
        public static final int cameraMinZoomPreference = 200;
        public static final int cameraTargetLat = 201;
        public static final int cameraTargetLng = 202;
        public static final int cameraTilt = 203;
        public static final int cameraZoom = 204;
        /**
         * The card names run 205 to 215. CardView_ in styleable repeats six of them at 6394 to
         * 6399: BackgroundColor, CornerRadius, Elevation, MaxElevation, PreventCornerOverlap and
         * UseCompatPadding. lbBaseCardView_ repeats cardBackground, cardForeground and cardType at
         * 0x1eb1 to 0x1eb3. Neither group keeps a fixed offset from this run.
         */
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
        /**
         * chainUseRtl (216) recurs as Constraint_chainUseRtl (6524),
         * ConstraintLayout_Layout_chainUseRtl (6620) and ConstraintSet_chainUseRtl (6729). Three
         * separate numbers hold the same trailing name.
         */
        public static final int chainUseRtl = 216;
        public static final int checkboxStyle = 217;
        public static final int checkedButton = 218;
        /**
         * checkedChip (219) pairs with ChipGroup_checkedChip at 6447, an offset of 6228. No other
         * name near it pairs with that group at the same distance.
         */
        public static final int checkedChip = 219;
        /**
         * checkedIcon and checkedIconEnabled (220, 221) map to Chip_ values 6412 and 6413 (offset
         * 6192). checkedIconMargin (222) and checkedIconSize (223) have no Chip_ twin, so
         * checkedIconTint (224) and checkedIconVisible (225) map to 6414 and 6415 (offset 6190).
         */
        public static final int checkedIcon = 220;
        public static final int checkedIconEnabled = 221;
        public static final int checkedIconMargin = 222;
        public static final int checkedIconSize = 223;
        public static final int checkedIconTint = 224;
        public static final int checkedIconVisible = 225;
        public static final int checkedTextViewStyle = 226;
        /**
         * The twenty chip names take 227 to 246. chipBackgroundColor, chipCornerRadius and
         * chipEndPadding map to 6416 to 6418 (offset 6189). chipGroupStyle (230) has no Chip_
         * twin, so chipIcon (231) maps to 6419 (offset 6188).
         */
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
        /**
         * chipSpacing, chipSpacingHorizontal and chipSpacingVertical (238 to 240) map to
         * ChipGroup_ values 6448 to 6450, each 6210 higher. This is the one run in this part of
         * the class where a single offset covers every member.
         */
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
         * The four civ_ names take 250 to 253, and their CircleImageView_ twins take 6454 to 6457.
         * Both lists carry the same names in the same order, so each twin is this value plus 6204.
         */
        public static final int civ_border_color = 250;
        public static final int civ_border_overlay = 251;
        public static final int civ_border_width = 252;
        public static final int civ_circle_background_color = 253;
        public static final int clickAction = 254;
        /**
         * The clock names split across two styleable groups. clockFaceBackgroundColor maps 255 to
         * 6461 (offset 6206), clockHandColor maps 256 to 6463 (offset 6207), and
         * clockNumberTextColor maps 258 to 6462 (offset 6204). The styleable numbers follow their
         * own group order, not the order here.
         */
        public static final int clockFaceBackgroundColor = 255;
        public static final int clockHandColor = 256;
        public static final int clockIcon = 257;
        public static final int clockNumberTextColor = 258;
        public static final int clockwise = 259;
        /**
         * The seven closeIcon names take 260 to 266, and Chip_ repeats all seven at 6430 to 6436.
         * Both lists match, so each twin is this value plus 6170; for example, closeIconVisible
         * maps 266 to 6436.
         */
        public static final int closeIcon = 260;
        public static final int closeIconEnabled = 261;
        public static final int closeIconEndPadding = 262;
        public static final int closeIconSize = 263;
        public static final int closeIconStartPadding = 264;
        public static final int closeIconTint = 265;
        public static final int closeIconVisible = 266;
        public static final int closeItemLayout = 267;
        /**
         * closed_captioning (268) follows closeItemLayout (267) because at the sixth character 'I'
         * (73) ranks below 'd' (100). Its styleable twin
         * lbPlaybackControlsActionIcons_closed_captioning holds 0x1ec9 (7881).
         */
        public static final int closed_captioning = 268;
        public static final int collapseContentDescription = 269;
        public static final int collapseIcon = 270;
        public static final int collapsedSize = 271;
        public static final int collapsedTitleGravity = 272;
        public static final int collapsedTitleTextAppearance = 273;
        public static final int collapsingToolbarLayoutStyle = 274;
        /**
         * This int field shares its simple name with the nested class color, but the two are
         * unrelated. Constants in that class start at 1279, far from this value of 275.
         */
        public static final int color = 275;
        /**
         * Ten of the color names here recur under AppCompatTheme_. colorAccent through colorError
         * (276 to 282) map to 6266 to 6272 (offset 5990). The six colorOn names at 283 to 288 have
         * no twin, so colorPrimary maps 289 to 6273 (offset 5984).
         */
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
        /**
         * columnWidth (298) pairs with lbVerticalGridView_columnWidth at 0x1ee8 (7912), an offset
         * of 7614. Its neighbour lbVerticalGridView_numberOfColumns at 0x1ee9 has no counterpart
         * here.
         */
        public static final int columnWidth = 298;
        public static final int commitIcon = 299;
        /**
         * This group shows the ordering rule at work. constraintSet (300), constraintSetEnd (301)
         * and constraintSetStart (302) come before constraint_referenced_ids (303) and
         * constraint_referenced_tags (304), which come before constraints (305). The reason is
         * that 'S' (83) < '_' (95) < 's' (115).
         */
        public static final int constraintSet = 300;
        public static final int constraintSetEnd = 301;
        public static final int constraintSetStart = 302;
        public static final int constraint_referenced_ids = 303;
        public static final int constraint_referenced_tags = 304;
        public static final int constraints = 305;
        /**
         * content (306) precedes contentDescription (307) and every other content name because a
         * whole-prefix name ranks first. The id class also has Content at 0x0bd1, which differs in
         * case and is a separate field.
         */
        public static final int content = 306;
        public static final int contentDescription = 307;
        /**
         * The six contentInset names take 308 to 313. ActionBar_ repeats them at 6112 to 6117
         * (offset 5804), and Toolbar_ repeats them at 0x1e4e to 0x1e53, i.e. 7758 to 7763 (offset
         * 7450). Both groups keep the same six names in the same order.
         */
        public static final int contentInsetEnd = 308;
        public static final int contentInsetEndWithActions = 309;
        public static final int contentInsetLeft = 310;
        public static final int contentInsetRight = 311;
        public static final int contentInsetStart = 312;
        public static final int contentInsetStartWithNavigation = 313;
        /**
         * The seven contentPadding names take 314 to 320. CardView_ repeats five of them at 6400
         * to 6404, but lacks the End and Start forms. So the offset drops from 6086
         * (contentPadding, Bottom), to 6085 (Left, Right), to 6084 (Top).
         */
        public static final int contentPadding = 314;
        public static final int contentPaddingBottom = 315;
        public static final int contentPaddingEnd = 316;
        public static final int contentPaddingLeft = 317;
        public static final int contentPaddingRight = 318;
        public static final int contentPaddingStart = 319;
        public static final int contentPaddingTop = 320;
        /**
         * contentScrim (321) pairs with CollapsingToolbarLayout_contentScrim at 6468, an offset of
         * 6147. The neighbouring collapse and expanded names here use different offsets to the
         * same group.
         */
        public static final int contentScrim = 321;
        public static final int contrast = 322;
        public static final int controlBackground = 323;
        public static final int coordinatorLayoutStyle = 324;
        /**
         * cornerFamily (325) comes first, followed by its BottomLeft, BottomRight, TopLeft and
         * TopRight forms. So cornerFamilyTopLeft is cornerFamily + 3 = 328. cornerSize (331)
         * repeats that shape, giving cornerSizeTopLeft = 334.
         */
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
        /**
         * The six counter names take 336 to 341. counterEnabled and counterMaxLength precede the
         * Overflow names because 'E' and 'M' rank below 'O', and those in turn precede
         * counterTextAppearance.
         */
        public static final int counterEnabled = 336;
        public static final int counterMaxLength = 337;
        public static final int counterOverflowTextAppearance = 338;
        public static final int counterOverflowTextColor = 339;
        public static final int counterTextAppearance = 340;
        public static final int counterTextColor = 341;
        public static final int crossfade = 342;
        /**
         * The 27 cs_ names take 343 to 369. styleable repeats each under cs_CircularSeekBar_ at
         * 0x1e95 to 0x1eaf (7829 to 7855), in the same name order. So each twin is this value plus
         * 7486.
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
        /**
         * cs_max is the fourteenth cs_ entry: 356 − 343 + 1 = 14. Its styleable twin is 356 + 7486
         * = 7842, which is 0x1ea2.
         */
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
        /**
         * The four current names take 370 to 373. currentThumb (372) precedes currentThumbColor
         * (373) because a whole-prefix name ranks first.
         */
        public static final int currentState = 370;
        public static final int currentTextColor = 371;
        public static final int currentThumb = 372;
        public static final int currentThumbColor = 373;
        public static final int curveFit = 374;
        /**
         * The nine custom names fill 375 to 383, and customfont (384) comes after
         * customStringValue. Lower-case 'f' (102) ranks above upper-case 'S' (83), so an
         * all-lower-case suffix lands after every capitalised one.
         */
        public static final int customBoolean = 375;
        public static final int customColorDrawableValue = 376;
        public static final int customColorValue = 377;
        public static final int customDimension = 378;
        public static final int customFloatValue = 379;
        public static final int customIntegerValue = 380;
        public static final int customNavigationLayout = 381;
        public static final int customPixelDimension = 382;
        public static final int customStringValue = 383;
        public static final int customfont = 384;
        /**
         * datePickerFormat (385) pairs with lbDatePicker_datePickerFormat at 0x1ec4 (7876), an
         * offset of 7491. In that styleable group it holds the highest of three values.
         */
        public static final int datePickerFormat = 385;
        public static final int dayInvalidStyle = 386;
        public static final int daySelectedStyle = 387;
        public static final int dayStyle = 388;
        public static final int dayTodayStyle = 389;
        /**
         * The four dd_ names take 390 to 393. They sit after dayTodayStyle (389) and before
         * defaultBrandColor (394) because 'd' ranks below 'e' at the second letter.
         */
        public static final int dd_animationDuration = 390;
        public static final int dd_horizontalSpacing = 391;
        public static final int dd_numDots = 392;
        public static final int dd_scaleMultiplier = 393;
        /**
         * The ten default names take 394 to 403. defaultBrandColor precedes defaultBrandColorDark
         * because a whole-prefix name ranks first.
         */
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
        /**
         * deriveConstraintsFrom (407) pairs with ConstraintSet_deriveConstraintsFrom at 6732.
         * drawPath (429) pairs with ConstraintSet_drawPath at 6733, adjacent in styleable although
         * 22 apart here.
         */
        public static final int deriveConstraintsFrom = 407;
        public static final int detailsActionButtonStyle = 408;
        public static final int detailsDescriptionBodyStyle = 409;
        public static final int detailsDescriptionSubtitleStyle = 410;
        public static final int detailsDescriptionTitleStyle = 411;
        /**
         * dialogCornerRadius, dialogPreferredPadding and dialogTheme (412 to 414) map to
         * AppCompatTheme_ values 6277 to 6279, each 5865 higher.
         */
        public static final int dialogCornerRadius = 412;
        public static final int dialogPreferredPadding = 413;
        public static final int dialogTheme = 414;
        public static final int displayOptions = 415;
        /**
         * divider (416) begins a seven-value run to 422. ActionBar_divider holds 6120.
         * AppCompatTheme_dividerHorizontal (6280) and dividerVertical (6281) pair with 420 and
         * 422, offsets 5860 and 5859, because dividerPadding at 421 has no twin.
         */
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
        /**
         * The drawable names take 430 to 438. AppCompatTextView_ repeats all except drawableSize
         * (434) at 6203 to 6210. So the Bottom, End, Left and Right forms sit 5773 higher, while
         * Start, Tint, TintMode and Top sit 5772 higher.
         */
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
        /**
         * duration (442) pairs with Transition_duration at 0x1e7d (7805). lbSlide_android_duration
         * at 0x1ee3 (7907) is a different field despite the shared word.
         */
        public static final int duration = 442;
        /**
         * editTextBackground, editTextColor and editTextStyle (443 to 445) map to AppCompatTheme_
         * values 6284 to 6286, each 5841 higher.
         */
        public static final int editTextBackground = 443;
        public static final int editTextColor = 444;
        public static final int editTextStyle = 445;
        /**
         * elevation (446) recurs as ActionBar_elevation (6121), AppBarLayout_elevation (6171) and
         * BottomAppBar_elevation (6360). Three styleable values share this one name.
         */
        public static final int elevation = 446;
        public static final int elevationOverlayColor = 447;
        public static final int elevationOverlayEnabled = 448;
        public static final int enableEdgeToEdge = 449;
        public static final int enabled = 450;
        /**
         * The six endIcon names take 451 to 456. endIconTint (455) precedes endIconTintMode (456)
         * because a whole-prefix name ranks first.
         */
        public static final int endIconCheckable = 451;
        public static final int endIconContentDescription = 452;
        public static final int endIconDrawable = 453;
        public static final int endIconMode = 454;
        public static final int endIconTint = 455;
        public static final int endIconTintMode = 456;
        /**
         * enforceMaterialTheme (457) and enforceTextAppearance (458) map to ThemeEnforcement_
         * values 0x1e47 and 0x1e48 (7751 and 7752). The offset is a constant 7294.
         */
        public static final int enforceMaterialTheme = 457;
        public static final int enforceTextAppearance = 458;
        public static final int ensureMinTouchTargetSize = 459;
        /**
         * The eight error names take 460 to 467. errorIconDrawable, errorIconTint and
         * errorIconTintMode (462 to 464) sit together because their shared errorIcon prefix ranks
         * below errorMessageStyle.
         */
        public static final int errorContentDescription = 460;
        public static final int errorEnabled = 461;
        public static final int errorIconDrawable = 462;
        public static final int errorIconTint = 463;
        public static final int errorIconTintMode = 464;
        public static final int errorMessageStyle = 465;
        public static final int errorTextAppearance = 466;
        public static final int errorTextColor = 467;
        public static final int expandActivityOverflowButtonDrawable = 468;
        /**
         * expanded (469) pairs with AppBarLayout_expanded at 6172. expandedHintEnabled (470)
         * follows it because a whole-prefix name ranks first.
         */
        public static final int expanded = 469;
        public static final int expandedHintEnabled = 470;
        /**
         * The seven expandedTitle names take 471 to 477. CollapsingToolbarLayout_ repeats them at
         * 6469 to 6475, each 5998 higher, in the same order.
         */
        public static final int expandedTitleGravity = 471;
        public static final int expandedTitleMargin = 472;
        public static final int expandedTitleMarginBottom = 473;
        public static final int expandedTitleMarginEnd = 474;
        public static final int expandedTitleMarginStart = 475;
        public static final int expandedTitleMarginTop = 476;
        public static final int expandedTitleTextAppearance = 477;
        public static final int extendMotionSpec = 478;
        public static final int extendedFloatingActionButtonStyle = 479;
        /**
         * extraVisibility (480) pairs with lbBaseCardView_extraVisibility at 0x1eb4 (7860), an
         * offset of 7380.
         */
        public static final int extraVisibility = 480;
        /**
         * fabAlignmentMode through fabCradleVerticalOffset (481 to 485) map to BottomAppBar_
         * values 6361 to 6365, each 5880 higher. fabCustomSize and fabSize (486, 487) have no twin
         * in that group.
         */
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
         * fast_forward (493) follows fastScrollVerticalTrackDrawable (492) because at the fifth
         * character 'S' (83) ranks below '_' (95).
         */
        public static final int fast_forward = 493;
        /**
         * firstBaselineToTopHeight (494) pairs with AppCompatTextView_firstBaselineToTopHeight at
         * 6211, an offset of 5717.
         */
        public static final int firstBaselineToTopHeight = 494;
        public static final int flexDirection = 495;
        public static final int flexWrap = 496;
        public static final int floatingActionButtonStyle = 497;
        /**
         * The nineteen flow_ names take 498 to 516. ConstraintLayout_Layout_ repeats eighteen of
         * them from 6624, and ConstraintSet_ from 6734, but neither has flow_padding. So the
         * offsets are 6126 and 6236 through flow_maxElementsWrap (510), then 6125 and 6235 from
         * flow_verticalAlign (512).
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
        /**
         * flow_padding (511) is the one flow_ name without a ConstraintLayout_Layout_ or
         * ConstraintSet_ twin. Every later flow_ pairing is one smaller in offset because of it.
         */
        public static final int flow_padding = 511;
        public static final int flow_verticalAlign = 512;
        public static final int flow_verticalBias = 513;
        public static final int flow_verticalGap = 514;
        public static final int flow_verticalStyle = 515;
        public static final int flow_wrapMode = 516;
        /**
         * The four focusOut names (517 to 520) map to lbBaseGridView_ values 0x1ebc to 0x1ebf
         * (7868 to 7871) in the same order. The offset is a constant 7351.
         */
        public static final int focusOutEnd = 517;
        public static final int focusOutFront = 518;
        public static final int focusOutSideEnd = 519;
        public static final int focusOutSideStart = 520;
        /**
         * font (521) opens a twelve-value run to 532. Only fontFamily (522) and
         * fontVariationSettings (531) recur in AppCompatTextView_, at 6212 and 6213, so their
         * offsets are 5690 and 5682.
         */
        public static final int font = 521;
        public static final int fontFamily = 522;
        /**
         * The seven fontProvider names take 523 to 529. They rank after fontFamily because 'P'
         * (80) ranks above 'F' (70).
         */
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
         * framePosition holds 535, the highest attr value. An entry appended after it would take
         * 536, which no field in the file holds, so the class bands stay apart.
         */
        public static final int framePosition = 535;
    }

    /**
     * The five fields take 1274 to 1278 in listing order. color starts at 1279 right after, so
     * this band has no room to grow upward without meeting color.
     */
    public static final class bool {
        /**
         * The three abc_ names take 1274 to 1276. abc_action_bar_embed_tabs precedes
         * abc_allow_stacked_button_bar because after the shared "abc_a" the next letters 'c' and
         * 'l' decide it.
         */
        public static final int abc_action_bar_embed_tabs = 1274;
        public static final int abc_allow_stacked_button_bar = 1275;
        public static final int abc_config_actionMenuItemAllCaps = 1276;
        public static final int is_need_blemesh_support = 1277;
        public static final int mtrl_btn_textappearance_all_caps = 1278;
    }

    /**
     * The 366 fields take every value from 1279 to 1644 in listing order, so the nth holds 1278 +
     * n. The next number taken in the file is 2312 in dimen, which leaves 1645 to 2311 free.
     */
    public static final class color {
        /**
         * The abc_ names take 1279 to 1303, 25 entries in all. Where a name has _dark and _light
         * forms, _dark sits one below because 'd' ranks below 'l': this entry holds 1279 and its
         * _light partner 1280.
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
        /**
         * abc_search_url_text (1292) is followed by its _normal, _pressed and _selected forms at
         * 1293 to 1295. The bare name ranks first because it is a whole prefix of the other three.
         */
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
        /**
         * The eight adapter_ names take 1307 to 1314. adapter_device_off_state_text_color (1311)
         * precedes adapter_device_on_state_text_color (1312) because "of" ranks below "on".
         */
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
        /**
         * The nine background_ names take 1320 to 1328. The two material pairs at 1325 to 1328
         * follow the _dark-before-_light rule, so each _light form is its _dark form plus 1.
         */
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
        /**
         * The three bright_foreground_ pairs take 1330 to 1335. In each pair _dark is one below
         * _light; for example, bright_foreground_material_dark holds 1334 and the _light form
         * holds 1335.
         */
        public static final int bright_foreground_disabled_material_dark = 1330;
        public static final int bright_foreground_disabled_material_light = 1331;
        public static final int bright_foreground_inverse_material_dark = 1332;
        public static final int bright_foreground_inverse_material_light = 1333;
        public static final int bright_foreground_material_dark = 1334;
        public static final int bright_foreground_material_light = 1335;
        /**
         * button_has_focus_color (1336) precedes button_has_not_focus_color (1337) because 'f'
         * ranks below 'n'. The button_material pair follows at 1338 and 1339.
         */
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
        /**
         * The eleven entries from 1348 to 1358 share one prefix. Its dark family fills 1348 to
         * 1352 and its light family 1353 to 1357 with the same five suffixes, so each light entry
         * is its dark twin plus 5: 1349 pairs with 1354.
         */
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
        /**
         * design_dark_default_color_ (1368 to 1380) and design_default_color_ (1381 to 1393) hold
         * the same thirteen suffixes in the same order. So the plain form is the dark form plus
         * 13; for example, the primary entries are 1375 and 1388.
         */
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
        /**
         * The seven design_fab_ names take 1395 to 1401. The three shadow names rank ahead of the
         * four stroke names because 'h' ranks below 't'.
         */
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
        /**
         * The four dim_foreground_ names take 1408 to 1411 as two _dark/_light pairs. Each _light
         * form is its _dark form plus 1.
         */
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
        /**
         * The 53 lb_ names take 1432 to 1484. lb_default_brand_color (1443) precedes
         * lb_default_brand_color_dark (1444) because a whole-prefix name ranks first.
         */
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
        /**
         * color.lb_search_bar_hint (1474) shares its simple name with string.lb_search_bar_hint
         * (4918). Only the class qualifier decides which of the two numbers a reference gets.
         */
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
        /**
         * The 34 material_ names take 1486 to 1519. The three material_blue_grey_ suffixes 800,
         * 900 and 950 are all three digits wide, so text order matches numeric order for them.
         */
        public static final int material_blue_grey_800 = 1486;
        public static final int material_blue_grey_900 = 1487;
        public static final int material_blue_grey_950 = 1488;
        public static final int material_cursor_color = 1489;
        public static final int material_deep_teal_200 = 1490;
        public static final int material_deep_teal_500 = 1491;
        /**
         * material_grey_ names order as text, not as numbers: 100 (1492), 300 (1493), 50 (1494),
         * 600 (1495), then 800, 850 and 900 (1496 to 1498). "50" lands after "300" because '5'
         * ranks above '3'.
         */
        public static final int material_grey_100 = 1492;
        public static final int material_grey_300 = 1493;
        public static final int material_grey_50 = 1494;
        public static final int material_grey_600 = 1495;
        public static final int material_grey_800 = 1496;
        public static final int material_grey_850 = 1497;
        public static final int material_grey_900 = 1498;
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
        /**
         * The 51 mtrl_ names take 1526 to 1576. mtrl_btn_ fills 1526 to 1533, followed by the
         * calendar, card and chip groups in name order.
         */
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
        /**
         * The six place_autocomplete_ names take 1581 to 1586. place_autocomplete_search_hint here
         * holds 1584, while the string class has its own field of that name at 5046.
         */
        public static final int place_autocomplete_prediction_primary_text = 1581;
        public static final int place_autocomplete_prediction_primary_text_highlight = 1582;
        public static final int place_autocomplete_prediction_secondary_text = 1583;
        public static final int place_autocomplete_search_hint = 1584;
        public static final int place_autocomplete_search_text = 1585;
        public static final int place_autocomplete_separator = 1586;
        public static final int player_controller_box_color = 1587;
        /**
         * The eight primary_ names take 1588 to 1595. primary_dark_material_ pairs precede
         * primary_material_ pairs because 'd' ranks below 'm'.
         */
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
        /**
         * The six switch_thumb_ names take 1612 to 1617 as three _dark/_light pairs.
         * switch_thumb_disabled ranks first, then switch_thumb_material, then switch_thumb_normal.
         */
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
        public static final int thermostateCurrentTempTextColor = 1622;
        public static final int thermostate_button_text_color = 1623;
        /**
         * The titan_switch_led_color_ suffixes 0 to 11 take 1624 to 1635 in text order: 0, 1, 10,
         * 11, 2 and so on up to 9. So _10 holds 1626 and _2 holds 1628, and adding n to _0 (1624)
         * gives _n only for n = 0 or 1.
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
        public static final int transparent = 1638;
        public static final int user_notification_focused_color = 1639;
        public static final int user_notification_text_color = 1640;
        public static final int user_offline_text_color = 1641;
        public static final int user_online_text_color = 1642;
        public static final int version_text_color = 1643;
        /**
         * white holds 1644, the highest value in this class. The next value taken in the file is
         * 2312 in dimen.
         */
        public static final int white = 1644;
    }

    /**
     * The 32 fields take 2312 to 2343 in listing order, so the nth holds 2311 + n. The band ends
     * one below drawable's first value, 2344, leaving no free number between the two.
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
        public static final int test_mtrl_calendar_day_cornerSize = 2320;
        /**
         * The eleven test_navigation_bar_ names take 2321 to 2331. The active_item_ names (2321,
         * 2322) rank ahead of active_text_size (2323) because 'i' ranks below 't'.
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
        /**
         * The eight tooltip_ names take 2332 to 2339. tooltip_y_offset_non_touch (2338) precedes
         * tooltip_y_offset_touch (2339) because 'n' ranks below 't'.
         */
        public static final int tooltip_corner_radius = 2332;
        public static final int tooltip_horizontal_padding = 2333;
        public static final int tooltip_margin = 2334;
        public static final int tooltip_precise_anchor_extra_offset = 2335;
        public static final int tooltip_precise_anchor_threshold = 2336;
        public static final int tooltip_vertical_padding = 2337;
        public static final int tooltip_y_offset_non_touch = 2338;
        public static final int tooltip_y_offset_touch = 2339;
        /**
         * The four user_ names take 2340 to 2343, and the last, user_profile_small_size, closes
         * the class. drawable continues at 2344.
         */
        public static final int user_item_height = 2340;
        public static final int user_item_width = 2341;
        public static final int user_profile_big_size = 2342;
        public static final int user_profile_small_size = 2343;
    }

/**
 * The 200 fields take 2344 to 2543 in listing order, so the nth holds 2343 + n. The next number
 * taken in the file is 3019 in id, which leaves 2544 to 3018 free.
 */
public static final class drawable {
    /**
     * The 86 abc_ names fill 2344 to 2429, which is 2429 − 2344 + 1 = 86 values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2344;
    public static final int abc_action_bar_item_background_material = 2345;
    public static final int abc_btn_borderless_material = 2346;
    public static final int abc_btn_check_material = 2347;
    public static final int abc_btn_check_material_anim = 2348;
    /**
     * abc_btn_check_to_on_mtrl_000 (2349) and _015 (2350) use zero-padded suffixes. Text order
     * therefore matches numeric order here, unlike the unpadded digit suffixes elsewhere in the
     * file.
     */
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
    /**
     * abc_ic_star_black_16dp, 36dp and 48dp take 2377 to 2379, and the star_half forms take 2380
     * to 2382. The sizes have equal widths, so text order equals size order, and star_black ranks
     * before star_half because 'b' ranks below 'h'.
     */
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
    /**
     * The six abc_list_selector_ names take 2392 to 2397. background_transition ranks before
     * disabled, and disabled before the plain holo forms, because 'b' < 'd' < 'h'.
     */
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
    /**
     * The six abc_text_select_handle_ names take 2418 to 2423: left, middle and right, each as a
     * dark/light pair. So the middle dark entry is the left dark entry plus 2.
     */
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
    public static final int arc_seek_current_point = 2430;
    public static final int arc_seek_goal_point = 2431;
    public static final int avd_hide_password = 2432;
    public static final int avd_show_password = 2433;
    /**
     * The 31 background_ names take 2434 to 2464. background_ltr (2451) and background_rtl (2456)
     * are five apart because the menu, mode, music and register names rank between 'l' and 'r'.
     */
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
    /**
     * The btn_checkbox_ names take 2466 to 2469, and the btn_radio_ names take 2470 to 2473.
     * btn_radio_off_mtrl precedes btn_radio_on_mtrl because "of" ranks below "on".
     */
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
    /**
     * The 19 entries from 2477 to 2495 share one prefix. Within them the icon family comes before
     * the text family because 'i' ranks below 't'.
     */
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
    /**
     * The 34 ic_ names take 2510 to 2543. ic_action_add, ic_action_add_focused and
     * ic_action_add_selector take 2511 to 2513, with the bare name first as a whole prefix.
     */
    public static final int ic_accept = 2510;
    public static final int ic_action_add = 2511;
    public static final int ic_action_add_focused = 2512;
    public static final int ic_action_add_selector = 2513;
    public static final int ic_arraw_right = 2514;
    public static final int ic_auto = 2515;
    public static final int ic_automation_log = 2516;
    /**
     * ic_avatars_0 to ic_avatars_6 take 2517 to 2523 with single-digit suffixes. So ic_avatars_0 +
     * n gives ic_avatars_n for n from 0 to 6; for example, ic_avatars_3 is 2517 + 3 = 2520.
     */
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
    /**
     * ic_battery_0 to ic_battery_3 take 2527 to 2530, then ic_battery_33 (2531) and ic_battery_66
     * (2532) follow in text order. Adding n to 2527 matches a name only for n up to 3.
     */
    public static final int ic_battery_0 = 2527;
    public static final int ic_battery_1 = 2528;
    public static final int ic_battery_2 = 2529;
    public static final int ic_battery_3 = 2530;
    public static final int ic_battery_33 = 2531;
    public static final int ic_battery_66 = 2532;
    public static final int ic_battery_charging = 2533;
    public static final int ic_battery_empty = 2534;
    public static final int ic_battery_full = 2535;
    public static final int ic_battery_full_connect_power = 2536;
    public static final int ic_battery_not_detected = 2537;
    public static final int ic_big_close = 2538;
    /**
     * The five ic_bindlist_ names take 2539 to 2543. ic_bindlist_curtain (2541) precedes its ch1
     * forms because a whole-prefix name ranks first.
     */
    public static final int ic_bindlist_alarm = 2539;
    public static final int ic_bindlist_call = 2540;
    public static final int ic_bindlist_curtain = 2541;
    public static final int ic_bindlist_curtain_ch1_close = 2542;
    /**
     * This entry holds 2543, the highest drawable value. Its successor in the file is 3019, which
     * opens id.
     */
    public static final int ic_bindlist_curtain_ch1_open = 2543;
}

    /**
     * View id constants run from 0x0bcb (3019) to 0x0bf1 (3057), which is 0x0bf1 - 0x0bcb + 1 = 39
     * entries. This range lies below the integer and layout ranges and does not touch them, so no
     * id value equals any other value in this file.
     *
     * <p>
 * Values in this nested class run from 4053 to 4291 with no gaps, which gives 4291 - 4053 + 1 =
 * 239 constants. This range does not overlap 2344 to 2543, so no value here equals any value in
 * the other nested class. A number seen alone therefore shows which of the two it came from.
     */
    public static final class id {
        /**
         * ALT is 0x0bcb = 11×256 + 12×16 + 11 = 3019. All-capital names here rank ahead of
         * mixed-case ones only where the second letter decides it: CTRL (0x0bce) precedes
         * ChasingDots (0x0bcf) because 'T' (84) ranks below 'h' (104).
         */
        public static final int ALT = 0x0bcb;
        public static final int BOTTOM_END = 0x0bcc;
        public static final int BOTTOM_START = 0x0bcd;
        public static final int CTRL = 0x0bce;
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
        /**
         * NO_DEBUG (0x0bdd) falls between MultiplePulseRing (0x0bdc) and Pulse (0x0bde) because
         * 'N' ranks between 'M' and 'P'. The case of the later letters plays no part here.
         */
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
        /**
         * Title holds 0x0bea (3050), while title in this same class holds 4194. Java names are
         * case-sensitive, so these are separate constants, and a one-letter case change in a
         * reference picks the other value without any error.
         */
        public static final int Title = 0x0bea;
        public static final int WanderingCubes = 0x0beb;
        public static final int Wave = 0x0bec;
        /**
         * accelerate (0x0bed, 3053) is the first lower-case name in the hex run. Every capitalised
         * name ranks ahead of it because upper-case codes end at 90 and lower-case ones start at
         * 97.
         */
        public static final int accelerate = 0x0bed;
        public static final int accept_btn = 0x0bee;
        public static final int accept_iv = 0x0bef;
        public static final int accept_tv = 0x0bf0;
        /**
         * accept_user_btn holds 0x0bf1 (3057) and closes the hex run. The next value in this class
         * is slow_fan_btn at 4053. Names stay sorted across the jump, but the 995 numbers from
         * 3058 to 4052 belong to no field.
         */
        public static final int accept_user_btn = 0x0bf1;

    /**
     * The four slow_fan_ names take 4053 to 4056. slow_fan_btn ranks first because 'b' ranks below
     * 'l' and 's'.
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
     * speedIv, speedLayout1, speedLayout2 and speedTv (4074 to 4077) precede speed_btn (4078).
     * Upper-case letters and digits rank below '_' (95).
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
    /**
     * The three split_monitor_ names take 4083 to 4085 and follow splitStateLayout and
     * split_action_bar. That order holds because 'S' < '_' < 'm' in character codes.
     */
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
    /**
     * The five starting_process_ names take 4103 to 4107 and come after the start_ names. They
     * follow start_with_fast_mode_label_tv (4102) because "start_" ranks below "starti" ('_' 95 <
     * 'i' 105).
     */
    public static final int starting_process_fast_fan_iv = 4103;
    public static final int starting_process_label_tv = 4104;
    public static final int starting_process_power_iv = 4105;
    public static final int starting_process_pump_iv = 4106;
    public static final int starting_process_slow_fan_iv = 4107;
    public static final int stateIv = 4108;
    public static final int stateLayout = 4109;
    public static final int stateTv = 4110;
    /**
     * state_1_ and state_2_ each hold the same three suffixes in the same order. So a state_2_
     * value is its state_1_ twin plus 3; for example, state_1_loading_iv is 4112 and
     * state_2_loading_iv is 4115.
     */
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
    /**
     * The thirteen tag_ names take 4141 to 4153. tag_accessibility_ fills 4141 to 4144, then
     * tag_on_ fills 4145 to 4147.
     */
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
    /**
     * The five temperature_ names take 4154 to 4158. temperature_decrease ranks before
     * temperature_increase because 'd' ranks below 'i'.
     */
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
    /**
     * text_input_end_icon to text_input_start_icon (4171 to 4173) and text_name (4174) precede
     * textinput_counter (4175). "text_" ranks below "texti" because '_' (95) ranks below 'i'
     * (105).
     */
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
     * third_Channel_ (4183 to 4185) ranks before third_pole_switch_ (4186 to 4188) because
     * upper-case 'C' (67) ranks below 'p' (112).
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
    /**
     * title (4194) ranks first, then titleDividerNoCustom and titleLayout, then title_badge
     * through title_text (4197 to 4200). 'D' (68) and 'L' (76) both rank below '_' (95).
     */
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
    /**
     * transitionPosition, transitionToEnd and transitionToStart (4207 to 4209) precede the five
     * transition_ names (4210 to 4214), following the same capital-before-underscore rule.
     */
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
    /**
     * The three update_hub_ names take 4230 to 4232. They follow updateButton (4229) because 'B'
     * (66) ranks below '_' (95).
     */
    public static final int update_hub_btn = 4230;
    public static final int update_hub_description_tv = 4231;
    public static final int update_hub_label_tv = 4232;
    public static final int update_status_tv = 4233;
    public static final int useLogo = 4234;
    /**
     * userActionLayout (4235) and userName (4236) precede user_avatar_iv (4237) under the
     * capital-before-underscore rule. user_recycle_view (4243) precedes usersHeader (4244) because
     * '_' (95) ranks below 's' (115).
     */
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
     * verification_code_1 to verification_code_5 take 4252 to 4256, so code n is 4251 + n. The
     * single-digit suffixes keep that arithmetic valid across all five.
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
    /**
     * zone_1_btn to zone_4_btn take 4287 to 4290, so zone n is 4286 + n. zone_label_tv at 4291
     * closes the class, and integer begins at 4292.
     */
    public static final int zone_1_btn = 4287;
    public static final int zone_2_btn = 4288;
    public static final int zone_3_btn = 4289;
    public static final int zone_4_btn = 4290;
    public static final int zone_label_tv = 4291;
    }

    /**
     * The 64 fields take 0x10c4 to 0x1103 in listing order. 0x10c4 = 4096 + 12×16 + 4 = 4292, one
     * above id's last value 4291. layout begins at 0x1104, so this band has no free number on
     * either side.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 0x10c4;
        public static final int abc_config_activityShortDur = 0x10c5;
        public static final int app_bar_elevation_anim_duration = 0x10c6;
        public static final int bottom_sheet_slide_duration = 0x10c7;
        public static final int cancel_button_image_alpha = 0x10c8;
        public static final int config_tooltipAnimTime = 0x10c9;
        public static final int design_snackbar_text_max_lines = 0x10ca;
        public static final int design_tab_indicator_anim_duration_ms = 0x10cb;
        /**
         * google_play_services_version holds 0x10cc (4300). Like every field here it is a fixed
         * literal, so it records a position in this table, not a version read at run time.
         */
        public static final int google_play_services_version = 0x10cc;
        public static final int hide_password_duration = 0x10cd;
        /**
         * The 33 lb_ names take 0x10ce to 0x10ee (4302 to 4334).
         * lb_browse_headers_transition_delay precedes its _duration form because 'd' comes before
         * 'u' at the second letter of the last word.
         */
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
        /**
         * material_motion_duration_long_1, long_2, medium_1, medium_2, short_1 and short_2 occupy
         * 0x10ef to 0x10f4 in name order. Value rank follows the words long, medium and short
         * alphabetically, nothing more.
         */
        public static final int material_motion_duration_long_1 = 0x10ef;
        public static final int material_motion_duration_long_2 = 0x10f0;
        public static final int material_motion_duration_medium_1 = 0x10f1;
        public static final int material_motion_duration_medium_2 = 0x10f2;
        public static final int material_motion_duration_short_1 = 0x10f3;
        public static final int material_motion_duration_short_2 = 0x10f4;
        public static final int material_motion_path = 0x10f5;
        /**
         * The ten mtrl_ names take 0x10f6 to 0x10ff. mtrl_btn_anim_delay_ms and
         * mtrl_btn_anim_duration_ms are adjacent because "del" and "dur" differ only at the second
         * letter.
         */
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
        public static final int slideEdgeEnd = 0x1101;
        public static final int slideEdgeStart = 0x1102;
        /**
         * status_bar_notification_info_maxnum holds 0x1103 (4355), the top integer value. layout
         * continues at 0x1104.
         */
        public static final int status_bar_notification_info_maxnum = 0x1103;
    }

    /**
     * The 314 fields take 0x1104 (4356) to 0x123d (4669) in listing order. plurals' single value,
     * 4670, follows directly.
     */
    public static final class layout {
        /**
         * The 28 abc_ names take 0x1104 to 0x111f. The span is 0x111f − 0x1104 + 1 = 0x1c, which
         * is 28.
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
         * The eight activity_ names take 0x1120 to 0x1127. They follow the abc_ group because "ac"
         * ranks above "ab".
         */
        public static final int activity_add_device = 0x1120;
        public static final int activity_device_details = 0x1121;
        public static final int activity_home_page = 0x1122;
        public static final int activity_register = 0x1123;
        public static final int activity_setting = 0x1124;
        public static final int activity_splash = 0x1125;
        public static final int activity_update = 0x1126;
        public static final int activity_user_details = 0x1127;
        /**
         * The 34 adapter_ names take 0x1128 to 0x1149. adapter_device_curtain (0x112b) precedes
         * adapter_device_curtain2 (0x112c) because a whole-prefix name ranks first.
         */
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
        public static final int adapter_user_notifification = 0x1148;
        public static final int adapter_user_request = 0x1149;
        public static final int add_user_item = 0x114a;
        public static final int custom_dialog = 0x114b;
        public static final int custom_notification = 0x114c;
        /**
         * The fifteen design_ names take 0x114d to 0x115b. design_layout_snackbar (0x114f)
         * precedes design_layout_snackbar_include (0x1150) by the same prefix rule.
         */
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
        /**
         * The five dialog_ names take 0x115c to 0x1160. This group sits between design_ and
         * fragment_ because "di" ranks above "de" and below "fr".
         */
        public static final int dialog_add_user = 0x115c;
        public static final int dialog_battery_optimization = 0x115d;
        public static final int dialog_delete_device_approvement = 0x115e;
        public static final int dialog_request_check_fragment_dialog = 0x115f;
        public static final int dialog_wifi_change_warning = 0x1160;
        /**
         * The 72 fragment_ names take 0x1161 to 0x11a8. The span is 0x11a8 − 0x1161 + 1 = 0x48,
         * which is 72.
         */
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
        /**
         * The entries valued 0x1177 and 0x1178 break alphabetical order. They sit between
         * fragment_guide_back_to_devices (0x1176) and fragment_home_page_bind_guide (0x1179)
         * although their next letter is 'p'. Their values still follow listing order, so here the
         * listing, not the name, predicts the number.
         */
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
         * The 59 lb_ names take 0x11a9 to 0x11e3. The span is 0x11e3 − 0x11a9 + 1 = 0x3b, which is
         * 59.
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
        /**
         * The fourteen material_ names take 0x11e5 to 0x11f2. material_clock_display (0x11e6)
         * precedes material_clock_display_divider (0x11e7), which shares its simple name with a
         * string field at 4931.
         */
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
        /**
         * The 29 mtrl_ names take 0x11f3 to 0x120f. mtrl_alert_dialog (0x11f3) ranks ahead of its
         * _actions and _title forms because it is their whole prefix.
         */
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
        /**
         * The fifteen notification_ names take 0x1210 to 0x121e. notification_template_big_media
         * through its _narrow_custom form take four consecutive values, 0x1214 to 0x1217.
         */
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
        /**
         * The ten test_ names take 0x122b to 0x1234. test_toolbar (0x1231) precedes its three
         * suffixed forms by the whole-prefix rule.
         */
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
         * video_surface_fragment holds 0x123d (4669), the top layout value.
         */
        public static final int video_surface_fragment = 0x123d;
    }

    public static final class plurals {
        /**
         * This single field holds 4670 (0x123e), one above layout's top value. The next number
         * taken is 4769 in string, which leaves the 98 values from 4671 to 4768 free.
         */
        public static final int mtrl_badge_content_description = 4670;
    }

    /**
     * The 453 fields take every value from 4769 to 5221 in listing order, so the nth holds 4768 +
     * n. style's lowest value, 0x1466 (5222), follows right after.
     */
    public static final class string {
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
        /**
         * date_str_en (4788) and date_str_fa (4789) sit side by side because 'e' ranks below 'f'.
         * The same en-before-fa order appears in the other _en/_fa pairs in this class.
         */
        public static final int date_str_en = 4788;
        public static final int date_str_fa = 4789;
        public static final int decline_btn_str = 4790;
        public static final int decreaseTemparature = 4791;
        /**
         * The twelve default_ names take 4792 to 4803. default_door_sensor_name ranks first
         * because 'd' ranks below 'h', 'i', 'l' and the other starting letters in the group.
         */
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
        /**
         * The six entries from 4829 to 4834 share one prefix. The four configure_result names
         * precede the two message names because 'c' ranks below 'm'.
         */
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
        /**
         * first_pole_str, _en and _fa take 4846 to 4848, but fourth_pole_str has only the base and
         * _en forms (4850, 4851). fourth_pole_str_en + 1 is 4852, which is
         * gateway_connected_to_server, so one pole's numbering cannot be carried over to another.
         */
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
        /**
         * The entries at 4867 and 4868 sit out of alphabetical order, between
         * hide_bottom_view_on_scroll_behavior (4866) and home_name (4869). Their numbers still
         * follow listing order.
         */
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
        /**
         * The 38 lb_ names take 4884 to 4921. lb_playback_controls_ alone fills 4892 to 4916, 25
         * values.
         */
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
         * light_level_0 to light_level_6 take 4922 to 4928, so level n is 4922 + n. That
         * arithmetic holds for all seven because every suffix is a single digit.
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
        /**
         * The twenty material_ names take 4931 to 4950. material_clock_display_divider here holds
         * 4931, while layout has its own field of that name at 0x11e7 (4583).
         */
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
         * The character joining motion and device in this name is not the ASCII underscore; it is
         * another character Java accepts inside names. It ranks above '_', which is why this field
         * follows motion_sensed_str_fa (4961). A reference typed with a plain underscore names a
         * different identifier.
         */
        public static final int motionـdevice = 4962;
        public static final int move_map_guid = 4963;
        /**
         * The 35 mtrl_ names take 4964 to 4998. The 31 mtrl_picker_ names within them fill 4968 to
         * 4998.
         */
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
        /**
         * The 30 remote_ names take 5063 to 5092. remote_hdmi1 and remote_hdmi2 (5068, 5069) are
         * consecutive, but this run holds no longer numeric suffix to break digit order.
         */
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
        /**
         * scenario (5106) comes first, then scenario_leave through scenario_turbo at 5107 to 5114.
         * scenario_switch, scenario_switch_null_title and scenario_switch_sound_result take 5111
         * to 5113 in prefix order.
         */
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
        /**
         * second_pole_str, _en and _fa take 5118 to 5120, while third_pole_str has only the base
         * and _en forms at 5176 and 5177. Each pole family must be read by name.
         */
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
         * The titan_switch_color_ suffixes 0 to 11 take 5181 to 5192 in text order, with _10 at
         * 5183 and _2 at 5185. color.titan_switch_led_color_ uses the same order, so each string
         * value is its color twin plus 3557; for example, _0 gives 1624 + 3557 = 5181.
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
         * zone_1 to zone_4 take 5215 to 5218, so zone n is 5214 + n. zone_audio_controller (5219)
         * follows zone_4 because digits (48 to 57) rank below letters.
         */
        public static final int zone_1 = 5215;
        public static final int zone_2 = 5216;
        public static final int zone_3 = 5217;
        public static final int zone_4 = 5218;
        public static final int zone_audio_controller = 5219;
        public static final int zoom_in_map_guid = 5220;
        /**
         * zoom_out_map_guid holds 5221, the top string value. style begins at 5222.
         */
        public static final int zoom_out_map_guid = 5221;
    }

    /**
     * The 116 fields lie within 0x1466 (5222) to 0x14da (5338). That span has 117 numbers, and
     * 0x14cd (5325) is held by no field. Most of the listing runs from high to low, so the listing
     * order does not give the value order.
     */
    public static final class style {
        /**
         * Base_Theme_MaterialComponents_Light_Dialog_FixedSize holds 0x14cc and the next line
         * holds 0x14ce. The value between them, 0x14cd, belongs to no field in this class.
         */
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x14cc;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x14ce;
        /**
         * The first ten entries appear in the order 0x14cc, 0x14ce, 0x14cb, 0x14ca, 0x14c5,
         * 0x14c6, 0x14c8, 0x14c7, 0x14c4, 0x14c9. From 0x14c3 downward the listing descends one
         * step per entry.
         */
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x14cb;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x14ca;
        public static final int Base_Theme_MaterialComponents_Light = 0x14c5;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x14c6;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x14c8;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x14c7;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x14c4;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x14c9;
        /**
         * Values here order names as if '_' ranked below every letter. Dialog_Alert,
         * Dialog_Bridge, Dialog_FixedSize and Dialog_MinWidth (0x14c0 to 0x14c3) come before
         * DialogWhenLarge (0x14c4), even though by character code 'W' (87) ranks below '_' (95).
         */
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x14c3;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x14c2;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x14c1;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x14c0;
        public static final int Base_Theme_MaterialComponents_Dialog = 0x14bf;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 0x14be;
        public static final int Base_Theme_MaterialComponents_Bridge = 0x14bd;
        /**
         * Base_Theme_MaterialComponents holds 0x14bc and its _Bridge form 0x14bd. The bare name
         * ranks first as a whole prefix, the same as in the other classes.
         */
        public static final int Base_Theme_MaterialComponents = 0x14bc;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x14bb;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x14ba;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x14b9;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x14b8;
        public static final int Base_Theme_AppCompat_Light_Dialog = 0x14b7;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x14b6;
        public static final int Base_Theme_AppCompat_Light = 0x14b5;
        /**
         * Base_Theme_AppCompat_Dialog_MinWidth (0x14b3) precedes
         * Base_Theme_AppCompat_DialogWhenLarge (0x14b4). This is the same underscore-below-letters
         * rule that orders the MaterialComponents dialogs.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x14b4;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x14b3;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x14b2;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 0x14b1;
        public static final int Base_Theme_AppCompat_Dialog = 0x14b0;
        public static final int Base_Theme_AppCompat_CompactMenu = 0x14af;
        public static final int Base_Theme_AppCompat = 0x14ae;
        /**
         * The Base_TextAppearance_ run descends without a gap from 0x14ad to 0x147a, 52 entries.
         * Its lowest member is Base_TextAppearance_AppCompat (0x147a), the whole prefix of the
         * rest.
         */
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
         * The twelve Base_ThemeOverlay_ entries take 0x14cf to 0x14da, above every Base_Theme_
         * value. With '_' ranked below letters, Base_Theme_ sorts before Base_ThemeOverlay_.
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
         * Base_DialogWindowTitle_AppCompat (0x1475) precedes
         * Base_DialogWindowTitleBackground_AppCompat (0x1476). This follows the same
         * underscore-below-letters rule, and it is why these two lines are listed in rising order.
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
         * AppTheme holds 0x146e (5254). It ranks after the five Animation_ entries (0x1469 to
         * 0x146d) because "App" ranks above "Ani".
         */
        public static final int AppTheme = 0x146e;
        public static final int Animation_MaterialComponents_BottomSheetDialog = 0x146d;
        public static final int Animation_Design_BottomSheetDialog = 0x146c;
        public static final int Animation_AppCompat_Tooltip = 0x146b;
        public static final int Animation_AppCompat_DropDownUp = 0x146a;
        public static final int Animation_AppCompat_Dialog = 0x1469;
        public static final int AndroidThemeColorAccentYellow = 0x1468;
        public static final int AlertDialog_AppCompat_Light = 0x1467;
        /**
         * AlertDialog_AppCompat holds 0x1466 (5222), the lowest style value, one above string's
         * top value of 5221.
         */
        public static final int AlertDialog_AppCompat = 0x1466;
    }

    /**
     * The entries are sorted by name, not by value, so the source order says nothing about numeric
     * order. Each value appears only once in this class. From 6109 up to 6420 the values run
     * without gaps, and the last block restarts at 6447. A new constant must not reuse a number
     * that is already taken, or two names would become interchangeable in comparisons and switch
     * labels.
     *
     * <p>
     * Within this class no two fields share a value. Each name prefix owns one contiguous block of
     * numbers, and the blocks rise in the alphabetical order of their prefixes. Reading by value
     * therefore groups entries by prefix. Declaration order does not give the same grouping,
     * because some lines sit out of numeric order.
     *
     * <p>
     * Values here run from 0x1e67 to 0x1ee9, a separate range from the style class above. A style
     * value compared against a styleable value will never match in the shown code. Each name is a
     * group prefix joined by an underscore to an attribute name, for example lbSlide plus
     * android_duration.
     */
    public static final class styleable {
        /**
         * This field is listed first yet holds 6138, after the 29 ActionBar_ values 6109 to 6137.
         * Values rank the group ActionBar ahead of ActionBarLayout as the shorter prefix. The
         * listing ranks full names, where 'L' (76) comes before '_' (95).
         */
        public static final int ActionBarLayout_android_layout_gravity = 6138;
        /**
         * The 29 ActionBar_ fields take 6109 to 6137. ActionBar_background at 6109 is the lowest
         * decimal value in this class.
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
        /**
         * ActionBar_height (6122) and ActionMode_height (6143) share a trailing name but differ by
         * 21. Each group numbers its own attributes.
         */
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
        public static final int ActionMenuItemView_android_minWidth = 6139;
        /**
         * The six ActionMode_ fields take 6140 to 6145. They follow
         * ActionMenuItemView_android_minWidth (6139) because "ActionMe" ranks below "ActionMo".
         */
        public static final int ActionMode_background = 6140;
        public static final int ActionMode_backgroundSplit = 6141;
        public static final int ActionMode_closeItemLayout = 6142;
        public static final int ActionMode_height = 6143;
        public static final int ActionMode_subtitleTextStyle = 6144;
        public static final int ActionMode_titleTextStyle = 6145;
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 6146;
        public static final int ActivityChooserView_initialActivityCount = 6147;
        /**
         * The eight AlertDialog_ fields take 6148 to 6155. AlertDialog_android_layout holds the
         * lowest of them; in this class an android_ field takes the low end of its group.
         */
        public static final int AlertDialog_android_layout = 6148;
        public static final int AlertDialog_buttonIconDimen = 6149;
        public static final int AlertDialog_buttonPanelSideLayout = 6150;
        public static final int AlertDialog_listItemLayout = 6151;
        public static final int AlertDialog_listLayout = 6152;
        public static final int AlertDialog_multiChoiceItemLayout = 6153;
        public static final int AlertDialog_showTitle = 6154;
        public static final int AlertDialog_singleChoiceItemLayout = 6155;
        /**
         * The six AnimatedStateListDrawableCompat_android_ fields take 6156 to 6161, but not in
         * name order: dither 6156, visible 6157, variablePadding 6158, constantSize 6159,
         * enterFadeDuration 6160, exitFadeDuration 6161. Sorting their names therefore does not
         * give their values.
         */
        public static final int AnimatedStateListDrawableCompat_android_constantSize = 6159;
        public static final int AnimatedStateListDrawableCompat_android_dither = 6156;
        public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 6160;
        public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 6161;
        public static final int AnimatedStateListDrawableCompat_android_variablePadding = 6158;
        public static final int AnimatedStateListDrawableCompat_android_visible = 6157;
        /**
         * AnimatedStateListDrawableItem_android_id holds 6162 and android_drawable holds 6163, the
         * reverse of their name order.
         */
        public static final int AnimatedStateListDrawableItem_android_drawable = 6163;
        public static final int AnimatedStateListDrawableItem_android_id = 6162;
        /**
         * The four AnimatedStateListDrawableTransition_ fields hold drawable 6164, toId 6165,
         * fromId 6166 and reversible 6167. toId sits below fromId although 'f' ranks below 't'.
         */
        public static final int AnimatedStateListDrawableTransition_android_drawable = 6164;
        public static final int AnimatedStateListDrawableTransition_android_fromId = 6166;
        public static final int AnimatedStateListDrawableTransition_android_reversible = 6167;
        public static final int AnimatedStateListDrawableTransition_android_toId = 6165;
        /**
         * AppBarLayoutStates_ (6176 to 6179) sits above AppBarLayout_ (6168 to 6175) and below
         * AppBarLayout_Layout_ (6180, 6181). Group names compare by character code, and 'S' (83)
         * ranks below '_' (95).
         */
        public static final int AppBarLayoutStates_state_collapsed = 6176;
        public static final int AppBarLayoutStates_state_collapsible = 6177;
        public static final int AppBarLayoutStates_state_liftable = 6178;
        public static final int AppBarLayoutStates_state_lifted = 6179;
        public static final int AppBarLayout_Layout_layout_scrollFlags = 6180;
        public static final int AppBarLayout_Layout_layout_scrollInterpolator = 6181;
        /**
         * The three AppBarLayout_android_ fields take 6168 to 6170, the low end of the group:
         * background 6168, touchscreenBlocksFocus 6169, keyboardNavigationCluster 6170.
         * AppBarLayout_elevation continues at 6171.
         */
        public static final int AppBarLayout_android_background = 6168;
        public static final int AppBarLayout_android_keyboardNavigationCluster = 6170;
        public static final int AppBarLayout_android_touchscreenBlocksFocus = 6169;
        public static final int AppBarLayout_elevation = 6171;
        public static final int AppBarLayout_expanded = 6172;
        public static final int AppBarLayout_liftOnScroll = 6173;
        public static final int AppBarLayout_liftOnScrollTargetViewId = 6174;
        public static final int AppBarLayout_statusBarForeground = 6175;
        /**
         * The four AppCompatImageView_ fields take 6182 to 6185. android_src holds the lowest
         * value, followed by srcCompat, tint and tintMode.
         */
        public static final int AppCompatImageView_android_src = 6182;
        public static final int AppCompatImageView_srcCompat = 6183;
        public static final int AppCompatImageView_tint = 6184;
        public static final int AppCompatImageView_tintMode = 6185;
        public static final int AppCompatSeekBar_android_thumb = 6186;
        public static final int AppCompatSeekBar_tickMark = 6187;
        public static final int AppCompatSeekBar_tickMarkTint = 6188;
        public static final int AppCompatSeekBar_tickMarkTintMode = 6189;
        /**
         * The seven AppCompatTextHelper_android_ fields run textAppearance 6190, drawableTop 6191,
         * Bottom 6192, Left 6193, Right 6194, Start 6195, End 6196. That is the order of their
         * listing in no single sort.
         */
        public static final int AppCompatTextHelper_android_drawableBottom = 6192;
        public static final int AppCompatTextHelper_android_drawableEnd = 6196;
        public static final int AppCompatTextHelper_android_drawableLeft = 6193;
        public static final int AppCompatTextHelper_android_drawableRight = 6194;
        public static final int AppCompatTextHelper_android_drawableStart = 6195;
        public static final int AppCompatTextHelper_android_drawableTop = 6191;
        public static final int AppCompatTextHelper_android_textAppearance = 6190;
        /**
         * The 21 AppCompatTextView_ fields take 6197 to 6217. android_textAppearance holds the
         * lowest, and the rest follow name order from autoSizeMaxTextSize at 6198.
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
         * The 125 AppCompatTheme_ fields take 6218 to 6342. The span is 6342 − 6218 + 1 = 125.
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
         * These two android_ fields are listed in the middle of the group yet hold its two lowest
         * values. android_windowIsFloating holds 6218 and android_windowAnimationStyle holds 6219.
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
        /**
         * The ten window names take 6333 to 6342, closing AppCompatTheme_. Badge_backgroundColor
         * continues at 6343.
         */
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
         * The seven Badge_ fields take 6343 to 6349. They follow AppCompatTheme_ because "B" ranks
         * above "A".
         */
        public static final int Badge_backgroundColor = 6343;
        public static final int Badge_badgeGravity = 6344;
        public static final int Badge_badgeTextColor = 6345;
        public static final int Badge_horizontalOffset = 6346;
        public static final int Badge_maxCharacterCount = 6347;
        public static final int Badge_number = 6348;
        public static final int Badge_verticalOffset = 6349;
        /**
         * The nine BaseProgressIndicator_ fields take 6350 to 6358. android_indeterminate holds
         * the lowest.
         */
        public static final int BaseProgressIndicator_android_indeterminate = 6350;
        public static final int BaseProgressIndicator_hideAnimationBehavior = 6351;
        public static final int BaseProgressIndicator_indicatorColor = 6352;
        public static final int BaseProgressIndicator_minHideDelay = 6353;
        public static final int BaseProgressIndicator_showAnimationBehavior = 6354;
        public static final int BaseProgressIndicator_showDelay = 6355;
        public static final int BaseProgressIndicator_trackColor = 6356;
        public static final int BaseProgressIndicator_trackCornerRadius = 6357;
        public static final int BaseProgressIndicator_trackThickness = 6358;
        /**
         * The eleven BottomAppBar_ fields take 6359 to 6369. BottomNavigationView_ follows at 6370
         * because "BottomA" ranks below "BottomN".
         */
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
         * The eighteen BottomSheetBehavior_Layout_ fields take 6371 to 6388. android_maxWidth
         * (6371) sits below android_elevation (6372) although it is listed after it.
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
        /**
         * ButtonBarLayout_allowStacking holds 6389. The two Capability_ fields follow at 6390 and
         * 6391.
         */
        public static final int ButtonBarLayout_allowStacking = 6389;
        public static final int Capability_queryPatterns = 6390;
        public static final int Capability_shortcutMatchRequired = 6391;
        /**
         * The thirteen CardView_ fields take 6392 to 6404. android_minWidth (6392) sits below
         * android_minHeight (6393) although it is listed after it.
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
         * The seven Chip_android_ fields take 6405 to 6411: textAppearance 6405, textSize 6406,
         * textColor 6407, ellipsize 6408, maxWidth 6409, text 6410, checkable 6411. This order is
         * fixed by the literals, not by names.
         */
        public static final int Chip_android_checkable = 6411;
        public static final int Chip_android_ellipsize = 6408;
        public static final int Chip_android_maxWidth = 6409;
        public static final int Chip_android_text = 6410;
        public static final int Chip_android_textAppearance = 6405;
        public static final int Chip_android_textColor = 6407;
        public static final int Chip_android_textSize = 6406;
        /**
         * The remaining Chip_ fields continue from 6412 through chipIconEnabled at 6420. They
         * resume after the ChipGroup_ lines at 6421, so the Chip_ group as a whole covers 6405 to
         * 6446 with no gap.
         */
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
         * The seven ChipGroup_ fields take 6447 to 6453. Their values come after every Chip_ value
         * even though they are listed among the Chip_ lines, because the shorter group name Chip
         * ranks first.
         */
        public static final int ChipGroup_checkedChip = 6447;
        public static final int ChipGroup_chipSpacing = 6448;
        public static final int ChipGroup_chipSpacingHorizontal = 6449;
        public static final int ChipGroup_chipSpacingVertical = 6450;
        public static final int ChipGroup_selectionRequired = 6451;
        public static final int ChipGroup_singleLine = 6452;
        public static final int ChipGroup_singleSelection = 6453;

        /**
         * Chip_chipIconSize holds 6421, one above Chip_chipIconEnabled (6420), so the Chip_
         * sequence continues unbroken across the ChipGroup_ lines.
         */
        public static final int Chip_chipIconSize = 6421;
        public static final int Chip_chipIconTint = 6422;
        public static final int Chip_chipIconVisible = 6423;
        public static final int Chip_chipMinHeight = 6424;
        public static final int Chip_chipMinTouchTargetSize = 6425;
        public static final int Chip_chipStartPadding = 6426;
        public static final int Chip_chipStrokeColor = 6427;
        public static final int Chip_chipStrokeWidth = 6428;
        public static final int Chip_chipSurfaceColor = 6429;
        public static final int Chip_closeIcon = 6430;
        public static final int Chip_closeIconEnabled = 6431;
        public static final int Chip_closeIconEndPadding = 6432;
        public static final int Chip_closeIconSize = 6433;
        public static final int Chip_closeIconStartPadding = 6434;
        public static final int Chip_closeIconTint = 6435;
        public static final int Chip_closeIconVisible = 6436;
        public static final int Chip_ensureMinTouchTargetSize = 6437;
        public static final int Chip_hideMotionSpec = 6438;
        public static final int Chip_iconEndPadding = 6439;
        public static final int Chip_iconStartPadding = 6440;
        public static final int Chip_rippleColor = 6441;
        public static final int Chip_shapeAppearance = 6442;
        public static final int Chip_shapeAppearanceOverlay = 6443;
        public static final int Chip_showMotionSpec = 6444;
        public static final int Chip_textEndPadding = 6445;
        /**
         * Chip_textStartPadding holds 6446, the last Chip_ value. The next number, 6447, is
         * ChipGroup_checkedChip.
         */
        public static final int Chip_textStartPadding = 6446;
        /**
         * The four CircleImageView_ fields take 6454 to 6457. Each equals its attr civ_ twin plus
         * 6204.
         */
        public static final int CircleImageView_civ_border_color = 6454;
        public static final int CircleImageView_civ_border_overlay = 6455;
        public static final int CircleImageView_civ_border_width = 6456;
        public static final int CircleImageView_civ_circle_background_color = 6457;
        /**
         * CircularProgressIndicator_ fills 6458 to 6460. ClockFaceView_ (6461, 6462) and
         * ClockHandView_ (6463 to 6465) follow it.
         */
        public static final int CircularProgressIndicator_indicatorDirectionCircular = 6458;
        public static final int CircularProgressIndicator_indicatorInset = 6459;
        public static final int CircularProgressIndicator_indicatorSize = 6460;
        public static final int ClockFaceView_clockFaceBackgroundColor = 6461;
        public static final int ClockFaceView_clockNumberTextColor = 6462;
        public static final int ClockHandView_clockHandColor = 6463;
        public static final int ClockHandView_materialCircleRadius = 6464;
        public static final int ClockHandView_selectorSize = 6465;
        /**
         * The two CollapsingToolbarLayout_Layout_ fields are listed first but hold 6484 and 6485,
         * above the eighteen CollapsingToolbarLayout_ values 6466 to 6483.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6484;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6485;
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 6466;
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 6467;
        public static final int CollapsingToolbarLayout_contentScrim = 6468;
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 6469;
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 6470;
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 6471;
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 6472;
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 6473;
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 6474;
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 6475;
        public static final int CollapsingToolbarLayout_maxLines = 6476;
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 6477;
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 6478;
        public static final int CollapsingToolbarLayout_statusBarScrim = 6479;
        public static final int CollapsingToolbarLayout_title = 6480;
        public static final int CollapsingToolbarLayout_titleCollapseMode = 6481;
        public static final int CollapsingToolbarLayout_titleEnabled = 6482;
        public static final int CollapsingToolbarLayout_toolbarId = 6483;
        /**
         * ColorStateListItem_android_color (6486), ColorStateListItem_android_alpha (6487) and
         * ColorStateListItem_alpha (6488) are three separate fields. The two alpha fields differ
         * by one.
         */
        public static final int ColorStateListItem_android_alpha = 6487;
        public static final int ColorStateListItem_android_color = 6486;
        public static final int ColorStateListItem_alpha = 6488;
        /**
         * The four CompoundButton_ fields take 6489 to 6492. android_button holds the lowest, and
         * buttonCompat, buttonTint and buttonTintMode follow in name order.
         */
        public static final int CompoundButton_android_button = 6489;
        public static final int CompoundButton_buttonCompat = 6490;
        public static final int CompoundButton_buttonTint = 6491;
        public static final int CompoundButton_buttonTintMode = 6492;
        /**
         * The 32 Constraint_ fields take 6493 to 6524, and the 27 android_ ones fill 6493 to 6519.
         * orientation 6493, id 6494 and visibility 6495 come first, which is not name order.
         */
        public static final int Constraint_android_alpha = 6506;
        public static final int Constraint_android_elevation = 6519;
        public static final int Constraint_android_id = 6494;
        public static final int Constraint_android_layout_height = 6497;
        public static final int Constraint_android_layout_marginBottom = 6501;
        public static final int Constraint_android_layout_marginEnd = 6517;
        public static final int Constraint_android_layout_marginLeft = 6498;
        public static final int Constraint_android_layout_marginRight = 6500;
        public static final int Constraint_android_layout_marginStart = 6516;
        public static final int Constraint_android_layout_marginTop = 6499;
        public static final int Constraint_android_layout_width = 6496;
        public static final int Constraint_android_maxHeight = 6503;
        public static final int Constraint_android_maxWidth = 6502;
        public static final int Constraint_android_minHeight = 6505;
        public static final int Constraint_android_minWidth = 6504;
        public static final int Constraint_android_orientation = 6493;
        public static final int Constraint_android_rotation = 6513;
        public static final int Constraint_android_rotationX = 6514;
        public static final int Constraint_android_rotationY = 6515;
        public static final int Constraint_android_scaleX = 6511;
        public static final int Constraint_android_scaleY = 6512;
        public static final int Constraint_android_transformPivotX = 6507;
        public static final int Constraint_android_transformPivotY = 6508;
        public static final int Constraint_android_translationX = 6509;
        public static final int Constraint_android_translationY = 6510;
        public static final int Constraint_android_translationZ = 6518;
        public static final int Constraint_android_visibility = 6495;
        public static final int Constraint_animate_relativeTo = 6520;
        public static final int Constraint_barrierAllowsGoneWidgets = 6521;
        public static final int Constraint_barrierDirection = 6522;
        public static final int Constraint_barrierMargin = 6523;
        /**
         * Constraint_chainUseRtl holds 6524. The next value in this class is
         * ConstraintLayout_Layout_android_orientation at 6603, so the 78 numbers from 6525 to 6602
         * belong to no field.
         */
        public static final int Constraint_chainUseRtl = 6524;
        /**
         * The 91 ConstraintLayout_Layout_ fields take 6603 to 6693. The fourteen android_ ones
         * fill 6603 to 6616, with orientation at 6603 and elevation at 6616.
         */
        public static final int ConstraintLayout_Layout_android_elevation = 6616;
        public static final int ConstraintLayout_Layout_android_maxHeight = 6611;
        public static final int ConstraintLayout_Layout_android_maxWidth = 6610;
        public static final int ConstraintLayout_Layout_android_minHeight = 6613;
        public static final int ConstraintLayout_Layout_android_minWidth = 6612;
        public static final int ConstraintLayout_Layout_android_orientation = 6603;
        public static final int ConstraintLayout_Layout_android_padding = 6604;
        public static final int ConstraintLayout_Layout_android_paddingBottom = 6608;
        public static final int ConstraintLayout_Layout_android_paddingEnd = 6615;
        public static final int ConstraintLayout_Layout_android_paddingLeft = 6605;
        public static final int ConstraintLayout_Layout_android_paddingRight = 6607;
        public static final int ConstraintLayout_Layout_android_paddingStart = 6614;
        public static final int ConstraintLayout_Layout_android_paddingTop = 6606;
        public static final int ConstraintLayout_Layout_android_visibility = 6609;
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 6617;
        public static final int ConstraintLayout_Layout_barrierDirection = 6618;
        public static final int ConstraintLayout_Layout_barrierMargin = 6619;
        public static final int ConstraintLayout_Layout_chainUseRtl = 6620;
        public static final int ConstraintLayout_Layout_constraintSet = 6621;
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 6622;
        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 6623;
        /**
         * The eighteen ConstraintLayout_Layout_flow_ fields take 6624 to 6641. Each equals its
         * attr flow_ twin plus 6126, or plus 6125 from flow_verticalAlign on, since attr also has
         * flow_padding.
         */
        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 6624;
        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 6625;
        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 6626;
        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 6627;
        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 6628;
        public static final int ConstraintLayout_Layout_flow_horizontalBias = 6629;
        public static final int ConstraintLayout_Layout_flow_horizontalGap = 6630;
        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 6631;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 6632;
        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 6633;
        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 6634;
        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 6635;
        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 6636;
        public static final int ConstraintLayout_Layout_flow_verticalAlign = 6637;
        public static final int ConstraintLayout_Layout_flow_verticalBias = 6638;
        public static final int ConstraintLayout_Layout_flow_verticalGap = 6639;
        public static final int ConstraintLayout_Layout_flow_verticalStyle = 6640;
        public static final int ConstraintLayout_Layout_flow_wrapMode = 6641;
        public static final int ConstraintLayout_Layout_layoutDescription = 6642;
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 6643;
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 6644;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 6645;
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 6646;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 6647;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 6648;
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 6649;
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 6650;
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 6651;
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 6652;
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 6653;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 6654;
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 6655;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 6656;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 6657;
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 6658;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 6659;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 6660;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 6661;
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 6662;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 6663;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 6664;
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 6665;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 6666;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 6667;
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 6668;
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 6669;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 6670;
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 6671;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 6672;
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 6673;
        public static final int ConstraintLayout_Layout_layout_constraintTag = 6674;
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 6675;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 6676;
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 6677;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 6678;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 6679;
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 6680;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 6681;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 6682;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 6683;
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 6684;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 6685;
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 6686;
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 6687;
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 6688;
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 6689;
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 6690;
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 6691;
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 6692;
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 6693;
        /**
         * ConstraintLayout_placeholder_ fills 6694 and 6695. It ranks after
         * ConstraintLayout_Layout_ because 'p' (112) ranks above 'L' (76).
         */
        public static final int ConstraintLayout_placeholder_content = 6694;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 6695;
        /**
         * The 112 ConstraintSet_ fields take 6696 to 6807. The android_ ones fill 6696 to 6724,
         * two more than Constraint_ has, because pivotX and pivotY are included.
         */
        public static final int ConstraintSet_android_alpha = 6711;
        public static final int ConstraintSet_android_elevation = 6724;
        public static final int ConstraintSet_android_id = 6697;
        public static final int ConstraintSet_android_layout_height = 6700;
        public static final int ConstraintSet_android_layout_marginBottom = 6704;
        public static final int ConstraintSet_android_layout_marginEnd = 6722;
        public static final int ConstraintSet_android_layout_marginLeft = 6701;
        public static final int ConstraintSet_android_layout_marginRight = 6703;
        public static final int ConstraintSet_android_layout_marginStart = 6721;
        public static final int ConstraintSet_android_layout_marginTop = 6702;
        public static final int ConstraintSet_android_layout_width = 6699;
        public static final int ConstraintSet_android_maxHeight = 6706;
        public static final int ConstraintSet_android_maxWidth = 6705;
        public static final int ConstraintSet_android_minHeight = 6708;
        public static final int ConstraintSet_android_minWidth = 6707;
        public static final int ConstraintSet_android_orientation = 6696;
        /**
         * pivotX (6709) and pivotY (6710) have no Constraint_ twin. ConstraintSet_android_X is
         * Constraint_android_X plus 203 up to minHeight, then plus 205; for example, alpha maps
         * 6506 to 6711.
         */
        public static final int ConstraintSet_android_pivotX = 6709;
        public static final int ConstraintSet_android_pivotY = 6710;
        public static final int ConstraintSet_android_rotation = 6718;
        public static final int ConstraintSet_android_rotationX = 6719;
        public static final int ConstraintSet_android_rotationY = 6720;
        public static final int ConstraintSet_android_scaleX = 6716;
        public static final int ConstraintSet_android_scaleY = 6717;
        public static final int ConstraintSet_android_transformPivotX = 6712;
        public static final int ConstraintSet_android_transformPivotY = 6713;
        public static final int ConstraintSet_android_translationX = 6714;
        public static final int ConstraintSet_android_translationY = 6715;
        public static final int ConstraintSet_android_translationZ = 6723;
        public static final int ConstraintSet_android_visibility = 6698;
        public static final int ConstraintSet_animate_relativeTo = 6725;
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 6726;
        public static final int ConstraintSet_barrierDirection = 6727;
        public static final int ConstraintSet_barrierMargin = 6728;
        public static final int ConstraintSet_chainUseRtl = 6729;
        public static final int ConstraintSet_constraint_referenced_ids = 6730;
        public static final int ConstraintSet_constraint_referenced_tags = 6731;
        public static final int ConstraintSet_deriveConstraintsFrom = 6732;
        public static final int ConstraintSet_drawPath = 6733;
        public static final int ConstraintSet_flow_firstHorizontalBias = 6734;
        public static final int ConstraintSet_flow_firstHorizontalStyle = 6735;
        public static final int ConstraintSet_flow_firstVerticalBias = 6736;
        public static final int ConstraintSet_flow_firstVerticalStyle = 6737;
        public static final int ConstraintSet_flow_horizontalAlign = 6738;
        public static final int ConstraintSet_flow_horizontalBias = 6739;
        public static final int ConstraintSet_flow_horizontalGap = 6740;
        public static final int ConstraintSet_flow_horizontalStyle = 6741;
        public static final int ConstraintSet_flow_lastHorizontalBias = 6742;
        public static final int ConstraintSet_flow_lastHorizontalStyle = 6743;
        public static final int ConstraintSet_flow_lastVerticalBias = 6744;
        public static final int ConstraintSet_flow_lastVerticalStyle = 6745;
        public static final int ConstraintSet_flow_maxElementsWrap = 6746;
        public static final int ConstraintSet_flow_verticalAlign = 6747;
        public static final int ConstraintSet_flow_verticalBias = 6748;
        public static final int ConstraintSet_flow_verticalGap = 6749;
        public static final int ConstraintSet_flow_verticalStyle = 6750;
        public static final int ConstraintSet_flow_wrapMode = 6751;
        public static final int ConstraintSet_layout_constrainedHeight = 6752;
        public static final int ConstraintSet_layout_constrainedWidth = 6753;
        public static final int ConstraintSet_layout_constraintBaseline_creator = 6754;
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 6755;
        public static final int ConstraintSet_layout_constraintBottom_creator = 6756;
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 6757;
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 6758;
        public static final int ConstraintSet_layout_constraintCircle = 6759;
        public static final int ConstraintSet_layout_constraintCircleAngle = 6760;
        public static final int ConstraintSet_layout_constraintCircleRadius = 6761;
        public static final int ConstraintSet_layout_constraintDimensionRatio = 6762;
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 6763;
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 6764;
        public static final int ConstraintSet_layout_constraintGuide_begin = 6765;
        public static final int ConstraintSet_layout_constraintGuide_end = 6766;
        public static final int ConstraintSet_layout_constraintGuide_percent = 6767;
        public static final int ConstraintSet_layout_constraintHeight_default = 6768;
        public static final int ConstraintSet_layout_constraintHeight_max = 6769;
        public static final int ConstraintSet_layout_constraintHeight_min = 6770;
        public static final int ConstraintSet_layout_constraintHeight_percent = 6771;
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 6772;
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 6773;
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 6774;
        public static final int ConstraintSet_layout_constraintLeft_creator = 6775;
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 6776;
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 6777;
        public static final int ConstraintSet_layout_constraintRight_creator = 6778;
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 6779;
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 6780;
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 6781;
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 6782;
        public static final int ConstraintSet_layout_constraintTag = 6783;
        public static final int ConstraintSet_layout_constraintTop_creator = 6784;
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 6785;
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 6786;
        public static final int ConstraintSet_layout_constraintVertical_bias = 6787;
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 6788;
        public static final int ConstraintSet_layout_constraintVertical_weight = 6789;
        public static final int ConstraintSet_layout_constraintWidth_default = 6790;
        public static final int ConstraintSet_layout_constraintWidth_max = 6791;
        public static final int ConstraintSet_layout_constraintWidth_min = 6792;
        public static final int ConstraintSet_layout_constraintWidth_percent = 6793;
        public static final int ConstraintSet_layout_editor_absoluteX = 6794;
        public static final int ConstraintSet_layout_editor_absoluteY = 6795;
        public static final int ConstraintSet_layout_goneMarginBottom = 6796;
        public static final int ConstraintSet_layout_goneMarginEnd = 6797;
        public static final int ConstraintSet_layout_goneMarginLeft = 6798;
        public static final int ConstraintSet_layout_goneMarginRight = 6799;
        public static final int ConstraintSet_layout_goneMarginStart = 6800;
        public static final int ConstraintSet_layout_goneMarginTop = 6801;
        /**
         * ConstraintSet_motionProgress through transitionPathRotate take 6802 to 6807. 6807 is the
         * top decimal value in this class, and the next is 0x1e2c (7724), so 6808 to 7723 belong
         * to no field.
         */
        public static final int ConstraintSet_motionProgress = 6802;
        public static final int ConstraintSet_motionStagger = 6803;
        public static final int ConstraintSet_pathMotionArc = 6804;
        public static final int ConstraintSet_pivotAnchor = 6805;
        public static final int ConstraintSet_transitionEasing = 6806;
        public static final int ConstraintSet_transitionPathRotate = 6807;

        /**
         * This field holds 0x1ee9 (7913), the highest value in the file. The hex lines that follow
         * are listed mostly from high to low.
         */
        public static final int lbVerticalGridView_numberOfColumns = 0x1ee9;
        public static final int lbVerticalGridView_columnWidth = 0x1ee8;
        public static final int lbTimePicker_useCurrentTime = 0x1ee7;
        public static final int lbTimePicker_is24HourFormat = 0x1ee6;
        /**
         * The four lbSlide_ fields take 0x1ee2 to 0x1ee5. The three android_ ones hold the low end
         * (interpolator 0x1ee2, duration 0x1ee3, startDelay 0x1ee4), and lb_slideEdge holds
         * 0x1ee5.
         */
        public static final int lbSlide_lb_slideEdge = 0x1ee5;
        public static final int lbSlide_android_startDelay = 0x1ee4;
        public static final int lbSlide_android_duration = 0x1ee3;
        public static final int lbSlide_android_interpolator = 0x1ee2;
        public static final int lbSearchOrbView_searchOrbIconColor = 0x1ee1;
        public static final int lbSearchOrbView_searchOrbIcon = 0x1ee0;
        public static final int lbSearchOrbView_searchOrbColor = 0x1edf;
        public static final int lbSearchOrbView_searchOrbBrightColor = 0x1ede;
        /**
         * The five lbResizingTextView_ fields take 0x1ed9 to 0x1edd. maintainLineSpacing holds the
         * lowest and resizedTextSize the highest.
         */
        public static final int lbResizingTextView_resizedTextSize = 0x1edd;
        public static final int lbResizingTextView_resizedPaddingAdjustmentTop = 0x1edc;
        public static final int lbResizingTextView_resizedPaddingAdjustmentBottom = 0x1edb;
        public static final int lbResizingTextView_resizeTrigger = 0x1eda;
        public static final int lbResizingTextView_maintainLineSpacing = 0x1ed9;
        /**
         * The sixteen lbPlaybackControlsActionIcons_ fields take 0x1ec9 to 0x1ed8. The span is
         * 0x1ed8 − 0x1ec9 + 1 = 16.
         */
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
        /**
         * lbDatePicker_android_minDate (0x1ec2) is listed ahead of android_maxDate (0x1ec3)
         * although it is lower. This is one of the few places where the high-to-low listing
         * reverses.
         */
        public static final int lbDatePicker_datePickerFormat = 0x1ec4;
        public static final int lbDatePicker_android_minDate = 0x1ec2;
        public static final int lbDatePicker_android_maxDate = 0x1ec3;
        /**
         * The nine lbBaseGridView_ fields take 0x1eb9 to 0x1ec1. The android_ ones hold the three
         * lowest: gravity, horizontalSpacing and verticalSpacing.
         */
        public static final int lbBaseGridView_verticalMargin = 0x1ec1;
        public static final int lbBaseGridView_horizontalMargin = 0x1ec0;
        public static final int lbBaseGridView_focusOutSideStart = 0x1ebf;
        public static final int lbBaseGridView_focusOutSideEnd = 0x1ebe;
        public static final int lbBaseGridView_focusOutFront = 0x1ebd;
        public static final int lbBaseGridView_focusOutEnd = 0x1ebc;
        public static final int lbBaseGridView_android_verticalSpacing = 0x1ebb;
        public static final int lbBaseGridView_android_horizontalSpacing = 0x1eba;
        public static final int lbBaseGridView_android_gravity = 0x1eb9;
        /**
         * lbBaseCardView_Layout_layout_viewType holds 0x1eb8, above all eight lbBaseCardView_
         * values from 0x1eb0 to 0x1eb7.
         */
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
         * The 27 cs_CircularSeekBar_ fields take 0x1e95 to 0x1eaf (7829 to 7855). Each equals its
         * attr cs_ twin plus 7486; for example, cs_use_custom_radii gives 369 + 7486 = 7855.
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
         * The five View_ fields take 0x1e89 to 0x1e8d: android_theme 0x1e89, android_focusable
         * 0x1e8a, paddingEnd 0x1e8b, paddingStart 0x1e8c, theme 0x1e8d. View_theme and
         * View_android_theme are separate fields.
         */
        public static final int View_theme = 0x1e8d;
        public static final int View_paddingStart = 0x1e8c;
        public static final int View_paddingEnd = 0x1e8b;
        public static final int View_android_focusable = 0x1e8a;
        public static final int View_android_theme = 0x1e89;
        /**
         * The ViewStubCompat_ values are android_id 0x1e92, android_layout 0x1e93 and
         * android_inflatedId 0x1e94. They are listed as layout, inflatedId, id, so the listing
         * does not follow value order here.
         */
        public static final int ViewStubCompat_android_layout = 0x1e93;
        public static final int ViewStubCompat_android_inflatedId = 0x1e94;
        public static final int ViewStubCompat_android_id = 0x1e92;
        public static final int ViewPager2_android_orientation = 0x1e91;
        /**
         * View_ (0x1e89 to 0x1e8d) ranks below ViewBackgroundHelper_ (0x1e8e to 0x1e90) as the
         * shorter group name. ViewPager2_ (0x1e91) and ViewStubCompat_ (0x1e92 to 0x1e94) follow
         * in name order.
         */
        public static final int ViewBackgroundHelper_backgroundTintMode = 0x1e90;
        public static final int ViewBackgroundHelper_backgroundTint = 0x1e8f;
        public static final int ViewBackgroundHelper_android_background = 0x1e8e;
        /**
         * The five Variant_ fields take 0x1e84 to 0x1e88. Variant_constraints holds the lowest
         * because 'c' ranks below 'r'.
         */
        public static final int Variant_region_widthMoreThan = 0x1e88;
        public static final int Variant_region_widthLessThan = 0x1e87;
        public static final int Variant_region_heightMoreThan = 0x1e86;
        public static final int Variant_region_heightLessThan = 0x1e85;
        public static final int Variant_constraints = 0x1e84;
        /**
         * The eleven Transition_ fields take 0x1e79 to 0x1e83, with android_id at the low end.
         * Transition_duration here holds 0x1e7d (7805), unrelated to attr duration (442).
         */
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
         * The eleven Transform_ fields take 0x1e6e to 0x1e78. android_translationZ (0x1e77) is
         * listed ahead of android_elevation (0x1e78) although it is lower.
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
        /**
         * The seven Tooltip_ fields take 0x1e67 to 0x1e6d. android_textAppearance (0x1e67) is
         * listed just before android_padding (0x1e68), out of the otherwise descending listing.
         */
        public static final int Tooltip_backgroundTint = 0x1e6d;
        public static final int Tooltip_android_text = 0x1e6c;
        public static final int Tooltip_android_minHeight = 0x1e6b;
        public static final int Tooltip_android_minWidth = 0x1e6a;
        public static final int Tooltip_android_layout_margin = 0x1e69;
        public static final int Tooltip_android_textAppearance = 0x1e67;
        public static final int Tooltip_android_padding = 0x1e68;
        /**
         * The thirty Toolbar_ fields take 0x1e49 to 0x1e66. android_gravity and android_minHeight
         * hold the two lowest values.
         */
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
        public static final int Toolbar_android_gravity = 0x1e49;
        /**
         * The three ThemeEnforcement_ fields take 0x1e46 to 0x1e48, with android_textAppearance at
         * the low end. The two enforce ones equal their attr twins plus 7294.
         */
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
         * TextInputLayout_helperTextTextColor holds 0x1e2c = 7680 + 44 = 7724, the lowest hex
         * value in this class. The next lower value in the class is
         * ConstraintSet_transitionPathRotate at 6807.
         */
        public static final int TextInputLayout_helperTextTextColor = 0x1e2c;
    }
}
