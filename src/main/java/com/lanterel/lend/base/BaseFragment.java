/*
 * Base fragment with the same MVP wiring as BaseActivity. onAttach stores the context and host
 * activity. onCreateView inflates and binds the layout, creates the presenter from the generic
 * argument and runs the init hooks. Pending requests end when the view, not the fragment, is
 * destroyed. Unlike the activity, it has no initListener hook and no permission helpers.
 */
package com.lanterel.lend.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanterel.lend.app.App;
import com.lanterel.lend.utils.ToolbarHelper;

/**
 * Fragment 基类。onCreateView 依次: 加载 getLayoutId()、绑定控件、按泛型参数创建 presenter、
 * attachPresenter()、initView()、initData()
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /**
     * 泛型参数给出的 presenter，未指定泛型时为 null
     */
    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    protected ToolbarHelper titleBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so that onCreateView, showLoading and openActivity can use them. They are only
        // valid while the fragment is attached.
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host to be an AppCompatActivity. Any other host throws
        // ClassCastException here.
        titleBar = new ToolbarHelper((AppCompatActivity) mActivity, view);

        // Recreated every time the view is rebuilt, for example after returning from the back
        // stack, so presenter state does not survive a view rebuild.
        mPresenter = BasePresenter.create(getClass());
        attachPresenter();

        initView();
        initData();
        return view;
    }

    public abstract int getLayoutId();

    /**
     * 在这里调用 mPresenter.attachView(this)
     */
    public void attachPresenter() {

    }

    public void initView() {

    }

    public void initData() {

    }

    @Override
    public void showLoading(String msg) {
        // Uses the host activity, because the loading dialog is shown on an Activity.
        App.showLoading(mActivity, msg);
    }

    @Override
    public void dismissLoading() {
        App.dismissLoading();
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the view is torn down, which can happen while the fragment itself stays alive
        // on the back stack.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
