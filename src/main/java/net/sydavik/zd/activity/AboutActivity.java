/*
 * Shows the app version on the about screen.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView tv_version = (TextView) findViewById(R.id.about_version);
		String version = Utils.getVersion(this);
		// A blank or missing version falls back to the version_unknown string resource, so the
		// label is never left empty.
		tv_version.setText(StringUtil.stringIsValid(version) ? version : getString(R.string.version_unknown));
	}

	public void onTitleBack(View v) {
		finish();
	}
}
