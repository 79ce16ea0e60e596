/*
 * Lets the user pick one loan purpose from nine text tabs, type a reason and attach up to three
 * gallery or camera images, then hands all three back to the caller as an activity result. The
 * purpose string, the reason field and the image list selectList are the shared state. selectList
 * is passed to the grid adapter for display and to the picture picker as the preselection, is
 * replaced by the picker's result, and is finally packed into the returned Intent. onCreate must
 * run first: it binds the views, creates the adapter and asks for storage permission before any
 * click handler or result callback can touch them.
 */
package com.jm.jie.ui.shouye;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;
import com.jm.jie.adapter.GridImageAdapter;
import com.jm.jie.weight.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen reached for a result: the caller gets RESULT_OK with extras "purpose", "purposeReason"
 * and "imgList" only when the right-hand title-bar view is tapped. Leaving through back_iv
 * finishes with no result set.
 */
public class JieYongtuActivity extends BaseActivity {

    /**
     * Current image selection, shared by reference with the adapter, the picker's preselection and
     * the result Intent. It starts as an empty ArrayList and is reassigned in onActivityResult, so
     * every consumer must be handed the new reference again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Built in onCreate with onAddPicClickListener, so it is null until then; onActivityResult
     * calls it without a check.
     */
    GridImageAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * The nine purpose tabs act as one single-choice group; Onclick keeps exactly one of them
     * styled as selected after any tab tap.
     */
    @BindView(R.id.tab_home)
    TextView tab1;
    @BindView(R.id.tab_friend)
    TextView tab2;
    @BindView(R.id.tab_msg)
    TextView tab3;
   @BindView(R.id.tab_mine)
    TextView tab4;
    @BindView(R.id.tab5)
    TextView tab5;
    @BindView(R.id.tab6)
    TextView tab6;
    @BindView(R.id.tab7)
    TextView tab7;
    @BindView(R.id.tab8)
    TextView tab8;
    @BindView(R.id.tab9)
    TextView tab9;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    /**
     * Free-text reason, read only when saving and returned as "purposeReason".
     */
    @BindView(R.id.des)
    EditText des;

    /**
     * Label of the chosen tab. onCreate sets it to tab1's text, so saving without tapping any tab
     * still returns tab1's label rather than an empty string.
     */
    String purpose = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen comes from BaseActivity and runs before setContentView.
        fullScreen( this, false);
        setContentView(R.layout.jietong_activity);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout;
        // every line below uses them.
        ButterKnife.bind(this);
        View statusBar = findViewById(R.id.view_state_bar);
        // The params object is changed in place during onCreate, before the first layout pass, so
        // the placeholder view is measured with the status-bar height when the screen is first
        // drawn.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        // Title bar text is the screen title; the right-hand view becomes the save action handled
        // under R.id.right.
        title.setText("借款用途");
        right.setText("保存");
        // Concatenating with "" turns the CharSequence into a String; the default purpose is read
        // from the layout text, not hard-coded.
        purpose = "" + tab1.getText();
        // Four columns, vertical, not reversed; this matches imageSpanCount(4) used by the
        // picker's own grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(JieYongtuActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add-picture listener is handed over here, so tapping the adapter's add cell opens
        // the picker through onAddPicClickListener.
        adapter = new GridImageAdapter(JieYongtuActivity.this, onAddPicClickListener);
        // The adapter keeps this reference; after onActivityResult reassigns selectList, setList
        // must be called again or the grid would keep showing the old list.
        adapter.setList(selectList);
        // Same limit of 3 as maxSelectNum in the picker, so the grid and the picker agree on how
        // many images fit.
        adapter.setSelectMax(3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so it must be below the list size; the size check
                // only covers the empty case. The looked-up type is mapped to a media-type number,
                // and the switch has only a default branch, so every type ends the same way.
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

        // Storage permission is requested on each creation; the result arrives asynchronously
        // through onNext, independent of the rest of onCreate.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Granted: the picture library's cache directory is cleared, so leftovers
                        // from earlier picks do not accumulate. Denied: a short toast with the
                        // library's permission message is shown and the screen stays usable.
                        if (aBoolean) {
                            // 删除图片缓存文件
                            PictureFileUtils.deleteCacheDirFile(JieYongtuActivity.this);
                        } else {
                            Toast.makeText(JieYongtuActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Errors and completion from the permission stream are ignored; a failed
                    // request shows nothing to the user.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * One handler for back, save and all nine tabs, dispatched on the clicked view's id; an id
     * outside the annotation never reaches it.
     */
    @OnClick({R.id.back_iv,R.id.tab_home,R.id.tab_friend,R.id.tab_msg,R.id.tab_mine,R.id.tab5,R.id.tab6,R.id.tab7,R.id.tab8,R.id.tab9,R.id.right})
    public void Onclick(View view){
        switch (view.getId()){
            // Finishes without calling setResult, so the caller sees the default cancelled result
            // and no extras.
            case R.id.back_iv:
                finish();
                break;
            // Packs the three values and closes. Example: with tab3 chosen, "rent" typed and two
            // images picked, the caller gets purpose = tab3's label, purposeReason = "rent" and an
            // imgList of two LocalMedia entries.
            case R.id.right:
                Intent intent = new Intent();
                intent.putExtra("purpose",purpose);
                // getText() plus "" turns the Editable into a String; an empty field gives ""
                // rather than null.
                intent.putExtra("purposeReason",des.getText()+"");
                // The cast requires selectList to be an ArrayList at runtime; the initial field is
                // one, and the picker's result must also be one, otherwise the save tap throws
                // ClassCastException.
                intent.putParcelableArrayListExtra("imgList", (ArrayList<? extends Parcelable>) selectList);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Each tab case follows one pattern: store the tab's label in purpose, style that tab
            // white on shape_yt_blue, and reset the other eight to text_black on ll_line_shape.
            // Adding a tenth tab means adding its reset lines to every case as well as a case of
            // its own.
            case R.id.tab_home:
                // The label is copied at tap time, so purpose follows the tab's current text, not
                // its id.
                purpose = tab1.getText() + "";
                tab1.setTextColor(getResources().getColor(R.color.white));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                // Resetting all eight others, not just the previous choice, keeps the group
                // correct without tracking which tab was selected before.
                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Example: after tapping tab_home then tab_friend, purpose holds tab2's label, tab2 is
            // highlighted and tab1 is back to the unselected style.
            case R.id.tab_friend:
                purpose = tab2.getText() + "";
                tab2.setTextColor(getResources().getColor(R.color.white));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab3; the eight resets cover tab1, tab2 and tab4 through
            // tab9.
            case R.id.tab_msg:
                purpose = tab3.getText() + "";
                tab3.setTextColor(getResources().getColor(R.color.white));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab4, resetting tab1 to tab3 and tab5 to tab9.
            case R.id.tab_mine:
                purpose = tab4.getText() + "";
                tab4.setTextColor(getResources().getColor(R.color.white));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab5, resetting the other eight tabs.
            case R.id.tab5:
                purpose = tab5.getText() + "";
                tab5.setTextColor(getResources().getColor(R.color.white));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab6, resetting the other eight tabs.
            case R.id.tab6:
                purpose = tab6.getText() + "";
                tab6.setTextColor(getResources().getColor(R.color.white));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab7, resetting the other eight tabs.
            case R.id.tab7:
                purpose = tab7.getText() + "";
                tab7.setTextColor(getResources().getColor(R.color.white));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab8, resetting the other eight tabs.
            case R.id.tab8:
                purpose = tab8.getText() + "";
                tab8.setTextColor(getResources().getColor(R.color.white));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab9.setTextColor(getResources().getColor(R.color.text_black));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
            // Same selection pattern for tab9; tapping an already selected tab just reapplies the
            // same styles and label.
            case R.id.tab9:
                purpose = tab9.getText() + "";
                tab9.setTextColor(getResources().getColor(R.color.white));
                tab9.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yt_blue));

                tab1.setTextColor(getResources().getColor(R.color.text_black));
                tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab2.setTextColor(getResources().getColor(R.color.text_black));
                tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab3.setTextColor(getResources().getColor(R.color.text_black));
                tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab4.setTextColor(getResources().getColor(R.color.text_black));
                tab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab5.setTextColor(getResources().getColor(R.color.text_black));
                tab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab6.setTextColor(getResources().getColor(R.color.text_black));
                tab6.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab7.setTextColor(getResources().getColor(R.color.text_black));
                tab7.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));

                tab8.setTextColor(getResources().getColor(R.color.text_black));
                tab8.setBackgroundDrawable(getResources().getDrawable(R.drawable.ll_line_shape));
                break;
        }
    }
    /**
     * Field initialiser runs before onCreate, so the listener exists by the time the adapter is
     * built with it.
     */
    private GridImageAdapter.onAddPicClickListener  onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the library's image-only gallery in multiple mode with a camera entry, limits
            // the pick to 1 to 3 images, and preselects the current selectList so earlier choices
            // stay ticked. With crop and compression off, the returned paths point at the original
            // files. The result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(JieYongtuActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .isZoomAnim(true) // 图片列表点击缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .synOrAsy(true)// 开启同步 or 异步
                    .glideOverride(160, 160)// glide 加载宽高
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Only successful results for CHOOSE_REQUEST are handled; a cancelled pick or any other
     * request code leaves selectList and the grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected path is logged for inspection; nothing else reads these logs.
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // Rebinding is required because the adapter still holds the previous list
                    // object; notifyDataSetChanged then redraws the whole grid, including the add
                    // cell while fewer than 3 images are chosen.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
