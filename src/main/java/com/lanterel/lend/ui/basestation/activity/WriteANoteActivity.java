/*
 * Collects a bill's description, amount and date and saves them through the presenter. Description
 * and amount are edited on separate screens opened with request codes 10001 and 10002, and
 * onActivityResult writes their "RESULT" strings back into the matching labels; the date comes
 * from a picker shown in place. Saving needs all three fields non-empty, disables the save button
 * and calls saveNote. The presenter reports back through onSaveSuccess, which posts an event and
 * closes the screen. Leaving with any field filled asks for confirmation first.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.basestation.presenter.WriteANotePresenter;
import com.lanterel.lend.ui.basestation.contract.BaseStationContract;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.views.datepickview.DatePickerPopup.DatePickerBuilder;
import com.lanterel.lend.views.datepickview.DatePickerPopup.OnDatePickedListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 注释:记账的界面
 */
public class WriteANoteActivity extends BaseActivity<WriteANotePresenter> implements BaseStationContract.BaseStationView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save_note)
    TextView tvSaveNote;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_billing_amount)
    TextView tvBillingAmount;
    @BindView(R.id.tv_billing_date)
    TextView tvBillingDate;



    /**
     * Opens the date picker pre-selected to today in yyyy-MM-dd form, limited to the years 2018
     * through 2031. The picked date string goes straight into the date label, which the save check
     * then sees as filled.
     */
    private void showBillingDatePicker(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        new DatePickerBuilder(this, new OnDatePickedListener() {
                    @Override
                    public void onDatePicked(int year, int month, int day, String dateStr) {
                        tvBillingDate.setText(dateStr);
                    }
                })
                .setConfirmText("确定")
                .setCancelText("取消")
                .setCancelTextSize(16)
                .setConfirmTextSize(25)
                .setUnselectedColor(Color.parseColor("#919191"))
                .setSelectedTextColor(Color.parseColor("#E0B880"))
                .setStartYear(2018)
                .setEndYear(2031)
                .setSelectedDate(format.format(date))
                .build().show(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_write_a_note;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The presenter needs this view attached before saveNote can call back onSaveSuccess.
        mPresenter.attachView(this);
    }

    @Override
    public void onSaveSuccess() {
        ToastHelper.showToast("账单保存成功！");
        // Tells subscribers elsewhere that a bill was saved so they can react.
        EventBus.getDefault().post(new MessageEvent(35, "1001", ""));
        // Calls the base handler directly because the fields are all filled here, and the override
        // below would otherwise show the unsaved-changes dialog.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each code must match the one passed to navigateForResult in onViewClicked; other codes
        // are ignored.
        switch (requestCode) {

            // 请求码需与发送请求处相同
            case 10001:
                {
                    // resultCode为回传的标记 返回成功则为RESULT_OK
                    if (resultCode == RESULT_OK) {
                        // 拿到Intent对象的携带的字符串
                        String description = data.getStringExtra("RESULT");
                        tvDescription.setText(description);
                    }
                }
                break;
            case 10002:
                {
                    // resultCode为回传的标记 返回成功则为RESULT_OK
                    if (resultCode == RESULT_OK) {
                        // 拿到Intent对象的携带的字符串
                        String amount = data.getStringExtra("RESULT");
                        tvBillingAmount.setText(amount);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With all three labels empty there is nothing to lose, so the screen closes without
        // asking.
        if (TextUtils.isEmpty(tvDescription.getText().toString())
                && TextUtils.isEmpty(tvBillingAmount.getText().toString())
                && TextUtils.isEmpty(tvBillingDate.getText().toString())){
            super.onBackPressed();
            return;
        }
        
        // Any filled label triggers the dialog. Confirming finishes and discards the entries, and
        // cancelling only dismisses the dialog so the user stays on the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("账单信息没有保存，确定要关闭吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    @OnClick({R.id.iv_back, R.id.tv_save_note, R.id.tv_description, R.id.tv_billing_amount, R.id.tv_billing_date})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save_note:

                // Checks run in the order description, amount, date, and the first empty one stops
                // the save with its own toast.
                if (TextUtils.isEmpty(tvDescription.getText().toString())){
                    ToastHelper.showToast("不好意思，消费缘由不能为空~");
                    return;
                }

                if (TextUtils.isEmpty(tvBillingAmount.getText().toString())){
                    ToastHelper.showToast("不好意思，记账金额不能为空~");
                    return;
                }

                if (TextUtils.isEmpty(tvBillingDate.getText().toString())){
                    ToastHelper.showToast("不好意思，记账日期不能为空~");
                    return;
                }

                // Disabled before the request so a second tap cannot submit the same bill twice
                // while the save is in progress.
                tvSaveNote.setEnabled(false);
                mPresenter.saveNote(tvDescription.getText().toString(),tvBillingAmount.getText().toString(),tvBillingDate.getText().toString());

                break;
            case R.id.tv_description:
                bundle = new Bundle();
                // The current text is passed under "DES" so the edit screen opens pre-filled. For
                // example, "Lunch" here appears there with the cursor after it.
                bundle.putString("DES", tvDescription.getText().toString());
                navigateForResult(ModifyDescriptionActivity.class,bundle,10001);
                break;
            case R.id.tv_billing_amount:
                bundle = new Bundle();
                // The amount is passed under "BILLING_AMOUNT", and its reply arrives in
                // onActivityResult under request code 10002.
                bundle.putString("BILLING_AMOUNT", tvBillingAmount.getText().toString());
                navigateForResult(ModifyBillingAmountActivity.class,bundle,10002);
                break;
            case R.id.tv_billing_date:
                showBillingDatePicker();
                break;
            default:
                break;
        }
    }


}
