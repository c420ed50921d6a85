/*
 * Checks that InstanceUtil.getInstance builds the type argument at index 0 of the class's generic
 * superclass, also when that argument is declared one class up.
 */
package com.fenreren.cloud.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InstanceUtilTest {
    public static class Presenter {
    }

    static class Screen<T> {
    }

    static class LoginScreen extends Screen<Presenter> {
    }

    static class Subclass extends LoginScreen {
    }

    @Test
    public void createsThePresenterTheScreenDeclares() {
        assertTrue(InstanceUtil.getInstance(new LoginScreen(), 0) instanceof Presenter);
        assertTrue(InstanceUtil.getInstance(new Subclass(), 0) instanceof Presenter);
        // Screen is used raw here: its own superclass is Object, which carries no type argument,
        // so null is expected.
        assertNull(InstanceUtil.getInstance(new Screen<Presenter>(), 0));
    }
}
