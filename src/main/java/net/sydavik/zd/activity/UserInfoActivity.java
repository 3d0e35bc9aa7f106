/*
 * Shows the signed-in user's nickname, mobile and image, taken once at creation from the shared
 * SqAdApplication.modelUser. Each of three rows opens another screen. Edits made on those screens
 * appear here only when this activity is created again. The application's image loader loads the
 * image from the value of getAddress, with default_image as its placeholder.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelUser;

public class UserInfoActivity extends Activity{
    private RelativeLayout lay_userinfo, lay_img, lay_addres;
    private TextView tv_nickname, tv_mobile;
    private ImageView img;
    private ModelUser modelUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // initView reads modelUser, so initData must run first, and SqAdApplication.modelUser must
        // already be set when this screen opens.
        initData();
        initView();
    }

    private void initData() {
        modelUser = SqAdApplication.modelUser;
    }
    private void initView() {
        lay_userinfo = (RelativeLayout) findViewById(R.id.lay_userinfo_userinfo);
        lay_img = (RelativeLayout) findViewById(R.id.lay_userinfo_updateimg);
        lay_addres = (RelativeLayout) findViewById(R.id.lay_userinfo_deliveryAddres);
        tv_mobile = (TextView) findViewById(R.id.tv_userinfo_mobile);
        tv_nickname = (TextView) findViewById(R.id.tv_userinfo_nickname);
        img = (ImageView) findViewById(R.id.img_userinfo_updateimg);
        tv_nickname.setText(modelUser.getNick_name());
        tv_mobile.setText(modelUser.getMobile());
        SqAdApplication.getInstance().getImageLoader().displayImage(
                modelUser.getAddress(), img,
                SqAdApplication.getInstance().getListOptions(
                        R.drawable.default_image));

        lay_addres.setOnClickListener(onclick);
        lay_userinfo.setOnClickListener(onclick);
        lay_img.setOnClickListener(onclick);
    }

    /**
     * One listener serves all three rows and dispatches on the clicked view's id.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Avatar row opens image clipping, the info row the editing steps and the address row
            // the delivery addresses. Other ids do nothing.
            switch (v.getId()) {
            case R.id.lay_userinfo_updateimg:
                startActivity(new Intent(UserInfoActivity.this, ClipImageActivity.class));
                break;
            case R.id.lay_userinfo_userinfo:
                startActivity(new Intent(UserInfoActivity.this, UserInfoSettingActivity.class));
                break;
            case R.id.lay_userinfo_deliveryAddres:
                startActivity(new Intent(UserInfoActivity.this, DeliveryAddresActivity.class));
                break;
            default:
                break;
            }

        }
    };

    /**
     * Closes the screen; the View argument is not used.
     */
    public void onTitleBack(View view) {
        finish();
    }
}
