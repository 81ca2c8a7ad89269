/*
 * View callbacks the login presenter drives: the phone check result, confirmation that a code was
 * sent, and login or registration success with the user.
 */
package com.lanterel.lend.ui.main.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.main.bean.CheckPhoneBean;
import com.lanterel.lend.ui.main.bean.UserBean;

public interface LoginContract {

    interface LoginView extends BaseView {
        void onLoginSuccess(UserBean userBean);

        void onRegisterSuccess(UserBean userBean);

        void onCodeSent();

        void onCheckPhone(CheckPhoneBean checkPhoneBean);
    }

}
