package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * Job: the stream's virtual keyboards against the stub backend, through the keyboard panel's own requests: the
 * official keyboards are listed, choosing one loads its keys (each names the key code it sends), a keyboard saved
 * from edit mode comes back in the user's own list with its keys.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceJobTest {
    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    @Before
    public void initStreamModule() {
        GameStreamInit.init(RuntimeEnvironment.getApplication());
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (ref.get() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return ref.get();
    }

    @Test
    public void listsChoosesAndSavesKeyboards() throws Exception {
        AtomicReference<Object> official = new AtomicReference<>();
        OnGetOfficalKeyboardsListener officialListener = new OnGetOfficalKeyboardsListener() {
            public void onKeyboardListSuccess(List<KeyboardInfo> list) { official.set(list); }
            public void onKeyboardListFaile(String msg) { official.set(msg); }
        };
        KeyboardApiHelper.getInstance().getOfficalKeyboards("me", 1, officialListener);
        @SuppressWarnings("unchecked")
        KeyboardInfo wasd = ((List<KeyboardInfo>) await(official)).get(0);
        assertEquals("WASD move", wasd.getKey_name());
        official.set(null); // the list's next page (its load-more) holds none of the first page's
        KeyboardApiHelper.getInstance().getOfficalKeyboards("me", 2, officialListener);
        assertEquals(0, ((List<?>) await(official)).size());
        AtomicReference<Object> shared = new AtomicReference<>(); // the players' keyboards: not the official one again
        KeyboardApiHelper.getInstance().getSearchKeyboards("me", "", "", "1", new OnSearchKeyboardListener() {
            public void onSearchSuccess(List<KeyboardInfo> list) { shared.set(list); }
            public void onSearchFail(String msg) { shared.set(msg); }
        });
        assertEquals(0, ((List<?>) await(shared)).size());

        AtomicReference<Object> keys = new AtomicReference<>();
        OnGetKeysInfoListener keysListener = new OnGetKeysInfoListener() {
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entryType, String openFrom) { keys.set(keysInfo); }
            public void onFail(boolean isShowErrorToast, String msg, int resCode) { keys.set(msg); }
        };
        KeyboardApiHelper.getInstance().getKeysInfo("me", wasd, 2, "1", keysListener);
        KeysInfo chosen = (KeysInfo) await(keys);
        List<KeyConfig> configs = GsonHelper.getGson().fromJson(chosen.getKey_info(), new TypeToken<List<KeyConfig>>() { }.getType());
        assertEquals(String.valueOf(android.view.KeyEvent.KEYCODE_W), KeyCodeUtil.getKeyCode(configs.get(0).getKeyName()));

        // saved from edit mode with one key moved: it is the user's own keyboard now
        configs.get(0).setKeyTop(300);
        AtomicReference<Object> saved = new AtomicReference<>();
        new KeyboardRequest().doUploadKeyboard(2, "me", "me", "1", 1280, 720, "My WASD",
                GsonHelper.getGson().toJson(configs), "[]", "0", "", "add", false, new OnUploadListener() {
                    public void onUploadSuccess(ApiResponse r, String s, String o, UpLoadKeyboardEvent e) { saved.set(e); }
                    public void onUploadFaile(String msg) { saved.set(msg); }
                });
        UpLoadKeyboardEvent event = (UpLoadKeyboardEvent) await(saved);
        assertTrue(event.getKeyboardId() > 0);

        AtomicReference<Object> mine = new AtomicReference<>();
        KeyboardApiHelper.getInstance().getMyKeyboardList("me", "1", new OnMyKeyboardListListener() {
            public void onKeyboardListSuccess(List<KeyboardInfo> list) { mine.set(list); }
            public void onKeyboardListFaile(String msg) { mine.set(msg); }
        });
        @SuppressWarnings("unchecked")
        KeyboardInfo own = ((List<KeyboardInfo>) await(mine)).get(0);
        assertEquals("My WASD", own.getKey_name());
        keys.set(null);
        KeyboardApiHelper.getInstance().getKeysInfo("me", own, 2, "1", keysListener);
        List<KeyConfig> ownKeys = GsonHelper.getGson().fromJson(((KeysInfo) await(keys)).getKey_info(),
                new TypeToken<List<KeyConfig>>() { }.getType());
        assertEquals(300, ownKeys.get(0).getKeyTop());
        assertNotNull(own);
    }
}
