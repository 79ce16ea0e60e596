// Stands in for Umeng analytics (com.umeng.analytics): a small stand-in written for this project.
package com.umeng.analytics;

/** Keeps the signed-in profile in memory; nothing is sent anywhere. */
public final class MobclickAgent {
    private static volatile String profileId;

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String id) {
        // Each call only replaces the stored id; Umeng's onProfileSignIn reports the sign-in to
        // its analytics instead.
        profileId = id;
    }

    /** The id of the last profile sign-in, or null (for tests). */
    public static String signedInProfile() {
        return profileId;
    }
}
