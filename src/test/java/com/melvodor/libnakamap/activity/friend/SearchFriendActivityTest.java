package com.melvodor.libnakamap.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.nakamap.sdk.DialogHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest extends ScreenTest {

    @Test
    public void searchesUsersByNameAndOpensAProfile() {
        DialogHelper.openFindFriends();
        SearchFriendActivity search = next(SearchFriendActivity.class);
        ListView results = (ListView) search.findViewById(id("lobi_search_friend_list"));
        ((SearchBox) search.findViewById(id("lobi_search_box"))).getEditText().setText("たろう");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> results.getAdapter().getCount() == 1);
        tap(results.getAdapter().getView(0, null, results));
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sdw_taro", profile.getStringExtra("EXTRA_USER_UID"));
    }
}
