/*
 * Shows the home screen as one RecyclerView list of mixed items: a banner carousel, zone tiles, a
 * rolling news strip, a featured loan, a hot-list header, product cards and a footer. setItems
 * replaces the list, and getItemViewType maps each item's class to a type code from 1 to 7.
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts the holder and
 * calls its bind with the position. Holders read their data back from the shared items list by
 * position. Taps on zone tiles, news, the loan and product cards go through productClickListener
 * with a code naming the source. The banner holder also stores its banner in the adapter so the
 * host can pause it.
 */
package com.lanterel.lend.ui.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.commonlibrary.views.bgabanner.BGABanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.ui.home.bean.HomeBanner;
import com.lanterel.lend.ui.home.bean.HomeBannerBean;
import com.lanterel.lend.ui.home.bean.HomeFooterBean;
import com.lanterel.lend.ui.home.bean.HomeLoanBean;
import com.lanterel.lend.ui.home.bean.HomeProductBean;
import com.lanterel.lend.ui.home.bean.HotBean;
import com.lanterel.lend.ui.home.bean.JinGangBean;
import com.lanterel.lend.ui.home.bean.RollMsgBean;
import com.lanterel.lend.ui.home.bean.RollMsgListBean;
import com.lanterel.lend.ui.webview.activity.WebViewActivity;
import com.lanterel.lend.utils.DisplayUtils;
import com.lanterel.lend.utils.ImageLoader;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.views.CircleImageView;
import com.lanterel.lend.views.NewsSwitcher;
import com.lanterel.lend.views.ProgressBarView;
import com.lanterel.lend.widget.TipsAutoViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter
        implements NewsSwitcher.OnNewsClickListener {
  /**
   * Receives the product taps and is called with no null check, so it must be set through
   * setOnProductClickListener before any tile, news item, loan or product card can be clicked.
   */
  public ProductClickListener productClickListener;
  private Context context;
  private LayoutInflater inflater;

  /**
   * The adapter's own copy of the list; setItems copies into it, so later changes to the caller's
   * list do not change what is shown.
   */
  private List<Object> items = new ArrayList<>();
  /**
   * Set by the most recently created BannerViewHolder; it stays null until a banner row is
   * created, which setBannerPaused checks.
   */
  private BGABanner bannerView;
  /**
   * Loaded once from the "DIN-Medium.otf" asset and applied to the loan amount and the product
   * range texts.
   */
  private Typeface typeface;

  /**
   * Callback for product taps. The from value names the source: 0 for a zone tile, 1 for a product
   * card, 2 for the featured loan and 3 for a news item, where the first argument is the news URL
   * rather than a product id.
   */
  public interface ProductClickListener {
    void onProductClick(String productId, String name, int from);
  }

  public HomeAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.typeface = Typeface.createFromAsset(context.getAssets(), "DIN-Medium.otf");
  }

  /**
   * Opens the intent only for a logged-in user; otherwise the login screen opens instead and the
   * intent is dropped.
   */
  private void checkLoginAndStart(Intent intent) {
    if (!App.getConfigManager().isLogin()) {
      App.openLoginActivity(context);
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Called by NewsSwitcher when a rolling message is tapped, because NewsViewHolder registers the
   * adapter as its listener; the tap is tracked and forwarded with from code 3, with the url in
   * the product id slot.
   */
  @Override
  public void onNewsClick(String url, String title) {
    TrackUtils.trackNewsClick(title);
    productClickListener.onProductClick(url, title, 3);
  }

  /**
   * An empty list returns early, so the current items stay on screen instead of being cleared;
   * otherwise the contents are replaced and the whole list is redrawn.
   */
  public void setItems(List<Object> items) {
    if (items.isEmpty() || items.size() <= 0) return;

    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Calls d on the banner when paused is true and c otherwise; before any banner row has been
   * created it does nothing.
   */
  public void setBannerPaused(boolean paused) {
    if (bannerView != null) {
      if (paused) {
        bannerView.d();
      } else {
        bannerView.c();
      }
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Keeps its value between calls, so an item of a class not listed below gets whatever type was
   * last computed.
   */
  private int viewType;

  /**
   * Maps each item's class to the type code used by onCreateViewHolder and onBindViewHolder:
   * HomeBannerBean 1, JinGangBean 2, RollMsgListBean 3, HomeLoanBean 4, HotBean 5, ProductBean 6,
   * HomeFooterBean 7.
   */
  @Override
  public int getItemViewType(int position) {
    Object object = items.get(position);
    if (object instanceof HomeBannerBean) {
      viewType = 1;
    } else if (object instanceof JinGangBean) {
      viewType = 2;
    } else if (object instanceof RollMsgListBean) {
      viewType = 3;
    } else if (object instanceof HomeLoanBean) {
      viewType = 4;
    } else if (object instanceof HotBean) {
      viewType = 5;
    } else if (object instanceof HomeProductBean.ProductBean) {
      viewType = 6;
    } else if (object instanceof HomeFooterBean) {
      viewType = 7;
    }
    return viewType;
  }

  /**
   * Only applies when the RecyclerView uses a GridLayoutManager. Zone items take one span and
   * every other item takes 4, so in a 4-span grid the zone tiles sit four to a row and all other
   * rows fill the width. The HomeBanner check does not match HomeBannerBean items, but those fall
   * to the last branch and also get 4.
   */
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          Object object = items.get(position);
          if (object instanceof HomeBanner) {
            return 4;
          } else if (object instanceof JinGangBean) {
            return 1;
          } else if (object instanceof RollMsgListBean) {
            return 4;
          } else if (object instanceof HomeProductBean.ProductBean) {
            return 4;
          } else if (object instanceof HomeLoanBean) {
            return 4;
          } else {
            return 4;
          }
        }
      });
    }
  }

  /**
   * Types 5 and 7 have no bind step: their views show fixed content and their click listeners are
   * set once in the holder constructors. Each cast relies on onCreateViewHolder having built the
   * matching holder for the same type code.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 1) {
      BannerViewHolder viewHolder = (BannerViewHolder) holder;
      viewHolder.bind(position);
    } else if (getItemViewType(position) == 2) {
      JinGangViewHolder viewHolder = (JinGangViewHolder) holder;
      viewHolder.bind(position);
    } else if (getItemViewType(position) == 3) {
      NewsViewHolder viewHolder = (NewsViewHolder) holder;
      viewHolder.bind(position);
    } else if (getItemViewType(position) == 4) {
      LoanViewHolder viewHolder = (LoanViewHolder) holder;
      viewHolder.bind(position);
    } else if (getItemViewType(position) == 5) {
      HotViewHolder viewHolder = (HotViewHolder) holder;
    } else if (getItemViewType(position) == 6) {
      ProductViewHolder viewHolder = (ProductViewHolder) holder;
      viewHolder.bind(position);
    } else if (getItemViewType(position) == 7) {
      FooterViewHolder viewHolder = (FooterViewHolder) holder;
    }
  }

  /**
   * Inflates the layout for the type code from getItemViewType; a code outside 1 to 7 gets null.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    if (type == 1) {
      View view = inflater.inflate(R.layout.home_banner_item, viewGroup, false);
      return new BannerViewHolder(view);
    } else if (type == 2) {
      View view = inflater.inflate(R.layout.home_jingang_item, viewGroup, false);
      return new JinGangViewHolder(view);
    } else if (type == 3) {
      View view = inflater.inflate(R.layout.home_news_item, viewGroup, false);
      return new NewsViewHolder(view);
    } else if (type == 4) {
      View view = inflater.inflate(R.layout.home_loan_item, viewGroup, false);
      return new LoanViewHolder(view);
    } else if (type == 5) {
      View view = inflater.inflate(R.layout.home_hot_item, viewGroup, false);
      return new HotViewHolder(view);
    } else if (type == 6) {
      View view = inflater.inflate(R.layout.home_product_item, viewGroup, false);
      return new ProductViewHolder(view);
    } else if (type == 7) {
      View view = inflater.inflate(R.layout.home_loan_footer, viewGroup, false);
      return new FooterViewHolder(view);
    }
    return null;
  }


  public void setOnProductClickListener(ProductClickListener productClickListener) {
    this.productClickListener = productClickListener;
  }

  /**
   * Stores its banner view in the adapter field so setBannerPaused can reach it later.
   */
  class BannerViewHolder extends RecyclerView.ViewHolder {
    public BannerViewHolder(View itemView) {
      super(itemView);
      bannerView = (BGABanner) itemView.findViewById(R.id.home_banner);
    }

    private void bind(int position) {
      setupBanner(position);
    }

    private void setupBanner(final int position) {
      bannerView.setAdapter(new BGABanner.Adapter<ImageView, String>() {
        @Override
        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
          ImageLoader.load(model, itemView, null);
        }
      });
      bannerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
      List<String> images = new ArrayList<>();
      // The position is the adapter position of the HomeBannerBean; banners is final so the click
      // delegate below can look up the tapped banner's url and title.
      final List<HomeBanner> banners = ((HomeBannerBean) items.get(position)).homeBannerList;
      for (int i = 0; i < banners.size(); i++) {
        images.add(banners.get(i).image);
      }

      // Autoplay is only turned on with two or more images; with 0 or 1 image the banner stays
      // still.
      if (images.size() <= 1) {
        bannerView.setAutoPlayAble(false);
      } else {
        bannerView.setAutoPlayAble(true);
      }

      bannerView.setData(images, null);
      bannerView.setDelegate(new BGABanner.Delegate<ImageView, String>() {
        // Here position is the page index into banners, not the adapter position. Tracking gets it
        // 1-based, so the first banner is reported as 1. The web page opens with the banner's url,
        // its title and needHeader "1", or the login screen opens if the user is not logged in.
        @Override
        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
            TrackUtils.trackBannerClick(position + 1,
                    banners.get(position).title,
                    banners.get(position).url);
          Intent intent = new Intent(context, WebViewActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("url", banners.get(position).url);
          bundle.putString("title", banners.get(position).title);
          bundle.putString("needHeader", "1");
          intent.putExtras(bundle);
          checkLoginAndStart(intent);
        }
      });
    }
  }

  /**
   * One zone tile. Each tap opens one product of the zone, rotating through its product list, and
   * the next index is saved with SpUtils.
   */
  class JinGangViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView logoView;
    private TextView nameView;
    private View rootView;

    public JinGangViewHolder(View itemView) {
      super(itemView);
      rootView = itemView;
      logoView = (CircleImageView) itemView.findViewById(R.id.cv_jg_logo);
      nameView = (TextView) itemView.findViewById(R.id.tv_jg_name);
    }

    private void bind(final int position) {
      // The bean is final so the click listener reads the data bound at this position.
      final JinGangBean bean = (JinGangBean) items.get(position);
      nameView.setText(bean.zoneName);
      ImageLoader.load(bean.labelBackgroundImg, logoView, null);
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Taps judged too fast by DisplayUtils.isFastClick are ignored, so a double tap neither
          // opens two products nor advances the rotation twice.
          if (DisplayUtils.isFastClick()) return;

          // Each click opens the next product of the zone, wrapping back to the first
          if (bean.productList != null && bean.productList.size() > 0) {
            // Index of the next product to open. With 3 products the clicks open 0, 1, 2; the
            // stored value then becomes 3, so the fourth click opens product 0 and sets the
            // value to 1.
            int index = SpUtils.getInt("APP_HOME_JINGANG_CLICK_POSITION" + position, 0);
            // The stored key ends with the adapter position, so the rotation belongs to the tile's
            // slot, not to the zone. If the product list shrinks, an old index past the end falls
            // into this branch and restarts at product 0.
            if (index >= bean.productList.size()) {
              TrackUtils.trackJinGangClick(position, bean.productList.get(0).productName,
                      bean.productList.get(0).url);
              productClickListener.onProductClick(bean.productList.get(0).productId,
                      bean.productList.get(0).productName, 0);
              SpUtils.putInt("APP_HOME_JINGANG_CLICK_POSITION" + position, 1);
            } else {
              TrackUtils.trackJinGangClick(position, bean.productList.get(index).productName,
                      bean.productList.get(index).url);
              productClickListener.onProductClick(bean.productList.get(index).productId,
                      bean.productList.get(index).productName, 0);
              SpUtils.putInt("APP_HOME_JINGANG_CLICK_POSITION" + position, index + 1);
            }
          }
        }
      });
    }
  }

  /**
   * Shows the rolling messages in a TipsAutoViewSwitcher driven by a NewsSwitcher; taps come back
   * to the adapter's onNewsClick.
   */
  class NewsViewHolder extends RecyclerView.ViewHolder {
    private NewsSwitcher newsView;
    private TipsAutoViewSwitcher switcher;
    private List<RollMsgBean> rollMsgs;

    public NewsViewHolder(View itemView) {
      super(itemView);
      switcher = (TipsAutoViewSwitcher) itemView.findViewById(R.id.view_switcher);
      newsView = new NewsSwitcher(switcher);
      newsView.setOnNewsClickListener(HomeAdapter.this);
    }

    /**
     * Each bind hands the current message list to the switcher and calls startSwitching again with
     * the adapter's context.
     */
    private void bind(int position) {
      rollMsgs = ((RollMsgListBean) items.get(position)).rollMsgBeanList;
      newsView.setData(rollMsgs);
      newsView.startSwitching(context);
    }
  }

  /**
   * The featured loan row; a tap calls the product listener with from code 2.
   */
  class LoanViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView logoView;
    private TextView nameView;
    private TextView tagView;
    private TextView loanMoneyView;
    private TextView contentView;
    private View rootView;

    public LoanViewHolder(View itemView) {
      super(itemView);
      logoView = (CircleImageView) itemView.findViewById(R.id.iv_logo);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      tagView = (TextView) itemView.findViewById(R.id.tv_tag);
      loanMoneyView = (TextView) itemView.findViewById(R.id.tv_loan_money);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
      rootView = itemView;
    }

    private void bind(int position) {
      final HomeLoanBean loan = (HomeLoanBean) items.get(position);
      ImageLoader.load(loan.productImg, logoView, null);
      nameView.setText(loan.productName);
      tagView.setText(loan.recommendReason);
      loanMoneyView.setText(loan.loanRangeMax);
      loanMoneyView.setTypeface(typeface);
      // The summary reads "borrow up to N" in days when timeLimitType is "1" or months when it is
      // "2", then the interest period from rateType: "1" daily, "2" monthly, "3" yearly. Every
      // branch shows dayRate. For example, timeLimitType "2", rateType "1", timeLimitMax "12" and
      // dayRate "0.05" give 最高可借12个月，日利息低至0.05%. Any other pair sets no text, so the view keeps
      // its previous text.
      if (loan.timeLimitType.equals("1")) {
        if (loan.rateType.equals("1")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("天，日利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        } else if (loan.rateType.equals("2")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("天，月利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        } else if (loan.rateType.equals("3")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("天，年利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        }
      } else if (loan.timeLimitType.equals("2")) {
        if (loan.rateType.equals("1")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("个月，日利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        } else if (loan.rateType.equals("2")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("个月，月利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        } else if (loan.rateType.equals("3")) {
          contentView.setText(
                  new StringBuilder().append("最高可借").
                          append(loan.timeLimitMax).
                          append("个月，年利息低至").
                          append(loan.dayRate).
                          append("%").toString());
        }
      }

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (DisplayUtils.isFastClick()) return;
          productClickListener.onProductClick(loan.productId, loan.productName, 2);
        }
      });
    }
  }

  /**
   * The hot-list header. Its more link routes to "/main/Main" with select set to 1 and is set once
   * in the constructor, since the row has no per-item data.
   */
  class HotViewHolder extends RecyclerView.ViewHolder {
    private TextView moreView;

    public HotViewHolder(View itemView) {
      super(itemView);
      moreView = (TextView) itemView.findViewById(R.id.tv_more);
      moreView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ARouter.getInstance().build("/main/Main").withInt("select", 1).navigation();
        }
      });
    }
  }

  /**
   * One product card showing the range, apply progress, loan time, term and up to three tags. A
   * tap opens the product, or a notice dialog when the product is full.
   */
  class ProductViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView logoView;
    private TextView nameView;
    private TextView eduView;
    private TextView applyNumView;
    private TextView contentView;
    private TextView duringView;
    private TextView qixianView;
    private TextView tagOneView;
    private TextView tagTwoView;
    private TextView tagThrView;
    private TextView applyView;
    private ProgressBarView progressView;
    private View rootView;
    /**
     * Padding of the apply button in its normal style, converted once from 18 and 2 dp; the full
     * style overrides it, so each bind sets padding again.
     */
    private int horizontalPadding;
    private int verticalPadding;

    public ProductViewHolder(View itemView) {
      super(itemView);
      logoView = (CircleImageView) itemView.findViewById(R.id.cv_logo);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      eduView = (TextView) itemView.findViewById(R.id.tv_edu);
      applyNumView = (TextView) itemView.findViewById(R.id.tv_apply_num);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
      duringView = (TextView) itemView.findViewById(R.id.tv_during);
      qixianView = (TextView) itemView.findViewById(R.id.tv_qixian);
      tagOneView = (TextView) itemView.findViewById(R.id.tag_one);
      tagTwoView = (TextView) itemView.findViewById(R.id.tag_two);
      tagThrView = (TextView) itemView.findViewById(R.id.tag_thr);
      applyView = (TextView) itemView.findViewById(R.id.tv_apply);
      progressView = (ProgressBarView) itemView.findViewById(R.id.progress_view);
      rootView = itemView;

      horizontalPadding = DisplayUtils.dp2px(context, 18);
      verticalPadding = DisplayUtils.dp2px(context, 2);
    }

    private void bind(int position) {
      final HomeProductBean.ProductBean product = (HomeProductBean.ProductBean) items.get(position);
      ImageLoader.load(product.productImg, logoView, null);
      nameView.setText(product.productName);
      eduView.setText(new StringBuilder()
              .append(product.loanRangeMin).
                      append("-").
                      append(product.loanRangeMax).toString());
      eduView.setTypeface(typeface);
      // With an applyAllNum total that is neither empty nor "0", the card shows a progress bar;
      // otherwise it shows a raw applicant count. Every branch resets layout params, padding, text
      // size, background and color, because a recycled holder may still carry the other style.
      if (!TextUtils.isEmpty(product.applyAllNum) &&
              !product.applyAllNum.equals("0")) {
        int percent = 0;
        // An empty count is 0, as in the branch without a total.
        String applyNum = TextUtils.isEmpty(product.applyNum) ? "0" : product.applyNum;
        if (applyNum.equals("0")) {
          percent = 0;
        } else {
          // The percent is applyNum's share of applyAllNum rounded up, passed through
          // NumberUtils.format and parsed as an int; for example, 37 of 200 gives 18.5, which ceil
          // turns into 19.0.
          percent = Integer.parseInt(com.app.commonlibrary.utils.NumberUtils.format(Math.ceil(
                  Float.parseFloat(applyNum) /
                  Float.parseFloat(product.applyAllNum) * 100)));
        }
        // Full when applicants reach the total. isFull is stored on the bean for the click
        // listener, and the count reads 已抢完 ("all taken"), centered. The button becomes grey text
        // 明天0:00放款 ("lending at 0:00 tomorrow") with no background, and the bar shows 100.
        if (Integer.parseInt(applyNum) >= Integer.parseInt(product.applyAllNum)) {
          product.isFull = true;
          LinearLayout.LayoutParams params = new
                  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.CENTER;
          applyNumView.setPadding(DisplayUtils.dp2px(context, 8), 0, 0, 0);
          applyNumView.setLayoutParams(params);
          applyNumView.setText("已抢完");
          applyView.setText("明天0:00放款");
          applyView.setPadding(DisplayUtils.dp2px(context, 2), 0, 0, 0);
          applyView.setTextSize(12);
          applyView.setBackgroundResource(R.drawable.transparent);
          applyView.setTextColor(contentView.getResources().
                  getColor(R.color.color_C1C0C8));
          progressView.setVisibility(View.VISIBLE);
          progressView.setProgress(100);
        } else {
          // Not yet full: the count shows the percent, for example 已抢19%, aligned right, and the
          // button gets its normal outlined style.
          product.isFull = false;
          LinearLayout.LayoutParams params = new
                  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.RIGHT;
          applyNumView.setPadding(0, 0, 0, 0);
          applyNumView.setLayoutParams(params);
          applyNumView.setText("已抢" + percent +  "%");
          applyView.setText("申请");

          applyView.setPadding(horizontalPadding,
                  verticalPadding,
                  horizontalPadding,
                  verticalPadding);
          applyView.setTextSize(14);
          applyView.setBackgroundResource(R.drawable.home_product_loan_stroke_bg);
          applyView.setTextColor(contentView.getResources().
                  getColor(R.color.color_E0B880));
          progressView.setVisibility(View.VISIBLE);
          progressView.setProgress(percent);
        }
      } else {
        // No usable total: the bar is hidden and the count reads "N人已申请" (N people applied), with
        // 0 when applyNum is empty. isFull is cleared so taps open the product.
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        applyNumView.setPadding(0, 0, 0, 0);
        applyNumView.setLayoutParams(params);
        applyView.setText("申请");
        applyView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        applyView.setTextSize(14);
        applyView.setBackgroundResource(R.drawable.home_product_loan_stroke_bg);
        applyView.setTextColor(contentView.getResources().getColor(R.color.color_E0B880));
        progressView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(product.applyNum)) {
          applyNumView.setText("0人已申请");
        } else {
          applyNumView.setText(new StringBuilder().
                  append(product.applyNum).
                  append("人已申请").toString());
        }
        product.isFull = false;
      }

      contentView.setText(product.recommendReason);
      duringView.setText(new StringBuilder()
              .append("放款时长：")
              .append(product.loanTime).append("小时")
              .toString());

      // An empty timeLimitType is treated like "1" and shows the term in days, while "2" shows
      // months; for example, 7 and 30 with type "1" give 贷款期限：7天-30天. Any other type leaves the
      // previous text.
      if (TextUtils.isEmpty(product.timeLimitType)) {
        qixianView.setText(new StringBuilder()
                .append("贷款期限：")
                .append(product.timeLimitMint).append("天-").
                        append(product.timeLimitMax).append("天").toString());
      } else if (product.timeLimitType.equals("1")) {
        qixianView.setText(new StringBuilder()
                .append("贷款期限：")
                .append(product.timeLimitMint).append("天-").
                        append(product.timeLimitMax).append("天").toString());
      } else if (product.timeLimitType.equals("2")) {
        qixianView.setText(new StringBuilder()
                .append("贷款期限：")
                .append(product.timeLimitMint).append("月-").
                        append(product.timeLimitMax).append("月").toString());
      }

      // All three tags are hidden first so a recycled card shows none left over from another
      // product; bindTag shows only the ones filled below.
      tagOneView.setVisibility(View.GONE);
      tagTwoView.setVisibility(View.GONE);
      tagThrView.setVisibility(View.GONE);

      List<HomeProductBean.ProductLabel> labelList = null;
      Gson gson = new Gson();
      // productLabel is a JSON string of labels parsed with Gson; a null or empty result leaves
      // all tags hidden.
      labelList = gson.fromJson(
              product.productLabel,
              new TypeToken<List<HomeProductBean.ProductLabel>>() {
              }.getType());
      List<HomeProductBean.ProductLabel> labelArrayList = new ArrayList<>();
      if (labelList != null && labelList.size() > 0) {
        // Brand labels are moved to the front
        for (int i = 0; i < labelList.size(); i++) {
          // add(0) puts a brand label ahead of the others, so [A, 品牌, B] becomes [品牌, A, B]; with
          // two brand labels the later one ends up first.
          if (labelList.get(i).lableName.equals("品牌")) {
            labelArrayList.add(0, labelList.get(i));
          } else {
            labelArrayList.add(labelList.get(i));
          }
        }

        // Labels fill tagOne, tagTwo and tagThr in order; the break drops any after the third.
        for (int i = 0; i < labelArrayList.size(); i++) {
          HomeProductBean.ProductLabel label = labelArrayList.get(i);
          TextView tagView = null;
          if (i == 0) {
            tagView = tagOneView;
          } else if (i == 1) {
            tagView = tagTwoView;
          } else if (i == 2) {
            tagView = tagThrView;
          } else {
            break;
          }
          bindTag(tagView, label);
        }
      }

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (DisplayUtils.isFastClick()) return;
          // A full product shows the notice 明天0:00放款 with a button that only closes it, instead of
          // opening the product; otherwise the listener gets from code 1.
          if (product.isFull) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("明天0:00放款");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            });
            builder.create().show();
          } else {
            productClickListener.onProductClick(product.productId, product.productName, 1);
          }
        }
      });
    }

    /**
     * Shows the tag and styles it from the label. Text color comes from labelLcolor when set. A
     * label named 品牌 (brand) gets no text and the ic_pinpai image as background. Any other label
     * shows its name, on a tinted shape when labelBackgroundColor is set. Empty fields leave the
     * view's earlier color or background as they were.
     */
    private void bindTag(TextView tagView, HomeProductBean.ProductLabel productLabel) {
      tagView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(productLabel.labelLcolor)) {
        tagView.setTextColor(Color.parseColor(productLabel.labelLcolor));
      }
      if (!TextUtils.isEmpty(productLabel.lableName)) {
        if (productLabel.lableName.equals("品牌")) {
          tagView.setText("");
          tagView.setBackgroundResource(R.drawable.ic_pinpai);
        } else {
          tagView.setText(productLabel.lableName);
          if (!TextUtils.isEmpty(productLabel.labelBackgroundColor)) {
            tagView.setBackgroundResource(R.drawable.shape_home_product_tag_bg);
            // mutate gives this view its own drawable state, so tinting one tag does not change
            // other views that load the same shape resource.
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(Color.parseColor(productLabel.labelBackgroundColor));
          }
        }
      }
    }
  }

  /**
   * The footer row; a tap anywhere on it routes to "/main/Main" with select set to 1, the same
   * target as the hot-list more link.
   */
  class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ARouter.getInstance().build("/main/Main").withInt("select", 1).navigation();
        }
      });
    }
  }
}
