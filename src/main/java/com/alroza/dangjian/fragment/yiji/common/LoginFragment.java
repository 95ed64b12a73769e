/*
 * Fills the login form from the credentials saved through User_date and logs the user in with what
 * they type, or jumps to the password-reset screen. initView builds the views and publishes the
 * fragment in the static instance field, so RegisterFragment can later call login_wai to sign in a
 * newly registered user. Both login paths store the username, and the password only when the
 * remember box is ticked, and then hand control to WoFragment.instance. login_ also drives
 * WoFragment's loading indicator around the request; login_wai leaves that to its caller.
 */
package com.alroza.dangjian.fragment.yiji.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import lin.jiu.zz.lin_library.tool.zSugar;

public class LoginFragment extends BaseFragment {
    private User_date user_date;
    /**
     * Set in initView to the fragment whose view was created last; RegisterFragment reaches
     * login_wai through it.
     */
    public static LoginFragment instance = null;
    private CheckBox wo_cb_login_jzmm;
    private EditText wo_et_login_yhm, wo_et_login_mm;
    private Button wo_btn_login_submmit;
    private LinearLayout ll_reset_pw;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        instance = this;
        // One User_date per created view, built from the hosting activity; both jiazai and the
        // login calls go through it.
        user_date = new User_date(getActivity());
        init(view);
        return view;
    }

    //初始化控件
    private void init(View view) {
        wo_cb_login_jzmm = (CheckBox) view.findViewById(R.id.wo_cb_login_jzmm);

        wo_et_login_yhm = (EditText) view.findViewById(R.id.wo_et_login_yhm);
        wo_et_login_mm = (EditText) view.findViewById(R.id.wo_et_login_mm);

        wo_btn_login_submmit = (Button) view.findViewById(R.id.wo_btn_login_submmit);
        wo_btn_login_submmit.setOnClickListener(this);

        ll_reset_pw = (LinearLayout) view.findViewById(R.id.ll_reset_pw);
        ll_reset_pw.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs jiazai so the form opens with whatever credentials and remember flag were last
        // saved.
        jiazai();
    }

    //设置用户信息、记住密码
    private void jiazai() {
        //获取用户信息
        String[] upf = user_date.getUser_Password_flag();

        //设置以前的密码
        wo_et_login_yhm.setText(upf[0]);
        wo_et_login_mm.setText(upf[1]);
        // The saved array is read as username, password, flag; only the exact text "1" ticks the
        // box, any other value such as "0" clears it.
        if (upf[2].equals("1")) {
            //设置成选中
            wo_cb_login_jzmm.setChecked(true);
        } else {
            //设置成未选中
            wo_cb_login_jzmm.setChecked(false);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.wo_btn_login_submmit:
                login_();
                break;
            case R.id.ll_reset_pw:
                //修改密码、忘记密码
                startActivity(new Intent(getActivity(), Reset_pw_Activity.class));
                //动画
                dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                // Applied right after startActivity so the pair of animations from
                // dateConfig.getAnim(0) governs this transition.
                getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                break;
        }
    }

    /**
     * 登录
     */
    public void login_() {
        // Input is trimmed, so "  bob " is sent as "bob" and a field holding only spaces counts as
        // empty.
        final String username = wo_et_login_yhm.getText().toString().trim();
        final String password = wo_et_login_mm.getText().toString().trim();
        final String flag;
        // The flag is computed before validation so the callback can save it; ticked gives "1",
        // unticked "0".
        if (wo_cb_login_jzmm.isChecked()) {
            flag = "1";
        } else {
            flag = "0";
        }
        // Checks run in order and only the first failure is shown: empty username, then empty
        // password, then a network check where -1 means no network.
        if (username.length() == 0) {
            zSugar.toast(getActivity(), "请输入用户名");
        } else if (password.length() == 0) {
            zSugar.toast(getActivity(), "请输入密码");
        } else if (zz_.sugar_getAPNType(getActivity()) != -1) {
            //加载中
            WoFragment.instance.load_ing(true);

            // The loading indicator turned on just above is turned off by both ok and no, so it
            // never stays on after a reply.
            user_date.pt_APIkey(username, password, new User_date.user_hd() {
                @Override
                public void ok() {
                    // The password is stored only when the flag is "1"; unticked saves (user, "",
                    // "0"), so jiazai later shows the username with an empty password.
                    user_date.setUser_Password_flag(username, flag.equals("1") ? password : "", flag);

                    //隐藏键盘（页面已离开时不用）
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(wo_btn_login_submmit.getWindowToken(), 0);
                    }

                    // After the credentials are saved, WoFragment is told the login succeeded and
                    // reloads its details.
                    WoFragment.instance.xiangxi_denglu_quehuan("1");
                    WoFragment.instance.xiangxi_date();
                    //加载中
                    WoFragment.instance.load_ing(false);
                }

                @Override
                public void no() {
                    //加载中
                    WoFragment.instance.load_ing(false);
                }
            });
        } else {
            zSugar.toast(getActivity(), "没有可用网络！");
        }
    }

    /**
     * 我点击注册后调用的
     */
    public void login_wai(final String username, final String password) {
        // Same login as login_ but without input checks, network check or loading indicator; it
        // takes the remember flag from this fragment's own checkbox.
        final String flag;
        if (wo_cb_login_jzmm.isChecked()) {
            flag = "1";
        } else {
            flag = "0";
        }
        user_date.pt_APIkey(username, password, new User_date.user_hd() {
            @Override
            public void ok() {
                user_date.setUser_Password_flag(username, flag.equals("1") ? password : "", flag);

                WoFragment.instance.xiangxi_denglu_quehuan("1");
                WoFragment.instance.xiangxi_date();
            }

            // Failure is ignored here; RegisterFragment turns the loading indicator off on its own
            // timer.
            @Override
            public void no() {

            }
        });
    }
}
