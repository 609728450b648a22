/*
 * Feeds a chat list view with the messages of one group and reacts to taps on them. Chats enter
 * through setChats, addChat, addChats and removeChat, which keep mChatItems ordered by
 * mChatComparator so that binary search can find an entry. For each row, getView picks a chat
 * branch, a stamp branch or a system-message branch and fills holders created by the ChatRenderer.
 * Listeners built in the constructor and in the field initializers share the group detail, the
 * lightbox and the row items stored as view tags, and they start the server calls that delete,
 * report or join before the reply screen opens. A single adapter-wide flag switches the time
 * format of every row.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.components.LightBox;
import com.melvodor.libnakamap.value.AssetValue;
import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;

import com.melvodor.nakamap.sdk.ApiResponses.ChatJoinResponse;
import com.melvodor.nakamap.sdk.ApiResponses.GroupDetailResponse;
import com.melvodor.nakamap.sdk.ApiResponses.ReportResponse;
import com.melvodor.nakamap.sdk.ApiResponses.ReportResult;
import com.melvodor.nakamap.sdk.ChatListViews.ChatItemHolder;
import com.melvodor.nakamap.sdk.ChatListViews.ChatListItem;
import com.melvodor.nakamap.sdk.ChatListViews.ChatRenderer;
import com.melvodor.nakamap.sdk.ChatListViews.SystemMessageHolder;
import com.melvodor.nakamap.sdk.NakamapApi.BaseApiCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.milazo.android.alice.system.listener.OnCallBackLobiEventListener;

/**
 * Serves as the list's adapter, scroll listener and recycler listener at once: onScroll records
 * the first visible position and onMovedToScrapHeap clears the pictures of rows leaving the
 * screen.
 */
public final class ChatListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, AbsListView.RecyclerListener {
    // ----------------------------------------------
    // FIELDS
    // ----------------------------------------------

    final Context mContext;

    /**
     * One lightbox serves every row; its close, save-start and save listeners are attached in the
     * constructor, and mImageClickListener opens it on the tapped picture.
     */
    private final LightBox mLightBox;

    /**
     * Uid of the signed-in user, read once at construction; getView compares each chat author's
     * uid against it to decide whether a row uses the own holder or the other-user holder.
     */
    private final String mCurrentUserId;

    private String mMediaType;

    /**
     * Package-visible and not final because JoinGroupCallback replaces it on the UI thread after a
     * successful join, so later taps on reply buttons see the new membership.
     */
    GroupDetailValue mGroupDetail;
    /**
     * Uid of the group, captured at construction; the delete request sends it as the "uid"
     * parameter.
     */
    private final String mUserId;
    private final boolean mIsMember;

    /**
     * Passed to bindChatItem, together with mLastReadOffset and mFirstItemCount, for each chat
     * row.
     */
    private int mLastReadIndex;
    private int mLastReadOffset;
    private int mFirstItemCount;
    private int mFirstVisibleItem;
    private int mSecondItemCount;

    /**
     * Upper bound for message balloon widths in pixels: the screen width minus the
     * lobi_chat_message_extra_room dimension, set once in the constructor.
     */
    private final int mMaxTextWidth;

    private final Resources mResources;

    private final LayoutInflater mInflater;
    /**
     * Pixel size of the lobi_margin_high dimension, added to the time width when balloon widths
     * are measured.
     */
    private final int mMarginPixels;
    /**
     * Row items kept sorted by mChatComparator; addChat and removeChat run a binary search on this
     * list, and that search only finds the right slot while this order holds.
     */
    private final List<ChatListItem> mChatItems;

    /**
     * Sign applied to every comparison: 1 keeps the comparator's order, and -1, set by
     * reverseSortOrder, reverses it.
     */
    private int mSortOrder;

    /**
     * Reference to this adapter, used by the lightbox close listener to request a redraw.
     */
    ChatListAdapter mSelf;

    /**
     * Supplied through setMediaClickListener; icons of rows inflated before that call keep the
     * listener that was current when they were inflated.
     */
    private View.OnClickListener mMediaClickListener;
    private View.OnClickListener mDeleteClickListener;
    private View.OnClickListener mReportClickListener;
    private View.OnClickListener mJoinClickListener;
    private View.OnClickListener mJoinCancelClickListener;

    /**
     * Renderer that inflates row views, builds the holders and does most of the per-row binding
     * that getView delegates to it.
     */
    public ChatRenderer mViewFactory;

    /**
     * Time-format switch shared by all rows: 0 binds times with the RelativeTimeFormatter.format
     * overload that takes a context, 1 with the overload that takes only a date. bindText rewrites
     * it and mSideClickListener flips it.
     */
    private int mSideFlag;

    // ----------------------------------------------
    // CONSTANTS
    // ----------------------------------------------

    @SuppressWarnings("unused")
    private final int TYPE_CHAT = 1, TYPE_STAMP = 0;

    // ----------------------------------------------
    // INITIALIZATION
    // ----------------------------------------------

    public ChatListAdapter(final Context context, final GroupDetailValue group,
            ChatRenderer factory) {
        // Counters, the item list and the default sort direction are set before the listeners
        // below are created; those listeners read fields only when they fire.
        mFirstItemCount = 0;
        mSecondItemCount = 0;
        mFirstVisibleItem = 0;

        mSideFlag = 0;
        mChatItems = new ArrayList<ChatListItem>();

        mSortOrder = 1;

        mDeleteClickListener = null;
        mReportClickListener = null;
        mJoinClickListener = null;
        mJoinCancelClickListener = null;

        mViewFactory = factory;
        mSelf = this;
        mContext = context;
        mLightBox = new LightBox(mContext);

        mGroupDetail = group;
        mUserId = mGroupDetail.getUid();
        mIsMember = mGroupDetail.isPublic();
        // SessionManager must already hold a signed-in user here, because its uid is read
        // immediately.
        mCurrentUserId = SessionManager.getUser().getUid();

        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);

        // initialize lightbox
        mLightBox.onCloseListener = new LightBox.OnCloseListener() {
            @Override
            public void onClose(ImageView image) {
                // The image's tag is the row item that mImageClickListener disabled; enabling it
                // again and redrawing lets getView reclaim and rebind that picture.
                ChatListItem item = (ChatListItem) image.getTag();
                item.enabled = true;
                mSelf.notifyDataSetChanged();
            }
        };
        mLightBox.onSaveStartListener = new LightBox.OnSaveStartListener() {
            @Override
            public void onSaveStart(View v) {
                // Shown as soon as saving begins, before the background work in onSave writes the
                // file.
                Toast.makeText(
                        v.getContext(),
                        mContext.getString(ResourceIds.get("string",
                                "lobi_save_image_to_gallery")),
                        Toast.LENGTH_SHORT).show();
            }
        };
        mLightBox.onSaveListener = new LightBox.OnSaveListener() {
            @Override
            public void onSave(final View v) {
                // A fresh single-thread executor for each save keeps bitmap compression and file
                // writing off the UI thread; the task shuts its own executor down when it is done.
                final ExecutorService service = Executors
                        .newSingleThreadExecutor();

                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        ImageView iv = (ImageView) v;
                        // The lightbox view must hold a BitmapDrawable for this cast; the bitmap
                        // is compressed straight from it.
                        BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
                        Bitmap bitmap = bd.getBitmap();

                        Context context = mContext;

                        File picturesDir = StorageUtils
                                .getPicturesDir(context);

                        // File names carry the current time in milliseconds, as
                        // nakamap-<millis>.jpg, so saves made at different moments do not
                        // overwrite one another.
                        File targetFile = new File(picturesDir, "nakamap-"
                                + new Date().getTime() + ".jpg");

                        FileOutputStream out = null;

                        try {
                            out = new FileOutputStream(targetFile);
                            // A recycled bitmap cannot be compressed, so in that case the file
                            // opened above stays empty and nothing is registered.
                            if (!bitmap.isRecycled()) {
                                // JPEG at quality 80; compress reports whether writing succeeded.
                                boolean res = bitmap.compress(
                                        Bitmap.CompressFormat.JPEG, 80, out);

                                String msg = "bitmap compressed: " + res;

                                // Only a successfully written image is registered with the media
                                // store, using its file path, the time taken and the JPEG mime
                                // type.
                                if (res) {
                                    // register the saved file in the gallery
                                    ContentValues values = new ContentValues();
                                    values.put("_data",
                                            targetFile.getAbsolutePath());
                                    values.put("datetaken", String
                                            .valueOf(System.currentTimeMillis()));
                                    values.put("mime_type", "image/jpeg");
                                    ContentResolver contentResolver = context
                                            .getContentResolver();
                                    contentResolver
                                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    values);
                                }
                            }
                        } catch (FileNotFoundException | IllegalArgumentException e) {
                            // The media store refuses a "_data" path from apps for Android 10 and
                            // later; the file stays saved, only not in the gallery.
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, so the stream is closed even when opening the
                            // file or inserting into the media store threw.
                            IoUtils.closeQuietly(out);
                        }

                        // mContext must be an Activity for this cast; the confirmation toast is
                        // posted to the UI thread and appears whether or not the bitmap was
                        // written.
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        v.getContext(),
                                        mContext.getString(ResourceIds.get(
                                                "string", "lobi_saved_to")),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Shutting down from inside the only task lets that task finish and then
                        // releases the executor's thread.
                        service.shutdown();
                    }
                }
                );
            }
        };

        // Delete button of the user's own rows: asks for confirmation and, if the user agrees,
        // asks the server to remove the chat; the row leaves the list only after a successful
        // response.
        mDeleteClickListener = new View.OnClickListener() {
            /** Drops the chat from the list once the server has deleted it. */
            BaseApiCallback<ReportResponse> mDeleteCallback(final String id) {
                return new BaseApiCallback<ReportResponse>(mContext) {
                    @Override
                    public void onResponse(ReportResponse response) {
                        super.onResponse(response);
                        // A failed response leaves the item in the list; the removal goes through
                        // runOnUiThread because it changes the adapter's data and triggers a
                        // redraw.
                        if (response.success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeChat(id);
                                }
                            });
                        }
                    }
                };
            }

            @Override
            public void onClick(final View v) {
                // The delete button's tag is the row item, set by getView each time the row is
                // bound.
                final ChatListItem tag = (ChatListItem) v.getTag();

                final CustomDialog dialog = CustomDialog
                        .createMessageDialog(mContext, mContext.getString(ResourceIds.get(
                                "string", "lobi_delete_this_chat")));

                dialog.setPositiveButton(
                        mContext.getString(ResourceIds.get("string",
                                "lobi_delete")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View vx) {
                                dialog.dismiss();
                                // Both buttons deselect the item and hide the tapped delete
                                // button, so the row returns to its normal state whichever choice
                                // is made.
                                tag.selected = false;
                                v.setVisibility(View.GONE);

                                UserValue user = SessionManager.getUser();

                                final Map<String, String> params = new HashMap<String, String>();
                                params.put("token", user.getToken());
                                // "uid" is the group's uid and "id" is the chat's id; the same id
                                // goes to the callback so that removeChat can find the row.
                                params.put("uid", mUserId);
                                params.put("id", tag.chatValue.getId());

                                NakamapApi.removeGroupChat(params,
                                        mDeleteCallback(tag.chatValue.getId()));
                            }
                        }
                );

                dialog.setNegativeButton(
                        mContext.getString(ResourceIds
                                .get("string", "lobi_cancel")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View vx) {
                                dialog.dismiss();
                                tag.selected = false;
                                v.setVisibility(View.GONE);
                            }
                        }
                );

                dialog.show();
            }
        };

        // Report button of other users' rows: a dialog with a text field collects a reason, then
        // the chat's author is reported to the server.
        mReportClickListener = new View.OnClickListener() {
            // One callback instance serves every report made through this listener; on success it
            // shows a toast on the UI thread, otherwise only the base handling runs.
            final BaseApiCallback<ReportResult> mReportCallback = new BaseApiCallback<ReportResult>(
                    mContext) {
                @Override
                public void onResponse(ReportResult response) {
                    ReportResult result = (ReportResult) response;

                    super.onResponse(result);

                    if (result.success) {
                        final String msg = mContext.getString(ResourceIds.get(
                                "string", "lobi_reported"));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };

            @Override
            public void onClick(final View v) {
                final ChatListItem tag = (ChatListItem) v.getTag();

                final CustomDialog.EditTextContent content = new CustomDialog.EditTextContent(
                        mContext,
                        mContext.getString(ResourceIds
                                .get("string",
                                        "lobi_please_enter_your_reason_of_accusing")));
                final CustomDialog dialog = new CustomDialog(mContext, content);
                dialog.setTitleText(mContext.getString(ResourceIds
                        .get("string",
                                "lobi_please_enter_your_reason_of_accusing")));

                dialog.setPositiveButton(
                        mContext.getString(ResourceIds.get("string", "lobi_ok")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                dialog.dismiss();
                                tag.selected = false;
                                v.setVisibility(View.GONE);

                                UserValue user = SessionManager.getUser();

                                final Map<String, String> params = new HashMap<String, String>();
                                params.put("token", user.getToken());
                                // The report names the chat's author, not the chat itself, and
                                // carries the typed reason.
                                params.put("user", tag.chatValue.getUser().getUid());
                                params.put("reason", content.getText()
                                        .toString());

                                NakamapApi.postAccusation(params,
                                        mReportCallback);
                            }
                        }
                );

                dialog.setNegativeButton(
                        mContext.getString(ResourceIds
                                .get("string", "lobi_cancel")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                dialog.dismiss();
                                tag.selected = false;
                                v.setVisibility(View.GONE);
                            }
                        }
                );

                dialog.show();
            }
        };

        // Reply action on a row: in a non-public group, or with membership "mine" or "invited",
        // the reply screen opens at once with the keyboard shown; other users of a public group
        // are first asked to join.
        mJoinClickListener = new View.OnClickListener() {
            final BaseApiCallback<ChatJoinResponse> mJoinCallback = new BaseApiCallback<ChatJoinResponse>(
                    mContext) {
            };

            @Override
            public void onClick(View view) {
                ChatListItem tag = (ChatListItem) view.getTag();
                final ChatListAdapter self = ChatListAdapter.this;

                // For example, a public group whose membership is any value other than "mine" or
                // "invited" takes the join path in the else branch.
                if (!self.mGroupDetail.isPublic()
                        || self.mGroupDetail.getMembership().equals("mine")
                        || self.mGroupDetail.getMembership().equals("invited")) {
                    // A row without a chat value opens nothing.
                    if (tag.chatValue != null) {
                        boolean show_keyboard = true;
                        // The bundle tells ChatNavigator which screen to open, which chat is
                        // answered, the group, and whether to show the keyboard; JoinGroupCallback
                        // builds the same bundle after a join.
                        Bundle meta = new Bundle();
                        meta.putString("path", "/chat/reply");
                        meta.putBoolean("chat_reply_show_keyboard",
                                show_keyboard);
                        meta.putString("chat_reply_to", tag.chatValue.getId());
                        meta.putParcelable("chat_reply_groupdetail",
                                self.mGroupDetail);
                        ChatNavigator.open(meta);
                    }
                } else {
                    final boolean show_keyboard = true;
                    final GroupDetailValue g = self.mGroupDetail;
                    final String chat_reply_to = tag.chatValue.getId();

                    // The loading dialog is shown before the question and handed to the join
                    // callback through setProgress; cancel dismisses both dialogs.
                    final LoadingDialog progress = new LoadingDialog(mContext);
                    progress.setMessage(mContext.getString(ResourceIds.get(
                            "string", "lobi_loading_loading")));
                    progress.show();

                    Context cx = mContext;
                    final CustomDialog dialog = CustomDialog.createMessageDialog(cx,
                            cx.getString(ResourceIds.get("string",
                                    "lobi_join_to_see_reply")));
                    dialog.setPositiveButton(cx.getString(android.R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics
                                            .logEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_OK");
                                    UserValue user = SessionManager.getUser();

                                    final Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", user.getToken());
                                    params.put("uid", g.getUid());

                                    // The callback receives the chat being answered, the group as
                                    // it was before joining, and the keyboard choice; mUser and
                                    // mAdapter are set before the request starts because
                                    // onResponse reads mUser and updates mAdapter.
                                    BaseApiCallback<GroupDetailResponse> callback = new JoinGroupCallback(
                                            mContext, chat_reply_to, g,
                                            show_keyboard);

                                    ((JoinGroupCallback) callback).mUser = user;
                                    ((JoinGroupCallback) callback).mAdapter = self;
                                    callback.setProgress(progress);
                                    NakamapApi.joinGroupV2(params, callback);
                                    dialog.dismiss();
                                }
                            }
                    );

                    dialog.setNegativeButton(cx.getString(android.R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics
                                            .logEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_CANCEL");
                                    progress.dismiss();
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                }
            }
        };

        // Same flow as mJoinClickListener, except that every path opens the reply screen with the
        // keyboard hidden.
        mJoinCancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatListItem tag = (ChatListItem) view.getTag();
                final ChatListAdapter self = ChatListAdapter.this;

                if (!self.mGroupDetail.isPublic()
                        || self.mGroupDetail.getMembership().equals("mine")
                        || self.mGroupDetail.getMembership().equals("invited")) {
                    if (tag.chatValue != null) {
                        boolean hide = false;
                        Bundle meta = new Bundle();
                        meta.putBoolean("chat_reply_show_keyboard", hide);
                        meta.putString("path", "/chat/reply");
                        meta.putString("chat_reply_to", tag.chatValue.getId());
                        meta.putParcelable("chat_reply_groupdetail",
                                self.mGroupDetail);
                        ChatNavigator.open(meta);
                    }
                } else {
                    final boolean show_keyboard = false;
                    final GroupDetailValue g = self.mGroupDetail;
                    final String chat_reply_to = tag.chatValue.getId();

                    final LoadingDialog progress = new LoadingDialog(mContext);
                    progress.setMessage(mContext.getString(ResourceIds.get(
                            "string", "lobi_loading_loading")));
                    progress.show();

                    Context cx = mContext;
                    final CustomDialog dialog = CustomDialog.createMessageDialog(cx,
                            cx.getString(ResourceIds.get("string",
                                    "lobi_join_to_see_reply")));
                    dialog.setPositiveButton(cx.getString(android.R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics
                                            .logEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_OK");
                                    UserValue user = SessionManager.getUser();
                                    final Map<String, String> params = new HashMap<String, String>();
                                    params.put("token", user.getToken());
                                    params.put("uid", g.getUid());

                                    BaseApiCallback<GroupDetailResponse> callback = new JoinGroupCallback(
                                            mContext, chat_reply_to, g,
                                            show_keyboard);

                                    ((JoinGroupCallback) callback).mUser = user;
                                    ((JoinGroupCallback) callback).mAdapter = self;
                                    callback.setProgress(progress);
                                    NakamapApi.joinGroupV2(params, callback);
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.setNegativeButton(cx.getString(android.R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics
                                            .logEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_CANCEL");
                                    progress.dismiss();
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                }
            }
        };

        DisplayMetrics outMetrics = mResources.getDisplayMetrics();
        mMarginPixels = mResources
                .getDimensionPixelSize(ResourceIds.get("dimen",
                        "lobi_margin_high"));

        // For example, a screen 1080 pixels wide with an extra-room dimension of 200 pixels limits
        // balloons to 880 pixels.
        mMaxTextWidth = outMetrics.widthPixels
                - mResources.getDimensionPixelSize(ResourceIds
                        .get("dimen", "lobi_chat_message_extra_room"));
    }

    /**
     * Returns the width of the widest line when the text is laid out with the given view's paint
     * and wrapped at mMaxTextWidth; for example, text that wraps into lines of 400 and 250 pixels
     * yields 400.
     */
    private float measureTextWidth(TextView txtView, CharSequence text) {
        float max = 0;

        DynamicLayout layout = new DynamicLayout(text, txtView.getPaint(),
                mMaxTextWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int nbLines = layout.getLineCount();

        for (int i = 0; i < nbLines; i += 1) {
            max = Math.max(max, layout.getLineWidth(i));
        }

        return max;
    }

    // ----------------------------------------------
    // HELPER METHOD
    // ----------------------------------------------

    private static void setViewSize(View view, int width, int height) {
        // Overwrites the width and height of the view's existing layout params and applies them
        // again, so the view must already have layout params, as inflated children do.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Writes the chat's creation time into the time view and tags the view with the item for
     * mSideClickListener; as a side effect it sets mSideFlag to 0 when dispFlag is true and to 1
     * when it is false.
     */
    private void bindText(TextView time, ChatListItem item, boolean dispFlag) {
        time.setTag(item);

        if (dispFlag) {
            mSideFlag = 0;
            time.setText(RelativeTimeFormatter.format(mContext,
                    item.chatValue.getCreatedDate()));
        } else {
            mSideFlag = 1;
            time.setText(RelativeTimeFormatter.format(item.chatValue.getCreatedDate()));
        }
    }

    /**
     * Clears the picture unless its item is disabled, meaning it is open in the lightbox, so an
     * image on display is not wiped; a picture without a tag is always cleared.
     */
    private static void resetImage(ImageLoaderView image) {
        ChatListItem tag = (ChatListItem) image.getTag();
        if (tag == null || tag.enabled) {
            image.clearImage();
        }
    }

    /**
     * Attaches the shared listeners to one holder: link taps in the message, media taps on the
     * icon, taps on the time for the format switch, long presses on the balloon for copying, and
     * message taps for mMessageClickListener.
     */
    private void bindClickListeners(final ChatItemHolder holder) {
        holder.message.setOnTextLinkClickedListener(mLinkClickListener);
        holder.icon.setOnClickListener(mMediaClickListener);
        holder.time.setOnClickListener(mSideClickListener);
        holder.messageBalloon.setOnLongClickListener(mLongClickListener);
        holder.message.setOnClickListener(mMessageClickListener);
    }

    /**
     * Positions index the list directly, so an index outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public ChatListItem getChatItem(int position) {
        return mChatItems.get(position);
    }

    /**
     * Only flips the comparator's sign; items already in the list are not re-sorted, so the call
     * belongs before setChats or the first addChat, or else binary search runs on a list sorted
     * the other way.
     */
    public void reverseSortOrder() {
        mSortOrder = -1;
    }

    public void setMediaClickListener(View.OnClickListener mediaClickListener) {
        mMediaClickListener = mediaClickListener;
    }

    /**
     * Inserts, replaces or ignores one chat: "user.deleted" chats are dropped, a chat with no
     * equal stored item is inserted at its sorted slot, and a chat that compares equal to a stored
     * one replaces it only when it carries replies.
     */
    public void addChat(ChatValue e) {
        if ("user.deleted".equals(e.getType())) {
            return;
        }

        ChatListItem item = new ChatListItem(mContext, false, e);
        // binarySearch returns the index of an equal item, or -(insertion point) - 1 when there is
        // none; for example, -3 means insert at 2, which keeps mChatItems sorted.
        int index = Collections.binarySearch(mChatItems, item, mChatComparator);
        if (index < 0) {
            mChatItems.add(-(index + 1), item);
            this.notifyDataSetChanged();
        } else if (item.replies != null && item.replies.size() > 0) {
            ChatListItem test = getChatItem(index);
            // When both items have at least two replies, the entry is swapped only if the
            // reply at index 1 differs, which avoids a redraw for an unchanged thread.
            if (test.replies.size() > 1 && item.replies.size() > 1) {
                // Both items have at least two replies here, so index 1 exists in each.
                String id1 = item.replies.get(1).getId();
                String id2 = getChatItem(index).replies.get(1).getId();
                if (!id1.equals(id2)) {
                    mChatItems.set(index, item);
                    this.notifyDataSetChanged();
                }
            } else {
                mChatItems.set(index, item);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removal builds a placeholder chat holding only the id; mChatComparator orders chats by id,
     * so the search finds the stored item.
     */
    public void removeChat(String id) {
        ChatValue toDelete = new ChatValue(id, null, null, 0, null, null,
                SessionManager.getUser(), null, 0, 0, null, 0, null, null, null);

        ChatListItem item = new ChatListItem(null, false, toDelete);
        int index = Collections.binarySearch(mChatItems, item, mChatComparator);
        // An id that is not in the list changes nothing and triggers no redraw.
        if (index >= 0) {
            mChatItems.remove(index);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Each chat goes through addChat, which may already redraw; the final notify refreshes the
     * list even when every chat was ignored.
     */
    public void addChats(List<ChatValue> chats) {
        for (ChatValue e : chats) {
            addChat(e);
        }

        this.notifyDataSetChanged();
    }

    public int getFirstVisibleItem() {
        return mFirstVisibleItem;
    }

    /**
     * Replaces the whole list: it clears the list, keeps every chat except "user.deleted" ones,
     * sorts once with mChatComparator and redraws once, instead of searching for each chat as
     * addChats does.
     */
    public void setChats(List<ChatValue> chats) {
        mChatItems.clear();
        for (ChatValue e : chats) {
            if (!"user.deleted".equals(e.getType())) {
                mChatItems.add(
                        new ChatListItem(mContext, false, e)
                );
            }
        }
        Collections.sort(mChatItems, mChatComparator);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChatItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getChatItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when chats are inserted or removed above it.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be selected as a list item; all interaction goes through the listeners on the
        // row's child views.
        return false;
    }

    /**
     * Binds one row: a new or recycled view gets its ChatHolderSet, then the chat's type and
     * content type choose between the chat branch, the stamp branch and the system-message branch,
     * and bindMessageHolder finishes every row.
     */
    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        final ChatListItem item = getChatItem(position);
        // Listeners are wired only when a view is inflated; recycled views keep them, and only
        // their data and tags are bound again below.
        if (convertView == null) {
            convertView = mViewFactory.createView(mInflater);

            ChatHolderSet builder = new ChatHolderSet(convertView,
                    mViewFactory);

            bindClickListeners(builder.otherUserHolder);
            bindClickListeners(builder.ownHolder);

            // The renderer may create no system holder, so the link listener is attached only when
            // one exists.
            if (builder.systemHolder != null) {
                builder.systemHolder.messageText.setOnTextLinkClickedListener(mLinkClickListener);
            }

            // Own rows get delete on their button and expand on their balloon; other users' rows
            // get report and collapse.
            builder.ownHolder.deleteButton.setOnClickListener(mDeleteClickListener);
            builder.ownHolder.messageBalloon.setOnClickListener(mExpandClickListener);

            builder.otherUserHolder.deleteButton.setOnClickListener(mReportClickListener);
            builder.otherUserHolder.messageBalloon.setOnClickListener(mCollapseClickListener);

            mViewFactory.setClickListeners(
                    builder, mMediaClickListener, mJoinClickListener,
                    mJoinCancelClickListener
            );

            convertView.setTag(builder);
        }

        final ChatValue chatValue = item.chatValue;
        final ChatHolderSet holder = (ChatHolderSet) convertView.getTag();
        final String msgType = chatValue.getContentType();
        // For example, type "normal" with content type "stamp" goes to the stamp branch, type
        // "shout" with any other content type goes to the chat branch, and type "system" without
        // stamp content goes to bindSystemMessage.
        final boolean isShout = "shout".equals(chatValue.getType());
        final boolean isNormal = "normal".equals(chatValue.getType());
        final boolean isStamp = msgType != null && msgType.equals("stamp");
        final boolean isChat = (isShout || isNormal) && !isStamp;
        // TextUtils.equals accepts null uids; any author whose uid differs from the signed-in
        // user's counts as another user.
        final boolean isOtherUser = !TextUtils.equals(
                chatValue.getUser().getUid(), mCurrentUserId);
        final String mediaPath = chatValue.getImage();
        final List<AssetValue> assets = chatValue.getAssets();

        if (isChat) {
                // The renderer picks, from the side and the position, which holder to show and
                // which to hide.
                ChatItemHolder self = mViewFactory.selectHolder(
                        holder, isOtherUser, position);
                ChatItemHolder other = mViewFactory.selectOppositeHolder(
                        holder, isOtherUser, position);
                item.holder = self;
                UserValue user = chatValue.getUser();

                // the picture keeps its previous item while that one is open in the lightbox
                ChatListItem tag = (ChatListItem) self.picture.getTag();
                boolean isEnabled = tag != null ? tag.enabled : true;
                if (isEnabled) {
                    self.picture.setTag(item);
                }

                // The icon is tagged with the chat value itself, while the other views are tagged
                // with the row item.
                self.icon.loadImage(user.getIcon());
                self.icon.setTag(chatValue);

                TextView userName = self.userName;
                userName.setText(item.displayName);

                self.message.setVisibility(View.VISIBLE);
                // Binding with the current flag leaves mSideFlag unchanged, so every row shows the
                // format chosen by the last tap on a time.
                if (mSideFlag == 0) {
                    bindText(self.time, item, true);
                } else {
                    bindText(self.time, item, false);
                }

                self.messageBalloon.setTag(item);

                // The selection survives recycling because it lives on the item, not on the view.
                if (item.selected) {
                    self.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    self.deleteButton.setVisibility(View.GONE);
                }
                self.deleteButton.setTag(item);

                // No assets and no image path hides the picture frame; otherwise a disabled
                // picture, one that is open in the lightbox, is left as it is.
                if (assets.size() <= 0 && TextUtils.isEmpty(mediaPath)) {
                    self.pictureContainer.setVisibility(View.GONE);
                } else {
                    if (isEnabled) {
                        final int assetCount = assets.size();
                        mMediaType = "image";
                        final ImageLoaderView image = self.picture;
                        final FrameLayout pictureContainer = self.pictureContainer;
                        pictureContainer.setVisibility(View.VISIBLE);
                        image.setOnClickListener(mImageClickListener);
                        final Resources resources = mContext.getResources();
                        // Frame background by asset count: 0 or 1 uses media_00 without a counter,
                        // 2 to 10 use media_01, 11 to 50 use media_02, and more than 50 use
                        // media_03; for example, 12 assets show "12" on media_02.
                        if (assetCount > 1) {
                            self.pictureDescription
                                    .setVisibility(View.VISIBLE);
                            self.pictureCount
                                    .setText(Integer.toString(assetCount));
                            if (assetCount > 50) {
                                pictureContainer
                                        .setBackgroundResource(
                                                ResourceIds
                                                        .get("drawable",
                                                                "lobi_chat_bg_media_03"));
                            } else if (assetCount > 10) {
                                pictureContainer
                                        .setBackgroundResource(
                                                ResourceIds
                                                        .get("drawable",
                                                                "lobi_chat_bg_media_02"));
                            } else {
                                pictureContainer
                                        .setBackgroundResource(
                                                ResourceIds
                                                        .get("drawable",
                                                                "lobi_chat_bg_media_01"));
                            }
                        } else {
                            self.pictureDescription.setVisibility(View.GONE);
                            pictureContainer
                                    .setBackgroundResource(ResourceIds
                                            .get("drawable",
                                                    "lobi_chat_bg_media_00"));
                        }

                        // The loader gets the full screen size as its base, while the view and its
                        // frame are then fixed to the thumbnail dimensions.
                        DisplayMetrics outMetrics = resources
                                .getDisplayMetrics();
                        int width = outMetrics.widthPixels;
                        int height = outMetrics.heightPixels;
                        image.setBaseWidth(width);
                        image.setBaseHeigth(height);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setViewSize(
                                image,
                                resources
                                        .getDimensionPixelSize(ResourceIds
                                                .get("dimen",
                                                        "lobi_chat_gallery_thumb_width")),
                                resources
                                        .getDimensionPixelSize(ResourceIds
                                                .get("dimen",
                                                        "lobi_chat_gallery_thumb_height"))
                        );
                        setViewSize(
                                pictureContainer,
                                resources
                                        .getDimensionPixelSize(ResourceIds
                                                .get("dimen",
                                                        "lobi_chat_gallery_thumb_frame_width")),
                                resources
                                        .getDimensionPixelSize(ResourceIds
                                                .get("dimen",
                                                        "lobi_chat_gallery_thumb_frame_height"))
                        );

                        Log.v("nakamap", String.format(
                                "[picture] %d, %d - %d, %d",
                                pictureContainer.getLeft(),
                                pictureContainer.getTop(),
                                pictureContainer.getRight(),
                                pictureContainer.getBottom()
                        ));

                        image.setAdjustViewBounds(false);
                        // Swaps the thumbnail marker for the raw one, so a path ending in _100.jpg
                        // loads the _raw.jpg file; String.replace changes every occurrence.
                        self.picture.loadImage(mediaPath.replace(
                                "_100.", "_raw."
                        ));
                    }
                }

                // Only one of the two holders is visible per row; the opposite one is hidden so
                // that a recycled view does not show stale content.
                self.itemView.setVisibility(View.VISIBLE);
                other.itemView.setVisibility(View.GONE);

                TextView message = self.message;
                CharSequence text = item.displayMessage;

                // Null or empty display text hides the message view and leaves its width
                // untouched.
                if (text == null || text.length() <= 0) {
                    message.setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layout = message.getLayoutParams();
                    // the balloon width is measured once and cached in the item
                    if (item.refersPosition < 0) {
                        message.setLayoutParams(layout);
                        message.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);

                        // The balloon must fit the widest of: the message; the name plus time plus
                        // margin; each reply's text; each reply's name plus time plus margin; and
                        // the asset frame of replies with assets. For example, message 300, name
                        // 120, time 80 and margin 16 give max(300, 216) = 300.
                        float max = measureTextWidth(message, text);
                        float maxName = measureTextWidth(self.userName,
                                item.displayName);
                        String time = RelativeTimeFormatter
                                .format(item.chatValue.getCreatedDate());
                        float maxTime = measureTextWidth(self.time, time) + mMarginPixels;

                        maxName += maxTime;
                        max = max < maxName ? maxName : max;

                        List<ChatValue> replies = item.chatValue.getReplies().getChats();
                        int i = replies.size();
                        // Replies are scanned from last to first; the order does not affect the
                        // maximum.
                        while (--i >= 0) {
                            ChatValue reply = replies.get(i);
                            Spannable spannable = TextFormatter
                                    .format(
                                            mContext,
                                            reply.getMessage()
                                    );

                            if (!TextUtils.isEmpty(spannable)) {
                                float maxReply = measureTextWidth(message,
                                        spannable);
                                max = max < maxReply ? maxReply : max;
                            }

                            maxName = measureTextWidth(self.userName,
                                    TextFormatter.format(mContext, reply
                                            .getUser().getName()));

                            time = RelativeTimeFormatter.format(reply.getCreatedDate());
                            maxTime = measureTextWidth(self.time, time);

                            // Here the margin is added after the name and time are summed, which
                            // gives the same name + time + margin total as for the top-level chat.
                            maxName += maxTime + mMarginPixels;
                            max = max < maxName ? maxName : max;

                            // A reply with assets needs at least the lobi_chat_assets_frame_width
                            // dimension.
                            if (reply.getAssets().size() > 0) {
                                float maxAssets = mContext
                                        .getResources()
                                        .getDimensionPixelSize(
                                                ResourceIds.get("dimen","lobi_chat_assets_frame_width")
                                        );
                                max = Math.max(max, maxAssets);
                            }
                        }

                        // Adds 4 pixels and caps the result at mMaxTextWidth; for example, a
                        // widest line of 350 with an 880 limit stores 354, and 900 would store
                        // 880. Any non-negative value makes later binds skip the measuring above.
                        item.refersPosition = (int) Math.min(max + 4, mMaxTextWidth);
                    }

                    layout.width = item.refersPosition;
                    message.setLayoutParams(layout);
                    message.setText(text);
                }

                // dispFlag reflects mSideFlag as the bindText call above left it.
                boolean dispFlag = mSideFlag == 0;
                mViewFactory.bindChatItem(
                        mContext, self, item, holder, mCurrentUserId,
                        isOtherUser, isShout, false, mUserId,
                        position, mLastReadIndex, mLastReadOffset, mFirstItemCount,
                        other, dispFlag
                );

                mViewFactory.bindRefers(
                        mContext, item, chatValue, self, mMaxTextWidth
                );
        } else if (isStamp) {
            // Stamps choose their holders from the author alone, without the renderer's
            // position-based selection.
            ChatItemHolder self, other;
            if (isOtherUser) {
                self = holder.otherUserHolder;
            } else {
                self = holder.ownHolder;
            }

            if (isOtherUser) {
                other = holder.ownHolder;
            } else {
                other = holder.otherUserHolder;
            }

            ChatListItem tag = (ChatListItem) self.picture.getTag();
            boolean isEnabled = tag != null ? tag.enabled : true;
            if (isEnabled) {
                self.picture.setTag(item);
            }

            item.holder = self;
            if (isEnabled) {
                mMediaType = "stamp";
                final ImageLoaderView image = self.picture;

                // Stamps use a base size of 0, unlike the screen-sized base given to chat
                // pictures.
                image.setBaseWidth(0);
                image.setBaseHeigth(0);

                final FrameLayout pictureContainer = self.pictureContainer;
                pictureContainer.setVisibility(View.VISIBLE);
                self.pictureDescription.setVisibility(View.GONE);

                // Stamp pictures get their own tap listener and lose any long-press listener left
                // from an earlier binding of the recycled view.
                image.setOnClickListener(mStampClickListener);
                image.setOnLongClickListener(null);

                // The frame and the picture are both forced into a square of the
                // lobi_stamp_chat_height dimension, and the frame background is made transparent
                // (color 0) in place of the media drawables that chat pictures use.
                final int stampSize = mResources.getDimensionPixelSize(
                        ResourceIds.get("dimen", "lobi_stamp_chat_height")
                );
                ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) pictureContainer
                        .getLayoutParams();
                ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) image
                        .getLayoutParams();

                frameLayoutParams.width = stampSize;
                frameLayoutParams.height = stampSize;
                imageLayoutParams.width = stampSize;
                imageLayoutParams.height = stampSize;

                image.setAdjustViewBounds(true);

                pictureContainer.setLayoutParams(frameLayoutParams);
                image.setLayoutParams(imageLayoutParams);
                pictureContainer.setBackgroundColor(0);

                self.itemView.setVisibility(View.VISIBLE);
            }

            UserValue user = chatValue.getUser();
            if (mSideFlag == 0) {
                bindText(self.time, item, true);
            } else {
                bindText(self.time, item, false);
            }
            self.userName.setText(user.getName());
            self.message.setVisibility(View.GONE);

            self.icon.loadImage(user.getIcon());
            self.icon.setTag(chatValue);
            if (isEnabled) {
                // As with chats, a picture that is open in the lightbox is not reloaded.
                self.picture.loadImage(mediaPath);
            }

            self.deleteButton
                    .setVisibility(item.selected ? View.VISIBLE : View.GONE);
            self.deleteButton.setTag(item);

            other.itemView.setVisibility(View.GONE);

            mViewFactory.resetHolder(item, self, holder, isShout);
            // For stamps bindMessageHolder is also called again after the branches, so it runs twice
            // for the same row.
            mViewFactory.bindMessageHolder(
                    mContext, position, holder, isOtherUser,
                    mMediaClickListener, isShout
            );
        } else {
            // Anything that is neither a chat nor a stamp is drawn by the renderer as a system
            // message.
            mViewFactory.bindSystemMessage(item, holder, chatValue);
        }

        // Runs after all three branches; when the renderer returns a holder, the shared listeners
        // are attached to it as well.
        ChatItemHolder fb = mViewFactory.bindMessageHolder(
                mContext, position, holder, isOtherUser,
                mMediaClickListener, isShout
        );

        if (fb != null) {
            bindClickListeners(fb);
        }

        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // The tag set in getView holds both holders; each picture is cleared unless it is open in
        // the lightbox.
        ChatHolderSet holder = (ChatHolderSet) view.getTag();
        resetImage(holder.otherUserHolder.picture);
        resetImage(holder.ownHolder.picture);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept, for getFirstVisibleItem; the other values are
        // ignored.
        mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // ----------------------------------------------
    // INNER CLASSES
    // ----------------------------------------------

    public static final class ChatHolderSet {
        /**
         * Holds the holders the renderer creates from one row view: otherUserHolder comes from
         * createReplyLeftHolder and ownHolder from createReplyRightHolder, and these two are the
         * ones getView uses for chats and stamps.
         */
        public final ChatItemHolder otherUserHolder;
        public final ChatItemHolder ownHolder;
        /**
         * Stays null when the renderer creates no system holder, which is why getView checks it
         * before wiring.
         */
        public SystemMessageHolder systemHolder = null;
        public ChatItemHolder leftHolder = null;
        public ChatItemHolder rightHolder = null;

        ChatHolderSet(View self, ChatRenderer factory) {
            otherUserHolder = factory.createReplyLeftHolder(self);
            ownHolder = factory.createReplyRightHolder(self);
            systemHolder = factory.createSystemHolder(self);
            leftHolder = factory.createLeftHolder(self);
            rightHolder = factory.createRightHolder(self);
        }
    }

    /**
     * Handles the join response: stores the new group, refreshes the cached public group list,
     * opens the reply screen and updates the adapter's group. It extends the raw BaseApiCallback,
     * so the response is cast to GroupDetailResponse.
     */
    static final class JoinGroupCallback extends BaseApiCallback {
        ChatListAdapter mAdapter;
        private View mView = null;
        private GroupDetailValue mGroupDetail = null;
        /**
         * Set by the join listeners right after construction; onResponse reads its uid for the
         * cached list, so it must not stay null.
         */
        UserValue mUser = null;

        private final Context mContext;
        private String mChatReplyTo;
        private boolean mShowKeyboard;

        public JoinGroupCallback(Context context, String chatReplyTo,
                GroupDetailValue g, boolean show_keyboard) {
            super(context);
            mContext = context;
            mChatReplyTo = chatReplyTo;
            mGroupDetail = g;
            mShowKeyboard = show_keyboard;
        }

        @Override
        public void onResponse(Object response) {
            final GroupDetailValue group = GroupDetailConverter
                    .toGroupDetail(((GroupDetailResponse) response).group);

            // The group is saved under the current session user, while the cached list below is
            // looked up under mUser; the join listeners take both from SessionManager.
            UserValue user = SessionManager.getUser();
            PreferenceStore.saveGroup(group, user.getUid());

            // replace the joined group in the cached public group list
            GroupList cached = PreferenceStore.loadGroupResponse(
                    "public", mUser.getUid()
            );
            // Without a cached public list nothing is saved there; otherwise the stored entry with
            // the same uid is swapped for the fresh one, or the fresh one is appended when none
            // matches.
            if (cached != null) {
                Iterator<GroupDetailValue> it = cached.groups.iterator();
                GroupDetailValue cachedGroup = null;

                while (it.hasNext()) {
                    GroupDetailValue g = it.next();
                    if (g.getUid().equals(group.getUid())) {
                        cachedGroup = g;
                        break;
                    }
                }

                if (cachedGroup != null) {
                    cached.groups.remove(cachedGroup);
                }

                cached.groups.add(group);
                PreferenceStore.saveGroupResponse(cached, mUser.getUid());
            }

            Bundle meta = new Bundle();
            meta.putBoolean("chat_reply_show_keyboard", mShowKeyboard);
            meta.putString("path", "/chat/reply");
            meta.putString("chat_reply_to", mChatReplyTo);
            // The bundle carries the group given at construction, not the one converted from the
            // response.
            meta.putParcelable("chat_reply_groupdetail", mGroupDetail);
            ChatNavigator.open(meta);

            // The adapter's group is replaced on the UI thread so that listeners reading
            // mGroupDetail see the joined membership; mContext must be an Activity for this cast.
            if (mAdapter != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.mGroupDetail = group;
                    }
                });
            }
        }
    }

    // ----------------------------------------------
    // FIELDS
    // ----------------------------------------------

    private final View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The balloon's tag is the row item. A null or empty message returns false, so the
            // long press is not consumed; otherwise the text is copied, a toast confirms it, and
            // true consumes the press.
            ChatListItem item = (ChatListItem) v.getTag();
            String messageToCopy = item.chatValue.getMessage();
            if (!TextUtils.isEmpty(messageToCopy)) {
                ClipboardManager manager = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(messageToCopy);

                Toast toast = Toast.makeText(
                        mContext,
                        mResources.getString(ResourceIds.get("string","lobi_chat_copy_done")),
                        Toast.LENGTH_SHORT
                );
                toast.show();

                return true;
            }
            return false;
        }
    };

    /**
     * Tapping a time flips the shared format flag and the item's showAvatar, then rewrites the
     * tapped view at once; the requested redraw binds the other rows again with the new flag.
     */
    private final View.OnClickListener mSideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyDataSetChanged();

            // The redraw requested above takes place after this handler returns, so the rebound
            // rows read the flipped flag.
            mSideFlag = mSideFlag == 0 ? 1 : 0;

            TextView txtView = (TextView) view;

            ChatListItem item = (ChatListItem) view.getTag();
            item.showAvatar = !item.showAvatar;

            // For example, a flag of 0 before the tap becomes 1, dispFlag is false, and the
            // formatter that takes only a date is used.
            boolean dispFlag = mSideFlag != 0 ? false : true;
            Context context = ChatListAdapter.this.mContext;
            txtView.setTag(item);

            if (dispFlag) {
                txtView.setText(RelativeTimeFormatter.format(
                        context, item.chatValue.getCreatedDate()
                ));
            } else {
                txtView.setText(
                        RelativeTimeFormatter.format(item.chatValue.getCreatedDate())
                );
            }
        }
    };

    /**
     * Own balloons toggle the item's selection and show or hide its delete button; item.holder is
     * the holder that getView last bound for this item.
     */
    private final View.OnClickListener mExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChatListItem item = (ChatListItem) view.getTag();
            // A balloon without an item tag is ignored.
            if (item != null) {
                item.selected = !item.selected;
                item.holder.deleteButton
                        .setVisibility(item.selected ? View.VISIBLE
                                : View.GONE);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Counterpart of the expand listener for other users' balloons, where the button is the report
     * button; unlike the expand listener it assumes the tag is set.
     */
    private final View.OnClickListener mCollapseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChatListItem item = (ChatListItem) view.getTag();
            item.selected = !item.selected;
            item.holder.deleteButton
                    .setVisibility(item.selected ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }
    };

    /**
     * Disabling the item before opening the lightbox stops getView and onMovedToScrapHeap from
     * retagging or clearing this picture while it is shown; the lightbox close listener enables it
     * again.
     */
    private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatListItem item = (ChatListItem) v.getTag();
            int count = item.chatValue.getAssets().size();

            item.enabled = false;
            ImageView iv = (ImageView) v;
            mLightBox.open(
                    iv, ((Activity) v.getContext()).getWindow()
            );
        }
    };

    /**
     * A tap on a message that carries an army code ("#[...]") hands the message to the game's
     * listener (Nakamap.setOnCallBackLobiEventListener), with the group's name as its title, and
     * closes this screen to go back towards the game.
     */
    private final View.OnClickListener mMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String body = ((TextView) v).getText().toString();
            OnCallBackLobiEventListener listener = Nakamap.getOnCallBackLobiEventListener();
            // Without a registered listener, or without "#[" in the text, the tap does nothing;
            // the cast to Activity requires mContext to be one.
            if (listener != null && body.contains("#[")) {
                listener.onCallBackLobi(body, mGroupDetail.getName());
                ((Activity) mContext).finish();
            }
        }
    };

    private final View.OnClickListener mStampClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getTag();
        }
    };

    private final CustomTextView.OnTextLinkClickedListener mLinkClickListener = TextLinkHelper
            .createLinkListener("/invitation", " ");

    /**
     * Used for sorting and for binary search; mSortOrder multiplies the result of
     * ChatTimeComparator.compare, so with -1 every negative result turns positive and the order is
     * reversed.
     */
    private Comparator<ChatListItem> mChatComparator = new Comparator<ChatListItem>() {
        private final ChatTimeComparator timeComparator = new ChatTimeComparator();

        @Override
        public int compare(final ChatListItem chat1, final ChatListItem chat2) {
            return mSortOrder * ChatTimeComparator.compare(chat1.chatValue,
                    chat2.chatValue);
        }
    };
}
