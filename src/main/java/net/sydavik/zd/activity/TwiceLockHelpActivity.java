/*
 * Displays a fixed help layout for the twice-lock feature and closes through onTitleBack.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.sydavik.zd.R;

public class TwiceLockHelpActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twicelock_help);
	}
	
	public void onTitleBack(View view) {
		finish();
	}
}
