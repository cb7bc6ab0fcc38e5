// Stand-in for the autoimageslider library (not served): shows one slide of its adapter at a time
// and, once auto cycle is started, moves to the next every few seconds, wrapping at the end.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    private static final long CYCLE_DELAY_MS = 4000;

    private SliderViewAdapter adapter;
    private int position;
    /**
     * These animation settings and the margin are only stored here; the library uses them to draw
     * its page indicator and slide transitions, and this SliderView draws neither.
     */
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations transformAnimation;
    private int indicatorMargin;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 0) {
                show((position + 1) % adapter.getCount());
            }
            postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_DELAY_MS);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void setIndicatorMargin(int margin) {
        indicatorMargin = margin;
    }

    @SuppressWarnings("unchecked")
    private void show(int newPosition) {
        position = newPosition;
        removeAllViews();
        if (adapter.getCount() == 0) {
            return;
        }
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }
}
