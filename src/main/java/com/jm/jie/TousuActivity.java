/*
 * Collects a complaint about one friend and posts it to the server with a complaint type and up to
 * three images. On creation it reads the target from the launching intent, fetches the type list
 * into a selectable grid, and sets up the image grid. The gallery picker and the friend picker
 * both report back through onActivityResult, which overwrites selectList or phone2 and name2.
 * Submitting shows a loading dialog that Opinion closes on every exit path, both on its validation
 * returns and in each request callback. A 4000 status from either request clears stored
 * preferences, closes all activities and opens the login screen.
 */
package com.jm.jie;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.DatexuanAdapter;
import com.jm.jie.adapter.GridImageAdapter;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.jm.jie.weight.FullyGridLayoutManager;
import com.jm.jie.weight.MyGridView;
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

public class TousuActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.gridview_date)
    MyGridView gridView;
    DatexuanAdapter dateAdapter;
    /**
     * Complaint types loaded by getType. The grid adapter holds this same list instance, so it is
     * refilled in place rather than replaced.
     */
    List<Map<String,String>> dateList = new ArrayList<>();
    @BindView(R.id.tijiao)
    TextView tijiao;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    GridImageAdapter adapter;
    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.tv_num)
    TextView tv_num;//数字

    @BindView(R.id.ll_duixiang)
    LinearLayout ll_duixiang;//对象

    @BindView(R.id.tv_duixiang)
    TextView tv_duixiang;//对象姓名
    /**
     * Index of the chosen type in dateList. It starts at 0, so the first type is sent when the
     * user never taps the grid.
     */
    int position1=0;
    //图片
    private List<LocalMedia> selectList = new ArrayList<>();

    String phone1="";
    /**
     * Account of the complaint target. It is sent as to_phone and replaced when the friend picker
     * returns.
     */
    String phone2="";//手机号
    String name2="";//对象名称
    String flag="";//为1时不能更改投诉对象
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.tousu_activity);
        ButterKnife.bind(this);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        title.setText("我要投诉");
        // These extras may be absent and leave the fields null. flag is compared with "1".equals,
        // so null takes the enabled branch, and name2 is only shown when it is non-empty.
        flag = getIntent().getStringExtra("flag");
        phone2 = getIntent().getStringExtra("phone2");
        name2 = getIntent().getStringExtra("name2");

        if(StringUtils.isNotEmpty(name2)){
            tv_duixiang.setText(name2);
        }
        if("1".equals(flag)){
            // A disabled row performs no click, so Onclick never opens the friend picker and the
            // target taken from the intent stays fixed.
            ll_duixiang.setEnabled(false);
        }else{
            ll_duixiang.setEnabled(true);
        }
        //类型列表
        dateAdapter = new DatexuanAdapter(this,dateList);
        gridView.setAdapter(dateAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position1 is the value Opinion sends; the adapter call handles the highlight.
                position1 = position;
                dateAdapter.changeSelected(position);
            }
        });
        // getType is asynchronous, so the grid stays empty until its success callback fills
        // dateList.
        getType();
        //字数统计

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 200; for example, 15 characters
                // gives "15/200".
                tv_num.setText(s.toString().length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Tapping the add cell runs onAddPicClickListener. The adapter starts on the current
        // selectList and is capped at three images.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(3);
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
        // Storage permission is requested on each creation. When granted, the picker's cache
        // directory is cleared; when refused, a toast is shown. The form is not blocked in either
        // case.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(TousuActivity.this);
                        } else {
                            Toast.makeText(TousuActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
    /**
     * 添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Passing selectList to selectionMedia reopens the picker with the earlier choices
            // ticked. The result arrives in onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(TousuActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)//最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Single handler for the three views wired in TousuActivity_ViewBinding. The friend picker is
     * started with request code 2018, which onActivityResult matches.
     */
    @OnClick({R.id.back,R.id.ll_duixiang,R.id.tijiao})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_duixiang:
                Intent intent = new Intent(this,Tousuperson.class);
                startActivityForResult(intent,2018);
                break;
            case R.id.tijiao:
                // The dialog is shown before validation, so each early return in Opinion has to
                // close it again.
                LoadingDialog.getInstance(this).showLoadDialog("");
                Opinion();
                break;
        }
    }
    /**
     * Checks the description and the target, builds the request fields and posts them; nothing is
     * sent when either check fails.
     */
    private void Opinion(){

        if(et_content.getText().toString().equals("")){
            ShortToast("描述你的问题");
            LoadingDialog.closeLoadDialog();
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // from_phone comes from the stored login phone, with a fallback value when none is stored.
        map.put("from_phone", SharedPreferencesUtils.getString("phone","'"));
        // The check relies on the target label still showing the prompt text. The label changes
        // only when name2 arrives from the intent or from the friend picker.
        if(tv_duixiang.getText().toString().equals("选择投诉对象")){
            ShortToast("请选择投诉对象");
            LoadingDialog.closeLoadDialog();
            return;
        }
        map.put("to_phone",phone2);
        map.put("opinion",et_content.getText().toString());
        // tag carries the whole type map at position1, not just a name. With an empty type list,
        // no tag is sent.
        if(dateList!=null&&dateList.size()>0){
            map.put("tag",dateList.get(position1));
        }
        // Files go in as img1 to img3 in selection order; for example, two picks give img1 and
        // img2. The picker and the adapter cap the list at three, and a larger size would match no
        // case and attach nothing.
        if(selectList!=null&&selectList.size()>0){
            switch (selectList.size()){
                case 1:
                    map.put("img1",new File(selectList.get(0).getPath()));
                    break;
                case 2:
                    map.put("img1",new File(selectList.get(0).getPath()));
                    map.put("img2",new File(selectList.get(1).getPath()));
                    break;
                case 3:
                    map.put("img1",new File(selectList.get(0).getPath()));
                    map.put("img2",new File(selectList.get(1).getPath()));
                    map.put("img3",new File(selectList.get(2).getPath()));
                    break;
            }
        }
        RequestSever.post(this, "https://www.lending.example:3688/Member/Complain", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                // Closed before the status switch, so the dialog goes away whatever status comes
                // back.
                LoadingDialog.closeLoadDialog();
                JSONObject json = JSON.parseObject(body);
                int key = Paser.getKey(body);
                switch (key){

                    case 200:
                        UIHelper.showToast(TousuActivity.this,"您的投诉意见已成功发送！");
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(TousuActivity.this,LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the form unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 2018:
                    // Result from Tousuperson: phone2 is the friend's account, and name2 is the
                    // friend's display name or, if that is blank, the account.
                    phone2 = data.getStringExtra("phone2");
                    name2 = data.getStringExtra("name2");
                    tv_duixiang.setText(name2);
                    break;
            }
        }
    }
    /**
     * Loads the complaint types with an empty request body.
     */
    private void getType(){
        Map<String,Object> data = new HashMap<>();
        RequestSever.post(this, "https://www.lending.example:3688/Common/ComplainType", data, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                JSONObject json = JSON.parseObject(body);
                int key = Paser.getKey(body);
                switch (key){

                    case 200:
                        List<Map<String,String>> list = JSON.parseObject(json.getString("data"), new TypeReference<List<Map<String,String>>>(){});
                        // A null or empty data array keeps whatever dateList already holds.
                        if(list==null||list.isEmpty())return;
                        dateList.clear();
                        dateList.addAll(list);
                        dateAdapter.notifyDataSetChanged();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(TousuActivity.this,LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Failures are left to the base callback. The grid then stays empty, and Opinion
                // sends no tag.
                super.onError(e, isOnCallback);

            }
        });
    }

}
