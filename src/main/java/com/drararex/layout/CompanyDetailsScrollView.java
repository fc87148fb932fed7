/*
 * This ScrollView drives the floating tab bar of CompanyDetailsActivity. On each scroll it
 * compares the new offset with the activity's imageHeight and dptopx, then shows or hides the
 * static ll bar. It re-applies the selected tab through clickState before forwarding the event to
 * the listener. This only runs once setScrollViewListener has supplied a listener, and
 * getInstance() must return the activity while scrolling. As a Pullable, it reports whether the
 * content sits at its top or bottom edge.
 */
package com.drararex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.drararex.activity.CompanyDetailsActivity;

/**
 * 自定义ScrollView,主要实现ScrollView的上滑事件
 * 
 *
 */
public class CompanyDetailsScrollView extends ScrollView implements Pullable{

	public CompanyDetailsScrollView(Context context) {
		super(context);
	}

	public CompanyDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompanyDetailsScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	private ScrollViewListener scrollViewListener = null;

	/**
	 * 设置ScrollView监听器
	 * 
	 * @param scrollViewListener
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
               // With imageHeight 300 and dptopx 50 the threshold is 249. A y of 250 or more shows
               // the bar, and a y of 249 or less falls to the hide branch.
               if(y>CompanyDetailsActivity.getInstance().imageHeight-CompanyDetailsActivity.getInstance().dptopx-1){//当导致悬浮栏出现时
                   //设置导航栏显示
                   CompanyDetailsActivity.ll.setVisibility(View.VISIBLE);
                   if(1==CompanyDetailsActivity.getInstance().clickState){
                       CompanyDetailsActivity.getInstance().showTopLeft();
                   }else if(2==CompanyDetailsActivity.getInstance().clickState){
                       CompanyDetailsActivity.getInstance().showTopRight();
                   }
               }else if(y<CompanyDetailsActivity.getInstance().imageHeight){//当导致悬浮栏消失时
                   //设置导航栏消失
                   CompanyDetailsActivity.ll.setVisibility(View.INVISIBLE);
                   if(1==CompanyDetailsActivity.getInstance().clickState){
                       CompanyDetailsActivity.getInstance().showLeft();
                   }else if(2==CompanyDetailsActivity.getInstance().clickState){
                       CompanyDetailsActivity.getInstance().showRight();
                   }
               }



			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * ScrollView滚动监听器接口
	 *
	 */
	public interface ScrollViewListener {
		void onScrollChanged(CompanyDetailsScrollView scrollView, int x, int y,
							 int oldx, int oldy);
	}

	@Override
	public boolean canPullDown() {
		if (getScrollY() == 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// A child height of 1000 and a view height of 600 give 400, so offsets of 400 and up count
		// as the bottom. If the child is shorter than the view, the difference is negative and
		// this is always true. It reads child 0, so the view must hold a child.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
			return true;
		else
			return false;
	}

}
