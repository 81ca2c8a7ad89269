/*
 * Declares the user center view's callbacks for displaying a MyInfoBean and for completed avatar
 * saves and logouts.
 */
package com.lanterel.lend.ui.usercenter.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.usercenter.bean.MyInfoBean;

/**
 * 用户中心的view层接口
 */

public interface UserInfoContract {
    interface UserInfoView extends BaseView {
        void showUserInfo(MyInfoBean data);

        void onAvatarSaved();

        void onLoggedOut();
    }
}
