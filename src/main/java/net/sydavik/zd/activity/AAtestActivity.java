/*
 * A debug screen for exercising the app's network requests and local ad database by hand. Clicking
 * the button reads a numeric code from the sixth text field and runs the matching case, with the
 * other fields supplying its arguments. A case may call a controller request, let a model send its
 * own request, open another screen, pass a fixed code to the application singleton's dobusiness,
 * or query the shared DbOperate and log the result. Request results come back through the
 * HttpEventListener callbacks, where each response is logged and shown as a toast. A few request
 * indices have their responses handed on to the matching controller's parser.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.HomePageController;
import net.sydavik.zd.controller.IncomeController;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.controller.MallController;
import net.sydavik.zd.controller.OptController;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelBannerAd;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.model.ModelVersion;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

/**
 * Implementing HttpEventListener lets the activity itself be passed as the callback in every
 * request made from onClick.
 */
public class AAtestActivity extends Activity implements HttpEventListener {

	/**
	 * Input fields read in onClick: e6 holds the command code, and e1 to e5 are its arguments,
	 * whose meaning depends on the case chosen.
	 */
	EditText e1;
	EditText e2;
	EditText e3;
	EditText e4;
	EditText e5;
	EditText e6;	
	Button bt;
	HomePageController homePageController;
	MallController mallController;
	UserController userController;
	LockAdController lockAdController;
	OptController optController;
	IncomeController incomeController;
	/**
	 * Shared database helper from the application, used by cases 91 to 96; cases 88 and 89 build
	 * their own DbOperate instead.
	 */
	DbOperate bdOperate;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testapi);
		e1 =(EditText) findViewById(R.id.test_editText1);
		e2 =(EditText) findViewById(R.id.test_editText2);
		e3 =(EditText) findViewById(R.id.test_editText3);
		e4 =(EditText) findViewById(R.id.test_editText4);
		e5 =(EditText) findViewById(R.id.test_editText5);
		e6 =(EditText) findViewById(R.id.test_editText6);
		bt = (Button) findViewById(R.id.test_bt);
		// onclick is a field initializer, so it is already assigned before onCreate runs and is
		// non-null here.
		bt.setOnClickListener(onclick);
		homePageController = new HomePageController(this);
		mallController = new MallController(this);
		userController = new UserController(this);
		lockAdController = new LockAdController(this);
		optController = new OptController(this);
		incomeController = new IncomeController(this);
		bdOperate=SqAdApplication.getInstance().dbOperate;
	};
	
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A code that matches no case falls to default and does nothing.
			switch (StringUtil.getInt(e6.getText().toString())) {
			
			case 86:
				Toast.makeText(SqAdApplication.getInstance(), "tetetest", Toast.LENGTH_LONG).show();
				break;
			case 97:
				Intent j = new Intent();
				// The first field, trimmed, is passed to MainHomeActivity3 under the extra key
				// "WHAT".
				j.putExtra("WHAT", e1.getText().toString().trim());
				j.setClass(AAtestActivity.this, MainHomeActivity3.class);
				startActivity(j);
				break;
			case 33:
				homePageController.getHomeNoticeJson(AAtestActivity.this);
				break;
			case 31:
				homePageController.getBannerAdsJson(AAtestActivity.this);
				break;
			case 54:
				optController.checkUpdateVerJson(AAtestActivity.this);
				break;
			case 35:
				userController.getUserInfoJson(AAtestActivity.this);
				break;
			case 58:
				incomeController.getMoneyJson(AAtestActivity.this);
				break;
			case 59:
				incomeController.getPointJson(AAtestActivity.this);
				break;
			case 67:
				userController.getSignData(AAtestActivity.this,e1.getText().toString().trim());
				break;
			case 50:
				lockAdController.getLockAdsJson(AAtestActivity.this);
				break;
			case 27:
				mallController.getProductSortJson(AAtestActivity.this);
				break;
			case 29:
				ModelMallProduct product = new ModelMallProduct();
				product.setProductid(e1.getText().toString());
				// The product model sends the detail request itself rather than through
				// MallController, using the product id typed in the first field.
				product.getDetailJson(AAtestActivity.this, AAtestActivity.this);
				break;
			case 30:
				// The first field is parsed as an int for the first numeric argument, while the
				// second numeric argument is fixed at 10.
				mallController.getBuyRecordJson(AAtestActivity.this, StringUtil.getInt(e1.getText().toString().trim()), 10);
				break;
				
				//////////////////////////////////外部收入
			case 32://广告奖励(Banner广告)
				ModelBannerAd bannerAd = new ModelBannerAd();
				bannerAd.setBannerid(e1.getText().toString());
				// The first field is the banner id and the second is parsed as the int passed to
				// pushAction; notice (34) and lock-ad (51) rewards use the same two fields.
				bannerAd.pushAction(AAtestActivity.this, AAtestActivity.this, StringUtil.getInt(e2.getText().toString().trim()));
				break;
			case 34:
				ModelHomeNotice notice = new ModelHomeNotice();
				notice.setNoticeid(e1.getText().toString());
				notice.pushAction(AAtestActivity.this, AAtestActivity.this, StringUtil.getInt(e2.getText().toString().trim()));
				break;
			case 51://锁屏广告奖励
				lockAdController.pushAction(AAtestActivity.this, e1.getText().toString().trim(), StringUtil.getInt(e2.getText().toString().trim()));
				break;
			case 61://获取游戏答题情况
				userController.getGameResutl(AAtestActivity.this);
				break;
			case 49://提交用户注册完成信息
				userController.pushUserRegisterRequest(AAtestActivity.this);
				break;
			case 65://签到
				userController.pushSign(AAtestActivity.this);
				break;
			case 52://提交用户信息修改
				// Keys sex, age and birthday come from fields two to four, and field five is
				// parsed as the int argument.
				Map<String, String> map = new HashMap<String, String>();
				map.put("sex", e2.getText().toString().trim());
				map.put("age", e3.getText().toString().trim());
				map.put("birthday", e4.getText().toString().trim());
				userController.pushUserInfoRequest(AAtestActivity.this, map, StringUtil.getInt(e5.getText().toString().trim()));
				break;
			case 36://获取验证码
				userController.getCodeRequest(AAtestActivity.this, e1.getText().toString());
				break;
			case 37://绑定手机号码
				userController.bindMoblieRequest(AAtestActivity.this, e1.getText().toString(),null);
				break;
			case 66:
				userController.pushUnlockSetting(AAtestActivity.this);
				break;
			case 60://错误日志提交
				userController.pushErrorLogRequest(AAtestActivity.this, "test!");
				break;
			case 46://反馈提交
				userController.pushFeedBackRequest(AAtestActivity.this, e1.getText().toString().trim());
				break;
			case 63://提交解锁界面标签信息
				// Fields are added untrimmed, so a blank field still adds an empty string as a
				// tag.
				ArrayList<String> tagsList = new ArrayList<String>();
				tagsList.add(e1.getText().toString());
				tagsList.add(e2.getText().toString());
				tagsList.add(e3.getText().toString());
				userController.pushTagInfo(AAtestActivity.this, tagsList);
				break;
			case 64://获取用户标签信息
				userController.getTagInfo(AAtestActivity.this);
				break;
				
			case 80:
				Intent adlisttest = new Intent(AAtestActivity.this,AdListActivity.class);
				startActivity(adlisttest);
				break;
			case 81:
				Intent gametest = new Intent(AAtestActivity.this,GameActivity.class);
				startActivity(gametest);
				break;	
			case 82:
				// Codes 82 to 84 forward fixed business codes to the application singleton with no
				// extra arguments.
				SqAdApplication.getInstance().dobusiness(AAtestActivity.this, 59, null, null);
				break;
			case 83:
				SqAdApplication.getInstance().dobusiness(AAtestActivity.this, 58, null, null);
				break;
				
			case 84:
				SqAdApplication.getInstance().dobusiness(AAtestActivity.this, 28, null, null);
				break;
			case 85:
				Intent zzz = new Intent(AAtestActivity.this,IncomeActivity.class);
				zzz.putExtra("type", "money");
				startActivity(zzz);
				break;	
			
				
			case 88:
				// A fresh DbOperate is built for this click instead of reusing bdOperate.
				DbOperate dbOperate =new DbOperate(AAtestActivity.this);
				dbOperate.test();
				break;	
			case 89://查询lockad表中数据
				DbOperate dBoperate = new DbOperate(AAtestActivity.this);
				ArrayList<ModelLockAd> List =dBoperate.findAllLockAd();
				if(List.size()>0){
					for(ModelLockAd lockAd:List){
					
						Log.d("----------------", "id:"+lockAd.getAdsid());
					}
				}
				break;
			case 91:
				// Each ad id returned is logged and then passed to checkAdIfShow, one at a time.
				ArrayList<String> alist = bdOperate.findNeedToShowAdID();
				for(String str: alist){
					Log.e("--------------", "--"+str);
					bdOperate.checkAdIfShow(str);
				}
				break;
			case 93:
				bdOperate.test();
				// falls through to list the ads to show
			case 92:
				ArrayList<String> list =bdOperate.findNeedToShowAdID();
				for(String str:list){
					Log.e("--------------", "--"+str);
				}
				break;
			case 94:
				// Cases 94 to 96 take an ad id from the first field and, where needed, an int from
				// the second, then log the boolean result.
				boolean found = bdOperate.findShowByAdid(e1.getText().toString().trim(),StringUtil.getInt(e2.getText().toString().trim()));
				Log.e("--------------", "--"+found);
				break;
			case 95:
				boolean inserted =bdOperate.insertNewShow(e1.getText().toString().trim());
				Log.e("--------------", "--"+inserted);
				break;
			case 96:
				boolean updated =bdOperate.updataShowById(e1.getText().toString().trim(),StringUtil.getInt(e2.getText().toString().trim()));
				Log.e("--------------", "--"+updated);
				break;
			default:
				break;
			}
			
		}
	};

	@Override
	public void onComplete(String reponse, int reqindex) {
		Log.d("test-->onComplete-->"+reqindex+"-->reponse", reponse);
		Toast.makeText(this, reponse, Toast.LENGTH_SHORT).show();
		switch (reqindex) {
		case 50:
			// Parsing runs before saving, as the save call takes no data and works from what the
			// controller holds after parsing.
			lockAdController.parseLockAdList(reponse);
			lockAdController.saveLockAdToLocal();
			break;
			case 54:
				ModelVersion netVer = optController.parseVersion(reponse);
				// The update is offered only when the server's version code, parsed as an int, is
				// greater than the installed one. Literal backslash-n pairs in the intro become
				// real line breaks, so an intro holding a, backslash, n, b shows as two lines.
				if (StringUtil.getInt(netVer.getVersionCode())>Utils.getVersionCode(this)) {
					SqAdApplication.getInstance().
					dobusiness(98, netVer.getIntro().replace("\\n", "\n"), 
							netVer.getPath(),
							netVer.getVersionName());
				}
				break;
			case 64:
				userController.parseGetTagInfo(reponse);
				break;
		default:
			
			break;
		}
		
	}

	@Override
	public void onError(Exception e) {
		
		
	}

	@Override
	public void onCancel() {
		
	}
}
