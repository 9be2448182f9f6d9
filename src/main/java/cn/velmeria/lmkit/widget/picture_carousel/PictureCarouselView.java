/*
 * Image carousel: a ViewPager of remotely loaded pictures with a row of dot indicators at the
 * bottom, moved forward by a timer. Callers configure it with the chained setters and then call
 * build. Build creates one image and one dot per list entry, installs a new adapter and page
 * listener, and restarts the timer. The timer thread only posts work to a Handler, which moves the
 * pager one page forward and wraps from the last page to the first. Page changes reach
 * onPageSelected, which highlights the matching dot; stop cancels the timer and also runs when the
 * view leaves the window.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 精选 - 轮播图片控件
 */
public class PictureCarouselView extends RelativeLayout implements ViewPager.OnPageChangeListener{

    /**
     * Entries set by setImageList. build reads this list, so it must be non-null before build is
     * called, or size() throws.
     */
    private List<ADImageInfo> mInfoList;
    /**
     * Images and dots are parallel lists with one item per entry at the same index, and both are
     * rebuilt by each build.
     */
    private List<RecyclingImageView> mContentList;
    private List<ImageView> mIndicatorImageView;
    private ViewPager mViewPager;
    private LinearLayout mDotsView;
    private ViewPagerAdapter<RecyclingImageView> mPagerAdapter;
    private LayoutParams mLayoutParams;
    private LinearLayout.LayoutParams mImageParams;
    /**
     * Period in milliseconds between automatic page moves. It is read only when the timer is
     * scheduled in build, so a setWheelTime call after build takes effect at the next build.
     */
    private long mWheelTime = 3000;
    private Timer mTimer;
    /**
     * Bound to the looper of the thread that constructs the view; the timer posts here because its
     * own thread must not touch the ViewPager.
     */
    private Handler mHandler;
    private ImageOptions mOpts;
    private OnCarouseClickListener mOnCarouseClickListener;

    public PictureCarouselView(Context context) {
        this(context, null);
    }

    public PictureCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_pciture_carcousel, this, true);

        mViewPager = (ViewPager) findViewById(R.id.picture_carcousel_view);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchors the dot row at the bottom centre of this layout.
        mLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(CENTER_HORIZONTAL);

        mDotsView = new LinearLayout(getContext());
        mDotsView.setOrientation(LinearLayout.HORIZONTAL);
        // Added after the inflated pager, so the dots are drawn on top of the pictures.
        addView(mDotsView, mLayoutParams);

        mImageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the dot spacing varies with screen density.
        mImageParams.setMargins(10, 10, 10, 10);
        mImageParams.gravity = Gravity.CENTER;

        mIndicatorImageView = new ArrayList<>();
        mContentList = new ArrayList<>();
        mHandler = new Handler();

        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.showImageOnFail(R.drawable.image_fail);

        mOpts = builder.build();
    }

    /**
     * Stores the reference only; nothing changes on screen until build runs.
     */
    public PictureCarouselView setImageList(List<ADImageInfo> list){
        this.mInfoList = list;

        return this;
    }

    public PictureCarouselView setWheelTime(long time){
        this.mWheelTime = time;

        return this;
    }

    public PictureCarouselView setOnCarouseClickListener(OnCarouseClickListener onCarouseClickListener){
        this.mOnCarouseClickListener = onCarouseClickListener;

        return this;
    }

    private void addContentView(){
        // Clears the previous dots and images so a repeated build replaces the old set instead of
        // appending to it.
        mIndicatorImageView.clear();
        mContentList.clear();
        mDotsView.removeAllViews();

        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.showImageOnFail(R.drawable.image_fail);
        builder.showImageOnLoading(R.drawable.image_fail);
        ImageOptions opts = builder.build();

        // Example with three entries: dots 0 to 2 are created with dot 0 highlighted, and images 0
        // to 2 are created in the same order, so page i always matches dot i.
        for (int i = 0 ; i < mInfoList.size() ; i++){
            ImageView dot = new ImageView(getContext());
            if (i == 0){
                dot.setImageResource(R.drawable.expression_point_pre);
            }else{
                dot.setImageResource(R.drawable.expression_point);
            }
            mIndicatorImageView.add(dot);
            mDotsView.addView(dot, mImageParams);

            RecyclingImageView contentImg = new RecyclingImageView(getContext());
            contentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Parses the entry's url into a Uri and builds the image controller with the options
            // above, which use the same fallback drawable while loading and on failure.
            contentImg.setController(FrescoHelper.convertOption(contentImg, Uri.parse(mInfoList.get(i).getUrl()), opts)
                    .build());
            // Captured per iteration so each click listener reports its own entry's link.
            final ADImageInfo info = mInfoList.get(i);
            contentImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnCarouseClickListener != null){
                        mOnCarouseClickListener.onCarouseClickListener(info.getlinkUrl());
                    }
                }
            });

            mContentList.add(contentImg);
        }
    }

    /**
     * The order matters: the images must exist before the adapter wraps mContentList, and the
     * timer starts only after the pager has its adapter.
     */
    public void build (){
        addContentView();
        initViewPager();
        initTimer();
    }

    private void initViewPager() {
        mPagerAdapter = new ViewPagerAdapter<>(mContentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initTimer() {

        // A timer from an earlier build() is cancelled first, so only one task advances the pages.
        // A cancelled Timer cannot schedule again, so a fresh one is made here.
        stop();
        mTimer = new Timer();

        // No initial delay, then a repeat every mWheelTime ms. With the default of 3000, the first
        // move happens at once and then every 3 seconds. The TimerTask runs on the timer's thread,
        // which is why it only posts to mHandler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPagerAdapter != null && mViewPager != null) {

                            // Example with four images: from index 3, the last, the pager goes to
                            // 0; from index 1 it goes to 2. Moves made by the timer also trigger
                            // onPageSelected.
                            int currentIndex = mViewPager.getCurrentItem();
                            // If it is the last page, move to the head
                            int index = (currentIndex == mContentList.size() - 1) ? 0 : currentIndex + 1;
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
            }
        }, 0, mWheelTime);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Returns early when no dots exist, for example before build or with an empty list.
        if (mIndicatorImageView.isEmpty()
                || position < 0
                || position > mIndicatorImageView.size())
            return;

        // Resets every dot to the plain image, then highlights only the selected one, so exactly
        // one dot is marked.
        for (int i = 0; i < mIndicatorImageView.size(); i++) {
            mIndicatorImageView.get(i).setImageResource(R.drawable.expression_point);
        }

        mIndicatorImageView.get(position).setImageResource(R.drawable.expression_point_pre);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer thread from posting page moves to a view that is no
        // longer shown; build must be called again to restart it.
        stop();
    }

    /**
     * If timer and other handlers are used, we need stop them.
     */
    public void stop(){
        // Nulling the field after cancel makes a second stop call a no-op.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Receives the link url of the tapped entry; it is called from an image's click listener only
     * when a listener has been set.
     */
    public interface OnCarouseClickListener{
        void onCarouseClickListener(String linkUrl);
    }
}
