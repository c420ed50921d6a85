/*
 * Checks GsonUtil's three parsers: to a bean, to a map of beans, and to a list of maps. Each
 * result is read back as the requested value type.
 */
package com.evvovia.gamestream.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** GsonUtil: a JSON object body parsed to a bean, or to maps of the values' type. */
public class GsonUtilTest {

    /**
     * Gson sets the package-private field by reflection. The class needs no setter.
     */
    static class Bean {
        String name;
    }

    @Test
    public void toBeanParsesToTheGivenType() {
        Bean bean = GsonUtil.toBean("{\"name\":\"game\"}", Bean.class);
        assertEquals("game", bean.name);
    }

    @Test
    public void mapValuesHaveTheGivenType() {
        Map<String, Bean> map = GsonUtil.GsonToMaps("{\"first\":{\"name\":\"game\"}}", Bean.class);
        assertEquals("game", map.get("first").name);
    }

    @Test
    public void listMapValuesHaveTheGivenType() {
        // The map values must come back as Integer, so the unboxing cast succeeds.
        List<Map<String, Integer>> list = GsonUtil.GsonToListMaps("[{\"level\":3}]", Integer.class);
        assertEquals(3, (int) list.get(0).get("level"));
    }
}
