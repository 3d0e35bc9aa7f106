/*
 * Shows a two-button confirmation dialog by hiding the unused parts of a shared layout; its title
 * depends on the type passed at construction. setDefaultDialoglistener must be called before a
 * button is pressed, since every button click goes to that listener.
 */
package net.sydavik.zd.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydavik.zd.R;

/**
 * 确定/取消两个按钮的对话框，内容为 dialog_default 布局，type 决定标题。
 * 两个按钮都交给 DefaultDialogListener（按 view.getId() 区分 dialog_default_submit 和 dialog_default_cancel）；
 * 取消还会关闭对话框，确定由监听者决定何时关闭。
 */
public class DefaultDialog extends Dialog implements View.OnClickListener {

	// 清除过期广告缓存
	private static final int TYPE_CLEAN = 13;

	/**
	 * Only 13 changes the title; any other value keeps the layout's own title text.
	 */
	private int type;
	private DefaultDialogListener defaultDialoglistener;

	public interface DefaultDialogListener {
		void onClick(View view);
	}

	public DefaultDialog(Context context, int theme, int type) {
		super(context, theme);
		this.type = type;
	}

	public void setDefaultDialoglistener(DefaultDialogListener defaultDialoglistener) {
		this.defaultDialoglistener = defaultDialoglistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_default);
		// 只用标题和两个按钮
		findViewById(R.id.dialog_default_editlayout).setVisibility(View.GONE);
		findViewById(R.id.dialog_default_radiogroup).setVisibility(View.GONE);
		findViewById(R.id.dialog_default_datepicker).setVisibility(View.GONE);
		findViewById(R.id.dialog_default_verinfo).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.dialog_default_title);
		if (type == TYPE_CLEAN) {
			title.setText("确定清除过期的广告和缓存吗？");
		}
		findViewById(R.id.dialog_default_submit).setOnClickListener(this);
		findViewById(R.id.dialog_default_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_default_cancel) {
			// Cancel dismisses the dialog and then still reaches the listener; submit leaves the
			// dialog open.
			dismiss();
		}
		defaultDialoglistener.onClick(v);
	}
}
