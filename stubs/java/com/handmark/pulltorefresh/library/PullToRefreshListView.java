// Stand-in for Android-PullToRefresh (com.handmark): pull-to-refresh wrapping a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		// Unlike the library, the layout's attributes never reach this list.
		return new ListView(context);
	}
}
