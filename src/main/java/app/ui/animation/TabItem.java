package app.ui.animation;

import android.graphics.Color;

/**
 * Encapsulates a tab
 *
 * id: ID of the tab
 * title: Title of the tab
 * iconRes: drawable resource of the tab
 */
public final class TabItem {
    public int color;
    public int selectedColor;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float scale;
    public final int id;
    public final CharSequence title;
    public int iconRes;
    public final boolean hasBadge;
    public final int badgeCount;
    public final boolean enabled;
    public String profileImage;

    /**
     * color starts as gray. selectedColor, the start and end coordinates and scale stay zero until
     * set. id, title, the badge fields and enabled cannot change afterwards.
     */
    public TabItem(int id, CharSequence title, int iconRes, boolean hasBadge, int badgeCount, boolean enabled, String profileImage) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.hasBadge = hasBadge;
        this.badgeCount = badgeCount;
        this.enabled = enabled;
        this.profileImage = profileImage;
        this.color = Color.GRAY;
    }
}
