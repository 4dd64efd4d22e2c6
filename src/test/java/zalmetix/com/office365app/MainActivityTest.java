package zalmetix.com.office365app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String HOME = "https://portal.corp.example/sites/Home.aspx";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Office365.PREF_NAME, Context.MODE_PRIVATE);
    }

    static MainActivity signedIn(String password, String homeUrl) {
        prefs().edit().putString("email", "ann@corp.example").putString("password", password).putString("home_url", homeUrl).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static XWalkView view(Activity activity) {
        return activity.findViewById(R.id.mainWebView);
    }

    static XWalkResourceClient resourceClient(Activity activity) {
        return ReflectionHelpers.getField(view(activity), "resourceClient");
    }

    static boolean injected(String script) {
        return ShadowLog.getLogsForTag("XWalkView").stream().anyMatch(log -> log.msg.equals("load " + script));
    }

    static void processHTML(Activity activity, String html) {
        Map<String, Object> interfaces = ReflectionHelpers.getField(view(activity), "javascriptInterfaces");
        ((Office365.MyJavaScriptInterface) interfaces.get("HTMLOUT")).processHTML(html);
    }

    static AlertDialog dialogTitled(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static String microsoftSignIn(String password) {
        return "javascript:$('#cred_userid_inputtext').val('ann@corp.example');$('#cred_password_inputtext').val('" + password + "');$('#credentials').submit();";
    }

    static void signIn(AlertDialog dialog, String password, String homeUrl) {
        ((EditText) dialog.findViewById(R.id.email)).setText("ann@corp.example");
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        ((EditText) dialog.findViewById(R.id.home_url)).setText(homeUrl);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAsksAndLoadsHomePage_laterLaunchLoadsItWithoutDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(dialogTitled(R.string.sign_in), "secret", HOME);
        assertEquals(HOME, view(activity).getUrl());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(HOME, view(later).getUrl());
    }

    @Test
    public void microsoftSignInPageGetsCredentialsWithQuoteEscaped() {
        MainActivity activity = signedIn("it's", HOME);
        view(activity).load("https://other.example/login.microsoftonline.com/login.srf", null);
        assertFalse(injected(microsoftSignIn("it\\'s")));
        view(activity).load("https://login.microsoftonline.com/login.srf?wa=wsignin1.0", null);
        assertTrue(injected(microsoftSignIn("it\\'s")));
    }

    @Test
    public void wrongPasswordAsksAgainAndUsesNewPassword() {
        MainActivity activity = signedIn("old", HOME);
        processHTML(activity, "<head><div id=\"cta_error_message_text\" class=\"error_msg errortext InvalidUserNameOrPassword\"></div></head>");
        signIn(dialogTitled(R.string.wrong_password), "new", "");
        view(activity).load("https://login.microsoftonline.com/login.srf", null);
        assertTrue(injected(microsoftSignIn("new")));
    }

    @Test
    public void pageNotFoundRemovesAddressAndAsksAgain_emptyAddressKeepsDefault() {
        MainActivity activity = signedIn("secret", HOME);
        view(activity).load("https://acme-portal.example/sites/Development/Pages/PageNotFoundError.aspx", null);
        assertFalse(prefs().contains("home_url"));
        signIn(dialogTitled(R.string.wrong_url), "secret", "");
        assertEquals("https://acme-portal-1a2b3c.example/sites/Development/productivityDev/ProductivityApp/Pages/Home.aspx", view(activity).getUrl());
    }

    @Test
    public void emptyPageMeansWrongAddressOnlyOnFirstLoad() {
        // The home page has loaded: an empty page later is no sign of a wrong address
        MainActivity loaded = signedIn("secret", HOME);
        processHTML(loaded, "<head><head></head><body></body></head>");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An address shorter than 25 characters never counts as loaded
        MainActivity first = signedIn("secret", "https://nothere.example");
        processHTML(first, "<head><p>Sorry, something went wrong</p></head>");
        assertFalse(prefs().contains("home_url"));
        dialogTitled(R.string.wrong_url);
    }

    @Test
    public void linksOpenNewTabOrAreKept() {
        MainActivity activity = signedIn("secret", HOME);
        XWalkResourceClient client = resourceClient(activity);
        assertTrue(client.shouldOverrideUrlLoading(view(activity), "https://other.example/page"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://other.example/page", intent.getStringExtra("url"));
        assertEquals("ann@corp.example", intent.getStringExtra("email"));
        assertEquals("secret", intent.getStringExtra("password"));

        assertTrue(client.shouldOverrideUrlLoading(view(activity), "https://portal.corp.example/Shared Documents/plan.docx"));
        assertEquals(activity.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        assertFalse(client.shouldOverrideUrlLoading(view(activity), "https://portal.corp.example/Shared Documents/plan.docx?web=1"));
        assertTrue(client.shouldOverrideUrlLoading(view(activity), "https://portal.corp.example/_layouts/WsaUpload.ashx"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortHomeAddressKeepsEveryLink() {
        MainActivity activity = signedIn("secret", "https://a.b");
        assertTrue(resourceClient(activity).shouldOverrideUrlLoading(view(activity), "https://other.example/page"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void progressShowsWhileSignInPageLoads() {
        MainActivity activity = signedIn("secret", HOME);
        View progress = activity.getLo_progress_view();
        assertEquals(View.GONE, progress.getVisibility());
        view(activity).load("https://www.yammer.com/dialog/authenticate", null);
        resourceClient(activity).onProgressChanged(view(activity), 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        resourceClient(activity).onProgressChanged(view(activity), 100);
        assertEquals(View.VISIBLE, progress.getVisibility());
        view(activity).load(HOME, null);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void consoleMessagesDrivePage() {
        MainActivity activity = signedIn("secret", HOME);
        XWalkView view = view(activity);
        XWalkUIClient client = ReflectionHelpers.getField(view, "uiClient");
        XWalkUIClient.ConsoleMessageType log = XWalkUIClient.ConsoleMessageType.LOG;
        client.onConsoleMessage(view, "1", 1, "", log);
        assertTrue(injected("javascript:$.magnificPopup.instance.close()"));
        client.onConsoleMessage(view, "yammerButtonClicked", 1, "", log);
        assertTrue(injected("javascript:console.log(getYammerAuthUrl());"));
        client.onConsoleMessage(view, "https://other.example/yammer.com", 1, "", log);
        assertEquals(HOME, view.getUrl());
        client.onConsoleMessage(view, "https://www.yammer.com/corp.example", 1, "", log);
        assertEquals("https://www.yammer.com/corp.example", view.getUrl());
        client.onConsoleMessage(view, "0", 1, "", log);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yammerResultRunsHomeScriptAgain() {
        MainActivity activity = signedIn("secret", HOME);
        resourceClient(activity).shouldOverrideUrlLoading(view(activity), "https://www.yammer.com/corp.example");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertFalse(injected("javascript:productivityInit();"));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_FIRST_USER, null);
        assertTrue(injected("javascript:productivityInit();"));
    }
}
