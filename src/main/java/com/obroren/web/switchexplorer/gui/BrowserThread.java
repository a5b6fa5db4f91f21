/*
 * Shows one URL in the named browser target through the applet context, waits 15 seconds, and then
 * reports back to its queue. Because of this, the queue opens pages at most once every 15 seconds.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.wtcommon.debug.Debug;

import java.net.URL;

import javax.swing.JApplet;

class BrowserThread extends Thread {

    JApplet applet;
    BrowserReqestQueue brq;
    URL request;
    String target;

    public BrowserThread(BrowserReqestQueue brq, JApplet applet, URL request, String target){
        this.applet = applet;
        this.brq = brq;
        this.request = request;
        this.target = target;
    }

    public void run(){
        Debug.log.println("Frame Manager request : "+request);
        applet.getAppletContext().showDocument(request, target);
        // delay before the next queued request is served
        try{
            // If interrupted, the wait is cut short and printed, but requestFinished still runs so
            // the queue is not left marked busy.
            Thread.sleep(15000);
        }catch(InterruptedException iex){
            iex.printStackTrace();
        }
        brq.requestFinished();
    }
}
