/*
 * Robolectric tests that drive the chat screen against the test chat server. Each test seeds chats
 * through direct API calls (post, friend), then opens group q4f5 through Nakamap as the game
 * would. It finds list rows by message text and taps their views. It then checks both the screen
 * and the server's state through fetchGroup. The chat field is set only by open and read by row
 * and shown, so open must run before either of them.
 */
package com.melvodor.libnakamap.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvodor.libnakamap.activity.ScreenTest;
import com.melvodor.libnakamap.activity.invitation.InvitationActivity;
import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ChatListViews;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat room and its list, as Nakamap and ChatNavigator open them. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ScreenTest {
    /**
     * The screen under test; null until open has run.
     */
    private ChatActivity chat;

    /** Opens the group's chat as the game does, and waits for its chats. */
    private void open(String gid) {
        Nakamap.openChatWithGroupID(gid, "");
        // next asserts that a started intent is present, so waiting here first keeps it from
        // failing when the start only comes after work on the looper.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        chat = next(ChatActivity.class);
        // Waits for the adapter to exist and to hold at least one chat, so that row and shown
        // never scan a null or still empty list.
        waitFor(() -> chat.adapter != null && chat.adapter.getCount() > 0);
    }

    /** The row of the chat with this message, as the list shows it. */
    private ChatListViews.ChatItemHolder row(String message) {
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (message.equals(chat.adapter.getChatItem(i).chatValue.getMessage())) {
                // The row is built through getView with no recycled view before its holder is
                // read, so the test gets the views the list shows for that item.
                chat.adapter.getView(i, null, chat.listView);
                return chat.adapter.getChatItem(i).holder;
            }
        }
        // Fails with the missing message rather than returning null into a later tap.
        throw new AssertionError("no chat " + message);
    }

    /**
     * Same scan as row, but it builds no views, so it can be polled inside waitFor.
     */
    private boolean shown(String message) {
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (message.equals(chat.adapter.getChatItem(i).chatValue.getMessage())) {
                return true;
            }
        }
        return false;
    }

    private static UserValue friend() {
        // Signs up a second free user, whose token lets a test post as someone other than me.
        return call(NakamapApi::signUpFree, "name", "ともだち").user;
    }

    private static ChatValue post(UserValue user, String gid, String... kv) {
        // token and uid (the group id) come first, then the caller's pairs, which call reads two
        // at a time; post(me, "q4f5", "message", "x") gives token, me's token, uid, q4f5, message,
        // x.
        String[] params = new String[kv.length + 4];
        System.arraycopy(new String[] { "token", user.getToken(), "uid", gid }, 0, params, 0, 4);
        System.arraycopy(kv, 0, params, 4, kv.length);
        return call(NakamapApi::uploadGroupChat, params).chat;
    }

    private boolean inGroup(String gid, String message) {
        // Reads the group's chats from the server as me, so the check sees the server's state, not
        // the list's.
        for (ChatValue c : call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group.getChats()) {
            if (message.equals(c.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void balloonTapDeletesOwnChatAndReportsAnothers() {
        // Posted before open so the chat is in the first load the list shows.
        post(me, "q4f5", "message", "消すよ");
        open("q4f5");
        ChatListViews.ChatItemHolder own = row("消すよ");
        tap(own.messageBalloon);
        assertEquals(View.VISIBLE, own.deleteButton.getVisibility());
        tap(own.deleteButton);
        tapDialog("lobi_custom_dialog_footer_positive_button");
        // The list must drop the chat before the server is asked, so both the screen and the
        // server are checked.
        waitFor(() -> !shown("消すよ"));
        assertFalse(inGroup("q4f5", "消すよ"));

        // This chat is already in group q4f5 and is not posted by me, so the same delete button
        // leads to the report dialog with its text field.
        ChatListViews.ChatItemHolder other = row("よろしくお願いします");
        tap(other.messageBalloon);
        tap(other.deleteButton);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id("lobi_custom_dialog_content_edittext"))).setText("荒らし");
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> "通報しました".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressCopiesAndTimeTapSwitchesFormat() {
        open("q4f5");
        ChatListViews.ChatItemHolder row = row("よろしくお願いします");
        // performLongClick returns true only when a listener handled the press.
        assertTrue(row.messageBalloon.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("よろしくお願いします", clipboard.getText().toString());
        String date = row.time.getText().toString();
        tap(row.time);
        // Before the tap the time reads as a full date such as 2024/01/02 03:04; after the tap it
        // ends in 前.
        assertTrue(date, date.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(row.time.getText().toString().endsWith("前"));
    }

    @Test
    public void pictureOpensInLightBoxAndSaves() throws Exception {
        // An 8 by 8 PNG written to a temp file is uploaded as the chat's image.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        post(me, "q4f5", "image", file.getPath());
        open("q4f5");
        ChatListViews.ChatItemHolder row = row("");
        // The picture loads after the row is built, so the tap waits for its drawable.
        waitFor(() -> row.picture.getDrawable() != null);
        tap(row.picture);
        ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(find(box, android.widget.Button.class));
        waitFor(() -> "画像を保存しました".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is expected, so the pictures directory must hold no other file when the
        // test starts.
        assertEquals(1, StorageUtils.getPicturesDir(chat).list().length);
    }

    @Test
    public void replyAsksToJoinAPublicGroupThenShowsTheReplies() {
        UserValue friend = friend();
        // The friend's question and its reply are posted before open so both exist when the reply
        // button is tapped.
        ChatValue asked = post(friend, "q4f5", "message", "誰か対戦しない？");
        post(friend, "q4f5", "message", "するよ", "reply_to", asked.getId());
        open("q4f5");
        tap(row("誰か対戦しない？").itemView.findViewById(id("lobi_chat_list_item_reply_button")));
        tapDialog("lobi_custom_dialog_footer_positive_button");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChatReplyActivity reply = next(ChatReplyActivity.class);
        // The reply screen lists the question first and then its reply, two items in all.
        waitFor(() -> reply.adapter != null && reply.adapter.getCount() == 2);
        assertEquals("誰か対戦しない？", reply.adapter.getChatItem(0).chatValue.getMessage());
        assertEquals("するよ", reply.adapter.getChatItem(1).chatValue.getMessage());
        // Confirming the dialog makes me join q4f5, so its join type for me becomes invited.
        assertEquals("invited", call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", "q4f5").group.getJoinType());
    }

    @Test
    public void invitationLinkJoinsTheGroupAndOpensItsChat() {
        UserValue friend = friend();
        // The friend makes a new group and an invitation URL for it, which me has not joined.
        String gid = call(NakamapApi::createGroup, "token", friend.getToken(), "name", "秘密基地").group.getUid();
        String url = call(NakamapApi::createInvitations, "token", friend.getToken(), "group", gid).url;
        post(friend, "q4f5", "message", "来てね " + url);
        open("q4f5");
        View message = row("来てね " + url).message;
        Spanned text = (Spanned) ((android.widget.TextView) message).getText();
        // The first clickable span of the message is the link made from the URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        next(InvitationActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The invitation screen starts the chat itself, passing the joined group's id as the gid
        // extra.
        assertEquals(gid, next(ChatActivity.class).getIntent().getStringExtra("gid"));
        assertEquals("invited", call(NakamapApi::fetchGroup, "token", me.getToken(), "uid", gid).group.getJoinType());
    }
}
