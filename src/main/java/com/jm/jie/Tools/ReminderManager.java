package com.jm.jie.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒：保存会话未读数，变化时通知登记过的回调(如底部tab的红点)
 */
public class ReminderManager {

    /**
     * 会话未读数这一项的id
     */
    public static final int ID_CONTACT = 0;

    private static ReminderManager instance;

    private final ReminderItem contactItem = new ReminderItem(ID_CONTACT);

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
    }

    /**
     * @param register true登记，false取消登记
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        } else {
            callbacks.remove(callback);
        }
    }

    public void updateContactUnreadNum(int unreadNum) {
        contactItem.setUnread(unreadNum);
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(contactItem);
        }
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
