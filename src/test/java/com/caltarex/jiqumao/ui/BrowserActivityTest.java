/*
 * Finds the agreement links in the Welcome and Login texts and the rows on the About screen, then
 * taps each one. For each tap it checks the started intent's url and title extras, then opens
 * BrowserActivity and checks its title bar and the WebView's loaded URL. The About addresses come
 * from the test backend, so that test waits for them before tapping.
 */
package com.caltarex.jiqumao.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.ui.login.LoginActivity;
import com.caltarex.jiqumao.ui.login.WelcomeActivity;
import com.caltarex.jiqumao.ui.setting.AboutInterestingCatActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;

/**
 * J2: the agreement links (Welcome, Login) and the About rows open BrowserActivity with the page's address and
 * title; BrowserActivity shows the title and loads the address.
 */
public class BrowserActivityTest extends AppTestCase {

    @Test
    public void welcomeAgreementLinksOpenTheirPages() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The Welcome and Login texts expect their links under different hosts, so each screen's
        // pages are listed in full.
        clickLinks(welcome, welcome.findViewById(R.id.welcome_agreement),
                "http://www.app-site.example/yinsizhegnce.html", string(R.string.privacy_policy),
                "http://www.app-site.example/yonghuxieyi.html", string(R.string.user_agreement),
                "http://www.app-site.example/shequxieyi.html", string(R.string.community_specification));
    }

    @Test
    public void loginAgreementLinksOpenTheirPages() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The phone-login button is how Login is reached from Welcome; next() then takes the
        // started screen.
        welcome.findViewById(R.id.welcome_login_phone).performClick();
        LoginActivity login = next(welcome, LoginActivity.class);
        clickLinks(login, login.findViewById(R.id.login_agreement),
                "http://www.app.example/yinsizhegnce.html", string(R.string.privacy_policy),
                "http://www.app.example/yonghuxieyi.html", string(R.string.user_agreement),
                "http://www.app.example/shequxieyi.html", string(R.string.community_specification));
    }

    @Test
    public void aboutRowsOpenTheServersPages() {
        // The expected About addresses are the server URL with the page path appended directly.
        String host = server().getUrl();
        AboutInterestingCatActivity about = launch(AboutInterestingCatActivity.class);
        // Tapping is held off until the screen's dialog is gone, which the test takes as the page
        // addresses having arrived.
        waitFor("the H5 page addresses", () -> !about.isShowDialog());
        about.findViewById(R.id.about_community_specification).performClick();
        opens(about, host + "h5/community-norms.html", string(R.string.community_specification));
        about.findViewById(R.id.about_user_agreement).performClick();
        opens(about, host + "h5/user-agreement.html", string(R.string.user_agreement));
        about.findViewById(R.id.about_privacy_policy).performClick();
        opens(about, host + "h5/privacy-policy.html", string(R.string.privacy_policy));
    }

    /** Taps the text's links in order; each opens the next address and title given. */
    private static void clickLinks(Activity from, TextView view, String... pages) {
        // The link text must be a Spanned; plain text here would throw ClassCastException.
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise text order, so the links are sorted by start offset to line up
        // with the pairs given.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        // pages holds url/title pairs, so six strings mean three links.
        assertEquals(pages.length / 2, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(view);
            // Link i uses pages[2i] and pages[2i+1]; for example, the second link checks pages[2]
            // and pages[3].
            opens(from, pages[2 * i], pages[2 * i + 1]);
        }
    }

    private static void opens(Activity from, String url, String title) {
        // peekNextStartedActivity leaves the intent queued, so next() can still open the same
        // screen afterwards.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
        BrowserActivity browser = next(from, BrowserActivity.class);
        assertEquals(title, browser.getTitleBar().getTitle().toString());
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // The shadow records the URL the WebView was asked to load, which must be the url extra
        // unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
