package com.melvodor.nakamap.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvodor.libnakamap.components.CustomTextView;

/** What a tap on a link in a CustomTextView does. */
public final class TextLinkHelper {
    /**
     * A link whose path starts with path (e.g. the server's "/invitation/<id>") goes to that SDK
     * path with "uid" = the rest of the link's path up to separator; any other link opens in a
     * browser.
     */
    public static CustomTextView.OnTextLinkClickedListener createLinkListener(final String path, final String separator) {
        return new CustomTextView.OnTextLinkClickedListener() {
            @Override
            public void onTextLinkClicked(CustomTextView view, String url) {
                String linkPath = Uri.parse(url).getPath();
                // Requires path + "/", so a longer path that merely starts with path is not taken.
                if (linkPath != null && linkPath.startsWith(path + "/")) {
                    Bundle args = new Bundle();
                    args.putString("path", path);
                    // separator is a regular expression (String.split). Example: path
                    // "/invitation", link path "/invitation/abc/x", separator "/" gives uid "abc".
                    args.putString("uid", linkPath.substring(path.length() + 1).split(separator)[0]);
                    ChatNavigator.navigate(args);
                } else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        };
    }
}
