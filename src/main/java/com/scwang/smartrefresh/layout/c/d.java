/*
 * Static touch helpers that decide whether a view can scroll up or down. They hit-test a
 * MotionEvent against a ViewGroup's children, copy the event, shift the copy into the touched
 * child's coordinates and recurse into that child. The event-based checks descend only into the
 * first child that contains the point, and each type of check walks the children in its own order.
 */
package com.scwang.smartrefresh.layout.c;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class d {

	/**
	 * Converts the point in place from the group's coordinates to the child's. For touch x 100,
	 * group scrollX 0 and child left 30, the point becomes 70.
	 */
	public static void a(ViewGroup group, View view, float[] points) {
	    // 对touch后的点坐标做一个偏移，使之从viewGroup的坐标系，到其内child的坐标系
	    points[0] += (group.getScrollX() - view.getLeft());
	    points[1] += (group.getScrollY() - view.getTop());
	}
	
	//true表示可以上滑
	public static boolean a(View view) {
		// Before API 14 there is no canScrollVertically. A list can then scroll up if its first
		// visible item is past position 0 or its first child sits above the top padding. Other
		// views count as scrollable if they have a positive scrollY.
		if (android.os.Build.VERSION.SDK_INT < 14) {
		    if (view instanceof AbsListView) {
		        final AbsListView absListView = (AbsListView) view;
		        //包含孩子的数量
		        final int count = absListView.getChildCount();
		        return count > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
		    } else {
		        //根据该view的滑动距离判断
		        return view.getScrollY() > 0;
		    }
		} else {
		    // A negative direction asks whether the content can still move toward its top.
		    return view.canScrollVertically(-1);  //这是表示可以向上滑动
		}
	}
	
	/**
	 * Hit test widened by slop on every side, with the right and bottom edges excluded.
	 */
	public static boolean a(final View view, final float localX, final float localY, final float slop) {
	    final float left = -slop;
	    final float top = -slop;
	    final float right = view.getWidth() + slop;
	    final float bottom = view.getHeight() + slop;
	    return localX >= left && localY >= top && localX < right && localY < bottom;
	}

	/**
	 * Returns true only when neither the view nor the child under the touch can scroll up.
	 */
	public static boolean a(View view, MotionEvent event) {
	    //是否可以向上滑，如果可以，返回false，不可以，返回ture
		if (a(view) == true){
	        return false;
	    }

		//如果是viewGroup
	    if (view instanceof ViewGroup && event != null) {
	    	ViewGroup group = (ViewGroup) view;
	    	
	        // Walks backward from the last child, so the child drawn on top is tested first. The
	        // first child hit decides the result.
	        for (int i = group.getChildCount();i > 0 ;i--) {
	            final View child = group.getChildAt(i - 1);
	            final PointF point = new PointF();
	            //判断触摸点是否在child区域，如果不在continue;
	            if (a(group, child, event.getX(), event.getY(), point) == false){
	                continue;
	            }

				//拷贝一份事件，并偏移到child的坐标系，交给child判断
	            final MotionEvent cancelEvent = MotionEvent.obtain(event);
	            // The point filled in by the hit test holds the child-minus-group offset, which
	            // moves the copied event into the child's coordinates.
	            cancelEvent.offsetLocation(point.x, point.y);
	            return a(child, cancelEvent);
	        }
	    }
		//没有可以上滑的child，返回ture
	    return true; 
	}

	/**
	 * Runs the hit test with zero slop. On a hit it stores the shift between the two coordinate
	 * systems in localPoint, for use with offsetLocation.
	 */
	public static boolean a(final ViewGroup group, final View view, final float localX, final float localY, final PointF localPoint) {
	    final float[] point = new float[2];
	    point[0] = localX;
	    point[1] = localY;
	    a(group, view, point);     //对坐标做一个偏移
	    boolean isInView = a(view, point[0], point[1], 0);
	    if (isInView == true && localPoint != null) {
	        localPoint.set(point[0] - localX, point[1] - localY);
	    }
	    
	    return isInView;
	}
	
	/**
	 * Counterpart of a(View) for the downward direction. canScrollVertically(1) asks whether the
	 * content can move toward its bottom.
	 */
	public static boolean b(View view) {
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (view instanceof AbsListView) {
				AbsListView absListView = (AbsListView) view;
				final int count = absListView.getChildCount();
				return (count > 0 && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1 || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom()));
			} else {
				return view.getScrollY() < 0;
			}
		} else {
			return view.canScrollVertically(1);  //此方法可以判断某个View在竖直方向能否产生滑动，参数是1表示向下滑动
		}
	}

	/**
	 * Returns true at once when the view cannot scroll down but can scroll up. Otherwise it defers
	 * to the first touched child, walking the children in forward order.
	 */
	public static boolean b(View view, MotionEvent event) {
	    if (b(view) == false
				&& a(view) == true) {
	        return true;
	    }

	    if (view instanceof ViewGroup && event != null) {
	    	ViewGroup group = (ViewGroup) view;
	        for (int i = 0,count = group.getChildCount();i < count ;i++ ) {
	            final View child = group.getChildAt(i);
	            final PointF point = new PointF();
	            if (a(group, child, event.getX(), event.getY(), point) == false){
	                continue;
	            }
	            final MotionEvent cancelEvent = MotionEvent.obtain(event);
	            cancelEvent.offsetLocation(point.x, point.y);
	            return b(child, cancelEvent);
	        }
	    }

	    return false;
	}

	//viewGroup可下滑
	//如果b(view)可下滑，返回true，不可以，返回false
	public static boolean c(View view, MotionEvent event) {
		//如果可下滑，返回true
		if (b(view) == true) {
			return true;
		}
		//如果是ViewGroup
	    if (view instanceof ViewGroup && event != null) {
	    	ViewGroup group = (ViewGroup) view;
	        // Same forward walk as b(View, MotionEvent), but it asks only whether the touched
	        // child can scroll down.
	        for (int i = 0,count = group.getChildCount();i < count ;i++ ) {
	            final View child = group.getChildAt(i);
	            final PointF point = new PointF();
	            //判断这个点的触摸范围，是不是在子view中，如果不在，继续循环
	            if (a(group, child, event.getX(), event.getY(), point) == false){
	                continue;
	            }
				//创建cancelEvent，并调整event的位置
	            final MotionEvent cancelEvent = MotionEvent.obtain(event);
	            cancelEvent.offsetLocation(point.x, point.y);
	            return c(child, cancelEvent);
	        }
	    }

	    return false;
	}
}
