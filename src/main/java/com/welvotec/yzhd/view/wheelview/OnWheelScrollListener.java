package com.welvotec.yzhd.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the scrolling actually starts.
 * <p>
 * The onScrollingFinished() method is called when the scrolling actually ends.
 * 
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose scrolling was started
	 */
	public void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose scrolling was ended
	 */
	public void onScrollingFinished(WheelView wheel);

}
