/*
 * Stand-in for the tt ad network's image reference (an ad service, not rebuilt here): holds the
 * image URL it was given.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    /**
     * Only the URL here; the real TTImage also reports width and height.
     */
    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
