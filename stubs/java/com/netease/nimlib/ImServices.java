// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The service implementations NIMClient.getService hands out, all working on InMemoryIm. */
final class ImServices {

    private ImServices() {
    }

    static Map<Class<?>, Object> create() {
        Map<Class<?>, Object> services = new HashMap<>();
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, new AuthObserver());
        services.put(FriendService.class, new Friends());
        services.put(MsgService.class, new Messages());
        services.put(MsgServiceObserve.class, new MessagesObserver());
        services.put(SystemMessageObserver.class, new SystemMessages());
        services.put(NosService.class, new Nos());
        services.put(UserService.class, new Users());
        return services;
    }

    static final class Auth implements AuthService {
        @Override
        public void logout() {
            InMemoryIm.logout();
        }
    }

    static final class AuthObserver implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            InMemoryIm.observe(InMemoryIm.statusObservers, observer, register);
        }
    }

    static final class Friends implements FriendService {
        @Override
        public InvocationFuture<Void> addFriend(AddFriendData data) {
            if (data == null) {
                return ImFuture.failed(InMemoryIm.CODE_BAD_REQUEST);
            }
            // The verify type in data is ignored, so every call makes both accounts friends at
            // once. The SDK adds at once only for a direct-add request and otherwise sends a
            // request the other side must accept.
            return InMemoryIm.addFriend(data.getAccount());
        }

        @Override
        public InvocationFuture<Void> deleteFriend(String account) {
            return InMemoryIm.deleteFriend(account);
        }

        @Override
        public boolean isMyFriend(String account) {
            synchronized (InMemoryIm.class) {
                InMemoryIm.Account me = InMemoryIm.me();
                return me != null && me.friends.contains(account);
            }
        }

        @Override
        public List<String> getFriendAccounts() {
            synchronized (InMemoryIm.class) {
                InMemoryIm.Account me = InMemoryIm.me();
                return me == null ? new ArrayList<String>() : new ArrayList<>(me.friends);
            }
        }

        @Override
        public List<String> getBlackList() {
            synchronized (InMemoryIm.class) {
                InMemoryIm.Account me = InMemoryIm.me();
                return me == null ? new ArrayList<String>() : new ArrayList<>(me.blacklist);
            }
        }

        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            return InMemoryIm.blacklist(account, true);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String account) {
            return InMemoryIm.blacklist(account, false);
        }
    }

    static final class Messages implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            if (!(message instanceof ImMessage)) {
                return ImFuture.exception(new IllegalArgumentException("not a message of MessageBuilder"));
            }
            // The resend flag is ignored here. A message object this account already holds, or
            // that is still last in its conversation, gets success and is not delivered again. The
            // SDK uses resend to send a failed message once more.
            return InMemoryIm.send((ImMessage) message);
        }

        @Override
        public int getTotalUnreadCount() {
            return InMemoryIm.totalUnread();
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            synchronized (InMemoryIm.class) {
                InMemoryIm.Account me = InMemoryIm.me();
                return ImFuture.success(me == null ? new ArrayList<RecentContact>() : InMemoryIm.recentContacts(me));
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            InMemoryIm.setParser(parser);
        }
    }

    static final class MessagesObserver implements MsgServiceObserve {
        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            InMemoryIm.observe(InMemoryIm.recentObservers, observer, register);
        }
    }

    static final class SystemMessages implements SystemMessageObserver {
        @Override
        public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
            InMemoryIm.observe(InMemoryIm.systemUnreadObservers, observer, register);
        }
    }

    /** No cloud here: a readable file is "uploaded" to its own file:// URL. */
    static final class Nos implements NosService {
        @Override
        public AbortableFuture<String> upload(File file, String mimeType) {
            if (file == null || !file.isFile() || !file.canRead()) {
                return ImFuture.failed(InMemoryIm.CODE_NOT_FOUND);
            }
            return ImFuture.success("file://" + file.getAbsolutePath());
        }
    }

    static final class Users implements UserService {
        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            return ImFuture.success(getUserInfoList(accounts));
        }

        @Override
        public List<NimUserInfo> getUserInfoList(List<String> accounts) {
            List<NimUserInfo> result = new ArrayList<>();
            if (accounts == null) {
                return result;
            }
            synchronized (InMemoryIm.class) {
                for (String accid : accounts) {
                    InMemoryIm.Account account = InMemoryIm.account(accid);
                    if (account != null) {
                        result.add(new ImUserInfo(account));
                    }
                }
            }
            return result;
        }

        @Override
        public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
            synchronized (InMemoryIm.class) {
                InMemoryIm.Account me = InMemoryIm.me();
                if (me == null) {
                    return ImFuture.failed(InMemoryIm.CODE_NOT_LOGGED_IN);
                }
                if (fields == null) {
                    return ImFuture.failed(InMemoryIm.CODE_BAD_REQUEST);
                }
                for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
                    // Only the avatar field is applied; every other field is skipped and the call
                    // still succeeds. The SDK stores each field it is given, such as the name.
                    if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                        me.avatar = field.getValue() == null ? null : String.valueOf(field.getValue());
                    }
                }
            }
            return ImFuture.success(null);
        }
    }
}
