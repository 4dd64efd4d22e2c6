package zalmetix.com.office365app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class Office365 {

    private String email;
    private String password;
    public boolean isFirstTimeLoaded = true;
    public static final String PREF_NAME = "Office_365";
    private String url;
    public Timer timer;
    private XWalkView mainWebView;
    private Context context;
    private Activity activity;

    public Office365(Context context, Activity activity, String email, String password) {
        this.context = context;
        this.activity = activity;
        this.email = email;
        this.password = password;
        mainWebView = activity.findViewById(R.id.mainWebView);
    }

    private void wrongURL() {
        SharedPreferences.Editor editSharedPreferences = ((MainActivity) activity).sharedPreferences.edit();
        editSharedPreferences.remove("home_url");
        editSharedPreferences.commit();
        ((MainActivity) activity).wrongURL();
    }

    public void loadHome() {
        mainWebView.load(getHomeUrl(), null);
    }

    public void loadUrl(String url) {
        mainWebView.load(url, null);
    }

    public void popNewTab() {
    }

    public String getHomeUrl() {
        return ((BaseActivity) activity).sharedPreferences.getString("home_url", "https://acme-portal-1a2b3c.example/sites/Development/productivityDev/ProductivityApp/Pages/Home.aspx");
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            Log.i("webviewUrl", url);
            if (!url.equals("https://login.microsoftonline.com/common/login")) {
                String js;
                if (url.startsWith("https://www.yammer.com/dialog/")) {
                    js = String.format("javascript: document.getElementById('login').value = '%s';" +
                            "document.getElementById('password').value = '%s'; $('#login-form').submit();", escapeJs(email), escapeJs(password));
                    view.loadUrl(js);

                } else if (url.startsWith("https://login.microsoftonline.com/login.srf")) {
                    js = String.format("javascript: $('#cred_userid_inputtext').val('%s');" +
                            "$('#cred_password_inputtext').val('%s');" +
                            "$('#credentials').submit();", escapeJs(email), escapeJs(password));
                    view.loadUrl(js);
                }
            }
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        }
    };

    public void config() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        XWalkPreferences.setValue(XWalkPreferences.JAVASCRIPT_CAN_OPEN_WINDOW, true);
        XWalkPreferences.setValue(XWalkPreferences.SUPPORT_MULTIPLE_WINDOWS, false);
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, false);
        mainWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        mainWebView.setUIClient(new XWalkUIClient(mainWebView) {
            @Override
            public boolean shouldOverrideKeyEvent(XWalkView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
                Log.i("console", message);
                if (message.equals("1")) {
                    view.load("javascript:$.magnificPopup.instance.close()", null);
                } else if (message.equals("0")) {
                    activity.onBackPressed();
                } else if (message.equals("yammerButtonClicked")) {
                    mainWebView.load("javascript:console.log(getYammerAuthUrl());", "");

                } else if (message.startsWith("https://www.yammer.com/")) {
                    mainWebView.load(message, "");
                }
                return super.onConsoleMessage(view, message, lineNumber, sourceId, messageType);
            }

            @Override
            public void onPageLoadStarted(XWalkView view, String url) {
                Log.i("load page start", url);
                super.onPageLoadStarted(view, url);
            }

            @Override
            public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url, String message, String defaultValue, XWalkJavascriptResult result) {
                Log.i("onJavascriptModalDialog", url + "\n" + message + "\n default" + defaultValue);
                return super.onJavascriptModalDialog(view, type, url, message, defaultValue, result);
            }


            @Override
            public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
                Log.i("JS Prompt", url + "\n" + message + "\n default" + defaultValue);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
                Log.i("JS Alert", url + "\n" + message + "\n default" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }
        });
        mainWebView.setResourceClient(new XWalkResourceClient(mainWebView) {
            @Override
            public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
                super.onReceivedSslError(view, callback, error);
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                try {
                    if ((activity instanceof MainActivity) && (url.contains(getHomeUrl().substring(0, 25)))) {
                        isFirstTimeLoaded = false;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                String js;

                if (url.startsWith("https://login.microsoftonline.com/login.srf")) {
                    js = String.format("javascript:$('#cred_userid_inputtext').val('%s');" +
                            "$('#cred_password_inputtext').val('%s');" +
                            "$('#credentials').submit();", escapeJs(email), escapeJs(password));
                    view.load(js, null);
                } else if (url.startsWith("https://www.yammer.com/dialog")) {

                    js = String.format("javascript:$('#login').val('%s');" +
                            "$('#password').val('%s');" +
                            "$('.yj-btn').click();", escapeJs(email), escapeJs(password));
                    view.load(js, null);
                } else if (url.contains("https://www.yammer.com/" + getEmailDomain() + "/#/home")) {
                    activity.setResult(Activity.RESULT_FIRST_USER);
                    activity.finish();
                } else if ((activity instanceof MainActivity) && url.contains("https://acme-portal.example/sites/Development/Pages/PageNotFoundError.aspx")) {
                    wrongURL();
                }
                js = "javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                view.load(js, null);

            }

            // Domain part of the e-mail, used as the Yammer network name
            private String getEmailDomain() {
                String ret = "acme.example";
                if (email.contains("@")) {
                    ret = email.split("@")[1];
                }
                return ret;
            }

            @Override
            public void onLoadStarted(XWalkView xWalkView, String url) {
                super.onLoadStarted(xWalkView, url);
                Log.i("load start", url);
                if (url.contains("https://www.yammer.com/platform_embed/")) {
                    xWalkView.load("https://www.yammer.com/login", null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                Log.i("shouldOverrideUrl", url);
                boolean ret = false;

                if (getHomeUrl().length() < 15) {
                    ret = true;
                } else {
                    Log.i("url", url);
                    Log.i("home url", getHomeUrl());
                    if ((activity instanceof MainActivity) && (!url.contains(getHomeUrl().substring(0, 15)) && !isFirstTimeLoaded)) {
                        Intent intent = new Intent(activity, NewTabActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("email", email);
                        intent.putExtra("password", password);
                        activity.startActivityForResult(intent, 1);
                        ret = true;
                    } else {
                        if (!url.contains("?") && (url.contains("Documents") || url.contains(".zip"))) {
                            ((BaseActivity)activity).showInvalidURL();
                            ret = true;
                        } else {
                            if (url.contains("play.google.com")) {
                                url = url.replace("https://play.google.com/store/apps/details?id=", "");
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id=" + url));
                                activity.startActivity(i);
                                ret = true;
                            } else if (url.endsWith("WsaUpload.ashx")) {
                                ret = true;
                            } else {
                                ret = super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    }
                }
                return ret;
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
                return super.shouldInterceptLoadRequest(view, request);
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                super.onProgressChanged(view, progressInPercent);
                if (view != null) {
                    String url = view.getUrl();
                    if (url != null && !url.isEmpty()) {
                        if (progressInPercent < 100) {
                            if (url.contains("yammer") || url.contains("login.microsoftonline.com")) {
                                ((BaseActivity) activity).getLo_progress_view().setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!url.contains("about:blank") && !(url.contains("yammer") || url.contains("login.microsoftonline.com"))){
                                Log.i("url", view.getUrl());
                                ((BaseActivity) activity).getLo_progress_view().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });


    }

    public void refreshJavascript() {
        mainWebView.load("javascript:productivityInit();", null);
    }

    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.i("html", html);
            if (activity instanceof MainActivity) {
                if (html.contains("<div id=\"cta_error_message_text\" class=\"error_msg errortext UserAccountNotFound\">") || html.contains("<div id=\"cta_client_error_text\" class=\"error_msg errortext no_display template-tooltip tooltipType_error\" style=\"display: block;\">") || html.contains("<div id=\"cta_client_message_text\" class=\"no_display template-tooltip tooltipType_error\" style=\"display: block;") || html.contains("<div id=\"cta_error_message_text\" class=\"error_msg errortext InvalidUserNameOrPassword\">") || html.contains("<input id=\"error_code\" type=\"hidden\" value=\"InvalidDomainName\">")) {
                    ((MainActivity)activity).wrongPassword();
                }
                if (isFirstTimeLoaded) {
                    if (html.equals("<head><head></head><body></body></head>") || html.contains("The page you're looking for doesn't exist") || html.contains("Sorry, there was a problem with the app") || html.contains("Sorry, something went wrong")) {
                        wrongURL();
                    }
                }
            }
        }
    }
}
