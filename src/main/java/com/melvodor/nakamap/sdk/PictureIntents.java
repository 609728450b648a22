package com.melvodor.nakamap.sdk;

/**
 * The picture menu's broadcast (MessageDialog): int extra "EXTRA_TYPE" is the id of the picked
 * item, lobi_select_picture_menu_take_photo, _select_photo, _photo_bag or _detach_photo.
 */
public final class PictureIntents {
    /**
     * Receivers read the picked item from the int extra "EXTRA_TYPE".
     */
    public static final String ACTION = "com.melvodor.nakamap.sdk.PictureIntents.ACTION_ITEM_SELECTED";
}
