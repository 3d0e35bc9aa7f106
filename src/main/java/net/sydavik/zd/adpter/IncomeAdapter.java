/*
 * Builds summary rows of money and points earnings from one ModelMoney and one ModelPoint, whose
 * values initData formats once at construction. The incometype field picks the label array and
 * value list that getView reads and the row count that getCount reports, so these must stay in
 * step. Mode 0 gives eight money rows, 2 four share rows, and 3 one total row plus one row per
 * point detail of belong type 4; any other value gives five point rows. A row click can switch
 * mode 0 to mode 2 in place, open CashActivity, or open IncomeMoreActivity with both models.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.activity.CashActivity;
import net.sydavik.zd.activity.IncomeMoreActivity;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.StringUtil;

public class IncomeAdapter extends BaseAdapter{
	/*
	 * 0明细页面，账户明细；1明细页面，积分明细；2明细页面，分享收入；3积分明细页面，更多信息
	 */
	int incometype = 0;
	/**
	 * Mode 0 labels; index i pairs with numsMoney[i], and getView hides img on positions 3, 5, 6
	 * and 7.
	 */
	String[] strsMoney = new String[]{"今日收入","本周收入","本月收入","可兑换余额","活动","红包","转发收入","发帖可提现"};
	String[] strsPoint = new String[]{"今日收入","本周收入","本月收入","完善资料收入","活动积分收入"};
	String[] strsShare = new String[]{"活动收入","今日收入","本周收入","本月收入"};
	ArrayList<String> strsInfo = new ArrayList<String>();
	ArrayList<String> numsMoney = new ArrayList<String>();
	ArrayList<String> numsPoint = new ArrayList<String>();
	ArrayList<String> numsInfo = new ArrayList<String>();
	/**
	 * Each share total stays "0" unless initData finds a detail with the matching belong type;
	 * when several details match, the last one wins.
	 */
	String numTodayShare = "0";
	String numWeekShare = "0";
	String numMonthShare = "0";
	Context mContext;
	ModelMoney mMoney;
	ModelPoint mPoint;
	
	public IncomeAdapter(Context context,int type,ModelMoney money,ModelPoint point){
		mContext=context;
		incometype = type;
		mMoney=money;
		mPoint=point;
		initData();
	}
	/**
	 * Runs once, from the constructor. Later calls to setmMoney or setmPoint change the models
	 * sent with click extras, but they do not rebuild these lists.
	 */
	private void initData(){
		try{
			numsMoney.add(StringUtil.changeF2Y(mMoney.getToday()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getWeek()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getMonth()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getUse()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getShare()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getBonus()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getRepeat_share_money()));
			numsMoney.add(StringUtil.changeF2Y(mMoney.getCash()));
		}catch(Exception e){
			e.printStackTrace();
			// If any conversion throws, the values converted before it are kept and the list is
			// padded with "0" up to eight entries, so indexing by position in mode 0 stays in
			// range.
			while(numsMoney.size() < strsMoney.length){
				numsMoney.add("0");
			}
		}
		// Point values are stored without conversion, in the order of strsPoint.
		numsPoint.add(mPoint.getToday());
		numsPoint.add(mPoint.getWeek());
		numsPoint.add(mPoint.getMonth());
		numsPoint.add(mPoint.getInfo());
		numsPoint.add(mPoint.getActive());
		ArrayList<ModelIncomeDetail> moneyDetail = mMoney.getDetailList();
		for(ModelIncomeDetail detail : moneyDetail){
			try{
				if(detail.getBelong_type() == 5){
					numTodayShare = StringUtil.changeF2Ysave5(detail.getIncome());
				} else if(detail.getBelong_type() == 6){
					numWeekShare = StringUtil.changeF2Ysave5(detail.getIncome());
				} else if(detail.getBelong_type() == 7){
					numMonthShare = StringUtil.changeF2Ysave5(detail.getIncome());
				}
			}catch(Exception e){}
		}
		
		ArrayList<ModelIncomeDetail> pointDetail = mPoint.getDetailList();
		// Row 0 of mode 3 is always the total; each further row comes from a point detail of
		// belong type 4 and is labelled with its add time.
		strsInfo.add("完善资料总收入");
		numsInfo.add(mPoint.getInfo());
		for(ModelIncomeDetail detail : pointDetail){
			if(detail.getBelong_type() == 4){
				strsInfo.add(detail.getAdd_time());
				numsInfo.add(detail.getIncome());
			}
		}
	}
	public void setIncomeType(int type){
		incometype = type;
	}
	public int getIncomeType(){
		return incometype;
	}
	public void setmMoney(ModelMoney mMoney){
		this.mMoney=mMoney;
	}
	public void setmPoint(ModelPoint mPoint){
		this.mPoint=mPoint;
	}
	@Override
	public int getCount() {
		// Each count must stay within the array getView reads for that mode; for example, mode 2
		// returns 4 to match strsShare.
		if(incometype==2){
			return 4;
		}
		else if(incometype==3){
			return strsInfo.size();
		}
		else if(incometype==0){
			return strsMoney.length;
		}
		else{
			return 5;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		if(convertView == null){
			view = new View(mContext);
		}

			// A new row is inflated on every call, whatever convertView holds, so the visibility
			// and text-size changes made below stay with this row.
			view = View.inflate(mContext, R.layout.item_income_detail, null);
		ViewHolder vh = new ViewHolder();
		vh.type = (TextView)view.findViewById(R.id.rebate_detail_type);
		vh.num = (TextView)view.findViewById(R.id.income_detail_num);
		vh.unit = (TextView)view.findViewById(R.id.income_detail_unit);
		vh.img = (ImageView)view.findViewById(R.id.income_detail_img);
		vh.img_tixian = (ImageView) view.findViewById(R.id.iv_income_detail_tixian);
		vh.tv_tixian = (TextView) view.findViewById(R.id.tv_income_detail_tixian);
		// 判断列表的类型
		if(incometype == 0){
			vh.num.setText(numsMoney.get(position));
			vh.type.setText(strsMoney[position]);
			vh.unit.setText("元");
			if(position==3 || position==5 || position==6)
				vh.img.setVisibility(View.INVISIBLE);
			if(position==7){
				vh.img.setVisibility(View.INVISIBLE);
				vh.img_tixian.setVisibility(View.VISIBLE);
				vh.tv_tixian.setVisibility(View.VISIBLE);
			}
		}else if(incometype == 2){
			vh.type.setText(strsShare[position]);
			vh.unit.setText("元");
			vh.img.setVisibility(View.INVISIBLE);
			if(position == 0){
				// Row 0 of mode 2 shows numsMoney index 4, the same figure shown on the mode 0 row
				// whose click opens this mode.
				vh.num.setText(numsMoney.get(4));
			}else if(position == 1){
				vh.num.setText(numTodayShare);
			}else if(position == 2){
				vh.num.setText(numWeekShare);
			}else {
				vh.num.setText(numMonthShare);
			}
		}else if(incometype == 3){
			vh.type.setText(strsInfo.get(position));
			vh.num.setText(numsInfo.get(position));
			if(position > 0){
				vh.type.setTextSize(15);
			}
			vh.unit.setText("分");
			vh.img.setVisibility(View.GONE);
		}else{
			vh.type.setText(strsPoint[position]);
			vh.num.setText(numsPoint.get(position));
			vh.unit.setText("分");
			if(position==4 || position==3)
				vh.img.setVisibility(View.INVISIBLE);
		}
		// The position is stored as the tag so the shared OnClick listener can tell which row was
		// tapped.
		view.setTag(position);
		view.setOnClickListener(new OnClick());
		return view;
	}

	private class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			
			int cellId = (Integer) view.getTag();
			
			// Switching to mode 2 changes this adapter, so the list redraws with share rows;
			// nothing in this class switches it back.
			if(incometype == 0 && cellId == 4){
				
				incometype = 2;
				notifyDataSetChanged();
			}else if(incometype == 0 && cellId == 7){
				if(!NetWorkUtils.isNetworkConnected(mContext)){
					Toast.makeText(mContext, "请确认网络连接是否正常！", Toast.LENGTH_SHORT).show();
					return;
				}
				mContext.startActivity(new Intent(mContext, CashActivity.class));
				
			
			}else {
				// Only rows 0 to 2 of modes 0, 1 and 3 get past this check, so belongtype is 1, 2
				// or 3. For example, tapping row 1 in mode 1 sends belongtype 2 with incometype 1.
				if(incometype == 2 || cellId > 2)
					return;
				
				Intent go = new Intent();
				go.setClass(mContext, IncomeMoreActivity.class);
				go.putExtra("belongtype", cellId + 1);
				go.putExtra("incometype", incometype);
				go.putExtra("money", mMoney);
				go.putExtra("point", mPoint);
				mContext.startActivity(go);
			}
		}
	}

	class ViewHolder{
		ImageView img;
		TextView type;
		TextView num;
		TextView unit;
		LinearLayout div;
		LinearLayout div2;
		View marview;
		ImageView img_tixian;
		TextView tv_tixian;
	}
}
