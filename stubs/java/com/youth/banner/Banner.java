// Stands in for Banner 1.4 (com.youth.banner): a small stand-in written for this project.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * start() makes one child view per image (through the image loader) and shows the first; a
 * horizontal swipe shows the next or previous one, and clicking the shown slide tells the
 * OnBannerListener its position. There is no automatic paging.
 */
public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<>();
    private final List<View> slides = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int current;
    private GestureDetector swipe;
    private boolean swiped;

    public Banner(Context context) {
        super(context);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Paging is a fling detected here that only swaps which slide is visible, with no slide
        // animation; Banner 1.4 pages through a ViewPager.
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || slides.size() < 2) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                swiped = true;
                show((current + (dx < 0 ? 1 : slides.size() - 1)) % slides.size());
                return true;
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** (Re)builds the slides from the images set and shows the first. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        removeAllViews();
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            // A missing loader or a null view skips that image, though clicks still report the
            // image's own index; Banner 1.4 falls back to a plain ImageView.
            View slide = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (slide == null) {
                continue;
            }
            imageLoader.displayImage(getContext(), images.get(i), slide);
            final int position = i;
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            slides.add(slide);
            addView(slide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Only the first slide is made visible; Banner 1.4 also starts auto-play and draws a page
        // indicator when started.
        show(0);
        return this;
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swiped = false;
        }
        swipe.onTouchEvent(ev);
        if (swiped && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // a swipe is not a click on the slide
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            boolean handled = super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
