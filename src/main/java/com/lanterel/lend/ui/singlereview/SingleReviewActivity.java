/*
 * Shows a loan amount selector: HorizontalselectedView reports the chosen amount string to
 * onValueChanged, which copies it into mTvEdu and fills mTvLixi and mTvPay from a fixed table.
 * initData gives the selector the strings 1000 to 5000, and the arrow images move the selection
 * through setAnLeftOffset and setAnRightOffset. Other taps open the application, user or record
 * screens; the apply button is disabled on tap and re-enabled in onResume.
 */
package com.lanterel.lend.ui.singlereview;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.views.HorizontalselectedView;

import java.util.ArrayList;
import java.util.List;

public class SingleReviewActivity extends BaseActivity implements HorizontalselectedView.OnChangeListener {
    @BindView(R.id.iv_loan_now)
    ImageView mIvLoanNow;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.hd_main)
    HorizontalselectedView mHdMain;//选择额度控件
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_edu)
    TextView mTvEdu;//额度
    @BindView(R.id.tv_lixi)
    TextView mTvLixi;//利息
    @BindView(R.id.tv_pay)
    TextView mTvPay;//应还金额
    @Override
    public int getLayoutId() {
        return R.layout.activity_single_review;
    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void initView() {
        initViews();
    }
    private void initViews() {
        //自定义字体
        Typeface mFontBold = Typeface.createFromAsset(this.getAssets(), "DIN-Medium.otf");
        // Only mTvEdu gets this font; mTvLixi and mTvPay keep the layout's typeface.
        mTvEdu.setTypeface(mFontBold);//设置设置额度文字
        // Registering this activity is what routes selector changes into onValueChanged.
        mHdMain.setOnChangeListener(this);
    }
    public void initData() {
        List<String> datas = new ArrayList<>();
        // i runs from 1 to 5, giving 1000, 2000, 3000, 4000 and 5000, the same values the switch
        // in onValueChanged handles.
        for (int i = 1; i <= 5; i++) {
            datas.add(String.valueOf(i * 1000));
        }
        mHdMain.setData(datas);
    }
    //当页面从申请页返回时确保按钮啊可点击
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with setEnabled(false) in the iv_loan_now branch of onViewClicked; without it the
        // apply button would stay disabled after returning.
        mIvLoanNow.setEnabled(true);
    }

    //滑动view的额度值改变时相应改变利息和应还款
    @Override
    public void onValueChanged(String value) {
        if(!TextUtils.isEmpty(value)){
            mTvEdu.setText(value);
            // Each case shows interest of 1.5 percent of the amount and a payment of amount plus
            // interest, e.g. 3000 gives 45 and 3045. A value outside these five matches no case,
            // so mTvEdu changes while the other two texts keep their old values. Integer.valueOf
            // needs a numeric string here.
            switch (Integer.valueOf(value)){
                case 1000:
                    mTvLixi.setText("15元");
                    mTvPay.setText("1015元");
                    break;
                case 2000:
                    mTvLixi.setText("30元");
                    mTvPay.setText("2030元");
                    break;
                case 3000:
                    mTvLixi.setText("45元");
                    mTvPay.setText("3045元");
                    break;
                case 4000:
                    mTvLixi.setText("60元");
                    mTvPay.setText("4060元");
                    break;
                case 5000:
                    mTvLixi.setText("75元");
                    mTvPay.setText("5075元");
                    break;

            }
        }
    }

    @OnClick({R.id.iv_left,R.id.iv_loan_now,R.id.iv_user,R.id.iv_right,R.id.iv_msg})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_left:
                        mHdMain.setAnLeftOffset();
                break;
            case R.id.iv_right:
                mHdMain.setAnRightOffset();
                    break;
            case R.id.iv_loan_now://立即申请
                //不可连点设置不可点
                mIvLoanNow.setEnabled(false);
                intent = new Intent(this, PersonInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_user://我的页
                intent = new Intent(this, HhgUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_msg://记录
                intent = new Intent(this, LoanRecordActivity.class);
                // LoanRecordActivity receives the int extra "type" set to 1.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }
}
