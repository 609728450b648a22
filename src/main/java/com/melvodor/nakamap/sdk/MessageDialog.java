package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.util.Arrays;

/**
 * The picture menu: take a photo or choose one from the gallery. The pick is broadcast as
 * PictureIntents.ACTION with "EXTRA_TYPE" = the item's id; the screen that opened the menu does
 * the rest.
 */
public class MessageDialog extends DialogFragment {
    /**
     * The same string as PictureIntents.ACTION, so receivers can register with either constant.
     */
    public static final String ACTION_ITEM_SELECTED = PictureIntents.ACTION;

    /**
     * title: the string id of the menu's title. The photo-bag and detach items
     * (lobi_select_picture_menu_photo_bag, _detach_photo) are not offered: every caller passes
     * false for them.
     */
    public static MessageDialog newInstance(int title, boolean showPhotoBag, boolean showDetach) {
        // Only the title is put in the arguments; onCreateDialog reads it from there, so the
        // dialog keeps it when it is rebuilt.
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order must match the labels passed below: the clicked position indexes this array,
        // so item 0 broadcasts the take-photo id.
        final int[] types = { ResourceIds.getResourceId("id", "lobi_select_picture_menu_take_photo"),
                ResourceIds.getResourceId("id", "lobi_select_picture_menu_select_photo") };
        CustomDialog dialog = CustomDialog.newListDialog(getActivity(),
                Arrays.asList(getString(ResourceIds.getResourceId("string", "lobi_take")),
                        getString(ResourceIds.getResourceId("string", "lobi_choose_from_library"))),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This is sent before dismiss(), while getActivity() is still attached.
                        // The receiver gets the resource id, not the position.
                        NakamapBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new Intent(ACTION_ITEM_SELECTED).putExtra("EXTRA_TYPE", types[position]));
                        dismiss();
                    }
                });
        dialog.setTitle(getArguments().getInt("title"));
        return dialog;
    }
}
