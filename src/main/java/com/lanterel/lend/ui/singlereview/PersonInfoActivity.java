/*
 * Collects the applicant's details on one form: three fields are picked from string-array lists
 * through a dialog and four are typed by hand. InputWatcher watches all seven views and reports
 * the fill state through setFilled, which swaps the next button's background. Pressing next shows
 * DialogHelper's animated dialog, and confirming it closes both the dialog and this screen.
 */
package com.lanterel.lend.ui.singlereview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.listener.FillStateListener;
import com.lanterel.lend.utils.InputWatcher;
import com.lanterel.lend.utils.dialog.DialogHelper;

/**
 * 申请资料页: 婚姻状况、居住时长、学历从列表里选，地址、详细地址、单位、职位手填；
 * 全部填好后下一步才可点，点后弹出审核动画，确定后结束申请回到额度页
 */
public class PersonInfoActivity extends BaseActivity implements FillStateListener {
    @BindView(R.id.et_hunyin)
    TextView mTvHunYin;//婚姻状况
    @BindView(R.id.et_address)
    EditText mAddress;//居住地址
    @BindView(R.id.et_detail)
    EditText mDetail;//详细地址
    @BindView(R.id.et_shichang)
    TextView mTvSc;//居住时长
    @BindView(R.id.et_xueli)
    TextView mXueli;//学历
    @BindView(R.id.et_comp)
    EditText mComp;//单位名称
    @BindView(R.id.et_job)
    EditText mJob;//职位
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {
        // The listener is registered before the views are bound, so any state the binder reports
        // while binding already reaches setFilled.
        InputWatcher.setListener(this);
        // The three picker TextViews are bound together with the four EditTexts, so a picked value
        // counts toward the filled state the same way typed text does.
        new InputWatcher.InputBinder(btnNext).bind(mTvHunYin, mAddress, mDetail, mTvSc, mXueli, mComp, mJob);
    }

    //全部填好时下一步换成可点的颜色
    @Override
    public void setFilled(boolean filled) {
        btnNext.setBackgroundResource(filled ? R.drawable.single_review_btn_on : R.drawable.single_review_btn_off);
    }

    @OnClick({R.id.et_hunyin, R.id.et_shichang, R.id.et_xueli, R.id.btn_next, R.id.left_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_hunyin:
                // Each picker opens a list over its own string array; the chosen entry replaces
                // the field's text, and the watcher sees it as a change.
                pick(mTvHunYin, R.array.single_review_marriage);
                break;
            case R.id.et_shichang:
                pick(mTvSc, R.array.single_review_duration);
                break;
            case R.id.et_xueli:
                pick(mXueli, R.array.single_review_education);
                break;
            case R.id.btn_next:
                DialogHelper.createAnimDialog(this, new DialogHelper.Callback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The dialog is dismissed before finish, so it is closed rather than left
                        // attached to a finishing window.
                        dialog.dismiss();
                        finish();
                    }
                }, 1).show();
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }

    //从列表里选一项填进 target
    private void pick(final TextView target, int arrayId) {
        // items is final so the click listener indexes the same array the dialog shows; which is
        // the position tapped, so a tap on the second entry writes items[1].
        final String[] items = getResources().getStringArray(arrayId);
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                target.setText(items[which]);
            }
        }).show();
    }
}
