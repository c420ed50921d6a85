package com.evvovia.gamestream.core.utils;

import static org.junit.Assert.assertEquals;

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
