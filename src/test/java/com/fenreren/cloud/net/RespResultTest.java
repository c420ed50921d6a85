/*
 * Checks that an empty RespResult gives null from getIncludeNull but throws a HandleException with
 * code "12" from get.
 */
package com.fenreren.cloud.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenreren.cloud.net.exception.HandleException;
import com.fenreren.cloud.net.response.RespResult;

import org.junit.Test;

public class RespResultTest {

    @Test
    public void emptyResultThrowsTheNoDataError() {
        RespResult<String> empty = new RespResult<>();
        assertNull(empty.getIncludeNull());
        try {
            empty.get();
            // Reached only if get returns normally instead of throwing.
            fail();
        } catch (HandleException e) {
            // CommonSubscriber maps code "12" to its "no data" message
            assertEquals("12", e.getCode());
        }
    }
}
