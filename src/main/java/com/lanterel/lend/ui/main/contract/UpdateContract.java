/*
 * Single callback delivering the update check result to the home screen.
 */
package com.lanterel.lend.ui.main.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.main.bean.UpdateBean;

public interface UpdateContract {

    interface UpdateView extends BaseView {
        void onUpdateChecked(UpdateBean updateBean);
    }
}
