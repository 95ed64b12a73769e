/*
 * Abstract FragmentActivity base that prepares every screen the same way in onCreate. It removes
 * the title bar, pans the window for the soft keyboard, locks portrait and registers the activity
 * with AppManager, which onDestroy undoes. Then it asks the subclass for its root view through
 * CreateView, makes touches on that view hide the keyboard, sets it as content and finally calls
 * initData. Clicks go through onClick to the subclass's processClick. The fragment helpers act on
 * the container id given to setRootViewId, so that call must come first. They do nothing while
 * backHome is true: onSaveInstanceState sets it and onStart clears it, so no transaction is
 * committed after state has been saved.
 */
package com.alroza.dangjian.activity.father;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.shouye.AppManager;
import com.alroza.dangjian.activity.shouye.CustomProgressDialog;
import com.alroza.dangjian.activity.shouye.DialogUtil;
import com.alroza.dangjian.activity.shouye.SwipeBackLayout;

import java.util.List;

/**
 * 基类的终极，用于加载手势滑动返回的。
 */
public abstract class Father_Activity_ShouYe extends FragmentActivity implements View.OnClickListener {

	/**
	 * Whatever CreateView returned; it must be a ViewGroup, or the cast in onCreate fails.
	 */
	public ViewGroup rootView;
	protected Context ct;
	protected SwipeBackLayout swipeBackLayout;
    /**
     * Set to false in onCreate and to true by setnojump; nothing in this class reads it.
     */
    private boolean nojump;
    protected CustomProgressDialog dialog;
    /**
     * True between onSaveInstanceState and the next onStart; while it is true the fragment helpers
     * skip their work.
     */
    private boolean backHome;
    private boolean stopStatus;
    private boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to stay ahead of
        // the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉应用标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Paired with finishActivity in onDestroy, so AppManager holds this activity only while it
		// is alive.
		AppManager.getAppManager().addActivity(this);
		ct = this;
        nojump = false;
		rootView = (ViewGroup) this.CreateView();
		// Touching the background hides the keyboard of whichever view has focus.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager mInputKeyBoard = (InputMethodManager) ct
						.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputKeyBoard != null && getCurrentFocus() != null) {
                    // The touch counts as handled only when the input method accepted the hide
                    // request; otherwise it passes on.
                    return mInputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } else {
                    return false;
                }
			}
		});
		setContentView(rootView);
		// Inflated without a parent and only stored; this class never attaches it to rootView.
		swipeBackLayout = (SwipeBackLayout) LinearLayout
				.inflate(ct, R.layout.sy_slidingfinish, null);
		// initData runs last, so subclasses can already use rootView and ct.
		initData(savedInstanceState);
	}

    private View tipsView;

    protected void dissmissTipsView(final ViewGroup parentView) {
        // Removes the view most recently given to showTipsView; the field keeps pointing at it
        // after removal.
        if (tipsView != null)
            parentView.removeView(tipsView);
        parentView.invalidate();
    }

    protected void showTipsView(View tipsView, final ViewGroup parentView) {
        this.tipsView = tipsView;
        if (parentView != null) {
            // With a parent, the tips view is stretched to fill it; with no parent it goes into
            // rootView with its own layout params.
            tipsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentView.addView(tipsView);
        } else {
            rootView.addView(tipsView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        backHome = false;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every startActivity from a subclass gets this slide-in animation, with no extra call
		// needed.
		overridePendingTransition(R.anim.sy_base_slide_right_in, R.anim.sy_base_slide_remain);
	}

	@Override
	public void onResume() {
		super.onResume();

        System.out.println( "onResume" );
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved state is always marked with _backHome, and the flag also blocks fragment
		// transactions until onStart.
		outState.putBoolean("_backHome", true);
        backHome = true;
        System.out.println( "onSaveInstanceState " + outState );
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
        System.out.println("onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        System.out.println( "onDestroy" );
        AppManager.getAppManager().finishActivity(this);
	}

    public void setnojump(){
        nojump = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop" + isAppOnForeground());
    }

    public boolean isScreenLocked() {
        android.os.PowerManager pm = (android.os.PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // True when the screen is off.
        return !pm.isScreenOn();
    }

    /**
     * @Description: 判断程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        // The app counts as foreground only if a process named after the package reports
        // foreground importance; a null process list gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public abstract void initData(Bundle savedInstanceState);

	protected abstract View CreateView();

	@Override
	public void onClick(View v) {
		processClick(v);
	}

	protected abstract void processClick(View v);

	protected void showToast(String content) {
		showToast(content, Toast.LENGTH_SHORT);
	}

	protected void showToast(String content, int duration) {
	}
    public void myToast(String str) {
    }
    /**
     * 显示进度窗口
     */
    protected void showProgressDialog(String msg) {
        // The dialog is created once and then reused, so the message passed on later calls is
        // ignored.
        if (dialog == null && ct != null) {
            dialog = (CustomProgressDialog) DialogUtil.createProgressDialog(ct, msg);
        }
        dialog.show();
    }
    /**
     * 关闭进度窗口
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private int rootViewId;
    public void setRootViewId(int rootViewID) {
        rootViewId = rootViewID;
    }
    protected void closeKeyBoard() {
        // If rootViewId does not match a view in the layout, the keyboard is left as it is.
        View v = findViewById(rootViewId);
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) ct
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void replaceFragment(Fragment fragment, String tag, boolean isBack) {
        closeKeyBoard();
        if (!backHome) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // 设置切换动画
            if (true == isBack){
                ft.setCustomAnimations(R.anim.sy_slide_in_left, R.anim.sy_slide_out_right, R.anim.sy_slide_in_left,
                        R.anim.sy_slide_out_right);
                ft.addToBackStack(tag);
            }else{
                ft.setCustomAnimations(R.anim.sy_slide_in_left, 0, 0, 0);
            }

            // replace removes the fragments already in the container, whereas addFragment stacks
            // the new one on top.
            ft.replace(rootViewId, fragment, tag);
            ft.commit();
        }
    }

    public void addFragment(Fragment fragment, String tag, boolean isBack) {
        closeKeyBoard();
        if (!backHome) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // 设置切换动画
            if (true == isBack){
                ft.setCustomAnimations(R.anim.sy_slide_in_left, R.anim.sy_slide_out_right, R.anim.sy_slide_in_left,
                        R.anim.sy_slide_out_right);
                ft.addToBackStack(tag);
            }else{
                ft.setCustomAnimations(R.anim.sy_slide_in_left, 0, 0, 0);
            }

            ft.add(rootViewId, fragment, tag);
            ft.commit();
        }
    }

    public void removeAllFragment() {
        closeKeyBoard();
        if (!backHome) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry,
            // synchronously.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void removeFragment(Fragment fragment) {
        closeKeyBoard();
        if (!backHome) {
            // Pops just the top back-stack entry, immediately.
            getSupportFragmentManager().popBackStackImmediate(null, 0);
        }
    }

}
