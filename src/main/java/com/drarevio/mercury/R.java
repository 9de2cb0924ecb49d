package com.drarevio.mercury;

/**
 * Resource identifier constants.
 */
public final class R {

    public static final class xml {
        public static final int ab_arrow_follow_baseline = 0x7f060000;
        public static final int ab_arrow_follow_baseline_automotive = 0x7f060001;
        public static final int ab_arrow_follow_counter_vertical_center = 0x7f060002;
        public static final int ab_arrow_vertical_center = 0x7f060003;
        public static final int ab_before_textview_baseline = 0x7f060004;
        public static final int ab_before_textview_vertical_center = 0x7f060005;
        public static final int ab_counter_follow_primary = 0x7f060006;
        public static final int ab_counter_follow_primary_automotive = 0x7f060007;
        public static final int ab_counter_follow_secondary = 0x7f060008;
        public static final int ab_counter_follow_secondary_automotive = 0x7f060009;
        public static final int ab_counter_vertical_center = 0x7f06000a;
        public static final int ab_follow_counter_baseline = 0x7f06000b;
        public static final int ab_follow_counter_baseline_automotive = 0x7f06000c;
        public static final int ab_primary_automotive_with_secondary = 0x7f06000d;
        public static final int ab_primary_def_with_secondary = 0x7f06000e;
        public static final int ab_primary_only_one = 0x7f06000f;
        public static final int ab_primary_pulldown = 0x7f060010;
        public static final int ab_primary_pulldown_with_secondary = 0x7f060011;
        public static final int ab_primary_updating_only_one = 0x7f060012;
        public static final int ab_secondary_automotive = 0x7f060013;
        public static final int ab_secondary_def = 0x7f060014;
        public static final int ab_secondary_pulldown = 0x7f060015;
        public static final int ab_secondary_update = 0x7f060016;
        public static final int ga_apptracker = 0x7f060017;
    }

    public static final class style {
        public static final int ActionBar = 0x7f110000;
        public static final int ActionBarActionMode = 0x7f110001;
        public static final int ActionBarBackup = 0x7f110002;
        public static final int ActionBarCounter_FollowPrimary = 0x7f110003;
        public static final int ActionBarCounter_FollowPrimary_Automotive = 0x7f110004;
        public static final int ActionBarCounter_FollowSecondary = 0x7f110005;
        public static final int ActionBarCounter_FollowSecondary_Automotive = 0x7f110006;
        public static final int ActionBarCounter_VerticalCenter = 0x7f110007;
        public static final int ActionBarDropDown = 0x7f110008;
        public static final int ActionBarImageView_AlignWithParentVerticalCenter = 0x7f110009;
        public static final int ActionBarImageView_BeforeTextViewBaseline = 0x7f11000a;
        public static final int ActionBarImageView_BeforeTextViewVerticalCenter = 0x7f11000b;
        public static final int ActionBarImageView_FollowWithCounterBaseline = 0x7f11000c;
        public static final int ActionBarImageView_FollowWithCounterBaselineAutomotive = 0x7f11000d;
    }

    public static final class styleable {

        public static final int[] AbsTableView = {
            0x010100fb, 0x010100fc, 0x010100fd, 0x010100fe,
            0x010100ff, 0x01010100, 0x01010101
        };
        public static final int AbsTableView_android_listSelector = 0;
        public static final int AbsTableView_android_drawSelectorOnTop = 1;
        public static final int AbsTableView_android_stackFromBottom = 2;
        public static final int AbsTableView_android_scrollingCache = 3;
        public static final int AbsTableView_android_textFilterEnabled = 4;
        public static final int AbsTableView_android_transcriptMode = 5;
        public static final int AbsTableView_android_cacheColorHint = 6;
        public static final int[] ActionBarImageView = {
            0x010100f2
        };
        public static final int ActionBarImageView_android_layout = 0;
        public static final int[] ActionBarSize = {
            0x010102eb
        };
        public static final int ActionBarSize_android_actionBarSize = 0;
        public static final int[] ActionBarTextView = {
            0x01010034, 0x010100f2, 0x01010153
        };
        public static final int ActionBarTextView_android_textAppearance = 0;
        public static final int ActionBarTextView_android_layout = 1;
        public static final int ActionBarTextView_android_maxLines = 2;
        public static final int[] AlertDialog = {
            0x010100c6, 0x010100c7, 0x010100c8, 0x010100c9,
            0x010100ca, 0x010100cb, 0x010100cc, 0x010100cd,
            0x010100ce, 0x010100cf, 0x01010361
        };
        public static final int AlertDialog_android_fullDark = 0;
        public static final int AlertDialog_android_topDark = 1;
        public static final int AlertDialog_android_centerDark = 2;
        public static final int AlertDialog_android_bottomDark = 3;
        public static final int AlertDialog_android_fullBright = 4;
        public static final int AlertDialog_android_topBright = 5;
        public static final int AlertDialog_android_centerBright = 6;
        public static final int AlertDialog_android_bottomBright = 7;
        public static final int AlertDialog_android_bottomMedium = 8;
        public static final int AlertDialog_android_centerMedium = 9;
        public static final int AlertDialog_android_actionMenuTextColor = 10;
        public static final int[] CircleImageView = {
            0x7f010001, 0x7f010002
        };
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;
        public static final int[] CompoundButton = {
            0x01010106, 0x01010107
        };
        public static final int CompoundButton_android_checked = 0;
        public static final int CompoundButton_android_button = 1;
        public static final int[] DatePicker = {
            0x0101017c, 0x0101017d, 0x0101033f, 0x01010340,
            0x0101034b, 0x0101034c, 0x01010536
        };
        public static final int DatePicker_android_startYear = 0;
        public static final int DatePicker_android_endYear = 1;
        public static final int DatePicker_android_minDate = 2;
        public static final int DatePicker_android_maxDate = 3;
        public static final int DatePicker_android_spinnersShown = 4;
        public static final int DatePicker_android_calendarViewShown = 5;
        public static final int DatePicker_android_internalLayout = 6;
        public static final int[] FrameLayout = {
            0x01010109, 0x0101010a, 0x01010200, 0x7f010003
        };
        public static final int FrameLayout_android_foreground = 0;
        public static final int FrameLayout_android_measureAllChildren = 1;
        public static final int FrameLayout_android_foregroundGravity = 2;
        public static final int FrameLayout_foregroundInsidePadding = 3;
        public static final int[] FrameLayout_Layout = {
            0x010100b3
        };
        public static final int FrameLayout_Layout_android_layout_gravity = 0;
        public static final int[] HTCTranslucent = {
            0x010102eb, 0x7f010046
        };
        public static final int HTCTranslucent_android_actionBarSize = 0;
        public static final int HTCTranslucent_multiply_color = 1;
        public static final int[] HtcActionBar = {
            0x0101005f, 0x010100d4, 0x01010199
        };
        public static final int HtcActionBar_android_panelFullBackground = 0;
        public static final int HtcActionBar_android_background = 1;
        public static final int HtcActionBar_android_drawable = 2;
        public static final int[] HtcActionBarBackup = {
            0x01010119, 0x01010199
        };
        public static final int HtcActionBarBackup_android_src = 0;
        public static final int HtcActionBarBackup_android_drawable = 1;
        public static final int[] HtcActionBarDropDown = {
            0x01010119, 0x01010199
        };
        public static final int HtcActionBarDropDown_android_src = 0;
        public static final int HtcActionBarDropDown_android_drawable = 1;
        public static final int[] HtcActionBarProgressBar = {
            0x01010139
        };
        public static final int HtcActionBarProgressBar_android_indeterminate = 0;
        public static final int[] HtcActionBarRefresh = {
            0x01010119
        };
        public static final int HtcActionBarRefresh_android_src = 0;
        public static final int[] HtcActionBarSearch = {
            0x01010119
        };
        public static final int HtcActionBarSearch_android_src = 0;
        public static final int[] HtcAnimationButtonMode = {
            0x7f010004, 0x7f010005
        };
        public static final int HtcAnimationButtonMode_backgroundMode = 0;
        public static final int HtcAnimationButtonMode_extAnimationMode = 1;
        public static final int[] HtcAutoCompleteTextView = {
            0x010100b2, 0x010100d5, 0x010100d6, 0x010100d7,
            0x010100d8, 0x010100d9, 0x01010176, 0x01010262,
            0x010102ac, 0x010102ad, 0x7f010004,
            0x7f010047, 0x7f01004d
        };
        public static final int HtcAutoCompleteTextView_android_entries = 0;
        public static final int HtcAutoCompleteTextView_android_padding = 1;
        public static final int HtcAutoCompleteTextView_android_paddingLeft = 2;
        public static final int HtcAutoCompleteTextView_android_paddingTop = 3;
        public static final int HtcAutoCompleteTextView_android_paddingRight = 4;
        public static final int HtcAutoCompleteTextView_android_paddingBottom = 5;
        public static final int HtcAutoCompleteTextView_android_popupBackground = 6;
        public static final int HtcAutoCompleteTextView_android_dropDownWidth = 7;
        public static final int HtcAutoCompleteTextView_android_dropDownHorizontalOffset = 8;
        public static final int HtcAutoCompleteTextView_android_dropDownVerticalOffset = 9;
        public static final int HtcAutoCompleteTextView_backgroundMode = 10;
        public static final int HtcAutoCompleteTextView_category_color = 11;
        public static final int HtcAutoCompleteTextView_overlay_color = 12;
        public static final int[] HtcButtonStyle = {
            0x01010199
        };
        public static final int HtcButtonStyle_android_drawable = 0;
        public static final int[] HtcCompoundButtonMode = {
            0x7f010006, 0x7f010007
        };
        public static final int HtcCompoundButtonMode_isContentMultiply = 0;
        public static final int HtcCompoundButtonMode_hasOnState = 1;
        public static final int[] HtcFooter = {
            0x010100d4, 0x01010119, 0x01010129, 0x7f010004,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int HtcFooter_android_background = 0;
        public static final int HtcFooter_android_src = 1;
        public static final int HtcFooter_android_divider = 2;
        public static final int HtcFooter_backgroundMode = 3;
        public static final int HtcFooter_def_child_weight = 4;
        public static final int HtcFooter_enable_transparent = 5;
        public static final int HtcFooter_footer_display_mode = 6;
        public static final int[] HtcFooterButton = {
            0x7f010004, 0x7f01000b
        };
        public static final int HtcFooterButton_backgroundMode = 0;
        public static final int HtcFooterButton_footerButtonImage = 1;
        public static final int[] HtcIndicatorButton = {
            0x7f01000c
        };
        public static final int HtcIndicatorButton_indicatorMode = 0;
        public static final int[] HtcListItem = {
            0x010100d4, 0x01010119, 0x01010129, 0x01010199,
            0x7f01000d, 0x7f01000e
        };
        public static final int HtcListItem_android_background = 0;
        public static final int HtcListItem_android_src = 1;
        public static final int HtcListItem_android_divider = 2;
        public static final int HtcListItem_android_drawable = 3;
        public static final int HtcListItem_hasTexture = 4;
        public static final int HtcListItem_itemMode = 5;
        public static final int[] HtcListItem2LineText = {
            0x7f01000f
        };
        public static final int HtcListItem2LineText_indicator = 0;
        public static final int[] HtcListItemImageComponentMode = {
            0x7f010010
        };
        public static final int HtcListItemImageComponentMode_imageMode = 0;
        public static final int[] HtcListItemSeparator = {
            0x01010002, 0x01010199, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015
        };
        public static final int HtcListItemSeparator_android_icon = 0;
        public static final int HtcListItemSeparator_android_drawable = 1;
        public static final int HtcListItemSeparator_leftText = 2;
        public static final int HtcListItemSeparator_middleText = 3;
        public static final int HtcListItemSeparator_rightText = 4;
        public static final int HtcListItemSeparator_leftIcon = 5;
        public static final int HtcListItemSeparator_rightIcon = 6;
        public static final int[] HtcListItemTextComponentMode = {
            0x7f010016, 0x7f010017
        };
        public static final int HtcListItemTextComponentMode_textMode = 0;
        public static final int HtcListItemTextComponentMode_isMarquee = 1;
        public static final int[] HtcListView = {
            0x01010199
        };
        public static final int HtcListView_android_drawable = 0;
        public static final int[] HtcProgressBar = {
            0x7f010000
        };
        public static final int HtcProgressBar_seek_bar_display_mode = 0;
        public static final int[] HtcProgressButtonMode = {
            0x7f010018
        };
        public static final int HtcProgressButtonMode_buttonSize = 0;
        public static final int[] HtcSeekBar = {
            0x7f010000
        };
        public static final int HtcSeekBar_seek_bar_display_mode = 0;
        public static final int[] HtcStarButtonMode = {
            0x7f010019
        };
        public static final int HtcStarButtonMode_isSmall = 0;
        public static final int[] HtcTheme = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036
        };
        public static final int HtcTheme_alertDialogStyle = 0;
        public static final int HtcTheme_buttonStyle = 1;
        public static final int HtcTheme_popupBubbleWindowStyle = 2;
        public static final int HtcTheme_listPopupBubbleWindowStyle = 3;
        public static final int HtcTheme_dropDownListViewStyle = 4;
        public static final int HtcTheme_attr_progress_dialog_drawable = 5;
        public static final int HtcTheme_skin_b_button_primary = 6;
        public static final int HtcTheme_htcListItemStyle = 7;
        public static final int HtcTheme_dropDownExpandableListViewStyle = 8;
        public static final int HtcTheme_skin_color = 9;
        public static final int HtcTheme_quickContactBadgeStyle = 10;
        public static final int HtcTheme_htcListItemSeparatorStyle = 11;
        public static final int HtcTheme_htcListViewStyle = 12;
        public static final int HtcTheme_htcAutoCompleteTextViewStyle = 13;
        public static final int HtcTheme_footerStyle = 14;
        public static final int HtcTheme_footerButtonStyle = 15;
        public static final int HtcTheme_htcProgressBarStyle = 16;
        public static final int HtcTheme_htcProgressBarStyleIndeterminate = 17;
        public static final int HtcTheme_htcProgressBarStyleIndeterminateSmall = 18;
        public static final int HtcTheme_htcProgressBarStyleHorizontalFull = 19;
        public static final int HtcTheme_htcSeekBarStyle = 20;
        public static final int HtcTheme_htcPopupContainerStyle = 21;
        public static final int HtcTheme_actionBarStyle = 22;
        public static final int HtcTheme_actionBarBackupStyle = 23;
        public static final int HtcTheme_actionBarSearchStyle = 24;
        public static final int HtcTheme_actionBarRefreshStyle = 25;
        public static final int HtcTheme_actionBarDropDownStyle = 26;
        public static final int HtcTheme_htcListItemSerialNumberStyle = 27;
        public static final int HtcTheme_actionBarProgressBarStyle = 28;
        public static final int[] ImageView = {
            0x0101011d
        };
        public static final int ImageView_android_scaleType = 0;
        public static final int[] LinearLayout_Layout = {
            0x01010181
        };
        public static final int LinearLayout_Layout_android_layout_weight = 0;
        public static final int[] LoadingImageView = {
            0x7f010037, 0x7f010038, 0x7f010039
        };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] MultipleTheme = {
            0x7f010046
        };
        public static final int MultipleTheme_multiply_color = 0;
        public static final int[] PopupBubbleWindow = {
            0x0101016f, 0x01010199, 0x7f01003a, 0x7f01003b,
            0x7f01003c, 0x7f01003d
        };
        public static final int PopupBubbleWindow_android_drawableLeft = 0;
        public static final int PopupBubbleWindow_android_drawable = 1;
        public static final int PopupBubbleWindow_popupBubbleBackground = 2;
        public static final int PopupBubbleWindow_popupBubbleTriangle = 3;
        public static final int PopupBubbleWindow_popupBubbleLeftTriangle = 4;
        public static final int PopupBubbleWindow_popupBubbleAnimationStyle = 5;
        public static final int[] QuickContactBadge = {
            0x01010199
        };
        public static final int QuickContactBadge_android_drawable = 0;
        public static final int[] SkinColor = {
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
            0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
            0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
            0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
            0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
            0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
            0x7f01005e, 0x7f01005f, 0x7f010060
        };
        public static final int SkinColor_text_selection_opacity_color = 0;
        public static final int SkinColor_text_selection_color = 1;
        public static final int SkinColor_progress_track_start_color = 2;
        public static final int SkinColor_progress_track_center_color = 3;
        public static final int SkinColor_progress_track_end_color = 4;
        public static final int SkinColor_progress_fill_start_color = 5;
        public static final int SkinColor_progress_fill_center_color = 6;
        public static final int SkinColor_progress_fill_end_color = 7;
        public static final int SkinColor_multiply_color = 8;
        public static final int SkinColor_category_color = 9;
        public static final int SkinColor_light_category_color = 10;
        public static final int SkinColor_dark_category_color = 11;
        public static final int SkinColor_light_expand_list_color = 12;
        public static final int SkinColor_dark_expand_list_color = 13;
        public static final int SkinColor_all_hyperlink_color = 14;
        public static final int SkinColor_overlay_color = 15;
        public static final int SkinColor_light_primaryfont_color = 16;
        public static final int SkinColor_light_primaryfont_disable_color = 17;
        public static final int SkinColor_light_secondaryfont_color = 18;
        public static final int SkinColor_light_secondaryfont_disable_color = 19;
        public static final int SkinColor_dark_primaryfont_color = 20;
        public static final int SkinColor_dark_primaryfont_disable_color = 21;
        public static final int SkinColor_dark_secondaryfont_color = 22;
        public static final int SkinColor_dark_secondaryfont_disable_color = 23;
        public static final int SkinColor_tabfont_color = 24;
        public static final int SkinColor_light_separatorfont_color = 25;
        public static final int SkinColor_list_item_bg_center_color = 26;
        public static final int SkinColor_list_item_bg_top_color = 27;
        public static final int SkinColor_list_item_bg_bottom_color = 28;
        public static final int SkinColor_highlight_color = 29;
        public static final int SkinColor_ap_background_color = 30;
        public static final int SkinColor_dark_ap_background_color = 31;
        public static final int SkinColor_focused_color = 32;
        public static final int SkinColor_standard_color = 33;
        public static final int SkinColor_active_color = 34;
        public static final int[] TableView = {
            0x010100af, 0x01010114, 0x01010115, 0x01010116,
            0x01010117, 0x01010118
        };
        public static final int TableView_android_gravity = 0;
        public static final int TableView_android_horizontalSpacing = 1;
        public static final int TableView_android_verticalSpacing = 2;
        public static final int TableView_android_stretchMode = 3;
        public static final int TableView_android_columnWidth = 4;
        public static final int TableView_android_numColumns = 5;
        public static final int[] TextAppearance = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x01010099, 0x0101009a, 0x0101009b, 0x01010161,
            0x01010162, 0x01010163, 0x01010164, 0x0101038c,
            0x010103ac
        };
        public static final int TextAppearance_android_textSize = 0;
        public static final int TextAppearance_android_typeface = 1;
        public static final int TextAppearance_android_textStyle = 2;
        public static final int TextAppearance_android_textColor = 3;
        public static final int TextAppearance_android_textColorHighlight = 4;
        public static final int TextAppearance_android_textColorHint = 5;
        public static final int TextAppearance_android_textColorLink = 6;
        public static final int TextAppearance_android_shadowColor = 7;
        public static final int TextAppearance_android_shadowDx = 8;
        public static final int TextAppearance_android_shadowDy = 9;
        public static final int TextAppearance_android_shadowRadius = 10;
        public static final int TextAppearance_android_textAllCaps = 11;
        public static final int TextAppearance_android_fontFamily = 12;
        public static final int[] TextView = {
            0x010100af, 0x0101013f, 0x01010140, 0x0101014f,
            0x0101038c
        };
        public static final int TextView_android_gravity = 0;
        public static final int TextView_android_minWidth = 1;
        public static final int TextView_android_minHeight = 2;
        public static final int TextView_android_text = 3;
        public static final int TextView_android_textAllCaps = 4;
        public static final int[] View = {
            0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7,
            0x010100d8, 0x010100d9, 0x010100da, 0x010100e5
        };
        public static final int View_android_background = 0;
        public static final int View_android_padding = 1;
        public static final int View_android_paddingLeft = 2;
        public static final int View_android_paddingTop = 3;
        public static final int View_android_paddingRight = 4;
        public static final int View_android_paddingBottom = 5;
        public static final int View_android_focusable = 6;
        public static final int View_android_clickable = 7;

        public static final int[] htc_theme = {
            0x7f010046, 0x7f010047
        };
        public static final int htc_theme_multiply_color = 0;
        public static final int htc_theme_category_color = 1;

        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010063
        };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = {
            0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = {
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
            0x7f01006c, 0x7f01006d, 0x7f01006e
        };
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010073, 0x7f010074
        };
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;

        public static final int[] account = {
            0x7f010061, 0x7f010062
        };
        public static final int account_linked = 0;
        public static final int account_error = 1;
    }
}
