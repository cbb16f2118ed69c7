/*
 * Declares integer constants for attribute names: a small behavior_ group followed by a long ksad_
 * group. Values rise in the same order as the names sort by case-sensitive character order, so
 * capitalised names come before lowercase ones. There is no logic between the fields. Code that
 * needs an attribute number reads the matching static field directly.
 */
package com.lzy.client.adg;

public final class R$attr {
    /**
     * The private constructor prevents instances, so all access goes through the static fields.
     */
    private R$attr() {}

    /**
     * The four behavior_ values are not consecutive. 2130968685, 2130968687, 2130968689 and
     * 2130968692 leave gaps of 2, 2 and 3, so neighbouring numbers cannot be assumed to belong to
     * this class.
     */
    public static int behavior_fitToContents = 2130968685;
    public static int behavior_hideable = 2130968687;
    public static int behavior_peekHeight = 2130968689;
    public static int behavior_skipCollapsed = 2130968692;
    /**
     * From here to the end, the ksad_ values are consecutive with no gaps, from 2130969251 up to
     * 2130969353, which is 103 fields. Because they are static but non-final, each read goes
     * through the field at run time rather than being inlined. Reassigning one would change what
     * later readers see.
     */
    public static int ksad_SeekBarBackground = 2130969251;
    public static int ksad_SeekBarDefaultIndicator = 2130969252;
    public static int ksad_SeekBarDefaultIndicatorPass = 2130969253;
    public static int ksad_SeekBarDisplayProgressText = 2130969254;
    public static int ksad_SeekBarHeight = 2130969255;
    /**
     * The order is by character code, not by whole word. LimitProgressText100 falls between Height
     * and PaddingBottom because L sorts between H and P.
     */
    public static int ksad_SeekBarLimitProgressText100 = 2130969256;
    public static int ksad_SeekBarPaddingBottom = 2130969257;
    public static int ksad_SeekBarPaddingLeft = 2130969258;
    public static int ksad_SeekBarPaddingRight = 2130969259;
    public static int ksad_SeekBarPaddingTop = 2130969260;
    public static int ksad_SeekBarProgress = 2130969261;
    public static int ksad_SeekBarProgressTextColor = 2130969262;
    public static int ksad_SeekBarProgressTextMargin = 2130969263;
    public static int ksad_SeekBarProgressTextSize = 2130969264;
    public static int ksad_SeekBarRadius = 2130969265;
    public static int ksad_SeekBarSecondProgress = 2130969266;
    public static int ksad_SeekBarShowProgressText = 2130969267;
    public static int ksad_SeekBarThumb = 2130969268;
    public static int ksad_SeekBarWidth = 2130969269;
    /**
     * ksad_autoStartMarquee follows ksad_SeekBarWidth because uppercase letters sort before
     * lowercase ones. So every ksad_SeekBar name comes before all the lowercase ksad_ names.
     */
    public static int ksad_autoStartMarquee = 2130969270;
    public static int ksad_backgroundDrawable = 2130969271;
    public static int ksad_bottomLeftCorner = 2130969272;
    public static int ksad_clickable = 2130969273;
    public static int ksad_clipBackground = 2130969274;
    public static int ksad_color = 2130969275;
    public static int ksad_dashGap = 2130969276;
    public static int ksad_dashLength = 2130969277;
    public static int ksad_dashThickness = 2130969278;
    public static int ksad_default_color = 2130969279;
    public static int ksad_dot_distance = 2130969280;
    public static int ksad_dot_height = 2130969281;
    public static int ksad_dot_selected_width = 2130969282;
    public static int ksad_dot_unselected_width = 2130969283;
    public static int ksad_downloadLeftTextColor = 2130969284;
    public static int ksad_downloadRightTextColor = 2130969285;
    public static int ksad_downloadTextColor = 2130969286;
    public static int ksad_downloadTextSize = 2130969287;
    /**
     * ksad_downloadingFormat comes after ksad_downloadTextSize because T has a lower character
     * code than i. The values follow character order rather than dictionary order.
     */
    public static int ksad_downloadingFormat = 2130969288;
    public static int ksad_enableBottomShadow = 2130969289;
    public static int ksad_enableLeftShadow = 2130969290;
    public static int ksad_enableRightShadow = 2130969291;
    public static int ksad_enableTopShadow = 2130969292;
    public static int ksad_halfstart = 2130969293;
    public static int ksad_height_color = 2130969294;
    public static int ksad_innerCirclePadding = 2130969295;
    public static int ksad_innerCircleStrokeColor = 2130969296;
    public static int ksad_innerCircleStrokeWidth = 2130969297;
    public static int ksad_is_left_slide = 2130969298;
    public static int ksad_labelRadius = 2130969299;
    public static int ksad_leftTopCorner = 2130969300;
    public static int ksad_marqueeSpeed = 2130969301;
    public static int ksad_orientation = 2130969302;
    public static int ksad_outerRadius = 2130969303;
    public static int ksad_outerStrokeColor = 2130969304;
    public static int ksad_outerStrokeWidth = 2130969305;
    public static int ksad_privacy_color = 2130969306;
    public static int ksad_progressDrawable = 2130969307;
    public static int ksad_radius = 2130969308;
    public static int ksad_ratio = 2130969309;
    public static int ksad_rightBottomCorner = 2130969310;
    public static int ksad_shadowColor = 2130969311;
    public static int ksad_shadowSize = 2130969312;
    public static int ksad_shakeIcon = 2130969313;
    public static int ksad_shakeViewStyle = 2130969314;
    public static int ksad_show_clickable_underline = 2130969315;
    public static int ksad_sideRadius = 2130969316;
    public static int ksad_solidColor = 2130969317;
    public static int ksad_starCount = 2130969318;
    public static int ksad_starEmpty = 2130969319;
    public static int ksad_starFill = 2130969320;
    public static int ksad_starHalf = 2130969321;
    public static int ksad_starImageHeight = 2130969322;
    public static int ksad_starImagePadding = 2130969323;
    public static int ksad_starImageWidth = 2130969324;
    public static int ksad_strokeColor = 2130969325;
    public static int ksad_strokeSize = 2130969326;
    /**
     * ksad_text (2130969327) comes before longer names that extend it, such as ksad_textAppearance
     * (2130969328), because a prefix sorts before any name that begins with it.
     */
    public static int ksad_text = 2130969327;
    public static int ksad_textAppearance = 2130969328;
    public static int ksad_textColor = 2130969329;
    public static int ksad_textDrawable = 2130969330;
    public static int ksad_textIsSelected = 2130969331;
    public static int ksad_textLeftBottomRadius = 2130969332;
    public static int ksad_textLeftTopRadius = 2130969333;
    public static int ksad_textNoBottomStroke = 2130969334;
    public static int ksad_textNoLeftStroke = 2130969335;
    public static int ksad_textNoRightStroke = 2130969336;
    public static int ksad_textNoTopStroke = 2130969337;
    public static int ksad_textNormalSolidColor = 2130969338;
    public static int ksad_textNormalTextColor = 2130969339;
    public static int ksad_textPressedSolidColor = 2130969340;
    public static int ksad_textRadius = 2130969341;
    public static int ksad_textRightBottomRadius = 2130969342;
    public static int ksad_textRightTopRadius = 2130969343;
    public static int ksad_textSelectedTextColor = 2130969344;
    public static int ksad_textSize = 2130969345;
    public static int ksad_textStrokeColor = 2130969346;
    public static int ksad_textStrokeWidth = 2130969347;
    public static int ksad_textStyle = 2130969348;
    public static int ksad_topRightCorner = 2130969349;
    public static int ksad_totalStarCount = 2130969350;
    public static int ksad_typeface = 2130969351;
    public static int ksad_verticalRadius = 2130969352;
    /**
     * This is the last entry. 2130969353 minus the first ksad_ value 2130969251 is 102, which
     * confirms one step per field across the block.
     */
    public static int ksad_width_in_landscape = 2130969353;
}
