/*
 * A dialog-styled activity configured entirely by intent extras. "type" chooses the content: "0"
 * asks whether to update, "1" says the update is required, and "2" shows a notice about network
 * and location use. "name" fills in the version, "text" gives notes, and "downLoadUrl" is the
 * package to fetch. Confirming on type 0 or 1 starts ApkDownService with the URL as "PATH". Both
 * buttons then finish the activity.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.service.ApkDownService;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.widget.DefaultDialog;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {
	private Button yesbt;
	private Button nobt;
	public EditText editText;

	private LinearLayout editLayout;
	private TextView editunit;
	private TextView titleView;

	private RadioGroup radioGroup;
	public RadioButton buttonone;
	public RadioButton buttontwo;

	public DatePicker datePicker;

	private TextView infotxt;

	/**
	 * Overwritten in initData by the "type" extra before initView compares it.
	 */
	private String showtype = "0";

	public String info = "";
	public String verName = "";
	private String downLoadUrl = "";
	private DefaultDialog.DefaultDialogListener mylistener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_default);
		// initData must come first because initView branches on showtype and reads verName and
		// info.
		initData();
		initView();
	}

	private void initData() {
		showtype = getIntent().getStringExtra("type");
		info = getIntent().getStringExtra("text");
		verName = getIntent().getStringExtra("name");
		downLoadUrl = getIntent().getStringExtra("downLoadUrl");
	}

	private void initView() {

		yesbt = (Button) findViewById(R.id.dialog_default_submit);
		nobt = (Button) findViewById(R.id.dialog_default_cancel);
		editText = (EditText) findViewById(R.id.dialog_default_edittext);
		yesbt.setOnClickListener(this);
		nobt.setOnClickListener(this);

		editLayout = (LinearLayout) findViewById(R.id.dialog_default_editlayout);
		editunit = (TextView) findViewById(R.id.dialog_default_edittext_unit);
		titleView = (TextView) findViewById(R.id.dialog_default_title);

		radioGroup = (RadioGroup) findViewById(R.id.dialog_default_radiogroup);
		buttonone = (RadioButton) findViewById(R.id.dialog_default_radiobt_one);
		buttontwo = (RadioButton) findViewById(R.id.dialog_default_radiobt_two);

		datePicker = (DatePicker) findViewById(R.id.dialog_default_datepicker);

		infotxt = (TextView) findViewById(R.id.dialog_default_verinfo);

		// Types are compared as strings. A value other than "0", "1" or "2" leaves every view as
		// the layout inflates it.
		if (showtype.equals("0")) {
			editLayout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);

			if (StringUtil.stringIsValid(verName)) {
				titleView.setText("有新版本v" + verName + ",是否更新？");
			} else {
				titleView.setText("有新版本,需要更新吗？");
			}

			datePicker.setVisibility(View.GONE);

			if (StringUtil.stringIsValid(info)) {
				infotxt.setVisibility(View.VISIBLE);

				// Turns the two-character sequence backslash-n in the notes into real line breaks.
				// For example, "fix\\nspeed" shows as two lines.
				info = info.replace("\\n", "\n");

				infotxt.setText(info);
			}
		} else if (showtype.equals("1")) {
			editLayout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);

			if (StringUtil.stringIsValid(verName)) {
				titleView.setText("有新版本v" + verName + ",该版本必须更新，否则无法正常使用！");
			} else {
				titleView.setText("有新版本,该版本必须更新，否则无法正常使用！");
			}

			datePicker.setVisibility(View.GONE);

			if (StringUtil.stringIsValid(info)) {
				infotxt.setVisibility(View.VISIBLE);

				info = info.replace("\\n", "\n");

				infotxt.setText(info);
			}
		} else if (showtype.equals("2")) {
			editLayout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			titleView.setText("敬请留意:");

			datePicker.setVisibility(View.GONE);

			infotxt.setVisibility(View.VISIBLE);
			// Type 2 hides cancel, so confirm is the only way out, and for this type confirm just
			// closes.
			nobt.setVisibility(View.GONE);

			infotxt.setText("1.本APP需要使用网络，因此可能耗费您的流量;\n2.本APP需要获取您的位置信息，以便提供最佳服务;");
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_default_cancel) {
			finish();

		} else if (v.getId() == R.id.dialog_default_submit) {
			// Only the two update types start a download; any other type just closes.
			if (showtype.equals("0") || showtype.equals("1")) {
				Intent i = new Intent(this, ApkDownService.class);
				i.putExtra("PATH", downLoadUrl);
				startService(i);
				// The toast shows the download URL that was passed in.
				Toast.makeText(this, "开始下载" + downLoadUrl, Toast.LENGTH_SHORT)
						.show();
			} 

			finish();
		}
	}

}
