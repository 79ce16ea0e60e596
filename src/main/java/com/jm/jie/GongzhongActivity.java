/*
 * Shows an image that Glide loads from the URL stored under the "WeiXin" preference, and lets the
 * user save it to the device gallery. Tapping the image opens a DialogFactory dialog. Its save row
 * fetches the same URL again as a Drawable, converts it to a Bitmap and writes it through
 * ImageUtil. When that preference is empty, it saves the bundled touxiangxiao mipmap instead.
 * Clicks on back and on the image both reach Onclick through the ButterKnife binding.
 */
package com.jm.jie;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

public class GongzhongActivity extends BaseActivity {
    @BindView(R.id.iv_img)
    ImageView iv_img;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,true);
        setContentView(R.layout.gongzhong_activity);
        // Binding has to run after setContentView so the views exist. It fills iv_img and wires
        // both clicks to Onclick.
        ButterKnife.bind(this);
        View view_state_bar = findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height =getStatusBarHeight();


        // The URL is read from preferences on each creation, with "" used when nothing is stored.
        Glide.with(this).load(SharedPreferencesUtils.getString("WeiXin","")).into(iv_img);

    }



    @OnClick({R.id.back,R.id.iv_img})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_img:
                // The dialog is built from the caozuo2_shouye layout, and its root view is handed
                // to OnInitViewListener, where all three click handlers are attached.
                DialogFactory.showAllDialog(this, R.layout.caozuo2_shouye, R.style.CustomDialog, 0, Gravity.TOP, 0.7f, 0, new DialogFactory.DialogListener() {

                    @Override
                    public void OnInitViewListener(View dialogView, Dialog dialog) {
                        LinearLayout  ll_shipin=dialogView.findViewById(R.id.ll_shipin);

                        TextView quxiao=dialogView.findViewById(R.id.quxiao);
                        ll_shipin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // With a stored URL, the image is downloaded again instead of
                                // being taken from iv_img, and saving happens later in
                                // onResourceReady.
                                if (StringUtils.isNotEmpty(SharedPreferencesUtils.getString("WeiXin","")) ) {
                                    Glide.with(GongzhongActivity.this).load(SharedPreferencesUtils.getString("WeiXin","")).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                            // If the conversion returns null, saving is skipped
                                            // silently and no message appears.
                                            if (bitmap != null) {
                                                if (ImageUtil.saveImageToGallery(GongzhongActivity.this, bitmap)) {
                                                    UIHelper.showToast(GongzhongActivity.this, "图片保存成功");
                                                } else {
                                                    UIHelper.showToast(GongzhongActivity.this, "图片保存失败");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Without a URL, the bundled touxiangxiao mipmap is decoded
                                    // and saved at once, during the click.
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.touxiangxiao);
                                    if (bitmap != null) {
                                        if (ImageUtil.saveImageToGallery(GongzhongActivity.this, bitmap)) {
                                            UIHelper.showToast(GongzhongActivity.this, "图片保存成功");
                                        } else {
                                            UIHelper.showToast(GongzhongActivity.this, "图片保存失败");
                                        }
                                    }
                                }

                                // The dialog is dismissed right away, so with a URL it is already
                                // gone before the download completes, and the result message
                                // appears afterwards.
                                dialog.dismiss();

                            }
                        });
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Tapping anywhere on the dialog's root view also dismisses it, just like
                        // the cancel text.
                        dialogView.setOnClickListener(new View.OnClickListener() {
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

}
