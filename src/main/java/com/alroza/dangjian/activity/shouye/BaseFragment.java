/*
 * Base class for the home-page fragments. onCreateView returns whatever the subclass builds in
 * initView, and onActivityCreated then calls initData once the host activity exists, so initData
 * can rely on the views from initView. Clicks on any view that registers the fragment as its
 * listener are forwarded to processClick.
 */
package com.alroza.dangjian.activity.shouye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 首页各个 Fragment 的基类：先 initView 再 initData，点击交给 processClick
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Each fragment gets its own zz_ instance, which subclasses can use.
     */
    protected ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 初始化控件，返回 Fragment 的界面
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化数据，在 initView 之后
     */
    public abstract void initData(Bundle savedInstanceState);

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
