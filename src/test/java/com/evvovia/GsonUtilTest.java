package com.evvovia;

import static org.junit.Assert.assertEquals;

import com.evvovia.gamestream.core.utils.GsonUtil;

import org.junit.Test;

/** GsonUtil: a JSON object body parsed to a bean. */
public class GsonUtilTest {

    static class Bean {
        String name;
    }

    @Test
    public void toBeanParsesToTheGivenType() {
        Bean bean = GsonUtil.toBean("{\"name\":\"game\"}", Bean.class);
        assertEquals("game", bean.name);
    }
}
