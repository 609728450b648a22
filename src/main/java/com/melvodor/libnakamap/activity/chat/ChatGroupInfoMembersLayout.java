package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.List;

/**
 * The group info page's strip of member icons (lobi_chat_group_info_members_layout). The page
 * loads the members through its MemberLoader and hands them to addMembers.
 */
public class ChatGroupInfoMembersLayout extends LinearLayout {
    /** How many member icons the strip shows. */
    private static final int MEMBERS_COUNT = 8;

    /**
     * Implemented by the page; membersCount is how many members it should fetch.
     */
    public interface MemberLoader {
        void load(int membersCount);
    }

    private MemberLoader memberLoader;
    private final LinearLayout container;

    public ChatGroupInfoMembersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_chat_group_info_members_layout"), this);
        container = (LinearLayout) findViewById(ResourceIds.get("id", "lobi_chat_group_info_members_layout_container"));
    }

    public void setMemberLoader(MemberLoader memberLoader) {
        this.memberLoader = memberLoader;
    }

    /**
     * setMemberLoader must have been called first; memberLoader is null until then.
     */
    public void loadMembers() {
        memberLoader.load(MEMBERS_COUNT);
    }

    /** Shows the members' icons; next is the cursor of the members after them ("0": none). */
    public void addMembers(List<UserValue> members, String next) {
        // Each icon is a square of this dimension.
        int size = getResources().getDimensionPixelSize(ResourceIds.get("dimen", "lobi_chat_group_info_members_icon_size"));
        for (UserValue member : members) {
            FramedImageLoader icon = new FramedImageLoader(getContext());
            icon.loadImage(member.getIcon());
            // Icons are appended, so each call adds to those already shown.
            container.addView(icon, new LayoutParams(size, size));
        }
    }
}
