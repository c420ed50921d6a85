package com.lanvivia.voicemodel.net.api;

import static org.junit.Assert.assertEquals;

import com.lanvivia.voicemodel.base.App;

import org.junit.Test;

/** The voice hosts follow the environment the app is set to, as the gateway does. */
public class ContactTest {

    @Test
    public void devEnvironmentKeepsMainAndPageHostsOffProduction() {
        String env = App.ENV;
        try {
            App.ENV = "dev";
            Contact.setEnv();
            assertEquals("http://zktest.voiceapp.example/", Contact.HOST);
            assertEquals("http://waptest.voiceapp.example/", Contact.HOST2);
        } finally {
            App.ENV = env;
            Contact.setEnv();
        }
    }
}
