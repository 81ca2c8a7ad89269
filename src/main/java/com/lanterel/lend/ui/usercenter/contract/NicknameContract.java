/*
 * Declares the one callback, onSaveSuccess, that a nickname-editing view such as
 * ModifyNicknameActivity implements.
 */
package com.lanterel.lend.ui.usercenter.contract;

import com.lanterel.lend.base.BaseView;

/**
 * 修改昵称接口
 */

public interface NicknameContract {
    interface NicknameView extends BaseView {
        /**
         * 保存成功
         */
        void onSaveSuccess();
    }

}
