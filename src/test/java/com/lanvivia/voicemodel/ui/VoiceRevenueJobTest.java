/*
 * Drives the live-revenue wallet page under Robolectric against a stub server whose store the
 * tests seed and then read back. Each test signs a user in and writes balances or withdrawal
 * records into that user's voice account. It then builds VoiceRevenueActivity and waits for its
 * figures before pressing through to the crystal exchange, the yundou conversion or the withdrawal
 * pages. Assertions check both what the screens show and how the store's account changed. Order
 * matters: a page is built only after its account is seeded, and each later step starts from the
 * balance the earlier one left.
 */
package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.ConvertModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.ui.activity.ConvertYundouActivity;
import com.lanvivia.voicemodel.ui.activity.ExchangeCrystalActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;
import com.lanvivia.voicemodel.widget.dialog.ConvertDialog;
import com.lanvivia.voicemodel.widget.dialog.NoBindWechatDialog;
import com.lanvivia.voicemodel.widget.dialog.TipsOneDialog;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.TimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Wallet → live revenue (VoiceRevenueActivity): the anchor's earnings and this month's withdrawals from the voice API; exchanges for crystals and yundou. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRevenueJobTest {
    /**
     * One stub server serves every test in the class, and startOnce hands back its shared store,
     * so each test signs in a different user to keep the accounts apart.
     */
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @Test
    public void revenueShowsTheAnchorsEarningsAndThisMonthsWithdrawals() throws Exception {
        Store.VoiceAccount account = StubServer.startOnce().store.voiceAccount(JobRoute.signIn("anchor@voice.example"));
        // Seeded before the activity is built, because the page reads the account when it starts.
        account.withdrawAble = 12.5;
        account.starlight = 340;
        // One withdrawal falls in the current month and one far in the past, so only the first
        // should reach the list (the item count of 1 checked below).
        account.withdrawals.add(withdrawal("Withdraw to WeChat", TimeUtils.getNowMouth() + "-02 10:15:00", "30.00"));
        account.withdrawals.add(withdrawal("Withdraw to WeChat", "2001-01-05 09:00:00", "8.00"));

        VoiceRevenueActivity activity = Robolectric.buildActivity(VoiceRevenueActivity.class).setup().get();
        RecyclerView logs = activity.findViewById(R.id.rc_revenue);
        // the summary's own amount, above the list (whose rows have their own tv_money)
        TextView money = activity.findViewById(R.id.tv_money);
        // Polls up to 60 rounds of the IM idle helper until both the summary amount and the list
        // have arrived, since they load asynchronously and independently.
        for (int i = 0; i < 60 && (money.getText().length() == 0 || logs.getAdapter().getItemCount() == 0); i++) ImJobTest.idle();

        // The seeded 12.5 is expected with two decimals.
        assertEquals("12.50", money.getText().toString());
        assertEquals("340", ((TextView) activity.findViewById(R.id.tv_star)).getText().toString());
        assertEquals(1, logs.getAdapter().getItemCount());

        // Crystal exchange: 5 of the 12.50 become crystals
        JobRoute.press(activity, "Exchange for crystals");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeCrystalActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the next page is built
        // from that intent by hand.
        ExchangeCrystalActivity exchange = Robolectric.buildActivity(ExchangeCrystalActivity.class, next).setup().get();
        // more than the 12.50 there is refused as the page says
        exchange.<EditText>findViewById(R.id.et_number).setText("20");
        // Typing 20, above the 12.50 balance, is expected to raise the toast from the text change
        // alone, before any button press.
        assertEquals("Enter a whole number from 1 up to your balance", ShadowToast.getTextOfLatestToast());
        exchange.<EditText>findViewById(R.id.et_number).setText("5");
        // pressButton walks the views because the page's title also shows these words; only the
        // clickable TextView carrying them is pressed.
        pressButton(exchange.getWindow().getDecorView(), "Exchange for crystals");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsOneDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(exchange.getString(R.string.voice_crystal_exchange_success)));
        // the result pop-up: Reminder above its message above Confirm, each reading on its panel; Confirm closes it
        Dialog result = ShadowDialog.getLatestDialog();
        TextView[] shown = {result.findViewById(R.id.lf_view1), result.findViewById(R.id.lf_view2), result.findViewById(R.id.bind_id)};
        assertEquals("Reminder", shown[0].getText().toString());
        // Contrast is measured against the fill of the first text's parent panel, and each of the
        // three texts must reach a ratio of at least 4.5.
        int panel = ((GradientDrawable) ((View) shown[0].getParent()).getBackground()).getColor().getDefaultColor();
        for (int i = 0; i < 3; i++) {
            assertTrue(shown[i].getText() + " reads on the panel", LiveRoomJobTest.contrast(shown[i].getCurrentTextColor(), panel) >= 4.5);
            if (i > 0) assertTrue(shown[i].getText() + " is below", shown[i].getTop() >= shown[i - 1].getBottom());
        }
        // Confirm must be at least 48 dp tall, so its pixel height is compared with 48 times the
        // screen density.
        assertTrue(shown[2].getHeight() >= 48 * shown[2].getResources().getDisplayMetrics().density);
        JobRoute.press(exchange, "Confirm");
        assertFalse(result.isShowing());
        // 12.5 minus the 5 exchanged leaves 7.5, and 5 at 10 crystals each gives the 50 checked
        // next.
        assertEquals(7.5, account.withdrawAble, 0.001);
        assertEquals(5 * 10, account.crystal);

        // Convert to yundou: the first choice (5, for 6 yundou) of the 7.50 left; then only 2.50 is there, more is refused
        JobRoute.press(activity, "Convert to beans");
        next = shadowOf(activity).getNextStartedActivity();
        ConvertYundouActivity yundou = Robolectric.buildActivity(ConvertYundouActivity.class, next).setup().get();
        JobRoute.press(yundou, "Convert");
        // Waits until the first choice, 5, is taken from the 7.50, leaving 2.50.
        assertTrue(JobRoute.settleUntil(() -> account.withdrawAble < 3));
        assertEquals(2.5, account.withdrawAble, 0.001);
        // A direct request for another 5 against the 2.50 left must be refused (any code but 100)
        // and must leave the balance untouched.
        assertTrue(HttpRequest.instance().getBaseService(0).convertYundou(new ConvertModel(5)).blockingFirst().getCode() != 100);
        assertEquals(2.5, account.withdrawAble, 0.001);

        // Withdraw with no WeChat bound: the dialog asks for it, and Bind WeChat opens the account's security page
        JobRoute.press(activity, "Withdraw");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoBindWechatDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(JobRoute.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bind WeChat to withdraw"));
        JobRoute.press(activity, "Bind WeChat");
        // Bind WeChat is expected to start an activity whose data is this deep link.
        assertEquals("beltetra://account_security", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void convertingLeavesTooLittleForAnyAmountAndConvertAgainSaysSo() throws Exception {
        Store.VoiceAccount account = StubServer.startOnce().store.voiceAccount(JobRoute.signIn("beans@voice.example"));
        // One conversion of 5 from 7.5 leaves 2.5, which is then less than any amount offered.
        account.withdrawAble = 7.5;
        VoiceRevenueActivity activity = Robolectric.buildActivity(VoiceRevenueActivity.class).setup().get();
        assertTrue(JobRoute.settleUntil(() -> "7.50".contentEquals(activity.<TextView>findViewById(R.id.tv_money).getText())));
        JobRoute.press(activity, "Convert to beans");
        ConvertYundouActivity yundou = Robolectric.buildActivity(ConvertYundouActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        JobRoute.press(yundou, "Convert");
        assertTrue(JobRoute.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConvertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(2.5, account.withdrawAble, 0.001);
        // the note closed, Convert again: 2.50 buys no amount; the page says so, sends nothing and shows no spinner
        JobRoute.press(yundou, "Close");
        JobRoute.press(yundou, "Convert");
        // The refusal comes only as a toast; with no dialog showing afterwards, no spinner was
        // raised and no request was sent.
        assertEquals(yundou.getString(R.string.voice_no_exchange_item), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2.5, account.withdrawAble, 0.001);
    }

    /** A tap on the button showing this word (the page's title shows it too). */
    private static void pressButton(View v, String word) throws Exception {
        // Recurses depth-first through the whole tree and presses each clickable TextView whose
        // text equals the word.
        if (v.isClickable() && v instanceof TextView && word.contentEquals(((TextView) v).getText())) JobRoute.press(v, word);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pressButton(((ViewGroup) v).getChildAt(i), word);
    }

    /**
     * Builds one withdrawal record as a field map kept in insertion order; every record gets
     * status "1".
     */
    private static Map<String, String> withdrawal(String what, String at, String amount) {
        Map<String, String> w = new LinkedHashMap<>();
        w.put("description", what);
        w.put("created_at", at);
        w.put("amount", amount);
        w.put("status", "1");
        return w;
    }
}
