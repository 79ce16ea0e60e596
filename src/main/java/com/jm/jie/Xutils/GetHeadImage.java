package com.jm.jie.Xutils;

import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 放的常用的方法
 */

public class GetHeadImage {

    /**
     * Looks up the chat account and shows its avatar in head. Failures and exceptions are
     * ignored, so head keeps its current image.
     */
    public static void getHeadImage(String account, final ImageView head){
        List<String> list = new ArrayList<>();
        list.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                // Only the first returned user's avatar is used. A null or empty reply changes
                // nothing.
                if (param != null && param.size() > 0) {
                    String avatar = param.get(0).getAvatar();
                    ImagexUtils.setHead(head,avatar);
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
