/*
 * Tests the group search inside one community category. openInGames goes from the top page into
 * "ゲーム" and taps its search box, which yields a SearchCommunityActivity. type() sets a keyword and
 * advances the main looper, and the tests then check the result count for each keyword. The last
 * test checks that an empty keyword leaves the earlier results in place.
 */
package com.melvodor.libnakamap.activity.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.PreferenceStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchCommunityActivityTest extends ScreenTest {

    /** From the community's "ゲーム" category, through its search box. */
    private SearchCommunityActivity openInGames() {
        ChatNavigator.open("/community");
        CommunityActivity community = next(CommunityActivity.class);
        // The first ListView under the pager is the top page's list, the only page loaded at this
        // point.
        ListView top = find(community.findViewById(id("lobi_finder_view_pager")), ListView.class);
        waitFor(() -> top.getAdapter() != null);
        shadowOf(top).performItemClick(0);
        // Waits on the action bar title, since the category's page is shown asynchronously.
        waitFor(() -> ((TextView) community.findViewById(id("lobi_action_bar_title"))).getText().toString().equals("ゲーム"));
        tap(((SearchBox) community.findViewById(id("lobi_search_box"))).getEditText());
        return next(SearchCommunityActivity.class);
    }

    private static void type(SearchCommunityActivity search, String keyword) {
        ((SearchBox) search.findViewById(id("lobi_search_box"))).getEditText().setText(keyword);
        // Runs the main-looper tasks that fall due within 250 ms of the text change. Without this,
        // work posted by typing would not run and no search would start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void searchesWithinTheCategoryAndOpensAGroup() {
        SearchCommunityActivity search = openInGames();
        ListView results = (ListView) search.findViewById(id("lobi_search_friend_list"));
        type(search, "ウォーズ");
        // Within this category, "ウォーズ" matches two groups, "雑談" none and "投稿" one.
        waitFor(() -> results.getAdapter().getCount() == 2);
        type(search, "雑談");
        waitFor(() -> results.getAdapter().getCount() == 0);
        type(search, "投稿");
        waitFor(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        waitFor(() -> PreferenceStore.getGroupDetail("q4f5", me.getUid()) != null);
    }

    @Test
    public void emptyKeywordDoesNotSearch() throws Exception {
        SearchCommunityActivity search = openInGames();
        ListView results = (ListView) search.findViewById(id("lobi_search_friend_list"));
        type(search, "投稿");
        waitFor(() -> results.getAdapter().getCount() == 1);
        type(search, "");
        // A real 500 ms sleep followed by idle gives any request from the empty keyword time to
        // finish. A count still at 1 shows that no search replaced the results.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.getAdapter().getCount());
    }
}
