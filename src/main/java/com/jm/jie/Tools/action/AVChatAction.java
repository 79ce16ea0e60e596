/*
 * Input-panel action that checks the network on click and then opens a dialog offering a video or
 * an audio call. Choosing one launches AVChatActivity for the session account with that call type.
 * onClick builds the dialog and wires its click targets, and startAudioVideoCall does the launch.
 */
package com.jm.jie.Tools.action;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.jie.R;
import com.jm.jie.Tools.avchat.activity.AVChatActivity;
import com.jm.jie.dialog.DialogFactory;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatAction extends BaseAction {

    private AVChatType avChatType;


    /**
     * The icon and label are fixed by the super call whatever avChatType is passed.
     */
    public AVChatAction(AVChatType avChatType) {
        super(R.mipmap.shipingtonghua, R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // The network check comes first so no dialog appears when a call could not be placed;
        // after the toast the method returns without doing anything else.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();

            return;
        }
        // Let the user pick between a video and an audio call
        DialogFactory.showAllDialog(getActivity(), R.layout.caozuo1_shouye, R.style.CustomDialog,
                Gravity.NO_GRAVITY, Gravity.TOP, 0.7f, 0f, new DialogFactory.DialogListener() {
                    // DialogFactory calls this with the dialog's root view and the Dialog itself,
                    // so each handler below can close the dialog it belongs to.
                    @Override
                    public void OnInitViewListener(View view, final Dialog dialog) {
                        LinearLayout ll_shipin = (LinearLayout) view.findViewById(R.id.ll_shipin);
                        LinearLayout ll_yinpin = (LinearLayout) view.findViewById(R.id.ll_yinpin);
                        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

                        // The view with id ll_shipin starts a VIDEO call and ll_yinpin an AUDIO
                        // call; each launches the call first and then dismisses the dialog.
                        ll_shipin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startAudioVideoCall(AVChatType.VIDEO);
                                dialog.dismiss();
                            }
                        });
                        ll_yinpin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startAudioVideoCall(AVChatType.AUDIO);
                                dialog.dismiss();
                            }
                        });

                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // A tap on the root view that no clickable child takes also closes the
                        // dialog, the same as the quxiao view.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

    }

    /**
     * Passes the session account, the numeric value of the given type, and a fixed 1 to
     * AVChatActivity.launch.
     */
    public void startAudioVideoCall(AVChatType avChatType){
        AVChatActivity.launch(getActivity(), getAccount(), avChatType.getValue(), 1);

    }
}
