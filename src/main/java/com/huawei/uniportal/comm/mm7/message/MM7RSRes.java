/*
 * Abstract base for the response messages in this package, exposing status code, status detail and
 * status text accessors that each forward straight to MM7Message; subclasses give it meaning by
 * setting their own message type in their constructors.
 */
package com.huawei.uniportal.comm.mm7.message;

/**
 * <p>Basic MM7 Response class.</p>
 * <p>
 * Initially implement classes for a MM7 response messages
 * </p>
 */

public abstract class MM7RSRes extends MM7Message {
    public MM7RSRes() {
        super();
    }

    public int getStatusCode() {
        return super.getStatusCode();
    }

    public void setStatusCode(int value) {
        super.setStatusCode(value);
    }

    public boolean isStatusCodeExist() {
        return super.isStatusCodeExist();
    }

    public String getStatusDetail() {
        return super.getStatusDetail();
    }

    public void setStatusDetail(String value) {
        super.setStatusDetail(value);
    }

    public boolean isStatusDetailExist() {
        return super.isStatusDetailExist();
    }

    /**
     * Status text is stored in MM7Message's request-status-text field, so these three methods
     * share that one value; MM7RSErrorRes overrides them to use the error-status text instead.
     */
    public String getStatusText() {
        return super.getRequestStatusText();
    }

    public void setStatusText(String value) {
        super.setRequestStatusText(value);
    }

    public boolean isStatusTextExist() {
        return super.isRequestStatusTextExist();
    }

    public String toString() {
        return super.toString();
    }
}
