// Ad SDK stand-in, not the real SDK: a fallback ad source's request; the stand-in requests no network.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    protected String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
