/*
 * Draws a row of dot images, one per real slide, for the auto-slipping banner and marks the
 * current slide with a selected drawable. The banner sets the count through setIndacatorCount,
 * which rebuilds the children, then calls setCurrentPageIndicator on each page change.
 * refreshIndicator then puts the selected drawable on one child and the normal drawable on the
 * others. Icons set later show only on the next refresh, and padding set later reaches only the
 * dots that exist at that time.
 */
package com.melvodor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvodor.control.R;

/**
 * 轮播viewpager指示器
 * 
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout {

    private Context mContext;

    /** 点的默认未被选中和选中图标 */
    private Drawable indicatorNor;
    private Drawable indicatorSel;

    /**
     * -1 means no dots have been built yet, so setCurrentPageIndicator does nothing until a count
     * is set.
     */
    private int indicatorsCount = -1;

    public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSlippingViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        this.indicatorNor = context.getResources()
                .getDrawable(R.drawable.home_adv_normal);
        this.indicatorSel = context.getResources()
                .getDrawable(R.drawable.home_adv_pressed);
    }

    protected void setIndacatorCount(int indicatorsCount) {
        // Negative counts are ignored and keep the previous dots; zero is accepted and clears
        // them.
        if (indicatorsCount >= 0) {
            this.indicatorsCount = indicatorsCount;
            iniIndicators(indicatorsCount);
        }
    }

    public int getIndicatorCount() {
        return this.indicatorsCount;
    }

    /**
     * 初始化指示器
     */
    private void iniIndicators(int indicatorsCount) {

        if (getChildCount() > 0) {
            removeAllViews();
        }
        // 将正确的点的数量加入容器中
        for (int i = 0; i < indicatorsCount; i++) {
            ImageView ivIndicator = new ImageView(mContext);
            // A weight of 1 spreads the dots evenly when the row has spare width.
            LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ivIndicator.setLayoutParams(lp);
            // New dots use the built-in normal resource, not indicatorNor, until the next refresh.
            ivIndicator.setImageResource(R.drawable.home_adv_normal);
            addView(ivIndicator);
        }
        
        // A single slide needs no indicator, so the row is hidden; any other count, zero included,
        // shows it.
        if (indicatorsCount == 1){
        	
        	setVisibility(View.GONE);
        }else {
        
        	setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置当前页对应的小点为选中状态
     * 
     * @param index
     */
    protected void setCurrentPageIndicator(int index) {

        // 用于处理在请求回来的时候，没有来得及创建指示点
        if (indicatorsCount == -1) {
            return;
        }
        // Out-of-range indexes are ignored, leaving the current selection in place.
        if (index >= 0 && index <= indicatorsCount - 1) {
            refreshIndicator(index);

        }
    }

    /**
     * 设置小点资源
     */
    private void refreshIndicator(final int index) {
        // Walks the actual children, not indicatorsCount, and casts each child to ImageView.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView ivAd = (ImageView) getChildAt(i);
            if (i == index) {
                ivAd.setImageDrawable(indicatorSel);
            } else {
                ivAd.setImageDrawable(indicatorNor);
            }
        }
    }

    /**
     * 设置指示器图标
     * 
     */
    protected void setIndicatorIcon(int indicatorNorRes, int indicatorSelRes) {
        // Only stores the drawables; the screen does not change until refreshIndicator runs.
        this.indicatorNor = mContext.getResources().getDrawable(indicatorNorRes);
        this.indicatorSel = mContext.getResources().getDrawable(indicatorSelRes);
    }

    /**
     * 设置指示器图标
     * 
     */
    protected void setIndicatorIcon(Drawable indicatorNor, Drawable indicatorSel) {
        this.indicatorNor = indicatorNor;
        this.indicatorSel = indicatorSel;
    }

    /**
     * 设置指示器间距
     * 
     * @param padding
     */
    protected void setIndicatorPaddings(int padding) {
        // Applies to the current children only; dots made by a later rebuild start without this
        // padding.
        int indicatorCount = getChildCount();
        for (int i = 0; i < indicatorCount; i++) {
            View view = getChildAt(i);
            view.setPadding(padding, 0, padding, 0);
        }
    }
}
