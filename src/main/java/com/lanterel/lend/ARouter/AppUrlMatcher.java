/*
 * Decides whether a URL from a web page should be handled by the app instead of loading it. Empty
 * URLs and URLs without a path are rejected, and the path /close is accepted outright. Any other
 * path is accepted only when ARouter can resolve it to a registered route without throwing.
 */
package com.lanterel.lend.ARouter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 判断 H5 中的地址是否由客户端处理: 路径是 ARouter 的路由，或是页面请求关闭自身的 /close
 */
public class AppUrlMatcher {

    public static boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the path is compared, so the scheme, host and query of a /close URL do not matter.
        if ("/close".equals(path)) {
            return true;
        }
        try {
            // 没有对应路由时抛 NoRouteFoundException (分组取不出时同样)
            LogisticsCenter.completion(ARouter.getInstance().build(uri));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
