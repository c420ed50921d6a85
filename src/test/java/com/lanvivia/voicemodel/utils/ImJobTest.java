package com.lanvivia.voicemodel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenreren.cloud.app.JobRoute;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.message.CustomMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** IM through the voice module as the host starts it: sign-in profile, connect, send, receive, unread count. */
@RunWith(RobolectricTestRunner.class)
public class ImJobTest {
    @ClassRule
    public static final TestRule STUB = StubServer.rule();

    @Test
    public void signedInUserConnectsSendsAndReceivesMessagesAndCountsUnread() throws Exception {
        int me = startSignedIn("chatter@voice.example");
        assertEquals(String.valueOf(me), App.getUserBean().getUid());

        // a group message: the module's own custom message, sent under its tag by the connected user
        List<Message> sent = new ArrayList<>();
        ImGroupManager group = ImGroupManager.INSTANCE().setTargetId("g7").setConversationType(2);
        group.setActCallBack(new ImGroupManager.SendCallBack() {
            @Override public void callback(Message message) { sent.add(message); }
            @Override public void reJoin(Message msg) { }
        });
        group.sendNormalGroupIm("anyone up for a match?", null);
        for (int i = 0; i < 20 && sent.isEmpty(); i++) idle();
        assertEquals(1, sent.size());
        assertEquals("RC:CustomMsg", sent.get(0).getObjectName());
        assertTrue(((CustomMessage) sent.get(0).getContent()).getObj().contains("anyone up for a match?"));

        // another user's text (private) and custom (group) messages come through the hub and reach the module
        List<Message> received = new ArrayList<>();
        group.addCallback((m, left, hasPackage, offline) -> received.add(m));
        assertTrue(RongIMClient.deliver("2002", Conversation.ConversationType.PRIVATE, String.valueOf(me), "RC:TxtMsg",
                TextMessage.obtain("hi there").encode()));
        CustomMessage custom = new CustomMessage(CustomMessage.FOLLOW);
        custom.setObj("{\"uid\":\"2002\"}");
        assertTrue(RongIMClient.deliver("2002", Conversation.ConversationType.GROUP, "g7", "RC:CustomMsg", custom.encode()));
        for (int i = 0; i < 20 && received.size() < 2; i++) idle();
        assertEquals(2, received.size());
        assertEquals("hi there", ((TextMessage) received.get(0).getContent()).getContent());
        assertEquals("2002", received.get(0).getTargetId());
        assertEquals(CustomMessage.FOLLOW, ((CustomMessage) received.get(1).getContent()).getType());
        assertEquals("{\"uid\":\"2002\"}", ((CustomMessage) received.get(1).getContent()).getObj());

        int[] unread = {-1};
        group.getTotalUnreadCount(n -> unread[0] = n);
        for (int i = 0; i < 20 && unread[0] < 0; i++) idle();
        assertEquals(2, unread[0]);
    }

    /**
     * The voice module (started by the app) for a user signed in as the app signs in; answers the user's id.
     * The module keeps its IM link for the process (reconnects are held off for 10 s): the job tests sign in one user.
     */
    public static int startSignedIn(String email) throws Exception {
        // RoomUtil drops a room entry within 1 s of the last one by the clock, which each test starts afresh
        Field entered = RoomUtil.class.getDeclaredField("sExecuteTime");
        entered.setAccessible(true);
        entered.setLong(null, -10_000L);
        // signed in as a user does (the login page, then the home's token refresh): the app hands the voice module its token
        int me = JobRoute.signIn(email).id;
        for (int i = 0; i < 100 && (App.getUserBean() == null || !String.valueOf(me).equals(App.getUid())); i++) idle();
        idle();
        return me;
    }

    /** SocialBridge.init wraps the host's Instrumentation; the test host gets its own back to tear down. */
    @After
    public void unhook() throws Exception {
        unhookInstrumentation();
    }

    public static void unhookInstrumentation() throws Exception {
        Class<?> thread = Class.forName("android.app.ActivityThread");
        Object current = thread.getDeclaredMethod("currentActivityThread").invoke(null);
        Field field = thread.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object hooked = field.get(current);
        if (hooked instanceof SocialBridge.InstrumentationProxy) {
            field.set(current, ((SocialBridge.InstrumentationProxy) hooked).oldInstrumentation);
        }
    }

    /** Wraps the host's Instrumentation as SocialBridge.hookInstrumentation does on a device (it leaves a test runner's alone). */
    public static void hookInstrumentation() throws Exception {
        Class<?> thread = Class.forName("android.app.ActivityThread");
        Object current = thread.getDeclaredMethod("currentActivityThread").invoke(null);
        Field field = thread.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        field.set(current, SocialBridge.getInstance().new InstrumentationProxy((android.app.Instrumentation) field.get(current)));
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host app's bridge (set by its Application): background tasks run, the rest answers defaults. */
    public static IAppBridge hostBridge() {
        return (IAppBridge) Proxy.newProxyInstance(IAppBridge.class.getClassLoader(), new Class<?>[]{IAppBridge.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("executeBackgroundTask")) {
                        ((Runnable) args[0]).run();
                        return null;
                    }
                    if (method.getName().equals("getErrorLogFilePath")) return System.getProperty("java.io.tmpdir");
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    return null;
                });
    }
}
