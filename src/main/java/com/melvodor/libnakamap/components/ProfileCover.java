/*
 * Builds the head of a profile or group page from one inflated layout and keeps references to its
 * parts, so callers change pictures and buttons through this view instead of finding ids
 * themselves. The constructor finds every part before any other method can run. The page's own
 * layout is added later by setContentLayout into the inner container, replacing whatever was
 * there. Pictures load through FramedImageLoader, and the two change buttons are shown or hidden
 * independently, with startEditing showing both.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * The head of a profile or group page (layout lobi_profile_cover): a cover picture (its area,
 * lobi_profile_container_image_area, is the tap target to change it), an icon with its change
 * button, and below them the page's own content layout.
 */
public class ProfileCover extends FrameLayout {
    private final FramedImageLoader coverImage;
    private final FramedImageLoader icon;
    private final View iconChangeButton;
    private final View coverChangeButton;
    private final ViewGroup contentContainer;
    /**
     * Null until setContentLayout has run once.
     */
    private View contentView;

    public ProfileCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_profile_cover"), this);
        coverImage = (FramedImageLoader) findViewById(ResourceIds.getResourceId("id", "lobi_profile_cover_image"));
        icon = (FramedImageLoader) findViewById(ResourceIds.getResourceId("id", "lobi_profile_cover_icon"));
        iconChangeButton = findViewById(ResourceIds.getResourceId("id", "lobi_profile_cover_icon_change_button"));
        coverChangeButton = findViewById(ResourceIds.getResourceId("id", "lobi_profile_cover_cover_change_button"));
        contentContainer = (ViewGroup) findViewById(ResourceIds.getResourceId("id", "lobi_profile_cover_container"));
    }

    public void setContentLayout(int layoutId) {
        // Cleared first, so a second call leaves only the new layout rather than two stacked ones.
        contentContainer.removeAllViews();
        // Inflated with the container as parent but not attached, so its layout parameters are
        // made for the container before addView adds it.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, false);
        contentContainer.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public void setCoverImage(String url) {
        coverImage.loadImage(url);
    }

    public void clearCoverImage() {
        coverImage.loadImage(null);
    }

    public void setIconImage(String url) {
        icon.loadImage(url);
    }

    /** The icon at a given size in pixels. */
    public void loadIconImage(String url, int size) {
        // Changing the fields of the layout parameters does not re-measure the view by itself;
        // requestLayout makes the new size take effect. A size of 96 gives a 96 by 96 pixel icon.
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
        icon.requestLayout();
        icon.loadImage(url);
    }

    public View getIconChangeButton() {
        return iconChangeButton;
    }

    public void setIconChangeButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no room.
        iconChangeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCoverChangeButtonVisible(boolean visible) {
        coverChangeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows both change buttons. */
    public void startEditing() {
        setIconChangeButtonVisible(true);
        setCoverChangeButtonVisible(true);
    }

    public void startEditMode() {
        startEditing();
    }
}
