package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.gift.IGiftContainerEvent;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.presenter.VoicePresenter;
import com.lanvivia.voicemodel.utils.ImJobTest;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.widget.giftcontainer.GiftContainerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Gifts in a voice room: the room's gift panel (GiftContainerView) wired as VoiceActivity wires it to VoicePresenter,
 * against the voice API's gift catalogue and reward endpoint and the room's IM chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @After
    public void unhook() throws Exception {
        ImJobTest.unhookInstrumentation();
    }

    @Test
    public void aGiftToTheOwnerIsPaidFromTheBalanceAndAnnouncedInTheRoomUntilTheMoneyRunsOut() throws Exception {
        ImJobTest.startSignedIn("chatter@voice.example");
        Store store = StubServer.startOnce().store;
        Store.VoiceAccount wallet = store.voiceAccount(store.userByEmail("chatter@voice.example", false));
        wallet.crystal = 30;
        Store.User owner = store.userByEmail("owner@voice.example", true);
        int roomId = 10088;
        ImKit.getInstance().joinRoom(roomId);
        ImJobTest.idle();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        GiftContainerView panel = new GiftContainerView(host);
        host.setContentView(panel);
        SeatBean ownerSeat = new SeatBean();
        ownerSeat.setUserId(String.valueOf(owner.id));
        ownerSeat.setUserName(owner.nickname);
        VoicePresenter presenter = new VoicePresenter();
        // what VoiceActivity does with the presenter's answers (handlerGiftContainerState, crystalResult)
        presenter.attachView((VoiceContract.View) Proxy.newProxyInstance(VoiceContract.View.class.getClassLoader(),
                new Class<?>[]{VoiceContract.View.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getRoomId": return roomId;
                        case "getRoomType": return 1;
                        case "crystalResult": panel.refreshMoney(((CrystalModel) args[0]).getCrystal()); return null;
                        case "handlerGiftContainerState":
                            panel.setRoomType(1);
                            panel.onGiftUserChange(new ArrayList<>(), ownerSeat);
                            panel.setGiftInfo((Vector<GiftDomain.GiftInfo>) args[1]);
                            return null;
                    }
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return 0;
                    return null;
                }));
        List<String> recharges = new ArrayList<>();
        // VoiceActivity.initGiftContainerTop's event: rewards and balance through the presenter
        panel.setIGiftContainerEvent((IGiftContainerEvent) Proxy.newProxyInstance(IGiftContainerEvent.class.getClassLoader(),
                new Class<?>[]{IGiftContainerEvent.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "reward":
                            presenter.reward((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4],
                                    (com.lanvivia.voicemodel.component.CommonObserver) args[5], (Integer) args[6]);
                            return null;
                        case "refreshUserMoney": presenter.getCrystal(); return null;
                        case "recharge": recharges.add("gift panel"); return null;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        // the room preloads the gifts; the gift button opens the panel with them and the balance
        presenter.preLoadGift(false);
        presenter.getGifts(null);
        TextView money = panel.findViewById(R.id.tv_money);
        for (int i = 0; i < 60 && !money.getText().toString().endsWith("30"); i++) ImJobTest.idle();
        assertTrue(money.getText().toString().endsWith("30"));

        // the first gift (a Rose, 20 crystals) is selected, the owner is the receiver
        panel.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 60 && !money.getText().toString().endsWith("10"); i++) ImJobTest.idle();
        assertEquals(10, wallet.crystal);
        assertEquals(20, store.voiceAccount(owner).starlight);
        assertTrue(money.getText().toString().endsWith("10"));
        CustomMessage announced = null;
        for (Message m : ImKit.getInstance().getHistoryRoomMsg()) {
            if (m.getContent() instanceof CustomMessage && ((CustomMessage) m.getContent()).getType() == 4) announced = (CustomMessage) m.getContent();
        }
        assertNotNull(announced);
        assertTrue(announced.getObj1().contains(owner.nickname) && announced.getObj1().contains("Rose"));

        // 10 crystals left: the next Rose is refused, nothing is taken, the panel offers a recharge
        panel.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 60 && recharges.isEmpty(); i++) ImJobTest.idle();
        assertEquals(1, recharges.size());
        assertEquals("Not enough money", ShadowToast.getTextOfLatestToast());
        assertEquals(10, wallet.crystal);
        assertEquals(20, store.voiceAccount(owner).starlight);
    }
}
