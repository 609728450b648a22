/*
 * Creates 21 public groups, opens your own profile and follows "read more" to the full list of
 * public groups. It then selects the last row so the next page loads, and opens the group at index
 * 21, which the wait sees as that group's detail stored in PreferenceStore.
 */
package com.melvodor.libnakamap.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilePublicGroupsActivityTest extends ScreenTest {

    @Test
    public void pagesThroughYourPublicGroupsFromSeeMoreAndOpensOne() {
        for (int i = 0; i < 21; i++) {
            call(NakamapApi::createPublicGroup, "token", me.getToken(), "name", "部隊" + i);
        }
        ProfileActivity profile = openOwnProfile();
        // Visibility 0 is View.VISIBLE; with 21 groups the "read more" row is shown.
        waitFor(() -> profile.findViewById(id("lobi_profile_profile_cover_content_public_groups_area_read_more")).getVisibility() == 0);
        tap(profile.findViewById(id("lobi_profile_profile_cover_content_public_groups_area_read_more")).findViewById(id("lobi_list_row_area")));
        ProfilePublicGroupsActivity groups = next(ProfilePublicGroupsActivity.class);
        assertEquals(me.getName() + "さんの公開グループ", ((TextView) groups.findViewById(id("lobi_action_bar_title"))).getText().toString());
        ListView list = (ListView) groups.findViewById(id("lobi_profile_public_group_list"));
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Selecting the last row reaches the end of the list, which loads the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // 23 is the row count expected once the next page has loaded.
        waitFor(() -> list.getAdapter().getCount() == 23);
        shadowOf(list).performItemClick(21);
        // The uid is read through the adapter, so the wait checks the detail of the same group
        // that was clicked.
        String last = ((ProfilePublicGroupsActivity.GroupAdapter) groups.adapter).getGroup(21).getUid();
        waitFor(() -> PreferenceStore.getGroupDetail(last, me.getUid()) != null);
    }
}
