package com.melvodor.libnakamap.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melvodor.nakamap.ad.AdService;
import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * An ad slot for a page id (attribute lobi_adPageId, or setPageId). loadAd asks the ad service; the
 * slot shows the ad page it names, and stays empty and hidden when there is none. With
 * lobi_autoLoad it asks as soon as it is inflated.
 */
public class AdComponent extends FrameLayout {
    private String pageId;

    public AdComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In ascending id order, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { ResourceIds.get("attr", "lobi_adPageId"), ResourceIds.get("attr", "lobi_autoLoad") });
        // Null when the attribute is absent. setPageId can set it later, before loadAd runs.
        pageId = a.getString(0);
        boolean autoLoad = a.getBoolean(1, false);
        a.recycle();
        if (autoLoad) {
            // This runs inside the constructor, so an automatic load uses only the page id from
            // the attributes.
            loadAd();
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void loadAd() {
        // Earlier ad views are removed first, so repeated loads never stack web views.
        removeAllViews();
        String adUrl = AdService.findAd(pageId);
        if (adUrl == null) {
            setVisibility(View.GONE);
            return;
        }
        WebView web = new WebView(getContext());
        web.loadUrl(adUrl);
        addView(web);
        setVisibility(View.VISIBLE);
    }
}
