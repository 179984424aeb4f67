/*
 * Hosts a WebView that loads a web page whose URL ends with today's date. onCreateView inflates
 * once, then removeLoadingPage binds the WebView and calls createLoadingPage. That method
 * configures settings, installs a client and a download listener, and starts the load. The WebView
 * sits in a public static field, so it is shared by all instances and is destroyed and nulled in
 * onDestroy. The client keeps http and https navigation inside the view and hands other schemes
 * and downloads to the system. It cancels on SSL errors and holds back network images until a page
 * finishes.
 */
package com.tj.dasheng.ui.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tj.dasheng.R;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFragment extends CommonFragment {

    /**
     * Static and shared: onDestroy of any instance destroys this view and sets the field to null
     * for all instances.
     */
    @SuppressLint("StaticFieldLeak")
    public static WebView webView = null;

    private String url = "";

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.home_header, null);
            removeLoadingPage();
        }

        return rootView;
    }

    private void removeLoadingPage(){
        webView = (WebView) rootView.findViewById(R.id.web);
        createLoadingPage();
    }

    @SuppressLint("JavascriptInterface")
    private void createLoadingPage(){
        // The suffix is eight digits, year, month and day, from SimpleDateFormat using the default
        // time zone, so it follows the device clock.
        url = "https://rili-d.jin10.com/open.php/" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        if (Build.VERSION.SDK_INT >= 21) {
            // This setter only exists from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // When online, normal caching is used. When offline, LOAD_CACHE_ELSE_NETWORK serves cached
        // copies where present, even if they are stale.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // getAbsolutePath has no trailing separator, so "cache/" is appended directly to the files
        // directory name. The app cache and the database share this one path.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + "cache/";
        webSettings.setAppCachePath(cacheDirPath);
        // 20 × 1024 × 1024 = 20,971,520 bytes, or 20 MiB.
        webSettings.setAppCacheMaxSize(20*1024*1024);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Zoom stays supported below, but the built-in zoom controls are hidden.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);

        //监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                // The default implementation passes the request URL to the String overload below,
                // so both entry points share its rules.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (url == null) {
                        return false;
                    }
                    // http and https links load in this same WebView and return true. Other
                    // schemes, such as tel: or mailto:, go to ACTION_VIEW. If no app can handle
                    // one, startActivity throws, the catch returns false, and the WebView handles
                    // the URL itself.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        webView.loadUrl(url);
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                /**设置这个值让网页图片等待网页加载完成后在加载**/
                view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                /**设置这个值让网页图片一加载就加载**/
                view.getSettings().setBlockNetworkImage(false);
                // Runs for each finished page, including pages reached through in-view navigation.
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }

            // Empty: load errors leave whatever the WebView itself displays.
            @Override
            public void onReceivedError(WebView webview, int failCode, String description, String failUrl) {
            }
        });
        // The client is installed before loading, so the first navigation already goes through it.
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to the system as a view intent instead of being fetched
                // here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported under "HomeTradeFragment", not the class name, and paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("HomeTradeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTradeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    /**
     * removeAllViews comes before destroy. Nulling the static field afterwards makes every
     * instance see no WebView.
     */
    private void releaseWebView() {
        if (webView != null) {
            // 释放WebView
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
