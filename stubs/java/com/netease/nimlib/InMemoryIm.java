// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-memory IM behind NIMClient: accounts (created by the server stand-in), friends,
 * blacklists, messages, recent contacts with unread counts, and the one logged-in account of
 * this process. Every change happens at once; callbacks and observer events are posted to the
 * main looper.
 */
public final class InMemoryIm {

    /** Failure codes given to RequestCallback.onFailed. */
    static final int CODE_LOGIN_REFUSED = 302;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_BAD_REQUEST = 414;
    static final int CODE_NOT_LOGGED_IN = 1000;

    static final class Account {
        final String accid;
        String token;
        String name;
        String avatar;
        Map<String, Object> extension = new HashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        /** This account's copies of the messages it sent and received, oldest first. */
        final List<ImMessage> messages = new ArrayList<>();
        /** Conversations by peer account. */
        final Map<String, Recent> recents = new LinkedHashMap<>();
        int systemUnread;

        Account(String accid) {
            this.accid = accid;
        }
    }

    static final class Recent {
        ImMessage last;
        int unread;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static String current;
    private static long lastTime;
    private static volatile MsgAttachmentParser parser;

    static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    static final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    static final List<Observer<Integer>> systemUnreadObservers = new CopyOnWriteArrayList<>();

    private static final Map<Class<?>, Object> services = ImServices.create();

    private InMemoryIm() {
    }

    // ---- members the server stand-in and the tests call ----

    /** Creates the account, or updates token, name, avatar and extension of an existing one. */
    public static synchronized void createAccount(String accid, String token, String name, String avatar,
                                                  Map<String, Object> extension) {
        if (TextUtils.isEmpty(accid)) {
            throw new IllegalArgumentException("accid is empty");
        }
        Account account = accounts.get(accid);
        if (account == null) {
            account = new Account(accid);
            accounts.put(accid, account);
        }
        account.token = token;
        account.name = name;
        account.avatar = avatar;
        account.extension = extension == null ? new HashMap<String, Object>() : new HashMap<>(extension);
    }

    public static synchronized boolean isLoggedIn() {
        return current != null;
    }

    /** The logged-in account, or null. */
    public static synchronized String currentAccount() {
        return current;
    }

    /** The P2P messages between a and b as account a holds them, oldest first. */
    public static synchronized List<IMMessage> messagesBetween(String a, String b) {
        List<IMMessage> result = new ArrayList<>();
        Account account = accounts.get(a);
        if (account == null || b == null) {
            return result;
        }
        for (ImMessage message : account.messages) {
            if (b.equals(message.getSessionId())) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Forgets accounts, friends, blacklists, messages, recent contacts, the login and all
     * observers. The registered attachment parser stays: it is configuration, not state.
     */
    public static synchronized void reset() {
        accounts.clear();
        current = null;
        lastTime = 0;
        statusObservers.clear();
        recentObservers.clear();
        systemUnreadObservers.clear();
    }

    // ---- members the SDK and UIKit stand-ins call ----

    /** The implementation of a service interface, for NIMClient.getService. */
    public static <T> T service(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + type);
        }
        return type.cast(service);
    }

    /**
     * Logs in when the account exists and the token matches (the previous account, if any, is
     * left); otherwise fails with 302. Observers of the online status hear LOGINED or PWD_ERROR.
     * Aborting before the callback arrives logs out again.
     */
    public static AbortableFuture<LoginInfo> login(final LoginInfo info) {
        synchronized (InMemoryIm.class) {
            Account account = info == null || info.getAccount() == null ? null : accounts.get(info.getAccount());
            if (account == null || account.token == null || !account.token.equals(info.getToken())) {
                notifyStatus(StatusCode.PWD_ERROR);
                return ImFuture.failed(CODE_LOGIN_REFUSED);
            }
            current = account.accid;
            // Observers hear LOGINED at once. The SDK first reports its connecting and logging-in
            // states.
            notifyStatus(StatusCode.LOGINED);
        }
        return ImFuture.success(info).onAbort(new Runnable() {
            @Override
            public void run() {
                synchronized (InMemoryIm.class) {
                    if (info.getAccount().equals(current)) {
                        logout();
                    }
                }
            }
        });
    }

    /** The conversation with peer has been read by account: its unread count goes back to 0. */
    public static synchronized void markRead(String account, String peer) {
        Account holder = accounts.get(account);
        Recent recent = holder == null ? null : holder.recents.get(peer);
        if (recent != null && recent.unread != 0) {
            recent.unread = 0;
            notifyRecents(holder);
        }
    }

    // ---- work behind the services ----

    static synchronized void logout() {
        if (current != null) {
            current = null;
            notifyStatus(StatusCode.UNLOGIN);
        }
    }

    static MsgAttachmentParser parser() {
        return parser;
    }

    static void setParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    static synchronized Account account(String accid) {
        return accid == null ? null : accounts.get(accid);
    }

    /** The logged-in account, or null. */
    static synchronized Account me() {
        return current == null ? null : accounts.get(current);
    }

    static synchronized ImFuture<Void> send(ImMessage message) {
        Account from = me();
        if (from == null) {
            message.setStatus(MsgStatusEnum.fail);
            return ImFuture.failed(CODE_NOT_LOGGED_IN);
        }
        // Only P2P sessions are carried, so any other session type, such as a team, fails with
        // CODE_BAD_REQUEST. The SDK delivers team messages too.
        if (message.getSessionType() != SessionTypeEnum.P2P) {
            message.setStatus(MsgStatusEnum.fail);
            return ImFuture.failed(CODE_BAD_REQUEST);
        }
        Account to = accounts.get(message.getSessionId());
        if (to == null) {
            message.setStatus(MsgStatusEnum.fail);
            return ImFuture.failed(CODE_NOT_FOUND);
        }
        if (from.messages.contains(message) || isLast(from, message)) {
            return ImFuture.success(null);          // sent before: nothing new to deliver
        }
        message.sent(from.accid, nextTime());
        CustomMessageConfig config = message.getConfig();
        boolean history = config == null || config.enableHistory;
        boolean countUnread = config == null || config.enableUnreadCount;

        if (history) {
            from.messages.add(message);
        }
        recent(from, to.accid).last = message;

        if (to != from && !to.blacklist.contains(from.accid)) {
            ImMessage copy = message.receivedCopy();
            if (history) {
                to.messages.add(copy);
            }
            Recent recent = recent(to, from.accid);
            recent.last = copy;
            if (countUnread) {
                recent.unread++;
            }
            notifyRecents(to);
        }
        notifyRecents(from);
        return ImFuture.success(null);
    }

    private static boolean isLast(Account account, ImMessage message) {
        Recent recent = account.recents.get(message.getSessionId());
        return recent != null && recent.last == message;
    }

    static synchronized int totalUnread() {
        Account me = me();
        int total = 0;
        if (me != null) {
            for (Recent recent : me.recents.values()) {
                total += recent.unread;
            }
        }
        return total;
    }

    /** Makes the two accounts friends and leaves a friend request in the target's system messages. */
    static synchronized ImFuture<Void> addFriend(String target) {
        Account me = me();
        if (me == null) {
            return ImFuture.failed(CODE_NOT_LOGGED_IN);
        }
        Account other = accounts.get(target);
        if (other == null) {
            return ImFuture.failed(CODE_NOT_FOUND);
        }
        if (other == me) {
            return ImFuture.failed(CODE_BAD_REQUEST);
        }
        me.friends.add(other.accid);
        other.friends.add(me.accid);
        other.systemUnread++;
        if (other.accid.equals(current)) {
            notifySystemUnread(other.systemUnread);
        }
        return ImFuture.success(null);
    }

    /** Ends the friendship on both sides. */
    static synchronized ImFuture<Void> deleteFriend(String target) {
        Account me = me();
        if (me == null) {
            return ImFuture.failed(CODE_NOT_LOGGED_IN);
        }
        Account other = accounts.get(target);
        if (other == null) {
            return ImFuture.failed(CODE_NOT_FOUND);
        }
        me.friends.remove(other.accid);
        other.friends.remove(me.accid);
        return ImFuture.success(null);
    }

    static synchronized ImFuture<Void> blacklist(String target, boolean add) {
        Account me = me();
        if (me == null) {
            return ImFuture.failed(CODE_NOT_LOGGED_IN);
        }
        if (add) {
            if (accounts.get(target) == null) {
                return ImFuture.failed(CODE_NOT_FOUND);
            }
            me.blacklist.add(target);
        } else {
            me.blacklist.remove(target);
        }
        return ImFuture.success(null);
    }

    private static long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static Recent recent(Account account, String peer) {
        Recent recent = account.recents.get(peer);
        if (recent == null) {
            recent = new Recent();
            account.recents.put(peer, recent);
        }
        return recent;
    }

    /** Snapshots of the account's conversations, latest first. */
    static List<RecentContact> recentContacts(Account account) {
        List<Recent> list = new ArrayList<>(account.recents.values());
        for (Iterator<Recent> it = list.iterator(); it.hasNext(); ) {
            if (it.next().last == null) {
                it.remove();
            }
        }
        Collections.sort(list, new Comparator<Recent>() {
            @Override
            public int compare(Recent a, Recent b) {
                return Long.compare(b.last.getTime(), a.last.getTime());
            }
        });
        List<RecentContact> result = new ArrayList<>();
        for (Recent recent : list) {
            result.add(new ImRecentContact(recent.last, recent.unread));
        }
        return result;
    }

    // ---- events ----

    private static void notifyRecents(Account account) {
        if (!account.accid.equals(current) || recentObservers.isEmpty()) {
            return;
        }
        // Each event here carries all of the account's conversations. The SDK's recent-contact
        // event carries only the contacts that changed, and observers merge those into their list.
        fire(recentObservers, Collections.unmodifiableList(recentContacts(account)));
    }

    private static void notifyStatus(StatusCode code) {
        fire(statusObservers, code);
    }

    private static void notifySystemUnread(int count) {
        fire(systemUnreadObservers, count);
    }

    /** Tells each observer on the main looper, unless it has unregistered by then. */
    private static <T> void fire(final List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : observers) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** Runs r on the main looper, after the code that is running now. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
