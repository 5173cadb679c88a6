/*
 * Shows a search window sized to most of the screen, with a panel of popular search terms above an
 * embedded web view. A background thread fetches the terms for the keyboard's language and hands
 * the outcome to a main-thread handler, which fills the term panel or hides it. A typed query, the
 * search key or a tapped term all go through search, which swaps the term panel for the web view
 * and loads a results page there. The web clients keep the back and forward buttons in step with
 * the page history, show load progress and hide the keyboard whenever a page starts. Pausing ends
 * the activity, so each opening starts again from the term panel.
 */
package com.talvazo.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.talvazo.customview.MultipleTextView;
import com.talvazo.http.HttpRequestService;
import com.talvazo.inputmethod.event.AnalyseEvent;
import com.jallalix.inputmethod.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener,
		MultipleTextView.OnMultipleTVItemClickListener {

	private MultipleTextView hotWordsView;
	private LinearLayout hotWordsLl;
	private LinearLayout topLl, mBottomLl, webViewLl;
	private EditText topEtView;
	private ImageButton topSearchIb, topCloseIb;
	private ImageButton bottomBackwardIb, bottomForwardIb, bottomRefreshIb,
			bottomCloseIb;
	private ProgressBar mProgressBar;
	private WebView mWebView;

	private static final int GET_HOT_WORDS_FAILURE = 0;
	private static final int GET_HOT_WORDS_SUCCESS = 1;

	private ArrayList<String> hotWordsList = new ArrayList<String>();
	/**
	 * Built during construction on the main thread, so its messages run there; the fetch thread
	 * only sends message codes, and all view changes happen here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HOT_WORDS_FAILURE:
				hotWordsView.setVisibility(View.GONE);
				break;
			case GET_HOT_WORDS_SUCCESS:
				hotWordsView.setVisibility(View.VISIBLE);
				// The width comes from initViewSize, which onCreate runs before initData starts
				// the fetch, so it is already set when this message arrives.
				hotWordsView.setWidth(width);
				hotWordsView.setOnMultipleTVItemClickListener(SearchActivity.this);
				hotWordsView.setTextViews(hotWordsList);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * The dialog width in pixels computed by initViewSize, used to lay out the term items.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// Sizing comes first so width holds its final value before the fetch thread can report
		// success.
		initViewSize();
		initView();
		initData();
		openIME();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		// Emptying the list first keeps terms from a previous fetch out of the new result.
		if (hotWordsList == null) {
			hotWordsList = new ArrayList<String>();
		}
		hotWordsList.clear();
		new Thread() {
			public void run() {
				try {
					String locale = LatinIME.mLatinIME.getLocale();
					// Only the part before the first underscore is sent, e.g. "en_US" gives "en";
					// a locale with no underscore is sent whole.
					String[] strs = locale.split("_");
					String result = HttpRequestService
							.sendPostForString(
									SearchActivity.this,
									"http://203.0.113.10/port/keyboard/hotwords.kb.php",
									"lang=" + strs[0]);
					// An empty reply counts as no terms and hides the panel, the same as a failed
					// request.
					if (result.equals("")) {
						handler.sendEmptyMessage(GET_HOT_WORDS_FAILURE);
					} else {
						// The reply must be a JSON array of objects, each with a "name" string; a
						// missing key throws and ends in the failure branch.
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String word = jsonObject.getString("name");
							hotWordsList.add(word);
						}
						handler.sendEmptyMessage(GET_HOT_WORDS_SUCCESS);
					}
				} catch (Exception e) {
					// No service, no reply or bad JSON: the hot words are hidden as on an empty reply.
					handler.sendEmptyMessage(GET_HOT_WORDS_FAILURE);
				}
			}
		}.start();
	}

	private void initViewSize() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The cast truncates: a 1080 by 1920 display gives a width of 1004 (1080 × 0.93 = 1004.4)
		// and a height of 1728.
		p.height = (int) (d.getHeight() * 0.9);
		p.width = (int) (d.getWidth() * 0.93);
		width = p.width;
		getWindow().setAttributes(p);
	}

	private void initView() {
		topLl = findViewById(R.id.search_top_ll);
		topEtView = findViewById(R.id.search_top_et);
		topSearchIb = findViewById(R.id.search_top_search_ib);
		topCloseIb = findViewById(R.id.search_top_close_ib);
		hotWordsLl = findViewById(R.id.hot_words_ll);
		hotWordsView = findViewById(R.id.hot_words_view);

		mBottomLl = findViewById(R.id.search_toolbar_ll);
		webViewLl = findViewById(R.id.search_webview_ll);
		mProgressBar = findViewById(R.id.search_progress_bar);
		mWebView = findViewById(R.id.search_webview);
		bottomBackwardIb = findViewById(R.id.search_backward_ib);
		bottomForwardIb = findViewById(R.id.search_forward_ib);
		bottomRefreshIb = findViewById(R.id.search_refresh_ib);
		bottomCloseIb = findViewById(R.id.search_close_ib);

		topSearchIb.setOnClickListener(this);
		topCloseIb.setOnClickListener(this);
		bottomBackwardIb.setOnClickListener(this);
		bottomForwardIb.setOnClickListener(this);
		bottomRefreshIb.setOnClickListener(this);
		bottomCloseIb.setOnClickListener(this);

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Result pages are loaded with JavaScript on.
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Start state: terms visible, web view and progress bar hidden until the first search.
		hotWordsLl.setVisibility(View.VISIBLE);
		webViewLl.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);

		topEtView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the search action key is consumed; any other action returns false
						// and gets its default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (topEtView != null && topEtView.getText() != null) {
								String keyWord = topEtView.getText().toString()
										.trim();
								AnalyseEvent.LogEvent(SearchActivity.this,
										"Keyboard", "SEARCH",
										"SEARCH_SEARCH_BTN");
								search(keyWord);
								handled = true;
							}
						}
						return handled;
					}

				});
		// The search button is shown only while the box holds at least one character.
		topEtView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					topSearchIb.setVisibility(View.VISIBLE);
				} else {
					topSearchIb.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

	}
	/**
	 * Reaches the running keyboard through its static instance; when that is null there is no
	 * window to hide and nothing is done.
	 */
	private void closeIME() {
		LatinIME latinIME = LatinIME.mLatinIME;
		if (latinIME != null) {
			latinIME.hideWindow();
		}
	}

	private void openIME() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request is made only when no view is already active.
		if (imm != null && !imm.isActive()) {
			imm.showSoftInput(topEtView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void search(String words) {
		// A null or empty query is ignored, so a box holding only spaces, trimmed to "", changes
		// nothing.
		if (words != null && !words.equals("") && mWebView != null) {
			Uri uri = Uri.parse("https://www.google.com/m?hl=en_us&q="
					+ Uri.encode(words));
			hotWordsLl.setVisibility(View.GONE);
			webViewLl.setVisibility(View.VISIBLE);
			mWebView.loadUrl(uri.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeIME();
		mWebView.clearHistory();
		finish();
	}

	@Override
	public void onMultipleTVItemClick(View view, int position) {

		AnalyseEvent
				.LogEvent(this, "Keyboard", "SEARCH", "SEARCH_HOT_WORDS");

		// The position indexes hotWordsList, the same list and order passed to setTextViews.
		String word = hotWordsList.get(position);
		search(word);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The same trim, log and search steps as the search key in the editor listener.
		case R.id.search_top_search_ib:
			if (topEtView != null && topEtView.getText() != null) {
				String keyWord = topEtView.getText().toString().trim();
				AnalyseEvent.LogEvent(this, "Keyboard", "SEARCH",
						"SEARCH_SEARCH_BTN");
				search(keyWord);
			}
			break;
		case R.id.search_top_close_ib:
			AnalyseEvent.LogEvent(this, "Keyboard", "SEARCH", "SEARCH_CLOSE_BTN");
			finish();
			break;
		case R.id.search_backward_ib:
			// Back and forward are checked first, so a tap with no history in that direction does
			// nothing.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			break;
		case R.id.search_forward_ib:
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
			break;
		case R.id.search_refresh_ib:
			mWebView.reload();
			break;
		case R.id.search_close_ib:
			AnalyseEvent.LogEvent(this, "Keyboard", "SEARCH", "SEARCH_CLOSE_BTN");
			finish();
			break;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// The bar shows while loading and hides once progress reaches 100; the visibility
			// check avoids setting it again on every step.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				if (mProgressBar.getVisibility() != View.VISIBLE)
					mProgressBar.setVisibility(View.VISIBLE);
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same view and true reports it handled, so navigation
			// never leaves the window.
			view.loadUrl(url);

			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Button states are refreshed as each page starts, and the keyboard is hidden so it
			// does not cover the page.
			bottomBackwardIb.setEnabled(mWebView.canGoBack());
			bottomForwardIb.setEnabled(mWebView.canGoForward());
			closeIME();
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			// Refreshed again when history changes, since the state read at page start may not yet
			// include the new entry.
			bottomBackwardIb.setEnabled(mWebView.canGoBack());
			bottomForwardIb.setEnabled(mWebView.canGoForward());
		}
	}
}
