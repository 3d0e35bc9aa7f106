/*
 * One page of the drawing-board sticker picker. newInstance stores a 1-based page number in the
 * arguments. onCreateView cuts that page's slice out of the fixed icon table and shows it in a
 * grid. A tap passes the chosen drawable id to the listener set by the host.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Arrays;

import net.sydavik.zd.R;
import net.sydavik.zd.adpter.StickersAdapter;

/**
 * 画板贴图：每页一格贴图，点击后交给画板
 */
public class StickersFragment extends Fragment {

	/** 每页贴图数 */
	private static final int PAGE_SIZE = 12;
	/** 全部贴图 */
	private static final int[] ICONS = {
			R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6,
			R.drawable.icon_7, R.drawable.icon_8, R.drawable.icon_9, R.drawable.icon_10, R.drawable.icon_11, R.drawable.icon_12,
			R.drawable.icon_13, R.drawable.icon_14, R.drawable.icon_15, R.drawable.icon_16, R.drawable.icon_17, R.drawable.icon_18,
			R.drawable.icon_19, R.drawable.icon_20, R.drawable.icon_21, R.drawable.icon_22, R.drawable.icon_23, R.drawable.icon_24,
			R.drawable.icon_25, R.drawable.icon_27, R.drawable.icon_28, R.drawable.icon_29, R.drawable.icon_30, R.drawable.icon_31,
			R.drawable.icon_32, R.drawable.icon_33, R.drawable.icon_34, R.drawable.icon_35, R.drawable.icon_36, R.drawable.icon_37,
			R.drawable.icon_38, R.drawable.icon_39, R.drawable.icon_40, R.drawable.icon_41, R.drawable.icon_42, R.drawable.icon_43,
			R.drawable.icon_44, R.drawable.icon_45, R.drawable.icon_46, R.drawable.icon_47, R.drawable.icon_48, R.drawable.icon_49,
			R.drawable.icon_50, R.drawable.icon_51, R.drawable.icon_52, R.drawable.icon_53, R.drawable.icon_54 };

	/**
	 * The listener is kept only in this field, not in the arguments, so the host must set it again
	 * on any recreated instance. Until then, taps are ignored.
	 */
	private AdapterClickListener adapterClickListener;

	public interface AdapterClickListener {
		void adapterClick(int resId);
	}

	/**
	 * @param page 第几页，从1开始
	 */
	public static StickersFragment newInstance(int page) {
		StickersFragment sf = new StickersFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		sf.setArguments(args);
		return sf;
	}

	public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
		this.adapterClickListener = adapterClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_stickers_fragment, container, false);
		int page = getArguments().getInt("page");
		// With 53 icons and 12 per page, pages 1 to 4 get 12 icons each and page 5 gets icons 48
		// to 52. From page 6 on, from is capped at 53 and the slice is empty.
		int from = Math.min((page - 1) * PAGE_SIZE, ICONS.length);
		final int[] icons = Arrays.copyOfRange(ICONS, from, Math.min(from + PAGE_SIZE, ICONS.length));

		GridView gv = (GridView) view.findViewById(R.id.gv_stickers_fragment);
		gv.setAdapter(new StickersAdapter(getActivity(), icons));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (adapterClickListener != null) {
					// The position indexes this page's slice, not the full ICONS table, so the
					// host receives the drawable resource id directly.
					adapterClickListener.adapterClick(icons[position]);
				}
			}
		});
		return view;
	}
}
