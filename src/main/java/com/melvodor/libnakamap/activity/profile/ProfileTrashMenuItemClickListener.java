package com.melvodor.libnakamap.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * List item click. The work is posted to the UI thread with the position, which indexes the same
 * list that built the dialog.
 */
final class ProfileTrashMenuItemClickListener implements AdapterView.OnItemClickListener {
    final /* synthetic */ ProfileTrashClickListener this$1;
    final /* synthetic */ List val$items;
    final /* synthetic */ String val$kick;
    final /* synthetic */ String val$block;
    final /* synthetic */ String val$removefrom;
    final /* synthetic */ String val$accuse;
    
    ProfileTrashMenuItemClickListener(final ProfileTrashClickListener this$1, final List val$items, final String val$kick, final String val$block, final String val$removefrom, final String val$accuse) {
        this.this$1 = this$1;
        this.val$items = val$items;
        this.val$kick = val$kick;
        this.val$block = val$block;
        this.val$removefrom = val$removefrom;
        this.val$accuse = val$accuse;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        this.this$1.this$0.getActivity().runOnUiThread(new ProfileTrashMenuItemRunnable(this, n));
    }
}
