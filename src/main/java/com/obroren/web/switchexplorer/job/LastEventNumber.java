package com.obroren.web.switchexplorer.job;

/**
 * The number of the last event read from a switch (its StopEvents value), by switch address.
 */
public class LastEventNumber {
    private String ip = null;
    private String lastEventNumber = "0";

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public String getLastEventNumber() {
        return lastEventNumber;
    }

    public void setLastEventNumber(String lastEventNumber) {
        this.lastEventNumber = lastEventNumber.trim();
    }
}
