/*
 * Input-panel action for team or one-to-one chats that opens SelectFriendActivity for the session
 * account. It turns the returned pick into an MpAttachment custom message sent to the current
 * session. onClick stores the request code, and onActivityResult builds and sends the message;
 * other session types open nothing.
 */
package com.jm.jie.Tools.action;

import android.app.Activity;
import android.content.Intent;

import com.jm.jie.R;
import com.jm.jie.SelectFriendActivity;
import com.jm.jie.Tools.extension.MpAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MpAction extends BaseAction {
    /**
     * Base values passed to makeRequestCode: 31 for team sessions, 19 for one-to-one sessions.
     */
    private static final int CREATE_GROUP_RED_PACKET = 31;
    private static final int MP=19;
    int requestCode;



    public MpAction() {
        super(R.mipmap.mingpian, R.string.mp);
    }

    @Override
    public void onClick() {
      if(getContainer().sessionType==SessionTypeEnum.Team){
          requestCode = makeRequestCode(CREATE_GROUP_RED_PACKET);
      }else if(getContainer().sessionType==SessionTypeEnum.P2P){
          requestCode = makeRequestCode(MP);
      }else {
          return;
      }

        getActivity().startActivityForResult(new Intent(getActivity(), SelectFriendActivity.class).putExtra("account",getAccount()),requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result sends a message; a cancelled pick sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            MpAttachment attachment= new MpAttachment();
            attachment.setTypes("mp");
            // The attachment's fields are reused with the type fixed to "mp": the account extra
            // goes to id, head to money, and name to title.
            attachment.setId(data.getStringExtra("account"));
            attachment.setMoney(data.getStringExtra("head"));
            attachment.setTitle(data.getStringExtra("name"));
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableHistory = true;
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发来了一个名片", attachment, config);
            sendMessage(message);
        }
    }
}
