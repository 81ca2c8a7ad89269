/*
 * Shows one bill's description, amount and date, read from the extras BaseStationActivity puts
 * under "DES", "BILL_AMOUNT" and "BILL_DATE". The back icon returns by calling onBackPressed.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;

public class BillDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_billing_amount)
    TextView tvBillingAmount;
    @BindView(R.id.tv_billing_date)
    TextView tvBillingDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        tvDescription.setText(bundle.getString("DES"));
        // Appends the yuan sign, so an amount of "12.50" is shown as "12.50元".
        tvBillingAmount.setText(bundle.getString("BILL_AMOUNT")+"元");
        tvBillingDate.setText(bundle.getString("BILL_DATE"));
    }

    /**
     * Only delegates to the base class; layout setup is left to BaseActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
