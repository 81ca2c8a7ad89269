package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's transmit (pass-through) message (com.igexin): the ids and the
 * payload the sender put in.
 */
public class GTTransmitMessage extends GTPushMessage {
    private byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId, byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
