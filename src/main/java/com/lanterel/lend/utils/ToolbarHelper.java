/*
 * Sets up an activity's toolbar from a layout. The constructor finds the toolbar and its child
 * views, installs the toolbar as the support action bar and hides the bar's built-in title, so
 * tvTitle alone shows the title. configure chooses between an icon on the left view and a separate
 * back view, and showClose reveals a close label. If the layout has no toolbar, the constructor
 * returns early and leaves every field null, including activity, so configure and showClose must
 * not be called after that.
 */
package com.lanterel.lend.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanterel.lend.R;
import com.lanterel.lend.widget.DrawableCenterTextView;

public class ToolbarHelper {

    private AppCompatActivity activity;

    private Toolbar toolbar;
    private DrawableCenterTextView tvLeft;
    private TextView tvTitle;
    private DrawableCenterTextView tvRight;
    private View flBack;
    private View tvBack;
    private DrawableCenterTextView tvClose;

    public ToolbarHelper(AppCompatActivity activity, View layoutView) {
        toolbar = (Toolbar) layoutView.findViewById(R.id.toolbar);
        // Returning here skips every lookup and the action bar setup below.
        if (toolbar == null) return;

        tvLeft = (DrawableCenterTextView) layoutView.findViewById(R.id.tv_left);
        tvClose = (DrawableCenterTextView) layoutView.findViewById(R.id.tv_close);
        tvTitle = (TextView) layoutView.findViewById(R.id.tv_title);
        tvRight = (DrawableCenterTextView) layoutView.findViewById(R.id.tv_right);
        flBack = layoutView.findViewById(R.id.fl_back);
        tvBack = layoutView.findViewById(R.id.tv_back);

        this.activity = activity;
        this.activity.setSupportActionBar(toolbar);
        // Only tvTitle shows the title text; the action bar's own title is switched off.
        this.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * backgroundResId is passed to setBackgroundResource, so it must be a resource id, not a color
     * value. When backVisible is true, leftIconResId must be a valid drawable id; a null left
     * listener makes the left view finish the activity.
     */
    public void configure(boolean backVisible, int leftIconResId, View.OnClickListener left, int backgroundResId, String title) {

        tvTitle.setText(title);
        toolbar.setBackgroundResource(backgroundResId);

        // When backVisible is false, leftIconResId and the left listener are ignored, and fl_back
        // and tv_back handle going back instead.
        if(backVisible){
            Drawable drawable = ContextCompat.getDrawable(activity, leftIconResId);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its minimum size first. Without this the icon would have zero size and not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);

            if(left != null) {
                tvLeft.setOnClickListener(left);
            }else{
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }else{
            flBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            tvLeft.setCompoundDrawables(null, null, null, null);
            // Clearing clickable stops any listener from an earlier configure call from firing.
            tvLeft.setClickable(false);
        }
    }

    /**
     * A null click listener makes the close view finish the activity. The label and its color are
     * set again from resources on every call.
     */
    public void showClose(View.OnClickListener click){

        tvClose.setVisibility(View.VISIBLE);
        tvClose.setText(activity.getResources().getString(R.string.text_close));
        tvClose.setTextColor(activity.getResources().getColor(R.color.color_9B9B9B));
        if(click!=null){
            tvClose.setOnClickListener(click);
        }else{
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

}
