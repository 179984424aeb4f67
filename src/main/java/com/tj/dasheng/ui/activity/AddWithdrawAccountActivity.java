/*
 * Lets the user register a withdrawal account by picking a channel and entering a name and account
 * number. onCreate wires the field watchers and then starts the channel request. Its success
 * callback fills channelList, picks a default and draws the rows. Tapping a row changes
 * selectedChannel and redraws every row, so only the matching row shows as checked. The complete
 * button validates the inputs in a fixed order before the encrypted request is sent, and a
 * successful response closes the screen.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.WithdrawChannelBean;
import com.tj.dasheng.watcher.ButtonEnableWatcher;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.editview.SpaceEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddWithdrawAccountActivity extends BaseActivity {

    @BindView(R.id.lin_channel)
    LinearLayout mLinChannel;
    @BindView(R.id.et_name)
    EditText mName;
    @BindView(R.id.et_bank_account)
    SpaceEditText mEtBankAccount;
    @BindView(R.id.txt_complete)
    TextView mTxtComplete;

    /**
     * Holds only the enabled channels from the server response, in response order; loadChannels
     * appends to it and renderChannels draws one row per entry.
     */
    private List<WithdrawChannelBean> channelList = new ArrayList<>();

    /**
     * Stays null until a row is tapped or the server list contains an enabled "ebank" entry; rows
     * compare their code against it, and submit refuses to proceed while it is empty.
     */
    private String selectedChannel;//选中的提现渠道

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_withdraw);
        ButterKnife.bind(this);

        // Each input gets a ButtonEnableWatcher that is handed the complete button, its own field
        // and the other field, so both fields reach whichever watcher fires.
        removeLoadingPage();
        // Starts the channel request; the channel rows appear only when it returns.
        createLoadingPage();
    }

    private void removeLoadingPage() {
        mName.addTextChangedListener(new ButtonEnableWatcher(mTxtComplete, mName, new EditText[]{mEtBankAccount}));
        mEtBankAccount.addTextChangedListener(new ButtonEnableWatcher(mTxtComplete, mEtBankAccount, new EditText[]{mName}));
    }

    private void createLoadingPage() {
        loadChannels();
    }

    @OnClick({R.id.txt_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_complete:
                submit();
                break;
        }
    }

    /**
     * Checks channel, then name, then account, and toasts only the first failure. For example,
     * with no channel chosen and both fields empty, only the choose-a-method prompt appears. Both
     * fields are trimmed, so an all-spaces name counts as empty.
     */
    private void submit() {
        String name = mName.getText().toString().trim();
        String account = mEtBankAccount.getText().toString().trim();
        if (TextUtils.isEmpty(selectedChannel)) {
            ToastUtils.show("请选择提现方式");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入账号");
        } else {
            submitAccount(name, account);
        }
    }

    /**
     * Sends real_name, account and channel as one JSON string passed through
     * RequestEncryptor.encrypt. The returned string list is ignored. On success it shows a toast
     * and finishes the activity; on failure it toasts the server message and leaves the form as it
     * is.
     */
    private void submitAccount(String name, String account) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("real_name", name);
        jsonObject.put("account", account);
        jsonObject.put("channel", selectedChannel);

        ApiClient.getInstance().getApiService().addWithdrawAccount(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                ToastUtils.show("添加成功");
                AddWithdrawAccountActivity.this.finish();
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
            public void onSuccess(List<WithdrawChannelBean> channels) {
                // A null or empty list leaves the channel area untouched. Only entries whose
                // is_disable is exactly "0" are kept, and an "ebank" entry becomes the default
                // selection. For example, a response of wx("1"), alipay("0") and ebank("0") keeps
                // alipay and ebank and preselects ebank.
                if (channels != null && channels.size() > 0) {
                    for (WithdrawChannelBean channelBean : channels) {
                        if (!TextUtils.isEmpty(channelBean.is_disable) && channelBean.is_disable.equals("0")) {
                            channelList.add(channelBean);
                            if (TextUtils.equals(channelBean.channel, "ebank")) {
                                selectedChannel = channelBean.channel;
                            }
                        }
                    }
                    renderChannels();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Rebuilds every row from scratch on each call, which is how a new selection clears the
     * previous check mark.
     */
    private void renderChannels() {
        mLinChannel.removeAllViews();
        for (WithdrawChannelBean channel : channelList) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_channel_list, null);
            bindChannelView(itemView, channel);
            mLinChannel.addView(itemView);
        }
    }

    /**
     * Sets the row label and marks the check image selected only when the row's code equals
     * selectedChannel. It maps the codes wx, qq, alipay and ebank to their icons; any other code
     * keeps the icon from the row layout. A row with an empty code gets neither a check nor an
     * icon change.
     */
    private void bindChannelView(View itemView, final WithdrawChannelBean channel) {
        ImageView iv = (ImageView) itemView.findViewById(R.id.icon_channel);
        TextView tv = (TextView) itemView.findViewById(R.id.tv_recharge_channel);
        ImageView checkImage = (ImageView) itemView.findViewById(R.id.iv_check);

        if (!TextUtils.isEmpty(channel.name)) {
            tv.setText(channel.name);
        }

        checkImage.setSelected(false);

        if (!TextUtils.isEmpty(channel.channel)) {
            if (TextUtils.equals(channel.channel, selectedChannel)) {
                checkImage.setSelected(true);
            }

            switch (channel.channel) {
                case "wx"://微信
                    iv.setImageResource(R.drawable.icon_recharge_wechat);
                    break;
                case "qq":
                    iv.setImageResource(R.drawable.icon_recharge_qq);
                    break;
                case "alipay"://支付宝
                    iv.setImageResource(R.drawable.icon_recharge_ali);
                    break;
                case "ebank":
                    iv.setImageResource(R.drawable.icon_recharge_unionpay);
                    break;
            }
        }

        // A tap stores this row's code, even when it is null, and redraws all rows. A null code
        // leaves selectedChannel empty, so submit still asks for a channel.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                selectedChannel = channel.channel;
                renderChannels();
            }
        });
    }

    /**
     * The paired Umeng calls in onResume and onPause let the analytics SDK time this page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
