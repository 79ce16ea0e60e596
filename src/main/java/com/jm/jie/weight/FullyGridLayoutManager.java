/*
 * A grid layout manager that never scrolls vertically, so a scrolling parent moves the grid as a
 * whole.
 */
package com.jm.jie.weight;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片选择网格用的GridLayoutManager：放在ScrollView里时整格显示（wrap_content下由
 * RecyclerView的自动测量量出全部行），自身不再纵向滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // A vertical grid returns false before the superclass is asked. For a horizontal grid the
        // superclass also returns false, so vertical scrolling is always off.
        return getOrientation() != VERTICAL && super.canScrollVertically();
    }
}
