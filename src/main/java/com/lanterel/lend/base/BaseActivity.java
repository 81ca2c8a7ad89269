/*
 * Base activity for the MVP pages. onCreate runs a fixed order of hooks so that subclasses see
 * injected route parameters, bound views and a created presenter before their own init methods
 * run. Subclasses connect the view through attachPresenter, and onDestroy detaches the presenter
 * so its pending requests stop. Navigation helpers wrap startActivity with optional extras. A
 * small permission flow checks and requests runtime permissions and reports the outcome to one
 * stored PermissionCallback.
 */
package com.lanterel.lend.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanterel.lend.app.App;
import com.lanterel.lend.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类。onCreate 依次: 注入路由参数、setContentView(getLayoutId())、绑定控件、
 * 按泛型参数创建 presenter、attachPresenter()、initView()、initData()、initListener()
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * All permission requests share this code, so onRequestPermissionsResult ignores results for
     * any other code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1000;

    /**
     * 泛型参数给出的 presenter，未指定泛型时为 null
     */
    protected P mPresenter;
    protected Context mContext;
    protected Activity activity;
    protected ToolbarHelper titleBar;

    /**
     * Only the most recent callback is kept. A second request made before the first returns
     * replaces the first callback.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        // Route parameters are injected before the layout and init hooks run, so initView and
        // initData can already read them.
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Given the content root, so the toolbar is looked up inside the layout just set.
        titleBar = new ToolbarHelper(this, findViewById(android.R.id.content));

        // Presenter comes from the subclass's generic argument. It stays null if the subclass did
        // not give one, so subclasses must check for null before using it.
        mPresenter = BasePresenter.create(getClass());
        // Runs after the presenter exists and before initView, so init code can already call
        // presenter methods that use mView.
        attachPresenter();

        initView();
        initData();
        initListener();
    }

    public abstract int getLayoutId();

    /**
     * 在这里调用 mPresenter.attachView(this)
     */
    public void attachPresenter() {

    }

    public void initView() {

    }

    public void initData() {

    }

    public void initListener() {

    }

    @Override
    public void showLoading(String msg) {
        App.showLoading(this, msg);
    }

    @Override
    public void dismissLoading() {
        App.dismissLoading();
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(intentFor(cls, bundle));
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    protected void navigateForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(intentFor(cls, bundle), requestCode);
    }

    /**
     * A null bundle produces a plain explicit intent with no extras.
     */
    private Intent intentFor(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 申请运行时权限，已全部授予时直接回调 onGranted
     */
    public void requestRuntimePermissions(String[] permissions, PermissionCallback callback) {
        // Stored even when no dialog will be shown. The later result handler reads this field.
        permissionCallback = callback;
        List<String> needed = new ArrayList<>();
        // Only permissions not yet granted are collected. For example, asking for camera and
        // storage when camera is already granted requests storage alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            // Called synchronously, before this method returns, when nothing is missing.
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[needed.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or results that arrive with no callback set, are left
        // alone.
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissionCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // 拒绝后系统不再建议解释，说明勾选了"不再询问"
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // Checked only for denied entries. One permission marked "don't ask again" is
                // enough to set the flag for the whole result.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        // onGranted runs only when every returned permission was granted. Otherwise onDenied
        // receives just the denied ones.
        if (denied.isEmpty()) {
            permissionCallback.onGranted();
        } else {
            permissionCallback.onDenied(denied, alwaysDenied);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's outstanding requests so their callbacks do not reach this
        // destroyed page.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
