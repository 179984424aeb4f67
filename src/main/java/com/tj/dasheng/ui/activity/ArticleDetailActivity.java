/*
 * Shows one forum article. A header holds the author, praise count, market-view tags and a WebView
 * with the article body, and sits above a ListView of comments inside a pull-to-refresh container.
 * initViews draws the article passed in the intent at once; loadArticle then fetches the full
 * detail by id, redraws the header, replaces the comments and loads the HTML body. The loading
 * view is hidden when the page finishes, the request fails or an SSL error cancels the load.
 * Praising passes a fast-click check, a login check and isPraise, and updates the header in place
 * on success.
 */
package com.tj.dasheng.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ArticleCommentAdapter;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.entity.BBSDetailCommentBean;
import com.tj.dasheng.entity.GrowingIOEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.JsImageBridge;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AnalyticsHelper;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文章详情页面
 */
public class ArticleDetailActivity extends LoginRegistHandleActivity {

    /**
     * Its refreshable ListView carries both the article header and the comment rows; the scroll
     * listener toggles the refresh mode.
     */
    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshListView mPullToRefreshView;
    private ListView listView;
    private ArticleCommentAdapter adapter;

    private TextView titleView;
    private TextView descView;
    private TextView productNameView;
    private TextView upDownView;
    private ImageView upDownImage;
    private TextView visitNumView;
    private WebView webView;

    private TextView attentionNumView;
    private CircleImageView headerImage;
    private LinearLayout attentionLayout;
    private TextView userNameView;
    private TextView announceTimeView;

    private ImageView attentionImage;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * The article passed in as the bbs_item extra. It may be null, in which case the header keeps
     * its layout defaults until the detail request returns.
     */
    private BBSArticleListBean articleBean;

    /**
     * An empty id makes both loadArticle and praiseArticle do nothing.
     */
    private String articleId = "";
    private String articleTitle = " ";
    private String h5Link = "";

    /**
     * The last count parsed from a praiseNum string. It keeps its previous value when a string
     * cannot be parsed, and it is the base for the increment after a successful praise.
     */
    private int praiseNum = 0;
    /**
     * Empty means the praise state is unknown and the praise tap does nothing; "0" means not yet
     * praised; any other value is treated as already praised.
     */
    private String isPraise = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        Intent intent = getIntent();
        articleBean = (BBSArticleListBean) intent.getSerializableExtra("bbs_item");
        if (articleBean != null) {
            if (!TextUtils.isEmpty(articleBean.id)) {
                articleId = articleBean.id;
            }
            if (!TextUtils.isEmpty(articleBean.title)) {
                articleTitle = articleBean.title;
                AnalyticsHelper.setPageVariable(this, GrowingIOEnum.ARTICLE_DETAIL_NAME, articleTitle);
            }
            if (!TextUtils.isEmpty(articleBean.h5link)) {
                h5Link = articleBean.h5link;
            }
        }
        // An articleId extra takes precedence over the id inside bbs_item. With only this extra,
        // the header starts blank and loadArticle fills it.
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }

        // The header is inflated without a parent and added to the list later, so its views are
        // looked up on it rather than on the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.new_bbs_detail_header, null);
        webView = (WebView) headerView.findViewById(R.id.web);
        initWebView();

        headerImage = (CircleImageView) headerView.findViewById(R.id.header_img);
        attentionLayout = (LinearLayout) headerView.findViewById(R.id.layout_attention_bg);
        // A praise tap must first pass ScreenUtils.isFastClick and then
        // AppCommonUtils.runIfLoggedIn. Only then does onDone check isPraise: "0" sends the
        // request and any other non-empty value shows a toast.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastClick()) {
                    AppCommonUtils.runIfLoggedIn(ArticleDetailActivity.this, new AppCommonUtils.ActionCallback() {
                        @Override
                        public void onDone() {
                            if (!TextUtils.isEmpty(isPraise)) {
                                if ("0".equals(isPraise)) {
                                    praiseArticle();
                                } else {
                                    ToastUtils.show("您已点过赞啦");
                                }
                            }
                        }
                    }, ArticleDetailActivity.this);
                }
            }
        });

        // The praise button is shown only while ChatState.isNotificationEnabled is true.
        if (ChatState.isNotificationEnabled) {
            attentionLayout.setVisibility(View.VISIBLE);
        } else {
            attentionLayout.setVisibility(View.GONE);
        }

        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        descView = (TextView) headerView.findViewById(R.id.tv_desc);
        productNameView = (TextView) headerView.findViewById(R.id.tv_product_name);
        upDownView = (TextView) headerView.findViewById(R.id.tv_up_down);
        upDownImage = (ImageView) headerView.findViewById(R.id.img_up_down);
        visitNumView = (TextView) headerView.findViewById(R.id.visit_num);

        attentionImage = (ImageView) headerView.findViewById(R.id.img_attention);
        attentionNumView = (TextView) headerView.findViewById(R.id.tv_attention_num);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        announceTimeView = (TextView) headerView.findViewById(R.id.announce_time);

        // Draws the intent's article before any network call; a null bean leaves the header
        // untouched.
        fillArticle(articleBean);

        mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //只有listView在顶部时才允许下拉刷新
                boolean listviewOnTop = listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
                // Re-evaluated on every scroll callback. For example, with the header scrolled 30
                // pixels up, the first child's top is -30, so pulling stays disabled until it is
                // back at 0.
                if (listviewOnTop) {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });

        // The header is added before setAdapter, which ListView on older platform versions
        // requires.
        listView = mPullToRefreshView.getRefreshableView();
        listView.addHeaderView(headerView);

        // Pull-to-refresh ends immediately without reloading anything.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPullToRefreshView.onRefreshComplete();
            }
        });

        adapter = new ArticleCommentAdapter(listView, new ArticleCommentAdapter.PositionListener() {
            @Override
            public void onPosition(Integer position) {
            }
        });
        listView.setAdapter(adapter);

        // The loading view covers the page until onPageFinished, the request's onFailure or
        // onReceivedSslError calls hideLoading.
        showLoading(R.id.detail_loading);
        loadArticle();
    }

    private void initData() {

    }

    /**
     * Called first with the intent's bean and again with the server's article, so each field is
     * overwritten and empty strings fall back to a blank or "0". Praise styling follows isPraise:
     * "0" or empty gives the default look, and anything else gives the selected look.
     */
    private void fillArticle(BBSArticleListBean articleBean) {
        if (articleBean != null) {
            ImageLoader.loadImageWithActivity(this, articleBean.avatar, headerImage, UserInfoUtils.getDefaultHeadIcon(this));
            userNameView.setText(articleBean.writer);
            if (!TextUtils.isEmpty(articleBean.createTime)) {
                DateUtils2.showFormatted(articleBean.createTime, announceTimeView, false);
            } else {
                announceTimeView.setText(" ");
            }

            if (!TextUtils.isEmpty(articleBean.isPraise)) {
                isPraise = articleBean.isPraise;
                if ("0".equals(articleBean.isPraise)) {
                    attentionLayout.setBackgroundResource(R.drawable.article_attention_default_bg);
                    attentionImage.setImageResource(R.drawable.icon_article_default);
                    attentionNumView.setTextColor(getResources().getColor(R.color.color_cccccc));
                } else {
                    attentionLayout.setBackgroundResource(R.drawable.article_attention_select_bg);
                    attentionImage.setImageResource(R.drawable.icon_article_select);
                    attentionNumView.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                attentionLayout.setBackgroundResource(R.drawable.article_attention_default_bg);
                attentionImage.setImageResource(R.drawable.icon_article_default);
                attentionNumView.setTextColor(getResources().getColor(R.color.color_cccccc));
            }

            // A parseable count updates praiseNum, and the raw string is shown either way. For
            // example, "12" shows 12 and sets praiseNum to 12, while "1.2k" is shown as is and
            // praiseNum stays unchanged.
            if (!TextUtils.isEmpty(articleBean.praiseNum)) {
                try {
                    praiseNum = Integer.valueOf(articleBean.praiseNum);
                } catch (Exception e) {

                }
                attentionNumView.setText(articleBean.praiseNum);
            } else {
                attentionNumView.setText("0");
            }

            if (!TextUtils.isEmpty(articleBean.title)) {
                // The title is rendered as HTML, so markup in it becomes styled text.
                titleView.setText(Html.fromHtml(articleBean.title));
            } else {
                titleView.setText(" ");
            }

            if (!TextUtils.isEmpty(articleBean.subtitle)) {
                descView.setText(articleBean.subtitle);
            } else {
                descView.setText(" ");
            }

            // Only "1" (rising) and "2" (falling) change the colors, the label and the icon; any
            // other value leaves those views as they were.
            if (!TextUtils.isEmpty(articleBean.marketView)) {
                if ("1".equals(articleBean.marketView)) {
                    productNameView.setTextColor(Color.parseColor("#FF424A"));
                    upDownView.setTextColor(Color.parseColor("#FF424A"));
                    upDownView.setText("看涨");
                    upDownImage.setImageResource(R.drawable.home_icon_up);
                }

                if ("2".equals(articleBean.marketView)) {
                    productNameView.setTextColor(Color.parseColor("#0CB46A"));
                    upDownView.setTextColor(Color.parseColor("#0CB46A"));
                    upDownView.setText("看跌");
                    upDownImage.setImageResource(R.drawable.home_icon_down);
                }
            }

            if (!TextUtils.isEmpty(articleBean.typeName)) {
                productNameView.setText(articleBean.typeName);
            } else {
                productNameView.setText(" ");
            }

            if (!TextUtils.isEmpty(articleBean.visitNum)) {
                visitNumView.setText(articleBean.visitNum);
            } else {
                visitNumView.setText("0");
            }
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {//加载网页的
        // On API 21 and above, HTTP resources inside an HTTPS page are allowed to load.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        final WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The bridge name imagelistner must match the window.imagelistner calls in the script
        // built by injectImageClickScript.
        webView.addJavascriptInterface(new JsImageBridge(this), "imagelistner");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);//设置字体大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//如有图片，会自适应屏幕大小
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持使用JavaScript打开新的windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);//设置Application缓存API可用状态
        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setSaveFormData(true);//设置自动保存表单数据
        webSettings.setAllowFileAccess(true);//支持访问文件
        webSettings.setBuiltInZoomControls(false);//设置是否支持缩放
        webSettings.setSupportZoom(true);//支持缩放

        webView.setWebViewClient(new WebViewClient() {
            // Left to the default behavior, which on newer platforms delegates to the String
            // overload below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // http and https links load inside the same WebView. Any other scheme, for example a
            // tel: link, goes to the system as an ACTION_VIEW intent with the browsable category.
            // Returning true tells the WebView the link was handled; if starting the activity
            // throws, the method returns false and the WebView handles the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                if (url != null) {
                    try {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            view.loadUrl(url);
                            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                                    "android/webkit/WebView")) {
                                VdsAgent.loadUrl((View) view, url);
                            }
                            ret = true;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            startActivity(intent);
                            ret = true;
                        }
                    } catch (Exception e) {
                        ret = false;
                    }
                }
                return ret;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // after the click script has run.
                view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script runs only after the page finishes, so every img element exists when
                // it is walked.
                injectImageClickScript();
                view.getSettings().setBlockNetworkImage(false);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled rather than continued, and the loading view is removed so
                // the page is not left behind it.
                handler.cancel();
                hideLoading();
            }
        });
    }

    /**
     * Sends the id as a plain map. On success it refreshes the header, replaces the comment rows
     * only when the response has a comment list, and loads content as HTML. A failure hides the
     * loading view and keeps whatever the intent supplied.
     */
    private void loadArticle() {
        if (!TextUtils.isEmpty(articleId)) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                map.put("id", articleId);
                ApiClient.getInstance().getApiService().fetchArticleDetail(map).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<BBSArticleListBean>() {
                    @Override
                    public void onSuccess(BBSArticleListBean article) {
                        if (article != null) {
                            if (!TextUtils.isEmpty(article.h5link)) {
                                h5Link = article.h5link;
                            }
                            fillArticle(article);
                            if (article.comments != null) {
                                adapter.clear();
                                adapter.setItems(article.comments);
                            }
                            // With a null base URL the body loads as about:blank, so relative
                            // paths in the HTML do not resolve against any site.
                            webView.loadDataWithBaseURL(null, article.content, "text/html", "utf-8", null);
                            if (VdsAgent.isRightClass("android/webkit/WebView", "loadDataWithBaseURL",
                                    "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                                    "android/webkit/WebView")) {
                                VdsAgent.loadDataWithBaseURL((View) webView, null, article.content, "text/html", "utf-8", null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the article id as an encrypted JSON string; a failure is silent and leaves the button
     * unchanged.
     */
    private void praiseArticle() {
        if (!TextUtils.isEmpty(articleId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("articleId", articleId);
                ApiClient.getInstance().getApiService().praiseArticle(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<BBSDetailCommentBean>() {
                    @Override
                    public void onSuccess(BBSDetailCommentBean comment) {
                        // Marking the article as praised makes later taps show a toast instead of
                        // sending again. The new count is praiseNum plus one (for example, 12
                        // becomes 13), not a value read back from the view.
                        isPraise = "1";
                        try {
                            attentionNumView.setText(String.valueOf(praiseNum + 1));
                            praiseNum++;
                        } catch (Exception e) {

                        }
                        attentionLayout.setBackgroundResource(R.drawable.article_attention_select_bg);
                        attentionImage.setImageResource(R.drawable.icon_article_select);
                        attentionNumView.setTextColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 注入js函数监听
    private void injectImageClickScript() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        // 遍历所有的img标签
        String js = "javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  {"
                + "window.imagelistner.readImageUrl(objs[i].src);"
                + "   objs[i].onclick=function()" + "   {"
                + "   window.imagelistner.openImage(this.src);" +
                "    }  " + "}" + "})()";
        // Runs as a javascript: URL. Each img reports its src to readImageUrl right away and gets
        // an onclick that passes its src to openImage on the JsImageBridge object.
        webView.loadUrl(js);
        if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) webView, js);
        }
    }

    /**
     * The Umeng calls in onResume and onPause bracket the time this page is visible.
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
