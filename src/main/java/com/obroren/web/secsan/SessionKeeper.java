/*
 * A background thread keeps a session alive: it asks SecureRequest to renew the session for the
 * applet, then sleeps renewInterval milliseconds, and repeats until a renewal reports false or the
 * sleep is interrupted.
 */
package com.obroren.web.secsan;

import com.obroren.wtcommon.debug.Debug;

import javax.swing.JApplet;

public class SessionKeeper extends Thread {

    private JApplet applet = null;
    /**
     * Milliseconds between renewal attempts; 50000 is 50 seconds.
     */
    private int renewInterval = 50000;

    public SessionKeeper(JApplet theApplet){
        this.applet = theApplet;
    }

    public void run() {
        while (true) {
            boolean renewed = false;
            try {
                renewed = SecureRequest.renewSessionWithBlockHandling(applet);
                if (!renewed) {
                    break;
                }
            } catch (Exception e) {
                // An exception only gets logged, and the loop still sleeps and retries; only a
                // false result ends the loop.
                Debug.printTrace(e);
            }
            try {
                sleep(renewInterval);
            } catch (Exception e) {
                break;
            }
        }
    }
}
