/*
 * Declares callbacks for a swipeable list, covering opening and closing rows, moves, front and
 * back clicks, dismissals, choice mode, and reaching the first or last item. onChangeSwipeMode is
 * the only method that returns a value, an int for a given position.
 */
package net.sydavik.zd.widget.swiptlistview;

public interface SwipeListViewListener {
		public void onOpened(int position, boolean toRight);
		public void onClosed(int position, boolean fromRight);
		public void onListChanged();
		public void onMove(int position, float x);
		public void onStartOpen(int position, int action, boolean right);
		public void onStartClose(int position, boolean right);
		public void onClickFrontView(int position);
		public void onClickBackView(int position);
		public void onDismiss(int[] reverseSortedPositions);
		public int onChangeSwipeMode(int position);
		public void onChoiceChanged(int position, boolean selected);
		public void onChoiceStarted();
		public void onChoiceEnded();
		public void onFirstListItem();
		public void onLastListItem();
	}
