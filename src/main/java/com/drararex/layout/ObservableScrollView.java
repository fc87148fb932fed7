/*
 * This ScrollView switches JobActivity between an expanded and a collapsed header as the user
 * scrolls. Once the offset passes imageHeight minus dptopx, it shows the floating bar, search
 * icon, top filter row and someclick, hides screening, and paints the header in maincolor. Below
 * the threshold it reverses each of those changes and makes the header transparent. Both branches
 * re-apply the selected tab through clickState, 1 for left and 2 for right. The update only runs
 * when a listener is set, and the event is then forwarded to it. The activity is reached through
 * its static fields and getInstance(), which must be non-null.
 */
package com.drararex.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.drararex.activity.JobActivity;
import com.drararex.activity.R;

/**
 * 自定义ScrollView,主要实现ScrollView的上滑事件
 * 
 *
 */
public class ObservableScrollView extends ScrollView implements Pullable{

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,int defStyle) {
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
               // Unlike the company details view there is no -1 here. With imageHeight 300 and
               // dptopx 50, a y of 251 or more expands the bar, and a y of 250 or less collapses
               // it.
               if(y>JobActivity.getInstance().imageHeight-JobActivity.getInstance().dptopx){//当导致悬浮栏出现时
                   //设置导航栏显示
                   JobActivity.ll.setVisibility(View.VISIBLE);
                   if(1==JobActivity.getInstance().clickState){
                       JobActivity.getInstance().showTopLeft();
                   }else if(2==JobActivity.getInstance().clickState){
                       JobActivity.getInstance().showTopRight();
                   }
                   JobActivity.iv_search.setVisibility(View.VISIBLE);
                   JobActivity.head.setBackgroundColor(getResources().getColor(R.color.maincolor));
                   JobActivity.getInstance().screening.setVisibility(View.GONE);
                   JobActivity.getInstance().topscreening.setVisibility(View.VISIBLE);
                   JobActivity.getInstance().someclick.setVisibility(View.VISIBLE);
               }else if(y<JobActivity.getInstance().imageHeight){//当导致悬浮栏消失时
                   //设置导航栏消失
                   JobActivity.ll.setVisibility(View.INVISIBLE);
                   JobActivity.iv_search.setVisibility(View.INVISIBLE);
                   if(1==JobActivity.getInstance().clickState){
                       JobActivity.getInstance().showLeft();
                   }else if(2==JobActivity.getInstance().clickState){
                       JobActivity.getInstance().showRight();
                   }
                   JobActivity.getInstance().screening.setVisibility(View.VISIBLE);
                   JobActivity.getInstance().topscreening.setVisibility(View.GONE);
                   JobActivity.getInstance().someclick.setVisibility(View.GONE);

                   JobActivity.head.setBackgroundColor(Color.parseColor("#00000000"));
               }



			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * ScrollView滚动监听器接口
	 *
	 */
	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y,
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
		// An offset at or beyond the child's height minus the view's height counts as the bottom.
		// It reads child 0, so the view must hold a child.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
			return true;
		else
			return false;
	}

}
