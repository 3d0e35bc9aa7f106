/*
 * Hosts a two-step user-info form in one fragment container. setTabSelection hides every existing
 * fragment, adds or shows the fragment for the chosen step, and points the tv_next button at that
 * fragment's updataInfo before committing. The activity starts on step 0. Step 1 opens only when
 * something calls the public setTabSelection(1). Fragments are added with tags so they can be
 * found again after recreation.
 */
package net.sydavik.zd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.UserInfoFirstFragment;
import net.sydavik.zd.fragment.UserInfoSecondFragment;

public class UserInfoSettingActivity extends FragmentActivity {

    private TextView tv_next;
    private Fragment oneFragment;
    private Fragment twoFragment;
    private Fragment threeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfosetting_fragment);
        init();
        // After recreation the fragment manager restores the fragments on its own. Finding them by
        // tag means setTabSelection shows them instead of adding a second copy to the container.
        if (savedInstanceState != null) {
            oneFragment = getSupportFragmentManager().findFragmentByTag("userinfo_first");
            twoFragment = getSupportFragmentManager().findFragmentByTag("userinfo_second");
        }
        setTabSelection(0);
    }

    public void init() {
        tv_next=(TextView)findViewById(R.id.tv_userinfo_next);
    }

    /**
     * Index 0 is the first step and 1 the second; any other index only hides the fragments. The
     * fragment is created lazily the first time its step is chosen.
     */
    @SuppressWarnings("deprecation")
    public void setTabSelection(int index){
        // 开启一个Fragment事务
        android.support.v4.app.FragmentTransaction tansaction = this.getSupportFragmentManager()
                .beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragments(tansaction);
        switch (index) {
        case 0:
            // 如果oneFragment已经创建，就将其显示出来
            if (oneFragment == null) {
                // 如果onFragment为空，则创建一个并添加到界面上
                oneFragment = new UserInfoFirstFragment();
                // The tag must match the one used in onCreate's lookup, or a recreated activity
                // would add a duplicate.
                tansaction.add(R.id.userinfo_fragment_view, oneFragment, "userinfo_first");
            } else {
                // 如果oneFragment已经存在，则将其显示出来
                tansaction.show(oneFragment);
            }
            // The click listener is replaced on every selection, so the button always acts on the
            // step being shown.
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UserInfoFirstFragment)oneFragment).updataInfo();
                }
            });
            break;
        case 1:
            if (twoFragment == null) {
                twoFragment = new UserInfoSecondFragment();
                tansaction.add(R.id.userinfo_fragment_view, twoFragment, "userinfo_second");
            } else {
                tansaction.show(twoFragment);
            }
            // The second step is the last one, so the button label changes to "完成".
            tv_next.setText("完成");
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UserInfoSecondFragment)twoFragment).updataInfo();
                }
            });
            break;
        default:
            break;
        }
        // Hide, add and show all take effect together when this transaction runs, which commit
        // schedules on the main thread.
        tansaction.commit();
    }


    // 将所有的Fragment都置为隐藏状态。
    // @param transaction
    // 用于对Fragment执行操作的事务
    private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment);
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment);
        }
        if (threeFragment != null) {
            transaction.hide(threeFragment);
        }
    }

    /**
     * Closes the whole form whichever step is showing.
     */
    public void onTitleBack(View view) {
        finish();
    }
}
