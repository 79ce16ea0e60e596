/*
 * Drives a RecyclerView grid over a picture list shared with the caller. Positions below
 * list.size() are picture cells; while fewer than selectMax images are held, one extra trailing
 * position is the add cell. Both kinds use the same layout and differ only in which children
 * onBindViewHolder makes visible. Deleting removes from the shared list in place and notifies the
 * grid, while tapping the add cell only calls back to the caller.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jm.jie.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的网格（意见反馈、投诉、借款用途）：已选图片各带一个删除角标，
 * 少于最多张数时末尾多一格“+”，点它回调onAddPicClick()打开图片选择器。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on images; once list.size() reaches it, the add cell is no longer counted.
     * setSelectMax only stores the value and does not notify the grid.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 保存调用方传入的同一个list：删除角标直接从它里面移除，调用方上传时读到的就是删后的图片
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: three images give 4 positions (0–2 pictures, 3 the add cell),
        // while nine images give 9 positions and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // The add cell is exactly the position one past the last image, which exists only while
        // getItemCount has added it.
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because both kinds share item_grid_image; the visibility
        // toggles in onBindViewHolder are what tell them apart.
        View view = mInflater.inflate(R.layout.item_grid_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // “+”格
            viewHolder.mImg.setVisibility(View.GONE);
            viewHolder.ll_del.setVisibility(View.GONE);
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        // A picture cell may be a recycled add cell, so all three children are set explicitly and
        // the default visibility is not relied on.
        viewHolder.tv_add.setVisibility(View.GONE);
        viewHolder.mImg.setVisibility(View.VISIBLE);
        viewHolder.ll_del.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        // 裁剪过的用裁剪图
        String path = media.getCutPath() != null ? media.getCutPath() : media.getPath();
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).load(path).apply(options).into(viewHolder.mImg);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time rather than captured at bind time, because
                // earlier deletions shift the cells after them. NO_POSITION, or an index past the
                // list, is ignored.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds every cell from the removed index to the end so their positions and
                    // images match the shifted list.
                    notifyItemRangeChanged(index, getItemCount() - index);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewHolder.getAdapterPosition();
                if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(index, v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView ll_del;
        TextView tv_add;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (TextView) view.findViewById(R.id.ll_del);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
        }
    }
}
