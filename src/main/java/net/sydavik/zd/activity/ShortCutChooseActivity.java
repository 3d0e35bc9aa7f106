/*
 * Shows a list for choosing the app for a shortcut slot. The slot number comes from the
 * "shortcutnum" extra, or 0 if it is absent, and goes to ChooseShortcutAdapter, which fills the
 * list. initData must run before initView because the adapter is attached there.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import net.sydavik.zd.R;
import net.sydavik.zd.adpter.ChooseShortcutAdapter;

public class ShortCutChooseActivity  extends Activity {

    ListView appList;
    ChooseShortcutAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_shortcutapp);
        initData();
        initView();
    }

    private void initData() {
        int typeNum = getIntent().getIntExtra("shortcutnum", 0);
        adapter = new ChooseShortcutAdapter(this, typeNum);

    }

    private void initView() {
        appList = (ListView) findViewById(R.id.dialog_chooseshortcut_listview);
        appList.setAdapter(adapter);
    }

    public void onTitleBack(View view) {
        finish();
    }
}
