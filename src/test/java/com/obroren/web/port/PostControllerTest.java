/*
 * Posts to the switch through the PostController singleton, with a StandInLogin made before each
 * test and logged out after it. Each test checks the message of the PortActionFailedException for
 * one of two ways a post fails: the switch refuses the post, or the HTTP status is an error.
 */
package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obroren.web.secsan.StandInLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** How Port Admin's posts fail: by the switch's answer, or by the HTTP status. */
public class PostControllerTest {

    private StandInLogin login;

    @Before
    public void login() throws Exception {
        login = new StandInLogin("admin");
    }

    @After
    public void logout() {
        login.logout();
    }

    @Test
    public void theSwitchsErrorsFailThePostOneALine() throws Exception {
        try {
            // Both PORT blocks name ports the switch lacks, so each refusal becomes one line of
            // the message, ended by CRLF, in the order the blocks were posted.
            PostController.getInstance().postData("PortSetting.html",
                    "\n--BEGIN PORT 9 9\nstate=0\n--END PORT 9 9\n--BEGIN PORT 8 8\nstate=0\n--END PORT 8 8", null);
            fail("posted to ports the switch lacks");
        } catch (PortActionFailedException e) {
            assertEquals("Port 9/9 does not exist\r\nPort 8/8 does not exist\r\n", e.getMessage());
        }
    }

    @Test
    public void aPageTheSwitchLacksFailsWithItsStatus() throws Exception {
        try {
            // The switch does not serve this page, so the failure comes from the 404 status and
            // not from the switch's answer.
            PostController.getInstance().postData("BladeAdmin", "bladeSettings.html", "\n--BEGIN BLADE\nblSlotNum=1\n--END BLADE", null);
            fail("posted to a page the switch lacks");
        } catch (PortActionFailedException e) {
            assertEquals("Failed to post data to the switch.\nHttp Error :: 404", e.getMessage());
        }
    }
}
