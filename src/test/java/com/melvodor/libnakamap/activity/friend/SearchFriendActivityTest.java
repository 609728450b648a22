/*
 * Opens the user search from the group list's first tab, searches by name, and checks that tapping
 * the single result starts ProfileActivity with that user's uid as the EXTRA_USER_UID extra.
 */
package com.melvodor.libnakamap.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.SearchBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest extends ScreenTest {

    @Test
    public void searchesUsersByNameAndOpensAProfile() {
        GroupListActivity groupList = groupList();
        ((ViewPager) groupList.findViewById(id("lobi_sample_view_pager"))).setCurrentItem(0);
        tap(groupList.findViewById(id("lobi_group_list_footer_container")));
        SearchFriendActivity search = next(SearchFriendActivity.class);
        ListView results = (ListView) search.findViewById(id("lobi_search_friend_list"));
        ((SearchBox) search.findViewById(id("lobi_search_box"))).getEditText().setText("たろう");
        // Advances the main looper 250 ms so the search scheduled by the text change runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> results.getAdapter().getCount() == 1);
        // Taps a row view built by the adapter itself rather than using performItemClick on the
        // list.
        tap(results.getAdapter().getView(0, null, results));
        // The started activity is read from the application shadow; it is not launched.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sdw_taro", profile.getStringExtra("EXTRA_USER_UID"));
    }
}
