package com.lanterel.lend.base;

import java.util.List;

/**
 * 运行时权限申请结果，见 BaseActivity.requestRuntimePermissions
 */
public interface PermissionCallback {

    /**
     * 申请的权限全部授予
     */
    void onGranted();

    /**
     * @param deniedPermissions 被拒绝的权限
     * @param alwaysDenied      有权限被勾选了"不再询问"，再次申请也不会弹框
     */
    void onDenied(List<String> deniedPermissions, boolean alwaysDenied);
}
