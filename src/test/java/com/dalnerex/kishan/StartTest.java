/*
 * Checks which screen opens at launch: LoginActivity, with the app's URL set to the test server's
 * base URL, when nothing is stored, and MyAccount once signIn has stored a login.
 */
package com.dalnerex.kishan;

import android.app.Activity;

import com.dalnerex.kishan.activity.LoginActivity;
import com.dalnerex.kishan.base.MyAccount;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensLoginAndPointsTheAppAtTheServer() {
        Activity shown = startApp();
        assertTrue(shown instanceof LoginActivity);
        assertEquals(server.baseUrl(), app().getUrl());
    }

    @Test
    public void storedLoginOpensHome() {
        signIn("9876500001", "Ramesh");
        Activity shown = startApp();
        assertTrue(shown instanceof MyAccount);
    }
}
