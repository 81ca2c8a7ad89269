/*
 * Holds the fixed description of the four bottom tabs and builds their views and fragments. The
 * three arrays and the fragment array from createFragments share one index order, 0 to 3, so index
 * i picks the unselected icon, selected icon, title and fragment of the same tab. MainActivity
 * relies on that order when it swaps icons and shows fragments.
 */
package com.lanterel.lend.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.lend.R;
import com.lanterel.lend.ui.bbs.fragment.BbsFragment;
import com.lanterel.lend.ui.home.fragment.HomeFragment;
import com.lanterel.lend.ui.loan.fragment.LoanFragment;
import com.lanterel.lend.ui.usercenter.fragment.UserCenterFragment;

public class MainTabs {

    public static final int[] tabIconsUnselected = {
            R.drawable.tab_home_selector,
            R.drawable.tab_loan_selector,
            R.drawable.tab_bbs_selector,
            R.drawable.tab_me_selector};

    public static final int[] tabIconsSelected = {
            R.drawable.tab_icon_home_selected,
            R.drawable.tab_icon_loan_selected,
            R.drawable.tab_icon_bbs_selected,
            R.drawable.tab_icon_me_selected
    };


    public static final String[] tabTitles = {"首页", "贷款", "社区", "我的"};

    /**
     * Inflates one tab's custom view with its unselected icon and title; i must lie in 0..3 or the
     * array lookups throw.
     */
    public static View createTabView(Context context, int i){
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_content, null);
        ImageView tabImageView = (ImageView) view.findViewById(R.id.tab_content_image);
        tabImageView.setImageResource(tabIconsUnselected[i]);
        TextView tabTextView = (TextView) view.findViewById(R.id.tab_content_text);
        tabTextView.setText(tabTitles[i]);
        return view;
    }

    /**
     * Each call builds four new fragments in tab order, all given the same entranceFrom.
     */
    public static Fragment[] createFragments(String entranceFrom) {
        Fragment[] fragments = {
                HomeFragment.getInstance(entranceFrom),
                LoanFragment.newInstance(entranceFrom),
                BbsFragment.newInstance(entranceFrom),
                UserCenterFragment.newInstance(entranceFrom)
        };
        return fragments;
    }
}
