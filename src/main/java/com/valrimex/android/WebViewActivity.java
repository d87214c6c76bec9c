package com.valrimex.android;

import android.webkit.WebView;

/**
 * Form containing a web view.
 * 
 */
public class WebViewActivity extends AbstractFormActivity {
	/**
	 * The extra keys are prefixed with the class name to keep them distinct from other activities'
	 * extras.
	 */
	public static final String EXTRA_URL = WebViewActivity.class.getName() + "_url";
	public static final String EXTRA_TITLE = WebViewActivity.class.getName() + "_title";
	public static final String EXTRA_ICON_RES_ID = WebViewActivity.class.getName() + "_iconResId";

	private WebView webView;
	
	@Override
	protected int getMainLayoutId() {
		// we override the form layout so that the web view can make use of the whole screen (no padding).
		return R.layout.form_layout_no_padding;
	}
	
	@Override
	protected int getSublayoutId() {
		return R.layout.web_view_form;
	}

	private String getUrl() {
		return getIntent().getStringExtra(EXTRA_URL);
	}

	private String getMainTitle() {
		return getIntent().getStringExtra(EXTRA_TITLE);
	}

	private int getIconResId() {
		// This is 0 when the caller gives no icon.
		return getIntent().getIntExtra(EXTRA_ICON_RES_ID, 0);
	}

	private WebView getWebView() {
		if (webView == null) {
			webView = (WebView) findViewById(R.id.webview);
		}
		return webView;
	}

	@Override
	protected void initViews() {
		super.initViews();

		super.initTitle(getIconResId(), getMainTitle());

		// remove any buttons that were added in the super class implementation
		super.getButtonsLayout().removeAllViews();

		super.getButtonsLayout().addView(super.getCloseButton());

		getWebView().loadUrl(getUrl());
	}

	@Override
	protected void populateForm() {
	}

	@Override
	protected void saveForm() {
	}

	@Override
	protected void actionCancel() {
		// Cancel just finishes, matching the empty saveForm.
		finish();
	}
}
