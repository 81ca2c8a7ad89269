/*
 * Saves a new bill into the local greenDAO database, then tells the attached view that the save
 * succeeded.
 */
package com.lanterel.lend.ui.basestation.presenter;

import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BasePresenter;
import com.lanterel.lend.ui.basestation.bean.BillBean;
import com.lanterel.lend.ui.basestation.contract.BaseStationContract;

/**
 * 记一笔: 账单存进本地库 (greenDAO)，存好后通知界面
 */
public class WriteANotePresenter extends BasePresenter<BaseStationContract.BaseStationView> {

    public void saveNote(String des, String amount, String date) {
        // A null id lets greenDAO assign the key. The insert runs synchronously on the calling
        // thread.
        App.getDaoSession().getBillBeanDao().insert(new BillBean(null, des, amount, date));
        // Needs a view attached through attachView, otherwise mView is null here.
        mView.onSaveSuccess();
    }
}
