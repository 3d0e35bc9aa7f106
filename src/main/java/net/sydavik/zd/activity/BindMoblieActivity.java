/*
 * Lets the user bind a phone number to the account with an SMS verification code, or view, switch
 * or log out of the current account. initView picks one of three layouts from the stored user's
 * mobile. The get-code button sends a code request, starts a countdown and listens for an incoming
 * SMS to fill in the code. The bind button sends the code and the optional referral code. Server
 * replies arrive in onComplete, keyed by request index (35 user update, 36 code sent, 37 bind),
 * and update the shared SqAdApplication.modelUser, the local database and the preference flags
 * before the screen closes. onDestroy unregisters the SMS receiver and interrupts the countdown
 * thread.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.receiver.MsgReciever;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.Utils;

/**
 * 手机绑定界面
 *
 */
public class BindMoblieActivity extends Activity implements HttpEventListener {

    /**
     * Progress dialog started when the bind request is sent; onComplete (cases 35 and 37) and
     * onError stop it.
     */
    private Loading load;
    Button getCodeBt, bindBt ,logoutBt;
    EditText moblieET, codeET ,sharecodeET;
    CheckBox changeCB;
    TextView opttv , nowpohne , olduser;
    LinearLayout bindLayout;
    RelativeLayout changeCbLayout;
    UserController userController;
    DbOperate dbOperate;
    /**
     * SMS broadcast receiver; setCode keeps at most one registered, replacing the old one on each
     * code request, and onDestroy unregisters it.
     */
    private MsgReciever msgReciever;
    /**
     * Countdown thread from startBackwards; onError checks whether it is still alive before
     * re-enabling the get-code button.
     */
    private Thread backThread;

    /**
     * One handler serves the get-code, bind and logout buttons and the old-user text, told apart
     * by view id.
     */
    View.OnClickListener ontheClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bindmoblie_getcode_btn:// 获取验证码
                    String moblieNum = moblieET.getText().toString();
                    // isMobileNO only checks the length, so any 11-character entry leads to a code
                    // request.
                    if (isMobileNO(moblieNum)) {
                        getCode();
                    } else {
                        // If the number fails the check, an empty field gets the "fill in your
                        // number" toast and anything else gets the "format error" toast.
                        if (moblieNum == null || "".equals(moblieNum)) {
                            Toast.makeText(BindMoblieActivity.this, "请填写您的手机号码！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BindMoblieActivity.this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case R.id.bindmobile_olduser_text:// 老用户登录
                    Intent i = new Intent();
                    i.setClass(BindMoblieActivity.this, OldUserLoginActivity.class);
                    startActivity(i);
                    // Finishing closes this screen, so the old-user login takes its place instead
                    // of stacking on top of it.
                    finish();
                    break;
                case R.id.bindmoblie_bind_btn:// 绑定
                    // Checks run in order (empty number, wrong length, empty code), and only the
                    // first failing one shows its toast; nothing is sent in those cases.
                    if (!StringUtil.stringIsValid(moblieET.getText().toString())) {
                        Toast.makeText(BindMoblieActivity.this, "请先填写手机号码!", Toast.LENGTH_SHORT).show();

                    } else if (!isMobileNO(moblieET.getText().toString())) {
                        Toast.makeText(BindMoblieActivity.this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();

                    } else if (!StringUtil.stringIsValid(codeET.getText().toString())) {
                        Toast.makeText(BindMoblieActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {                        
                        // getWanttobindMob holds the number recorded by getCode. If a code was
                        // requested and the field now holds a different number, binding is
                        // refused. If no number was recorded, the check is skipped.
                        if(StringUtil.stringIsValid(userController.getWanttobindMob())&&!userController.getWanttobindMob().equals(moblieET.getText().toString())){
                        	Toast.makeText(BindMoblieActivity.this, "要绑定的号码与获得验证码的号码不一致，请检查后再次绑定", Toast.LENGTH_SHORT).show();
                        	
                        }else{
                        	// The reply comes back through onComplete with index 37, which stops
                        	// the dialog started on the next line.
                        	userController.bindMoblieRequest(BindMoblieActivity.this, codeET.getText().toString() , sharecodeET.getText().toString());
                            load.start("绑定手机中...", "请稍等", 60);
                            
                        }
                        
                    }

                    break;
                case R.id.bindmoblie_logout_btn:// 退出登录
                    // The stored user is deleted first, then a new visitor user is saved and read
                    // back, so the shared modelUser matches the database row. bindFlag is reset to
                    // "0" and tagInfo is removed.
                    userController.deleteLocalUserInfo(dbOperate);//数据库表中删除掉此用户
                    userController.saveUserInfoToLocal(dbOperate, userController.createVisitorUser());
                    SqAdApplication.modelUser = userController.getLocalUserInfo(dbOperate);
                    Utils.cleanAllAd();
                    SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this, 2, null, null);
                    SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "0");
                    SqAdApplication.getInstance().gSPUtil.delete("tagInfo");
                    finish();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * When checked, the screen shows the switch-account layout (state 2); when unchecked, it
     * returns to the current-account view (state 1).
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                changeViewShow(2);
            } else {
                changeViewShow(1);
            }
        }
    };

    /**
     * Runs on the main thread. Each message from startBackwards has what 0 and carries the seconds
     * left in arg1. When arg1 reaches 0, the button becomes clickable again and its text changes
     * to "get code again".
     */
    Handler btHandler = new Handler() {
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		if (msg.what == 0) {
    			getCodeBt.setText("重新发送 " + msg.arg1 + " 秒");
    			if (msg.arg1 == 0) {
    				getCodeBt.setClickable(true);
    				getCodeBt.setText("重新获取验证码");
    			}
    		}
    	};
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_moblie);
        initDate();
        initView();
    }

    /**
     * Creates the loading dialog, the user controller and the database helper that the click
     * handlers and onComplete use.
     */
    public void initDate() {
        load = new Loading(this);
        userController = new UserController(this);
        dbOperate = new DbOperate(this);
    }

    public void initView() {
        getCodeBt = (Button) findViewById(R.id.bindmoblie_getcode_btn);
        bindBt = (Button) findViewById(R.id.bindmoblie_bind_btn);
        logoutBt = (Button) findViewById(R.id.bindmoblie_logout_btn);
        moblieET = (EditText) findViewById(R.id.bindmoblie_moblie_edittext);
        codeET = (EditText) findViewById(R.id.bindmoblie_code_edittext);
        sharecodeET = (EditText) findViewById(R.id.bindmoblie_recommendcode_edittext);
        opttv = (TextView) findViewById(R.id.bindmoblie_opttv);
        nowpohne = (TextView) findViewById(R.id.bindmoblie_nowphone);
        bindLayout = (LinearLayout) findViewById(R.id.bindmoblie_bindlayout);
        changeCbLayout = (RelativeLayout) findViewById(R.id.bindmobile_changephone_layout);
        changeCB = (CheckBox) findViewById(R.id.bindmoblie_changephone_cb);
        getCodeBt.setOnClickListener(ontheClick);
        bindBt.setOnClickListener(ontheClick);
        logoutBt.setOnClickListener(ontheClick);
        changeCB.setOnCheckedChangeListener(listener);
        //判断 当前手机号是否存在
        if (!StringUtil.stringIsValid(SqAdApplication.modelUser.getMobile()) || !isMobileNO(SqAdApplication.modelUser.getMobile())) {
            changeViewShow(0);
        } else {
            changeViewShow(1);
        }
        olduser = (TextView) findViewById(R.id.bindmobile_olduser_text);
        olduser.setOnClickListener(ontheClick);
        //代理码为000000时显示推荐码输入框
        String agentcode = getResources().getString(R.string.agentcode);
        // The referral field is made visible only when the agentcode resource is "000000". Its
        // text is still sent with every bind request at the bind button.
        if ("000000".equals(agentcode)) {
            sharecodeET.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 shows only the bind form, with no current number and no logout. Status 1 shows the
     * current number and logout but no form. Any other value shows the number, the checkbox row,
     * logout and the form together.
     */
    private void changeViewShow(int status) {
        if (status == 0) {
            opttv.setText("绑定新手机/登录");
            nowpohne.setVisibility(View.GONE);
            changeCbLayout.setVisibility(View.GONE);
            logoutBt.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            bindBt.setVisibility(View.VISIBLE);

        } else if (status == 1) {
            opttv.setText("当前账号信息");
            nowpohne.setVisibility(View.VISIBLE);
            nowpohne.setText("当前账号：" + SqAdApplication.modelUser.getMobile());
            changeCbLayout.setVisibility(View.GONE);
            logoutBt.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            bindBt.setVisibility(View.GONE);
        } else {
            opttv.setText("切换登录账号");
            nowpohne.setVisibility(View.VISIBLE);
            nowpohne.setText("当前账号：" + SqAdApplication.modelUser.getMobile());
           
            changeCbLayout.setVisibility(View.VISIBLE);
            logoutBt.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.VISIBLE);
            bindBt.setVisibility(View.VISIBLE);
            
        }
    }

    /**
     * Network state is checked before anything else. The trimmed number is recorded for the later
     * comparison at bind time, the reply arrives as index 36, and the button stays disabled until
     * that reply or onError.
     */
    private void getCode() {
        if (!NetWorkUtils.isNetworkConnected(BindMoblieActivity.this)) {
            Toast.makeText(BindMoblieActivity.this, "网络出错，请检查您的网络连接！", Toast.LENGTH_SHORT).show();
        } else {
            String num = moblieET.getText().toString().trim();//用来传送的号码
            userController.setWanttobindMob(num);//记录请求验证码的号码，绑定时做对比
            userController.getCodeRequest(this, num);
            getCodeBt.setClickable(false);
            getCodeBt.setText("正在获取验证码");
            setCode();
        }

    }

    /**
     * Listens for incoming SMS at the highest filter priority. Any earlier receiver is
     * unregistered first, so repeated code requests do not stack receivers.
     */
    private void setCode() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        if (msgReciever != null) {
            unregisterReceiver(msgReciever);
        }
        msgReciever = new MsgReciever();
        msgReciever.setOnReceivedMessageListener(new MsgReciever.MsgListener() {
            @Override
            public void onReceived(String message) {
                // The message must be at least 10 characters long, with characters 1–2 equal to
                // the fixed tag. Characters 4–9 are then copied as the six-character code; for
                // example, in "xTTy123456…", with TT being the tag, "123456" fills the code field.
                if (message != null && message.length() >= 10 && "天奕".equals(message.substring(1, 3))) {
                    codeET.setText(message.substring(4, 10));
                }
            }
        });
        registerReceiver(msgReciever, intentFilter);
    }

    public void onTitleBack(View v) {
        finish();
    }

    /**
     * Returns true for any string of exactly 11 characters; the characters themselves are not
     * checked.
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onComplete(String reponse, int reqindex) {
        switch (reqindex) {
            // Applies only when the parsed user has a UUID: it marks the user registered, saves
            // and reloads the user, sets bindFlag to "1", clears ads and friend data, and opens
            // the user-info screen. Without a UUID, only the dialog is stopped.
            case 35: {//更新用户
                load.stop();
                Log.d("BindMoblieActivity-->onComplete-->SQGetUserInfo", reponse);
                ModelUser updataUser = userController.parseModelUser(reponse);
                if (StringUtil.stringIsValid(updataUser.getUUID())) {
                    updataUser.setIs_register(true);
                    userController.saveUserInfoToLocal(dbOperate, updataUser);
                    SqAdApplication.modelUser = userController.getLocalUserInfo(dbOperate);
                    Toast.makeText(BindMoblieActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                    SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "1");
                    Utils.cleanAllAd();
                    SqAdApplication.getInstance().friendController.clearOldFriendImgs();//清除朋友圈图片
                    SqAdApplication.getInstance().friendController.clearOldFriends();
                   
                    
                    SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 50, null, null);
                    SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 88, null, null);
                    Intent i = new Intent();
                    i.setClass(BindMoblieActivity.this, UserInfoSettingActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            }
            case 36://获取验证码结果
                Log.d("BindMoblieActivity-->onComplete-->SQGetbindUserSendCode", reponse);
                // On result 0, the button stays disabled and a 180-second countdown starts; the
                // break skips the button reset at the end. Codes 301 (too frequent), 302 (over
                // five requests today) and any other result each show a toast and then restore the
                // button.
                if (userController.parseBindCodeResult(reponse) == 0) {
                    getCodeBt.setClickable(false);
                    startBackwards(180);
                    break;
                } else if (userController.parseBindCodeResult(reponse) == 301) {
                    Toast.makeText(BindMoblieActivity.this, "您的获取操作过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
                } else if (userController.parseBindCodeResult(reponse) == 302) {
                    Toast.makeText(BindMoblieActivity.this, "今日内该号码获取操作已超过五次，请检查您的短信消息", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BindMoblieActivity.this, "获取验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                getCodeBt.setText("获取验证码");
                getCodeBt.setClickable(true);
                break;
            // Results 0 and 1 both copy the bound UUID and mobile into the shared user, mark it
            // registered, clear registerLock, save it, set bindFlag to "1" and clear ads and
            // friends. Result 0 then starts further business calls and MQTT work and closes the
            // screen, while result 1 opens the user-info screen. A success with an empty UUID does
            // nothing more.
            case 37://绑定手机请求
                load.stop();
                Log.d("BindMoblieActivity-->onComplete-->SQPushBindMoblie", reponse);               
                if (userController.parseBindMoblieResult(reponse) == 0) {
                    if (StringUtil.stringIsValid(userController.parserUserBind(reponse))) {
                        SqAdApplication.getInstance().modelUser.setUUID(userController.parserUserBind(reponse));
                        SqAdApplication.getInstance().modelUser.setMobile(userController.parserUserBindNum(reponse));
                        SqAdApplication.getInstance().modelUser.setIs_register(true);//标记为已注册
                        SqAdApplication.getInstance().registerLock = false;
                        userController.saveUserInfoToLocal(dbOperate, SqAdApplication.getInstance().modelUser);
                        Toast.makeText(BindMoblieActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                        SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "1");
                        Utils.cleanAllAd();
                        SqAdApplication.getInstance().friendController.clearOldFriendImgs();
                        SqAdApplication.getInstance().friendController.clearOldFriends();
                        SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 50, null, null);
                        SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 88, "10", null);
                        SqAdApplication.getInstance().dobusiness(35, null, null);
                        SqAdApplication.getInstance().doMqttWork(1000, null);
                        SqAdApplication.getInstance().dobusiness(this, 58, null, null);
                        SqAdApplication.getInstance().dobusiness(this, 59, null, null);
                        finish();
                    }
                    
                 
                } else if (userController.parseBindMoblieResult(reponse) == 1) {
                    if (StringUtil.stringIsValid(userController.parserUserBind(reponse))) {
                        SqAdApplication.getInstance().modelUser.setUUID(userController.parserUserBind(reponse));
                        SqAdApplication.getInstance().modelUser.setMobile(userController.parserUserBindNum(reponse));
                        SqAdApplication.getInstance().modelUser.setIs_register(true);//标记为已注册
                        SqAdApplication.getInstance().registerLock = false;
                        userController.saveUserInfoToLocal(dbOperate, SqAdApplication.getInstance().modelUser);
                        Toast.makeText(BindMoblieActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                        SqAdApplication.getInstance().gSPUtil.addPair("bindFlag", "1");

                        Utils.cleanAllAd();
                        SqAdApplication.getInstance().friendController.clearOldFriendImgs();
                        SqAdApplication.getInstance().friendController.clearOldFriends();
                        SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 50, null, null);
                        SqAdApplication.getInstance().dobusiness(BindMoblieActivity.this , 88, null, null);
                        Intent i = new Intent();
                        i.setClass(BindMoblieActivity.this, UserInfoSettingActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    load.stop();
                    // Failure codes: 303 is a wrong verification code, 10000 means the account is
                    // logged in on another device, 304 means ten wrong codes today, and anything
                    // else gets a generic retry message.
                    if (userController.parseBindMoblieResult(reponse) == 303) {
                        Toast.makeText(BindMoblieActivity.this, "绑定失败，请确保您的验证码输入无误", Toast.LENGTH_SHORT).show();
                    } else if (userController.parseBindMoblieResult(reponse) == 10000) {
                        Toast.makeText(BindMoblieActivity.this, "绑定失败，该账号已经在其他设备上登录", Toast.LENGTH_SHORT).show();
                    } else if (userController.parseBindMoblieResult(reponse) == 304) {
                        Toast.makeText(BindMoblieActivity.this, "绑定失败，验证码错误达10次，请明天再试", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BindMoblieActivity.this, "绑定失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends secd messages, one every 1.2 s, counting arg1 down from secd−1 to 0. For example, secd
     * 180 gives 179…0, with the last message after 216 s. An interrupt ends the loop through
     * InterruptedException.
     */
    public void startBackwards(final int secd) {
        backThread = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < secd; i++) {
                        Message msg = btHandler.obtainMessage();
                        msg.what = 0;
                        // Remaining seconds: on the first pass (i = 0) with secd 180, this gives
                        // 179.
                        msg.arg1 = secd - i - 1;
                        Thread.sleep(1200);
                        btHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        });
        backThread.start();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
        load.stop();
        if (backThread == null || !backThread.isAlive()) {
            getCodeBt.setText("获取验证码");
            getCodeBt.setClickable(true);
        }
    }

    @Override
    public void onCancel() {

    }

 
    @Override
    protected void onDestroy() {
        if (msgReciever != null) {
            unregisterReceiver(msgReciever);
        }
        if (backThread != null) {
            backThread.interrupt();
        }
        super.onDestroy();
    }

}
