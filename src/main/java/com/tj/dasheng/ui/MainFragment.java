/*
 * Hosts the four main tabs in a FragmentHostTabGroup and switches between them in response to
 * app-wide events. Two promotional images sit over the tabs: adverts fetched for seats "14" and
 * "15" make the voucher and register images visible when an image URL comes back, and clicks or
 * events hide them again, with MarketState.isLoadingMore and MarketState.isNetworkReady following
 * their visibility. Every tab change re-runs the checkHao call that sets MarketState.isDebugMode,
 * refreshes cached user info when an account is loaded, and sets the status bar mode. initViews
 * must have run in onCreateView before tabGroup or either image is used.
 */
package com.tj.dasheng.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.base.LoginRegistHandleFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.trade.HomeTradeFragment;
import com.tj.dasheng.ui.transaction.HomenNewTransactionFragment;
import com.tj.dasheng.ui.transaction.TransactionQuotesFragment;
import com.tj.dasheng.ui.usercenter.UserMeFragment;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tab.BaseTabGroup;
import com.tj.dasheng.util.tab.FragmentHostTabGroup;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面Fragment
 */
public class MainFragment extends LoginRegistHandleFragment {

    /**
     * Null until onCreateView runs initViews; the event cases and selectTab depend on it being
     * set.
     */
    private FragmentHostTabGroup tabGroup;
    /**
     * Index of the last tab reported by onTabChanged, in the 0 to 3 range of the four tabs added
     * in initViews.
     */
    private int currentTab;
    private ImageView voucherImage;
    private ImageView registImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //加载界面布局
        View view = inflater.inflate(R.layout.fragment_main, null);
        //设置成沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(getActivity(),false,true);
        StatusBarUtil.setStatusBarMode(false,getActivity());
        initViews(view);
        return view;
    }

    @Override
    public void onEventReceived(int type, Bundle bundle) {
        super.onEventReceived(type,bundle);
        switch (type) {
            // Events 69 and 104 return to tab 0, 23 and 41 go to tab 1, and 85, 64 and 100 go to
            // tab 2.
            case 69:
                if (tabGroup!=null){
                    tabGroup.setCurrentTab(0);
                }
                break;
            case 104:
                if (tabGroup!=null){
                    tabGroup.setCurrentTab(0);
                }
                break;
            case 112:
                // Event 112 requests the seat "15" advert, which can reveal registImage.
                removeLoadingPage();
                break;
            case 23:
            case 41:
                tabGroup.setCurrentTab(1);
                break;
            case 38:
                if (registImage!=null){
                    // Hiding registImage also clears isNetworkReady, keeping the flag in step with
                    // the image's visibility.
                    MarketState.isNetworkReady = false;
                    registImage.setVisibility(View.GONE);
                }
                break;
            case 86:
                if (registImage!=null){
                    MarketState.isNetworkReady = false;
                    registImage.setVisibility(View.GONE);
                }
                break;
            case 64:
                if (tabGroup!=null){
                    tabGroup.setCurrentTab(2);
                    // Event 105 is posted only after tab 2 is selected, and only when tabGroup
                    // exists.
                    EventPoster.post(105);
                }
                break;
            case 100:
                if (tabGroup!=null){
                    tabGroup.setCurrentTab(2);
                    EventPoster.post(101);
                }
                break;
            case 102:
                // Event 102 requests the seat "14" advert, which can reveal voucherImage.
                loadVoucherAdvertisement();
                break;
            case 113:
                // Only a visible voucher is hidden, so isLoadingMore is cleared only when the
                // image was showing.
                if (voucherImage!=null && voucherImage.getVisibility()== View.VISIBLE){
                    voucherImage.setVisibility(View.GONE);
                    MarketState.isLoadingMore = false;
                }
                break;
            case 85:
                if (tabGroup!=null){
                    tabGroup.setCurrentTab(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // Runs the checkHao request once at creation; onTabChanged repeats it on every tab change.
        loadConfig();
        tabGroup = (FragmentHostTabGroup) view.findViewById(R.id.main_tabgroup);

        voucherImage = (ImageView)view.findViewById(R.id.img_voucher);
        voucherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A click hides the voucher, clears isLoadingMore and then posts event 103.
                voucherImage.setVisibility(View.GONE);
                MarketState.isLoadingMore = false;
                EventPoster.post(103);
            }
        });

        registImage = (ImageView)view.findViewById(R.id.img_register);
        registImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getActivity must implement DialogCallback or the cast throws ClassCastException
                // before the image is hidden; otherwise each click hides registImage and clears
                // isNetworkReady.
                new RegistDialog.Builder(getActivity()).setCancelable(false).setListener((DialogCallback) getActivity()).build();
                MarketState.isNetworkReady = false;
                registImage.setVisibility(View.GONE);
            }
        });

        // Tabs are indexed in the order added, HomeTradeFragment 0, TransactionQuotesFragment 1,
        // HomenNewTransactionFragment 2 and UserMeFragment 3, and the events, selectTab and the
        // status-bar switch all use these indices.
        tabGroup.setup(this, 0);

        tabGroup.addTab(HomeTradeFragment.class, null);
        tabGroup.addTab(TransactionQuotesFragment.class, null);
        tabGroup.addTab(HomenNewTransactionFragment.class, null);
        tabGroup.addTab(UserMeFragment.class, null);

        tabGroup.setCurrentTab(0);

        setupTabListener();
    }

    /**
     * Builds the body {"seatId":"15"}, encrypts it with RequestEncryptor and fetches that seat's
     * advert; a JSONException while building the body is only printed, and a failed request leaves
     * registImage as it was.
     */
    private void removeLoadingPage(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("seatId","15");
            String param = RequestEncryptor.encrypt(obj.toString());
            ApiClient.getInstance().getApiService().fetchAdvertisement(param)
                    .compose(RxSchedulers.<AdvertisementBean>ioToMain())
                    .subscribeWith(new ApiCallback<AdvertisementBean>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onSuccess(AdvertisementBean model) {
                            // A missing or empty image leaves registImage hidden, as does a
                            // detached fragment when the response arrives.
                            // isDestroyed needs API 17, hence the annotation.
                            if (model!=null && !TextUtils.isEmpty(model.images) && getActivity()!=null && !getActivity().isDestroyed()){
                                MarketState.isNetworkReady = true;
                                registImage.setVisibility(View.VISIBLE);
                                // DiskCacheStrategy.NONE keeps the image out of Glide's disk
                                // cache, so later loads fetch it again unless it is still in
                                // memory.
                                Glide.with(getActivity()).load(model.images).
                                        diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(registImage);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupTabListener() {
        tabGroup.setOnTabChangeListener(new BaseTabGroup.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                // currentTab is stored first so the voucher check below sees the new index.
                currentTab = index;
                loadConfig();

                // User info is refreshed only when an account id is loaded, so a logged-out
                // session sends no request.
                if (!TextUtils.isEmpty(UserInfoUtils.UserSession.accountId)){
                    loadUserInfo();
                }

                // Leaving tab 0 hides the voucher; returning to tab 0 does not show it again until
                // another event 102 loads it.
                if (currentTab!=0){
                    voucherImage.setVisibility(View.GONE);
                    MarketState.isLoadingMore = false;
                }

                // Tabs 0 to 2 pass true and tab 3 passes false to setStatusBarMode; any other
                // index leaves the mode unchanged.
                switch (index) {
                    case 0:
                        StatusBarUtil.setStatusBarMode(true,getActivity());
                        break;
                    case 1:
                        StatusBarUtil.setStatusBarMode(true,getActivity());
                        break;
                    case 2:
                        StatusBarUtil.setStatusBarMode(true,getActivity());
                        break;
                    case 3:
                        StatusBarUtil.setStatusBarMode(false,getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabSwitching(int from, int to) {
                // Moving to tab 2 while logged out opens the login dialog with this fragment as
                // listener; nothing in this callback cancels the switch itself.
                if(to == 2 && !AppCommonUtils.isLoggedIn()){
                    new LoginDialog.Builder(getContext())
                            .setListener(MainFragment.this).showDialog();
                }
            }
        });
    }


    /**
     * Called from MainActivity; throws NullPointerException if used before onCreateView has set
     * tabGroup.
     */
    public void selectTab(int index) {
        tabGroup.setCurrentTab(index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadUserInfo()
    {
        // Runs the request off the main thread and handles the result on it; failures are ignored,
        // so the cached entry keeps its previous value.
        ApiClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxSchedulers.<HLUserInfoEntity>ioToMain())
                .subscribe(new ApiCallback<HLUserInfoEntity>()
                {
                    @Override
                    public void onSuccess(HLUserInfoEntity model)
                    {
                        // Stored under the key "hluserinfo" while the fragment is attached. model
                        // is passed on without a null check.
                        if (getActivity() != null) {
                            CacheUtils.put(getActivity(),"hluserinfo",model);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the outcome of checkHao matters: any success sets isDebugMode true whatever the body,
     * and any failure sets it false; with several calls in flight the last response to arrive
     * decides the flag.
     */
    private void loadConfig(){
        ApiClient.getInstance().getApiService().checkHao()
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        MarketState.isDebugMode = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        MarketState.isDebugMode = false;
                    }
                });
    }

    /**
     * Same flow as removeLoadingPage but for seat "14" and voucherImage; a success with an image
     * shows the voucher and sets isLoadingMore, so event 113, a click or leaving tab 0 can hide it
     * again.
     */
    private void loadVoucherAdvertisement(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("seatId","14");
            String param = RequestEncryptor.encrypt(obj.toString());
            ApiClient.getInstance().getApiService().fetchAdvertisement(param)
                    .compose(RxSchedulers.<AdvertisementBean>ioToMain())
                    .subscribeWith(new ApiCallback<AdvertisementBean>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onSuccess(AdvertisementBean model) {
                            if (model!=null && !TextUtils.isEmpty(model.images) && getActivity()!=null && !getActivity().isDestroyed()){
                                voucherImage.setVisibility(View.VISIBLE);
                                MarketState.isLoadingMore = true;
                                Glide.with(getActivity()).load(model.images).
                                        diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(voucherImage);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
