/*
 * Shows a list of lock-screen ads as a two-column pull-to-refresh grid of image cards, headed in
 * the left column by an image taken from the resource in tag. newInstance puts both the list and
 * tag into the arguments, and initData reads them back before initView builds the columns. A
 * fragment recreated by the system through the empty constructor therefore rebuilds the same page.
 * Tapping a card opens BrowserActivity with that ad's fields, and a pull asks
 * SqAdApplication.dobusiness for work and ends the refresh at once.
 */
package net.sydavik.zd.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.adpter.AdListItem2ListViewAdapter;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.widget.FixImageView;

public class AdListFragment2 extends Fragment{
	private PullToRefreshScrollView sv;
	private ArrayList<ModelLockAd> sList = new ArrayList<ModelLockAd>();
	/**
	 * Used as a drawable resource id, which becomes the background of the header image at the top
	 * of the left column.
	 */
	private int tag;
	public AdListFragment2(){
		
	}
	public AdListFragment2(ArrayList<ModelLockAd> sList,int tag){
		this.sList=sList;
		this.tag=tag;
	}
	
	public static AdListFragment2 newInstance(ArrayList<ModelLockAd> sList,int tag){
		AdListFragment2 fragment=new AdListFragment2(sList,tag);
		Bundle args=new Bundle();
		args.putParcelableArrayList("sList", sList);
		args.putInt("tag", tag);
		fragment.setArguments(args);
		return fragment;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		initData();
		View paramView = inflater.inflate(R.layout.fragment_adlist_scrollview, container, false);
		initView(paramView);
		return paramView;
    }

	private void initData() {
		// Also after the system rebuilds the page with the empty constructor.
		if(getArguments()!=null){
			sList=getArguments().getParcelableArrayList("sList");
			tag=getArguments().getInt("tag");
		}
	}
	private AdListItem2ListViewAdapter adList2ListViewAdapter;
	/**
	 * Shared by every card: the launcher icon is shown while loading, for an empty path and on
	 * failure. Images are cached on disk and in memory, and RGB_565 stores two bytes per pixel
	 * rather than the four of ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)// 加载过程中显示的图片.
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheOnDisc().cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private void initView(View paramView) {
		sv=(PullToRefreshScrollView)paramView.findViewById(R.id.sv_adlist_page2);
		LinearLayout lay_left=(LinearLayout)paramView.findViewById(R.id.lay_adlist2_sv_left);
		LinearLayout lay_right=(LinearLayout)paramView.findViewById(R.id.lay_adlist2_sv_right);
		initPullToRefreshListView();
		registerForContextMenu(sv);
		LayoutInflater mInflater=LayoutInflater.from(getActivity());
		// A new header view is made each time initView runs; a tag of 0 leaves it with no
		// background.
		FixImageView fixImg=new FixImageView(getActivity());
		fixImg.setBackgroundResource(tag);
		
		lay_left.removeView(fixImg);
		lay_left.addView(fixImg);
		
		// Cards alternate between the columns by index: items 0, 2 and 4 stack on the left, and
		// items 1, 3 and 5 stack on the right.
		for(int i=0;i<sList.size();i++){
			if(i%2==0){
				View imgView_left=mInflater.inflate(R.layout.item_adlist_image, lay_left, false);
				ImageView img=(ImageView)imgView_left.findViewById(R.id.iv_item_adlist_img);
				TextView text=(TextView)imgView_left.findViewById(R.id.tv_item_adlist_name);
				SqAdApplication.getInstance().getImageLoader().displayImage("file://"+sList.get(i).getBigImagePath(),img, options);
				text.setText(sList.get(i).getDescription());
				lay_left.removeView(imgView_left);
				// Every card below the first row gets a 10-pixel top margin. The test i>1 skips
				// indices 0 and 1, the cards that open each column.
				if(i>1){
					LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
							imgView_left.getLayoutParams());
					lp.setMargins(0,10,0, 0);
					imgView_left.setLayoutParams(lp);
				}
				imgView_left.setOnClickListener(new ItemClick(sList.get(i)));
				lay_left.addView(imgView_left);

			}else{
				View imgView_right=mInflater.inflate(R.layout.item_adlist_image, lay_right, false);
				ImageView img=(ImageView)imgView_right.findViewById(R.id.iv_item_adlist_img);
				TextView text=(TextView)imgView_right.findViewById(R.id.tv_item_adlist_name);
				SqAdApplication.getInstance().getImageLoader().displayImage("file://"+sList.get(i).getBigImagePath(),img, options);
				text.setText(sList.get(i).getDescription());
				lay_right.removeView(imgView_right);
				if(i>1){
					LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
							imgView_right.getLayoutParams());
					lp.setMargins(0,10,0, 0);
					imgView_right.setLayoutParams(lp);
				}
				imgView_right.setOnClickListener(new ItemClick(sList.get(i)));
				lay_right.addView(imgView_right);

			}
		}
	}
	/**
	 * Holds the ad behind one card. A click passes that ad's link, id, image path, text, tag data,
	 * description and title to BrowserActivity under the type adlock.
	 */
	private class ItemClick implements View.OnClickListener{
		private ModelLockAd m;
		public ItemClick(ModelLockAd m){
			this.m=m;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), BrowserActivity.class);
			i.putExtra("type", "adlock");
			i.putExtra("url", m.getLink());
			i.putExtra("adsid",m.getAdsid());
			i.putExtra("imgpath", m.getBigImagePath());							
			i.putExtra("text", m.getDescription());
			i.putExtra("tagdata",  m.getTagdata());
			i.putExtra("desc", m.getDescription());
			i.putExtra("name", m.getTitle());
			getActivity().startActivity(i);
		}
		
	}
	private void initPullToRefreshListView() {
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				
				// In manual download mode a pull records today's date under manual_date before
				// dobusiness is called.
				if("manual".equals(SqAdApplication.getInstance().settingController.getDownLoadTypeStatus())){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String nowDate=sdf.format(new Date());
					SqAdApplication.getInstance().gSPUtil.addPair("manual_date", nowDate);
				}
				SqAdApplication.getInstance().dobusiness(getActivity(),50, null,null);
                // The pull animation ends as soon as dobusiness has been called, without waiting
                // on any result.
                sv.onRefreshComplete();
			}
			
		});

		
	}
	/**
	 * Ends the pull animation on the main thread after an empty background step.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
        	return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
        	sv.onRefreshComplete();
        	

            super.onPostExecute(result);
        }
    }
}
