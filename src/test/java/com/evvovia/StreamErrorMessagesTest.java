/*
 * Checks that the stream's error texts and MResource's lookups by name resolve to real resources.
 * AppInfo is set up from the application before each test, ahead of any lookup.
 */
package com.evvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evvovia.base.communication.dlstream.exception.NvConnException;
import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;
import com.evvovia.games.communication.dlstream.NvExceptionMsgHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local stream's error texts, found by resource name through MResource. */
@RunWith(RobolectricTestRunner.class)
public class StreamErrorMessagesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before any MResource or exception message lookup in these tests.
        AppInfo.obtainAppInfo(context);
    }

    @Test
    public void connectionErrorCodesGiveTheirTexts() {
        // The exception's message must equal the string resource that MResource finds by name for
        // the same condition.
        assertEquals(context.getString(MResource.getStringId(context, "nv_conn_exception_enet_connection_failed")),
                new NvConnException(NvConnException.NV_CONN_EXCEPTION_ENET_CONNECTION_FAILED).getMessage());
        assertEquals("Timed out waiting for video", NvExceptionMsgHelper.getExceptionMsg(703));
        // A code without a message gives an empty string, not null.
        assertEquals("", NvExceptionMsgHelper.getExceptionMsg(999));
    }

    @Test
    public void lookupByNameFindsRealResourcesOnly() {
        assertNotEquals(0, MResource.getColorId(context, "dl_alpha_01_black"));
        assertEquals("Connecting…", MResource.getString(context, "dl_connect"));
        // A name with no resource gives the id 0.
        assertEquals(0, MResource.getStringId(context, "no_such_string_name"));
    }
}
