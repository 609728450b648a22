/*
 * Shows a chat group's info screen. onCreate asks EventTracker.loadGroup for the group, and falls
 * back to a blocking GroupApi.fetchGroup when that yields null; then, on the UI thread, it stores
 * the group in groupValue and builds the action bar, cover, name and description, members, invite,
 * report, notice toggles and leave/delete row from the group's permission flags. An edit toggle
 * switches between read-only views and edit fields, and text changes turn the edit button into an
 * upload button that sends only the changed fields. Icon and wallpaper changes pass state through
 * PreferenceStore entries under "CHAT_GROUP_INFO", which are written before the picture menu opens
 * and read back in onActivityResult. The upload and reset callbacks save the new value to
 * PreferenceStore and then refresh the screen on the UI thread.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodor.libnakamap.activity.group.ContactListActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.CustomCheckbox;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.ProfileCover;
import com.melvodor.libnakamap.components.SectionView;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupPermissionValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.ClickTracker;
import com.melvodor.nakamap.sdk.EventTracker;
import com.melvodor.nakamap.sdk.GroupApi;
import com.melvodor.nakamap.sdk.GroupDetailResponse;
import com.melvodor.nakamap.sdk.GroupErrorHandler;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.SessionReceiver;
import com.melvodor.nakamap.sdk.NameInputFilter;
import com.melvodor.nakamap.sdk.PictureHelper;
import com.melvodor.nakamap.sdk.MessageDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.ResultCallback;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TextFormatter;
import com.melvodor.nakamap.sdk.TextLinkHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupInfoActivity extends FragmentActivity {
    /**
     * Set in onDestroy and read by isDestroyed only on platform levels below 17, where Activity
     * has no isDestroyed of its own.
     */
    private boolean destroyed;

    /**
     * The group currently shown. It is null until the load callback in onCreate assigns it, and
     * setEditMode reads its permission without a null check, so edit mode must not be entered
     * before the group has loaded.
     */
    GroupValue groupValue;
    /**
     * Tracks whether the edit fields are showing. toggleEditable flips it, setEditMode overwrites
     * it, and onResume resets it to false; the text listener in setGroupInfo reads it before
     * switching the button back to its editable state.
     */
    private boolean editing = false;
    /**
     * Listens for item picks from MessageDialog; registered in onResume and unregistered in
     * onPause, so picks made while paused are not received.
     */
    private final BroadcastReceiver pictureReceiver = new BroadcastReceiver() {
        // Reacts only to ACTION_ITEM_SELECTED; other actions are ignored. The chosen menu item
        // arrives as the EXTRA_TYPE int and is compared against resource ids looked up at run
        // time.
        @Override
        public final void onReceive(final Context context, Intent data) {
            String action = data.getAction();
            Bundle extras = data.getExtras();
            if (MessageDialog.ACTION_ITEM_SELECTED.equals(action)) {
                // Defaults to -1 when the broadcast carries no EXTRA_TYPE.
                int type = extras.getInt("EXTRA_TYPE", -1);
                if (type == ResourceIds.getId("id", "lobi_select_picture_menu_take_photo")) {
                    // The output file is created here, but its path is stored on the executor
                    // because onActivityResult for request 20001 reads TAKE_PICTURE_OUTPUT_PATH
                    // back to find the captured photo.
                    final File output = PictureHelper.createOutputFile(context);
                    NakamapApi.getExecutor().execute(new Runnable() {
                        @Override
                        public final void run() {
                            // This write runs before the camera is started within the same
                            // runnable, so the path is stored before any camera result can come
                            // back.
                            PreferenceStore.setValue("CHAT_GROUP_INFO", "TAKE_PICTURE_OUTPUT_PATH", output.getAbsolutePath());
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // "output" is the standard MediaStore extra that tells the camera app
                            // where to write the full-size image; the video quality extra of 1
                            // asks for high quality.
                            intent.putExtra("output", Uri.fromFile(output));
                            intent.putExtra("android.intent.extra.videoQuality", 1);
                            // Request code 20001 routes the result to the camera branch of
                            // onActivityResult, which expects TAKE_PICTURE_OUTPUT_PATH and
                            // PICTURE_TYPE to be stored already.
                            ChatGroupInfoActivity.this.startActivityForResult(intent, 20001);
                        }
                    });
                } else if (type == ResourceIds.getId("id", "lobi_select_picture_menu_select_photo")) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    ChatGroupInfoActivity.this.startActivityForResult(intent, 20002);
                } else if (type != ResourceIds.getId("id", "lobi_select_picture_menu_photo_bag")) {
                    ResourceIds.getId("id", "lobi_select_picture_menu_detach_photo");
                }
            }
        }
    };

    /**
     * Shown in place of the description view when the description is empty; setEditMode hides it
     * while editing.
     */
    TextView descriptionExplainView;
    ProfileCover profileCover;
    ActionBar actionBar;
    /**
     * A placeholder is made in onCreate and replaced in applyCoverAndSetup for joined groups.
     * initEditButton, showEditableButton and enableUploadButton swap its icon, state and click
     * listener as editing moves between states.
     */
    ActionBar.Button editButton;
    /**
     * Taken from SessionManager in onCreate; its token is sent with nearly every request made from
     * this screen and its uid keys the cached group data.
     */
    UserValue currentUser;
    /**
     * Read from the "gid" extra of the starting intent in onCreate; used for member loading,
     * navigation, notifications and error handling.
     */
    String groupId;
    /**
     * Registered in onCreate and unregistered in both finish and onDestroy; all its handling comes
     * from SessionReceiver.
     */
    private final SessionReceiver nakamapReceiver = new SessionReceiver(this) {
        @Override
        public final void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };

    /**
     * Builds the whole screen for a loaded group and runs on the UI thread from the onCreate
     * callback, after groupValue has been assigned. It wires the action bar, fills the cover and
     * texts through setGroupInfo, then sets up report, members, add-friend, invite, notify and
     * notice rows from the group's permission flags. It ends with setEditMode(false) so the screen
     * always starts read-only.
     */
    private void applyCoverAndSetup(final GroupValue group) {
        this.actionBar = (ActionBar) findViewById(ResourceIds.getId("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) this.actionBar.getContent();
        content.setText(group.getName());
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChatGroupInfoActivity.this.finish();
            }
        });
        // Groups whose join type is "not_joined" get no edit button, so a viewer outside the group
        // cannot enter edit mode from here.
        if (!"not_joined".equals(group.getJoinType())) {
            this.editButton = new ActionBar.Button(this);
            this.editButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_edit_selector_01"));
            this.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_EDIT");
                    ChatGroupInfoActivity.this.toggleEditable();
                }
            });
            this.actionBar.addButton(this.editButton);
        }
        this.profileCover = (ProfileCover) findViewById(ResourceIds.getId("id", "lobi_group_chat_info_cover"));
        this.profileCover.setContentLayout(ResourceIds.getId("layout", "lobi_chat_group_info_cover"));
        this.profileCover.setIconImage(group.getIcon());
        // setGroupInfo fills the icon, cover, name and description and wires the change listeners;
        // applyCover then sets the cover again from this group's wallpaper, clearing it when the
        // wallpaper is empty.
        setGroupInfo(group, this.currentUser);
        applyCover(group);
        if (!"not_joined".equals(group.getJoinType())) {
            this.editButton = new ActionBar.Button(this);
            this.editButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_edit_selector_01"));
            this.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_EDIT");
                    ChatGroupInfoActivity.this.toggleEditable();
                }
            });
            // Clearing the bar before adding leaves this single edit button as the bar's only
            // button.
            this.actionBar.removeAllButtons();
            this.actionBar.addButton(this.editButton);
        }
        // The location settings container is hidden for every group.
        findViewById(ResourceIds.getId("id", "lobi_chat_group_info_location_settings_container")).setVisibility(View.GONE);
        GroupValue current = this.groupValue;
        // Only runs when groupValue is set; the delete row is set up again with fresh data once
        // the members request returns.
        if (current != null) {
            setupDeleteGroupRow(current);
        }
        // The report row: tapping it opens a dialog asking for a reason, and OK posts an
        // accusation for this group.
        View accuseContainer = findViewById(ResourceIds.getId("id", "lobi_chat_group_info_accuse_abuse_container"));
        ((ListRow.OneLine) ((ListRow) accuseContainer.findViewById(ResourceIds.getId("id", "lobi_chat_group_info_accuse_abuse"))).getColumnView(1))
                .setLabelText(getString(ResourceIds.getId("string", "lobi_accuse")));
        accuseContainer.setOnClickListener(new View.OnClickListener() {
            // One callback instance is shared by every tap on the report row. It shows the
            // "reported" toast on the UI thread only when the response reports success; failures
            // produce no toast here.
            final NakamapApi.BaseApiCallback<ApiResponses.ReportResult> callback = new NakamapApi.BaseApiCallback(ChatGroupInfoActivity.this) {
                @Override
                public final void onResponse(Object o) {
                    if (((ApiResponses.ReportResponse) o).success) {
                        final String message = ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_reported"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(ChatGroupInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };

            @Override
            public final void onClick(View view) {
                ClickTracker.track("BUTTON-CHAT_GROUP_INFO_ACCUSE_ABUSE");
                // The same prompt string is used both as the edit field's hint content and as the
                // dialog headline.
                final CustomDialog.EditTextContent reasonContent = new CustomDialog.EditTextContent(ChatGroupInfoActivity.this,
                        ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_please_enter_your_reason_of_accusing")));
                final CustomDialog dialog = new CustomDialog(ChatGroupInfoActivity.this, reasonContent);
                dialog.setHeadline(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_please_enter_your_reason_of_accusing")));
                dialog.setNegativeButton(ChatGroupInfoActivity.this.getString(android.R.string.cancel), new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(ChatGroupInfoActivity.this.getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The dialog is dismissed before the request is sent. The typed reason is
                        // sent as entered, including when it is empty.
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("token", ChatGroupInfoActivity.this.currentUser.getToken());
                        params.put("group", group.getUid());
                        params.put("reason", reasonContent.getText().toString());
                        NakamapApi.postAccusation(params, callback);
                    }
                });
                dialog.show();
            }
        });
        // The members section: its header shows a count from the cached group detail, and the
        // layout loads members through the MemberLoader set below.
        final ChatGroupInfoMembersLayout membersLayout = (ChatGroupInfoMembersLayout) findViewById(ResourceIds.getId("id",
                "lobi_chat_group_info_members_layout"));
        ((TextView) ((SectionView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_members_section")))
                .findViewById(ResourceIds.getId("id", "lobi_section_view_sub_text")))
                .setText(String.valueOf(PreferenceStore.getGroupDetail(this.groupId, this.currentUser.getUid()).getMembersCount()));
        // Shared by every member load. Errors go to GroupErrorHandler with the current user's uid
        // and the group id; responses are applied on the UI thread.
        final NakamapApi.BaseApiCallback membersCallback = new NakamapApi.BaseApiCallback(this) {
            @Override
            public final void onError(int errorCode, String message) {
                GroupErrorHandler.handle(ChatGroupInfoActivity.this, errorCode, ChatGroupInfoActivity.this.currentUser.getUid(),
                        ChatGroupInfoActivity.this.groupId);
            }

            @Override
            public final void onResponse(Object o) {
                final ApiResponses.GroupResponse response = (ApiResponses.GroupResponse) o;
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        response.group.getMembersCount();
                        // Hands the returned members and the value of getMembersNext to the
                        // layout, then rebuilds the delete row from the freshly fetched group so
                        // its permissions are current.
                        membersLayout.addMembers(response.group.getMembers(), response.group.getMembersNext());
                        ChatGroupInfoActivity.this.setupDeleteGroupRow(response.group);
                    }
                });
            }
        };
        // The layout calls load with its own members count; each call fetches the group with count
        // "1" and that members_count and reports back through membersCallback.
        membersLayout.setMemberLoader(new ChatGroupInfoMembersLayout.MemberLoader() {
            @Override
            public final void load(int membersCount) {
                Map<String, String> params = new HashMap<>();
                params.put("token", ChatGroupInfoActivity.this.currentUser.getToken());
                params.put("uid", ChatGroupInfoActivity.this.groupId);
                params.put("count", "1");
                params.put("members_count", String.valueOf(membersCount));
                NakamapApi.fetchGroup(params, membersCallback);
            }
        });
        // Tapping the members area opens the "/chat/info/members" path for this group through
        // ChatNavigator instead of expanding the list here.
        membersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("path", "/chat/info/members");
                bundle.putString("gid", ChatGroupInfoActivity.this.groupId);
                ChatNavigator.open(bundle);
            }
        });
        // Starts the first load, which goes through the MemberLoader installed above.
        membersLayout.loadMembers();
        GroupPermissionValue permission = group.getPermission();
        // Adding friends is offered only for a non-public group whose permission allows
        // addMembers; in every other case both the container and the button are hidden.
        if (!group.isPublic() && permission.addMembers) {
            ((Button) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_add_friend")))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            ClickTracker.track("BUTTON-CHAT_GROUP_INFO_ADD_FRIEND");
                            ContactListActivity.startContactsListFromChatGroupInfo(ChatGroupInfoActivity.this.currentUser.getUid(), group.getUid());
                        }
                    });
        } else {
            findViewById(ResourceIds.getId("id", "lobi_chat_group_info_add_friend_container")).setVisibility(View.GONE);
            ((Button) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_add_friend"))).setVisibility(View.GONE);
        }
        // With invite permission the copy button is wired. Each tap asks the server to create an
        // invitation and copies the returned URL on the UI thread.
        if (permission.invite) {
            Button copyButton = (Button) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_copy_invitation_url"));
            final NakamapApi.BaseApiCallback invitationCallback = new NakamapApi.BaseApiCallback(this) {
                @Override
                public final void onResponse(Object o) {
                    final ApiResponses.InvitationUrlResponse response = (ApiResponses.InvitationUrlResponse) o;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ChatGroupInfoActivity.this.copyToClipboard(response.url);
                        }
                    });
                }
            };
            copyButton.setText(ResourceIds.getId("string", "lobi_copy_invitation_url"));
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_COPY_INVITE_URL");
                    Map<String, String> params = new HashMap<>();
                    params.put("token", ChatGroupInfoActivity.this.currentUser.getToken());
                    params.put("group", group.getUid());
                    NakamapApi.createInvitations(params, invitationCallback);
                }
            });
            Button notifyButton = (Button) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_notify_to_notice_group"));
            // Nested inside the invite branch, so the notify button is shown only when the user
            // may invite, the group is public and the user can notify the notice group.
            if (group.isPublic() && this.currentUser.canNotifyNoticeGroup()) {
                notifyButton.setVisibility(View.VISIBLE);
                notifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        String message = ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_notification_tells_about_group"));
                        final CustomDialog dialog = CustomDialog.newDialog(ChatGroupInfoActivity.this, message);
                        dialog.setTitle(ResourceIds.getId("string", "lobi_tell_your_friends__question"));
                        dialog.setPositiveButton(ChatGroupInfoActivity.this.getString(android.R.string.ok), new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                dialog.dismiss();
                                // The notification uses the groupId field read from the intent,
                                // not the uid of the group argument.
                                ChatGroupInfoActivity.this.notifyJoinedGroup(ChatGroupInfoActivity.this.groupId);
                            }
                        });
                        dialog.setNegativeButton(ChatGroupInfoActivity.this.getString(android.R.string.cancel), new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        } else {
            // Without invite permission only the copy button is hidden here; the notify button is
            // left untouched.
            findViewById(ResourceIds.getId("id", "lobi_chat_group_info_copy_invitation_url")).setVisibility(View.GONE);
        }
        // Notice groups get two switch rows, one for friend notices and one for news notices. Each
        // checkbox starts from the user's stored setting, defaulting to true, and a tap on the row
        // area sends the opposite value.
        if (group.isNoticeGroup()) {
            findViewById(ResourceIds.getId("id", "lobi_chat_group_info_recive_information_area")).setVisibility(View.VISIBLE);
            ListRow friendsRow = (ListRow) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_recive_friends_information"));
            ((ListRow.OneLine) friendsRow.getColumnView(1)).setLabelText(getString(ResourceIds.getId("string", "lobi_friends")));
            CustomCheckbox friendsCheckbox = (CustomCheckbox) friendsRow.getColumnView(2);
            // The checkbox takes neither focus nor clicks, so the tap lands on the row area and
            // the listener decides the new state only after the server agrees.
            friendsCheckbox.setFocusable(false);
            friendsCheckbox.setClickable(false);
            friendsCheckbox.setChecked((Boolean) SessionManager.getUserSetting("RECIVE_FRIENDS_NOTICE_ENABLED", this.currentUser.getUid(),
                    Boolean.valueOf(true)));
            // The listener needs both setActivity and setUser before its first click, since
            // onClick reads both fields.
            FriendsNoticeClickListener friendsListener = new FriendsNoticeClickListener();
            friendsListener.setActivity(this);
            friendsListener.setUser(this.currentUser);
            friendsRow.findViewById(ResourceIds.getId("id", "lobi_list_row_area")).setOnClickListener(friendsListener);
            ListRow newsRow = (ListRow) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_recive_news_information"));
            ((ListRow.OneLine) newsRow.getColumnView(1)).setLabelText(getString(ResourceIds.getId("string", "lobi_apps_info")));
            CustomCheckbox newsCheckbox = (CustomCheckbox) newsRow.getColumnView(2);
            newsCheckbox.setFocusable(false);
            newsCheckbox.setClickable(false);
            newsCheckbox.setChecked((Boolean) SessionManager.getUserSetting("RECIVE_NEWS_NOTICE_ENABLED", this.currentUser.getUid(),
                    Boolean.valueOf(true)));
            NewsNoticeClickListener newsListener = new NewsNoticeClickListener();
            newsListener.setActivity(this);
            newsListener.setUser(this.currentUser);
            newsRow.findViewById(ResourceIds.getId("id", "lobi_list_row_area")).setOnClickListener(newsListener);
        }
        // Leaves the screen in read-only mode, which also resets the edit button through
        // initEditButton.
        setEditMode(false);
    }

    /**
     * Does nothing for a null group. A non-empty wallpaper is set as the cover; a null or empty
     * one clears it, which is how a removed wallpaper is shown.
     */
    private void applyCover(GroupValue group) {
        if (group != null) {
            String wallpaper = group.getWallpaper();
            if (!TextUtils.isEmpty(wallpaper)) {
                this.profileCover.setCoverImage(wallpaper);
            } else {
                this.profileCover.clearCoverImage();
            }
        }
    }

    /**
     * Returns the edit button to its default icon and state with a listener that enters edit mode.
     * It is called when edit mode ends, right after a save request is sent, and after uploads or
     * failed picture picks, so the button never stays in the upload state.
     */
    final void initEditButton() {
        if (this.editButton != null) {
            this.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ClickTracker.track("BUTTON-EDIT_PROFILE");
                    ChatGroupInfoActivity.this.toggleEditable();
                }
            });
            this.editButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_edit_selector_01"));
            this.editButton.setState(ActionBar.Button.State.STATE_DEFAULT);
        }
    }

    /**
     * Turns the edit button into an enabled upload button. Its click sends the current edit texts
     * to updateGroupInfo, comparing them with the read-only views, then toggles edit mode off.
     */
    private void enableUploadButton(final UIEditText nameEdit, final UIEditText descEdit, final TextView nameView,
            final TextView descView, final GroupValue group) {
        this.editButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_upload_enabled_selector"));
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChatGroupInfoActivity.this.updateGroupInfo(nameEdit.getText().toString(), descEdit.getText().toString(), nameView,
                        descView, group);
                ChatGroupInfoActivity.this.toggleEditable();
            }
        });
        this.editButton.setState(ActionBar.Button.State.STATE_EDITABLE_ENABLE);
    }

    /**
     * Used while editing when both edit texts still match the shown texts: the button shows the
     * upload icon in STATE_EDITABLE, but a click only toggles edit mode off without sending
     * anything.
     */
    private void showEditableButton() {
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ClickTracker.track("BUTTON-EDIT_PROFILE");
                ChatGroupInfoActivity.this.toggleEditable();
            }
        });
        this.editButton.setIconImage(ResourceIds.getId("drawable", "lobi_action_bar_button_upload_selector"));
        this.editButton.setState(ActionBar.Button.State.STATE_EDITABLE);
    }

    /**
     * Prepares a wallpaper change: it stores the picture type, token, group uid and user uid on
     * the executor, then opens the picture menu on the UI thread. onActivityResult reads these
     * values back, so they are written before the menu can lead to a result.
     */
    private void startWallpaperChange(final GroupValue group, final UserValue user) {
        ClickTracker.track("BUTTON-CHAT_GROUP_INFO_CHANGE_WALLPAPER");
        NakamapApi.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // Type 1 selects a wallpaper upload in onActivityResult; the icon button in
                // setGroupInfo stores 0 instead.
                PreferenceStore.setValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(1));
                PreferenceStore.setValue("CHAT_GROUP_INFO", "TOKEN", user.getToken());
                PreferenceStore.setValue("CHAT_GROUP_INFO", "GROUP_UID", group.getUid());
                PreferenceStore.setValue("CHAT_GROUP_INFO", "USER_UID", user.getUid());
                ChatGroupInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The menu's item picks are broadcast as ACTION_ITEM_SELECTED and handled
                        // by pictureReceiver while this activity is resumed.
                        MessageDialog.newInstance(ResourceIds.getId("string", "lobi_update_wallpaper"), false, false)
                                .show(ChatGroupInfoActivity.this.getSupportFragmentManager(), MessageDialog.class.getCanonicalName());
                    }
                });
            }
        });
    }

    /**
     * Uses the older android.text.ClipboardManager, which copies plain text only, then shows a
     * short confirmation toast.
     */
    private void copyToClipboard(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        Toast.makeText(this, ResourceIds.getId("string", "lobi_copied_to"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends only the fields that differ from the shown values, which a successful update sets.
     * When neither changed, no request is made and the loading dialog is dismissed again.
     */
    private void updateGroupInfo(final String name, final String description, final TextView nameView, final TextView descView,
            final GroupValue group) {
        // The loading dialog is shown before the comparison, so the no-change path below must
        // dismiss it itself.
        final LoadingDialog progress = new LoadingDialog(this);
        progress.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
        progress.show();
        Map<String, String> param = new HashMap<>();
        // Both fields are compared with the texts shown in the read-only views. For example, a
        // shown name "Cats" left as "Cats" and a description changed from "" to "hi" give nameSame
        // true and descSame false, so only token, uid and description are sent.
        boolean nameSame = TextUtils.equals(nameView.getText().toString(), name);
        boolean descSame = TextUtils.equals(descView.getText().toString(), description);
        if (!nameSame || !descSame) {
            param.put("token", this.currentUser.getToken());
            param.put("uid", group.getUid());
            if (!nameSame) {
                param.put("name", name);
            }
            if (!descSame) {
                param.put("description", description);
            }
            // On success the returned name and description are merged into both the cached group
            // detail and the cached group for the current user, then the UI thread shows the typed
            // values in the title and the views.
            NakamapApi.BaseApiCallback callback = new NakamapApi.BaseApiCallback(this) {
                @Override
                public final void onResponse(Object o) {
                    ApiResponses.UpdateGroupResponse response = (ApiResponses.UpdateGroupResponse) o;
                    GroupDetailValue detailValue = PreferenceStore.getGroupDetail(group.getUid(), ChatGroupInfoActivity.this.currentUser.getUid());
                    GroupDetailValue.Builder groupDetailValueBuilder = new GroupDetailValue.Builder(detailValue);
                    groupDetailValueBuilder.name = response.group.getName();
                    groupDetailValueBuilder.description = response.group.getDescription();
                    PreferenceStore.saveGroupDetail(groupDetailValueBuilder.build(), ChatGroupInfoActivity.this.currentUser.getUid());
                    GroupValue.Builder groupValueBuilder = new GroupValue.Builder(
                            PreferenceStore.getGroup(group.getUid(), ChatGroupInfoActivity.this.currentUser.getUid()));
                    groupValueBuilder.name = response.group.getName();
                    groupValueBuilder.description = response.group.getDescription();
                    PreferenceStore.saveGroup(groupValueBuilder.build(), ChatGroupInfoActivity.this.currentUser.getUid());
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            progress.dismiss();
                            // Both values come from toString on the edit texts, so they are not
                            // null and the title and views are updated on every success.
                            if (name != null) {
                                ((ActionBar.BackableContent) ChatGroupInfoActivity.this.actionBar.getContent()).setText(name);
                                nameView.setText(name);
                            }
                            if (description != null) {
                                descView.setText(description);
                            }
                        }
                    });
                }
            };
            // The loading dialog is attached to the callback so it goes with the request.
            callback.setProgress(progress);
            NakamapApi.updateGroup(param, callback);
            // The button is reset as soon as the request is sent, not when the response arrives.
            initEditButton();
        } else {
            progress.dismiss();
        }
    }

    /**
     * Removes a group from the cached group list of its visibility ("public" or "private") and
     * deletes its cached record for the given user. Only the first entry with a matching uid is
     * removed; the list is saved back even when no entry matched.
     */
    private static void removeGroupFromCache(GroupValue group, String uid) {
        String visibility = group.isPublic() ? "public" : "private";
        GroupDetailResponse response = PreferenceStore.getGroupList(visibility, uid);
        List<GroupDetailValue> groups = response.groups;
        GroupDetailValue removeGroup = null;
        for (GroupDetailValue groupDetailValue : groups) {
            if (group.getUid().equals(groupDetailValue.getUid())) {
                removeGroup = groupDetailValue;
                break;
            }
        }
        if (removeGroup != null) {
            groups.remove(removeGroup);
        }
        GroupDetailResponse.GroupListResult result = new GroupDetailResponse.GroupListResult(response);
        result.groups = groups;
        // Deleting before saving makes the stored list exactly the filtered result.
        PreferenceStore.deleteGroupList(visibility, uid);
        PreferenceStore.saveGroupList(result.build(), uid);
        PreferenceStore.deleteGroup(group.getUid(), uid);
    }

    /**
     * Sends a "joined_group" event for the given group to the user's contacts with a loading
     * dialog; the callback adds nothing to the base callback.
     */
    private void notifyJoinedGroup(String group) {
        Map<String, String> params = new HashMap<>();
        params.put("token", this.currentUser.getToken());
        params.put("event", "joined_group");
        params.put("group", group);
        LoadingDialog progress = new LoadingDialog(this);
        progress.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
        progress.show();
        NakamapApi.BaseApiCallback callback = new NakamapApi.BaseApiCallback(this) {
        };
        callback.setProgress(progress);
        NakamapApi.notifyContacts(params, callback);
    }

    /**
     * Each call flips the flag and applies it, so two calls return the screen to where it started.
     */
    public void toggleEditable() {
        this.editing = !this.editing;
        setEditMode(this.editing);
    }

    /**
     * Switches the name and description between read-only views and edit fields. Views are looked
     * up on every call. With edit true, only the controls the group's permission allows are shown
     * and enabled, and the edits are seeded from the shown text; with edit false, every change
     * control is hidden and disabled and the button is reset.
     */
    private void setEditMode(boolean edit) {
        TextView nameView = (TextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_name"));
        final UIEditText nameEdit = (UIEditText) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_name_edit"));
        final CustomTextView descView = (CustomTextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description"));
        this.descriptionExplainView = (TextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description_explain"));
        // The link listener on the description is installed on every call, in both modes.
        descView.setOnTextLinkClickedListener(TextLinkHelper.createLinkListener("/invitation", " "));
        final UIEditText descEdit = (UIEditText) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description_edit"));
        this.profileCover = (ProfileCover) findViewById(ResourceIds.getId("id", "lobi_group_chat_info_cover"));
        View iconButton = this.profileCover.getIconChangeButton();
        View coverChangeButton = this.profileCover.findViewById(ResourceIds.getId("id", "lobi_profile_container_image_area"));
        if (edit) {
            this.editing = true;
            this.descriptionExplainView.setVisibility(View.GONE);
            this.profileCover.startEditMode();
            GroupPermissionValue groupPermission = this.groupValue.getPermission();
            // The icon and cover change buttons are both shown and enabled strictly by changeIcon
            // and changeWallpaper.
            this.profileCover.setIconChangeButtonVisible(groupPermission.changeIcon);
            this.profileCover.setCoverChangeButtonVisible(groupPermission.changeWallpaper);
            iconButton.setEnabled(groupPermission.changeIcon);
            coverChangeButton.setEnabled(groupPermission.changeWallpaper);
            // The name edit appears only with changeName; its text is copied from the view so the
            // text listener starts with matching values.
            if (groupPermission.changeName) {
                nameView.setVisibility(View.GONE);
                nameEdit.setText(nameView.getText());
                nameEdit.setFocusable(true);
                nameEdit.setEnabled(true);
                nameEdit.setVisibility(View.VISIBLE);
            }
            // The description edit appears only with changeDescription and is seeded from the
            // shown description in the same way.
            if (groupPermission.changeDescription) {
                descView.setVisibility(View.GONE);
                descEdit.setTag(Boolean.TRUE);
                descEdit.setText(descView.getText());
                descEdit.setFocusable(true);
                descEdit.setVisibility(View.VISIBLE);
                // Both returns end edit mode setup here; the code below is the read-only path
                // only.
                return;
            }
            return;
        }
        // Leaving edit mode resets the edit button first, then hides every change control and
        // shows the read-only views.
        initEditButton();
        this.editing = false;
        this.profileCover.setIconChangeButtonVisible(false);
        this.profileCover.setCoverChangeButtonVisible(false);
        iconButton.setEnabled(false);
        coverChangeButton.setEnabled(false);
        nameView.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.GONE);
        nameEdit.setEnabled(false);
        descView.setTag(null);
        descView.setVisibility(View.VISIBLE);
        descEdit.setVisibility(View.GONE);
    }

    /**
     * Toggles whether the user receives friend notices. The server is asked first, and only on
     * success are the checkbox and the stored user setting flipped. setActivity and setUser must
     * be called before any click.
     */
    static final class FriendsNoticeClickListener implements View.OnClickListener {
        ChatGroupInfoActivity activity;
        UserValue user;

        private FriendsNoticeClickListener() {
        }

        public final void setActivity(ChatGroupInfoActivity a) {
            this.activity = a;
        }

        public final void setUser(UserValue b) {
            this.user = b;
        }

        @Override
        public final void onClick(View v) {
            final ListRow option = (ListRow) this.activity.findViewById(ResourceIds.getId("id", "lobi_chat_group_info_recive_friends_information"));
            // The state at tap time decides the request: a checked box sends on "0", an unchecked
            // box sends on "1".
            final boolean checked = ((CustomCheckbox) option.getColumnView(2)).isChecked();
            Map<String, String> param = new HashMap<>();
            param.put("token", this.user.getToken());
            param.put("on", checked ? "0" : "1");
            final LoadingDialog progress = new LoadingDialog(this.activity);
            progress.setMessage(this.activity.getString(ResourceIds.getId("string", "lobi_loading_loading")));
            progress.show();
            NakamapApi.BaseApiCallback callback = new NakamapApi.BaseApiCallback(this.activity) {
                @Override
                public final void onResponse(Object o) {
                    FriendsNoticeClickListener.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ((CustomCheckbox) option.getColumnView(2)).setChecked(!checked);
                            // On success the checkbox and the RECIVE_FRIENDS_NOTICE_ENABLED
                            // setting both take the opposite of the tapped state; on error neither
                            // changes here.
                            boolean enabled = !checked;
                            SessionManager.setUserSetting("RECIVE_FRIENDS_NOTICE_ENABLED", FriendsNoticeClickListener.this.user.getUid(),
                                    Boolean.valueOf(enabled));
                            progress.dismiss();
                        }
                    });
                }
            };
            callback.setProgress(progress);
            NakamapApi.updateReceiveFriendsNotice(param, callback);
        }
    }

    /**
     * Same flow as FriendsNoticeClickListener for the news notice row, storing the result under
     * RECIVE_NEWS_NOTICE_ENABLED and calling updateReceiveNewsNotice.
     */
    static final class NewsNoticeClickListener implements View.OnClickListener {
        ChatGroupInfoActivity activity;
        UserValue user;

        private NewsNoticeClickListener() {
        }

        public final void setActivity(ChatGroupInfoActivity a) {
            this.activity = a;
        }

        public final void setUser(UserValue b) {
            this.user = b;
        }

        @Override
        public final void onClick(View v) {
            final ListRow option = (ListRow) this.activity.findViewById(ResourceIds.getId("id", "lobi_chat_group_info_recive_news_information"));
            // The checked state is read when tapped: checked sends on "0", unchecked sends on "1".
            final boolean checked = ((CustomCheckbox) option.getColumnView(2)).isChecked();
            Map<String, String> param = new HashMap<>();
            param.put("token", this.user.getToken());
            param.put("on", checked ? "0" : "1");
            final LoadingDialog progress = new LoadingDialog(this.activity);
            progress.setMessage(this.activity.getString(ResourceIds.getId("string", "lobi_loading_loading")));
            progress.show();
            NakamapApi.BaseApiCallback callback = new NakamapApi.BaseApiCallback(this.activity) {
                @Override
                public final void onResponse(Object o) {
                    NewsNoticeClickListener.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ((CustomCheckbox) option.getColumnView(2)).setChecked(!checked);
                            // Only a successful response flips the checkbox and stores the new
                            // value.
                            boolean enabled = !checked;
                            SessionManager.setUserSetting("RECIVE_NEWS_NOTICE_ENABLED", NewsNoticeClickListener.this.user.getUid(),
                                    Boolean.valueOf(enabled));
                            progress.dismiss();
                        }
                    });
                }
            };
            callback.setProgress(progress);
            NakamapApi.updateReceiveNewsNotice(param, callback);
        }
    }

    /**
     * After the wallpaper is removed, stores the group with an empty wallpaper, on the screen too,
     * leaves edit mode and clears the cover.
     */
    static final class ResetWallpaperCallback extends NakamapApi.BaseApiCallback {
        /**
         * groupUid and user must be assigned before the request is sent, because onResponse reads
         * the cached group with them.
         */
        String groupUid;
        UserValue user;
        final ChatGroupInfoActivity activity;

        public ResetWallpaperCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void onResponse(Object o) {
            // The cast checks that the response is a RemoveWallpaperResponse before the base
            // handling runs.
            super.onResponse((ApiResponses.RemoveWallpaperResponse) o);
            GroupValue group = PreferenceStore.getGroup(this.groupUid, this.user.getUid());
            GroupValue.Builder builder = new GroupValue.Builder(group);
            // An empty string marks no wallpaper; applyCover and the cover click handler both
            // treat empty as none.
            builder.wallpaper = "";
            final GroupValue updated = builder.build();
            PreferenceStore.saveGroup(updated, this.user.getUid());
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // groupValue is replaced first so later reads see the empty wallpaper; edit
                    // mode is then left, the button reset and the cover cleared.
                    ResetWallpaperCallback.this.activity.setGroupValue(updated);
                    ResetWallpaperCallback.this.activity.setEditMode(false);
                    ResetWallpaperCallback.this.activity.initEditButton();
                    ResetWallpaperCallback.this.activity.applyCover(updated);
                }
            });
        }
    }

    /**
     * After a wallpaper upload, saves the returned wallpaper into the cached group, then refreshes
     * the screen with it. groupUid and user must be set before the request is sent.
     */
    static final class WallpaperUploadCallback extends NakamapApi.BaseApiCallback {
        String groupUid;
        UserValue user;
        final ChatGroupInfoActivity activity;

        public WallpaperUploadCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void onResponse(Object o) {
            ApiResponses.UploadWallpaperResponse response = (ApiResponses.UploadWallpaperResponse) o;
            GroupValue group = PreferenceStore.getGroup(this.groupUid, this.user.getUid());
            GroupValue.Builder builder = new GroupValue.Builder(group);
            builder.wallpaper = response.wallpaper;
            final GroupValue updated = builder.build();
            PreferenceStore.saveGroup(updated, this.user.getUid());
            // The base handling runs only after the cached group has been saved.
            super.onResponse(response);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // groupValue is set before setGroupInfo because setGroupInfo takes the cover
                    // from the groupValue field, not from its argument.
                    WallpaperUploadCallback.this.activity.setGroupValue(updated);
                    WallpaperUploadCallback.this.activity.setGroupInfo(updated, WallpaperUploadCallback.this.user);
                    WallpaperUploadCallback.this.activity.initEditButton();
                }
            });
        }
    }

    /**
     * After an icon upload, writes the returned icon into both the cached group and the cached
     * group detail, and refreshes the screen. groupValue itself is not replaced here, so it keeps
     * its previous icon.
     */
    static final class IconUploadCallback extends NakamapApi.BaseApiCallback {
        String groupUid;
        UserValue user;
        final ChatGroupInfoActivity activity;

        public IconUploadCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void onResponse(Object o) {
            ApiResponses.UploadIconResponse response = (ApiResponses.UploadIconResponse) o;
            String userUid = this.user.getUid();
            GroupValue group = PreferenceStore.getGroup(this.groupUid, userUid);
            GroupValue.Builder builder = new GroupValue.Builder(group);
            builder.icon = response.group.getIcon();
            final GroupValue updated = builder.build();
            PreferenceStore.saveGroup(updated, userUid);
            super.onResponse(response);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // setGroupInfo loads the new icon from the updated group and rebuilds the text
                    // fields.
                    IconUploadCallback.this.activity.setGroupInfo(updated, IconUploadCallback.this.user);
                    IconUploadCallback.this.activity.initEditButton();
                }
            });
            // The group detail copy is updated after the refresh has been posted, so both cached
            // records end up carrying the new icon.
            GroupDetailValue detail = PreferenceStore.getGroupDetail(this.groupUid, userUid);
            GroupDetailValue.Builder detailBuilder = new GroupDetailValue.Builder(detail);
            detailBuilder.icon = response.group.getIcon();
            PreferenceStore.saveGroupDetail(detailBuilder.build(), userUid);
        }
    }

    /**
     * Confirms deleting the group. The row is disabled while the dialog is open and enabled again
     * on cancel or once the request is sent. On success the group is dropped from the cache and
     * navigation goes to "/".
     */
    protected final void showDeleteGroupDialog(final ListRow option, final GroupValue group) {
        String deleteGroupMsg = getString(ResourceIds.getId("string", "lobi_delete_group_make_sure"));
        final CustomDialog dialog = CustomDialog.newDialog(this, deleteGroupMsg);
        dialog.setHeadline(getString(ResourceIds.getId("string", "lobi_delete_this_group")));
        dialog.setPositiveButton(getString(ResourceIds.getId("string", "lobi_delete")), new View.OnClickListener() {
            // Errors go to GroupErrorHandler before the base handling; a response with success
            // false still runs the base handling but leaves the cache and screen unchanged.
            final NakamapApi.BaseApiCallback<ApiResponses.RemoveGroupResponse> callback = new NakamapApi.BaseApiCallback(ChatGroupInfoActivity.this) {
                @Override
                public final void onError(int errorCode, String message) {
                    GroupErrorHandler.handle(ChatGroupInfoActivity.this, errorCode, ChatGroupInfoActivity.this.currentUser.getUid(),
                            ChatGroupInfoActivity.this.groupId);
                    super.onError(errorCode, message);
                }

                @Override
                public final void onResponse(Object obj) {
                    ApiResponses.RemoveGroupResponse r = (ApiResponses.RemoveGroupResponse) obj;
                    if (r.success) {
                        removeGroupFromCache(group, ChatGroupInfoActivity.this.currentUser.getUid());
                        ChatNavigator.openPath("/");
                    }
                    super.onResponse(r);
                }
            };

            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                LoadingDialog progress = new LoadingDialog(ChatGroupInfoActivity.this);
                progress.setMessage(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_loading_loading")));
                progress.show();
                this.callback.setProgress(progress);
                // The row is enabled again as soon as the request is sent, not when it finishes.
                option.setEnabled(true);
                Map<String, String> map = new HashMap<>();
                map.put("token", ChatGroupInfoActivity.this.currentUser.getToken());
                map.put("uid", group.getUid());
                NakamapApi.removeGroup(map, this.callback);
            }
        });
        dialog.setNegativeButton(getString(ResourceIds.getId("string", "lobi_cancel")), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                option.setEnabled(true);
            }
        });
        dialog.show();
        // The row is disabled after the dialog is shown so it cannot open a second dialog.
        option.setEnabled(false);
    }

    /**
     * Confirms leaving the group, with a different message for public groups and a title only for
     * private ones. A successful leave removes the group from the cache and navigates to "/". The
     * dismiss listener enables the row again however the dialog closes.
     */
    protected final void showLeaveGroupDialog(final ListRow option, final GroupValue group) {
        String message = group.isPublic() ? getString(ResourceIds.getId("string", "lobi_part_from_this_public_group_question"))
                : getString(ResourceIds.getId("string", "lobi_leave_group_make_sure"));
        final CustomDialog dialog = CustomDialog.newDialog(this, message);
        if (!group.isPublic()) {
            dialog.setTitle(ResourceIds.getId("string", "lobi_leave_group_confirm"));
        }
        dialog.setPositiveButton(getString(ResourceIds.getId("string", "lobi_leave_group")), new View.OnClickListener() {
            final NakamapApi.BaseApiCallback<ApiResponses.LeaveGroupResponse> callback = new NakamapApi.BaseApiCallback(ChatGroupInfoActivity.this) {
                @Override
                public final void onError(int errorCode, String message) {
                    GroupErrorHandler.handle(ChatGroupInfoActivity.this, errorCode, ChatGroupInfoActivity.this.currentUser.getUid(),
                            ChatGroupInfoActivity.this.groupId);
                    super.onError(errorCode, message);
                }

                @Override
                public final void onResponse(Object obj) {
                    ApiResponses.LeaveGroupResponse response = (ApiResponses.LeaveGroupResponse) obj;
                    if (response.success) {
                        String uid = ChatGroupInfoActivity.this.currentUser.getUid();
                        removeGroupFromCache(group, uid);
                        ChatNavigator.openPath("/");
                    }
                    super.onResponse(response);
                }
            };

            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                LoadingDialog progress = new LoadingDialog(ChatGroupInfoActivity.this);
                progress.setMessage(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_loading_loading")));
                progress.show();
                this.callback.setProgress(progress);
                option.setEnabled(true);
                Map<String, String> map = new HashMap<>();
                map.put("token", ChatGroupInfoActivity.this.currentUser.getToken());
                map.put("uid", group.getUid());
                NakamapApi.leaveGroup(map, this.callback);
            }
        });
        dialog.setNegativeButton(getString(ResourceIds.getId("string", "lobi_cancel")), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                option.setEnabled(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog2) {
                option.setEnabled(true);
            }
        });
        dialog.show();
        option.setEnabled(false);
    }

    /**
     * Shows the delete or leave row only for a joined group whose permission is present and allows
     * remove or part; otherwise the whole container is hidden. The remove flag picks deleting,
     * otherwise leaving. For example, a public group with remove false and part true is labeled
     * lobi_leave_public_group and its tap leads to the leave dialog.
     */
    final void setupDeleteGroupRow(final GroupValue group) {
        String visibility = group.getJoinType();
        GroupPermissionValue p = group.getPermission();
        boolean deletable = !"not_joined".equals(visibility) && p != null && (p.remove || p.part);
        if (!deletable) {
            findViewById(ResourceIds.getId("id", "lobi_chat_group_info_delete_group_container")).setVisibility(View.GONE);
            return;
        }
        final boolean isOwn = p.remove;
        // The label: public without remove gives the "leave public group" text, remove gives
        // "delete group", and a private group without remove gives the leave dialog text.
        String label = group.isPublic() && !isOwn ? getString(ResourceIds.getId("string", "lobi_leave_public_group"))
                : isOwn ? getString(ResourceIds.getId("string", "lobi_delete_group"))
                : getString(ResourceIds.getId("string", "lobi_leave_group_dialog"));
        final ListRow delete = (ListRow) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_delete_group"));
        ((ListRow.OneLine) delete.getColumnView(1)).setLabelText(label);
        ((ImageView) delete.getColumnView(2)).setImageResource(ResourceIds.getId("drawable", "lobi_icn_arrow_black"));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Owners with remove permission always get the delete dialog, whatever the group's
                // visibility.
                if (isOwn) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_REMOVE_GROUP");
                    ChatGroupInfoActivity.this.showDeleteGroupDialog(delete, group);
                    return;
                }
                if (group.isPublic()) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_PART_FROM_COMMUNITY");
                } else if (isOwn) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_DELETE_GROUP");
                } else {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_PART_FROM_GROUP");
                }
                // Each path that reaches this line opens the leave dialog after recording its
                // click.
                ChatGroupInfoActivity.this.showLeaveGroupDialog(delete, group);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        this.nakamapReceiver.unregister();
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists from API level 17; below that the flag set in onDestroy
        // stands in.
        return Build.VERSION.SDK_INT >= 17 ? super.isDestroyed() : this.destroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String token = (String) PreferenceStore.getValue("CHAT_GROUP_INFO", "TOKEN", null);
        String groupUid = (String) PreferenceStore.getValue("CHAT_GROUP_INFO", "GROUP_UID", null);
        String userUid = (String) PreferenceStore.getValue("CHAT_GROUP_INFO", "USER_UID", null);
        // 20001: camera capture, 20002: picked from gallery
        if (requestCode == 20001) {
            // -1 is Activity.RESULT_OK; a cancelled or failed capture shows the toast and resets
            // the edit button.
            if (resultCode != -1) {
                if (resultCode == 0) {
                    Toast.makeText(this, getString(ResourceIds.getId("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
                    initEditButton();
                    return;
                }
                Toast.makeText(this, getString(ResourceIds.getId("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
                initEditButton();
                return;
            }
            // The path was saved by pictureReceiver just before the camera was launched.
            String path = (String) PreferenceStore.getValue("CHAT_GROUP_INFO", "TAKE_PICTURE_OUTPUT_PATH", null);
            Uri outputUri = Uri.parse(path);
            // A missing type reads as -1, leaving sizeShort at 0, and the switch after processing
            // returns without uploading.
            int type = ((Integer) PreferenceStore.getValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(-1))).intValue();
            int sizeShort = 0;
            switch (type) {
                case 0:
                    sizeShort = 640;
                    break;
                case 1:
                    sizeShort = 640;
                    break;
            }
            // For example, a wallpaper taken with the camera has type 1, so the photo at the
            // stored path is processed with sizeShort 640 and the upload path below.
            PictureHelper.Result ret = PictureHelper.process(this, data, outputUri, sizeShort, -1);
            // When processing yields no file the switch is skipped and control reaches the toast
            // at the end.
            if (ret.file != null) {
                switch (type) {
                    case 0:
                        LoadingDialog progress = new LoadingDialog(this);
                        progress.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
                        progress.show();
                        IconUploadCallback callback = new IconUploadCallback(this);
                        callback.setProgress(progress);
                        callback.groupUid = groupUid;
                        callback.user = SessionManager.getUser(userUid);
                        Map<String, String> params = new HashMap<>();
                        params.put("token", token);
                        params.put("uid", groupUid);
                        params.put("icon", ret.file.getAbsolutePath());
                        // Returning here keeps the toast at the end from showing after an upload
                        // has started.
                        NakamapApi.uploadGroupIcon(params, callback);
                        return;
                    case 1:
                        LoadingDialog progress2 = new LoadingDialog(this);
                        progress2.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
                        progress2.show();
                        WallpaperUploadCallback callback2 = new WallpaperUploadCallback(this);
                        callback2.setProgress(progress2);
                        callback2.groupUid = groupUid;
                        callback2.user = SessionManager.getUser(userUid);
                        Map<String, String> params2 = new HashMap<>();
                        params2.put("token", token);
                        params2.put("uid", groupUid);
                        params2.put("wallpaper", ret.file.getAbsolutePath());
                        NakamapApi.uploadGroupWallpaper(params2, callback2);
                        return;
                    default:
                        return;
                }
            }
        } else {
            // Other request codes are ignored without a toast.
            if (requestCode != 20002) {
                return;
            }
            // A cancelled gallery pick skips processing and reaches the toast at the end.
            if (resultCode == -1) {
                int type2 = ((Integer) PreferenceStore.getValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(-1))).intValue();
                int sizeShort2 = 0;
                switch (type2) {
                    case 0:
                        sizeShort2 = 640;
                        break;
                    case 1:
                        sizeShort2 = 640;
                        break;
                }
                // Unlike the camera path, no output Uri is passed; the image is taken from the
                // returned intent.
                PictureHelper.Result ret2 = PictureHelper.process(this, data, sizeShort2, -1);
                if (ret2.file != null) {
                    switch (type2) {
                        case 0:
                            LoadingDialog progress3 = new LoadingDialog(this);
                            progress3.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
                            progress3.show();
                            IconUploadCallback callback3 = new IconUploadCallback(this);
                            callback3.setProgress(progress3);
                            callback3.groupUid = groupUid;
                            callback3.user = SessionManager.getUser(userUid);
                            Map<String, String> params3 = new HashMap<>();
                            params3.put("token", token);
                            params3.put("uid", groupUid);
                            params3.put("icon", ret2.file.getAbsolutePath());
                            NakamapApi.uploadGroupIcon(params3, callback3);
                            return;
                        case 1:
                            LoadingDialog progress4 = new LoadingDialog(this);
                            progress4.setMessage(getString(ResourceIds.getId("string", "lobi_loading_loading")));
                            progress4.show();
                            WallpaperUploadCallback callback4 = new WallpaperUploadCallback(this);
                            callback4.setProgress(progress4);
                            callback4.groupUid = groupUid;
                            callback4.user = SessionManager.getUser(userUid);
                            Map<String, String> params4 = new HashMap<>();
                            params4.put("token", token);
                            params4.put("uid", groupUid);
                            params4.put("wallpaper", ret2.file.getAbsolutePath());
                            NakamapApi.uploadGroupWallpaper(params4, callback4);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
        // Reached when the gallery pick was not RESULT_OK or when processing produced no file in
        // either branch.
        Toast.makeText(this, getString(ResourceIds.getId("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getId("layout", "lobi_chat_group_info_activity"));
        this.currentUser = SessionManager.getCurrentUser();
        this.groupId = getIntent().getExtras().getString("gid");
        this.actionBar = (ActionBar) findViewById(ResourceIds.getId("id", "lobi_action_bar"));
        ((ActionBar.BackableContent) this.actionBar.getContent()).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ChatGroupInfoActivity.this.finish();
            }
        });
        // A placeholder button that is not added to the bar, so code touching editButton has a
        // button before the group loads.
        this.editButton = new ActionBar.Button(this);
        final String groupId = this.groupId;
        // Called with the group found by EventTracker, or null. A non-null group is applied
        // directly; for null, the group is fetched synchronously with count "0" and members_count
        // "1". A fetch failure is only printed, leaving the screen unfilled.
        ResultCallback callback = new ResultCallback() {
            @Override
            public final void onResult(Object result) {
                final GroupValue groupValue = (GroupValue) result;
                if (groupValue != null) {
                    ChatGroupInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // groupValue is assigned before applyCoverAndSetup because setup reads
                            // it for the delete row and edit mode.
                            ChatGroupInfoActivity.this.groupValue = groupValue;
                            ChatGroupInfoActivity.this.applyCoverAndSetup(groupValue);
                        }
                    });
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("count", "0");
                param.put("members_count", "1");
                param.put("uid", groupId);
                param.put("token", SessionManager.getCurrentUser().getToken());
                try {
                    final ApiResponses.GroupResponse response = GroupApi.fetchGroup(param);
                    ChatGroupInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ChatGroupInfoActivity.this.groupValue = response.group;
                            ChatGroupInfoActivity.this.applyCoverAndSetup(response.group);
                        }
                    });
                } catch (GroupApi.GroupApiException e) {
                    e.printStackTrace();
                }
            }
        };
        // The load result reaches the callback above, which posts all UI work to the UI thread.
        EventTracker.loadGroup(this.groupId, this.currentUser.getUid(), callback);
        this.nakamapReceiver.register();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so isDestroyed reports true from here on below
        // API 17.
        this.nakamapReceiver.unregister();
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NakamapBroadcastManager broadcastManager = NakamapBroadcastManager.getInstance(getApplicationContext());
        // Picks from the picture menu are no longer received once paused.
        broadcastManager.unregisterReceiver(this.pictureReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NakamapBroadcastManager broadcastManager = NakamapBroadcastManager.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageDialog.ACTION_ITEM_SELECTED);
        // Registered through the app-wide NakamapBroadcastManager with the application context,
        // matching the unregister in onPause.
        broadcastManager.registerReceiver(this.pictureReceiver, filter);
        // Resuming always leaves the edit flag false.
        this.editing = false;
    }

    /**
     * Leaves edit mode and then, unless the activity is finishing or destroyed, wires the icon and
     * cover change buttons by permission, loads the icon and cover, fills the name and description
     * views and edits, and installs a text listener that switches the edit button. It is called
     * again after uploads to refresh the screen.
     */
    public void setGroupInfo(final GroupValue group, final UserValue user) {
        // Edit mode is reset before the finishing check, so it happens even when the rest is
        // skipped.
        setEditMode(false);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        GroupPermissionValue p = group.getPermission();
        View iconChangeButton = this.profileCover.getIconChangeButton();
        // With changeIcon, a tap stores picture type 0 with the token and uids on the executor,
        // then opens the picture menu on the UI thread.
        if (p.changeIcon) {
            iconChangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClickTracker.track("BUTTON-CHAT_GROUP_INFO_CHANGE_ICON");
                    NakamapApi.getExecutor().execute(new Runnable() {
                        @Override
                        public final void run() {
                            PreferenceStore.setValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(0));
                            PreferenceStore.setValue("CHAT_GROUP_INFO", "TOKEN", user.getToken());
                            PreferenceStore.setValue("CHAT_GROUP_INFO", "GROUP_UID", group.getUid());
                            PreferenceStore.setValue("CHAT_GROUP_INFO", "USER_UID", user.getUid());
                            ChatGroupInfoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    MessageDialog.newInstance(ResourceIds.getId("string", "lobi_update_icon"), false, false)
                                            .show(ChatGroupInfoActivity.this.getSupportFragmentManager(),
                                            MessageDialog.class.getCanonicalName());
                                }
                            });
                        }
                    });
                }
            });
        }
        // The icon is loaded at the size given by the lobi_profile_icon_cover dimension.
        this.profileCover.loadIconImage(group.getIcon(), getResources().getDimensionPixelSize(ResourceIds.getId("dimen", "lobi_profile_icon_cover")));
        // The cover is taken from groupValue, not the group argument.
        if (this.groupValue != null && !TextUtils.isEmpty(this.groupValue.getWallpaper())) {
            this.profileCover.setCoverImage(this.groupValue.getWallpaper());
        } else if (TextUtils.isEmpty(this.groupValue.getWallpaper())) {
            this.profileCover.setCoverImage("");
        }
        View coverChangeButton = this.profileCover.findViewById(ResourceIds.getId("id", "lobi_profile_container_image_area"));
        if (p.changeWallpaper) {
            coverChangeButton.setOnClickListener(new View.OnClickListener() {
                CustomDialog dialog;

                @Override
                public final void onClick(View v) {
                    // Without a wallpaper the picker starts right away; with one, a list dialog
                    // offers the lobi_change_wallpaper options. The chosen entry is matched by its
                    // text against the restore-defaults and select-picture strings, and any other
                    // entry does nothing.
                    if (ChatGroupInfoActivity.this.groupValue != null && TextUtils.isEmpty(ChatGroupInfoActivity.this.groupValue.getWallpaper())) {
                        ChatGroupInfoActivity.this.startWallpaperChange(group, user);
                    } else {
                        final List<String> rString = Arrays.asList(ChatGroupInfoActivity.this.getResources()
                                .getStringArray(ResourceIds.getId("array", "lobi_change_wallpaper")));
                        this.dialog = CustomDialog.newListDialog(ChatGroupInfoActivity.this, rString, new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> av, View view, int position, long id) {
                                dialog.dismiss();
                                String optionString = rString.get(position);
                                // Restoring defaults removes the wallpaper on the server;
                                // ResetWallpaperCallback then stores an empty wallpaper and clears
                                // the cover.
                                if (optionString.equals(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_restore_defaults")))) {
                                    LoadingDialog progress = new LoadingDialog(ChatGroupInfoActivity.this);
                                    progress.setMessage(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_loading_loading")));
                                    progress.show();
                                    ResetWallpaperCallback callback = new ResetWallpaperCallback(ChatGroupInfoActivity.this);
                                    callback.setProgress(progress);
                                    callback.groupUid = ChatGroupInfoActivity.this.groupValue.getUid();
                                    callback.user = user;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", user.getToken());
                                    params.put("uid", ChatGroupInfoActivity.this.groupValue.getUid());
                                    NakamapApi.removeGroupWallpaper(params, callback);
                                } else if (optionString.equals(ChatGroupInfoActivity.this.getString(ResourceIds.getId("string", "lobi_select_picture")))) {
                                    ChatGroupInfoActivity.this.startWallpaperChange(group, user);
                                }
                            }
                        });
                        this.dialog.show();
                    }
                }
            });
        }
        final TextView nameView = (TextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_name"));
        final UIEditText nameEdit = (UIEditText) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_name_edit"));
        final TextView descView = (TextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description"));
        final UIEditText descEdit = (UIEditText) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description_edit"));
        this.descriptionExplainView = (TextView) findViewById(ResourceIds.getId("id", "lobi_chat_group_info_description_explain"));
        descView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        // The formatted name goes into both the view and the edit so the text listener starts from
        // equal texts.
        Spannable name = TextFormatter.format(this, group.getName());
        nameView.setText(name);
        nameEdit.setText(name);
        // Edits to the name pass through NameInputFilter.
        nameEdit.setFilters(new InputFilter[]{new NameInputFilter()});
        Spannable desc = TextFormatter.format(this, group.getDescription());
        descView.setText(desc);
        // An empty formatted description hides the description view and shows the explanation text
        // instead.
        if (desc.length() == 0) {
            this.descriptionExplainView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        } else {
            this.descriptionExplainView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }
        descEdit.setText(desc);
        // Runs on each change in either edit and compares both edits with the read-only views. For
        // example, adding one letter to the name makes them differ, so the button becomes an
        // upload button unless it already is; deleting that letter makes them equal again, and
        // while editing the button returns to STATE_EDITABLE.
        final UIEditText.OnTextChangedListener textListener = new UIEditText.OnTextChangedListener() {
            @Override
            public final void onTextChanged(UIEditText editText, CharSequence text) {
                if (descEdit.getText().toString().equals(descView.getText().toString())
                        && nameEdit.getText().toString().equals(nameView.getText().toString())) {
                    if (ActionBar.Button.State.STATE_EDITABLE != ChatGroupInfoActivity.this.editButton.getState()
                            && ChatGroupInfoActivity.this.editing) {
                        ChatGroupInfoActivity.this.showEditableButton();
                    }
                } else if (ActionBar.Button.State.STATE_EDITABLE_ENABLE != ChatGroupInfoActivity.this.editButton.getState()) {
                    ChatGroupInfoActivity.this.enableUploadButton(nameEdit, descEdit, nameView, descView, group);
                }
            }
        };
        // The listener is attached only to the fields the permission lets the user change.
        if (p.changeName) {
            nameEdit.setOnTextChangedListener(textListener);
        }
        if (p.changeDescription) {
            descEdit.setOnTextChangedListener(textListener);
        }
    }

    /**
     * Used by the wallpaper callbacks so later cover reads see the updated group.
     */
    public void setGroupValue(GroupValue groupValue) {
        this.groupValue = groupValue;
    }
}
