/*
 * Builds two kinds of modal dialog in the redpackage style. createAnimDialog returns a new dialog
 * that shows either a static success image or a running frame animation, plus a confirm view that
 * hands the dialog to the Callback; the caller shows and closes it. show() inflates any layout,
 * gives one listener to each listed id, sizes the window to 70% of the screen width with a half
 * dim, and stores the dialog for dismiss().
 */
package com.lanterel.lend.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.lend.R;

public class DialogHelper {
    /**
     * Set only by show(). createAnimDialog keeps its dialog in a local variable, so dismiss()
     * never closes that one.
     */
    private static Dialog dialog;

    public interface Callback{
        void onConfirm(Dialog dialog);
    }

    public static Dialog createAnimDialog(Context context, final Callback callback, int flag){
        final Dialog dialog=new Dialog(context,R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(R.layout.single_review_dialog_loan_anim, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView iv_anim = (ImageView) view.findViewById(R.id.iv_anim);
        ImageView iv_success=(ImageView) view.findViewById(R.id.iv_success);
        // A flag of 0 shows the success image. Any other value starts the animation, which
        // requires iv_anim's drawable to be an AnimationDrawable.
        if(flag==0){
            iv_anim.setVisibility(View.GONE);
            iv_success.setVisibility(View.VISIBLE);
        }else{
            iv_success.setVisibility(View.GONE);
            iv_anim.setVisibility(View.VISIBLE);
            AnimationDrawable animation= (AnimationDrawable) iv_anim.getDrawable();
            animation.start();
        }

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and outside touches are disabled, so the callback receives the dialog and
                // decides whether to dismiss it.
                callback.onConfirm(dialog);
            }
        });
        return dialog;
    }

    public static void dismiss(){
        // The field is cleared only after a dialog that was showing has been dismissed.
        if(dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
        }
    }

    public static void show(Activity context, @LayoutRes int layoutResId, View.OnClickListener listener, int[] ids) {
        dialog = new Dialog(context, R.style.redpackage);
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            // Each id must exist in the inflated layout. All of them share one listener, which has
            // to tell the views apart by id.
            view.findViewById(ids[i]).setOnClickListener(listener);
        }

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a display 1080 px wide gives a dialog 756 px wide. The height is left
        // unchanged.
        lp.width = (int) (d.getWidth() * 0.7);

        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        // Called after setCancelable(false), so touches outside the window still cancel the
        // dialog.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
}
