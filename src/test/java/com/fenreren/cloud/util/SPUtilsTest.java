/*
 * Exercises SPUtils over the Robolectric application's preferences, through both the overloads
 * that take a context and those that don't. Values written through one kind are read through the
 * other, so the test expects both to reach the same store. Reads come back in the type of the
 * default. Objects are kept as JSON, and the game-account helpers return an object of its original
 * class.
 */
package com.fenreren.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    public static class Account {
        String name;
        int level;
    }

    @Test
    public void readsInTheTypeOfTheDefault() {
        // A key that was never written gives back the default.
        assertEquals("", SPUtils.get(context, "UserPhoneNum", ""));
        SPUtils.put(context, "count", 5);
        SPUtils.put(context, "flag", true);
        SPUtils.put("name", "ann");
        assertEquals(Integer.valueOf(5), SPUtils.get(context, "count", 0));
        assertEquals(Boolean.TRUE, SPUtils.get("flag", false));
        // a text default always gives text; another type stored under the key gives the default
        assertEquals("5", SPUtils.get("count", ""));
        // The "name" key holds text, so an int default is returned unchanged.
        assertEquals(Integer.valueOf(7), SPUtils.get("name", 7));
        SPUtils.remove("name");
        assertEquals("none", SPUtils.get("name", "none"));
    }

    @Test
    public void objectsRoundTripAsJsonAndKeepTheirClass() {
        Account a = new Account();
        a.name = "ann";
        a.level = 3;
        SPUtils.setObject(context, "acc", a);
        assertEquals(3, SPUtils.getObject(context, "acc", Account.class).level);
        // Storing null clears the entry, so the next read is null and not the earlier Account.
        SPUtils.setObject(context, "acc", null);
        assertNull(SPUtils.getObject(context, "acc", Account.class));

        SPUtils.putGameAccountInfo("key_account_assistant_P1", a);
        // No class is passed here, yet the result must be an Account, so the stored form has to
        // carry the class with it.
        Object restored = SPUtils.getGameAccountInfo("key_account_assistant_P1");
        assertTrue(restored instanceof Account);
        assertEquals("ann", ((Account) restored).name);
    }
}
