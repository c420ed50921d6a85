/*
 * Checks that PartnerUtil.getPartnerParams decrypts to a single JSON object holding the saved
 * channel id, and keeps fields already present in the stored original public params.
 */
package com.fenreren.cloud.util;

import static org.junit.Assert.assertEquals;

import com.fenreren.cloud.bean.PartnerData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lornelia.dlbaselib.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartnerUtilTest {

    @Test
    public void publicParamsAreOneJsonObjectWhateverTheOriginalOnes() throws Exception {
        PartnerData channel = new PartnerData();
        channel.setChannelId("c1");
        PartnerUtil.setPartnerData(RuntimeEnvironment.getApplication(), channel);
        // Empty text, an empty object and an object with its own field: channelId must appear in
        // every case, and trunk only where the original had it.
        for (String origin : new String[]{"", "{}", "{\"trunk\":\"Official\"}"}) {
            PartnerUtil.mOriginPubParams = origin;
            // read strictly, as a server's JSON parser does
            JsonObject pub = new Gson().getAdapter(JsonObject.class).fromJson(EncryptUtil.decrypt(PartnerUtil.getPartnerParams()));
            assertEquals("c1", pub.get("channelId").getAsString());
            assertEquals(origin.contains("trunk"), pub.has("trunk"));
        }
    }
}
