/*
 * Runs a card-flip draw. Tapping one of nine cards disables all cards and asks userController for
 * a result. onComplete then shows the outcome text, flips the tapped card to a prize face, opens
 * an image dialog and updates the shown points. chooseNum carries the tapped index from the card
 * listener to onComplete and to the try-again button, which flips that card back with playBack and
 * re-enables the cards. Both flips run back_scale, swap the background when it ends, then run
 * front_scale.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.utils.StringUtil;

/**
 * 游戏界面
 *
 */
public class GameActivity extends Activity implements HttpEventListener{
	/**
	 * Filled in initView from arrImgID in the same order, so index i here, the view's tag and
	 * chooseNum all name the same card.
	 */
	ImageView[] arrImg = new ImageView[9];
	int[] arrImgID = { R.id.game_img_puke1, R.id.game_img_puke2, R.id.game_img_puke3,
					R.id.game_img_puke4, R.id.game_img_puke5, R.id.game_img_puke6, 
				    R.id.game_img_puke7, R.id.game_img_puke8,R.id.game_img_puke9};
	private UserController userController; 
	Button btn_again, btn_result, btn_rule;
	LinearLayout pukeLayout;
	TextView tv_result;
	TextView tv_userphone,tv_userpoint; //用户手机号  用户积分
	/**
	 * Prize faces indexed by the number passed to playAnim and showResultDialog. onComplete maps
	 * result codes "0" to "6" to indices 0 to 6 and "99" to 7, the last of the eight entries.
	 */
	int[] arrImgBgID = { R.drawable.puke_result9m,R.drawable.puke_result3m,R.drawable.puke_result2m, R.drawable.puke_result1m,
						R.drawable.puke_result36jf,R.drawable.puke_result18jf,R.drawable.puke_result9jf,R.drawable.puke_resultxx};
	Random random = new Random();
	/**
	 * Index of the card flipped this round, or -1 when none. It is set on a card tap and cleared
	 * when the flip-back animation starts or after a failed draw.
	 */
	int chooseNum = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		initData();
		initView();
	}
	/**
	 * Runs on every focus change, gained or lost, so the card area is sized after layout, when its
	 * window position is known. Above 480 pixels of display height the area runs from its top to
	 * the display bottom: 1280 with a top at 400 gives 880. Otherwise it takes two thirds, with
	 * the division done first, so 480 gives 480/3*2 = 320.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] location = new int[2];
		pukeLayout.getLocationInWindow(location);
		WindowManager wm = this.getWindowManager();
		int screenHight = wm.getDefaultDisplay().getHeight();
		if(screenHight >480){
			pukeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenHight - location[1])); 
		}else{
			pukeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHight/3*2)); 
		}
		
	}
	private void initData() {
		
		// Shared controller from the application object; the card listener uses it to request each
		// draw.
		userController = SqAdApplication.getInstance().userController;
	}

	private void initView() {
		for (int i = 0; i < arrImgID.length; i++) {
			arrImg[i] = (ImageView) findViewById(arrImgID[i]);
			// The index stored as the tag is what the card listener reads back to know which card
			// was tapped.
			arrImg[i].setTag(i);
			arrImg[i].setOnClickListener(onClick);
		}
		btn_again = (Button) findViewById(R.id.game_tryagain);
		btn_result = (Button) findViewById(R.id.game_result);
		btn_rule = (Button) findViewById(R.id.game_rule);
		btn_again.setOnClickListener(onButtonClick);
		btn_result.setOnClickListener(onButtonClick);
		btn_rule.setOnClickListener(onButtonClick);
		pukeLayout = (LinearLayout) findViewById(R.id.game_puke_layout);
		tv_result = (TextView) findViewById(R.id.game_resulttext);
		tv_result.setText(Html.fromHtml("<font color=#888779>点击卡牌，大奖等你拿</font>"));
		//展示用户手机号码
		tv_userphone = (TextView) findViewById(R.id.tv_game_userphone);
		String strPhone = SqAdApplication.getInstance().modelUser.getMobile();
		// The mobile number is passed through StringUtil.replaceNum before it is shown.
		strPhone = StringUtil.replaceNum(strPhone);
		tv_userphone.setText("用户："+strPhone);
		tv_userpoint = (TextView) findViewById(R.id.tv_game_userpoint);
		tv_userpoint.setText("积分："+SqAdApplication.getInstance().modelUser.getPoints());//获取用户积分
		// Try-again stays hidden until a draw reply or an error arrives.
		btn_again.setVisibility(View.GONE);
	}

	/** 卡牌的点击监听 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int cellId = (Integer) view.getTag();
			chooseNum = cellId;
			// All cards are disabled so only one draw runs per round; only the try-again button
			// turns them back on.
			for (int i = 0; i < arrImg.length; i++) {
				arrImg[i].setClickable(false);
			}
			tv_result.setText(Html.fromHtml("<font color=#888779>查询抽奖结果中...</font>"));
			// This activity is passed as the HttpEventListener, so the reply is handled by
			// onComplete or onError below.
			userController.getGameResutl(GameActivity.this);
		}
	};

	/** 底部按钮的监听 */
	View.OnClickListener onButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.game_tryagain:
				// After a failed draw chooseNum is already -1, so no card is flipped back.
				if (chooseNum != -1) {
					playBack(chooseNum);
				}
				for (int i = 0; i < arrImg.length; i++) {
					arrImg[i].setClickable(true);
				}
				btn_again.setVisibility(View.GONE);
				tv_result.setText(Html.fromHtml("<font color=#888779>点击卡牌，大奖等你拿</font>"));
				break;
			case R.id.game_result://中奖纪录
				Intent result = new Intent(GameActivity.this,GameResultActivity.class);
				startActivity(result);
				break;
			case R.id.game_rule://中奖规则
				Intent rule = new Intent(GameActivity.this,GameRuleActivity.class);
				startActivity(rule);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Flips img to the face arrImgBgID[imgIdNum], so imgIdNum must be 0 to 7. The face is swapped
	 * in onAnimationEnd, so it changes between back_scale and front_scale.
	 */
	private void playAnim(ImageView img, final int imgIdNum) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.back_scale);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img.setBackgroundResource(arrImgBgID[imgIdNum]); 
				img.startAnimation(AnimationUtils.loadAnimation(
						GameActivity.this, R.anim.front_scale)); 
			}
		});
		img.startAnimation(animation);
	}

	/**
	 * Same two-step flip as playAnim, but it restores the puke_back face on card num.
	 */
	private void playBack(final int num) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.back_scale);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				arrImg[num].setBackgroundResource(R.drawable.puke_back); 
				arrImg[num].startAnimation(AnimationUtils.loadAnimation(
						GameActivity.this, R.anim.front_scale)); 
			}
		});
		arrImg[num].startAnimation(animation);
		// Cleared here because the listener above reads num, so a new tap keeps its choice.
		chooseNum = -1;
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		Log.d("--------------game result------------", "-------->"+reponse);
		// Shown for every reply so the user can start a new round; the status "0" branch hides it
		// again.
		btn_again.setVisibility(View.VISIBLE);
		// The parsed array is read as status at index 0, prize code at 1 and new point total at 2;
		// index 2 is read only when the status is "1".
		String [] gameResutl = userController.parseGameResutl(reponse);
		if(StringUtil.stringIsValid(gameResutl[0])){
			if(gameResutl[0].equals("1")){//1：翻牌成功
				if(tv_result != null){
					// Code "--" only sets the text; it runs no flip and no dialog.
					if(gameResutl[1].equals("--")){
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>恭喜您获得特等奖</font>"));
						
					}else if(gameResutl[1].equals("0")){ //0：流量奖（9M）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>流量奖，恭喜您获得9M流量</font>"));
						playAnim(arrImg[chooseNum], 0);	
						showResultDialog(0);
					}else if(gameResutl[1].equals("1")){ //1：流量奖（3M）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>流量奖，恭喜您获得3M流量</font>"));
						playAnim(arrImg[chooseNum], 1);
						showResultDialog(1);
						
					}else if(gameResutl[1].equals("2")){ //2：流量奖（2M） 
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>流量奖，恭喜您获得2M流量</font>"));
						playAnim(arrImg[chooseNum], 2);
						showResultDialog(2);
					}else if(gameResutl[1].equals("3")){  //3：流量奖（1M）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>流量奖，恭喜您获得1M流量</font>"));
						playAnim(arrImg[chooseNum], 3);
						showResultDialog(3);
					}else if(gameResutl[1].equals("4")){    //4：积分奖（36个积分）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>积分奖，恭喜您获得36个积分</font>"));
						playAnim(arrImg[chooseNum], 4);
						showResultDialog(4);
					}else if(gameResutl[1].equals("5")){ //5：积分奖（18个积分）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>积分奖，恭喜您获得18个积分</font>"));
						playAnim(arrImg[chooseNum], 5);
						showResultDialog(5);
					}else if(gameResutl[1].equals("6")){   //6：积分奖（9个积分）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>积分奖，恭喜您获得9个积分</font>"));
						playAnim(arrImg[chooseNum], 6);
						showResultDialog(6);
					}else if(gameResutl[1].equals("99")){   //99：谢谢参与（未中奖）
						tv_result.setText(Html.fromHtml("<font color=#3c3c3c>感谢您的参与，下次别再点人家了哦！</font>"));
						playAnim(arrImg[chooseNum], 7);
						showResultDialog(7);
					}
					// Only "--" and "0" to "6" are added to the record list, so "99" and unknown
					// codes are not. The stored text is the plain text just set: code "4" stores
					// the 36-point message.
					if(gameResutl[1].matches("--|[0-6]")) GameResultActivity.addRecord(tv_result.getText().toString()); //中奖记入中奖纪录
				}
				// Points are refreshed from the reply for every status "1" reply, whatever the
				// prize code.
				SqAdApplication.getInstance().modelUser.setPoints(gameResutl[2]);
				if(tv_userpoint != null){
					tv_userpoint.setText("积分："+SqAdApplication.getInstance().modelUser.getPoints());
				}
			}else if(gameResutl[0].equals("0")){//0：翻牌失败
				if(tv_result != null){	
					tv_result.setText(Html.fromHtml("<font color=#888779>积分不足，请努力刷钱哦！</font>"));
					// Status "0" clears the choice, so a later try-again flips nothing back.
					chooseNum = -1;
					btn_again.setVisibility(View.GONE);
				}
			}
			
		}else {
			// A missing or invalid status leaves try-again visible but clears chooseNum, so
			// try-again re-enables the cards without a flip.
			if(tv_result != null){
				tv_result.setText(Html.fromHtml("<font color=#888779>翻牌失败，请检查您的网络！</font>"));
				chooseNum = -1;
				
			}
		}

	}
	
	@Override
	public void onError(Exception e) {
		// On error chooseNum keeps the tapped index, so try-again calls playBack on that card.
		Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
		btn_again.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCancel() {
		
	}
	private void showResultDialog(int resultNum){
		// The dialog is shown before its window is sized and given content. The size comes from
		// the display height h as 0.5h by 0.75h: 1280 gives 640 by 960.
		AlertDialog dig =new AlertDialog.Builder(this).create();
		dig.show();
		Window win = dig.getWindow();
		WindowManager wm = this.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getHeight();
		win.setLayout((int)(screenWidth*0.5), (int)(screenWidth*0.5*1.5) );
		win.setContentView(R.layout.dialog_gameresult);
		ImageView img = (ImageView) win.findViewById(R.id.img_gameresult);
		// An index beyond the eight faces leaves the image empty.
		if(resultNum < arrImgBgID.length){
			img.setImageResource(arrImgBgID[resultNum]);
		}
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the result image cancels the dialog.
				dig.cancel();
				
			}
		});
		
	}
	/**
	 * The pause and resume overrides only call the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
