/*
 * Displays one activity entry passed in by intent. Its title goes into the toolbar, and its url is
 * loaded into a WebView with JavaScript turned on.
 */
package com.tortenex;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortenex.model.ActivitiesBean;
import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.ResourceUtils;

/**
 * 活动详情：标题栏显示活动标题，WebView打开活动链接
 */
public class DetailWebviewActivity extends CommonToolbarActivity {

    private ActivitiesBean.ActivitiesDataBean mData;

    @Override
    protected void initFields() {
        // The entry arrives as the Serializable extra "data", and initViews reads its fields, so a
        // launch without that extra fails there.
        mData = (ActivitiesBean.ActivitiesDataBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleTextView.setText(mData.title);
        WebView webView = (WebView) findViewById(ResourceUtils.getId(this, "qxz_detail_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mData.url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_detail_webview");
    }
}
