// Ad SDK stand-in, not the real SDK: a request to the Toutiao network as a fallback ad source.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
    }
}
