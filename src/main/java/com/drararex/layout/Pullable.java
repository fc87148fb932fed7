package com.drararex.layout;

/**
 * pullableView接口类
 * 
 *
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，滚动到顶部时可以下拉
	 * @return
	 */
	boolean canPullDown();
	/**
	 * 判断是否可以上拉，滚动到底部时可以上拉
	 * @return
	 */
	boolean canPullUp();
}
