/*
 * Serializes browser page requests so that at most one BrowserThread runs at a time. A request
 * that arrives while one is being served overwrites any pending request, so only the latest is
 * shown once the current thread reports completion.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.JApplet;

class BrowserReqestQueue {

    JApplet applet;
    URL urlRequest;
    String target;
    boolean requestArrived = false;
    boolean requestBeingServed = false;

    public BrowserReqestQueue(JApplet applet){
        this.applet = applet;
    }

    public synchronized void add(URL urlRequest, String target){
        requestArrived = true;
        this.urlRequest = urlRequest;
        this.target = target;
        // While a thread is running, the request is only stored; requestFinished picks it up
        // later.
        if(requestBeingServed){
            return;
        }
        serveCurrentRequest();
    }

    public synchronized URL getRequest(){
        return urlRequest;
    }

    public synchronized String getTarget(){
        return target;
    }

    /**
     * The new thread is created with the fields read under the lock, but it is started outside the
     * lock.
     */
    public void serveCurrentRequest(){
        BrowserThread t = null;
        synchronized(this){
            t = new BrowserThread(this, applet, urlRequest, target);
            requestBeingServed = true;
            requestArrived = false;
        }
        t.start();
    }

    public synchronized void requestFinished(){
        requestBeingServed = false;
        // Serves whatever request arrived last during the previous thread's run, if any.
        if(requestArrived){
            serveCurrentRequest();
        }
    }
}
