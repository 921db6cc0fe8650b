/*
 * Holds the icon URL, title, count and id of one game category. The Channel constructor copies
 * these four values from a channel, and the channel id becomes categoryId. Values are set only
 * through the constructors, and count has no getter.
 */
package com.drarino.appstore.game;

import com.drarino.appstore.model.Channel;

public class GameCategory {
    private String iconUrl;

    private String title;

    private long count;

    private long categoryId;

    public GameCategory() {
    }

    public GameCategory(Channel channel) {
        this(channel.getIconUrl(), channel.getTitle(), channel.getCount(), channel.getId());
    }

    public GameCategory(String iconUrl, String title, long count, long categoryId) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.count = count;
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }
}
