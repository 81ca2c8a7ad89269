/*
 * Callbacks for the review-state request: the loaded bean, or an error with no data.
 */
package com.lanterel.lend.ui.main.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.main.bean.ReviewBean;

public interface ReviewContract {
    interface ReviewView extends BaseView {
        void onReviewChecked(ReviewBean reviewBean);

        void onReviewError();
    }
}
