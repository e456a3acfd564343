/*
 * Shows a looping banner of slides in a ViewPager, with a dot indicator, timed auto-advance and
 * tap detection. setViews pads the slide list with a copy of the last slide in front and a copy of
 * the first at the back. When the pager comes to rest on either copy, the page-change listener
 * jumps without animation to the matching real page, so swiping seems endless. A Handler posts a
 * what=0 message every LOOPER_TIME ms to move one page; a touch cancels the pending message and
 * lifting the finger queues it again. Scroll speed comes from a FixedSpeedScroller put into the
 * pager by reflection, with its duration set before each move.
 */
package com.melvodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvodor.control.R;
import com.melvodor.http.bean.part.HomeTopSlide;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播viewpager
 * 
 */
public class AutoSlippingViewPager extends LinearLayout {

    /** 轮播滑动间隔时间 */
    private static int LOOPER_TIME = 5000;

    /** viewpager跳页自动滑到设置页面时间 */
    private static int VIEWPAGER_TIME = 1000;

    /** 手动滑动间隔时间 */
    private static int SCROLL_TIME = 100;

    private ViewPager viewPager;
    /**
     * Rebuilt on each setViews call and null before the first one, so the touch listener checks it
     * before reading the page count.
     */
    private AdsPageAdapter adapter;

    /**
     * Padded slide list, with the real slides plus one copy at each end. The adapter holds this
     * same list object, so clearing it in removeViews empties the pager too.
     */
    private List<HomeTopSlide> headerViews;

    /** 指示器*/
    private AutoSlippingViewPagerIndicator viewPagerIndicator;

    /**
     * Created lazily by startAutoSlipping and null until then, so the touch listener checks it
     * before removing messages.
     */
    private AutoPlayHandler autoPlayHandler;

    /** 第一个页面是否为自动循环轮播 */
    private boolean autoLooper = false;

    /** 是否允许自动轮播 */
    private boolean autoPlay = false;

    private Message message;
    
    /** ViewPager是否可以滚动*/
    private boolean canScroll = true;

    /**
     * Serves one image view per padded slide; that view is also the key object, so
     * isViewFromObject compares by identity.
     */
    private class AdsPageAdapter extends PagerAdapter {

        List<HomeTopSlide> views;

        public AdsPageAdapter(List<HomeTopSlide> views) {
            super();
            if (views == null) {
                throw new IllegalArgumentException("the argument of views can not be null");
            }
            this.views = views;
            if(def_bitmap == null)
                def_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            XsImageLoadView ivImage = new XsImageLoadView(container.getContext());
            // FIT_XY stretches the image to fill the page. With one real slide the padded list is
            // three copies, [A, A, A]; positions 0 and 2 then return a view that is never added to
            // the pager, so only position 1 shows the image.
            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);

//          同一个页面被添加多次，会显示多个（至少3个）同样的图片
            if (views.size() > 3
                    || (position != 0 && position != 2)) {

                ((ViewPager) container).addView(ivImage, 0);
                final HomeTopSlide bean = views.get(position);
                // A slide with no picture URL shows its own default bitmap and loads nothing.
                if (bean.getPic() != null) {
                    ivImage.loadImage(views.get(position).getPic());
                } else {
                    ivImage.setImageBitmap(bean.getDefaultBitmap());
                }
            }
            return ivImage;
        }

        /**
         * Keeps the default, which reports every page as unchanged, so notifyDataSetChanged keeps
         * the existing page views.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Indexes the padded list, so position 0 returns the title of the last slide.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return views.get(position).getTitle();
        }
    }

    public AutoSlippingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSlippingViewPager(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Returns the flag kept by the touch and scroll-state listeners; false means a touch on a
     * multi-slide banner is under way or its scroll has not settled yet.
     */
    public boolean canScrollBack(){
        return canScroll;
    }

    private RelativeLayout rlRootView;

    /**
     * Null if the field lookup in init throws before it is assigned, so every use checks for null.
     */
    private FixedSpeedScroller mScroller;

    private TextView tvTitle;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the only child of this LinearLayout, so
        // hideRootView and showRootView toggle everything the banner shows.
        rlRootView = (RelativeLayout) inflater.inflate(R.layout.layout_auto_slipping_view_pager,
                null);
        addView(rlRootView);
        tvTitle = (TextView) rlRootView.findViewById(R.id.tvTitle);
        viewPager = (ViewPager) rlRootView.findViewById(R.id.my_view_pager);

        // 通过反射替换ViewPager的Scroller，以便控制滑动时长
        try {
            // If getDeclaredField throws, mScroller stays null and the pager keeps its own
            // scroller; the error is only printed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPagerIndicator = (AutoSlippingViewPagerIndicator) rlRootView.findViewById(R.id.view_pager_indicator);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Maps the padded position to a dot index: the front copy (0) is the last slide,
                // the back copy is the first, and the rest shift down by one. With A,B,C padded as
                // C,A,B,C,A: 0→2, 4→0, 2→1.
                if(position == 0){
                    viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount() - 1);
                } else if(position == viewPager.getAdapter().getCount() - 1){
                    viewPagerIndicator.setCurrentPageIndicator(0);
                } else {
                    viewPagerIndicator.setCurrentPageIndicator(position-1);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The end copies are swapped only once the pager has settled, so the swipe onto a
                // copy finishes its animation first.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    int count = adapter.getCount();

                    int curr = viewPager.getCurrentItem();
                    Log.e(" onPageScrollStateChanged count:" + count, "curr:" + curr);
                    if (curr == 0) {
                        // 手动滑过头部，跳到最后一张
                        if(mScroller != null){
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }

                        // With C,A,B,C,A (count 5), resting on 0 jumps to 3, the real C; false
                        // makes the jump instant.
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (curr == (count - 1)) {
                        // 手动滑过尾部，跳到第一张
                        if(mScroller != null){
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        // Resting on 4, the copy of A, jumps to 1, the real A.
                        viewPager.setCurrentItem(1, false);
                    }

                    adapter.notifyDataSetChanged();

                	canScroll =true;
                	
                }
            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is kept in fields for the drag test on ACTION_MOVE and the
                    // tap test on ACTION_UP.
                    DOWN_X = event.getX();
                    DOWN_Y = event.getY();

                    // 在手指滑动时，停止自动轮播
                    if (autoPlayHandler != null) {
                        // Cancels the queued auto-advance tick while the finger is down and
                        // shortens the scroller to SCROLL_TIME ms for the settle after the drag.
                        autoPlayHandler.removeMessages(0);
                        if (mScroller != null) {
                            mScroller.setmDuration(SCROLL_TIME);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    float moveY = event.getY();
                    // A mostly vertical drag (more than 50 px up or down, under 30 px sideways) is
                    // consumed here and the parent may intercept it, so the pager does not scroll.
                    // A banner with one real slide (3 padded pages) is treated the same way.
                    if ((Math.abs(DOWN_Y - moveY) > VERTICAL_DISTANCE && Math.abs(DOWN_X - moveX) < HORIZONTAL_DISTANCE)
                            || (adapter != null && adapter.getCount() == 3)) {

                    	v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // 在手指离开时，会在广告条上重新设置自动轮播时间
                    startAutoSlipping();

                    // A release within 30 px of the down point on both axes counts as a tap. The
                    // index passed is the padded pager position, so the first real slide reports
                    // 1.
                    if (onPageItemClickListener != null) {
                        float upX = event.getX();
                        float upY = event.getY();
                        // 移动距离很小时视为点击
                        if (Math.abs(upX - DOWN_X) < HORIZONTAL_DISTANCE
                                && Math.abs(upY - DOWN_Y) < HORIZONTAL_DISTANCE) {
                            onPageItemClickListener.onItemClicked(viewPager.getCurrentItem());
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 父布局截取了事件（如纵向滑动），同样重新设置自动轮播时间
                    startAutoSlipping();
                    break;

                }
                // canScroll is cleared on every touch when there are several slides, and set back
                // when the pager goes idle, or when the finger lifts after a tap, which brings no
                // scroll state change.
                if(adapter != null && adapter.getCount() > 3){
                	canScroll = event.getAction() == MotionEvent.ACTION_UP
                	        && Math.abs(event.getX() - DOWN_X) < HORIZONTAL_DISTANCE
                	        && Math.abs(event.getY() - DOWN_Y) < HORIZONTAL_DISTANCE;
                }else{
                	
                	canScroll =true;
                }

                // For every event not consumed above, the parent is kept from intercepting, and
                // returning false lets the ViewPager handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

    }

    /** 纵向滑动超过此值且横向未超过水平阈值时，允许父布局截取事件 */
    private static final int HORIZONTAL_DISTANCE = 30;

    /**
     * Pixels, compared with raw MotionEvent coordinates. HORIZONTAL_DISTANCE above also serves as
     * the tap radius on both axes in ACTION_UP.
     */
    private static final int VERTICAL_DISTANCE = 50;

    /**
     * Set on each ACTION_DOWN and read until the next one; being instance fields, each banner
     * tracks its own gesture.
     */
    private float DOWN_X = 0.0f;

    private float DOWN_Y = 0.0f;

    /**
     * Static, so the default icon is decoded once, by the first adapter built, and shared by every
     * banner in the process.
     */
    private static Bitmap def_bitmap = null;

    public void hideRootView(){
        
        rlRootView.setVisibility(View.GONE);
    }
   
    public void showRootView(){
        
        rlRootView.setVisibility(View.VISIBLE);
    }
 
    /**
     * Pads the list as [last, all slides..., first] so swiping past either end lands on a copy
     * that the idle handler then swaps for the real page. Example: A,B,C becomes C,A,B,C,A. An
     * empty list gives an empty pager.
     */
    public void setViews(List<HomeTopSlide> views) {

        List<HomeTopSlide> myViews = new ArrayList<HomeTopSlide>();

        // views must not be null, since its size is read before any check.
        int count = views.size();
        if (count > 0) {
            myViews.add(views.get(count - 1));
            myViews.addAll(views);
            myViews.add(views.get(0));
        }

        headerViews = myViews;
        adapter = new AdsPageAdapter(headerViews);

        // Each call builds a fresh adapter. The indicator count below is the size minus the two
        // copies; for an empty list that is -2, which the indicator ignores, so it keeps its
        // previous dots.
        viewPager.setAdapter(adapter);

//        初始化指示器
        viewPagerIndicator.setIndacatorCount(headerViews.size() - 2);
    }

    /**
     * Does nothing before setViews. Clearing headerViews also empties the adapter, since both hold
     * the same list, and the indicator drops to zero dots.
     */
    public void removeViews(){
        if(headerViews != null){
            headerViews.clear();
            adapter.notifyDataSetChanged();
//        初始化指示器
            viewPagerIndicator.setIndacatorCount(0);
        }
    }

    private OnPageItemClickListener onPageItemClickListener;

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * Takes a real slide index. Throws IllegalStateException before setViews, and
     * IllegalArgumentException when pageIndex is negative or not below the padded count (real
     * count plus two).
     */
    public void setCurrentPage(int pageIndex){
        if(adapter == null){
            throw new IllegalStateException("you should call setViews(List<View> views) method first");
        } else if(pageIndex >= adapter.getCount() || pageIndex < 0){
            throw new IllegalArgumentException("the argument pageIndex was out of bound");
        }
        if (mScroller != null) {
            mScroller.setmDuration(VIEWPAGER_TIME);
        }
        // pageIndex 0 selects pager item 1, the real first slide, animated over VIEWPAGER_TIME ms.
        viewPager.setCurrentItem(pageIndex + 1);
//      头部多了一个页面，所以ViewPager的位置有偏移
        viewPagerIndicator.setCurrentPageIndicator(pageIndex);
    }

    /**
     * True makes auto-advance wrap around forever; false makes it stop after going back to the
     * first slide.
     */
    public void setAutoLooper(boolean isLooper) {
        this.autoLooper = isLooper;
    }

    /**
     * 设置是否允许自动轮播
     *
     */
    public void setAutoSlipping(boolean isAllowed) {

        // Turning it on queues the first tick. Turning it off queues nothing, and any tick already
        // queued does nothing because the handler checks autoPlay.
        this.autoPlay = isAllowed;
        startAutoSlipping();
    }

    /**
     * Clears the flag and drops any queued tick. Since startAutoSlipping checks autoPlay, a later
     * touch release does not restart the loop; only setAutoSlipping(true) does.
     */
    public void stopAutoSlipping() {

        this.autoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(0);
        }
    }

    /**
     * LOOPER_TIME is static, so this changes the interval for every banner, starting from the next
     * tick queued.
     */
    public void setLooperTime(int looperTime) {
        LOOPER_TIME = looperTime;
    }

    public void startAutoSlipping() {
        // The no-argument Handler binds to the calling thread's Looper, and its messages move
        // views, so the first call must come from the UI thread.
        if (autoPlayHandler == null)
            autoPlayHandler = new AutoPlayHandler();

        if (autoPlay) {
            // The pending tick is removed first, so at most one stays queued; repeated calls, such
            // as one per touch release, restart the countdown instead of stacking advances.
            autoPlayHandler.removeMessages(0);
            message = new Message();
            message.what = 0;
            autoPlayHandler.sendMessageDelayed(message, LOOPER_TIME);
        }
    }
    
    /**设置指示器对齐方式,不设置对齐传null*/
    public void setIndicatorLocation(int[] layoutAlign, int left, int top, int right, int bottom){
        // Replaces any layout params from the XML. Each value in layoutAlign is a RelativeLayout
        // verb such as ALIGN_PARENT_BOTTOM, added without an anchor, and the four ints become the
        // indicator's padding.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(layoutAlign != null){
            for(int align: layoutAlign){
                lp.addRule(align);
            }
        }
        viewPagerIndicator.setLayoutParams(lp);
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }
    
    /**
     * 设置指示器间距
     * 
     * @param padding
     */
    public void setIndicatorPadding(int padding) {
        // Pads the existing dots only. Dots built by a later setViews get no padding, so call this
        // after setViews.
        viewPagerIndicator.setIndicatorPaddings(padding);
    }
    
    /**
     * 设置指示器图标
     * 
     */
    public void setIndicatorDrawable(int indicatorNorRes, int indicatorSelRes) {
        // Takes effect at the next page selection. Dots just rebuilt by setViews show the built-in
        // normal icon until then.
        viewPagerIndicator.setIndicatorIcon(indicatorNorRes, indicatorSelRes);
    }
    
    public void setIndicatorDrawable(Drawable indicatorNor, Drawable indicatorSel) {
        viewPagerIndicator.setIndicatorIcon(indicatorNor, indicatorSel);
    }
    
    /**
     * 设置指示器可见性
     * 
     * gone 
     * visible
     * invisible
     * 
     * @param visibility
     */
    public void setIndicatorVisiability(int visibility) {
        // A later setViews or removeViews resets visibility (GONE for one slide, VISIBLE
        // otherwise), overriding this value.
        viewPagerIndicator.setVisibility(visibility);
    }

    @SuppressLint("HandlerLeak")
    private class AutoPlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Moves only while autoplay is on and there are at least two real slides, which means
            // more than three padded pages.
            if (autoPlay && viewPager != null && adapter != null && adapter.getCount() > 3) { // 判断是否允许自动轮播
                if (autoLooper) {
                    // 自动循环轮播
                    if (mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    // With count 5, item 3 moves to 4, the copy of the first slide, which the idle
                    // listener then swaps for item 1. From 4 the modulo would wrap to 0.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
                            % adapter.getCount());
                } else {
                    // 滚动到末页后回到第一页，然后停止
                    if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(1);
                        // Without looping, reaching the last padded page goes back to 1 and turns
                        // autoplay off; the tick below is still queued, but it does nothing once
                        // autoPlay is false.
                        autoPlay = false;
                    } else {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }

                // The next tick is queued only after a move. When the guard above fails, nothing
                // is requeued and the loop ends until startAutoSlipping runs again.
                message = autoPlayHandler.obtainMessage(0);
                sendMessageDelayed(message, LOOPER_TIME);
            }
        }

    }

    /**
     * Receives the pager position of the tapped slide, counted in the padded list.
     */
    public interface OnPageItemClickListener {

        public void onItemClicked(int index);
    }
}
