/*
 * Previews a Word document. initData asks MeetRepository.getWordPreview for the document named by
 * the "fileName" extra. It then reads the HTML template from assets, replaces each {{key}} mark
 * with the document map's value through onStringReplacementForText, and loads the page into the
 * WebView. The WebViewClient set in initView catches links with the xieshi scheme and turns their
 * host and query parameters into an event for onReceiveEvent; other links load as usual. onDestroy
 * detaches the WebView and then destroys it.
 */
package com.quaromex.xieshi.module.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quaromex.navigation.NavigationActivity;
import com.quaromex.uikit.views.LSAlert;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.repository.MeetRepository;
import com.valvirel.Pro.network.bean.ExceptionHandle;
import com.valvirel.Pro.network.conversion.ResponseObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Word 文档预览: the server renders the document (extra "fileName") as HTML, which goes into the page
 * template (assets/word_preview.html) in place of its {{key}} marks. A link to
 * xieshi://<event>?name=value in the page is that event for onReceiveEvent.
 */
public class WordPreviewActivity extends NavigationActivity implements TemplatedWebViewActivityDelegate {

    private static final String TEMPLATE = "word_preview.html";
    private static final String EVENT_SCHEME = "xieshi";

    FrameLayout frameLayout;
    WebView weibView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_preview;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        weibView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning false lets the WebView load links of any other scheme itself.
                if (!EVENT_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                Map<String, String> data = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    data.put(name, uri.getQueryParameter(name));
                }
                onReceiveEvent(uri.getHost(), data);
                // Returns true even when onReceiveEvent does not handle the event, so a xieshi
                // link never loads as a page.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        new MeetRepository().getWordPreview(getIntent().getStringExtra("fileName"), new ResponseObserver<Map<String, String>>() {
            @Override
            public void success(Map<String, String> document) {
                try {
                    // The page comes straight from the filled template string, with no base URL.
                    // The IOException can only come from reading the template.
                    getWebView().loadDataWithBaseURL(null, fill(template(), document), "text/html", "utf-8", null);
                } catch (IOException e) {
                    LSAlert.showAlert(WordPreviewActivity.this, "文档模板读取失败");
                }
            }

            @Override
            public void failure(ExceptionHandle.ResponseThrowable e) {
                // Confirming the alert finishes the screen, so a failed load does not leave an
                // empty preview open.
                LSAlert.showAlert(WordPreviewActivity.this, "提示", e.message, "确定", WordPreviewActivity.this::finish);
            }
        });
    }

    /** The page: close ends the preview. */
    @Override
    public boolean onReceiveEvent(String event, Map<String, String> data) {
        // close is the only event handled; any other event returns false.
        if ("close".equals(event)) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public WebView getWebView() {
        return weibView;
    }

    /** A mark's text: the document's value under that key, or nothing. */
    @Override
    public String onStringReplacementForText(String key, Object data) {
        // If data is not a Map or the key is missing, the result is an empty string, so an unknown
        // mark disappears from the page.
        Object value = data instanceof Map ? ((Map<?, ?>) data).get(key) : null;
        return value == null ? "" : value.toString();
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent first and only then destroyed, before
        // super.onDestroy.
        frameLayout.removeView(weibView);
        weibView.destroy();
        super.onDestroy();
    }

    private String fill(String template, Object data) {
        // \w+ matches only letters, digits and underscores, so {{Body}} is replaced while {{a-b}}
        // stays in the page as written.
        Matcher mark = Pattern.compile("\\{\\{(\\w+)\\}\\}").matcher(template);
        StringBuffer page = new StringBuffer();
        while (mark.find()) {
            // quoteReplacement keeps $ and \ in the document's text literal; otherwise
            // appendReplacement would read them as group references or escapes.
            mark.appendReplacement(page, Matcher.quoteReplacement(onStringReplacementForText(mark.group(1), data)));
        }
        // appendTail copies the text after the last mark, or the whole template when it has no
        // marks.
        mark.appendTail(page);
        return page.toString();
    }

    private String template() throws IOException {
        // try-with-resources closes the asset stream even when a read fails.
        try (InputStream in = getAssets().open(TEMPLATE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // All bytes are collected first and decoded once as UTF-8, so a multibyte character
            // split across two 4096-byte reads is still decoded correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
