/*
 * Lets the user set an app lock, either as a four-digit code or as a drawn pattern. Each is
 * entered twice and saved through SettingController only when both entries match. A radio group
 * decides which of the two setup layouts is shown. The keypad fills four fields through checkData
 * and delete, building lastPass, and a delayed Handler message then either keeps the first entry
 * in nextPass or compares the two entries. The pattern side moves through STEP_1 to STEP_4 in
 * onPatternDetected and onClick, and updateView redraws the screen for each step. finish returns
 * result code 1 with a "locksetup" extra of "none", "numlock" or "imglock".
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.widget.LockPatternView;

/**
 * 
 * 加锁方式设置
 * 
 *
 */
public class SetupLockActivity extends Activity  implements View.OnClickListener,LockPatternView.OnPatternListener{
	
    private static final String TAG = "LockSetupActivity";
    /**
     * Steps of the pattern setup; step holds the current one and updateView draws the screen for
     * it.
     */
    private static final int STEP_1 = 1; // draw pattern,画制图案
    private static final int STEP_2 = 2; // pattern recorded, continue or try again
    private static final int STEP_3 = 3; // draw pattern again to confirm
    private static final int STEP_4 = 4; // confirmation result
    /**
     * Whether the second pattern drawn matched choosePattern; updateView reads it at STEP_4.
     */
    private boolean confirm = false;
    
    /**
     * Keypad key ids, each given the doClick listener. The space key has no case in doClick, so
     * tapping it does nothing.
     */
    private int[] imgvs = new int[]{R.id.lock_num_0,R.id.lock_num_1,R.id.lock_num_2,R.id.lock_num_3,
    		R.id.lock_num_4,R.id.lock_num_5,R.id.lock_num_6,R.id.lock_num_7,R.id.lock_num_8,
    		R.id.lock_num_9,R.id.lock_num_del,R.id.lock_num_space};
    /**
     * Four display fields, filled left to right with one digit each. checkData and delete find the
     * next free slot or the last used one by checking which fields have empty text.
     */
    private EditText passcode_1;
    private EditText passcode_2;
    private EditText passcode_3;
    private EditText passcode_4;
    private TextView lock_num_text;
    private Button rightButton;
    private TextView message;
    private LockPatternView lockPatternView;
    private Button leftButton;
    private int step;
    /**
     * Copy of the first accepted pattern. null means nothing is recorded yet, which is how
     * onPatternDetected tells a first drawing from a confirmation.
     */
    private List<LockPatternView.Cell> choosePattern;
    
    Intent resultintent;
	Bundle resultbundle;

	RadioGroup radioGroup;
	RadioButton lunpanRbt;
	RadioButton chaiquanRbt;
	LinearLayout imgsetupLayout;
	LinearLayout numsetupLayout;
	
	SettingController settingController;
	
	SharedPreferencesUtil sharedPreferencesUtil;
	
	ImageView imgBt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		// 图案锁的设置
		imgsetupLayout = (LinearLayout) findViewById(R.id.imglocksetup_layout);
		// 数字锁的设置
		numsetupLayout = (LinearLayout) findViewById(R.id.numlocksetup_layout);
		
		radioGroup = (RadioGroup) findViewById(R.id.locksetup_radiogroup);
		lunpanRbt = (RadioButton) findViewById(R.id.radiobutton_numlocksetup);
		chaiquanRbt = (RadioButton) findViewById(R.id.radiobutton_imglocksetup);
		
		settingController = new SettingController(this); 
		
		// Switching the radio button only swaps which setup layout is visible; entries already
		// made on either side are kept.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.radiobutton_numlocksetup:
					imgsetupLayout.setVisibility(View.GONE);
					numsetupLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.radiobutton_imglocksetup:
					numsetupLayout.setVisibility(View.GONE);
					imgsetupLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		
		imgBt = (ImageView) findViewById(R.id.back_imgbt);
		imgBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sharedPreferencesUtil = new SharedPreferencesUtil(SetupLockActivity.this, "lock", MODE_PRIVATE);
		
		initNumLayout();
		initImgLayout();
		
		// Default result, so leaving without saving reports "none". A save rewrites the bundle and
		// puts it into the intent again, because putExtras copies the bundle's values rather than
		// keeping the bundle.
		resultintent = new Intent();
		resultbundle = new Bundle();
		resultbundle.putString("locksetup", "none");
		resultintent.putExtras(resultbundle);
	}
	
	/**
	 * 1 while the first code is entered, 2 while it is confirmed. checkData picks the handler
	 * message from it, and reset uses it to decide whether to keep the first code.
	 */
	private int index=1;
	/**
	 * Binds the four code fields and attaches doClick to every keypad key.
	 */
	public void initNumLayout(){
		passcode_1 = (EditText) findViewById(R.id.lock_num_pwd1);
		passcode_2 = (EditText) findViewById(R.id.lock_num_pwd2);
		passcode_3 = (EditText) findViewById(R.id.lock_num_pwd3);
		passcode_4 = (EditText) findViewById(R.id.lock_num_pwd4);
		lock_num_text = (TextView) findViewById(R.id.lock_num_text);
		for (int i = 0; i < imgvs.length; i++) {
			RelativeLayout imglay= (RelativeLayout) findViewById(imgvs[i]);
			imglay.setOnClickListener(doClick);
		}
	}
	
	/**
	 * Puts txt in the first empty field and appends it to lastPass. When the fourth field fills,
	 * it queues handler message 1 (first round) or 2 (confirmation) 500 ms later, so the last
	 * digit stays visible briefly. While the fourth field is full it returns false and changes
	 * nothing, so taps during that delay are ignored. Example: after 1, 2, 3 lastPass is "123";
	 * tapping 4 fills passcode_4, makes lastPass "1234" and queues a message.
	 */
	private boolean checkData(String txt){
		if(passcode_4.getText().length()>0){
			return false;
		}
		if(passcode_1.getText().length()>0){
			if(passcode_2.getText().length()>0){
				if(passcode_3.getText().length()>0){
					if(passcode_4.getText().length()>0){
					}else{
						passcode_4.setText(txt);
						lastPass+=txt;
						passcode_4.setVisibility(View.VISIBLE);
						if(index == 1){
							handler.sendEmptyMessageDelayed(1, 500);
						}else{
							handler.sendEmptyMessageDelayed(2, 500);
						}
					}
				}else{
					passcode_3.setText(txt);
					lastPass+=txt;
					passcode_3.setVisibility(View.VISIBLE);
				}
			}else{
				passcode_2.setText(txt);
				lastPass+=txt;
				passcode_2.setVisibility(View.VISIBLE);
			}
		}else{
			passcode_1.setText(txt);
			lastPass+=txt;
			passcode_1.setVisibility(View.VISIBLE);
		}
		return true;
	}
	
	/**
	 * Clears the last filled field and cuts lastPass back to the digits still shown. For example,
	 * "123" becomes "12" when the third field is cleared, which relies on the length of lastPass
	 * matching the count of filled fields. Returns false only when nothing has been entered.
	 */
	private boolean delete(){
		if(passcode_1.getText().length()>0){
			if(passcode_4.getText().length()>0){
				passcode_4.setText("");
				lastPass=lastPass.substring(0, 3);
				passcode_4.setVisibility(View.INVISIBLE);
			}else if(passcode_3.getText().length()>0){
				passcode_3.setText("");
				lastPass=lastPass.substring(0, 2);
				passcode_3.setVisibility(View.INVISIBLE);
			}else if(passcode_2.getText().length()>0){
				passcode_2.setText("");
				lastPass=lastPass.substring(0, 1);
				passcode_2.setVisibility(View.INVISIBLE);
			}else if(passcode_1.getText().length()>0){
				passcode_1.setText("");
				lastPass="";
				passcode_1.setVisibility(View.INVISIBLE);
			}
		}else{
			return false;
		}
		return true;
	}
	/**
	 * Empties and hides all four fields. In the first round it moves lastPass into nextPass as the
	 * code to confirm and clears lastPass. In the second round nextPass is left alone, so a
	 * mismatch only asks for the confirmation again.
	 */
	private void reset(){
		passcode_1.setVisibility(View.INVISIBLE);
		passcode_2.setVisibility(View.INVISIBLE);
		passcode_3.setVisibility(View.INVISIBLE);
		passcode_4.setVisibility(View.INVISIBLE);
		passcode_1.setText("");
		passcode_2.setText("");
		passcode_3.setText("");
		passcode_4.setText("");
		if(index == 1){
			nextPass = lastPass;
			passcode_4.setText("");
			lastPass="";
		}
	}
	
	private String lastPass = "";
	private String nextPass = "";
	/**
	 * Digits go to checkData and the delete key goes to delete; any other id is ignored.
	 */
	View.OnClickListener doClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lock_num_0:
				checkData("0");
				break;
			case R.id.lock_num_1:
				checkData("1");
				break;
			case R.id.lock_num_2:
				checkData("2");
				break;
			case R.id.lock_num_3:
				checkData("3");
				break;
			case R.id.lock_num_4:
				checkData("4");
				break;
			case R.id.lock_num_5:
				checkData("5");
				break;
			case R.id.lock_num_6:
				checkData("6");
				break;
			case R.id.lock_num_7:
				checkData("7");
				break;
			case R.id.lock_num_8:
				checkData("8");
				break;
			case R.id.lock_num_9:
				checkData("9");
				break;
			case R.id.lock_num_del:
				delete();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs the delayed step after the fourth digit, on the thread that created the activity, so it
	 * can touch the views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if(index == 1){
					// reset must run while index is still 1, so the first code is copied into
					// nextPass before index moves to 2.
					reset();
					lock_num_text.setText("请再次输入密码以确认");
					index = 2;
				}
			}else{
				// On a match, saves through SettingController, marks the result "numlock" and
				// closes. On a mismatch, clears the second entry, vibrates for 400 ms, shows a
				// message and calls reset with index still 2, so nextPass is kept and only the
				// confirmation is retried.
				if(nextPass.equals(lastPass)){
					settingController.setNumLockPsw(nextPass);
					resultbundle.putString("locksetup", "numlock");
					resultintent.putExtras(resultbundle);
					setResult(1, resultintent);
					finish();
				}else{
					lastPass ="";
					Vibrator vibrator = (Vibrator)SetupLockActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
			        vibrator.vibrate(400);
			        Toast.makeText(SetupLockActivity.this, "您输入的密码不相同", Toast.LENGTH_LONG).show();
			        reset();
				}
			}
		};
	};
	
	// 以下是图案锁布局的部分
	public void initImgLayout(){
		// Wires up the pattern view and buttons and starts at STEP_1. updateView has no effect
		// here unless the pattern layout is already visible.
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		
		message = (TextView) findViewById(R.id.message);
		step = STEP_1;
        updateView();
	}

	/**
	 * Only the finished pattern is acted on, so the start, clear and per-cell events do nothing.
	 */
	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	/**
	 * Patterns under 4 cells are shown as wrong and the step does not change. The first valid
	 * pattern is copied into a new list in choosePattern and moves to STEP_2. Later ones are
	 * compared with List.equals, which checks the cells in order with Cell's equals, and lead to
	 * STEP_4 with confirm set from the result. After a mismatch at STEP_4 input stays enabled, so
	 * the next drawing is compared again.
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		if (pattern.size() < 4) {
		    Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
		    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
		    if (choosePattern == null) {
		        choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
		        Log.d(TAG, "choosePattern size = "+ choosePattern.size());
		        step = STEP_2;
		        updateView();
		    } else {
		        Log.d(TAG, "choosePattern size = "+ choosePattern.size());
		        Log.d(TAG, "pattern size = "+ pattern.size());
		        if (choosePattern.equals(pattern)) {
		        	Log.d(TAG, "pattern size = "+ pattern.size());
		            confirm = true;
		        } else {
		            confirm = false;
		        }
		        step = STEP_4;
		        updateView();
		    } 
		} 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
        case R.id.left_btn:
            // The left button cancels the whole setup at every step except STEP_2, where it
            // returns to STEP_1; that clears choosePattern.
            if(step == STEP_1 || step == STEP_3 || step ==STEP_4) {
                /** === cancel === */
                finish();
            } else if(step == STEP_2) {
                /** === try again === */
                step = STEP_1;
                updateView();
            }
            break;
        // The right button is enabled only at STEP_2 and after a match at STEP_4. At STEP_4 it
        // stores choosePattern as a string and reports "imglock".
        case R.id.right_btn:
        	 // only active at step 2 and 4
            if(step == STEP_2) {
                /** === clear and fill new pattern === */
                step = STEP_3;
                updateView();
            } else if(step == STEP_4) {
                /** === real save gesture password === */
            	settingController.setImgLockPsw(LockPatternView.patternToString(choosePattern));
            	
            	resultbundle.putString("locksetup", "imglock");
				resultintent.putExtras(resultbundle);
				setResult(1, resultintent);
            	finish();
            }
            break;
        } 
	}
	
	/**
	 * Sets button labels, enabled state, input and message for the current step, but only while
	 * the pattern layout is visible; otherwise nothing changes.
	 */
	private void updateView() {
        if (imgsetupLayout.getVisibility() == View.VISIBLE) {
            switch (step) {
                case STEP_1:
                    /** draw pattern  */
                    leftButton.setText(R.string.cancel);
                    rightButton.setText("");
                    rightButton.setEnabled(false);
                    // Returning to STEP_1 discards the recorded pattern, so the next drawing
                    // counts as a first one.
                    choosePattern = null;
                    confirm = false;
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();

                    message.setText("画解锁图案");
                    break;
                case STEP_2:
                    /** draw pattern finish  */
                	leftButton.setText(R.string.try_again);
                    rightButton.setText(R.string.goon);
                    rightButton.setEnabled(true);
                    lockPatternView.disableInput();

                    message.setText("图案已记录！");

                    break;
                case STEP_3:// 再次确认手势密码
                    leftButton.setText(R.string.cancel);
                    rightButton.setText("");
                    rightButton.setEnabled(false);
                    // STEP_3 keeps choosePattern and only clears the drawing, so the next pattern
                    // is compared against it.
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                    message.setText("再次画图案以确定:");
                    break;
                case STEP_4: // 确定手势密码之后
                    leftButton.setText(R.string.cancel);
                    // On a mismatch the right button stays disabled and input stays on for another
                    // confirming attempt.
                    if (confirm) {
                    	rightButton.setText(R.string.confirm);
                        rightButton.setEnabled(true);
                        lockPatternView.disableInput();
                    } else {
                    	rightButton.setText("");
                        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        lockPatternView.enableInput();
                        rightButton.setEnabled(false);
                    }
                    break;
                default:
                    break;
            } 
        }
    }
	
	@Override
	public void finish() {
		setResult(1, resultintent);
		super.finish();
	}
}
