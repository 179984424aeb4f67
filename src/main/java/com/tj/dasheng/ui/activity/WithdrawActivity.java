/*
 * Loads four things from ApiClient, each on an io thread with results back on the main thread: fee
 * rules and withdraw channels once in onCreate, and balance and account on every onResume. Results
 * land in fields that the display methods read. showAccount and showArrivalAmount are called again
 * whenever a piece they use arrives, since the requests finish in any order. submit checks the
 * fields and the typed text, then posts an encrypted request. Sending an SMS code from the same
 * screen starts a 60-second countdown on the main-thread handler.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.CertifiedInfoBean;
import com.tj.dasheng.entity.FeeDescriptionBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.WithdrawBean;
import com.tj.dasheng.entity.WithdrawChannelBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.List;

/**
 * 提现: the balance, the withdraw account (added or changed in AddWithdrawAccountActivity), the
 * amount, the login password and an SMS code. Amounts are typed in yuan and sent in cents.
 */
public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.tv_surplus_money)
    TextView mMoney;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.et_pwd)
    EditText mPwd;
    @BindView(R.id.et_verify)
    EditText mVerify;
    @BindView(R.id.test_sendVoice)
    TextView mObtainVerifyCdTV;
    @BindView(R.id.img_icon)
    CircleImageView mIcon;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_recharge_money)
    TextView tvRechargeMoney;
    @BindView(R.id.rel_haved_bankcard)
    RelativeLayout relHavedBankcard;
    @BindView(R.id.lin_nobink_bankcard)
    LinearLayout linNoBindBankCard;
    @BindView(R.id.txt_bankcard_num)
    TextView txtBankCardNum;
    @BindView(R.id.txt_Fee_description)
    TextView txtFeeDescription;
    @BindView(R.id.to_recharge_btn)
    Button rechargeBtn;

    /**
     * Balance in cents, from api/v1/user/info.
     */
    private int balance;
    /**
     * Withdraw target chosen by loadAccount. It is null until that call answers, or when the user
     * has no account, and submit refuses to run while it is null.
     */
    private CertifiedInfoBean account;
    /**
     * Channel list used only to turn an account's channel code into a display name; null until
     * loaded or if loading fails.
     */
    private List<WithdrawChannelBean> channels;
    /**
     * Fee rules; while null, no fee or arrival amount is shown.
     */
    private FeeDescriptionBean feeDescription;

    /**
     * Created on the main thread, so the countdown runs there and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still shown on the code button; a successful send sets it to 60.
     */
    private int countdownSeconds;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the text goes 59s, 58s … 1s, one step per second. The run that
            // finds 1 re-enables the button as "重新获取" instead of posting again, about 60 seconds
            // after the send.
            if (countdownSeconds > 1) {
                countdownSeconds -= 1;
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                handler.postDelayed(this, 1000);
            } else {
                mObtainVerifyCdTV.setEnabled(true);
                mObtainVerifyCdTV.setText("重新获取");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must come before any field is used below.
        ButterKnife.bind(this);
        mTitleBar.setTitle("提现");
        mObtainVerifyCdTV.setText("获取验证码");
        rechargeBtn.setText("提现");
        mNickname.setText(TextUtils.isEmpty(UserInfoUtils.UserSession.nickname) ? "" : UserInfoUtils.UserSession.nickname);
        ImageLoader.loadImageWithActivity(this, UserInfoUtils.UserSession.headIcon, mIcon, UserInfoUtils.getDefaultHeadIcon(this));
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-prices the amount, so the fee line follows the typing.
                showArrivalAmount();
            }
        });
        // Fee rules and channels are read once per screen, unlike balance and account.
        loadFeeDescription();
        loadChannels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from AddWithdrawAccountActivity the account may be new, so both are read again.
        loadBalance();
        loadAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown step so it does not run against this destroyed screen's views.
        handler.removeCallbacks(countdownRunnable);
    }

    @OnClick({R.id.test_sendVoice, R.id.to_recharge_btn, R.id.tv_add_account, R.id.image_go_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.test_sendVoice:
                sendVerifyCode();
                break;
            case R.id.to_recharge_btn:
                submit();
                break;
            case R.id.tv_add_account:
            case R.id.image_go_modify:
                // Both the add row and the modify icon open the same screen; onResume then reloads
                // the account on return.
                startActivity(AddWithdrawAccountActivity.class);
                break;
        }
    }

    private void loadBalance() {
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity userInfo) {
                // The balance is kept in cents for submit's check and shown in yuan.
                balance = userInfo.getBallance();
                // This cached copy is what sendVerifyCode falls back to when the session has no
                // phone number.
                CacheUtils.saveUserInfo(WithdrawActivity.this, "hluserinfo", userInfo);
                mMoney.setText(yuan(balance));
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The last account added is the one withdrawn to.
     */
    private void loadAccount() {
        ApiClient.getInstance().getApiService().fetchBankAccounts().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<CertifiedInfoBean>>() {
            @Override
            public void onSuccess(List<CertifiedInfoBean> accounts) {
                // An empty or null list leaves account null, which shows the add-account row.
                account = accounts != null && accounts.size() > 0 ? accounts.get(accounts.size() - 1) : null;
                showAccount();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void loadChannels() {
        ApiClient.getInstance().getApiService().fetchWithdrawChannels().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<WithdrawChannelBean>>() {
            @Override
            public void onSuccess(List<WithdrawChannelBean> result) {
                channels = result;
                // showAccount is called from here too, because channels can arrive after the
                // account; whichever answer comes second fills in the channel name.
                showAccount();
            }

            // A failed channel load is silent; the raw channel code is shown instead of a name.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void loadFeeDescription() {
        ApiClient.getInstance().getApiService().fetchCashFeeDescription().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<FeeDescriptionBean>() {
            @Override
            public void onSuccess(FeeDescriptionBean result) {
                feeDescription = result;
                txtFeeDescription.setText(TextUtils.isEmpty(result.content) ? "" : result.content);
                // Re-prices an amount typed before the rules arrived.
                showArrivalAmount();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Shows the account as its channel name and number, or the "add account" row when there is none.
     */
    private void showAccount() {
        if (account == null) {
            relHavedBankcard.setVisibility(View.GONE);
            linNoBindBankCard.setVisibility(View.VISIBLE);
            return;
        }
        relHavedBankcard.setVisibility(View.VISIBLE);
        linNoBindBankCard.setVisibility(View.GONE);
        String channelName = account.getChannel();
        if (channels != null) {
            // There is no break, so if several channels match with a name, the last one wins.
            // Without a match, the account's own channel code is kept.
            for (WithdrawChannelBean channel : channels) {
                if (TextUtils.equals(channel.channel, account.getChannel()) && !TextUtils.isEmpty(channel.name)) {
                    channelName = channel.name;
                }
            }
        }
        // Empty parts are left out, giving "name number (real name)" at most.
        txtBankCardNum.setText((TextUtils.isEmpty(channelName) ? "" : channelName + " ")
                + (TextUtils.isEmpty(account.getAccount()) ? "" : account.getAccount())
                + (TextUtils.isEmpty(account.getRealName()) ? "" : " (" + account.getRealName() + ")"));
    }

    /**
     * The fee is the rate of the amount, at least minFee; what arrives is the amount less the fee.
     */
    private void showArrivalAmount() {
        // Example: "100.5" is 10050 cents, and rate "0.6%" gives 10050 × 0.6 / 100 = 60.3, cast to
        // 60. With minFee "200" the fee is 200, and the line reads 手续费2.00元，实际到账98.50元.
        long amount = typedAmount();
        if (amount <= 0 || feeDescription == null) {
            tvRechargeMoney.setText("");
            return;
        }
        // minFee is taken as a whole number of cents, like the amount.
        long fee = parseLong(feeDescription.minFee);
        try {
            // The percent sign is stripped, so "0.6%" and "0.6" both mean 0.6 percent; an empty
            // rate means no rate fee.
            float rate = TextUtils.isEmpty(feeDescription.rate) ? 0f : Float.parseFloat(feeDescription.rate.replace("%", ""));
            fee = Math.max(fee, (long) (amount * rate / 100f));
        } catch (NumberFormatException e) {
            // The minimum fee stands.
        }
        // Arrival never shows below zero when the fee exceeds the amount.
        tvRechargeMoney.setText("手续费" + yuan(fee) + "元，实际到账" + yuan(Math.max(0, amount - fee)) + "元");
    }

    private void sendVerifyCode() {
        // The session phone comes first, then the user info that loadBalance cached; with neither,
        // no request is sent.
        String phone = UserInfoUtils.UserSession.phoneNum;
        if (TextUtils.isEmpty(phone)) {
            HLUserInfoEntity userInfo = CacheUtils.getUserInfo(this, "hluserinfo");
            phone = userInfo == null ? null : userInfo.getPhone();
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("未获取到手机号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", phone);
        ApiClient.getInstance().getApiService().sendSmsCode(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Clearing any pending step first keeps a single runnable on the counter, so it
                // never drops two seconds per tick.
                handler.removeCallbacks(countdownRunnable);
                countdownSeconds = 60;
                mObtainVerifyCdTV.setEnabled(false);
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                handler.postDelayed(countdownRunnable, 1000);
                ToastUtils.show("发送成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void submit() {
        // The checks go in this order and only the first failure is shown; balance is compared in
        // cents.
        long amount = typedAmount();
        String password = mPwd.getText().toString().trim();
        String code = mVerify.getText().toString().trim();
        if (account == null) {
            ToastUtils.show("请先添加提现账号");
        } else if (amount <= 0) {
            ToastUtils.show("请输入提现金额");
        } else if (amount > balance) {
            ToastUtils.show("可提现余额不足");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入登录密码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
        } else {
            JSONObject jsonObject = new JSONObject();
            // amount goes in cents, and account_id is the id of the account shown on screen.
            jsonObject.put("amount", amount);
            jsonObject.put("account_id", account.getId());
            jsonObject.put("password", password);
            jsonObject.put("smsCode", code);
            // The button stays disabled until the request answers, so a second tap cannot post a
            // second withdrawal; both outcomes enable it again.
            rechargeBtn.setEnabled(false);
            ApiClient.getInstance().getApiService().submitWithdraw(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<WithdrawBean>() {
                @Override
                public void onSuccess(WithdrawBean result) {
                    rechargeBtn.setEnabled(true);
                    ToastUtils.show("提现申请已提交");
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    rechargeBtn.setEnabled(true);
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /**
     * The typed amount in cents, 0 when empty or not a number.
     */
    private long typedAmount() {
        try {
            String text = mEtMoney.getText().toString().trim();
            // Rounded to the nearest cent, so "12.3" gives 1230 and further decimals are rounded
            // away rather than cut.
            return TextUtils.isEmpty(text) ? 0 : Math.round(Double.parseDouble(text) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            // Empty, null or non-integer text counts as 0, which for minFee means no minimum.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(long cents) {
        // Example: 10050 gives "100.50" and 5 gives "0.05".
        return String.format("%.2f", cents / 100d);
    }
}
