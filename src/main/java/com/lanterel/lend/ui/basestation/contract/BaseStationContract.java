/*
 * Nests the base-station view interface, which adds a save-success callback.
 */
package com.lanterel.lend.ui.basestation.contract;

import com.lanterel.lend.base.BaseView;

public interface BaseStationContract {
    interface BaseStationView extends BaseView {
        void onSaveSuccess();
    }
}
