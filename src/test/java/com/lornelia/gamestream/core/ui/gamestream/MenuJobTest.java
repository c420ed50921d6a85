package com.lornelia.gamestream.core.ui.gamestream;

import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.connect;
import static com.lornelia.gamestream.core.ui.gamestream.CloudStreamJobTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.fenreren.cloud.R;
import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.jni.DLStreamNative;
import com.lornelia.gamestream.core.ui.gameview.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {
    private final CloudStreamJobTest stream = new CloudStreamJobTest();

    @BeforeClass
    public static void startBackend() {
        StubServer.startOnce();
    }

    @Before
    public void decoder() {
        stream.initStreamModule();
    }

    @After
    public void end() {
        SPController.getInstance().setBooleanValue("key_is_zswk", false);
        stream.endSession();
    }

    @Test
    public void floatMenuPages() {
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        GameView view = act.findViewById(R.id.gameView);
        view.openControlPanel();
        settleUntil(500, () -> false);
        act.findViewById(R.id.btn_frame).performClick();
        settleUntil(300, () -> false);
        act.findViewById(R.id.picturequality_watch_mode).performClick();
        settleUntil(300, () -> false);
        act.findViewById(R.id.quality_0).performClick();
        settleUntil(300, () -> false);
        assertEquals(0, SPController.getInstance().getBitrateGrade());
    }

    @Test
    public void zswkSettingMenu() {
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        GameStreamActivity act = connect("PRODUCT1");
        assertTrue(settleUntil(8000, DLStreamNative::isRunning));
        GameView view = act.findViewById(R.id.gameView);
        view.openControlPanel();
        settleUntil(500, () -> false);
        ViewGroup list = act.findViewById(R.id.rv_setting_menu);
        System.out.println("items " + list.getChildCount());
    }
}
