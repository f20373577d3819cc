// Ad SDK stand-in, not the real SDK: a shown ad's info, naming its placement and what the code handed
// the SDK for it.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final Map<String, Object> localExtra;
    private final String scenario;

    ATAdInfo(String placementId, Map<String, Object> localExtra, String scenario) {
        this.placementId = placementId;
        this.localExtra = localExtra;
        this.scenario = scenario;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + placementId + ", scenario=" + scenario + ", localExtra=" + localExtra + "}";
    }
}
