package com.melvodor.libnakamap.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiRequests;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jp.milazo.android.alice.Play;
import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.device.Phone;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.StringCompression;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game's chat jobs on the phone: the title's duel-by-chat opens the duel group, where another
 * player's army is taken as the enemy; the army screen then posts the player's own army, which
 * comes back as the enemy when it is taken from the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.QUALIFIERS)
public class GameChatTest {

    /** A fresh client before and after: connections pooled to a stopped server are dead. */
    @Before
    public void freshClient() {
        // The same method runs after each test too, so the next class starts on a new client.
        NakamapApi.setApi(new ApiRequests.DefaultApiClient());
    }

    @After
    public void quit() {
        Phone.run("quit");
        ScreenTest.settle();
        freshClient();
    }

    /** Taps the army message of sender in the chat on top, once it shows; the army code it carries. */
    private static String takeArmy(String sender) {
        // A one-element array, because a lambda can only write to a captured local through an
        // object; it keeps the row found by the last check.
        final int[] at = { -1 };
        // When the wait ends, at[0] holds the row index from the check that passed.
        Play.until("the army of " + sender, () -> (at[0] = armyAt(sender)) >= 0);
        ChatActivity chat = (ChatActivity) Phone.top();
        String message = chat.adapter.getChatItem(at[0]).chatValue.getMessage();
        // The row's view is built first, so the item's holder is bound before its message is
        // clicked.
        chat.adapter.getView(at[0], null, chat.listView);
        chat.adapter.getChatItem(at[0]).holder.message.performClick();
        Play.scene("SceneCreateArmy");
        // This keeps the text between the first "#[a" and the last "c]". For "…#[aXYZc]" it
        // returns "XYZ"; the +3 skips the three marker characters. armyAt only matches rows that
        // contain "#[a".
        return message.substring(message.indexOf("#[a") + 3, message.lastIndexOf("c]"));
    }

    private static int armyAt(String sender) {
        // -1 means not found yet: the chat may not be on top, or its adapter may not be set.
        if (!(Phone.top() instanceof ChatActivity) || ((ChatActivity) Phone.top()).adapter == null) {
            return -1;
        }
        ChatActivity chat = (ChatActivity) Phone.top();
        // The first matching row in adapter order wins.
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (chat.adapter.getChatItem(i).chatValue.getMessage().contains("#[a")
                    && chat.adapter.getChatItem(i).chatValue.getUser().getUid().equals(sender)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The enemy army code taken from the chat, read from a private static field by reflection.
     */
    private static String enemy() throws ReflectiveOperationException {
        Field lobiString = EnemyUnitManager.class.getDeclaredField("lobiString");
        lobiString.setAccessible(true);
        return (String) lobiString.get(null);
    }

    @Test
    public void armiesGoThroughTheDuelChat() throws Exception {
        // the player's army, saved on the army screen before
        SQLiteDatabase db = new DatabaseUtil(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ResourceManager resources = new ResourceManager();
        // One saved unit with database number 1 at (0.5, 0.25) gives the army screen an army to
        // post. The last assertions expect it back as the enemy, with x mirrored to -0.5.
        UnitManager.setUp(db, resources);
        BaseUnitAbstracter unit = UnitManager.getUnitObject(1, resources);
        unit.setPos(0.5f, 0.25f);
        UnitManager.addUnitOnCreateMenu(unit);
        UnitManager.SaveDatabase(db);

        Play.title();
        // another player's army in the duel group
        final AtomicReference<UserValue> rival = new AtomicReference<UserValue>();
        NakamapApi.signUpFree(new HashMap<String, String>(), new NakamapApi.BaseApiCallback<ApiResponses.SignUpFreeResponse>(null) {
            @Override
            public void onResponse(ApiResponses.SignUpFreeResponse response) {
                rival.set(response.user);
            }
        });
        // Sign-up answers through a callback, so the rival's token and uid are only usable once it
        // has fired.
        Play.until("the rival", () -> rival.get() != null);
        String rivalArmy = StringCompression.encrypt(200) + StringCompression.encrypt(150) + StringCompression.encrypt(10)
                + StringCompression.encrypt(360);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", rival.get().getToken());
        params.put("uid", "q4f5");
        // The army code sits between the markers that takeArmy cuts on.
        params.put("message", "対戦しよう\n\n#[a" + rivalArmy + "c]");
        // The response is not used; takeArmy waits until the message shows in the chat.
        NakamapApi.uploadGroupChat(params, new NakamapApi.BaseApiCallback<ApiResponses.ChatJoinResponse>(null) {});

        // title: duel, then chat
        Play.run("tap 480 528");
        Play.answer("mTitlePostWindow", "tap 320 426");
        assertEquals(rivalArmy, takeArmy(rival.get().getUid()));
        // Taking the army also stores it as the enemy.
        assertEquals(rivalArmy, enemy());

        // army screen: menu, post, chat; the ready message is posted and taken back
        Play.until("mOpening.mEndFlag", true);
        Play.menu();
        Play.run("tap 336 589");
        Play.answer("mPostWindow", "tap 374 426");
        Play.until("the chat", () -> Phone.top() instanceof ChatActivity);
        EditText edit = (EditText) Phone.top().findViewById(ResourceIds.get("id", "lobi_chat_edit"));
        assertTrue(edit.getText().toString().contains("#[a"));
        Phone.run("click lobi_chat_edit_post");
        // The return value is not needed; taking the player's own post sets the enemy checked
        // below.
        takeArmy(SessionManager.getCurrentUser().getUid());
        // the army screen came back with the posted army built as the enemy (x mirrored)
        BaseUnitAbstracter[] enemies = EnemyUnitManager.getAllUnits();
        assertEquals(1, enemies.length);
        assertEquals(1, enemies[0].datebaseNumber);
        assertEquals(-0.5f, enemies[0].x, 0.01f);
    }
}
