// Stand-in for Android-PullToRefresh (com.handmark): the loading indicator's label setter.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 设置“最后更新”标签，显示在刷新提示下方 */
	public void setLastUpdatedLabel(CharSequence label);
}
