/*
 * Shows the user's avatar from the "url" extra and lets it be replaced. Tapping the image opens a
 * dialog whose row starts PictureSelector for one image cropped to 1:1. The choice comes back in
 * onActivityResult under PictureConfig.CHOOSE_REQUEST. The cropped file is uploaded to the SDK's
 * file storage, and the returned URL is written to the user's AVATAR field through
 * UserUpdateHelper. Only when both steps succeed is the new image shown with a success toast;
 * either failure ends with a toast and the old image stays.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jm.jie.Tools.UserUpdateHelper;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChakanPic1 extends BaseActivity {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.title)
    TextView title;
    /**
     * Handle of the latest upload, reassigned on each pick; its callback is set right after the
     * upload starts.
     */
    AbortableFuture<String> uploadAvatarFuture;

    /**
     * Address passed in by the caller. A successful change shows the new image but leaves this
     * field unchanged.
     */
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.chakan1_pic);
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("个人头像");
        url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)) {
            // Center-cropped, with the avatar drawable as the error image; an empty URL shows that
            // same drawable directly.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.error(R.mipmap.touxiangxiao);
            Glide.with(this).load(url).apply(requestOptions).into(img);
        } else {
            img.setImageResource(R.mipmap.touxiangxiao);
        }
    }

    /**
     * Holds the last pick. It is passed back through selectionMedia so the picker opens with it
     * marked, and onActivityResult replaces it with the new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Both ids arrive through ChakanPic1_ViewBinding's debounced listeners and are told apart by
     * view id.
     */
    @OnClick({R.id.back, R.id.img})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img:
                DialogFactory.showAllDialog(this, R.layout.caozuo3_shouye, R.style.CustomDialog, 0, Gravity.TOP, 0.7f, 0f, new DialogFactory.DialogListener() {
                    @Override
                    public void OnInitViewListener(View rootView, final Dialog dialog) {
                        LinearLayout ll_shipin = rootView.findViewById(R.id.ll_shipin);
                        TextView quxiao = rootView.findViewById(R.id.quxiao);
                        ll_shipin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed first so the dialog is gone before the picker screen
                                // opens.
                                dialog.dismiss();
                                // 进入相册
                                PictureSelector.create(ChakanPic1.this)
                                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                        .maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(4)// 每行显示个数
                                        .selectionMode(PictureConfig.SINGLE)// 单选
                                        .withAspectRatio(1, 1)// 显示比例
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果
                                        .enableCrop(true)// 是否裁剪
                                        .compress(false)// 是否压缩

                                        .synOrAsy(true)//同步true或异步false 压缩
                                        .glideOverride(160, 160)// glide 加载宽高
                                        .selectionMedia(selectList)// 是否传入已选图片
                                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                            }
                        });
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall to default and do nothing. Only RESULT_OK with the
        // picker's request code starts an upload.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        // 上传头像图片到云信服务器上
                        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(new File(selectList.get(0).getCutPath()), "image/jpeg");
                        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
                            @Override
                            public void onResult(int code, final String url, Throwable exception) {
                                // Needs both a success code and a non-empty URL, since that URL is
                                // what gets stored as the avatar.
                                if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                                    // 上传成功
                                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                                        @Override
                                        public void onResult(int code, Void result, Throwable exception) {
                                            if (code == ResponseCode.RES_SUCCESS) {
                                                // 更新后显示新头像
                                                ImagexUtils.setHead(img, url);
                                                Toast.makeText(ChakanPic1.this, R.string.head_update_success, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(ChakanPic1.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    // Upload failures use the general profile-update message,
                                    // while failures of the profile update itself use the
                                    // avatar-specific string.
                                    Toast.makeText(ChakanPic1.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
}
