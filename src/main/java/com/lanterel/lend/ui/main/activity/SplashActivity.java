/*
 * Launch screen that plays a loading animation, records launch times and install tracking, then
 * routes to the home screen or a review-mode screen. A device already marked APP_IS_REVIEWED waits
 * 2 seconds and goes to MainActivity; otherwise the presenter loads the review state for the
 * channel, and onReviewChecked or onReviewError lead to checkReviewAndNavigate. On API 23 and up,
 * runtime permissions are requested first and the callback picks the target. delayStarted keeps
 * the 2-second delay from being scheduled twice.
 */
package com.lanterel.lend.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.base.PermissionCallback;
import com.lanterel.lend.ui.basestation.activity.BaseStationActivity;
import com.lanterel.lend.ui.main.contract.ReviewContract;
import com.lanterel.lend.ui.main.presenter.ReviewPresenter;
import com.lanterel.lend.ui.main.bean.ReviewBean;
import com.lanterel.lend.ui.singlereview.SingleReviewActivity;
import com.lanterel.lend.utils.ChannelUtils;
import com.lanterel.lend.utils.LoadingDialog;
import com.lanterel.lend.utils.TimeUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.utils.SpUtils;

import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity<ReviewPresenter> implements ReviewContract.ReviewView {
    @BindView(R.id.rl_splash)
    RelativeLayout mRlSplash;
    @BindView(R.id.animation_iv)
    ImageView animationView;
    private boolean delayStarted;

    /**
     * Phone state and both location permissions, requested only on API 23 and later before leaving
     * the splash.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Starts as an empty bean so the permission callback has a value before the review response
     * arrives.
     */
    private ReviewBean reviewInfo = new ReviewBean();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onReviewChecked(final ReviewBean review) {
        // Kept so permissionCallback, which has no parameter for it, can pass the response to
        // checkReviewAndNavigate.
        reviewInfo = review;
        if (!delayStarted) {
            mRlSplash.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A splash closed within the 2 s navigates no more.
                    if (isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestRuntimePermissions(permissions, permissionCallback);
                    } else {
                        checkReviewAndNavigate(review, true);
                    }
                }

            }, 2000);
            delayStarted = true;
        }
    }

    /**
     * Grant and denial lead to the same targets, so a refused permission never blocks leaving the
     * splash.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            // 没有申请的权限都申请成功了再跳转
            if (SpUtils.getBoolean("APP_IS_REVIEWED")) {
                openActivity(MainActivity.class);
                finish();
            } else {
                checkReviewAndNavigate(reviewInfo,true);
            }
        }

        @Override
        public void onDenied(List<String> deniedPermissions, boolean isShouldAskAgainPermission) {
            if (SpUtils.getBoolean("APP_IS_REVIEWED")) {
                openActivity(MainActivity.class);
                finish();
            } else {
                checkReviewAndNavigate(reviewInfo,true);
                finish();
            }
        }
    };

    /**
     * jumpFlag is used as given when review, its review field or its version field is missing.
     * Otherwise MainActivity opens unless review is "0" and version equals the installed one.
     * Opening MainActivity records APP_IS_REVIEWED, so later launches skip the review request.
     */
    private void checkReviewAndNavigate(ReviewBean review, boolean jumpFlag) {
        delayStarted = false;
        // Example: review "0" with a version equal to the installed name gives false and the
        // review-mode screen; review "1", or a different version, gives true.
        if (review != null && !TextUtils.isEmpty(review.review) && !TextUtils.isEmpty(review.version)) {
            // 审核状态为"0"且版本相同时不进入主页
            jumpFlag = !review.review.equals("0") || !review.version.equals(ChannelUtils.getVersionName());
        }
        if(jumpFlag){
            SpUtils.putBoolean("APP_IS_REVIEWED", true);
            openActivity(MainActivity.class);
            finish();
        }else{
            goToBaseStation();
        }
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        // 记录启动时刻，用于统计使用时长
        SpUtils.putLong("APP_EXIT_DURING_TIME", System.currentTimeMillis());
        // 首次启动时间的初始化
        if(TextUtils.isEmpty(SpUtils.getString("APP_START_UP_TIME", ""))){
            // Written only when no value exists, so it keeps the first launch time; LoginActivity
            // later sends it as a super property.
            SpUtils.putString("APP_START_UP_TIME", TimeUtils.getCurrentTime());
        }
        trackInstall();

        // Once a launch has reached MainActivity, no review request is made; only the delay and
        // permissions remain.
        if (SpUtils.getBoolean("APP_IS_REVIEWED")) {
            if (!delayStarted) {
                mRlSplash.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestRuntimePermissions(permissions, permissionCallback);
                        } else {
                            openActivity(MainActivity.class);
                            finish();
                        }
                    }
                }, 2000);
                delayStarted = true;
            }
        } else {
            // The reply arrives in onReviewChecked or onReviewError.
            mPresenter.loadReview(ChannelUtils.getChannel(this));
        }


        // 设置启动动画的宽度
        int widthPixels = LoadingDialog.getScreenWidth(this) / 2;
        // The animation view becomes a square half the screen width, e.g. 540 by 540 pixels on a
        // 1080-pixel-wide screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, widthPixels);
        animationView.setLayoutParams(params);
        // The cast requires the image's drawable in the layout to be an animation list.
        AnimationDrawable ad = (AnimationDrawable) animationView.getDrawable();
        ad.start();

        // When the launcher starts this activity on top of an existing task, it closes at once so
        // the running task comes back; the pending delayed runnables then see isFinishing() and do
        // nothing.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }


    /**
     * With no review data jumpFlag stays false, so a failed request always ends on a review-mode
     * screen.
     */
    @Override
    public void onReviewError() {
        // 加载数据失败跳转到下一页
        checkReviewAndNavigate(null, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TrackUtils.trackPageResume(false);
    }

    private void trackInstall() {
        try {
            JSONObject otherProperty = new JSONObject();
            otherProperty.put("$utm_source",ChannelUtils.getChannel(this));
            SensorsDataAPI.sharedInstance(this).trackInstallation("LzjAppInstall",otherProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two named channels get SingleReviewActivity, and every other channel gets
     * BaseStationActivity; both paths finish the splash.
     */
    private void goToBaseStation() {
        Class<?> cls = BaseStationActivity.class;
        if(ChannelUtils.getChannel(this).equals("vivo") || ChannelUtils.getChannel(this).equals("oppo")){
            cls = SingleReviewActivity.class;
        }
        openActivity(cls);
        finish();
    }
}
