/*
 * Hosts two tabs, a task list and a task record list, as fragments stacked in the same container
 * and switched by hiding one and showing the other. initView first looks up both fragments by tag,
 * so after the activity is recreated the restored ones are reused and nothing is added twice. It
 * then adds any missing fragment, commits, and calls setTab to show the task tab. setTab commits
 * its own transaction and marks the selected radio button with black text and the other with
 * white.
 */
package net.sydavik.zd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.AppTaskFragment;
import net.sydavik.zd.fragment.AppTaskRecordFragment;

public class AppTasksActivity extends FragmentActivity {

    private AppTaskFragment taskFragment;
    private AppTaskRecordFragment taskRecordFragment;
    private RadioButton rb_task, rb_task_record;

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both radio buttons go through setTab with their own id; clicks from any other view
            // are ignored.
            switch (v.getId()) {
                case R.id.rb_app_task:
                case R.id.rb_app_task_record:
                    setTab(v.getId());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tasks);
        initView();
    }

    private void initView() {
        rb_task = (RadioButton) findViewById(R.id.rb_app_task);
        rb_task_record = (RadioButton) findViewById(R.id.rb_app_task_record);
        rb_task.setOnClickListener(onClick);
        rb_task_record.setOnClickListener(onClick);

        // Fragments restored from saved state keep their tags, so finding them here prevents
        // duplicate copies in the container.
        taskFragment = (AppTaskFragment) getSupportFragmentManager().findFragmentByTag("app_task");
        taskRecordFragment = (AppTaskRecordFragment) getSupportFragmentManager().findFragmentByTag("app_task_record");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (taskFragment == null) {
            taskFragment = new AppTaskFragment();
            ft.add(R.id.frag_app_task, taskFragment, "app_task");
        }
        if (taskRecordFragment == null) {
            taskRecordFragment = new AppTaskRecordFragment();
            ft.add(R.id.frag_app_task, taskRecordFragment, "app_task_record");
        }
        // This transaction is queued before the one in setTab, so the adds run before the hide and
        // show that refer to the same fragments.
        ft.commit();

        setTab(R.id.rb_app_task);
    }

    private void setTab(int viewId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any other id leaves both fragments as they are and commits an empty transaction.
        switch (viewId) {
            case R.id.rb_app_task:
                rb_task.setTextColor(Color.BLACK);
                rb_task_record.setTextColor(Color.WHITE);
                ft.hide(taskRecordFragment);
                ft.show(taskFragment);
                break;

            case R.id.rb_app_task_record:
                rb_task.setTextColor(Color.WHITE);
                rb_task_record.setTextColor(Color.BLACK);
                ft.hide(taskFragment);
                ft.show(taskRecordFragment);
                break;
        }
        ft.commit();
    }

    /**
     * 退出
     */
    public void onTitleBack(View view) {
        finish();
    }

}
