package jp.milazo.android.alice;

//~ファイル始まり==============================================================
public final class R {
//~変数[static]------------------------------------------------------------
public static final class styleable
{
    public static final int[] lobi_ActionBar = { 2130771978, 2130771979 };
    public static final int lobi_ActionBar_lobi_content_type = 0;
    public static final int lobi_ActionBar_lobi_text = 1;
    public static final int[] lobi_AdComponent = { 2130772000, 2130772001 };
    public static final int lobi_AdComponent_lobi_adPageId = 0;
    public static final int lobi_AdComponent_lobi_autoLoad = 1;
    public static final int[] lobi_CustomEditText = { 2130772007, 2130772008 };
    public static final int lobi_CustomEditText_lobi_hint = 0;
    public static final int lobi_CustomEditText_lobi_layoutId = 1;
    public static final int[] lobi_FixedTab = { 2130772002, 2130772003 };
    public static final int lobi_FixedTab_lobi_icons = 1;
    public static final int lobi_FixedTab_lobi_titles = 0;
    public static final int[] lobi_FramedImageLoader = { 2130771974, 2130771975, 2130771976, 2130771977 };
    public static final int lobi_FramedImageLoader_lobi_frameHeight = 3;
    public static final int lobi_FramedImageLoader_lobi_frameResourceId = 0;
    public static final int lobi_FramedImageLoader_lobi_frameWidth = 2;
    public static final int lobi_FramedImageLoader_lobi_loaderId = 1;
    public static final int[] lobi_ImageLoaderView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973 };
    public static final int lobi_ImageLoaderView_lobi_baseDrawable = 1;
    public static final int lobi_ImageLoaderView_lobi_baseHeight = 3;
    public static final int lobi_ImageLoaderView_lobi_baseWidth = 2;
    public static final int lobi_ImageLoaderView_lobi_bitmapConfig = 5;
    public static final int lobi_ImageLoaderView_lobi_useMaxExtendedSize = 4;
    public static final int lobi_ImageLoaderView_lobi_useMemoryCache = 0;
    public static final int[] lobi_ListRow = { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989 };
    public static final int[] lobi_ListRow_TwoLine = { 2130771990 };
    public static final int lobi_ListRow_TwoLine_lobi_two_line_layout = 0;
    public static final int lobi_ListRow_lobi_centerContentLayoutId = 1;
    public static final int lobi_ListRow_lobi_centerContentVisible = 5;
    public static final int lobi_ListRow_lobi_contentBackground = 7;
    public static final int lobi_ListRow_lobi_indexBackground = 8;
    public static final int lobi_ListRow_lobi_indexVisible = 3;
    public static final int lobi_ListRow_lobi_leftContentLayoutId = 0;
    public static final int lobi_ListRow_lobi_leftContentVisible = 4;
    public static final int lobi_ListRow_lobi_rightContentLayoutId = 2;
    public static final int lobi_ListRow_lobi_rightContentVisible = 6;
    public static final int lobi_ListRow_lobi_wrapContent = 9;
    public static final int[] lobi_ProfileCover = { 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997 };
    public static final int lobi_ProfileCover_lobi_coverImageMaxHeight = 1;
    public static final int lobi_ProfileCover_lobi_coverImageMinHeight = 0;
    public static final int lobi_ProfileCover_lobi_iconFrameColor = 5;
    public static final int lobi_ProfileCover_lobi_iconFrameWidth = 4;
    public static final int lobi_ProfileCover_lobi_iconLeftMargin = 2;
    public static final int lobi_ProfileCover_lobi_iconSize = 6;
    public static final int lobi_ProfileCover_lobi_iconTopRunOver = 3;
    public static final int[] lobi_SearchBox = { 2130772004, 2130772005, 2130772006 };
    public static final int lobi_SearchBox_lobi_closeButton = 0;
    public static final int lobi_SearchBox_lobi_frameColor = 1;
    public static final int lobi_SearchBox_lobi_searchHintText = 2;
    public static final int[] lobi_SectionView = { 2130772009, 2130772010, 2130772011 };
    public static final int lobi_SectionView_lobi_section_option_button = 1;
    public static final int lobi_SectionView_lobi_section_option_text = 2;
    public static final int lobi_SectionView_lobi_section_title = 0;
    public static final int[] lobi_ToggleOnOffButton = { 2130771998, 2130771999 };
    public static final int lobi_ToggleOnOffButton_lobi_blockedState = 1;
    public static final int lobi_ToggleOnOffButton_lobi_isOff = 0;
}

}
//~ファイル終わり==============================================================
