/*
 * Shows the income figures for one activity passed in the intent and lets the user share them.
 * onCreate sends an income request with this activity as listener. onComplete fills the click
 * count, ranking and amount, falling back to text for zero or none when a value is invalid. Only
 * then does it attach the share listener, so the share button does nothing until a reply has
 * arrived.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.model.ModelHuoDong;
import net.sydavik.zd.model.ModelHuoDongIncome;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

public class HuoDongIncomeActivity extends Activity implements HttpEventListener {
	private ActiveController activeController;
	private ModelHuoDong mHuoDong;
	private ModelHuoDongIncome modelHuoDongIncome;
	private ImageButton ib_share;
	private TextView tv_linkcount,tv_num,tv_money;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_income);
        initData();
        initView();
    }
	private void initData() {
		// The "MODEL" extra is required; its active_id is used right away for the request.
		mHuoDong = (ModelHuoDong) getIntent().getParcelableExtra("MODEL");
		activeController = SqAdApplication.getInstance().activeController;
		activeController.getActiveIncome(this, mHuoDong.getActive_id());
	}
	private void initView() {
		ib_share = (ImageButton) findViewById(R.id.ib_huodong_income_share);
		tv_linkcount = (TextView) findViewById(R.id.tv_huodong_income_link_count);
		tv_num = (TextView) findViewById(R.id.tv_huodong_income_num);
		tv_money = (TextView) findViewById(R.id.tv_huodong_income_money);
	}
    /** 头部返回按钮监听 */
    public void onTitleBack(View v) {
    	finish();
    }
    
	@Override
	public void onComplete(String reponse, int reqindex) {
		modelHuoDongIncome = activeController.parseHuoDongIncome(reponse);
		// Falls back to "0次" when the click count string is not valid.
		if (StringUtil.stringIsValid(modelHuoDongIncome.getClick())) {
			tv_linkcount.setText(modelHuoDongIncome.getClick() + "次");
		} else {
			tv_linkcount.setText("0次");
		}
		if (StringUtil.stringIsValid(modelHuoDongIncome.getOrder())) {
			tv_num.setText(modelHuoDongIncome.getOrder() + "名");
		} else {
			tv_num.setText("无");
		}
		// The amount goes through StringUtil.changeF2Y before "元" is added. If the conversion
		// throws, the exception is only printed and the money text keeps its previous value.
		try {
			if (StringUtil.stringIsValid(modelHuoDongIncome.getOrder())) {
				tv_money.setText(StringUtil.changeF2Y(modelHuoDongIncome.getIncome()) + "元");
			} else {
				tv_money.setText("0元");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ib_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share link adds active_id, sys=2, the current user's UUID from
				// SqAdApplication.modelUser, and income=share to the income share base URL.
				String shareUrl = AppConst.SHARE_HUODONG_INCOME + "active_id=" + mHuoDong.getActive_id() + "&sys=2" + "&uuid=" + SqAdApplication.modelUser.getUUID() + "&income=share";
				// The share text reads the views' current text, so it carries whatever the income
				// reply put there.
				ShareUtil.doShare(HuoDongIncomeActivity.this, "我.找到  " + mHuoDong.getName(), "收入详情：\n链接点击次数："+tv_linkcount.getText()+"\n累计获得收入："+tv_money.getText()+"\n收入排名："+tv_num.getText()+"  网页链接：" + shareUrl, shareUrl, new UMImage(HuoDongIncomeActivity.this, mHuoDong.getImg()));
			}
		});
	}
	@Override
	public void onError(Exception e) {
		// Only a toast is shown; no retry is made, and the share button stays without a listener.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCancel() {
	}
}
