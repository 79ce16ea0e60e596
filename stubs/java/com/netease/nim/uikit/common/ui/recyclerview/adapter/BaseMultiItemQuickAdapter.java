// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An adapter with several item types: each type has a layout and a RecyclerViewHolder class,
 * made (through its one-argument constructor taking this adapter) once for every item view.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    private final Map<RecyclerView.ViewHolder, RecyclerViewHolder> holders = new WeakHashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
        setHasStableIds(true);
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    /** A key that stays with the item while the list changes. */
    protected abstract String getItemKey(T item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemKey(getItem(position)).hashCode();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends RecyclerViewHolder> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            throw new IllegalStateException("no item type " + viewType);
        }
        K holder = createBaseViewHolder(getItemView(layouts.get(viewType), parent));
        holders.put(holder, newHolder(holderClass));
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        boolean scrolling = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        holders.get(holder).convert(holder, getItem(position), position, scrolling);
    }

    private RecyclerViewHolder newHolder(Class<? extends RecyclerViewHolder> holderClass) {
        for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + holderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(holderClass.getName() + " has no constructor taking " + getClass().getName());
    }
}
