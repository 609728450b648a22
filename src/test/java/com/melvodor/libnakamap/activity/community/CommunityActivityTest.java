/*
 * Drives the community browser with Robolectric. It opens the browser from the group list footer,
 * walks the category pager down and back, opens a group chat, pages through a long group list,
 * creates a group in a chosen category, and checks that a rejected token closes the screen. The
 * helpers read state from the pager adapter. Its page count gives the depth of the category stack,
 * and list() reads the ListView of the page currently shown. Content loads asynchronously, so each
 * step waits on these values before it asserts.
 */
package com.melvodor.libnakamap.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.activity.group.CreateNewGroupActivity;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest extends ScreenTest {
    /**
     * Set by open() or by a test; pages(), title() and list() all read from it, so it must be
     * assigned before any of them is called.
     */
    private CommunityActivity community;

    /**
     * Each category opened adds one page to this adapter, as the wait in openCategory checks.
     */
    private CommunityActivity.CategoryPagerAdapter pages() {
        return (CommunityActivity.CategoryPagerAdapter) ((ViewPager) community.findViewById(id("lobi_finder_view_pager"))).getAdapter();
    }

    private String title() {
        return ((TextView) community.findViewById(id("lobi_action_bar_title"))).getText().toString();
    }

    /** Opens the community from the group list's public tab (a new user's first tab) and waits for the top category. */
    private void open() {
        tap(groupList().findViewById(id("lobi_group_list_footer_container")));
        community = next(CommunityActivity.class);
        // Waits for exactly the top page and for its list to have an adapter; asserting any
        // earlier would read an unloaded list.
        waitFor(() -> pages().getCount() == 1 && list().getAdapter() != null);
    }

    /** The list of the page shown. */
    private ListView list() {
        ViewPager pager = (ViewPager) community.findViewById(id("lobi_finder_view_pager"));
        // Goes through the pager's current item, so after openCategory this returns the list of
        // the new page, not the top one.
        return find(pages().getCategoryFragment(pager.getCurrentItem()).getView(), ListView.class);
    }

    /** Taps a row of the page shown and waits for the page it opens. */
    private void openCategory(int row) {
        // The count is captured before the click, so the wait can tell when exactly one page has
        // been added.
        final int count = pages().getCount();
        shadowOf(list()).performItemClick(row);
        // Also waits until list() finds a list for the new page, so callers can use it right away.
        waitFor(() -> pages().getCount() == count + 1 && list() != null);
    }

    @Test
    public void browsesTheCategoryTreeDownAndBack() {
        open();
        assertEquals("コミュニティ", title());
        openCategory(0);
        assertEquals("ゲーム", title());
        // The adapter holds one extra row beyond the entries (the loading row below the groups),
        // so two rows are expected here.
        assertEquals(2, list().getAdapter().getCount() - 1);
        // Back pops one page, and the count returns to 1; a second back on the top page finishes
        // the activity.
        community.onBackPressed();
        waitFor(() -> pages().getCount() == 1);
        assertEquals("コミュニティ", title());
        community.onBackPressed();
        assertTrue(community.isFinishing());
    }

    @Test
    public void groupRowOpensItsChat() {
        open();
        openCategory(1);
        shadowOf(list()).performItemClick(0);
        // The chat opening is observed through PreferenceStore, which stores the detail of group
        // "talk01" under the user's uid.
        waitFor(() -> PreferenceStore.getGroupDetail("talk01", me.getUid()) != null);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 0; i < 10; i++) {
            // The ten groups are made before open(), so they already exist when the category
            // loads.
            call(NakamapApi::createPublicGroup, "token", me.getToken(), "name", "部隊" + i, "category", "sdwars");
        }
        open();
        openCategory(0);
        // Two levels down: the first row of the top page, then the first row of that category.
        openCategory(0);
        final ListView list = list();
        // The first page shows ten groups. The wait below expects the next page to add exactly one
        // more, for 11.
        assertEquals(10, list.getAdapter().getCount() - 1);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The scroll listener is driven by hand: a touch-scroll state, then first visible 0 with
        // 11 of 11 rows visible, so the end of the list counts as reached.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(list, 0, 11, 11);
        // the loading row shown below the groups, tapped
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() - 1 == 11);
    }

    @Test
    public void newGroupIsMadeInTheChosenCategory() {
        open();
        openCategory(1);
        // Child 1 of the action bar is this screen's create-group button.
        tap(((ViewGroup) community.findViewById(id("lobi_action_bar"))).getChildAt(1));
        CreateNewGroupActivity create = next(CreateNewGroupActivity.class);
        // Row 1 of the top page is the category passed into the create screen, shown there as
        // "雑談".
        assertEquals("雑談", ((TextView) create.findViewById(id("lobi_group_create_new_group_public_group_category"))).getText().toString());
        Button button = (Button) create.findViewById(id("lobi_group_create_new_group_create_button"));
        EditText name = (EditText) create.findViewById(id("lobi_group_create_new_group_name"));
        // A name of spaces alone keeps the create button disabled.
        name.setText("  ");
        assertFalse(button.isEnabled());
        name.setText("戦車の話");
        tap(button);
        waitFor(create::isFinishing);
        // The group is checked through the API: a search for the name within category "talk"
        // returns exactly one group.
        assertEquals(1, call(NakamapApi::searchPublicGroups, "token", me.getToken(), "q", "戦車の話", "category", "talk").groups.size());
    }

    @Test
    public void rejectedTokenIsShownAndClosesTheScreen() throws Exception {
        // Keeps the uid but sets token "expired", so the server rejects the next request made with
        // it.
        SessionManager.setCurrentUser(new UserValue(new JSONObject().put("uid", me.getUid()).put("token", "expired")));
        ChatNavigator.open("/community");
        community = next(CommunityActivity.class);
        // the search box, tapped with no category loaded
        tap(((SearchBox) community.findViewById(id("lobi_search_box"))).getEditText());
        waitFor(community::isFinishing);
        assertNotNull(ShadowToast.getLatestToast());
        // The server's error text reaches the user unchanged, as a toast.
        assertEquals("Unauthorized, Token Invalid", ShadowToast.getTextOfLatestToast());
    }
}
