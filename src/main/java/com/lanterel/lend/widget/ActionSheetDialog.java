/*
 * Builds a bottom dialog that lists text rows, added one at a time, above a separate cancel view,
 * and closes it before calling the listener of the row or cancel view that was tapped. builder
 * inflates the layout and creates the dialog, so it has to run before addSheetItem, setCancelable,
 * setCanceledOnTouchOutside, setOnClickListener or show, which all use the views and dialog it
 * sets up.
 */
package com.lanterel.lend.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.lend.R;
import com.lanterel.lend.utils.DisplayUtils;

/**
 * 底部弹出的选项列表: 依次 addSheetItem，最下面是"取消"。点选项或取消都会关闭弹窗
 */
public class ActionSheetDialog {

    /**
     * Each constant carries a colour string that addSheetItem parses with Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface SheetItemClickListener {
        void onClick(int which);
    }

    private Context context;
    private Dialog dialog;
    /**
     * Holds only the sheet rows, so its child count equals the number of rows added so far.
     */
    private LinearLayout itemsLayout;
    private TextView cancelView;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_action_sheet, null);
        itemsLayout = view.findViewById(R.id.ll_sheet_items);
        cancelView = view.findViewById(R.id.tv_sheet_cancel);

        // The dialog uses the redpackage style, and its window is then docked to the bottom at
        // full width.
        dialog = new Dialog(context, R.style.redpackage);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final SheetItemClickListener listener) {
        // Rows are numbered from 1 in the order they are added: the first row reports 1 and the
        // third reports 3.
        final int which = itemsLayout.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        // The size is in sp, the unit a plain setTextSize uses.
        item.setTextSize(18);
        item.setTextColor(Color.parseColor(color.color));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback, so the listener runs with it already
                // closed.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 50));
        // Each row after the first gets a 1-pixel top margin, leaving a thin gap between rows,
        // while the first row sits flush.
        params.topMargin = itemsLayout.getChildCount() > 0 ? 1 : 0;
        itemsLayout.addView(item, params);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * "取消"被点时，关闭弹窗后再交给 listener
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        // Replaces any earlier cancel handler; listener must not be null, as it is called on every
        // cancel tap.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
