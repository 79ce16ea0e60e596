/*
 * Full-screen viewer for one image whose address comes in the "url" extra. The fallback avatar
 * drawable is shown when the extra is empty or the load fails. A long press opens a dialog whose
 * save row writes the pictured image to the gallery: the remote image is fetched again through
 * Glide, or the fallback drawable is decoded. The boolean from ImageUtil.saveImageToGallery picks
 * the success or failure toast. Tapping ll_content closes the screen. The view fields are filled
 * by ButterKnife.bind, so they exist only after setContentView.
 */
package com.jm.jie;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

public class ChakanPic extends BaseActivity {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * Kept in a field because the save handler reads it again long after onCreate.
     */
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.chakan_pic);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        if (StringUtils.isNotEmpty(url)){
            RequestOptions requestOptions = new RequestOptions();
            // The error drawable is the same fallback used for an empty URL, so a bad address and
            // no address look alike.
            requestOptions.centerCrop();
            requestOptions.error(R.mipmap.touxiangxiao);
            Glide.with(this).load(url).apply(requestOptions).into(img);
        }else {
            img.setImageResource(R.mipmap.touxiangxiao);
        }
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Handlers are attached in OnInitViewListener, once the dialog layout exists.
                // Tapping rootView, quxiao or the save row dismisses the dialog.
                DialogFactory.showAllDialog(ChakanPic.this, R.layout.caozuo2_shouye, R.style.CustomDialog, 0, Gravity.TOP, 0.7f, 0f, new DialogFactory.DialogListener() {
                    @Override
                    public void OnInitViewListener(View rootView, final Dialog dialog) {
                        LinearLayout ll_shipin = rootView.findViewById(R.id.ll_shipin);
                        TextView quxiao = rootView.findViewById(R.id.quxiao);
                        ll_shipin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.isNotEmpty(url)){
                                    // The download runs asynchronously, so the dialog is dismissed
                                    // below before onResourceReady fires. Only onResourceReady is
                                    // handled, so a failed download shows no toast.
                                    Glide.with(ChakanPic.this).load(url).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                            // A null bitmap from the conversion skips saving and
                                            // shows no message.
                                            if (bitmap != null){
                                                if (ImageUtil.saveImageToGallery(ChakanPic.this,bitmap)){
                                                    UIHelper.showToast(ChakanPic.this,"图片保存成功");
                                                }else {
                                                    UIHelper.showToast(ChakanPic.this,"图片保存失败");
                                                }

                                            }
                                        }
                                    });
                                }else {

                                    // With no URL, the saved picture is the same fallback drawable
                                    // the viewer displays.
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.touxiangxiao);
                                    if (bitmap != null){
                                        if (ImageUtil.saveImageToGallery(ChakanPic.this,bitmap)){
                                            UIHelper.showToast(ChakanPic.this,"图片保存成功");
                                        }else {
                                            UIHelper.showToast(ChakanPic.this,"图片保存失败");
                                        }
                                    }

                                }
                                dialog.dismiss();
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
                return false;
            }
        });
    }

    /**
     * Tapping the content area closes the viewer; the click reaches here through
     * ChakanPic_ViewBinding's debounced listener.
     */
    @OnClick({R.id.ll_content})
    public void Onclick(View view) {
        finish();
    }
}
