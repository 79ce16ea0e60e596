/*
 * Feedback screen: the user types a description, may add a contact phone and picks up to three
 * images, then submits them all in one POST. Picked images live in selectList, which the grid
 * adapter, the picker (as its preselection) and the submit step all share. The list is replaced
 * wholesale when the picker returns. Submitting opens a loading dialog first, and Opinion closes
 * it on every path: failed validation, any server answer and a request error. A server key of 4000
 * wipes local storage and sends the user to the login screen.
 */
package com.jm.jie;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.GridImageAdapter;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.jm.jie.weight.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//意见反馈
public class ObjectionActivity extends BaseActivity {

    /**
     * Title and back are looked up with findViewById in onCreate rather than bound, so they stay
     * null until then.
     */
    TextView title;
    ImageView back;
    @BindView(R.id.view_state_bar)
    View stateBarView;
    @BindView(R.id.et_content)
    EditText et_content;//意见内容
    @BindView(R.id.et_phone)  //联系电话
            EditText et_phone;
    @BindView(R.id.tv_num) //内容字数统计
            TextView tv_num;
    @BindView(R.id.tijiao) //提交按钮
            TextView tijiao;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Current image picks, empty at start. onActivityResult swaps in a new list, so anything
     * holding the old reference, such as the adapter, must be handed the new one.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    GridImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        fullScreen(this, false);
        setContentView(R.layout.activity_objection);

        // Binding must come after setContentView, because it looks views up in the inflated
        // layout. The bound fields are null before this line.
        ButterKnife.bind(this);


        // The status-bar placeholder takes the bar's height. The params object is edited in place
        // before the view is first laid out.
        ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        title = (TextView) findViewById(R.id.title);
        title.setText("意见反馈");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        // Prefills the contact field with the stored phone, or leaves it empty when none is
        // stored.
        et_phone.setText(SharedPreferencesUtils.getString("phone",""));

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter only reports the length, so 37 characters show 37/200. Nothing here
                // limits what can be typed.
                tv_num.setText(s.toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens here and is closed inside Opinion, so every exit from Opinion
                // has to close it.
                LoadingDialog.getInstance(ObjectionActivity.this).showLoadDialog("");
                Opinion();

            }
        });


        //设置RecyclerView
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // Four-column thumbnail grid. Tapping the adapter's add tile runs onAddPicClickListener.
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // Caps the grid at three images, which matches the picker's maxSelectNum and the three
        // upload slots in Opinion.
        adapter.setSelectMax(3);//设置最大上传数量
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        default:
                            break;
                    }
                }

            }
        });

        // Asks for storage write permission at start. If it is granted, the picture library's
        // cache folder is cleared; if not, a toast explains that the permission is needed.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(ObjectionActivity.this);
                        } else {
                            Toast.makeText(ObjectionActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any request code other than the picker's are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());

                    }
                    // The picker returned a new list object, so the adapter gets the new reference
                    // before it is told to redraw.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Opens the gallery for images only, offers the camera, allows one to three picks and does no
     * crop or compression. selectList is passed as the preselection, so the result holds the whole
     * selection and not just new picks. That is why onActivityResult replaces the list instead of
     * appending to it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ObjectionActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList)

                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    /**
     * Validates the input, builds the form and posts it. An empty description closes the dialog
     * and toasts a prompt without sending; text made only of spaces passes this check. The contact
     * is sent only when it is filled in.
     */
    private void Opinion() {
        if (et_content.getText().toString().equals("")) {
            LoadingDialog.closeLoadDialog();
            ShortToast("描述你的问题");

            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("opinion", et_content.getText().toString());
        if (StringUtils.isNotEmpty(et_phone.getText().toString())) {

            params.put("contactWay", et_phone.getText().toString());

        }

        // Each picked image is added as a File under img1 to img3 in pick order, so two picks give
        // img1 and img2. A list longer than three would add no images, because no case matches its
        // size.
        if (selectList != null && selectList.size() > 0) {

            switch (selectList.size()) {
                case 1:
                    params.put("img1", new File(selectList.get(0).getPath()));
                    break;
                case 2:
                    params.put("img1", new File(selectList.get(0).getPath()));
                    params.put("img2", new File(selectList.get(1).getPath()));
                    break;
                case 3:
                    params.put("img1", new File(selectList.get(0).getPath()));
                    params.put("img2", new File(selectList.get(1).getPath()));
                    params.put("img3", new File(selectList.get(2).getPath()));
                    break;
            }

        }


        RequestSever.post(ObjectionActivity.this, "https://www.loan-app.example:3688/Member/Opinion", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The dialog is closed before the key is read, so it never stays up, whatever key
                // comes back.
                LoadingDialog.closeLoadDialog();
                JSON.parseObject(response);
                // Only keys 200 and 4000 trigger an action. Any other key leaves the screen as it
                // is, with the dialog already closed.
                int key = Paser.getKey(response);
                switch (key) {
                    case 200:
                        UIHelper.showToast(ObjectionActivity.this, "您的意见反馈已成功发送！");
                        finish();
                        break;
                    case 4000:                               //token过期需要登录
                        SharedPreferencesUtils.removeAll();                          //清空本地存储,进入登陆界面.
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ObjectionActivity.this, LoginActivity.class));
                        finish();
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a request error only the dialog closes. The typed text and the picks stay for
                // another try.
                LoadingDialog.closeLoadDialog();

            }
        });

    }


}
