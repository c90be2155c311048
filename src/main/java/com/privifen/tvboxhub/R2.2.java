package com.privifen.tvboxhub;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. Java
 * copies the value into every class that reads it, so a changed number only takes effect after
 * those classes are recompiled too. Being constants, the fields can also serve as switch case
 * labels and annotation values.
 */
public final class R2 {
    /**
     * Within this class no two fields share a value. Each name prefix owns one contiguous block of
     * numbers, and the blocks rise in the alphabetical order of their prefixes. Reading by value
     * therefore groups entries by prefix. Declaration order does not give the same grouping,
     * because some lines sit out of numeric order.
     */
    public static final class styleable {
        /**
         * The Chip entries shown here run from 6421 to 6446, which is 26 consecutive values. No
         * name in this class takes 6447 through 6453, so the next block starts at 6454.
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
        public static final int Chip_textStartPadding = 6446;
        /**
         * The four CircleImageView entries take 6454 to 6457. CircularProgressIndicator follows
         * directly at 6458, so nothing can be added to this block without renumbering what comes
         * after it.
         */
        public static final int CircleImageView_civ_border_color = 6454;
        public static final int CircleImageView_civ_border_overlay = 6455;
        public static final int CircleImageView_civ_border_width = 6456;
        public static final int CircleImageView_civ_circle_background_color = 6457;
        public static final int CircularProgressIndicator_indicatorDirectionCircular = 6458;
        public static final int CircularProgressIndicator_indicatorInset = 6459;
        public static final int CircularProgressIndicator_indicatorSize = 6460;
        /**
         * ClockFaceView (6461, 6462) and ClockHandView (6463 to 6465) sit back to back with no
         * spare value between them.
         */
        public static final int ClockFaceView_clockFaceBackgroundColor = 6461;
        public static final int ClockFaceView_clockNumberTextColor = 6462;
        public static final int ClockHandView_clockHandColor = 6463;
        public static final int ClockHandView_materialCircleRadius = 6464;
        public static final int ClockHandView_selectorSize = 6465;
        /**
         * These two lines are declared first but hold the top of the CollapsingToolbarLayout
         * block, 6484 and 6485. The other CollapsingToolbarLayout entries below them start lower,
         * at 6466. Do not assume that a later line means a larger value.
         */
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6484;
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6485;
        /**
         * This entry takes the lowest CollapsingToolbarLayout value, 6466. The block ends at
         * toolbarId, 6483, with the two Layout entries above following after it.
         */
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
         * Here android_alpha (6487) is declared before android_color (6486) even though its value
         * is higher. Within a prefix, the android_ entries take the lowest numbers. The plain
         * alpha entry comes after them at 6488.
         */
        public static final int ColorStateListItem_android_alpha = 6487;
        public static final int ColorStateListItem_android_color = 6486;
        public static final int ColorStateListItem_alpha = 6488;
        /**
         * android_button takes 6489 and the CompoundButton block ends at 6492. Constraint begins
         * at 6493 straight after.
         */
        public static final int CompoundButton_android_button = 6489;
        public static final int CompoundButton_buttonCompat = 6490;
        public static final int CompoundButton_buttonTint = 6491;
        public static final int CompoundButton_buttonTintMode = 6492;
        /**
         * In the Constraint block, the android_ entries fill 6493 to 6519, which is 27 values. The
         * remaining Constraint entries start at 6520. The lines are listed by name, so the values
         * jump around. For example, android_orientation holds the lowest value, 6493, yet is
         * declared near the end.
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
        /**
         * Non-android Constraint entries continue upward from 6520. The last one shown is
         * chainUseRtl at 6524, and the next value used in this class is 6603, so 6525 through 6602
         * are taken by no name here.
         */
        public static final int Constraint_animate_relativeTo = 6520;
        public static final int Constraint_barrierAllowsGoneWidgets = 6521;
        public static final int Constraint_barrierDirection = 6522;
        public static final int Constraint_barrierMargin = 6523;
        public static final int Constraint_chainUseRtl = 6524;
        /**
         * The ConstraintLayout_Layout block spans 6603 to 6693, which is 91 values. Its android_
         * entries come first, at 6603 to 6616, and all later entries run in name order from 6617.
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
        /**
         * Each side of the layout has its own _creator entry, next to the matching _to entries.
         * The creator value always sits just below its side's targets, for example 6647 before
         * 6648 and 6649 on the bottom side.
         */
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
         * The placeholder entries carry a different prefix (ConstraintLayout_placeholder), but
         * their values, 6694 and 6695, continue right after the Layout block. The ConstraintSet
         * block then starts at 6696.
         */
        public static final int ConstraintLayout_placeholder_content = 6694;
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 6695;
        /**
         * The ConstraintSet block spans 6696 to 6807, which is 112 values. Its android_ entries
         * take 6696 to 6724 and the rest start at 6725.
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
         * Unlike the Constraint block, ConstraintSet also has android_pivotX and android_pivotY
         * (6709, 6710). Its android_ values are therefore shifted compared with the same names
         * under Constraint. For example, android_alpha is 6711 here but 6506 there.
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
        /**
         * deriveConstraintsFrom and drawPath (6732, 6733) appear only under the ConstraintSet
         * prefix. They sit between the referenced_tags and flow_ entries, in name order.
         */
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
        /**
         * From here to goneMarginTop, the names repeat the ConstraintLayout_Layout list without
         * its Layout_ infix. Their values are unrelated to that list, so a name cannot be mapped
         * from one prefix to the other by adding a fixed offset.
         */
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
         * The last six entries, 6802 to 6807, exist only under ConstraintSet. transitionPathRotate
         * at 6807 is the highest value in this class.
         */
        public static final int ConstraintSet_motionProgress = 6802;
        public static final int ConstraintSet_motionStagger = 6803;
        public static final int ConstraintSet_pathMotionArc = 6804;
        public static final int ConstraintSet_pivotAnchor = 6805;
        public static final int ConstraintSet_transitionEasing = 6806;
        public static final int ConstraintSet_transitionPathRotate = 6807;
    }
}
