package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The tab of the public groups the user is in. Over it, once enabled, a hint (layout
 * lobi_public_group_hint) explains public groups until it is tapped; it is then recorded as shown.
 */
public class PublicGroupListFragment extends GroupListBaseFragment {

    /**
     * Static, so it applies to every instance; setHintEnabled also updates the tab on screen.
     */
    private static boolean hintEnabled;
    /** The tab on screen, whose hint follows setHintEnabled. */
    private static PublicGroupListFragment current;
    private View hint;

    public static void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
        if (current != null) {
            current.updateHint();
        }
    }

    @Override
    boolean isPublicList() {
        return true;
    }

    @Override
    int getEmptyTextId() {
        // The text shown when the list is empty.
        return ResourceIds.get("string", "lobi_public_is_a_group_which_can_be_searched");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The list comes first and the hint is added after it, so the hint is drawn on top.
        frame.addView(super.onCreateView(inflater, frame, savedInstanceState));
        hint = inflater.inflate(ResourceIds.get("layout", "lobi_public_group_hint"), frame, false);
        hint.findViewById(ResourceIds.get("id", "lobi_public_group_hint_touch_area")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the hint was shown before hiding it.
                PreferenceStore.setValue("HINT", "PUBLIC_GROUP_HINT_SHOWN", Boolean.TRUE);
                setHintEnabled(false);
            }
        });
        frame.addView(hint);
        // Set only after hint is inflated, so updateHint called through setHintEnabled never sees
        // a null view.
        current = this;
        updateHint();
        return frame;
    }

    @Override
    public void onDestroyView() {
        // Cleared only if it is still this tab, so a newer tab that replaced it stays registered.
        if (current == this) {
            current = null;
        }
        super.onDestroyView();
    }

    private void updateHint() {
        // Touches a view, so setHintEnabled must be called on the main thread.
        hint.setVisibility(hintEnabled ? View.VISIBLE : View.GONE);
    }
}
