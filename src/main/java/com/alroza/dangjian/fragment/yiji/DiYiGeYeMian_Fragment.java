/*
 * Builds the home page, which shows a quiz banner and seven buttons that each open their own
 * activity. initView inflates the layout, starts a background status check and wires the banner
 * and the buttons. The check's result arrives on the main thread, sets dati_on and picks the
 * banner image. The banner's click handler reads dati_on, so taps do nothing until an "on" status
 * has arrived.
 */
package com.alroza.dangjian.fragment.yiji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.html.Html_DatiActivity;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.kexie_activity.sy_erji.cxylb_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.geek_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kjlmt_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kprd_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kpxx_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.wb_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.wwby_Activity;
import com.alroza.dangjian.utils.SugarConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

public class DiYiGeYeMian_Fragment extends BaseFragment {
    private ImageView tiku;
    private User_date user_date;
    /**
     * Stays false until onPostExecute sees the exact "on" reply, and gates the banner click.
     */
    private boolean dati_on = false;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activty_homepage, null);
        tiku= (ImageView)view.findViewById(R.id.tiku);
        user_date = new User_date(getActivity());
        // The task runs off the main thread, so the listener below can fire before dati_on is set;
        // the tap is then ignored because dati_on is still false.
        new LoadTask_SecondPage().execute();
        tiku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag "1" with the quiz on opens the quiz page, and "0" with the quiz on shows a
                // login toast; any other flag, or the quiz off, does nothing.
                String user_flag = user_date.getUserFlag() ;
                if (user_flag.equals("1") && dati_on){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Html_DatiActivity.class);
                    startActivity(intent);
                }else if (user_flag.equals("0")&& dati_on){
                    zSugar.toast(getActivity(),"请登录");
                }
            }
        });
        // Passing a View selects the overload that wires the seven buttons to this fragment as
        // their click listener.
        initView(view);
        return view;
    }

    public void initView(View view) {
        btn_kprd = (Button) view.findViewById(R.id.btn_kprd);
        btn_kprd.setOnClickListener(this);
        btn_kpxx = (Button) view.findViewById(R.id.btn_kpxx);
        btn_kpxx.setOnClickListener(this);
        btn_cxylb = (Button) view.findViewById(R.id.btn_cxylb);
        btn_cxylb.setOnClickListener(this);
        btn_wwby = (Button) view.findViewById(R.id.btn_wwby);
        btn_wwby.setOnClickListener(this);
        btn_kjlmt = (Button) view.findViewById(R.id.btn_kjlmt);
        btn_kjlmt.setOnClickListener(this);
        btn_geek = (Button) view.findViewById(R.id.btn_geek);
        btn_geek.setOnClickListener(this);
        btn_wb = (Button) view.findViewById(R.id.btn_wb);
        btn_wb.setOnClickListener(this);
    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }
    /**
     * Assigned in initView(View) and matched by id in processClick.
     */
    private Button btn_kprd,btn_kpxx,btn_cxylb,btn_wwby,btn_kjlmt,btn_geek,btn_wb;
    @Override
    protected void processClick(View view) {
        if (view.getId() == R.id.btn_kprd) {
            startActivity(new Intent(getActivity(), kprd_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_kpxx) {
            startActivity(new Intent(getActivity(), kpxx_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_cxylb) {
            startActivity(new Intent(getActivity(), cxylb_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_wwby) {
            startActivity(new Intent(getActivity(), wwby_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_kjlmt) {
            startActivity(new Intent(getActivity(), kjlmt_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_geek) {
            startActivity(new Intent(getActivity(), geek_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_wb) {
            startActivity(new Intent(getActivity(), wb_Activity.class));
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        }
    }

    /**
     * Gets the status text off the main thread in doInBackground, then applies it to the banner in
     * onPostExecute on the main thread.
     */
    class LoadTask_SecondPage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            String url = "http://www.contest-host.example/m/race1_status/";
            String result = null;
            // When the check returns -1, no request is made and the result is "-2"; an exception
            // thrown by the request gives "-1". Both sentinels fall into the off branch of
            // onPostExecute.
            if (zz_.sugar_getAPNType(getActivity()) != -1){
                try {
                    result = zz_.sugar_HttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    result="-1";
                }
            }else {
                result="-2";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The home page was left before the status came, so there is no banner to fill.
            if (getActivity() == null) {
                return;
            }
            // Only this exact text, spacing included, turns the quiz on; any other reply,
            // including the "-1" and "-2" sentinels, shows the default banner.
            if (result.equals("{\"status\": \"on\"}")){
                dati_on = true;
                // Picasso loads the drawable into tiku and shows default_img while loading and on
                // error.
                Picasso.with(getActivity())
                        .load(R.drawable.bannerdati)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(tiku);
            }else {
                dati_on = false;
                Picasso.with(getActivity())
                        .load(R.mipmap.banner_sy)
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(tiku);

            }
        }
    }
}
