/*
 * Shows the game_rule string resource in the tv_game_rule text view, and onTitleBack finishes the
 * screen.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydavik.zd.R;

/**
 * 中奖规则
 *
 */
public class GameRuleActivity extends Activity{

	private TextView tv_rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rule);
		tv_rule = (TextView) findViewById(R.id.tv_game_rule);
		tv_rule.setText(getResources().getString(R.string.game_rule));
	}
	
	public void onTitleBack(View v) {
		finish();
	}
}
