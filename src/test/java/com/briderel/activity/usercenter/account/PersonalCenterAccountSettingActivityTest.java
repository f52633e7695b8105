/*
 * Opens the account-binding screen under Robolectric and drives it through its views. The tests
 * check toasts, visibility, background drawables and stored preferences, and every request goes to
 * the shared StubBackend. Helpers build a logged-in intent, open the screen, pump the main looper
 * until a condition holds, count requests by command and read a view's background resource.
 * Requests run on AsyncTask threads and their answers are posted to the main looper, so tests that
 * need a server reply use waitUntil rather than a single idle. The backend is one instance for the
 * class, so request counts are compared as before-and-after differences.
 */
package com.briderel.activity.usercenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briderel.activity.home.MainActivity;
import com.briderel.activity.information.ActionDetailActivity;
import com.briderel.util.ValidationUtil;
import com.nibbana.classroomc.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * The account-binding screen as Robolectric starts it, against the backend stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterAccountSettingActivityTest {
    /**
     * One backend for every test; its request log, issued codes and fetched paths are read through
     * the helpers and assertions below.
     */
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.shared();
    }

    /**
     * Builds the extras of a logged-in user. For "U1" the token is "T-U1" and resultBeanStr is
     * {"userno":"U1","accessToken":"T-U1"}, whose keys match UserBean's field names.
     */
    private static Intent loggedIn(String userNo) {
        return new Intent().putExtra("userNo", userNo).putExtra("accessToken", "T-" + userNo)
                .putExtra("resultBeanStr", "{\"userno\":\"" + userNo + "\",\"accessToken\":\"T-" + userNo + "\"}");
    }

    /**
     * setup() runs create, start and resume, so views and listeners are wired before a test
     * touches them.
     */
    private static PersonalCenterAccountSettingActivity open(Intent intent) {
        return Robolectric.buildActivity(PersonalCenterAccountSettingActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper each round so
     * that posted AsyncTask results get delivered. It fails the test if the condition still does
     * not hold.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts logged forms whose command field equals the argument exactly; the log spans earlier
     * tests, so callers compare before and after.
     */
    private static long sent(String command) {
        return backend.requests.stream().filter(form -> command.equals(form.get("command"))).count();
    }

    /**
     * Reads the drawable resource the background was inflated from, which tells comm_btn_orange
     * from comm_btn_orange_unclick.
     */
    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Sets the three inputs in order. Each setText fires the input watchers, so the next button's
     * style is recomputed after every step; the checkbox is set last.
     */
    private static void fill(PersonalCenterAccountSettingActivity screen, String phone, String password, String code, boolean agreed) {
        screen.phoneInput.setText(phone);
        screen.passwordInput.setText(password);
        screen.verifyCodeInput.setText(code);
        ((CheckBox) screen.findViewById(R.id.btn_check_off)).setChecked(agreed);
    }

    /**
     * With no extras the next button starts unclickable. With isFromShenHeActivity, the themed
     * views take shenhe_title_bg and the tip layout is hidden. Because updateNextButton skips
     * ShenHe mode, filling every field leaves the button a plain color.
     */
    @Test
    public void opensInNormalOrShenHeStyle() {
        assertEquals(R.drawable.comm_btn_orange_unclick, drawableOf(open(new Intent()).nextButton));

        PersonalCenterAccountSettingActivity screen = open(new Intent().putExtra("isFromShenHeActivity", true));
        int shenHe = screen.getResources().getColor(R.color.shenhe_title_bg);
        assertEquals(shenHe, ((ColorDrawable) screen.findViewById(R.id.topView).getBackground()).getColor());
        assertEquals(shenHe, ((ColorDrawable) screen.getCodeLine.getBackground()).getColor());
        assertEquals(shenHe, screen.getCodeButton.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.tishiLayout1).getVisibility());
        fill(screen, "13800138000", "abc123", "123456", true);
        assertEquals(shenHe, ((ColorDrawable) screen.nextButton.getBackground()).getColor());
    }

    /**
     * Each click flips between plain and masked text and swaps the icon. The cursor ends after the
     * 6 characters of "abc123", so the toggle moves the selection to the end.
     */
    @Test
    public void showPasswordButtonTogglesMasking() {
        PersonalCenterAccountSettingActivity screen = open(new Intent());
        View showPassword = screen.findViewById(R.id.showPwdBtn);
        screen.passwordInput.setText("abc123");
        showPassword.performClick();
        assertTrue(screen.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.pass_word_visible, drawableOf(showPassword));
        assertEquals(6, screen.passwordInput.getSelectionStart());
        showPassword.performClick();
        assertTrue(screen.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.pass_word_unvisible, drawableOf(showPassword));
    }

    /**
     * Traces InputFieldListener step by step. Text "138" shows the clear icon, losing focus hides
     * it, and regaining focus with text shows it again. Clearing empties the field and hides the
     * icon.
     */
    @Test
    public void clearIconsFollowTextAndFocusAndNextButtonFollowsFilledFields() {
        PersonalCenterAccountSettingActivity screen = open(new Intent());
        screen.phoneInput.setText("138");
        assertEquals(View.VISIBLE, screen.clearPhoneButton.getVisibility());
        screen.phoneInput.getOnFocusChangeListener().onFocusChange(screen.phoneInput, false);
        assertEquals(View.GONE, screen.clearPhoneButton.getVisibility());
        screen.phoneInput.getOnFocusChangeListener().onFocusChange(screen.phoneInput, true);
        assertEquals(View.VISIBLE, screen.clearPhoneButton.getVisibility());
        screen.clearPhoneButton.performClick();
        assertEquals("", screen.phoneInput.getText().toString());
        assertEquals(View.GONE, screen.clearPhoneButton.getVisibility());

        screen.passwordInput.setText("abc123");
        assertEquals(View.VISIBLE, screen.clearPasswordButton.getVisibility());
        screen.clearPasswordButton.performClick();
        assertEquals("", screen.passwordInput.getText().toString());
        assertEquals(View.GONE, screen.clearPasswordButton.getVisibility());

        // The button turns clickable with all three fields filled even though the agreement box is
        // unchecked, and it reverts as soon as one field empties.
        fill(screen, "13800138000", "abc123", "123456", false);
        assertEquals(R.drawable.comm_btn_orange, drawableOf(screen.nextButton));
        screen.verifyCodeInput.setText("");
        assertEquals(R.drawable.comm_btn_orange_unclick, drawableOf(screen.nextButton));
    }

    @Test
    public void agreementLinksOpenTheirLocalPages() throws Exception {
        PersonalCenterAccountSettingActivity screen = open(new Intent());
        int[] links = {R.id.text_tip_r, R.id.text_tip_y};
        String[] pages = {"service_clause.html", "privacy_protocols.html"};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActionDetailActivity.class.getName(), started.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity(ActionDetailActivity.class, started).setup().get();
            // ActionDetailActivity sets its WebView as the whole content view, so it is the first
            // child of android.R.id.content.
            WebView webView = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(screen.getAssets().open(pages[i]).read() > 0);
        }
    }

    /**
     * Only result code 101 clears the code; RESULT_OK leaves it. The hardware back key is consumed
     * without finishing, while the on-screen back button finishes.
     */
    @Test
    public void result101EmptiesTheCodeAndOnlyTheBackButtonLeavesTheScreen() {
        PersonalCenterAccountSettingActivity screen = open(new Intent());
        screen.verifyCodeInput.setText("123456");
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("123456", screen.verifyCodeInput.getText().toString());
        screen.onActivityResult(1, 101, null);
        assertEquals("", screen.verifyCodeInput.getText().toString());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The countdown starts at 60 and drops by one per second of looper time. After 60 more seconds
     * the finish message has restored the get-code button, the clickable area and the normal
     * orange underline.
     */
    @Test
    public void verifyCodeIsSentAndCountsDown() throws Exception {
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U1"));
        screen.phoneInput.setText("13800138000");
        screen.getCodeButton.performClick();
        // The code request is asynchronous, so this waits for the first tick rather than idling
        // once.
        waitUntil(() -> screen.countdownLayout.getVisibility() == View.VISIBLE && screen.countdownText.length() > 0);
        assertNotNull(backend.lastCode("13800138000"));
        assertEquals(View.GONE, screen.getCodeButton.getVisibility());
        assertEquals("60", screen.countdownText.getText().toString());
        // idleFor advances the paused main-looper clock, which fires CommonService's delayed tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", screen.countdownText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, screen.getCodeButton.getVisibility());
        assertEquals(View.GONE, screen.countdownLayout.getVisibility());
        assertTrue(screen.countdownLayout.isClickable());
        assertEquals(screen.getResources().getColor(R.color.orange), ((ColorDrawable) screen.getCodeLine.getBackground()).getColor());
    }

    /**
     * An invalid phone is rejected locally with a toast and no unionSecurityCode request. Without
     * login extras the refusal arrives asynchronously as a toast, and the countdown area stays
     * clickable for another try.
     */
    @Test
    public void verifyCodeRefusedForInvalidPhoneOrByTheServer() throws Exception {
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U2"));
        long before = sent("unionSecurityCode");
        // Starts with 2 and has only ten digits, so isMobileNumber fails.
        screen.phoneInput.setText("2380013800");
        screen.getCodeButton.performClick();
        assertEquals(screen.getString(R.string.phone_number_invalid_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent("unionSecurityCode"));

        PersonalCenterAccountSettingActivity loggedOut = open(new Intent());
        loggedOut.phoneInput.setText("13800138001");
        loggedOut.getCodeButton.performClick();
        waitUntil(() -> "请先登录并填写手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loggedOut.countdownLayout.isClickable());
    }

    /**
     * Each row breaks one rule while the earlier rules pass, so the expected toasts show the order
     * of checks: phone, empty password, letter-digit mix, code, agreement. No unionBind request
     * may be sent.
     */
    @Test
    public void bindChecksEachInputInOrderAndSendsNothing() {
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U3"));
        long before = sent("unionBind");
        // Row one has ten digits; row three has letters only, no digit.
        Object[][] cases = {
                {"1380013800", "abc123", "123456", true, R.string.phone_number_invalid_warning},
                {"13800138000", "", "123456", true, R.string.register_password_isempty_warning},
                {"13800138000", "abcdefg", "123456", true, R.string.password_mix_invalid_warning},
                {"13800138000", "abc123", "", true, R.string.null_vetify_code},
                {"13800138000", "abc123", "123456", false, R.string.check_service},
        };
        for (Object[] c : cases) {
            fill(screen, (String) c[0], (String) c[1], (String) c[2], (Boolean) c[3]);
            screen.nextButton.performClick();
            assertEquals(screen.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, sent("unionBind"));
    }

    /**
     * Phones must be 11 digits starting with 1. Passwords must be 6 to 16 letters and digits with
     * at least one of each: abcdefgh12345678 is exactly 16, abc12 is 5, abcdefgh123456789 is 17,
     * 12345678 has no letter, and abc 123 has a space.
     */
    @Test
    public void phoneAndPasswordRulesHoldTheirBounds() {
        assertFalse(ValidationUtil.isMobileNumber("23800138000") || ValidationUtil.isMobileNumber("138001380001"));
        assertTrue(ValidationUtil.isValidPassword("abcdefgh12345678", 6, 16));
        for (String password : new String[]{"abc12", "abcdefgh123456789", "12345678", "abc 123"}) {
            assertFalse(password, ValidationUtil.isValidPassword(password, 6, 16));
        }
    }

    /**
     * Code 000000 is refused; the server's message becomes the toast and the screen does not
     * finish.
     */
    @Test
    public void wrongCodeShowsTheServerMessageAndTheScreenStays() throws Exception {
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U4"));
        fill(screen, "13700137000", "abc123", "000000", true);
        screen.nextButton.performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * The full success path: answers for the follow-up commands are registered first, then the
     * code the backend issued is read back and entered. Binding must set RESULT_OK, start
     * MainActivity and finish.
     */
    @Test
    public void rightCodeBindsSavesTheLoginAndOpensMain() throws Exception {
        // answer sets the result text the backend returns for a command; these feed the preference
        // values checked below.
        backend.answer("rechargeTypes", "[{\"type\":\"alipay\"}]");
        backend.answer("alertMessages", "{\"alertMsgList\":[{\"location\":\"home\",\"hasread\":\"0\",\"type\":\"1\",\"pictureUrl\":\"" + backend.url("/pop.png") + "\"}]}");
        backend.answer("betSites", "[{\"site\":\"S1\"}]");
        backend.answer("formatTable", "{\"money\":\"0.00\"}");
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U5").putExtra("isLoginErrorFlag", true));
        screen.phoneInput.setText("13900139000");
        screen.getCodeButton.performClick();
        // The backend records the code it issued for this phone, and reading it back lets the test
        // enter the valid code.
        waitUntil(() -> backend.lastCode("13900139000") != null);
        fill(screen, "13900139000", "abc123", backend.lastCode("13900139000"), true);
        screen.nextButton.performClick();
        // The screen finishes only after the server accepts the binding, so the test waits rather
        // than asserting at once.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        SharedPreferences addInfo = screen.getSharedPreferences("addInfo", 0);
        SharedPreferences popInfo = screen.getSharedPreferences("popInfoState", 0);
        // The follow-up requests keep running after finish, so the stored keys are polled: the
        // format table, recharge types and bet sites under the keys shown, the pop message state,
        // and a userAccount request.
        waitUntil(() -> addInfo.contains("loginGetUserFormatTable") && addInfo.contains("rechargeTypes") && addInfo.contains("lotteryBetSitesList")
                && popInfo.contains("homeMsgState") && sent("userAccount") > 0);
        assertEquals("U5", addInfo.getString("lastuserNo", ""));
        String user = addInfo.getString("user", "");
        // The saved user JSON carries the entered password and, inside the nested account bean,
        // the bound phone as mobileId.
        assertTrue(user, user.contains("\"password\":\"abc123\"") && user.contains("\"mobileId\":\"13900139000\""));
        assertEquals("[{\"type\":\"alipay\"}]", addInfo.getString("rechargeTypes", ""));
        assertEquals("[{\"site\":\"S1\"}]", addInfo.getString("lotteryBetSitesList", ""));
        // The expected "0" matches the hasread value of the home alert in the answer above.
        assertEquals("0", popInfo.getString("homeMsgState", ""));
        // The alert's pictureUrl points at the backend, so its path appearing in the log shows the
        // image was fetched.
        waitUntil(() -> backend.paths.contains("/pop.png"));
    }

    /**
     * The market answer has three entries. The type 0 text at position 1 fills the mid text with
     * its HTML tags stripped. The type 1 image at position 2 shows the bottom image. The text at
     * position 0 becomes the next button's label.
     */
    @Test
    public void marketBannersFillTheScreenUnlessHidden() throws Exception {
        backend.answer("market50010", "{\"list\":[{\"position\":\"1\",\"type\":\"0\",\"content\":\"<b>Mid</b>\"},"
                + "{\"position\":\"2\",\"type\":\"1\",\"url\":\"" + backend.url("/banner.png") + "\"},{\"position\":\"0\",\"type\":\"0\",\"content\":\"Bind now\"}]}");
        PersonalCenterAccountSettingActivity screen = open(loggedIn("U6"));
        TextView midText = screen.findViewById(R.id.marketTextMid);
        waitUntil(() -> midText.getVisibility() == View.VISIBLE);
        assertEquals("Mid", midText.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.marketImagebottom).getVisibility());
        assertEquals("Bind now", screen.nextButton.getText().toString());
        waitUntil(() -> backend.paths.contains("/banner.png"));

        // commit() writes synchronously, so the next screen reads isMarketHidden as true and must
        // send no market request.
        screen.getSharedPreferences("addInfo", 0).edit().putBoolean("isMarketHidden", true).commit();
        long before = sent("market");
        PersonalCenterAccountSettingActivity hidden = open(loggedIn("U6"));
        // Gives any stray request time to reach the backend before counting.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, sent("market"));
        assertEquals(View.GONE, hidden.findViewById(R.id.marketTextMid).getVisibility());
    }
}
