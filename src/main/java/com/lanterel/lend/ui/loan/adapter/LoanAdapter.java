/*
 * Shows loan products in a RecyclerView, one home_product_item row each, from a list the adapter
 * owns and refills through setData, appendData and clearData. Each bind fills a row from a
 * ProductEntity and picks one of three quota states from the apply counts. It writes the resulting
 * isFull flag back into the entity and shows up to three labels parsed from the entity's JSON
 * label string. A row tap reads that flag: a full product opens a notice dialog, and any other
 * product goes to the registered OnProductClickListener with its product id.
 */
package com.lanterel.lend.ui.loan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.NumberUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanterel.lend.R;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.utils.DisplayUtils;
import com.lanterel.lend.utils.ImageLoader;
import com.lanterel.lend.views.CircleImageView;
import com.lanterel.lend.views.ProgressBarView;

import java.util.ArrayList;
import java.util.List;

public class LoanAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, convert dp to pixels and build the dialog in the click handler.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the product id of a tapped row that is not full; it must be set through
     * setOnProductClickListener before any row can be tapped.
     */
    public OnProductClickListener onProductClickListener;
    /**
     * The adapter's own list: setData and appendData copy the caller's elements into it, so later
     * changes to the caller's list do not show until that list is passed in again.
     */
    private List<LoanProductListBean.ProductEntity> productList = new ArrayList<>();
    /**
     * Loaded once here from the app's assets and shared by every row's amount text, so no bind
     * reads the font again.
     */
    private Typeface typeface;

    public LoanAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf");
    }

    /**
     * After this, getItemCount returns 0 and the full refresh removes every row.
     */
    public void clearData() {
        this.productList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing first means the list then holds only the new elements, in their given order.
     */
    public void setData(List<LoanProductListBean.ProductEntity> data) {
        this.productList.clear();
        this.productList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds the new items after the existing rows without filtering duplicates;
     * notifyDataSetChanged rebinds every row, not only the added range.
     */
    public void appendData(List<LoanProductListBean.ProductEntity> data) {
        this.productList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.productList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        View root = this.inflater.inflate(R.layout.home_product_item, parent, false);
        return new ProductViewHolder(root);
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    /**
     * Looks up the row's views once per inflated row, then rebinds them from the entity at a new
     * position each time the row is recycled.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView logoView;
        private TextView nameView;
        private TextView eduView;
        private TextView duringView;
        private TextView termView;
        private TextView contentView;
        private TextView applyNumView;
        private TextView tagOneView;
        private TextView tagTwoView;
        private TextView tagThreeView;
        private TextView applyButton;
        private ProgressBarView progressView;
        private View rootView;
        /**
         * Apply-button padding in pixels (18dp by 2dp), computed once per holder and restored in
         * the non-full states after the full state sets it to zero.
         */
        private int horizontalPadding;
        private int verticalPadding;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.logoView = (CircleImageView) itemView.findViewById(R.id.cv_logo);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.eduView = (TextView) itemView.findViewById(R.id.tv_edu);
            this.duringView = (TextView) itemView.findViewById(R.id.tv_during);
            this.termView = (TextView) itemView.findViewById(R.id.tv_qixian);
            this.contentView = (TextView) itemView.findViewById(R.id.tv_content);
            this.applyNumView = (TextView) itemView.findViewById(R.id.tv_apply_num);
            this.tagOneView = (TextView) itemView.findViewById(R.id.tag_one);
            this.tagTwoView = (TextView) itemView.findViewById(R.id.tag_two);
            this.tagThreeView = (TextView) itemView.findViewById(R.id.tag_thr);
            this.applyButton = (TextView) itemView.findViewById(R.id.tv_apply);
            this.progressView = (ProgressBarView) itemView.findViewById(R.id.progress_view);
            this.rootView = itemView;
            this.horizontalPadding = DisplayUtils.dp2px(LoanAdapter.this.context, 18.0f);
            this.verticalPadding = DisplayUtils.dp2px(LoanAdapter.this.context, 2.0f);
        }

        /**
         * Each branch below sets every view it touches to a definite state because the holder may
         * still show a previous product.
         */
        private void bind(int position) {
            LoanProductListBean.ProductEntity entity = LoanAdapter.this.productList.get(position);
            ImageLoader.load(entity.productImg, this.logoView, null);
            this.nameView.setText(entity.productName);
            // The amount range is written as min-max, e.g. a min of 1000 and a max of 5000 give
            // 1000-5000.
            this.eduView.setText(entity.loanRangeMin + "-" + entity.loanRangeMax);
            this.eduView.setTypeface(LoanAdapter.this.typeface);
            this.duringView.setText("放款时长：" + entity.loanTime + "小时");
            // Only type "1" (days) and type "2" (months) set the term text. Any other value, or
            // none, clears the text the recycled view had.
            if ("1".equals(entity.timeLimitType)) {
                this.termView.setText("贷款期限：" + entity.timeLimitMint + "天-" + entity.timeLimitMax + "天");
            } else if ("2".equals(entity.timeLimitType)) {
                this.termView.setText("贷款期限：" + entity.timeLimitMint + "月-" + entity.timeLimitMax + "月");
            } else {
                this.termView.setText("");
            }
            this.contentView.setText(entity.recommendReason);
            // An empty or "0" total means there is no quota. The raw count is shown instead, and
            // an empty count shows as 0. The count and the button take the non-full style, which
            // a recycled holder may not have.
            if (TextUtils.isEmpty(entity.applyAllNum) || entity.applyAllNum.equals("0")) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;
                this.applyNumView.setPadding(0, 0, 0, 0);
                this.applyNumView.setLayoutParams(params);
                this.applyNumView.setText(TextUtils.isEmpty(entity.applyNum) ? "0人已申请" : entity.applyNum + "人已申请");
                this.applyButton.setText("申请");
                this.applyButton.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
                this.applyButton.setTextSize(14.0f);
                this.applyButton.setBackgroundResource(R.drawable.home_product_loan_stroke_bg);
                this.applyButton.setTextColor(this.contentView.getResources().getColor(R.color.color_E0B880));
                this.progressView.setVisibility(View.GONE);
                entity.isFull = false;
            } else {
                // An empty count is 0 here too.
                String applyNum = TextUtils.isEmpty(entity.applyNum) ? "0" : entity.applyNum;
                // Percent taken, rounded up: 30 of 200 gives 15.0, so 15, and 1 of 300 gives 0.33,
                // rounded up to 1. A count of "0" skips the division and gives 0. Both counts must
                // be numeric strings, or parsing throws NumberFormatException.
                int percent = applyNum.equals("0") ? 0 : Integer.parseInt(NumberUtils.format(Math.ceil((Float.parseFloat(applyNum) / Float.parseFloat(entity.applyAllNum)) * 100.0f)));
                // Full once the count reaches or passes the total, e.g. 200 of 200. The percent
                // above is then not shown, and the bar is fixed at 100 even when the count exceeds
                // the total.
                if (Integer.parseInt(applyNum) >= Integer.parseInt(entity.applyAllNum)) {
                    // Stored on the entity so this row's click handler reads the same state the
                    // row shows.
                    entity.isFull = true;
                    // WRAP_CONTENT with CENTER gravity, so the "sold out" text is centred.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    this.applyNumView.setPadding(DisplayUtils.dp2px(LoanAdapter.this.context, 8.0f), 0, 0, 0);
                    this.applyNumView.setLayoutParams(params);
                    this.applyNumView.setText("已抢完");
                    // In the full state the button becomes plain text with no padding, a smaller
                    // size, a transparent background and a grey colour.
                    this.applyButton.setText("明天0:00放款");
                    this.applyButton.setPadding(0, 0, 0, 0);
                    this.applyButton.setTextSize(12.0f);
                    this.applyButton.setBackgroundResource(R.drawable.transparent);
                    this.applyButton.setTextColor(this.contentView.getResources().getColor(R.color.color_C1C0C8));
                    this.progressView.setVisibility(View.VISIBLE);
                    this.progressView.setProgress(100);
                } else {
                    entity.isFull = false;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // RIGHT gravity puts the percentage text at the end of the row.
                    params.gravity = Gravity.RIGHT;
                    this.applyNumView.setPadding(0, 0, 0, 0);
                    this.applyNumView.setLayoutParams(params);
                    // For example, 30 of 200 shows 15% and sets the bar to 15.
                    this.applyNumView.setText("已抢" + percent + "%");
                    this.applyButton.setText("申请");
                    this.applyButton.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
                    this.applyButton.setTextSize(14.0f);
                    this.applyButton.setBackgroundResource(R.drawable.home_product_loan_stroke_bg);
                    this.applyButton.setTextColor(this.contentView.getResources().getColor(R.color.color_E0B880));
                    this.progressView.setVisibility(View.VISIBLE);
                    this.progressView.setProgress(percent);
                }
            }
            // All three are hidden first so a row with fewer labels keeps none of the recycled
            // row's tags.
            this.tagOneView.setVisibility(View.GONE);
            this.tagTwoView.setVisibility(View.GONE);
            this.tagThreeView.setVisibility(View.GONE);
            // productLabel holds a JSON array of labels and is parsed on every bind; a null or
            // empty result leaves all three tags hidden.
            List<LoanProductListBean.ProductLabel> productLabels = new Gson().fromJson(entity.productLabel, new TypeToken<List<LoanProductListBean.ProductLabel>>() {
            }.getType());
            List<LoanProductListBean.ProductLabel> labels = new ArrayList<>();
            if (productLabels != null && productLabels.size() > 0) {
                // The brand label is always shown first
                for (int i = 0; i < productLabels.size(); i++) {
                    if ("品牌".equals(productLabels.get(i).lableName)) {
                        labels.add(0, productLabels.get(i));
                    } else {
                        labels.add(productLabels.get(i));
                    }
                }
                // Only the first three ordered labels are bound, to the three tag views in order,
                // and any further labels are dropped. Several brand labels each go to index 0, so
                // they end up in reverse order.
                for (int i = 0; i < labels.size(); i++) {
                    LoanProductListBean.ProductLabel label = labels.get(i);
                    if (i == 0) {
                        bindTag(this.tagOneView, label);
                    } else if (i == 1) {
                        bindTag(this.tagTwoView, label);
                    } else if (i == 2) {
                        bindTag(this.tagThreeView, label);
                    }
                }
            }
            // The listener is replaced on each bind so it captures this position's entity, not the
            // one from an earlier use of the recycled row.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that isFastClick reports as coming too quickly are ignored.
                    if (!DisplayUtils.isFastClick()) {
                        // A full product shows a notice with a dismiss-only button and returns
                        // before the listener is called.
                        if (entity.isFull) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoanAdapter.this.context);
                            builder.setTitle("提示");
                            builder.setMessage("明天0:00放款");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                            return;
                        }
                        // Only the product id is passed on.
                        LoanAdapter.this.onProductClickListener.onProductClick(entity.productId);
                    }
                }
            });
        }

        /**
         * Text colour changes only when one is given. A brand label shows the brand drawable with
         * no text; any other label shows its text, and its background is tinted only when a colour
         * is given. Color.parseColor throws IllegalArgumentException on a malformed colour string.
         */
        private void bindTag(TextView tagView, LoanProductListBean.ProductLabel label) {
            tagView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(label.labelLcolor)) {
                tagView.setTextColor(Color.parseColor(label.labelLcolor));
            }
            if (!TextUtils.isEmpty(label.lableName)) {
                if (label.lableName.equals("品牌")) {
                    tagView.setText("");
                    tagView.setBackgroundResource(R.drawable.ic_pinpai);
                } else {
                    tagView.setText(label.lableName);
                    if (!TextUtils.isEmpty(label.labelBackgroundColor)) {
                        // mutate() gives this view its own copy of the drawable, so setting the
                        // colour does not change the shape shared by the other tags.
                        tagView.setBackgroundResource(R.drawable.shape_home_product_tag_bg);
                        ((GradientDrawable) tagView.getBackground().mutate()).setColor(Color.parseColor(label.labelBackgroundColor));
                    }
                }
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list, to open a product from its id.
     */
    public interface OnProductClickListener {
        void onProductClick(String productId);
    }
}
