/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation and each call returns an RxJava Observable that performs the request. Most
 * methods send one pre-encoded string named data, as a form field on POST or as a query parameter
 * on GET, so callers must encode their payload before calling. A few take a query map or a raw
 * request body instead. The timeline call uses an absolute URL, which replaces the base URL. The
 * path api/v1/product/price backs four methods with different return types, so the query map a
 * caller passes must produce the shape that method expects.
 */
package com.tj.dasheng.http.api;

import com.tj.dasheng.entity.Account;
import com.tj.dasheng.entity.ActiveCattleBean;
import com.tj.dasheng.entity.AddBankCard;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.entity.BBSDetailCommentBean;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.entity.CertifiedInfoBean;
import com.tj.dasheng.entity.CloseCityBean;
import com.tj.dasheng.entity.DangerEntity;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.DealCloseWareHouseNewEntity;
import com.tj.dasheng.entity.DepositConfigBean;
import com.tj.dasheng.entity.DoingsCouponBean;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ExpertOrderCenterBeingBean;
import com.tj.dasheng.entity.ExpertOrderCenterHistoryBean;
import com.tj.dasheng.entity.FansAttentionBean;
import com.tj.dasheng.entity.FeeDescriptionBean;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.GoodNewsStoryBean;
import com.tj.dasheng.entity.GradeShowBean;
import com.tj.dasheng.entity.GuessBean;
import com.tj.dasheng.entity.GuessHistoryBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.HistoryOderListBean;
import com.tj.dasheng.entity.HomeBannerBean;
import com.tj.dasheng.entity.HomeCalenderBean;
import com.tj.dasheng.entity.HomeOderMessageBean;
import com.tj.dasheng.entity.IsTalent;
import com.tj.dasheng.entity.KlineBean;
import com.tj.dasheng.entity.LeaderBoarBean;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.entity.LoginEntity;
import com.tj.dasheng.entity.MeHonorInformationBean;
import com.tj.dasheng.entity.MeOrderCenterBeingBean;
import com.tj.dasheng.entity.NewMessageBean;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.OrderDetailBean;
import com.tj.dasheng.entity.PendingOrderInBean;
import com.tj.dasheng.entity.PendingOrderSuccess;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.entity.ProfitSquareBean;
import com.tj.dasheng.entity.PublishBean;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.entity.RechargeBean;
import com.tj.dasheng.entity.RechargeMoneyOptionBean;
import com.tj.dasheng.entity.RegisterActivityBean;
import com.tj.dasheng.entity.ResetPwdBean;
import com.tj.dasheng.entity.SignBean;
import com.tj.dasheng.entity.TalentHonorInformationBean;
import com.tj.dasheng.entity.TimelineBean;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.entity.VouchersHistoryListBean;
import com.tj.dasheng.entity.WelfarePointResult;
import com.tj.dasheng.entity.WithdrawBean;
import com.tj.dasheng.entity.WithdrawChannelBean;
import com.tj.dasheng.util.update.entity.UpdateEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Because every method returns Observable, nothing is sent until subscription, and each new
 * subscription issues a fresh request. The converter configured on the Retrofit instance parses
 * every response, including the String and Object return types.
 */
public interface ApiService {
    /**
     * Form-encoded POST with a single data field. Retrofit rejects a FormUrlEncoded method that
     * has no Field parameter, which is why each form method here declares this one. A null
     * encodeData drops the field and leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/sendSmscode")
    Observable<String> sendSmsCode(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/login")
    Observable<LoginEntity> login(@Field("data") String encodeData);

    /**
     * With Object as the type, the response is parsed without a fixed schema, so callers can check
     * success or failure but have no typed fields to read.
     */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/register")
    Observable<Object> register(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/forgot")
    Observable<ResetPwdBean> forgotPassword(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/member/aitaoapi/isregister")
    Observable<String> checkRegistered(@Field("data") String encodeData);

    /**
     * On GET the data string is URL-encoded into the query string, for example ?data=<encoded>. A
     * null value omits the parameter entirely.
     */
    @GET("api/appversion/check")
    Observable<UpdateEntity> checkAppVersion(@Query("data") String encodeData);

    /**
     * POST with no parameters sends an empty body, so the request is defined by the path alone.
     */
    @POST("api/quotesAdsense/priority")
    Observable<RegisterActivityBean> fetchPriorityAd();

    @FormUrlEncoded
    @POST("api/transcation/synMemberInfo")
    Observable<LocalUserInfo> syncMemberInfo(@Field("data") String encodeData);

    /**
     * Takes no input and returns the current pending orders. The history of those orders comes
     * from fetchSuspendHistory, which maps into the same element type.
     */
    @POST("api/transcation/aitaoapi/suspendList")
    Observable<List<PendingOrderInBean>> fetchSuspendList();

    @POST("api/tobuy/followTobuy")
    Observable<List<BuyWithBean>> fetchFollowedExperts();

    /**
     * Form-encoded way to place an order. purchaseOrder reaches the v1 API with a raw body but is
     * read into the same PurchaseBean.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/order")
    Observable<PurchaseBean> placeOrder(@Field("data") String encodeData);

    @POST("api/tobuy/manuser")
    Observable<IsTalent> checkIsExpert();

    @GET("api/banner/list")
    Observable<List<HomeBannerBean>> fetchBanners(@Query("data") String encodeData);

    @POST("api/financial/guessList")
    Observable<List<GuessHistoryBean>> fetchGuessHistory();

    /**
     * Reads the bound cards as a list, while addBankCard and deleteBankCard change them through
     * the data field.
     */
    @POST("api/fund/queryBankCard")
    Observable<List<AddBankCard>> fetchBankCards();

    /**
     * The withdrawal request goes through the transcation prefix, while the bank accounts it draws
     * on are read from the fund prefix by fetchBankAccounts.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithaccount")
    Observable<WithdrawBean> submitWithdraw(@Field("data") String encodeData);

    @POST("api/fund/aitaoapi/cashShow")
    Observable<FeeDescriptionBean> fetchCashFeeDescription();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithadd")
    Observable<List<String>> addWithdrawAccount(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/lossProfit")
    Observable<String> setLossProfit(@Field("data") String encodeData);

    /**
     * GET with no arguments, so nothing the caller supplies can narrow the result.
     */
    @GET("api/fund/aitaoapi/oneFull")
    Observable<OnceFullBean> fetchOneFull();

    @GET("api/transcation/authAmount")
    Observable<String> fetchAuthAmount();

    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundGold")
    Observable<RechargeBean> rechargeGold(@Field("data") String encodeData);

    @GET("api/fund/aitaoapi/list")
    Observable<ETListResultEntity> fetchEtfList();

    /**
     * Each map entry becomes one query parameter, so {page=1} yields ?page=1. Retrofit throws if
     * the map, a key or a value is null, so every entry must be filled.
     */
    @GET("api/glodTidings/profitSquareList")
    Observable<List<ProfitSquareBean>> fetchProfitSquare(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("api/bbs/publish")
    Observable<PublishBean> publishArticle(@Field("data") String encodeData);

    /**
     * Part of the v1 API, which takes no data parameter. The held positions are returned as one
     * wrapping entity rather than as a list.
     */
    @GET("api/v1/user/order/list")
    Observable<TransactionHavedWarehouseEntity> fetchHeldWarehouse();

    /**
     * 获取交易时间
     */
    @GET("http://quotes.example/quote-service/api/fund/aitaoapi/timeline")
    Observable<TimelineBean> fetchTimeline(@QueryMap Map<String, Object> queryMap);

    /**
     * Another v1 call with no arguments, so the response depends only on the path and on whatever
     * the shared client sends with every request.
     */
    @GET("api/v1/user/info")
    Observable<HLUserInfoEntity> fetchUserInfo();

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("api/member/addFollow")
    Observable<Object> addFollow(@Field("data") String encodeData);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("api/member/cancelFollow")
    Observable<Object> cancelFollow(@Field("data") String encodeData);

    /**
     * 获取实时价格
     */
    @GET("api/v1/product/price")
    Observable<ProductPrice> fetchProductSnapshot(@QueryMap Map<String, String> queryMap);

    /**
     * 获取提现渠道
     */
    @GET("api/fund/aitaoapi/fundWithdraw")
    Observable<List<WithdrawChannelBean>> fetchWithdrawChannels();

    /**
     * 获取分钟线
     */
    @GET("api/v1/product/price")
    Observable<TimelineBean> fetchProductTimeline(@QueryMap Map<String, String> queryMap);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/sign/memberSign")
    Observable<SignBean> signIn(@Field("data") String encodeData);

    /**
     * 查询绑定的银行账号
     */
    @GET("api/fund/aitaoapi/fundWithaccount")
    Observable<List<CertifiedInfoBean>> fetchBankAccounts();

    /**
     * 获取实时信息接口
     */
    @GET("api/v1/product/price")
    Observable<ProductPrice> fetchProductPrice(@QueryMap Map<String, String> queryMap);

    /**
     * 签到查询
     */
    @FormUrlEncoded
    @POST("api/sign/findMemberSignInfo")
    Observable<SignBean> fetchSignInfo(@Field("data") String encodeData);


    /**
     * 获取k线数据
     */
    @GET("api/v1/product/price")
    Observable<KlineBean> fetchKlineData(@QueryMap Map<String, String> queryMap);

    /**
     * 获取充值
     */
    @GET("api/fund/aitaoapi/fundRecharge")
    Observable<DepositConfigBean> fetchDepositConfig();

    /**
     * 系统消息
     */
    @GET("api/msg/mySysMsgList")
    Observable<List<NewMessageBean>> fetchSystemMessages(@Query("data") String encodeData);

    /**
     * 要闻摘要
     */
    @GET("api/glodTidings/list ")
    Observable<List<GoodNewsStoryBean>> fetchGoodNewsList();


    /**
     * 栏目资讯文章详情
     */
    @GET("api/article/detail")
    Observable<BBSArticleListBean> fetchArticleDetail(@QueryMap Map<String, String> queryMap);

    /**
     * 关注的用户名单
     */
    @FormUrlEncoded
    @POST("api/member/myFollowPassiveList")
    Observable<List<FansAttentionBean>> fetchFollowerMembers(@Field("data") String encodeData);

    /**
     * POST with an empty body. It is read as a RechargeMoneyOptionBean, whereas fetchDepositConfig
     * GETs the fundRecharge path into a different type.
     */
    @POST("api/fund/aitaoapi/activityRecharge")
    Observable<RechargeMoneyOptionBean> fetchActivityRechargeOptions();

    /**
     * 我关注的用户名单
     */
    @FormUrlEncoded
    @POST("api/member/myFollowMemberList")
    Observable<List<FansAttentionBean>> fetchFollowedMembers(@Field("data") String encodeData);

    /**
     * 栏目资讯文章列表
     */
    @GET("api/article/list")
    Observable<List<BBSArticleListBean>> fetchArticleList(@QueryMap Map<String, String> queryMap);

    /**
     * Calendar data arrives as one bean rather than a list, unlike most of the list-style
     * endpoints here.
     */
    @GET("api/financial/list")
    Observable<HomeCalenderBean> fetchFinancialCalendar();

    /**
     * Unlike fetchSuspendList, the history call takes an encoded data field, and both read into
     * PendingOrderInBean.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspendHistory")
    Observable<List<PendingOrderInBean>> fetchSuspendHistory(@Field("data") String encodeData);

    /**
     * Returns raw text, so callers interpret the outcome of the revoke themselves rather than
     * getting a typed result.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/revoke")
    Observable<String> revokeOrder(@Field("data") String encodeData);

    /**
     * Creates a pending order. The response is read as PendingOrderSuccess, and revokeOrder
     * cancels through the same prefix.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspend")
    Observable<PendingOrderSuccess> suspendOrder(@Field("data") String encodeData);

    /**
     * Sends the caller's RequestBody unchanged, so the caller sets its content and media type. No
     * form encoding and no data field apply here.
     */
    @POST("api/v1/user/order/purchase")
    Observable<PurchaseBean> purchaseOrder(@Body RequestBody body);

    /**
     * Same QueryMap rules as fetchProfitSquare: a null map, key or value makes Retrofit throw
     * before any request is made.
     */
    @GET("api/v1/coupon/get_history_coupons")
    Observable<List<VouchersHistoryListBean>> fetchHistoryCoupons(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("api/article/praise")
    Observable<BBSDetailCommentBean> praiseArticle(@Field("data") String encodeData);

    /**
     * Lives outside the api prefix on a path of its own, takes no input and returns raw text.
     */
    @POST("specialapicase/special/checkHao")
    Observable<String> checkHao();

    @FormUrlEncoded
    @POST("api/area/closeCity")
    Observable<CloseCityBean> fetchCloseCity(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/fund/orderDetail")
    Observable<OrderDetailBean> fetchOrderDetail(@Field("data") String encodeData);

    /**
     * Shares its path with fetchAdvertisement and differs only in the type the response is read
     * as, so the encoded data must request content of the matching shape.
     */
    @FormUrlEncoded
    @POST("api/quotesAdsense/show")
    Observable<GradeShowBean> fetchGradeShow(@Field("data") String encodeData);

    /**
     * 广告位
     */
    @FormUrlEncoded
    @POST("api/quotesAdsense/show")
    Observable<AdvertisementBean> fetchAdvertisement(@Field("data") String encodeData);

    /*
     * 首次安装App
     */
    @GET("api/install/add")
    Observable<String> addInstall(@Query("data") String encodeData);

    /**
     * Reads one bean for an expert's profit history, whereas fetchExpertHoldOrders on the
     * neighbouring path returns a list of current holdings.
     */
    @FormUrlEncoded
    @POST("api/tobuy/manprofitlist")
    Observable<ExpertOrderCenterHistoryBean> fetchExpertProfitList(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/tobuy/manhold")
    Observable<List<ExpertOrderCenterBeingBean>> fetchExpertHoldOrders(@Field("data") String encodeData);

    /**
     * Expert details are keyed by the encoded data, whereas fetchMyInfo takes no input and reads a
     * different bean type.
     */
    @FormUrlEncoded
    @POST("api/tobuy/maninformation")
    Observable<TalentHonorInformationBean> fetchExpertInfo(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/tobuy/myhistoryHold")
    Observable<HistoryOderListBean> fetchMyHistoryHoldOrders(@Field("data") String encodeData);

    /**
     * Read into the same BuyWithBean list as fetchFollowedExperts, but filtered by the encoded
     * data instead of taking no input.
     */
    @FormUrlEncoded
    @POST("api/tobuy/manlist")
    Observable<List<BuyWithBean>> fetchExpertList(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/tobuy/addman")
    Observable<String> addExpert(@Field("data") String encodeData);

    /**
     * Message list selected by the encoded data, separate from the system messages that
     * fetchSystemMessages GETs.
     */
    @FormUrlEncoded
    @POST("api/msg/toBuyMsg")
    Observable<List<HomeOderMessageBean>> fetchToBuyMessages(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/task/receive")
    Observable<WelfarePointResult> receiveWelfarePoint(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/financial/guess")
    Observable<GuessBean> submitGuess(@Field("data") String encodeData);

    /**
     * Coupon check on the fund prefix, read as DoingsCouponBean. It is separate from the v1 coupon
     * history call.
     */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/checkCoupon")
    Observable<DoingsCouponBean> checkCoupon(@Field("data") String encodeData);

    @POST("api/tobuy/myinformation")
    Observable<MeHonorInformationBean> fetchMyInfo();

    /**
     * addAuthMember and findAuthMember both read CertifiedInfoBean but sit under different
     * prefixes: authentic for the write and transcation for the read.
     */
    @FormUrlEncoded
    @POST("api/authentic/addAuthMember")
    Observable<CertifiedInfoBean> addAuthMember(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/transcation/findAuthMember")
    Observable<CertifiedInfoBean> findAuthMember(@Field("data") String encodeData);

    /**
     * GET carrying the data string in the URL. Its elements share DealCloseWareHouseEntity with
     * the batchRemoveWarehouse response.
     */
    @GET("api/fund/aitaoapi/orderBill")
    Observable<List<DealCloseWareHouseEntity>> fetchOrderBill(@Query("data") String encodeData);

    @FormUrlEncoded
    @POST("api/fund/delBankCard")
    Observable<String> deleteBankCard(@Field("data") String encodeData);

    /**
     * Returns the added card as an AddBankCard, which is the same element type fetchBankCards
     * lists.
     */
    @FormUrlEncoded
    @POST("api/fund/addBankCard")
    Observable<AddBankCard> addBankCard(@Field("data") String encodeData);

    /**
     * The caller's own holdings take no input, while fetchExpertHoldOrders needs the encoded data
     * and maps into a different element type.
     */
    @POST("api/tobuy/myhold")
    Observable<List<MeOrderCenterBeingBean>> fetchMyHoldOrders();

    /**
     * Removing a single order is read into DealCloseWareHouseNewEntity, whereas
     * batchRemoveWarehouse returns a list of the older DealCloseWareHouseEntity.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/orderRemove")
    Observable<DealCloseWareHouseNewEntity> removeOrder(@Field("data") String encodeData);

    @POST("api/area/aitaoapi/rankActive")
    Observable<List<ActiveCattleBean>> fetchActiveRank();

    /**
     * Fund details are selected by the data query parameter. A null value sends the request
     * without it.
     */
    @GET("api/fund/aitaoapi/orderFund")
    Observable<List<FundDetailBean>> fetchFundDetails(@Query("data") String encodeData);

    /**
     * Risk warning is keyed by the encoded data and read into DangerEntity.
     */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/riskWarn")
    Observable<DangerEntity> fetchRiskWarning(@Field("data") String encodeData);

    /**
     * The callback path is POSTed by the client itself with the encoded data and answered with raw
     * text.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/callback/backorder")
    Observable<String> backorderCallback(@Field("data") String encodeData);

    @FormUrlEncoded
    @POST("api/area/highLow")
    Observable<HighLowBean> fetchHighLow(@Field("data") String encodeData);


    /**
     * Per-rank detail list, read separately from the single LeaderBoarBean that fetchLeaderBoard
     * returns on the sibling rank path.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rankDetail")
    Observable<List<RankListBean>> fetchRankDetail(@Field("data") String encodeData);

    /**
     * Removes several positions in one request and returns one entry per closed record.
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/batchRemove")
    Observable<List<DealCloseWareHouseEntity>> batchRemoveWarehouse(@Field("data") String encodeData);

    /**
     * 持仓过夜
     */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/holdNight")
    Observable<String> holdNight(@Field("data") String encodeData);

    /**
     * Returns the whole board as a single bean, and fetchRankDetail supplies the entries behind
     * it.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rank")
    Observable<LeaderBoarBean> fetchLeaderBoard(@Field("data") String encodeData);

    /**
     * The response is read as an Account rather than as the raw text that sendSmsCode returns.
     */
    @FormUrlEncoded
    @POST("api/transcation/sendMessage")
    Observable<Account> sendMessage(@Field("data") String encodeData);
}
