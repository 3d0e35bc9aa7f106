/*
 * Lets a user submit an outside link to be shared. Creation shows a loading indicator and requests
 * the share privilege, whose reply (index 74) sets pow. The save button checks pow, the network
 * and the link text, then submits the link through the share controller and shows a second
 * indicator. The submit reply (index 76) either opens the share flow, with a title, image and
 * tagged link, or shows a refusal toast. Errors and cancellations stop both indicators.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.media.UMImage;

import java.util.Random;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.ShareController;
import net.sydavik.zd.model.ModelShare;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.StringUtil;

public class ShareFragment extends Fragment implements HttpEventListener {
	private Button btn_save;
	private TextView share_rule;
	private EditText et_link;
	private ShareController shareController;
	private ModelShare modelShare;
	/**
	 * Starts at -1 until the privilege reply arrives, so a tap before then gets the failure toast.
	 */
	private int pow = -1; //-1:查询失败，0:禁止分享，1：允许分享
	private Loading loading;
	/**
	 * Kept separate from loading so the privilege query and the link submission each stop their
	 * own indicator.
	 */
	private Loading commitLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_share, container, false);
		initData();
		initView(view);
		return view;
	}
	
	

	/**
	 * The indicator is started before the privilege request so the reply's loading.stop() has
	 * something to close.
	 */
	private void initData() {
		loading = new Loading(getActivity());
		commitLoading = new Loading(getActivity());
		shareController = SqAdApplication.getInstance().shareController;
		loading.start("查询转发权限中...", "请稍等...", 8);
		shareController.getCheckPrivilege(this);
		modelShare = new ModelShare();
	}

	private void initView(View view) {
		 et_link=  (EditText) view.findViewById(R.id.et_share_link);
		 btn_save = (Button) view.findViewById(R.id.btn_share_save);
		 share_rule = (TextView) view.findViewById(R.id.tv_share_rule);
		 share_rule.setText(getResources().getString(R.string.share_rule));
		 btn_save.setOnClickListener(onClick);
	}

	private android.view.View.OnClickListener onClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_share_save:
				if(pow == -1){
					Toast.makeText(getActivity(), "查询转发链接权限失败，请稍后再试！", Toast.LENGTH_SHORT).show();	
				}else if(pow == 0){
					Toast.makeText(getActivity(), "您暂无权限分享，请先关注找到微信公众号！", Toast.LENGTH_SHORT).show();	
				}else if(pow == 1){
					if(!NetWorkUtils.isNetworkConnected(getActivity())){
						Toast.makeText(getActivity(), "请检查您的网络状况！", Toast.LENGTH_SHORT).show();	
					}else{
						// The text is validated with stringIsValid before it is stored in
						// modelShare; the field is cleared before submission, so a failed submit
						// means typing the link again.
						String link = et_link.getText().toString();
						if(!StringUtil.stringIsValid(link)){
							Toast.makeText(getActivity(), "请输入外部链接！", Toast.LENGTH_SHORT).show();	
						}else{
							modelShare.setLink(link);
							et_link.setText("");
							// pushShareConf reports whether the request was sent; commitLoading
							// starts only on true, and its reply comes back as index 76.
							boolean status = shareController.pushShareConf(ShareFragment.this, modelShare);		
							if(!status){
								Toast.makeText(getActivity(), "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();	
							}else{
								commitLoading.start("链接正在提交后台...", "请稍候...", 8);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		case 74:
			loading.stop();
			// Key values other than -1, 0 and 1 leave pow unchanged. Duration 1 in these toasts is
			// Toast.LENGTH_LONG.
			int key = shareController.parseCheckPrivilege(reponse);
			if(key == -1){
				Toast.makeText(SqAdApplication.getInstance(), "查询转发链接权限失败，请稍后再试！", 1).show();
				pow = -1;
			}else if(key == 1){
				pow = 1;
			}else if(key == 0){
				Toast.makeText(SqAdApplication.getInstance(), "您暂无权限分享，请先关注找到微信公众号！", 1).show();
				pow = 0;
			}
			break;
		case 76:
			commitLoading.stop();
			ModelShare tempModel =  shareController.parseShareConf(reponse);
			// A null parse result does nothing, and commitLoading has already been stopped.
			if(tempModel != null){
				if(tempModel.getStat() == 1){
					String title = "我.找到  ";
					// The default title is used when the reply has no valid title.
					if(StringUtil.stringIsValid(tempModel.getTitle())){
						title = tempModel.getTitle();
					}
					UMImage ii ;
					
					if(StringUtil.stringIsValid(tempModel.getImgUrl())){
						ii = new UMImage(getActivity(),
								tempModel.getImgUrl());
					}else{
						// nextInt(3) returns 0, 1 or 2, matching the three default drawables, so
						// one is chosen at random when the reply has no image URL.
						Random random = new Random();
						int ran = random.nextInt(3);
						int[] shareImgs = {R.drawable.def_share_img1, R.drawable.def_share_img2, R.drawable.def_share_img3};
						ii = new UMImage(getActivity(),shareImgs[ran]);
					}
						// Appends &sys=2&uuid=<user UUID> to the returned link, so "a?id=5"
						// becomes "a?id=5&sys=2&uuid=U".
						ShareUtil.doShare(getActivity(), title, tempModel.getContent(), tempModel.getLink() + "&sys=" + "2" + "&uuid=" + SqAdApplication.modelUser.getUUID(), ii);
					
				}else{
					Toast.makeText(SqAdApplication.getInstance(),"链接来自不信任的网站，抱歉，不能转发！", 1).show();
				}
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Both indicators are stopped because an error can belong to either request; the toast is
	 * short (duration 0).
	 */
	@Override
	public void onError(Exception e) {
		loading.stop();
		commitLoading.stop();
		Toast.makeText(SqAdApplication.getInstance(),"提交失败，请稍后重试！", 0).show();
		
	}

	@Override
	public void onCancel() {
		loading.stop();
		commitLoading.stop();
	}
	


}
