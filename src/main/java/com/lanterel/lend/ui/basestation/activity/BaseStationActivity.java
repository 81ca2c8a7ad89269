/*
 * Shows bills stored in the local DAO database under two tabs: a monthly list and a running total
 * of all amounts. initData registers for EventBus, builds the RecyclerView and adapter, and then
 * opens the monthly tab; the order matters because the tab methods use the adapter.
 * monthlySelected remembers the current tab, and showMonthlyBill and showTotalBill swap tab
 * colours and which of the list, the empty image and the total panel is visible. A MessageEvent
 * with code 35 and value "1001" re-reads the bills. Tapping a row opens BillDetailActivity, and
 * the note button opens WriteANoteActivity.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.events.MessageEvent;
import com.lanterel.lend.ui.basestation.adapter.MonthBillAdapter;
import com.lanterel.lend.ui.basestation.bean.BillBean;
import android.support.v7.widget.DividerItemDecoration;
import com.lanterel.lend.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseStationActivity extends BaseActivity {

    @BindView(R.id.tv_monthly_bill)
    TextView tvMonthlyBill;
    @BindView(R.id.sign_monthly_bill)
    View signMonthlyBill;
    @BindView(R.id.ll_monthly_bill)
    LinearLayout llMonthlyBill;
    @BindView(R.id.tv_total_bill)
    TextView tvTotalBill;
    @BindView(R.id.sign_total_bill)
    View signTotalBill;
    @BindView(R.id.ll_total_bill)
    LinearLayout llTotalBill;
    @BindView(R.id.fl_bill_content)
    FrameLayout flBillContent;
    @BindView(R.id.btn_write_a_note)
    Button btnWriteANote;
    @BindView(R.id.iv_monthly_bill_null)
    ImageView ivMonthlyBillNull;
    @BindView(R.id.rv_monthly_bill)
    RecyclerView rvMonthlyBill;
    @BindView(R.id.tv_total_historical_bill)
    TextView tvTotalHistoricalBill;
    @BindView(R.id.rl_total_history_bill)
    RelativeLayout rlTotalHistoryBill;


    /**
     * True while the monthly tab is shown; onViewClicked uses it to ignore taps on the tab that is
     * already active.
     */
    private boolean monthlySelected = true;
    private MonthBillAdapter adapter;
    /**
     * Null until loadMonthlyBills runs. After that it is the same reversed list the adapter
     * displays, so a row position indexes it directly.
     */
    private List<BillBean> bills = null;

    /**
     * Must run before any bill is loaded, because it creates the adapter that loadMonthlyBills
     * fills.
     */
    private void setupRecyclerView() {
        rvMonthlyBill.setHasFixedSize(true);
        rvMonthlyBill.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvMonthlyBill.setLayoutManager(new LinearLayoutManager(this));
        createAdapter();
        setItemClickListener();

    }

    private void createAdapter() {
        // The adapter starts with no data; setNewData in loadMonthlyBills supplies the rows.
        adapter = new MonthBillAdapter(null);
        rvMonthlyBill.setAdapter(adapter);
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // These three keys are the extras BillDetailActivity reads back by the same names.
                bundle.putString("DES", bills.get(position).getDes());
                bundle.putString("BILL_AMOUNT", bills.get(position).getAmount());
                bundle.putString("BILL_DATE", bills.get(position).getDate());
                openActivity(BillDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_station;
    }

    @Override
    public void initListener() {

    }

    private void showMonthlyBill() {
        tvMonthlyBill.setTextColor(getResources().getColor(R.color.color_E0B880));
        signMonthlyBill.setBackgroundColor(getResources().getColor(R.color.color_E0B880));
        tvTotalBill.setTextColor(getResources().getColor(R.color.white));
        signTotalBill.setBackgroundColor(getResources().getColor(R.color.white));
        // Loads the whole table to test whether any bill exists. INVISIBLE rather than GONE keeps
        // each view's layout space.
        if (App.getDaoSession().getBillBeanDao().queryBuilder().list().size() > 0) {
            ivMonthlyBillNull.setVisibility(View.INVISIBLE);
            rvMonthlyBill.setVisibility(View.VISIBLE);
            rlTotalHistoryBill.setVisibility(View.INVISIBLE);
            loadMonthlyBills();
        } else {
            ivMonthlyBillNull.setVisibility(View.VISIBLE);
            rvMonthlyBill.setVisibility(View.INVISIBLE);
            rlTotalHistoryBill.setVisibility(View.INVISIBLE);
        }
    }

    private void showTotalBill() {
        tvTotalBill.setTextColor(getResources().getColor(R.color.color_E0B880));
        signTotalBill.setBackgroundColor(getResources().getColor(R.color.color_E0B880));
        tvMonthlyBill.setTextColor(getResources().getColor(R.color.white));
        signMonthlyBill.setBackgroundColor(getResources().getColor(R.color.white));
        ivMonthlyBillNull.setVisibility(View.INVISIBLE);
        rvMonthlyBill.setVisibility(View.INVISIBLE);
        rlTotalHistoryBill.setVisibility(View.VISIBLE);
        calculateTotal();
    }

    /**
     * A count of exactly one means the first bill has just been added, so the current tab's show
     * method reruns to hide the empty image. Any other count, zero included, only reloads the list
     * and the total and leaves visibility as it is.
     */
    private void refreshBills() {
        if (App.getDaoSession().getBillBeanDao().queryBuilder().list().size() == 1) {
            if (monthlySelected) {
                showMonthlyBill();
            } else {
                showTotalBill();
            }
        } else {
            loadMonthlyBills();
            calculateTotal();
        }
    }

    private void loadMonthlyBills() {
        bills = App.getDaoSession().getBillBeanDao().queryBuilder().list();
        // Reverses the query result in place, so the adapter and bills share the reversed order.
        Collections.reverse(bills);
        adapter.setNewData(bills);
    }

    private void calculateTotal() {
        // Sums the amount strings exactly as decimals. For example, "12.50" and "3.2" give 0.00 +
        // 12.50 + 3.2 = "15.70", keeping the larger scale of 2. An amount string that is not a
        // number makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal total = new BigDecimal("0.00");
        for (int i = 0; i < App.getDaoSession().getBillBeanDao().queryBuilder().list().size(); i++) {
            total = total.add(new BigDecimal(App.getDaoSession().getBillBeanDao().queryBuilder().list().get(i).getAmount()));
        }
        // The font is read from assets on each call before the total is shown.
        Typeface font = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
        tvTotalHistoricalBill.setTypeface(font);
        tvTotalHistoricalBill.setText(total.toString());
    }


    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        setupRecyclerView();
        showMonthlyBill();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            // Only code 35 with value "1001" triggers a reload; any other event is ignored.
            if (event.getCode() == 35) {
                if (event.getValue().equals("1001"))
                    refreshBills();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the note button that was disabled when it launched WriteANoteActivity, so it
        // works again after returning.
        btnWriteANote.setEnabled(true);
    }

    @OnClick({R.id.ll_monthly_bill, R.id.ll_total_bill, R.id.btn_write_a_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_monthly_bill:
                if (monthlySelected) {
                    return;
                }
                showMonthlyBill();
                monthlySelected = true;
                break;
            case R.id.ll_total_bill:
                if (!monthlySelected) {
                    return;
                }
                showTotalBill();
                monthlySelected = false;
                break;
            case R.id.btn_write_a_note:
                // Disabled at once so a second tap cannot open the note screen twice before
                // onResume re-enables it.
                btnWriteANote.setEnabled(false);
                openActivity(WriteANoteActivity.class);
                break;
        }
    }
}
