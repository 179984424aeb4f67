/*
 * Shows an expert's profit history: a list plus the total amount and total points, or an empty
 * view. The expert id arrives in the manid argument and is read in initView after ButterKnife
 * binds the views. requestHistory sends it as manId in an encrypted fastjson body on every resume
 * and on each refresh call. The success callback first switches between the scroll view and the
 * empty view, then fills the adapter and the two totals.
 */
package com.tj.dasheng.ui.buywith;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ExpertOrderCenterHistoryAdapter;
import com.tj.dasheng.entity.ExpertOrderCenterHistoryBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;

/**
 * The lint suppression covers the argument constructor. It also puts manId in the arguments, so
 * the fragment that the framework re-creates through the empty constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class ExpertOrderCenterHistoryFragment extends PagerFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.txt_profit_totalamount)
    TextView txtProfitTotalamount;
    @BindView(R.id.txt_get_totalpoints)
    TextView txtGetTotalpoints;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.view_empty)
    TextView viewEmpty;

    private ExpertOrderCenterHistoryAdapter historyAdapter;

    /**
     * Read back from the arguments in initView, so the value set through the argument constructor
     * also reaches a re-created instance.
     */
    private String manId;
    public ExpertOrderCenterHistoryFragment() {
    }

    public ExpertOrderCenterHistoryFragment(String manId){
         this.manId=manId;
         Bundle arguments = new Bundle();
         arguments.putString("manid", manId);
         setArguments(arguments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expertordercenterhistor;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Requires an arguments bundle; an instance built with the empty constructor and given no
        // arguments fails here.
        manId = getArguments().getString("manid");

        historyAdapter = new ExpertOrderCenterHistoryAdapter();
        listView.setAdapter(historyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestHistory();
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        requestHistory();
    }

    /**
     * 加载历史订单
     */
    private void requestHistory() {
        JSONObject paramMap = new JSONObject();
        paramMap.put("manId", manId);
        ApiClient.getInstance().getApiService().fetchExpertProfitList(RequestEncryptor.encrypt(paramMap.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<ExpertOrderCenterHistoryBean>() {
                    @Override
                    public void onSuccess(ExpertOrderCenterHistoryBean result) {
                        // A null result, a null list or an empty list shows the empty view instead
                        // of the scroll view.
                        if (result == null || result.getList() == null || result.getList().size() == 0) {
                            scrollView.setVisibility(View.GONE);
                            viewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                            viewEmpty.setVisibility(View.GONE);
                        }

                        if (result != null) {
                            // An empty list leaves the adapter's previous rows in place; only the
                            // scroll view around them is hidden.
                            if (result.getList() != null && result.getList().size() > 0) {
                                historyAdapter.setData(result.getList());
                            }

                            // Blank totals fall back to "0.00" for the amount and "0" for the
                            // points.
                            if (TextUtils.isEmpty(result.getTotalAmount())) {
                                txtProfitTotalamount.setText("0.00");
                            } else {
                                txtProfitTotalamount.setText(result.getTotalAmount());
                            }
                            if (TextUtils.isEmpty(result.getTotalPoint())) {
                                txtGetTotalpoints.setText("0");
                            } else {
                                txtGetTotalpoints.setText(result.getTotalPoint());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure only shows the server message, and the views keep their
                        // previous state.
                        ToastUtils.showToast(msg);
                    }
                });
    }
}
