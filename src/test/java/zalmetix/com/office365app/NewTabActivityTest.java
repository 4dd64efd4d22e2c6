package zalmetix.com.office365app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalmetix.com.office365app.MainActivityTest.injected;
import static zalmetix.com.office365app.MainActivityTest.resourceClient;
import static zalmetix.com.office365app.MainActivityTest.view;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class NewTabActivityTest {

    @Test
    public void newTabSignsInToYammerAndEndsWithResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTabActivity.class);
        intent.putExtra("url", "https://www.yammer.com/corp.example/threads");
        intent.putExtra("email", "ann@corp.example");
        intent.putExtra("password", "secret");
        NewTabActivity activity = Robolectric.buildActivity(NewTabActivity.class, intent).setup().get();
        XWalkView view = view(activity);
        assertEquals("https://www.yammer.com/corp.example/threads", view.getUrl());
        view.load("https://www.yammer.com/dialog/authenticate?client_id=x", null);
        assertTrue(injected("javascript:$('#login').val('ann@corp.example');$('#password').val('secret');$('.yj-btn').click();"));
        view.load("https://www.yammer.com/platform_embed/feed", null);
        assertEquals("https://www.yammer.com/login", view.getUrl());

        // Links in the tab reach the Play Store rule
        assertTrue(resourceClient(activity).shouldOverrideUrlLoading(view, "https://play.google.com/store/apps/details?id=com.yammer.v1"));
        assertEquals("market://details?id=com.yammer.v1", shadowOf(activity).getNextStartedActivity().getDataString());

        // Sign-in and address errors belong to the main screen
        MainActivityTest.processHTML(activity, "<input id=\"error_code\" type=\"hidden\" value=\"InvalidDomainName\">");
        view.load("https://acme-portal.example/sites/Development/Pages/PageNotFoundError.aspx", null);
        assertFalse(activity.isFinishing());
        view.load("https://www.yammer.com/corp.example/#/home", null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
    }
}
