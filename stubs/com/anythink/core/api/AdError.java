// Ad SDK stand-in, not the real SDK: why a load failed.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "AdError: " + desc;
    }
}
