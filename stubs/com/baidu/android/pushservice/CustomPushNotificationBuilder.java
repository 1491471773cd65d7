// Stand-in for Baidu push's CustomPushNotificationBuilder: keeps the notification layout and style
// the app sets (push messages never arrive here, so nothing is built from it).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    private final int layoutId, iconId, titleId, textId;
    private int flags, defaults, statusbarIcon, layoutDrawable;
    private String sound, title;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }

    public void setNotificationSound(String sound) {
        this.sound = sound;
    }

    public void setNotificationTitle(String title) {
        this.title = title;
    }
}
