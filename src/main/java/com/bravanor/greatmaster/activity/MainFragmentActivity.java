/*
 * Hosts four tab fragments in one container and switches among them by showing and hiding, never
 * replacing, as the radio group's checked button changes. addFragment sets up the fragment manager
 * and the shown fragment, which the tab listener later reads, so it runs before that listener is
 * set. Each tab's fragment is added to the container lazily the first time it is chosen. The back
 * key exits through the ExitApplication singleton only when pressed twice within three seconds.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.fragment.ActivityFragment;
import com.bravanor.greatmaster.fragment.CommunityFragment;
import com.bravanor.greatmaster.fragment.FeaturedVideosFragment;
import com.bravanor.greatmaster.fragment.PersonFragment;
import com.bravanor.greatmaster.util.ExitApplication;
import com.bravanor.greatmaster.util.Tools;

public class MainFragmentActivity extends FragmentActivity {
    private ActivityFragment mActivityFragment;
    private FeaturedVideosFragment mVideosFragment;
    private CommunityFragment mCommFragment;
    private PersonFragment mPersonFragment;
    private FragmentTransaction transaction;
    private FragmentManager mFragmentManager;
    private RadioGroup mGroup;
    /**
     * The fragment currently shown; every tab switch hides it, so it must be set before the
     * listener can fire.
     */
    private Fragment lastFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // Registers with the same ExitApplication singleton whose exit() the back-key handler
        // calls.
        ExitApplication.getInstanse().addActivity(this);
        initView();
    }

    public void initView() {
        mGroup = (RadioGroup) findViewById(R.id.rg_tab);
        // Must come before the listener is attached, since the listener uses mFragmentManager and
        // lastFrg, which addFragment assigns.
        addFragment();
        mGroup.setOnCheckedChangeListener(changeListener);

    }

    /**
     * Takes the fragments the fragment manager restored (after a recreation) and creates the
     * others only if they are null. Only the videos fragment is added here; the others are added
     * the first time their tab is chosen.
     */
    public void addFragment() {
        if (mVideosFragment == null)
            mVideosFragment = (FeaturedVideosFragment) getSupportFragmentManager().findFragmentByTag("Videos");
        if (mCommFragment == null)
            mCommFragment = (CommunityFragment) getSupportFragmentManager().findFragmentByTag("comm");
        if (mActivityFragment == null)
            mActivityFragment = (ActivityFragment) getSupportFragmentManager().findFragmentByTag("activity");
        if (mPersonFragment == null)
            mPersonFragment = (PersonFragment) getSupportFragmentManager().findFragmentByTag("center");
        if (mVideosFragment == null)
            mVideosFragment = new FeaturedVideosFragment();
        if (mCommFragment == null)
            mCommFragment = new CommunityFragment();
        if (mActivityFragment == null)
            mActivityFragment = new ActivityFragment();
        if (mPersonFragment == null)
            mPersonFragment = new PersonFragment();
        mFragmentManager = getSupportFragmentManager();
        transaction = mFragmentManager.beginTransaction();
        if (!mVideosFragment.isAdded()) {
            transaction.add(R.id.fragmentLayout, mVideosFragment, "Videos");
        }
        // Shown explicitly so that a restored fragment that was hidden becomes visible again as
        // the starting tab.
        transaction.show(mVideosFragment).commit();
        lastFrg = mVideosFragment;
    }


    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A fresh transaction per change; each case commits it, and a checkedId matching no
            // case leaves it uncommitted.
            transaction = mFragmentManager.beginTransaction();
            switch (checkedId) {
                case R.id.rb_jxsp:
                    // Choosing the tab already shown still commits, but the transaction is empty.
                    if (lastFrg != mVideosFragment) {
                        transaction.show(mVideosFragment);
                        transaction.hide(lastFrg);
                        lastFrg = mVideosFragment;
                    }
                    transaction.commit();
                    break;
                case R.id.rb_community:
                    if (lastFrg != mCommFragment) {
                        // The tag must match the one addFragment looks up, so a recreated activity
                        // finds this instance instead of adding a second one.
                        if (!mCommFragment.isAdded())
                            transaction.add(R.id.fragmentLayout, mCommFragment, "comm");
                        transaction.show(mCommFragment);
                        transaction.hide(lastFrg);
                        lastFrg = mCommFragment;
                    }
                    transaction.commit();
                    break;
                case R.id.rb_activity:
                    if (lastFrg != mActivityFragment) {
                        if (!mActivityFragment.isAdded())
                            transaction.add(R.id.fragmentLayout, mActivityFragment, "activity");
                        transaction.show(mActivityFragment);
                        transaction.hide(lastFrg);
                        lastFrg = mActivityFragment;
                    }
                    transaction.commit();
                    break;
                case R.id.rb_grzx:
                    if (lastFrg != mPersonFragment) {
                        if (!mPersonFragment.isAdded())
                            transaction.add(R.id.fragmentLayout, mPersonFragment, "center");
                        transaction.show(mPersonFragment);
                        transaction.hide(lastFrg);
                        lastFrg = mPersonFragment;
                    }
                    transaction.commit();
                    break;
            }
        }
    };
    /**
     * Double-press state: isClick marks that one back press is pending, lastTime is when it
     * happened.
     */
    private boolean isClick = false;
    private long lastTime = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // 两次返回键间隔小于3秒则退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClick) {
                long time = System.currentTimeMillis() - lastTime;
                // Example: a press at 10000 ms arms the window; a second at 11500 ms gives 1500 <
                // 3000 and exits; a second at 14000 ms gives 4000, so the window restarts and the
                // toast shows again.
                if (time > -1 && time < 3 * 1000) {
                    isClick = false;
                    ExitApplication.getInstanse().exit();
                } else {
                    lastTime = System.currentTimeMillis();
                    isClick = true;
                    Tools.shortToast(getApplicationContext(), "再按一次退出程序。");
                }
            } else {
                lastTime = System.currentTimeMillis();
                isClick = true;
                Tools.shortToast(getApplicationContext(), "再按一次退出程序。");
            }
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

}
