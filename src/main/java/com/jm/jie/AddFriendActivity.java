package com.jm.jie;

/**
 * Add a friend (home page and message tab "加好友"): the member search by phone of
 * SelectFriengActivity, which shows the member found and adds him through the IM friend service.
 */
public class AddFriendActivity extends SelectFriengActivity {
}
