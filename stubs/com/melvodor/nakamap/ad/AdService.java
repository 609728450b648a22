/*
 * Stand-in for the SDK's ad service: asked for the ad of a page id, it answers the URL of the ad
 * page to show, and it has no ad for any page.
 */
package com.melvodor.nakamap.ad;

public final class AdService {
    private AdService() {
    }

    /** The URL of the ad page for pageId, or null when there is no ad. */
    public static String findAd(String pageId) {
        return null;
    }
}
