/*
 * Shows a carousel of images loaded by URL through Glide in a ViewPager, with a row of dots at the
 * bottom for style 1. setImages swaps the URL array that the pager adapter reads, rebuilds the
 * dots and returns to page 0. onPageSelected recolours the dots, and isAutoPlay starts or stops a
 * self-reposting task on the main looper that advances one page per delay. Taps report the 1-based
 * page to the click listener.
 */
package com.dravevel.android.quanyu.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * Image carousel: a ViewPager of images loaded by URL, a dot indicator (style 1) and auto-play.
 */
public class MyIndexBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never null, because setImages turns null into an empty array. The adapter's count and pages
     * read it directly.
     */
    private String[] images = new String[0];
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private OnBannerClickListener listener;

    /**
     * The task reposts itself on every run even with one or no image, so it keeps running until
     * isAutoPlay(false). With 3 images, page 2 wraps to (2 + 1) % 3 = 0.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (images.length > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.length);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public MyIndexBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so pages built
            // for the old URLs are replaced.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the 0-based page this view was built for, so the first
                            // image reports 1.
                            listener.OnBannerClick(position + 1);
                        }
                    }
                });
                Glide.with(getContext()).load(images[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Rounds to the nearest pixel. For example, 4dp at density 2.625 is 10.5 + 0.5, which
     * truncates to 11.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 1 shows the dot indicator; any other style shows none.
     */
    public void setBannerStyle(int style) {
        // Only visibility changes here. The dots themselves are built in setImages and only for
        // style 1, so the style should be set before the images.
        bannerStyle = style;
        dots.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    public void setDelayTime(int time) {
        delayTime = time;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the pages by one image per URL and starts again from the first.
     */
    public void setImages(String[] urls) {
        images = urls == null ? new String[0] : urls;
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        // A single image gets no dots.
        if (bannerStyle == 1 && images.length > 1) {
            for (int i = 0; i < images.length; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.setMargins(dp(4), 0, dp(4), 0);
                dots.addView(new View(getContext()), lp);
            }
        }
        pager.setCurrentItem(0, false);
        // Called directly because the pager reports no page change when it is already on page 0,
        // and the new dots still need their colours.
        onPageSelected(0);
    }

    /**
     * Starts (true) or stops (false) moving to the next image every delay time.
     */
    public void isAutoPlay(boolean autoPlay) {
        // Removing first means repeated calls never queue the task twice.
        handler.removeCallbacks(playTask);
        if (autoPlay) {
            // delayTime is read at each posting, so setDelayTime takes effect from the next step.
            handler.postDelayed(playTask, delayTime);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The dot at the selected index is opaque white and the others are half-transparent
            // white. Each dot gets a new oval drawable on every call.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
