package com.lanvivia.voicemodel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.model.BuildRoomBean;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.adapter.ServiceInfoRoomAdapter;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListNewFragment;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.lang.reflect.Proxy;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * Job: the rooms of one game (the game page's room tab). A room made through the voice API shows in that game's
 * room list, read from the stub backend by VoiceRoomListNewFragment; another game's list does not show it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomListTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @Test
    public void aRoomMadeForAGameIsListedOnThatGamesRoomTab() throws Exception {
        StubServer server = StubServer.startOnce();
        App.setAppBridge(hostBridge());
        SPUtils.setToken(server.store.issueToken(server.store.userByEmail("host@voice.example", true)).value);

        // what the create-room form sends (BuildRoomPresenter.buildRoom)
        ChatRoomBuildBean form = new ChatRoomBuildBean();
        form.setRoomName("Evening squad");
        form.setGameId(77);
        DLApiResponse<ChatRoomBuildBean> built = HttpRequest.instance().getBaseService(0).buildRoom(new BuildRoomBean(form)).blockingFirst();
        assertEquals(100, built.getCode());
        int roomId = built.getTemp().getRoomId();

        ServiceInfoRoomAdapter adapter = showRoomTab(77);
        assertEquals(1, adapter.getData().size());
        ServiceChatRoomModel.RoomInfo room = adapter.getData().get(0);
        assertEquals("Evening squad", room.getRoom_name());
        assertEquals(roomId, room.getId());

        assertTrue(showRoomTab(78).getData().isEmpty());
    }

    /** The host app's bridge (set by its Application): background tasks run, the rest answers defaults. */
    private static IAppBridge hostBridge() {
        return (IAppBridge) Proxy.newProxyInstance(IAppBridge.class.getClassLoader(), new Class<?>[]{IAppBridge.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("executeBackgroundTask")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    if (method.getName().equals("getErrorLogFilePath")) {
                        return System.getProperty("java.io.tmpdir");
                    }
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    return null;
                });
    }

    private static ServiceInfoRoomAdapter showRoomTab(int gameId) throws InterruptedException {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        VoiceRoomListNewFragment fragment = VoiceRoomListNewFragment.instance(gameId);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rc_room_list);
        ServiceInfoRoomAdapter adapter = (ServiceInfoRoomAdapter) list.getAdapter();
        // the answer comes on an io thread and is handed to the main looper
        for (int i = 0; i < 40 && adapter.getData().isEmpty() && list.getVisibility() != android.view.View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }
}
