/*
 * Builds and fills the views of chat list rows. ChatListItem turns a ChatValue into formatted name
 * and message text plus per-row state, while ChatItemHolder and SystemMessageHolder look up a
 * row's child views by ids that ResourceIds resolves by name. A ChatRenderer chooses the layout to
 * inflate, which holder of a ChatHolderSet shows a message, and how that holder is bound.
 * NormalChatRenderer serves the main list, with refers, a two-reply preview and system messages.
 * ReplyChatRenderer serves reply rows, where view type 0 uses the own and other-user holders and
 * the selected row can take a fixed height.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;
import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.value.ChatReferValue;
import com.melvodor.libnakamap.value.ChatValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ChatListAdapter.ChatHolderSet;

import java.util.List;

public final class ChatListViews {
	/**
	 * Groups the resource ids the holders use; because ChatItemHolder implements it, the nested
	 * classes can be named there without a prefix.
	 */
	public interface ChatListResourceIds {
		/**
		 * Each id is resolved by name once, when this class is first initialised, and the same
		 * value is reused for every holder built afterwards.
		 */
		final class ChatViewIds {
			public static final int chatListIcon = ResourceIds
					.get("id", "lobi_chat_list_item_icon");
			public static final int chatListUserName = ResourceIds.get("id",
					"lobi_chat_list_item_user_name");
			public static final int chatListTime = ResourceIds.get("id",
					"lobi_chat_list_item_time");
			public static final int chatListMessage = ResourceIds.get("id",
					"lobi_chat_list_item_message");
			public static final int chatListPicture = ResourceIds.get("id",
					"lobi_chat_list_item_picture");
			public static final int chatListPictureContainer = ResourceIds.get(
					"id", "lobi_chat_list_item_picture_container");
			public static final int chatListMessageBalloon = ResourceIds.get(
					"id", "lobi_chat_list_item_message_balloon");
			public static final int chatListDeleteButton = ResourceIds.get("id",
					"lobi_chat_list_item_delete_button");
			public static final int chatListStampShoutIcon = ResourceIds.get(
					"id", "lobi_chat_list_stamp_shout_ico");
			public static final int chatListPictureDescription = ResourceIds
					.get("id", "lobi_chat_list_item_picture_description");
			public static final int chatListPictureCount = ResourceIds.get("id",
					"lobi_chat_list_item_picture_count");
			public static final int chatListRefersContainer = ResourceIds.get(
					"id", "lobi_chat_list_item_refers_container");
			public static final int chatListReplyText = ResourceIds.get("id",
					"lobi_chat_list_item_reply_text");
			public static final int chatListReplyTextContainer = ResourceIds.get(
					"id", "lobi_chat_list_item_reply_text_container");
			public static final int chatListReplyButton = ResourceIds.get("id",
					"lobi_chat_list_item_reply_button");
			public static final int chatListReplyOptionsContainer = ResourceIds
					.get("id", "lobi_chat_list_item_reply_options_container");
			public static final int chatListRepliesContainer = ResourceIds.get(
					"id", "lobi_chat_list_item_replies_container");
			public static final int chatListRepliesContainer1 = ResourceIds.get(
					"id", "lobi_chat_list_item_replies_container_1");
			public static final int chatListRepliesContainer2 = ResourceIds.get(
					"id", "lobi_chat_list_item_replies_container_2");
		}

		/**
		 * Images for the delete button; the ChatItemHolder constructor picks one of them by holder
		 * type.
		 */
		final class ChatDrawableIds {
			public static final int deleteChatIcon = ResourceIds.get("drawable",
					"lobi_icn_delete_chat");
			public static final int accusationChatIcon = ResourceIds.get(
					"drawable", "lobi_icn_accusation_chat");
		}
	}

	/**
	 * Caches the views of one message row so binding does not search the tree again. The public
	 * final views and the shout icon are looked up for every holder. The reply and refer views
	 * below stay null unless the holder is built with showReply true, so any code reading them
	 * must know how its holder was made.
	 */
	public static final class ChatItemHolder implements ChatListResourceIds {
		public final View itemView;
		public final ImageLoaderView icon;
		public final TextView userName;
		public final TextView time;
		public final CustomTextView message;
		public final FrameLayout pictureContainer;
		public final ImageLoaderView picture;
		public final LinearLayout pictureDescription;
		public final TextView pictureCount;
		public final View messageBalloon;
		public final ImageView deleteButton;
		ImageView shoutIcon = null;
		FrameLayout extraFrame = null;
		LinearLayout refersContainer = null;
		LinearLayout replyOptionsContainer = null;
		TextView replyText = null;
		FrameLayout replyTextContainer = null;
		LinearLayout replyButton = null;
		LinearLayout repliesContainer = null;
		LinearLayout repliesContainer1 = null;
		LinearLayout repliesContainer2 = null;

		/**
		 * Any id that root does not contain leaves its field null, since findViewById returns null
		 * there; types other than 0 and 2 keep whatever image the layout gives the delete button.
		 */
		ChatItemHolder(final View root, final int type, final boolean showReply) {
			icon = (ImageLoaderView) root.findViewById(ChatViewIds.chatListIcon);
			userName = (TextView) root.findViewById(ChatViewIds.chatListUserName);
			time = (TextView) root.findViewById(ChatViewIds.chatListTime);
			message = (CustomTextView) root.findViewById(ChatViewIds.chatListMessage);
			picture = (ImageLoaderView) root.findViewById(ChatViewIds.chatListPicture);
			pictureContainer =  (FrameLayout) root.findViewById(ChatViewIds.chatListPictureContainer);
			pictureDescription = (LinearLayout) root.findViewById(ChatViewIds.chatListPictureDescription);
			pictureCount = (TextView) root.findViewById(ChatViewIds.chatListPictureCount);
			messageBalloon = (View) root.findViewById(ChatViewIds.chatListMessageBalloon);
			deleteButton = (ImageView) root.findViewById(ChatViewIds.chatListDeleteButton);
			shoutIcon = (ImageView)  root.findViewById(ChatViewIds.chatListStampShoutIcon);

			// type 0 shows the accusation icon, type 2 the delete icon
			if (type == 0) {
				deleteButton.setImageResource(ChatDrawableIds.accusationChatIcon);
			} else if (type == 2) {
				deleteButton.setImageResource(ChatDrawableIds.deleteChatIcon);
			}
			// Only holders built with reply support resolve these, and
			// NormalChatRenderer.bindRefers returns early when refersContainer is still null.
			if (showReply) {
				refersContainer = (LinearLayout) root.findViewById(ChatViewIds.chatListRefersContainer);
				replyText = (TextView) root.findViewById(ChatViewIds.chatListReplyText);
				replyTextContainer = (FrameLayout) root.findViewById(ChatViewIds.chatListReplyTextContainer);
				replyButton = (LinearLayout) root.findViewById(ChatViewIds.chatListReplyButton);
				replyOptionsContainer = (LinearLayout) root.findViewById(ChatViewIds.chatListReplyOptionsContainer);
				repliesContainer = (LinearLayout) root.findViewById(ChatViewIds.chatListRepliesContainer);
				repliesContainer1 = (LinearLayout) root.findViewById(ChatViewIds.chatListRepliesContainer1);
				repliesContainer2 = (LinearLayout) root.findViewById(ChatViewIds.chatListRepliesContainer2);
			}

			itemView = root;
		}
	}

	/**
	 * Views of a system message row; unlike ChatViewIds, its ids are looked up again on every
	 * construction.
	 */
	public static final class SystemMessageHolder {
		public final View itemView;
		public final TextView timeText;
		public final CustomTextView messageText;

		SystemMessageHolder(final View root) {
			itemView = root;

			timeText = (TextView) root.findViewById(ResourceIds.get("id", "lobi_chat_list_system_message_time"));
			messageText = (CustomTextView) root.findViewById(ResourceIds.get("id", "lobi_chat_list_system_message_message"));
		}
	}

	/**
	 * Display model for one chat message. Equality and hash use only the chat id, so two items for
	 * the same message match even when their holder, selection or refers state differ.
	 */
	public static final class ChatListItem {
		public final CharSequence displayName;
		public final CharSequence displayMessage;
		public final ChatValue chatValue;
		public ChatItemHolder holder = null;
		public boolean showAvatar = true;
		public boolean selected = false;
		public boolean enabled = true;
		/**
		 * Stays -1 until NormalChatRenderer.bindRefers stores the list position it was given for
		 * this item.
		 */
		public int refersPosition = -1;
		/**
		 * Stays null when the chat has no Replies object; otherwise it holds the list returned by
		 * getReplies().getChats().
		 */
		public List<ChatValue> replies = null;

		/**
		 * chatValue_ must not be null, as its type is read first. In debug mode the name gets a
		 * suffix built from the user id, and for any type other than shout or normal the message
		 * gets the same suffix: type "system", name "Name" and uid "abcdef123" give "Name (abcde)"
		 * and the message followed by " (abcde)". The uid then needs at least five characters, or
		 * substring throws.
		 */
		public ChatListItem(final Context context, final boolean debug, final ChatValue chatValue_) {
			chatValue = chatValue_;
			final String type = chatValue.getType();
			final boolean isShoutType = "shout".equals(type);
			final boolean isNormalType = "normal".equals(type);
			// A null type also lands here, since "shout".equals(null) is false.
			final boolean forceShowUserId = !(isShoutType || isNormalType);

			final UserValue userValue = chatValue.getUser();
			// Without a user, the name stays empty and the message is left undecorated.
			String decoratedName = "";
			String decoratedMessage = chatValue.getMessage();

			if (userValue != null) {
				if (chatValue != null) {
					decoratedName = userValue.getName();
				}
				// appends the first five characters of the user id
				if (debug && chatValue != null) {
					final String userIdPrefix = " (" + userValue.getUid().substring(0, 5) + ")";
					decoratedName += userIdPrefix;
					if (forceShowUserId) {
						decoratedMessage += userIdPrefix;
					}
				}
			}

			// Both texts are null when context is null, so an item built without a context has
			// nothing to display.
			displayMessage = context != null && chatValue != null ? TextFormatter.format(context, decoratedMessage) : null;
			displayName = context != null ? TextFormatter.format(context, decoratedName) : null;

			if (chatValue.getReplies() != null) {
				replies = chatValue.getReplies().getChats();
			}
		}

		/**
		 * Two items whose chat ids are both null also count as equal, because TextUtils.equals
		 * treats two nulls as equal.
		 */
		@Override
		public boolean equals(final Object o) {
			if (o instanceof ChatListItem) {
				return TextUtils.equals(chatValue.getId(), ((ChatListItem) o).chatValue.getId());
			}
			return super.equals(o);
		}

		/**
		 * Hashes the same id equals compares, keeping the two consistent; the id must not be null
		 * here.
		 */
		@Override
		public int hashCode() {
			return chatValue.getId().hashCode();
		}
	}

	/**
	 * One call sequence serves both lists. An implementation may return null or do nothing for a
	 * step it does not use, such as ReplyChatRenderer for system messages and refers or
	 * NormalChatRenderer for bindMessageHolder, so callers must allow for that.
	 */
	public interface ChatRenderer {
		View createView(LayoutInflater inflater);

		ChatItemHolder bindMessageHolder(Context context, int itemViewType,
				ChatHolderSet holders, boolean selected,
				View.OnClickListener replyClickListener, boolean isShount);

		ChatItemHolder selectHolder(ChatHolderSet holders,
				boolean messageSelected, int itemViewType);

		SystemMessageHolder createSystemHolder(View root);

		void bindSystemMessage(ChatListItem listItem, ChatHolderSet holders,
				ChatValue chatValue);

		void bindChatItem(Context context, ChatItemHolder itemHolder,
				ChatListItem listItem, ChatHolderSet holderSet,
				String myself, boolean selected, boolean isShout,
				boolean isFirstAddReply, String grouId, int position,
				int maxItemHeight, int refersPosition,
				int selectedPosition, ChatItemHolder selectedHodler,
				boolean isReplyChat);

		void bindRefers(Context context, ChatListItem listItem,
				ChatValue itemValue, ChatItemHolder holder, final int i);

		void setClickListeners(ChatHolderSet holders,
				View.OnClickListener selectItemClickListener,
				View.OnClickListener replyButtonClickListener,
				View.OnClickListener replyTextClickListeners);

		void resetHolder(ChatListItem listItem, ChatItemHolder holder,
				ChatHolderSet holders, boolean isMessageSelected);

		ChatItemHolder createLeftHolder(final View root);

		ChatItemHolder selectOppositeHolder(ChatHolderSet holders,
				boolean messageSelected, int itemViewType);

		ChatItemHolder createRightHolder(final View root);

		ChatItemHolder createReplyLeftHolder(final View root);

		ChatItemHolder createReplyRightHolder(final View root);
	}

	/**
	 * Renders rows of the main chat list. Its left and right holders are both built with reply
	 * support, so the refer, reply-text and replies views the binding below uses are present.
	 */
	public static final class NormalChatRenderer implements ChatRenderer {
		@Override
		public View createView(final LayoutInflater inflater) {
			// Inflating with a null parent means the root element's own layout_ attributes are not
			// applied.
			return inflater.inflate(ResourceIds.get("layout",
					"lobi_chat_list_item"), null);
		}

		@Override
		public ChatItemHolder bindMessageHolder(final Context context,
				final int itemViewType, final ChatHolderSet holders,
				final boolean selected,
				final View.OnClickListener replyClickListener, boolean isShout) {
			// Main-list rows do not use this step; callers get null.
			return null;
		}

		/**
		 * A selected message goes to the left holder and any other to the right, matching the left
		 * or right balloon bindChatItem chooses from the same flag; selectOppositeHolder returns
		 * the other holder. The view type is ignored.
		 */
		@Override
		public ChatItemHolder selectHolder(final ChatHolderSet holders,
				final boolean messageSelected, final int itemViewType) {
			return messageSelected ? holders.leftHolder : holders.rightHolder;
		}

		@Override
		public SystemMessageHolder createSystemHolder(final View root) {
			return new SystemMessageHolder(root.findViewById(ResourceIds.get(
					"id", "lobi_chat_list_system_message")));
		}

		/**
		 * One row view contains the system row and both message holders, so showing a system
		 * message hides the two message holders. The chat value becomes the tag of the system row
		 * view, the same view setClickListeners gives the system click listener.
		 */
		@Override
		public void bindSystemMessage(final ChatListItem listItem,
				final ChatListAdapter.ChatHolderSet holders,
				final ChatValue chatValue) {
			holders.systemHolder.messageText.setText(listItem.displayMessage);
			holders.systemHolder.timeText.setText(RelativeTimeFormatter.format(chatValue
					.getCreatedDate()));

			holders.leftHolder.itemView.setVisibility(View.GONE);
			holders.rightHolder.itemView.setVisibility(View.GONE);
			holders.systemHolder.itemView.setVisibility(View.VISIBLE);
			holders.systemHolder.itemView.setTag(chatValue);
		}

		/**
		 * Styles the balloon and, for rows that are not replies, fills the reply button, the reply
		 * count text and a preview of at most two replies; the reply area needs a holder built
		 * with reply support. The isReplyChat parameter sits where the interface names it
		 * isFirstAddReply, and isReply is only passed on to each ChatReplyLayout.setChat.
		 */
		@Override
		public void bindChatItem(final Context context,
				final ChatItemHolder itemHolder,
				final ChatListItem listItem,
				final ChatListAdapter.ChatHolderSet holderSet,
				final String myself, final boolean selected,
				final boolean isShout, final boolean isReplyChat,
				final String groupId, final int position,
				final int maxItemHeight, final int refersPosition,
				final int selectedPosition, final ChatItemHolder selectedHolder,
				boolean isReply) {
			itemHolder.shoutIcon.setVisibility(isShout ? View.VISIBLE
					: View.GONE);
			// Selected picks the left balloon and not selected the right, each with a shout
			// variant; for example selected false with isShout true gives
			// lobi_balloon_right_shout.
			itemHolder.messageBalloon

			.setBackgroundResource(selected ? isShout ? ResourceIds.get(
					"drawable", "lobi_balloon_left_shout") : ResourceIds.get(
					"drawable", "lobi_balloon_left") : isShout ? ResourceIds
					.get("drawable", "lobi_balloon_right_shout") : ResourceIds.get(
					"drawable", "lobi_balloon_right"));
			holderSet.systemHolder.itemView.setVisibility(View.GONE);
			itemHolder.replyOptionsContainer.setVisibility(View.GONE);

			// The reply area is shown only when the row is not itself a reply. getReplies() may
			// be null here.
			if (!isReplyChat) {
				itemHolder.replyButton.setVisibility(View.VISIBLE);
				// The item is stored on the reply button, whose click listener is set in
				// setClickListeners.
				itemHolder.replyButton.setTag(listItem);
				itemHolder.replyOptionsContainer.setVisibility(View.VISIBLE);
				final ChatValue.Replies replies = listItem.chatValue.getReplies();
				itemHolder.repliesContainer.setVisibility(View.GONE);
				itemHolder.replyOptionsContainer.setVisibility(View.VISIBLE);

				int repliesSize = 0;
				// Only a non-null Replies with at least one chat shows the count and preview;
				// otherwise repliesSize stays 0, both loops below are skipped and the replies
				// container remains hidden.
				if (replies != null && replies.getChats().size() > 0) {
					itemHolder.replyTextContainer.setTag(listItem);
					itemHolder.repliesContainer.setVisibility(View.VISIBLE);
					itemHolder.replyText.setVisibility(View.VISIBLE);
					// getCount, not the size of the loaded chats, drives both the plural form and
					// the number shown: a count of 5 with 3 chats loaded reads as five replies
					// while only two are previewed.
					final String replyText = context
							.getResources()
							.getQuantityString(
									ResourceIds.get("plurals", "lobi_view_replies"),
									replies.getCount(), replies.getCount());
					itemHolder.replyText.setText(replyText);
					// At most two replies are previewed: 1 chat gives 1, 3 chats give 2.
					repliesSize = replies.getChats().size() <= 2 ? replies.getChats().size()
							: 2;

				} else {
					itemHolder.replyText.setVisibility(View.GONE);
				}
				int item_count = Math.min(2, repliesSize);

				// A left and a right ChatReplyLayout are made for each previewed reply, but they
				// are added only while the matching container is still empty, so a recycled row
				// keeps the pair from its first bind and the next loop re-points them with
				// setChat.
				for (int j = 0; j < item_count; ++j) {
					int leftDirection = ChatReplyLayout.DIRECTION_LEFT;
					int rightDirection = ChatReplyLayout.DIRECTION_RIGHT;
					final ChatReplyLayout leftReplayLayout = new ChatReplyLayout(
							context, leftDirection, groupId, replies.getChats().get(j));
					final ChatReplyLayout rightReplayLayout = new ChatReplyLayout(
							context, rightDirection, groupId, replies.getChats()
									.get(j));

					final LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (itemHolder.repliesContainer1.getChildCount() == 0
							&& j == 0) {
						itemHolder.repliesContainer1.addView(leftReplayLayout,
								item_params);
						itemHolder.repliesContainer1.addView(rightReplayLayout,
								item_params);
					}
					if (itemHolder.repliesContainer2.getChildCount() == 0
							&& j == 1) {
						itemHolder.repliesContainer2.addView(leftReplayLayout,
								item_params);
						itemHolder.repliesContainer2.addView(rightReplayLayout,
								item_params);
					}
				}

				// With one reply the second container is hidden; with two it is made visible in
				// the next loop.
				if (repliesSize == 1) {
					itemHolder.repliesContainer2.setVisibility(View.GONE);
				}

				// Child 0 of each container is the left-direction layout and child 1 the right, as
				// added above. A reply whose user id equals myself shows in child 0 and hides
				// child 1, any other reply the reverse; each reply must have a user.
				for (int j = 0; j < item_count; ++j) {

					final ChatValue value = replies.getChats().get(j);

					itemHolder.repliesContainer.setVisibility(View.VISIBLE);
					if (j == 0) {

						if (TextUtils.equals(replies.getChats().get(j).getUser().getUid(), myself)) {
							itemHolder.repliesContainer1.getChildAt(0)
									.setVisibility(View.VISIBLE);
							((ChatReplyLayout) itemHolder.repliesContainer1
									.getChildAt(0)).setChat(value, isReply);
							itemHolder.repliesContainer1.getChildAt(1)
									.setVisibility(View.GONE);
						} else {
							itemHolder.repliesContainer1.getChildAt(1)
									.setVisibility(View.VISIBLE);
							((ChatReplyLayout) itemHolder.repliesContainer1
									.getChildAt(1)).setChat(value, isReply);
							itemHolder.repliesContainer1.getChildAt(0)
									.setVisibility(View.GONE);
						}

					} else if (j == 1) {
						itemHolder.repliesContainer2.setVisibility(View.VISIBLE);
						if (TextUtils.equals(replies.getChats().get(j).getUser().getUid(), myself)) {
							itemHolder.repliesContainer2.getChildAt(0)
									.setVisibility(View.VISIBLE);
							((ChatReplyLayout) itemHolder.repliesContainer2
									.getChildAt(0)).setChat(value, isReply);
							itemHolder.repliesContainer2.getChildAt(1)
									.setVisibility(View.GONE);
						} else {
							itemHolder.repliesContainer2.getChildAt(1)
									.setVisibility(View.VISIBLE);
							((ChatReplyLayout) itemHolder.repliesContainer2
									.getChildAt(1)).setChat(value, isReply);
							itemHolder.repliesContainer2.getChildAt(0)
									.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		/**
		 * Shows one ChatReferLayout per refer and hides the delete button while refers are shown.
		 * Child views are added only when there are more refers than children and never removed,
		 * so surplus children are hidden: with 3 children and 1 refer, child 0 is set and shown
		 * and children 1 and 2 are hidden; with 0 children and 2 refers, two are added and the
		 * second gets a top margin.
		 */
		@Override
		public void bindRefers(final Context context, final ChatListItem listItem, final ChatValue itemValue, final ChatItemHolder holder, final int position) {
			if (holder.refersContainer == null) {
				return;
			}
			final List<ChatReferValue> referValues = itemValue.getRefers();
			// A null list hides the container, while an empty list shows it with every existing
			// child hidden.
			if (referValues == null) {
				holder.refersContainer.setVisibility(View.GONE);
				return;
			}
			// 削除ボタンを消す
			holder.deleteButton.setVisibility(View.GONE);

			holder.refersContainer.setVisibility(View.VISIBLE);
			int currentViewCount = holder.refersContainer.getChildCount();
			final int refersNum = referValues.size();

			for (int i = currentViewCount; i < refersNum; ++i) {
				final ChatReferLayout referView = new ChatReferLayout(
						context);
				final LinearLayout.LayoutParams referParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Only views after the first in the container get the middle-size top margin,
				// spacing stacked refers apart.
				if (i > 0) {
					referParams.topMargin = context.getResources()
							.getDimensionPixelSize(
									ResourceIds.get("dimen", "lobi_margin_middle"));
				}
				holder.refersContainer.addView(referView, referParams);
			}
			for (int i = 0; i < refersNum; ++i) {
				final ChatReferValue referValue = referValues.get(i);
				final ChatReferLayout referLayout = (ChatReferLayout) holder.refersContainer.getChildAt(i);
				referLayout.setChatRefer(referValue);
				referLayout.setVisibility(View.VISIBLE);
			}
			for (int i = refersNum; i < currentViewCount; ++i) {
				holder.refersContainer.getChildAt(i).setVisibility(View.GONE);
			}
			// The position is recorded only when a refers list exists; otherwise refersPosition
			// keeps its earlier value.
			listItem.refersPosition = position;
		}

		/**
		 * Both message holders must have been built with reply support, or their reply button and
		 * reply text container are null here. The reply views carry the item as their tag once
		 * bindChatItem has run.
		 */
		@Override
		public void setClickListeners(final ChatHolderSet set,
				final View.OnClickListener systemItemClickListener,
				final View.OnClickListener replyButtonClickListener,
				final View.OnClickListener replyTextClickListener) {
			set.systemHolder.itemView
					.setOnClickListener(systemItemClickListener);

			set.rightHolder.replyButton
					.setOnClickListener(replyButtonClickListener);
			set.leftHolder.replyButton
					.setOnClickListener(replyButtonClickListener);
			set.rightHolder.replyTextContainer
					.setOnClickListener(replyTextClickListener);
			set.leftHolder.replyTextContainer
					.setOnClickListener(replyTextClickListener);
		}

		/**
		 * Prepares a holder for reuse: the balloon loses its background and keeps the item as its
		 * tag, the shout icon follows isReplySelected, the picture container is shown, and the
		 * reply area and system row are hidden. The holder must have reply support, since its
		 * reply views are used.
		 */
		@Override
		public void resetHolder(final ChatListItem listItem, final ChatItemHolder holder, final ChatHolderSet set, final boolean isReplySelected) {
			holder.messageBalloon.setBackgroundColor(Color.TRANSPARENT);
			holder.messageBalloon.setTag(listItem);
			holder.shoutIcon
					.setVisibility(isReplySelected ? View.VISIBLE
							: View.GONE);
			holder.pictureContainer.setVisibility(View.VISIBLE);
			holder.replyOptionsContainer.setVisibility(View.GONE);
			holder.repliesContainer.setVisibility(View.GONE);
			holder.replyText.setVisibility(View.GONE);
			set.systemHolder.itemView.setVisibility(View.GONE);
		}

		@Override
		public ChatItemHolder createLeftHolder(final View root) {
			// The left and right items are the ones the other-user and own holders use; selectHolder
			// and bindSystemMessage reach them under these names.
			return createReplyLeftHolder(root);
		}

		@Override
		public ChatItemHolder selectOppositeHolder(final ChatHolderSet holders,
				final boolean messageSelected, final int itemViewType) {
			return messageSelected ? holders.rightHolder : holders.leftHolder;
		}

		@Override
		public ChatItemHolder createRightHolder(final View root) {
			return createReplyRightHolder(root);
		}

		/**
		 * Type 0 puts the accusation icon on the delete button.
		 */
		@Override
		public ChatItemHolder createReplyLeftHolder(final View root) {
			return new ChatItemHolder(root.findViewById(ResourceIds.get("id",
					"lobi_chat_list_left_item")), 0, true);
		}

		/**
		 * Also built with type 0, so the constructor first sets the accusation icon and the next
		 * statement replaces it with the delete icon.
		 */
		@Override
		public ChatItemHolder createReplyRightHolder(final View root) {
			final ChatItemHolder holder = new ChatItemHolder(root.findViewById(ResourceIds.get(
				"id", "lobi_chat_list_right_item")), 0, true);
			holder.deleteButton.setImageResource(ResourceIds.get("drawable", "lobi_icn_delete_chat"));
			return holder;
		}
	}

	/**
	 * Renders rows of a reply thread. All its holders are built without reply support, so their
	 * refer and reply views are null, and the steps that would touch them, bindRefers,
	 * setClickListeners and resetHolder, do nothing here; it makes no system holder either.
	 */
	public static final class ReplyChatRenderer implements ChatRenderer {
		@Override
		public View createView(final LayoutInflater inflater) {
			return inflater.inflate(ResourceIds.get("layout",
					"lobi_chat_reply_list_item"), null);
		}

		/**
		 * For view type 0, selected picks the other-user holder and not selected the own holder;
		 * the left and right holders are hidden, padding is added, icon clicks go to
		 * replyClickListener and the balloon is chosen as in NormalChatRenderer. For any other
		 * type it hides the own and other-user holders and returns null, so callers must handle a
		 * null holder.
		 */
		@Override
		public ChatItemHolder bindMessageHolder(final Context context,
				final int itemViewType, final ChatHolderSet holders,
				final boolean selected,
				final View.OnClickListener replyClickListener, boolean isShout) {
			ChatItemHolder item = null;
			if (itemViewType == 0) {
				item = selected ? holders.otherUserHolder
						: holders.ownHolder;


				holders.leftHolder.itemView.setVisibility(View.GONE);
				holders.rightHolder.itemView.setVisibility(View.GONE);
				// setPadding takes raw pixels, so this spacing does not scale with screen density.
				item.itemView.setPadding(14, 40, 14, 40);
				item.icon.setOnClickListener(replyClickListener);

				item.messageBalloon

				.setBackgroundResource(selected ? isShout ? ResourceIds.get(
						"drawable", "lobi_balloon_left_shout") : ResourceIds
						.get("drawable", "lobi_balloon_left")
						: isShout ? ResourceIds.get("drawable",
								"lobi_balloon_right_shout") : ResourceIds.get(
								"drawable", "lobi_balloon_right"));
				item.shoutIcon.setVisibility(isShout ? View.VISIBLE : View.GONE);

			} else {
				holders.otherUserHolder.itemView.setVisibility(View.GONE);
				holders.ownHolder.itemView.setVisibility(View.GONE);
			}
			return item;
		}

		/**
		 * messageSelected picks between the other-user and own holders for view type 0 and between
		 * left and right for other types; for example true with type 1 gives the left holder.
		 */
		@Override
		public ChatItemHolder selectHolder(final ChatHolderSet holders,
				final boolean messageSelected, final int itemViewType) {
			if (messageSelected) {
				return itemViewType == 0 ? holders.otherUserHolder
						: holders.leftHolder;
			} else {
				return itemViewType == 0 ? holders.ownHolder
						: holders.rightHolder;
			}
		}

		@Override
		public SystemMessageHolder createSystemHolder(final View root) {
			return null;
		}

		@Override
		public void bindSystemMessage(final ChatListItem listItem,
				final ChatListAdapter.ChatHolderSet holders,
				final ChatValue chatValue) {
		}

		/**
		 * Shows itemHolder and hides selectedHolder; if both are the same holder, the hide comes
		 * last and the row ends up hidden. The row at selectedPosition takes the fixed height, and
		 * other rows go back to wrap content so a recycled view does not keep it. The item view's
		 * layout params must be LinearLayout params for the casts to succeed.
		 */
		@Override
		public void bindChatItem(final Context context,
				final ChatItemHolder itemHolder,
				final ChatListItem listItem,
				final ChatListAdapter.ChatHolderSet holderSet,
				final String myself, final boolean selected,
				final boolean isShout, final boolean isReplyChat,
				final String groupId, final int position,
				final int maxItemHeight, final int refersPosition,
				final int selectedPosition, final ChatItemHolder selectedHolder,
				boolean isReply) {
			itemHolder.itemView.setVisibility(View.VISIBLE);
			selectedHolder.itemView.setVisibility(View.GONE);
			// Position 0 never gets the fixed height, even when it is the selected position. With
			// selectedPosition 3 and maxItemHeight 600, row 3 is 600 pixels tall and centred
			// horizontally, and a maxItemHeight of 0 or less leaves its height untouched.
			if (position == selectedPosition && selectedPosition != 0) {
				if (maxItemHeight > 0) {
					if (refersPosition > 0) {
						itemHolder.itemView.measure(0, 0);
					}
					final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.itemView.getLayoutParams();
					if (params != null) {
						params.height = maxItemHeight;
						params.gravity = Gravity.CENTER_HORIZONTAL;
						itemHolder.itemView.setLayoutParams(params);
					}
				}
			} else {
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.itemView.getLayoutParams();
				if (params != null) {
					params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					itemHolder.itemView.setLayoutParams(params);
				}
			}
		}

		@Override
		public void bindRefers(final Context context,
				final ChatListItem listItem, final ChatValue itemValue,
				final ChatItemHolder holder, final int i) {
		}

		@Override
		public void setClickListeners(final ChatHolderSet holders,
				final View.OnClickListener systemMessageListener,
				final View.OnClickListener replyButtonClickListener,
				final View.OnClickListener replyTextClickListeners) {
		}

		@Override
		public void resetHolder(final ChatListItem listItem,
				final ChatItemHolder holder, final ChatHolderSet set,
				final boolean messageSelected) {
		}

		/**
		 * Type 0 gives the delete button the accusation icon, and no reply views are looked up.
		 */
		@Override
		public ChatItemHolder createLeftHolder(final View root) {
			return new ChatItemHolder(root.findViewById(ResourceIds.get("id",
					"lobi_chat_list_left_item")), 0,
					false);
		}

		/**
		 * Returns the holder selectHolder would give for the opposite selection flag with the same
		 * view type.
		 */
		@Override
		public ChatItemHolder selectOppositeHolder(final ChatHolderSet holders,
				final boolean messageSelected, final int itemViewType) {
			if (messageSelected) {
				return itemViewType == 0 ? holders.ownHolder
						: holders.rightHolder;
			} else {
				return itemViewType == 0 ? holders.otherUserHolder
						: holders.leftHolder;
			}
		}

		/**
		 * Type 2 gives the delete button the delete icon.
		 */
		@Override
		public ChatItemHolder createRightHolder(final View root) {
			return new ChatItemHolder(root.findViewById(ResourceIds.get("id",
					"lobi_chat_list_right_item")), 2,
					false);
		}

		/**
		 * The reply-list items follow the same icon rule: the left one gets the accusation icon
		 * and the right one the delete icon.
		 */
		@Override
		public ChatItemHolder createReplyLeftHolder(final View root) {
			return new ChatItemHolder(root.findViewById(ResourceIds.get("id",
					"lobi_chat_reply_list_left_item")), 0,
					false);
		}

		@Override
		public ChatItemHolder createReplyRightHolder(final View root) {
			return new ChatItemHolder(root.findViewById(ResourceIds.get("id",
					"lobi_chat_reply_list_right_item")), 2,
					false);
		}
	}
}
