/*
 * Seeds a member in the server's Store and copies its session into shared preferences and the
 * in-memory IM, as LoginActivity would leave them, so a screen built afterwards starts signed in.
 */
package com.jm.jie;

import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.auth.LoginInfo;

import stubs.server.StandInServer;
import stubs.server.Store;

/** A member the stand-in server knows, signed in on this device as LoginActivity leaves it. */
public final class Members {
    private Members() {
    }

    /**
     * Starts the server on every access, so a helper works even if its test class has not started
     * it.
     */
    public static Store store() {
        StandInServer.start();
        return StandInServer.store();
    }

    /** Seeds the member, stores its session as LoginActivity does and logs it into the IM. */
    public static Store.Member signIn(String phone) {
        // Signs in with password "abc123", the same password other tests pass to addMember; the
        // token returned becomes the device session.
        String token = store().signIn(phone, "abc123");
        Store.Member m = store().member(phone);
        SharedPreferencesUtils.commitString("token", token);
        SharedPreferencesUtils.commitString("phone", phone);
        SharedPreferencesUtils.commitString("imAccount", m.accid);
        SharedPreferencesUtils.commitString("imToken", m.imToken);
        SharedPreferencesUtils.commitString("Name", m.name);
        // IsSetPaymentPwd is true only when the Store member has a pay password.
        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", m.payPassword != null);
        // Logs the IM in as this member; IM users signed in earlier are replaced.
        InMemoryIm.login(new LoginInfo(m.accid, m.imToken));
        return m;
    }
}
