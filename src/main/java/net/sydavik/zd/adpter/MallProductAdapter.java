/*
 * Fills a mall list with product rows, choosing both the placeholder image and the row style from
 * the sort id of the first product in the list. Rows for sort "8" show order state from the
 * parallel lists statList, paymoneyList and tradeyList, which match products only by index and
 * must be set before such a list is shown. State-0 rows open a repay URL. Sort "14" rows show a
 * withdraw button that opens the product detail, and other sorts make the whole row open
 * ProductDetailActivity with the product as the MODEL extra.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BindMoblieActivity;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.ProductDetailActivity;
import net.sydavik.zd.model.ModelMallProduct;
import net.sydavik.zd.utils.StringUtil;

public class MallProductAdapter extends BaseAdapter{
	
	Context context;
	List<ModelMallProduct> product_list;
	ImageLoader imageLoader;
	DisplayImageOptions displayImageOptions;
	/**
	 * Sort id applied to the whole list, "10" until setProduct_list reads one from the first item.
	 */
	String showType="10";
	//出售的商品的状态，只能通过下标与商品对应
	private List<Integer> statList;
	
	private List<Float> paymoneyList;
    private List<String> tradeyList;
	
	public void setStatList(List<Integer> statList) {
		this.statList = statList;
	}

	public MallProductAdapter(Context mcontext){
		this.context=mcontext;
		imageLoader=SqAdApplication.getInstance().getImageLoader();
		product_list=new ArrayList<ModelMallProduct>();
	}

	public void setPaymoneyList(List<Float> paymoneyList) {
		this.paymoneyList = paymoneyList;
	}

	public void setTradeyList(List<String> tradeyList) {
		this.tradeyList = tradeyList;
	}

	/**
	 * Only the first product's sort id counts, so a mixed list is drawn in one style. An empty
	 * list keeps the previous showType, and sort ids outside 10 to 14, such as "8", keep the
	 * previous image options.
	 */
	public void setProduct_list(List<ModelMallProduct> product_list)
	{
		if(product_list.size()>0)
		showType=product_list.get(0).getSortid();
		if(showType.equals("10")||showType.equals("14"))
		{
			displayImageOptions=SqAdApplication.getInstance().getListOptions(R.drawable.product_huafei);
		}else if(showType.equals("11"))
		{
			displayImageOptions=SqAdApplication.getInstance().getListOptions(R.drawable.product_liuliang);
		}else if(showType.equals("12")||showType.equals("13"))
		{
			displayImageOptions=SqAdApplication.getInstance().getListOptions(R.drawable.product_lipin);
		}
		this.product_list = product_list;
	}
	
	/**
	 * Appends without touching showType or the image options, so appended items are drawn in the
	 * style chosen by the first loaded list.
	 */
	public boolean addProduct_list(List<ModelMallProduct> tooAdd_list)
	{
		return this.product_list.addAll(tooAdd_list);
	}
	
	public List<ModelMallProduct> getProduct_list() {
		return product_list;
	}

	@Override
	public int getCount() {

		return product_list.size();
	}

	@Override
	public Object getItem(int position) {
		return product_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		if (convertView == null) {
			view = new View(context);
		}
		
		// A new row is inflated on every call, so each row starts from the layout's default
		// visibility, text and listeners.
		view = View.inflate(context, R.layout.item_mall_products, null);
		
		ViewHodle viewHodle;
		viewHodle = new ViewHodle();
		
		viewHodle.productImageView = (ImageView) view.findViewById(R.id.mallfragment_product_img);
		viewHodle.productImageView_stat = (ImageView) view.findViewById(R.id.mallfragment_product_stat_img);
		
		viewHodle.productDescTextView = (TextView) view.findViewById(R.id.mallfragment_product_desc);
		viewHodle.productNameTextView = (TextView) view.findViewById(R.id.mallfragment_product_name);
		viewHodle.price = (TextView) view.findViewById(R.id.mallfragment_product_price);
		viewHodle.market_price = (TextView) view.findViewById(R.id.mallfragment_product_market_price);
		//订单状态
		viewHodle.lay_stat=(LinearLayout) view.findViewById(R.id.lay_mall_item_stat);
		viewHodle.stat=(TextView) view.findViewById(R.id.tv_mall_item_stat);
		viewHodle.nullView=view.findViewById(R.id.mallfragment_priceview);
		viewHodle.discount=(TextView) view.findViewById(R.id.mallfragment_product_discount);
		viewHodle.tixian=(Button) view.findViewById(R.id.mallfragment_btn_tixian);
		viewHodle.sale_count=(TextView) view.findViewById(R.id.tv_mallfragment_product_sale_count);
		
		if(product_list.size()>0){
			viewHodle.productDescTextView.setText(product_list.get(position).getItem_des());
			viewHodle.productNameTextView.setText(product_list.get(position).getProductname());
			// A total count of "0" marks the product sold out, and the discount label is reused to
			// say so.
			if("0".equals(product_list.get(position).getTotal_count())){
				viewHodle.discount.setText("已售完");
				viewHodle.discount.setVisibility(View.VISIBLE);
			}
			// Sort 14 hides the discount and sale count, so the sold-out label never shows for
			// these items.
			if(showType.equals("14"))
			{
				viewHodle.tixian.setVisibility(View.VISIBLE);
				viewHodle.discount.setVisibility(View.GONE);
				viewHodle.sale_count.setVisibility(View.GONE);
			}
			viewHodle.sale_count.setText("已购买"+product_list.get(position).getSale_count()+"件");
			viewHodle.price.setText("￥"+product_list.get(position).getPrice());
			
			// The market price is shown struck through only when it is a valid string other than
			// "0".
			if(StringUtil.stringIsValid(product_list.get(position).getMarket_price())&&!product_list.get(position).getMarket_price().equals("0"))
			{
				if(StringUtil.stringIsValid(product_list.get(position).getMarket_price())){
					
					viewHodle.market_price.setText("￥"+product_list.get(position).getMarket_price());
					viewHodle.market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					viewHodle.nullView.setVisibility(View.VISIBLE);
				}else {
					viewHodle.market_price.setVisibility(View.GONE);
				}
			}
			
			//讲URL置入ImageView
			if(StringUtil.stringIsValid(product_list.get(position).getFpath()))
			{
				
				imageLoader.displayImage(product_list.get(position).getFpath(), viewHodle.productImageView, displayImageOptions);
			}else
			{
				
				imageLoader.displayImage(AppConst.BASE_IP+product_list.get(position).getImgurl(), viewHodle.productImageView, displayImageOptions);
			}
			
			// State codes: 1 success, 2 failure, 3 shipped, 0 in progress; any other value keeps
			// the shop_lost icon. statList needs an entry for every position, and its Integer is
			// unboxed, so each entry must be non-null.
			if(showType.equals("8"))//通展订单
			{
				viewHodle.discount.setVisibility(View.GONE);
				viewHodle.lay_stat.setVisibility(View.VISIBLE);
				viewHodle.sale_count.setVisibility(View.GONE);
				//通展的订单图标和状态
				int stat_imgId=R.drawable.shop_lost;
				if(statList.get(position)==1)
				{
					stat_imgId=R.drawable.shop_success;
					viewHodle.stat.setTextColor(context.getResources().getColor(R.color.deep_orange));
					viewHodle.stat.setText("处理成功");
				}else if(statList.get(position)==2)
				{
					stat_imgId=R.drawable.shop_lost;
					viewHodle.stat.setText("处理失败");
				}else if(statList.get(position)==3)
				{
					stat_imgId=R.drawable.shop_send;
					viewHodle.stat.setTextColor(context.getResources().getColor(R.color.deep_orange));
					viewHodle.stat.setText(" 已 发 货 ");
				}else if(statList.get(position)==0){
					// For state 0, a pay amount of 0 reads "已经支付". For example, 12.5 with an empty
					// trade id reads " 交 易 中 ", and 12.5 with a non-empty id reads " 已 支 付 ". A
					// negative amount or a null trade id leaves the text unset.
					if(paymoneyList.get(position)==0){
						viewHodle.stat.setText("已经支付");
					}else if(paymoneyList.get(position)>0){//说明正在处理中
						if(tradeyList.get(position)!=null&&"".equals(tradeyList.get(position))){
							//说明没有交易id
							viewHodle.stat.setText(" 交 易 中 ");
						}else if(tradeyList.get(position)!=null&&!"".equals(tradeyList.get(position))){
							viewHodle.stat.setText(" 已 支 付 ");
						}
					}
					stat_imgId=R.drawable.shop_jiaoyizhong;
					//设置再次点击进行补单
					view.setOnClickListener(new OnRePayClick(position));
				}
				
				viewHodle.productImageView_stat.setBackgroundResource(stat_imgId);
				
			}else if(showType.equals("14")){
				
				viewHodle.lay_stat.setVisibility(View.VISIBLE);
				viewHodle.stat.setVisibility(View.GONE);
				viewHodle.productImageView_stat.setVisibility(View.GONE);
				// For sort 14 only the button opens the detail; the row itself gets no listener.
				viewHodle.tixian.setOnClickListener(new OnDetailClick(position));//提现进入详情
			}
			
			else {//设置详情点击事件
				viewHodle.lay_stat.setVisibility(View.GONE);
				view.setOnClickListener(new OnDetailClick(position));
			}
		}
		
		return view;
	}
	/**
	 * Views of one row, built fresh on each getView call and not stored as a tag.
	 */
	static class ViewHodle {
		ImageView productImageView;
		ImageView productImageView_stat;//订单图标
		TextView productDescTextView;
		TextView productNameTextView;
		TextView price;
		TextView market_price;
		LinearLayout lay_stat;
		TextView stat;
		View nullView;
		TextView discount;//已售完
		TextView sale_count;//已购买
		Button tixian;
		
	}
	
	/**
	 * Keeps the position from bind time and reads product_list when tapped.
	 */
	class OnDetailClick implements View.OnClickListener{
		int position;
		OnDetailClick(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(context, ProductDetailActivity.class);
			// This putExtra overload compiles only because ModelMallProduct is Serializable or
			// Parcelable.
			i.putExtra("MODEL", product_list.get(position));
			context.startActivity(i);
		}
		
	}
	
	/**
	 * Exchange needs a bound mobile number; without one the user is told so and sent to
	 * BindMoblieActivity.
	 */
	class OnExchangeClick implements View.OnClickListener{
		int position;
		OnExchangeClick(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getMobile())){
				String linkUrl=product_list.get(position).getExchangeUrl();
				Intent i = new Intent();
				i.setClass(context, BrowserActivity.class);
				i.putExtra("type", "exchange");
				i.putExtra("linkurl", linkUrl);
				context.startActivity(i);
			}else {
				Toast.makeText(context, "要先绑定手机才能兑换商品哦！", Toast.LENGTH_LONG).show();
				Intent i=new Intent();
				i.setClass(context, BindMoblieActivity.class);
				context.startActivity(i);
			}
		}
		
	}
	
	/**
	 * Uses the same mobile check, then opens the product's repay URL with ACTION_VIEW so the
	 * system picks an app to handle it.
	 */
	class OnRePayClick implements View.OnClickListener
	{
		int position;
		
		OnRePayClick(int position) {
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getMobile())){
				String linkUrl=product_list.get(position).getRePayUrl();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(linkUrl);
				intent.setData(content_url);
				context.startActivity(intent);
			}else {
				Toast.makeText(context, "要先绑定手机才能兑换商品哦！", Toast.LENGTH_LONG).show();
				Intent i=new Intent();
				i.setClass(context, BindMoblieActivity.class);
				context.startActivity(i);
			}
			
		}
		
	}
}
