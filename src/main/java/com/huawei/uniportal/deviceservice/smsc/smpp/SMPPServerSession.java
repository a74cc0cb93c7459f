/*
 * Pairs one ESMEInfo with the Handler serving that client, both fixed at construction. Adding or
 * removing message processors and reading the state are passed on to the handler.
 */
package com.huawei.uniportal.deviceservice.smsc.smpp;

import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.Handler;

public class SMPPServerSession {

    /**
     * Both processor methods lock this session, so concurrent adds and removes through it reach
     * the handler one at a time; getState takes no lock.
     */
    public synchronized void addMessageProcessor(
        OnMessageProcessor messageProcessor) {
        smppHandler.addMessageProcessor(messageProcessor);
    }

    public synchronized void removeMessageProcessor(
        OnMessageProcessor messageProcessor) {
        smppHandler.removeMessageProcessor(messageProcessor);
    }

    public ESMEInfo getEsmeInfo() {
        return esmeInfo;
    }

    public SMPPServerSession(ESMEInfo esmeInfo, Handler smppHandler) {
        this.esmeInfo = esmeInfo;
        this.smppHandler = smppHandler;
    }

    public Handler getSmppHandler() {
        return smppHandler;
    }

    public int getState() {
        return smppHandler.getState();
    }

    private final ESMEInfo esmeInfo;

    private final Handler smppHandler;

}
