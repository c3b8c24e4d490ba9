/*
 * Opens the intent's url in a WebView with JavaScript enabled. shouldOverrideUrlLoading keeps link
 * navigation inside that view. The back key walks the WebView history before it closes the screen.
 */
package com.nortarex.selvano;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvano.R;

/**
 * 网页：显示 url 所指的页面，标题为 title；页面内的链接仍在本界面打开，返回键先回到上一页
 */
public class WebActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void setContentView() {
		setContentView(R.layout.web);
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// The link is loaded here and true is returned, so the system does not hand it to
				// another app.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		// With no title extra, the layout's own title text stays.
		if (title != null) {
			tvTitle.setText(title);
		}
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
