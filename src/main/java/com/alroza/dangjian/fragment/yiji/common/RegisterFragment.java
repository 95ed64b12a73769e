/*
 * Shows two registration forms, one for experts and one for visitors, in two panels that the top
 * buttons switch between. Each submit button checks the network, validates its panel's fields in a
 * fixed order and writes the first problem into that panel's error text. Valid input starts an
 * AsyncTask that posts the fields to a my_config endpoint and parses the reply into a Brick with
 * JSON_jx. On success the new account is signed in through LoginFragment.instance.login_wai, the
 * keyboard is hidden, and one second later WoFragment's loading indicator is cleared. On failure
 * the server message is shown in the error text.
 */
package com.alroza.dangjian.fragment.yiji.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.kexie_activity.sy_erji.entity.Brick;
import com.alroza.dangjian.kexie_activity.sy_erji.entity.my_config;
import com.alroza.dangjian.kexie_activity.sy_erji.server.JSON_jx;
import com.alroza.dangjian.kexie_activity.sy_erji.server.impl.JSON_jx_impl;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

public class RegisterFragment extends BaseFragment {

    /**
     * ll_zhuce holds the expert form and ll_zhuce2 the visitor form; fields and buttons ending in
     * 2 belong to the visitor panel.
     */
    private LinearLayout ll_zhuce, ll_zhuce2;
    private EditText wo_ed_zc_yhm, wo_ed_zc_mm, wo_ed_zc_cfmm, wo_ed_zc_rn, wo_ed_zc_email, wo_ed_zc_dh, wo_ed_zc_id, wo_ed_zc_yhm2, wo_ed_zc_email2, wo_ed_zc_mm2, wo_ed_zc_cfmm2;
    private Button wo_btn_zc_ok, wo_btn_zc_ok2, btn_zc_zj, btn_zc_yy;
    private TextView tv_register_error_info, tv_register_error_info2;

    /**
     * Set inside each task's doInBackground just before its post, so it always holds the endpoint
     * of the latest submission.
     */
    private String url;
    /**
     * Turns the raw response text into a Brick carrying success, message and id.
     */
    JSON_jx jx = new JSON_jx_impl();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        ll_zhuce = (LinearLayout) view.findViewById(R.id.ll_zhuce);
        ll_zhuce2 = (LinearLayout) view.findViewById(R.id.ll_zhuce2);

        btn_zc_zj = (Button) view.findViewById(R.id.btn_zc_zj);
        btn_zc_zj.setOnClickListener(this);

        btn_zc_yy = (Button) view.findViewById(R.id.btn_zc_yy);
        btn_zc_yy.setOnClickListener(this);

        wo_ed_zc_yhm = (EditText) view.findViewById(R.id.wo_ed_zc_yhm);
        wo_ed_zc_mm = (EditText) view.findViewById(R.id.wo_ed_zc_mm);
        wo_ed_zc_cfmm = (EditText) view.findViewById(R.id.wo_ed_zc_cfmm);
        wo_ed_zc_rn = (EditText) view.findViewById(R.id.wo_ed_zc_rn);
        wo_ed_zc_email = (EditText) view.findViewById(R.id.wo_ed_zc_email);
        wo_ed_zc_dh = (EditText) view.findViewById(R.id.wo_ed_zc_dh);
        wo_ed_zc_id = (EditText) view.findViewById(R.id.wo_ed_zc_id);

        wo_btn_zc_ok = (Button) view.findViewById(R.id.wo_btn_zc_ok);
        wo_btn_zc_ok.setOnClickListener(this);

        wo_btn_zc_ok2 = (Button) view.findViewById(R.id.wo_btn_zc_ok2);
        wo_btn_zc_ok2.setOnClickListener(this);

        tv_register_error_info = (TextView) view.findViewById(R.id.tv_register_error_info);
        tv_register_error_info2 = (TextView) view.findViewById(R.id.tv_register_error_info2);

        wo_ed_zc_yhm2 = (EditText) view.findViewById(R.id.wo_ed_zc_yhm2);
        wo_ed_zc_email2 = (EditText) view.findViewById(R.id.wo_ed_zc_email2);
        wo_ed_zc_mm2 = (EditText) view.findViewById(R.id.wo_ed_zc_mm2);
        wo_ed_zc_cfmm2 = (EditText) view.findViewById(R.id.wo_ed_zc_cfmm2);

        ImageView iv_cancel_zc = (ImageView) view.findViewById(R.id.iv_cancel_zc);
        // Each close icon hides only its own panel and leaves the other as it is.
        iv_cancel_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_zhuce.setVisibility(View.GONE);
            }
        });
        ImageView iv_cancel_zc2 = (ImageView) view.findViewById(R.id.iv_cancel_zc2);
        iv_cancel_zc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_zhuce2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Each selector button shows its panel and hides the other, so these clicks leave at
            // most one form visible.
            case R.id.btn_zc_yy:
                ll_zhuce2.setVisibility(View.VISIBLE);
                ll_zhuce.setVisibility(View.GONE);
                break;
            case R.id.btn_zc_zj:
                ll_zhuce.setVisibility(View.VISIBLE);
                ll_zhuce2.setVisibility(View.GONE);
                break;
            case R.id.wo_btn_zc_ok:
                // A network type of -1 is treated as no network and only shows a toast; the form
                // is not validated in that case.
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    final String ss_yhm = wo_ed_zc_yhm.getText().toString().trim();
                    final String ss_mm = wo_ed_zc_mm.getText().toString().trim();
                    final String ss_cfmm = wo_ed_zc_cfmm.getText().toString().trim();
                    final String ss_rn = wo_ed_zc_rn.getText().toString().trim();
                    final String ss_id = wo_ed_zc_id.getText().toString().trim();
                    final String ss_dh = wo_ed_zc_dh.getText().toString().trim();
                    final String ss_email = wo_ed_zc_email.getText().toString().trim();
                    /**
                     * 检查填写内容
                     */
                    if (ss_yhm.equals("") && ss_mm.equals("") && ss_cfmm.equals("") && ss_rn.equals("") && ss_id.equals("") && ss_dh.equals("") && ss_email.equals("")) {
                        //错误
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请填写注册信息！");
                    } else if (ss_yhm.length() == 0) {
                        // Reached only when at least one field has text; the checks then go
                        // username, real name, ID number, phone, email, password, repeat, match,
                        // length, so a form with only a password filled shows the username
                        // message.
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入用户名！");
                    } else if (ss_rn.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入真实姓名！");
                    } else if (ss_id.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入身份证号！");
                    } else if (ss_dh.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入手机号！");
                    } else if (ss_email.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入邮箱地址！");
                    } else if (ss_mm.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入密码！");
                    } else if (ss_cfmm.length() == 0) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("请输入重复密码！");
                    } else if (!ss_mm.equals(ss_cfmm)) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("密码填写不一致！");
                    } else if (ss_mm.length() < 6 || ss_mm.length() > 12) {
                        // Length is counted after trimming and must be 6 to 12 inclusive: "abc12"
                        // (5) and a 13-character password are both rejected, "abc123" passes. The
                        // repeat has to match to get here, so the next check gives the same
                        // result.
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("密码设置6~12位任意字符");
                    } else if (ss_cfmm.length() < 6 || ss_cfmm.length() > 12) {
                        tv_register_error_info.setVisibility(View.VISIBLE);
                        tv_register_error_info.setText("密码设置6~12位任意字符");
                    } else {
                        //提交（结果在 onPostExecute 中处理）
                        new zhuce_zj().execute();
                    }
                } else {
                    zSugar.toast(getActivity(), "没有可用网络！");
                }
                break;
            case R.id.wo_btn_zc_ok2:
                // Visitor path: same flow as the expert one but with only username, email,
                // password and repeat.
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    final String ss_yhm = wo_ed_zc_yhm2.getText().toString().trim();
                    final String ss_mm = wo_ed_zc_mm2.getText().toString().trim();
                    final String ss_cfmm = wo_ed_zc_cfmm2.getText().toString().trim();
                    final String ss_email = wo_ed_zc_email2.getText().toString().trim();
                    /**
                     * 检查填写内容
                     */
                    if (ss_yhm.equals("") && ss_mm.equals("") && ss_cfmm.equals("") && ss_email.equals("")) {
                        //错误
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("请填写注册信息！");
                    } else if (ss_yhm.length() == 0) {
                        // Order here is username, email, password, repeat, then match and the 6 to
                        // 12 length rule; each failure overwrites the visitor error text and
                        // leaves it visible.
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("请输入用户名！");
                    } else if (ss_email.length() == 0) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("请输入邮箱地址！");
                    } else if (ss_mm.length() == 0) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("请输入密码！");
                    } else if (ss_cfmm.length() == 0) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("请输入重复密码！");
                    } else if (!ss_mm.equals(ss_cfmm)) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("密码填写不一致！");
                    } else if (ss_mm.length() < 6 || ss_mm.length() > 12) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("密码设置6~12位任意字符");
                    } else if (ss_cfmm.length() < 6 || ss_cfmm.length() > 12) {
                        tv_register_error_info2.setVisibility(View.VISIBLE);
                        tv_register_error_info2.setText("密码设置6~12位任意字符");
                    } else {
                        //提交（结果在 onPostExecute 中处理）
                        new zhuce_yy().execute();
                    }
                } else {
                    zSugar.toast(getActivity(), "没有可用网络！");
                }
                break;
        }
    }

    /**
     * 注册——专家
     */
    private class zhuce_zj extends AsyncTask<String, Void, Brick> {
        /**
         * Returned as it is if the post throws, carrying only the time-out message set in the
         * catch block.
         */
        Brick brick = new Brick();

        @Override
        protected Brick doInBackground(String... strings) {
            // Field values are read from the expert form's EditTexts when the task runs, not
            // copied when submit is pressed.
            Map<String, String> map = new HashMap<>();
            url = my_config.URL_All + my_config.expert_zhuce;

            map.put("realname", wo_ed_zc_rn.getText().toString().trim());
            map.put("id_num", wo_ed_zc_id.getText().toString().trim());
            map.put("phone", wo_ed_zc_dh.getText().toString().trim());
            map.put("email", wo_ed_zc_email.getText().toString().trim());

            map.put("username", wo_ed_zc_yhm.getText().toString().trim());
            map.put("password", wo_ed_zc_mm.getText().toString().trim());
            // HashMap keeps one entry per key, so putting "email" again with the same value leaves
            // the map unchanged.
            map.put("email", wo_ed_zc_email.getText().toString().trim());

            try {
                // Any exception from the post or from parsing skips to the catch block, so brick
                // keeps its earlier contents.
                String ss = zz_.sugar_HttpPost(url, map);
                brick = jx.json_zc(ss);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the message is replaced, with the time_out_log string; the text view
                // supplies the Context used to look up the resource.
                brick.setMessage(zSugar.R_String(tv_register_error_info.getContext(), R.string.time_out_log));
            }
            return brick;
        }

        @Override
        protected void onPostExecute(Brick entity) {
            super.onPostExecute(entity);
            // Success is decided by the parsed Brick; on failure the loading indicator is not
            // touched here.
            if (entity.isSuccess()) {
                zSugar.toast(getActivity(), entity.getMessage());
                // A non-empty id signs the new user in through LoginFragment.instance with the
                // same trimmed username and password; an empty id only shows the toast.
                if (entity.get_id().length() != 0) {
                    LoginFragment.instance.login_wai(wo_ed_zc_yhm.getText().toString().trim(), wo_ed_zc_mm.getText().toString().trim());

                    //隐藏键盘（页面已离开时不用）
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(wo_btn_zc_ok.getWindowToken(), 0);
                    }
                }
                // The loading indicator is cleared 1000 ms after any successful reply, whether or
                // not the automatic login was started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载中
                        WoFragment.instance.load_ing(false);
                    }
                }, 1000);
            } else {
                // The server or time-out message goes into the expert panel's error text,
                // replacing any earlier validation message.
                tv_register_error_info.setVisibility(View.VISIBLE);
                tv_register_error_info.setText(entity.getMessage());
            }
        }
    }

    /**
     * 注册——游客
     */
    private class zhuce_yy extends AsyncTask<String, Void, Brick> {
        /**
         * Returned unchanged except for the time-out message when the visitor post fails.
         */
        Brick brick = new Brick();

        @Override
        protected Brick doInBackground(String... strings) {
            Map<String, String> map = new HashMap<>();
            // Same base URL as the expert task but the visitor endpoint; only three fields are
            // sent.
            url = my_config.URL_All + my_config.visitor_zhuce;

            map.put("username", wo_ed_zc_yhm2.getText().toString().trim());
            map.put("password", wo_ed_zc_mm2.getText().toString().trim());
            map.put("email", wo_ed_zc_email2.getText().toString().trim());

            try {
                // Parsed with the same json_zc as the expert reply, so both tasks read success,
                // message and id the same way.
                String ss = zz_.sugar_HttpPost(url, map);
                brick = jx.json_zc(ss);
            } catch (Exception e) {
                e.printStackTrace();
                // The visitor panel's error view supplies the Context for the time-out string.
                brick.setMessage(zSugar.R_String(tv_register_error_info2.getContext(), R.string.time_out_log));
            }
            return brick;
        }

        @Override
        protected void onPostExecute(Brick entity) {
            super.onPostExecute(entity);
            if (entity.isSuccess()) {
                zSugar.toast(getActivity(), entity.getMessage());
                // Signs in with the visitor form's username and password; login_wai still takes
                // the remember flag from the login fragment's checkbox.
                if (entity.get_id().length() != 0) {
                    LoginFragment.instance.login_wai(wo_ed_zc_yhm2.getText().toString().trim(), wo_ed_zc_mm2.getText().toString().trim());

                    //隐藏键盘（页面已离开时不用）
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(wo_btn_zc_ok2.getWindowToken(), 0);
                    }
                }
                // As with experts, the loading indicator clears one second after success; a
                // failure leaves it as it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载中
                        WoFragment.instance.load_ing(false);
                    }
                }, 1000);
            } else {
                // Failures are shown in the visitor panel's error text, not as a toast.
                tv_register_error_info2.setVisibility(View.VISIBLE);
                tv_register_error_info2.setText(entity.getMessage());
            }
        }
    }
}
