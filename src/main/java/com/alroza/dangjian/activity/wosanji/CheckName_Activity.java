/*
 * This screen edits the user's personal details. The fields are filled from static EntityDJ
 * strings. Sex is chosen in a bottom dialog whose radio buttons record a label in str_picked_sex.
 * On close, the dialog writes YHQX.getSex of that label into et_sex. Save posts every field plus
 * the API key to the personal settings URL without local checks. A null result shows a network
 * error toast, success closes the screen, and a server refusal shows its message in tv_name_info.
 */
package com.alroza.dangjian.activity.wosanji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.YHQX;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

public class CheckName_Activity extends Father_Activity implements View.OnClickListener {

    /**
     * A TextView rather than an EditText: tapping it opens the sex dialog, and its current text is
     * what gets posted.
     */
    private TextView et_sex;
    private EditText et_realname;
    private EditText et_phone;
    private EditText et_age;
    private EditText et_email;
    private EditText et_id_num;
    private EditText et_working;
    private EditText et_self_info;
    private Button btn_save_name;
    private TextView tv_name_info;
    /**
     * tv_nan and tv_nv are reassigned from each new dialog's layout, and the radio listeners read
     * their label text.
     */
    private TextView tv_nan;
    private TextView tv_nv;


    /**
     * Holds the label last picked in the sex dialog. It stays "" until a radio button is
     * checked.
     */
    private String str_picked_sex="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkname);


        // A tap on the root layout hides the soft keyboard.
        LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
        rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });

        // Sets up the inherited title bar fields that are used on the next two lines.
        init_f();

        tv_top_title.setText("修改个人信息");
        iv_left.setVisibility(View.VISIBLE);
        init();

    }

    private void init() {

        tv_name_info= (TextView) findViewById(R.id.tv_name_info);
        et_realname =(EditText) findViewById(R.id.et_realname);
        et_age =(EditText) findViewById(R.id.et_age);
        et_phone =(EditText) findViewById(R.id.et_phone);
        et_email =(EditText) findViewById(R.id.et_email);
        et_id_num =(EditText) findViewById(R.id.et_id_num);
        et_working =(EditText) findViewById(R.id.et_working);
        et_self_info =(EditText) findViewById(R.id.et_self_info);
        // Values are copied from static EntityDJ fields, so the form shows whatever those hold
        // when the screen opens.
        et_realname.setText(EntityDJ.str_realname);
        et_age.setText(EntityDJ.str_age);
        et_phone.setText(EntityDJ.str_phone);
        et_email.setText(EntityDJ.str_email);
        et_id_num.setText(EntityDJ.str_id_num);
        et_working.setText(EntityDJ.str_working);
        et_self_info.setText(EntityDJ.str_self_info);
        // Each setSelection below moves the caret to the end of its prefilled text.
        et_realname.setSelection(et_realname.getText().toString().length());
        et_realname.getSelectionEnd();



        et_age.setSelection(et_age.getText().toString().length());
        et_age.getSelectionEnd();

        et_phone.setSelection(et_phone.getText().toString().length());
        et_phone.getSelectionEnd();

        et_email.setSelection(et_email.getText().toString().length());
        et_email.getSelectionEnd();

        et_id_num.setSelection(et_id_num.getText().toString().length());
        et_id_num.getSelectionEnd();

        et_working.setSelection(et_working.getText().toString().length());
        et_working.getSelectionEnd();

        et_self_info.setSelection(et_self_info.getText().toString().length());
        et_self_info.getSelectionEnd();

        et_sex =(TextView) findViewById(R.id.et_sex);
        // This text, not str_picked_sex, is what gets posted as "sex".
        et_sex.setText(EntityDJ.str_sex);
        et_sex.setOnClickListener(this);

        btn_save_name=(Button) findViewById(R.id.btn_save_name);
        btn_save_name.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.et_sex:
                // Building pop_choose_sex shows the dialog at once. cancel() closes the dialog
                // without a sex being written.
                final pop_choose_sex pop=new pop_choose_sex(CheckName_Activity.this);
                pop.setNegativeButton(new View.OnClickListener() {
                    public void onClick(View v) {
                        pop.cancel();
                    }
                });
                break;

            case R.id.btn_save_name:
                // Every field is sent without local validation, and each tap starts a new task.
                new LoadTask_checkname().execute();


                break;
            default:
                break;
        }
    }

    /**
     * This dialog writes straight into the outer activity's str_picked_sex, tv_nan, tv_nv and
     * et_sex fields.
     */
    class pop_choose_sex implements View.OnClickListener{


        private Button iv_close;


        private Context context;
        private AlertDialog dialog;
        public pop_choose_sex(Activity context) {
            this.context=context;
            // Content is placed on the window after show(), since an AlertDialog sets up its own
            // layout when first shown and would replace content set earlier.
            dialog = new AlertDialog.Builder(context,R.style.mDialogTheme).create();
            dialog.show();
            Window window = dialog.getWindow();

            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog spans the full screen width, sits at the bottom, and wraps its content in
            // height.
            attributes.width = dm.widthPixels;
            attributes.gravity = Gravity.BOTTOM;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
            window.setContentView(R.layout.pop_choose_sex);



            iv_close= (Button) window.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(this);

            RadioButton radioMale=(RadioButton) window.findViewById(R.id.radioMale);
            RadioButton radioFemale=(RadioButton) window.findViewById(R.id.radioFemale);
            // Labels are read at check time, so str_picked_sex holds the displayed text of tv_nan
            // or tv_nv.
            tv_nan =(TextView) window.findViewById(R.id.tv_nan);
            tv_nv =(TextView) window.findViewById(R.id.tv_nv);


            radioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only a change to checked updates str_picked_sex, so the last radio button checked wins.
                    if(isChecked){
                        str_picked_sex=tv_nan.getText().toString();
                    }

                }
            });
            radioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        str_picked_sex=tv_nv.getText().toString();
                    }

                }
            });



        }

        public void setNegativeButton(View.OnClickListener onClickListener) {


        }

        /**
         * cancel() closes without writing, unlike the close button, which writes the picked value
         * into et_sex before dismissing.
         */
        public void cancel() {
            dialog.cancel();
        }
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    // Closing maps the picked label through YHQX.getSex into the sex field. With
                    // nothing ever picked, the field keeps its value.
                    if(str_picked_sex.length()!=0){
                        et_sex.setText(YHQX.getSex(str_picked_sex));
                    }
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }


    public class LoadTask_checkname extends AsyncTask<String, Void, EntityDJ> {
        protected EntityDJ doInBackground(String... arg0) {
            // Same endpoint as the unit screen. Here "belong" is filled from et_working along with
            // the other fields.
            String url=dateConfig.URL_All+dateConfig.geren_shizhi;
            String json="";

            EntityDJ entityDJ=null;

            // Fields are read on the background thread when the task runs. An exception leaves
            // entityDJ null.
            try {
                JSON_ json_= new JSON_Impl();
                Map<String, String> map=new HashMap<String, String>();
                map.put("apikey",new User_date(CheckName_Activity.this).getAPIkey());
                map.put("realname",et_realname.getText().toString());
                map.put("age",et_age.getText().toString());
                map.put("belong",et_working.getText().toString());
                map.put("id_num",et_id_num.getText().toString());
                map.put("phone",et_phone.getText().toString());
                map.put("email",et_email.getText().toString());
                map.put("self_info",et_self_info.getText().toString());
                map.put("sex",et_sex.getText().toString());
                json=zz_.sugar_HttpPost(url, map);
                entityDJ=json_.json_geren(json);
                zSugar.log(CheckName_Activity.this, json);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ result) {
            super.onPostExecute(result);

            // request failed before a response was parsed
            if(result==null){
                zSugar.toast(CheckName_Activity.this, getResources().getString(R.string.z_internet_error));
                return;
            }

            if(result.is_success()){
                zSugar.toast(CheckName_Activity.this, result.getMessage());


                // Success closes the screen without setting a result or updating the static
                // EntityDJ strings.
                finish();

            }else{
                tv_name_info.setVisibility(View.VISIBLE);
                tv_name_info.setText(result.getMessage());

            }


        }
    }


}
