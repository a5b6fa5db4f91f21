package com.obroren.da;

/**
 * The switch's answer to the first request of an asynchronous operation (Obroren_AsyncResponse):
 * the id that the following requests carry, and the operation's status.
 */
public class AsyncResponse {

    private int id;
    private String status;
    private long elapsedTime;
    private String applicationName;
    private String context;

    private AsyncResponse(int id, String status, long elapsedTime, String applicationName, String context) {
        this.id = id;
        this.status = status;
        this.elapsedTime = elapsedTime;
        this.applicationName = applicationName;
        this.context = context;
    }

    public static AsyncResponse createInstanceFromReturn(int id, String status, long elapsedTime,
                                                         String applicationName, String context) {
        return new AsyncResponse(id, status, elapsedTime, applicationName, context);
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return "AsyncResponse[id=" + id + ", status=" + status + ", elapsedTime=" + elapsedTime
            + ", applicationName=" + applicationName + ", context=" + context + "]";
    }
}
