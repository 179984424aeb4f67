/*
 * Runs a deposit screen. It loads limits, payment channels and preset amounts, lets the user pick
 * or type an amount, submits an encrypted deposit order and passes the returned QR or payment link
 * to an external viewer. Saved bank cards are listed with masked numbers and can be copied, added
 * (up to five) or deleted; each change redraws the rows from bankCards through
 * updateInstructionView and refreshBankCardViews. Every resume reloads the balance, the
 * certification requirement and the latest deposit records, and shows a success popup when a
 * record's transaction_id equals MarketState.currentUserId. Every network call goes through
 * ApiClient composed with RxSchedulers.ioToMain, and requests that carry parameters build JSON
 * passed through RequestEncryptor.encrypt. Server amounts are in hundredths of the unit the user
 * types, so values are multiplied or divided by 100 at each boundary.
 */
package com.tj.dasheng.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.RechargeChannelAdapter;
import com.tj.dasheng.adapter.RechargeSizeSelectAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.entity.AddBankCard;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.DepositConfigBean;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.RechargeBean;
import com.tj.dasheng.entity.RechargeMoneyOptionBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.NoListView.NoListView;
import com.tj.dasheng.views.SmartScrollView;
import com.tj.dasheng.views.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener only for mCheckBoxMoney, registered in initViews, which shows
 * or hides the custom amount input.
 */
public class RechargeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_recharge_money)
    TextView mTvRechargeMoney;
    @BindView(R.id.nick_name)
    TextView mNickname;
    @BindView(R.id.surplus_money)
    TextView mSurplusMoney;
    @BindView(R.id.edit_money)
    ClearAbleEditText mEditMoney;
    @BindView(R.id.checkBox_money)
    CheckBox mCheckBoxMoney;
    @BindView(R.id.layout_other_money)
    LinearLayout mLayoutOtherMoney;
    @BindView(R.id.list_recharge_channel)
    NoListView mListRechargeChannel;
    @BindView(R.id.icon)
    CircleImageView mIcon;
    @BindView(R.id.no_grid_view)
    NoScrollGridView noGridView;
    @BindView(R.id.layout_recharge_activity)
    LinearLayout mLayoutRechargeActivity;
    @BindView(R.id.txt_instruction)
    TextView mTxtInstruction;
    @BindView(R.id.image_instruction)
    ImageView mImageInstruction;
    @BindView(R.id.edit_text_bankCard)
    EditText mEditTextBankCard;
    @BindView(R.id.txt_save_bankcard)
    TextView mTxtSaveBankcard;
    @BindView(R.id.lin_all_recharge_bankcard)
    LinearLayout mLinAllRechargeBankCard;
    //充值活动
    @BindView(R.id.activity_desc)
    TextView mActivityDesc;
    @BindView(R.id.scroll_view)
    SmartScrollView scrollView;
    @BindView(R.id.rel_show_detail)
    RelativeLayout mRelShowDetail;
    @BindView(R.id.rel_show_add_bankcard)
    RelativeLayout mRelShowAddBankCard;
    @BindView(R.id.rel_add_bankcard)
    LinearLayout mRelAddBankCard;
    @BindView(R.id.image_chz_add)
    ImageView imageChzAdd;
    @BindView(R.id.rel_recharge_hint)
    RelativeLayout relRechargeHint;
    @BindView(R.id.txt_recharge_hint_content)
    TextView txtRechargeHintContent;
    /**
     * Preset amount grid adapter; its selected position indexes activityList in submitRecharge,
     * and -1 means no preset is chosen.
     */
    private RechargeSizeSelectAdapter sizeAdapter;
    /**
     * Channel list adapter; loadDepositConfig preselects the first enabled channel, and
     * submitRecharge reads the selection back through getSelectedChannel.
     */
    private RechargeChannelAdapter channelAdapter;

    /**
     * Obtained once in onCreate; the copy button on every bank card row writes the full card
     * number through it.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * Kept so the popup's own complete button can check isShowing and dismiss it.
     */
    private PopupDialog rechargeSuccessPopup;
    /**
     * Rebuilt with a freshly inflated view each time showCertifiedPopup runs.
     */
    PopupDialog certifiedPopup;
    View popupCertifiedView;
    /**
     * Read from the cache under "verStatus" on every resume; when certification is required,
     * submitRecharge treats "0" as passed and any other value, including empty, as not passed.
     */
    private String verStatus;//用户认证状态

    /**
     * Holds the last matching record found by loadFundDetails until the success popup has read it;
     * cleared after the popup is shown or completed.
     */
    private FundDetailBean matchedFundDetail = null;//资金明细中匹配到的交易记录
    /**
     * Replaced by loadCertifyStatus on each resume: false when the server returns "0", true for
     * any other value.
     */
    private boolean needCertified = false;//默认充值不判断用户认证

    /**
     * Whole units, as typed or taken from a preset; submitRecharge multiplies it by 100 before
     * sending and keeps its last value, initially "500", when none of its branches assigns it.
     */
    private String rechargeAmount = "500";//充值的金额
    /**
     * In hundredths, from loadDepositConfig; it stays 0 until that response arrives, so until then
     * the text watcher clamps any positive typed amount to 0.
     */
    private int maxAmount = 0;//最大充值的限额
    /**
     * In hundredths; submitRecharge rejects a typed amount whose value times 100 is below it, so
     * 10000 rejects anything under 100.
     */
    private int minAmount = 0;//最小充值的收额
    /**
     * Taken from the "to_recharge" intent extra; it selects which tracking event
     * trackRechargeSuccess or trackRechargeError fires, and an empty value fires none.
     */
    private String rechargeFrom = "";//充值来自

    /**
     * Replaced by the same list object handed to sizeAdapter, so one grid position indexes both.
     */
    private List<RechargeMoneyOptionBean.ActivityListBean> activityList = new ArrayList<>();//充值活动列表
    /**
     * Set only when the server supplies both a title and a URL; the activity banner click appends
     * memberId to it.
     */
    private String activityUrl = "";//充值活动的链接

    /**
     * Mirrors the server list; loadBankCards replaces it only with a non-empty response, and
     * deleteBankCard removes single entries locally.
     */
    private List<AddBankCard> bankCards = new ArrayList<>();//银行卡列表
    /**
     * Toggled by the lin_instruction click; while false only the first card is drawn.
     */
    private boolean bankCardsExpanded = false;//银行卡列表是否展开了。

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Must be set before any bank card row exists, because the copy listener uses it directly.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initViews();
        loadInitialData();
        // Its response calls updateInstructionView, which draws the card rows for the first time.
        loadBankCards();
        loadAdvertisement();
    }

    /**
     * Requests the banner for a fixed seat id and shows relRechargeHint only for an advertisement
     * with images, a title and status "0"; a failed request or a non-matching response hides it.
     */
    private void loadAdvertisement() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "11");

            // The whole JSON string is encrypted before being passed to the service method.
            String encInqueryData = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().fetchAdvertisement(encInqueryData)
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(new ApiCallback<AdvertisementBean>() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onSuccess(final AdvertisementBean advertisement) {
                            // Requires non-empty images and a status of exactly "0"; a null bean
                            // or any other status goes to the else branch.
                            if (advertisement!=null
                                    && !TextUtils.isEmpty(advertisement.images)
                                    && !TextUtils.isEmpty(advertisement.status) && "0".equals(advertisement.status)){
                                relRechargeHint.setVisibility(View.VISIBLE);
                                // A matching banner with an empty title is hidden again, but its
                                // click listener is still installed below.
                                if (!TextUtils.isEmpty(advertisement.title)){
                                    txtRechargeHintContent.setText(advertisement.title);
                                }else{
                                    relRechargeHint.setVisibility(View.GONE);
                                }

                                // The listener captures this response's advertisement; a later
                                // response installs a new one.
                                relRechargeHint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        // A click does nothing when url is empty.
                                        if (!TextUtils.isEmpty(advertisement.url)){
                                            //启动跳转页面
                                            AppCommonUtils.openUrl(RechargeActivity.this,advertisement.url);
                                        }
                                    }
                                });

                            }else{
                                relRechargeHint.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed request hides the banner, the same as a non-matching
                            // response.
                            relRechargeHint.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            // Only JSONObject.put can throw here; the banner then keeps its layout visibility.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the saved cards and redraws their rows through updateInstructionView.
     */
    private void loadBankCards() {
        ApiClient.getInstance().getApiService().fetchBankCards()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<List<AddBankCard>>() {
                    @Override
                    public void onSuccess(List<AddBankCard> bankCardList) {
                        // A null or empty response keeps the current list and views unchanged.
                        if (bankCardList != null && bankCardList.size() > 0) {
                            bankCards.clear();
                            bankCards.addAll(bankCardList);
                            updateInstructionView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Rebuilds the card container from bankCards and bankCardsExpanded; removeAllViews runs first
     * so rows do not pile up on repeated refreshes.
     */
    private void refreshBankCardViews() {
        mLinAllRechargeBankCard.removeAllViews();
        // The expand toggle is shown only when there are at least two cards.
        if (bankCards != null && bankCards.size() > 1) {
            mRelShowDetail.setVisibility(View.VISIBLE);
        } else {
            mRelShowDetail.setVisibility(View.GONE);
        }

        // At five or more cards the add panel is hidden; this method never shows it again, which
        // is left to the rel_show_add_bankcard click.
        if (bankCards.size() >= 5) {
            mRelAddBankCard.setVisibility(View.GONE);
        }
        if (bankCards != null && bankCards.size() > 0) {
            if (bankCardsExpanded) {
                //展开
                for (int i = 0; i < bankCards.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_add_show_bankcard, null);
                    // The last row gets no divider: with three cards, rows 0 and 1 show one and
                    // row 2 does not.
                    if (i == (bankCards.size() - 1)) {
                        bindBankCardItem(view, bankCards.get(i), false);
                    } else {
                        bindBankCardItem(view, bankCards.get(i), true);
                    }
                    mLinAllRechargeBankCard.addView(view);
                }
            } else {
                //收起
                for (int i = 0; i < 1; i++) {
                    // Collapsed mode draws exactly one row, for the first card, with no divider.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_add_show_bankcard, null);
                    bindBankCardItem(view, bankCards.get(0), false);
                    mLinAllRechargeBankCard.addView(view);
                }
            }
        }
    }

    /**
     * Fills one inflated card row: masks the number and wires the copy, delete and show/hide
     * controls; flag controls the divider line.
     */
    private void bindBankCardItem(View view, final AddBankCard bankCard, boolean flag) {
        final TextView cardNumText = (TextView) view.findViewById(R.id.txt_bankcard);
        CheckBox hideCheckBox = (CheckBox) view.findViewById(R.id.checkbox_textview_hide_show);
        ImageView lineImage = (ImageView) view.findViewById(R.id.image_line);
        if (flag) {
            lineImage.setVisibility(View.VISIBLE);
        } else {
            lineImage.setVisibility(View.GONE);
        }

        if (bankCard != null && !TextUtils.isEmpty(bankCard.getCardNum())) {
            // Keeps only the first and last four digits, so "6222021234567890" becomes "6222 ****
            // **** 7890"; a null card or an empty number leaves the layout's text.
            cardNumText.setText(bankCard.getCardNum().substring(0, 4) + " **** **** " + bankCard.getCardNum().substring(bankCard.getCardNum().length() - 4, bankCard.getCardNum().length()));
        }
        view.findViewById(R.id.txt_go_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The clipboard gets the full unmasked number, not the displayed text.
                clipData = ClipData.newPlainText("card", bankCard.getCardNum());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show("复制成功，请至银联页长按粘贴");

            }
        });

        // Deletion starts as soon as the button is tapped, with no confirmation step.
        view.findViewById(R.id.txt_del_bankcard).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                deleteBankCard(bankCard);
            }
        });

        // Checked shows the full number; unchecked restores the same mask used at binding.
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    cardNumText.setText(bankCard.getCardNum());
                } else {
                    cardNumText.setText(bankCard.getCardNum().substring(0, 4) + " **** **** " + bankCard.getCardNum().substring(bankCard.getCardNum().length() - 4, bankCard.getCardNum().length()));

                }
            }
        });
    }

    //删除银行卡
    private void deleteBankCard(final AddBankCard bankCard) {
        // Sends the card id to the server; only on success is the entry removed from bankCards and
        // the rows redrawn, while a failure shows the server message and leaves the list as is.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("cardId", bankCard.getId());

        String encInqueryData = RequestEncryptor.encrypt(jsonObject.toString());
        ApiClient.getInstance().getApiService().deleteBankCard(encInqueryData)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("删除成功");
                        // Removes the entry this row was bound to instead of reloading the list
                        // from the server.
                        bankCards.remove(bankCard);
                        updateInstructionView();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });


    }

    /**
     * Asks the server whether deposits require certification; the answer updates needCertified
     * when it arrives, so a submit made before that uses the previous value, false at start.
     */
    private void loadCertifyStatus() {
        ApiClient.getInstance().getApiService().fetchAuthAmount()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String status) {
                        if ("0".equals(status)) {
                            needCertified = false;
                        } else {
                            needCertified = true;
                        }
                    }

                    // A failure keeps the previous needCertified.
                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

    }

    /**
     * Refreshes the nickname, the balance and the cached user entity that submitRecharge reads.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity hlUserInfoEntity) {
                        if (hlUserInfoEntity != null) {
                            // The session nickname takes priority over the server one; if both are
                            // empty the label is left unchanged.
                            if (!TextUtils.isEmpty(UserInfoUtils.UserSession.nickname)) {
                                mNickname.setText(UserInfoUtils.UserSession.nickname);
                            } else if (!TextUtils.isEmpty(hlUserInfoEntity.getNick())) {
                                mNickname.setText(hlUserInfoEntity.getNick());
                            }

                            DecimalFormat df = new DecimalFormat("##0.00");
                            // The balance is in hundredths; the "##0.00" pattern formats 12345 as
                            // "123.45" and 5 as "0.05".
                            String yuan = df.format(hlUserInfoEntity.getBallance() * 1.0d / 100);
                            mSurplusMoney.setText(String.format("可用金额：%s(元)", yuan));

                            // submitRecharge later reads the phone number from this cached entity
                            // under the same "hluserinfo" key.
                            CacheUtils.put(RechargeActivity.this, "hluserinfo", hlUserInfoEntity);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

    }

    //查询资金明细判断充值成功
    private void loadFundDetails() {
        // Pulls the first five deposit records (type 0) and looks for one whose transaction_id
        // equals MarketState.currentUserId, to decide whether to show the success popup.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("page", 0);
        jsonObject.put("page_size", 5);
        jsonObject.put("type", 0);//0为充值
        String encInqueryData = RequestEncryptor.encrypt(jsonObject.toString());

        ApiClient.getInstance().getApiService().fetchFundDetails(encInqueryData)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> detailList) {
                        // Any non-empty page clears the refreshing flag and caches
                        // rechargedStatusDone under "is_recharge", whether or not a match is
                        // found.
                        if (detailList != null && detailList.size() > 0) {
                            MarketState.isRefreshing = false;
                            CacheUtils.put(RechargeActivity.this, "is_recharge", MarketState.rechargedStatusDone);
                            int num = 0;
                            // If several records match, num counts them all and matchedFundDetail
                            // keeps the last one in list order.
                            for (FundDetailBean bean : detailList) {
                                if (bean != null
                                        && !TextUtils.isEmpty(bean.transaction_id)
                                        && !TextUtils.isEmpty(MarketState.currentUserId)) {
                                    if (bean.transaction_id.equals(MarketState.currentUserId)) {
                                        //找到匹配的交易记录
                                        num++;
                                        matchedFundDetail = bean;
                                    }
                                }
                            }

                            // The popup needs a window that has had focus, at least one match, and
                            // a non-empty currentUserId.
                            if (windowFocused && num > 0 && matchedFundDetail != null && !TextUtils.isEmpty(MarketState.currentUserId)) {
                                showRechargeSuccessPopup();
                            }

                        } else {
                            // An empty result leaves MarketState.isRefreshing as it was.
                            if (MarketState.isRefreshing) {

                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed lookup still clears the refreshing flag.
                        MarketState.isRefreshing = false;
                    }
                });
    }

    /**
     * Set to true on the first focus gain and never reset, so after that the focus check in
     * loadFundDetails always passes.
     */
    private boolean windowFocused = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            windowFocused = hasFocus;
        }
    }


    /**
     * Builds and shows the success popup, then clears currentUserId and matchedFundDetail so the
     * same record does not show it again on the next resume.
     */
    private void showRechargeSuccessPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recharge_success, null);
        // Must run before the fields are cleared below, because it reads the amount from
        // matchedFundDetail.
        fillRechargeSuccessView(view);
        rechargeSuccessPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .build();

        rechargeSuccessPopup.show(this);
        MarketState.currentUserId = "";
        matchedFundDetail = null;

    }

    /**
     * Writes the matched amount into the popup and wires its complete button.
     */
    private void fillRechargeSuccessView(View view) {
        TextView txtRechargeSize = (TextView) view.findViewById(R.id.txt_Recharge_size);
        if (matchedFundDetail != null && !TextUtils.isEmpty(matchedFundDetail.amount)) {
            // Integer division drops the remainder, so an amount of "12345" shows as 123.
            txtRechargeSize.setText(String.format(getResources().getString(R.string.txt_amount_size), "" + Integer.valueOf(matchedFundDetail.amount) / 100));
        }

        view.findViewById(R.id.txt_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (rechargeSuccessPopup != null && rechargeSuccessPopup.isShowing()) {
                    rechargeSuccessPopup.dismiss();
                    matchedFundDetail = null;
                }
                // The in-app route opens whether or not the popup was still showing.
                AppCommonUtils.openUrl(RechargeActivity.this, "dasheng://www.dasheng.com/native?name=home&index=4");
            }
        });
    }

    /**
     * Wires the title bar buttons, fonts, both amount inputs and the bank card input; it runs
     * before any data loads, so both adapters exist when responses arrive.
     */
    private void initViews() {
        mTitleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppCommonUtils.openCustomerService(RechargeActivity.this);
            }
        });
        mTitleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        AppCommonUtils.applyDinFont(mTvRechargeMoney, this);
        AppCommonUtils.applyDinFont(mEditMoney, this);

        Intent intent = getIntent();
        // Without the extra, rechargeFrom stays empty and tracking is skipped.
        if (intent.hasExtra("to_recharge")) {
            rechargeFrom = intent.getStringExtra("to_recharge");
        }
        //初始化金额选择窗口
        initSizeGrid();

        channelAdapter = new RechargeChannelAdapter(this);
        mListRechargeChannel.setAdapter(channelAdapter);
        // Focusing the custom amount field deselects any preset and resets the display to 0, so a
        // preset and a typed amount are never active together.
        mEditMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    mTvRechargeMoney.setText("0");
                    sizeAdapter.setSelectedPosition(-1);
                }
            }
        });
        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text drives mTvRechargeMoney and clears the preset selection; with
                // maxAmount 50000, typing 600 gives 60000 > 50000, shows the limit toast and
                // rewrites the field to 500.
                if (s.length() > 0) {
                    // Non-numeric or overlong text makes Integer.valueOf throw; the exception is
                    // swallowed, the display keeps its old value and the preset is still
                    // deselected.
                    try {
                        Integer etMoney = Integer.valueOf(s.toString());
                        if (etMoney > 0) {
                            if (etMoney * 100 > maxAmount) {
                                //最大限额限制
                                ToastUtils.show(String.format("最大金额限制%s", maxAmount / 100));
                                // This setText runs the watcher again with the clamped value,
                                // which is within the limit and passes through without another
                                // clamp.
                                mEditMoney.setText(String.valueOf(maxAmount / 100));
                            }
                        }
                        // Reads the field back, which after a clamp already holds the clamped
                        // value.
                        if (!TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
                            mTvRechargeMoney.setText(mEditMoney.getText().toString().trim());
                        }
                    } catch (Exception e) {

                    }
                    sizeAdapter.setSelectedPosition(-1);
                } else {
                    // Clearing the field, which a preset click also does, shows 0 without touching
                    // the preset selection.
                    mTvRechargeMoney.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads the session head icon, with the default icon as fallback.
        ImageLoader.loadImageWithContext(this, UserInfoUtils.UserSession.headIcon, mIcon, UserInfoUtils.getDefaultHeadIcon(this));
        mCheckBoxMoney.setOnCheckedChangeListener(this);
        mEditTextBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save button is enabled only while the card field has text; the length check
                // happens later in addBankCard.
                if (s.length() > 0) {
                    mTxtSaveBankcard.setTextColor(getResources().getColor(R.color.color_333333));
                    mTxtSaveBankcard.setEnabled(true);
                } else {
                    mTxtSaveBankcard.setTextColor(getResources().getColor(R.color.color_cccccc));
                    mTxtSaveBankcard.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Matches the add toggle's icon to the panel's initial visibility from the layout.
        if (mRelAddBankCard.getVisibility() == View.VISIBLE) {
            imageChzAdd.setBackgroundResource(R.drawable.ic_chz_reduce);
        } else {
            imageChzAdd.setBackgroundResource(R.drawable.recharge_ic_add_to);
        }
    }

    /**
     * Starts the deposit config and preset amount requests, which do not depend on each other.
     */
    private void loadInitialData() {
        loadDepositConfig();
        loadActivityOptions();
    }

    /**
     * ButterKnife routes clicks on these five view ids here.
     */
    @OnClick({R.id.layout_recharge_activity, R.id.to_recharge_btn, R.id.rel_show_add_bankcard,
            R.id.txt_save_bankcard, R.id.lin_instruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_recharge_activity:
                // Appends memberId with "&" when the URL already has a query string and with "?"
                // otherwise.
                if (activityUrl.contains("?")) {
                    AppCommonUtils.openUrl(this, activityUrl + "&memberId=" + UserInfoUtils.UserSession.accountId);
                } else {
                    AppCommonUtils.openUrl(this, activityUrl + "?memberId=" + UserInfoUtils.UserSession.accountId);
                }
                break;
            case R.id.to_recharge_btn:
                submitRecharge();
                break;
            case R.id.rel_show_add_bankcard:
                // Enforces the five-card limit before the panel can open; below the limit the
                // click toggles the panel and swaps the icon.
                if (bankCards != null && bankCards.size() >= 5) {
                    ToastUtils.show("您已经添加了5张银行卡，请删除后添加");
                    mRelAddBankCard.setVisibility(View.GONE);
                } else {
                    if (mRelAddBankCard.getVisibility() == View.VISIBLE) {
                        mRelAddBankCard.setVisibility(View.GONE);
                        imageChzAdd.setBackgroundResource(R.drawable.recharge_ic_add_to);
                    } else {
                        mRelAddBankCard.setVisibility(View.VISIBLE);
                        imageChzAdd.setBackgroundResource(R.drawable.ic_chz_reduce);
                    }
                }
                break;
            case R.id.txt_save_bankcard:
                addBankCard();
                break;
            case R.id.lin_instruction:
                // Flips bankCardsExpanded, then redraws the rows and the toggle label.
                bankCardsExpanded = !bankCardsExpanded ? true : false;
                updateInstructionView();
                break;
        }
    }

    //添加银行卡
    private void addBankCard() {
        // Rejects numbers shorter than 12 characters after trimming; otherwise sends the number
        // and, on a non-null result, reloads the card list from the server.
        if (mEditTextBankCard.getText().toString().trim().length() < 12) {
            ToastUtils.show(getResources().getString(R.string.toast_input_true_bankcard));
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("cardNum", mEditTextBankCard.getText().toString().trim());
            String encInqueryData = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().addBankCard(encInqueryData)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<AddBankCard>() {
                        @Override
                        public void onSuccess(AddBankCard addBankCard) {
                            // The input is cleared on success and on failure alike.
                            mEditTextBankCard.setText("");
                            ToastUtils.show("添加成功");
                            if (addBankCard != null) {
                                loadBankCards();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils.show(msg);
                            mEditTextBankCard.setText("");
                        }
                    });
        }
    }

    /**
     * Sets the toggle text and arrow for the current mode, then rebuilds the rows; every change to
     * bankCards or bankCardsExpanded in this class goes through here.
     */
    private void updateInstructionView() {
        if (bankCardsExpanded) {
            mTxtInstruction.setText(getResources().getString(R.string.txt_collapse));
            mImageInstruction.setBackgroundResource(R.drawable.icon_fill_up);
        } else {
            mTxtInstruction.setText(getResources().getString(R.string.txt_other_bankcard));
            mImageInstruction.setBackgroundResource(R.drawable.icon_fill_down);
        }
        refreshBankCardViews();
    }

    /**
     * Shows a popup whose button dismisses it and opens CertifiedActivity; a new view and a new
     * popup are built on each call.
     */
    private void showCertifiedPopup() {
        popupCertifiedView = LayoutInflater.from(this).inflate(R.layout.popup_goto_certified, null);
        popupCertifiedView.findViewById(R.id.txt_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (certifiedPopup != null && certifiedPopup.isShowing()) {
                    certifiedPopup.dismiss();
                }
                startActivity(CertifiedActivity.class);
            }
        });
        certifiedPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(popupCertifiedView)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .build();

        certifiedPopup.show(this);

    }

    /**
     * Creates the preset grid; a tap selects that position and puts its amount on the display.
     */
    private void initSizeGrid() {
        sizeAdapter = new RechargeSizeSelectAdapter();
        noGridView.setAdapter(sizeAdapter);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                if (sizeAdapter != null) {
                    // The selection is set before the text is cleared; clearing runs the watcher's
                    // empty branch, which shows 0 but keeps the selection, and the preset amount
                    // then replaces the 0.
                    sizeAdapter.setSelectedPosition(position);
                    mEditMoney.getText().clear();
                    // Reads the item by position from the adapter's list, the same list object
                    // held in activityList.
                    if (sizeAdapter.getItems() != null && sizeAdapter.getItems().size() > 0&& sizeAdapter.getItems().get(position) != null
                            && !TextUtils.isEmpty(sizeAdapter.getItems().get(position).activityAmount)) {
                        mTvRechargeMoney.setText(sizeAdapter.getItems().get(position).activityAmount);
                    }
                }
            }
        };
        noGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Loads the limits and channels; channels are set only when the list is non-empty, and the
     * limits stay 0 if the response is null or the call fails.
     */
    private void loadDepositConfig() {
        ApiClient.getInstance().getApiService().fetchDepositConfig()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<DepositConfigBean>() {
                    @Override
                    public void onSuccess(DepositConfigBean depositConfigBean) {
                        if (depositConfigBean != null) {
                            maxAmount = depositConfigBean.maximumAmount;//最大限额
                            minAmount = depositConfigBean.minimumAmount;//最小限额
                            if (depositConfigBean.channels != null && depositConfigBean.channels.size() > 0) {
                                for (DepositConfigBean.ChannelsBean bean : depositConfigBean.channels) {
                                    // Picks the first channel with an id and is_disable equal to
                                    // 0; if none qualifies, no channel is preselected.
                                    if (!TextUtils.isEmpty(bean.id) && bean.is_disable == 0) {
                                        //默认选中第一个可用的通道
                                        channelAdapter.setSelectedId(bean.id);
                                        break;
                                    }
                                }
                                channelAdapter.setItems(depositConfigBean.channels);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Resolves the amount, checks the minimum and the certification rule, then places the order
     * and opens the payment page; any exception inside ends in the generic failure toast.
     */
    private void submitRecharge() {
        if (channelAdapter != null) {
            try {
                // A typed amount takes priority over a preset.
                if (!TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
                    String etMoney = mEditMoney.getText().toString().trim();
                    Integer money = Integer.valueOf(etMoney);
                    // With minAmount 10000, typing 50 gives 5000 < 10000 and shows the minimum
                    // toast with 100.
                    if (money * 100 < minAmount) {
                        ToastUtils.show(String.format("最小金额限制%s", minAmount / 100));
                        return;
                    }
                    if (money > 0) {
                        rechargeAmount = etMoney;
                    }
                } else {
                    // With nothing typed and no preset selected, the amount becomes empty and the
                    // prompt toast below is shown.
                    if (sizeAdapter.getSelectedPosition() < 0) {
                        rechargeAmount = "";
                    } else if (activityList != null && activityList.size() > 0 && activityList.get(sizeAdapter.getSelectedPosition()) != null
                            && !TextUtils.isEmpty(activityList.get(sizeAdapter.getSelectedPosition()).activityAmount)) {

                        // Uses the grid position as an index into activityList.
                        rechargeAmount = activityList.get(sizeAdapter.getSelectedPosition()).activityAmount;
                    }
                }
                if (!TextUtils.isEmpty(rechargeAmount)) {
                    Integer amount = Integer.valueOf(rechargeAmount);
                    // Zero or negative amounts fall through with no message. When certification is
                    // required, an empty verStatus or any value other than "0" opens the
                    // certification popup instead of placing the order.
                    if (amount > 0) {
                        //如果要认证并且用户认证状态为空
                        if (needCertified && TextUtils.isEmpty(verStatus)) {
                            showCertifiedPopup();
                        } else if (needCertified && !TextUtils.isEmpty(verStatus) && !verStatus.equals("0")) {
                            showCertifiedPopup();
                        } else {//0 通过
                            // With no selected channel or an empty channel id, nothing is sent and
                            // no message is shown.
                            DepositConfigBean.ChannelsBean selectedChannel = channelAdapter.getSelectedChannel();
                            if (selectedChannel != null && !TextUtils.isEmpty(selectedChannel.id)) {
                                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                jsonObject.put("channel_id", selectedChannel.id);
                                // Sent in hundredths as a string, so 200 becomes "20000".
                                jsonObject.put("amount", String.valueOf(amount * 100));
                                com.alibaba.fastjson.JSONObject jsonExtra = new com.alibaba.fastjson.JSONObject();
                                jsonExtra.put("front_end_url", WebUrls.getRechargeUrl());
                                // Depends on loadUserInfo having cached the user entity under
                                // "hluserinfo".
                                jsonExtra.put("user_id", CacheUtils.<HLUserInfoEntity>get(this, "hluserinfo").getPhone());
                                jsonObject.put("extra", jsonExtra);

                                String encInqueryData = RequestEncryptor.encrypt(jsonObject.toString());
                                ApiClient.getInstance().getApiService().rechargeGold(encInqueryData).compose(RxSchedulers.ioToMain())
                                        .subscribe(new ApiCallback<RechargeBean>() {
                                            @Override
                                            public void onSuccess(RechargeBean rechargeBean) {
                                                if (rechargeBean != null && rechargeBean.extra != null) {
                                                    // A QR code link takes priority over pay_url; either
                                                    // one is opened with ACTION_VIEW only if some
                                                    // activity can handle it, otherwise a toast asks for
                                                    // a browser.
                                                    if (!TextUtils.isEmpty(rechargeBean.extra.qr_code)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        Uri content_url = Uri.parse(rechargeBean.extra.qr_code);
                                                        intent.setData(content_url);
                                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                                            startActivity(intent);
                                                        } else {
                                                            ToastUtils.show("请下载浏览器");
                                                        }
                                                    } else if (!TextUtils.isEmpty(rechargeBean.extra.pay_url)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        Uri content_url = Uri.parse(rechargeBean.extra.pay_url);
                                                        intent.setData(content_url);
                                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                                            startActivity(intent);
                                                        } else {
                                                            ToastUtils.show("请下载浏览器");
                                                        }
                                                    }
                                                    // Success is tracked and the refresh flag set even
                                                    // when neither link is present.
                                                    trackRechargeSuccess();
                                                    //需要刷新 把isRefreshing修改成true
                                                    MarketState.isRefreshing = true;
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // A server failure shows its message and fires the
                                                // error event for rechargeFrom.
                                                ToastUtils.show(msg);
                                                trackRechargeError();
                                            }
                                        });
                            }
                        }
                    }
                } else {
                    ToastUtils.show("请输入金额或者选择金额");
                }
            } catch (Exception e) {
                ToastUtils.show("充值失败，请稍后重试");
            }

        }

    }

    //充值打点来自
    private void trackRechargeSuccess() {
        // Maps rechargeFrom to one success event; any other value, or an empty one, tracks
        // nothing.
        if (!TextUtils.isEmpty(rechargeFrom)) {
            switch (rechargeFrom) {
                case "from_myself"://来自我的账户
                    EventTracker.track(this, UmengEnum.ME_RECHARGE_SUCCESS);
                    break;
                case "from_market"://来自行情
                    EventTracker.track(this, UmengEnum.DEAL_MARKET_RECHARGE_SUCCESS);
                    break;
                case "from_hold_position"://来自持仓
                    EventTracker.track(this, UmengEnum.DEAL_HOLD_POSITION_RECHARGE_SUCCESS);
                    break;
            }
        }
    }

    /**
     * Uses the same mapping as trackRechargeSuccess, for the error events.
     */
    private void trackRechargeError() {
        if (!TextUtils.isEmpty(rechargeFrom)) {
            switch (rechargeFrom) {
                case "from_myself"://来自我的账户
                    EventTracker.track(this, UmengEnum.ME_RECHARGE_ERROR);
                    break;
                case "from_market"://来自行情
                    EventTracker.track(this, UmengEnum.DEAL_MARKET_RECHARGE_ERROR);
                    break;
                case "from_hold_position"://来自持仓
                    EventTracker.track(this, UmengEnum.DEAL_HOLD_POSITION_RECHARGE_ERROR);
                    break;
            }
        }

    }

    /**
     * Each resume refreshes the user info, the cached verStatus, the deposit records and the
     * certification requirement, so changes made while away are picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loadUserInfo();
        // Read from the cache right away, unlike needCertified, which arrives later from the
        // server.
        verStatus = CacheUtils.getString(this, "verStatus", "");
        loadFundDetails();
        //获取用户认证的状态
        loadCertifyStatus();
    }

    /**
     * Pairs with the analytics onResume call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the custom amount panel when checked and hides it when unchecked, switching the label
     * to match.
     */
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            mCheckBoxMoney.setText("收起");
            mLayoutOtherMoney.setVisibility(View.VISIBLE);
        } else {
            mCheckBoxMoney.setText("其它金额");
            mLayoutOtherMoney.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the preset amounts and the promotion banner; the first preset's amount becomes the
     * initial display.
     */
    private void loadActivityOptions() {
        ApiClient.getInstance().getApiService().fetchActivityRechargeOptions()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<RechargeMoneyOptionBean>() {
                    @Override
                    public void onSuccess(RechargeMoneyOptionBean rechargeMoneyOptionBean) {
                        if (rechargeMoneyOptionBean != null) {
                            if (rechargeMoneyOptionBean.activityList != null && rechargeMoneyOptionBean.activityList.size() > 0) {
                                //默认检查第0个充值金额
                                if (rechargeMoneyOptionBean.activityList.get(0) != null
                                        && !TextUtils.isEmpty(rechargeMoneyOptionBean.activityList.get(0).activityAmount)) {
                                    mTvRechargeMoney.setText(rechargeMoneyOptionBean.activityList.get(0).activityAmount);
                                }
                                // The same list object goes to activityList and to the adapter,
                                // which keeps grid positions and submitRecharge's indexes in step.
                                activityList = rechargeMoneyOptionBean.activityList;
                                sizeAdapter.setItems(rechargeMoneyOptionBean.activityList);
                            }
                            // The banner needs both a title and a URL; otherwise it is hidden.
                            if (!TextUtils.isEmpty(rechargeMoneyOptionBean.activityTitle) && !TextUtils.isEmpty(rechargeMoneyOptionBean.activityUrl)) {
                                activityUrl = rechargeMoneyOptionBean.activityUrl;
                                mActivityDesc.setText(rechargeMoneyOptionBean.activityTitle);
                                mLayoutRechargeActivity.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutRechargeActivity.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the server message is shown and the banner hidden, while the
                        // presets stay as they were.
                        ToastUtils.show(msg);
                        mLayoutRechargeActivity.setVisibility(View.GONE);
                    }
                });
    }

}
