package com.lanterel.lend.http;

import com.lanterel.lend.bean.BaseResponse;
import com.lanterel.lend.ui.home.bean.HomeBanner;
import com.lanterel.lend.ui.home.bean.HomeLoanBean;
import com.lanterel.lend.ui.home.bean.HomeProductBean;
import com.lanterel.lend.ui.home.bean.JinGangBean;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.home.bean.RollMsgBean;
import com.lanterel.lend.ui.loan.bean.HotSearchProductBean;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;
import com.lanterel.lend.ui.loan.bean.SearchProductBean;
import com.lanterel.lend.ui.main.bean.CheckPhoneBean;
import com.lanterel.lend.ui.main.bean.ReviewBean;
import com.lanterel.lend.ui.main.bean.UpdateBean;
import com.lanterel.lend.ui.main.bean.UserBean;
import com.lanterel.lend.ui.usercenter.bean.MyInfoBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 接口管理类
 */

public interface ApiService {

  /**
   * 注册功能--验证账号
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/account/checkPhoneNum")
  Observable<BaseResponse<CheckPhoneBean>> checkPhoneNum(@Body RequestBody requestBody);

  /**
   * 注册功能--获取验证码
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/account/getSmsCode")
  Observable<BaseResponse<Object>> sendSmsCode(@Body RequestBody requestBody);

  /**
   * 注册功能
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/account/register")
  Observable<BaseResponse<UserBean>> register(@Body RequestBody requestBody);

  /**
   * 登录功能
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/account/login")
  Observable<BaseResponse<UserBean>> login(@Body RequestBody requestBody);

  /**
   * 查询轮播广告(首页等)
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/banner")
  Observable<BaseResponse<List<HomeBanner>>> queryHomeBanner(@Body RequestBody requestBody);

  /**
   * 首页金刚羊毛
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/homeQueryTopWoolen")
  Observable<BaseResponse<List<JinGangBean>>> queryHomeTopWoolen(@Body RequestBody requestBody);


  /**
   * 首页公告滚动
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/roll")
  Observable<BaseResponse<List<RollMsgBean>>> queryHomeRoll(@Body RequestBody requestBody);

  /**
   * 首页按标签查询商品
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/loanAllProduct/queryProductByLable")
  Observable<BaseResponse<HomeProductBean>> queryProductByLabel(@Body RequestBody requestBody);

  /**
   * 首页主专区
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/queryHomeMainZone")
  Observable<BaseResponse<HomeLoanBean>> queryHomeMainZone(@Body RequestBody requestBody);

  /**
   * 查询全部标签名称接口
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/loanProduct/queryAllTagAfter4P0H5")
  Observable<BaseResponse<PopLabelBean>> queryAllTags(@Body RequestBody requestBody);

  /**
   * 搜索框关键字查询接口
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/searchBarKeyWords")
  Observable<BaseResponse<SearchProductBean>> searchBarKeyWords(@Body RequestBody requestBody);

  /**
   * 查询所有的商品基本信息
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/loanProduct/queryAllProductInfo")
  Observable<BaseResponse<LoanProductListBean>> queryAllProductInfo(@Body RequestBody requestBody);


  /**
   * 首页查询最热搜索产品列表
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/hotseartch")
  Observable<BaseResponse<HotSearchProductBean>> queryHotSearch(@Body RequestBody requestBody);


  /**
   * 首页查询产品详情
   */
  @Headers("Content-Type:application/json")
  @POST("https://loanwar.api.example/loanwar/homePage/productDetail")
  Observable<BaseResponse<ProductDetail>> queryProductDetail(@Body RequestBody requestBody);

  /**
   * 社区动态--个人主页-我的页面
   */
  @Headers("Content-Type:application/json")
  @POST("https://communitywar.api.example/communitywar/userCommunity/personalCommunityHome")
  Observable<BaseResponse<MyInfoBean>> queryPersonalCommunityHome(@Body RequestBody requestBody);

  /**
   * 修改个人昵称
   */
  @Headers("Content-Type:application/json")
  @POST("https://communitywar.api.example/communitywar/userCommunity/saveNickname")
  Observable<BaseResponse<Object>> saveNickname(@Body RequestBody requestBody);

  /**
   * 注销登陆
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/account/logout")
  Observable<BaseResponse<Object>> logout(@Body RequestBody requestBody);


  /**
   * app版本更新
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/appVersion/query")
  Observable<BaseResponse<UpdateBean>> queryAppVersion(@Body RequestBody requestBody);

  /**
   * app参数(android)
   */
  @Headers("Content-Type:application/json")
  @POST("https://userwar.api.example/userwar/app/param/android")
  Observable<BaseResponse<ReviewBean>> queryAppParam(@Body RequestBody requestBody);


}
