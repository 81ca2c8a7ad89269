/*
 * Feeds a list of RollMsgBean into a TipsAutoViewSwitcher. setData stores the list; startSwitching
 * prepares the switcher once, then hands it the message count and a binder. The binder writes a
 * message's text into the line it is given and attaches a click that reports that message's url
 * and text to the listener.
 */
package com.lanterel.lend.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanterel.lend.R;
import com.lanterel.lend.ui.home.bean.RollMsgBean;
import com.lanterel.lend.widget.TipsAutoViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Rolls the home page's messages through a TipsAutoViewSwitcher, one line at a time moving up,
 * and reports a click on a line with that message's url and text.
 */
public class NewsSwitcher {

    public interface OnNewsClickListener {
        void onNewsClick(String url, String title);
    }

    private final TipsAutoViewSwitcher switcher;
    private List<RollMsgBean> messages = new ArrayList<>();
    private OnNewsClickListener listener;

    public NewsSwitcher(TipsAutoViewSwitcher switcher) {
        this.switcher = switcher;
    }

    public void setData(List<RollMsgBean> messages) {
        // A null list becomes empty so startSwitching can always read its size.
        this.messages = messages != null ? messages : new ArrayList<RollMsgBean>();
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from the first message; the switcher's two lines are made on the first call.
     */
    public void startSwitching(final Context context) {
        // A ViewSwitcher makes its two lines as soon as a factory is set, so a child count of zero
        // marks the first call, and the factory and animations are set only then.
        if (switcher.getChildCount() == 0) {
            switcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView line = new TextView(context);
                    line.setSingleLine(true);
                    line.setEllipsize(TextUtils.TruncateAt.END);
                    line.setGravity(Gravity.CENTER_VERTICAL);
                    line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    line.setTextColor(context.getResources().getColor(R.color.color_333333));
                    return line;
                }
            });
            // The incoming line rises from one line height below into place while the outgoing
            // line rises one height out, giving an upward roll.
            switcher.setInAnimation(roll(1f, 0f));
            switcher.setOutAnimation(roll(0f, -1f));
        }
        // The list is captured at this point, so data passed to setData later is shown only after
        // startSwitching is called again.
        final List<RollMsgBean> shown = messages;
        switcher.start(shown.size(), new TipsAutoViewSwitcher.Binder() {
            @Override
            public void bind(View view, int index) {
                final RollMsgBean message = shown.get(index);
                ((TextView) view).setText(message.centent);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so one set after
                        // startSwitching still receives clicks.
                        if (listener != null) {
                            listener.onNewsClick(message.messageUrl, message.centent);
                        }
                    }
                });
            }
        });
    }

    /** A vertical move by whole heights of the line, from fromY to toY. */
    private static Animation roll(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }
}
