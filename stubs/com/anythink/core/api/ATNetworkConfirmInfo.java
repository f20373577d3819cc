// Ad SDK stand-in, not the real SDK: a network's download confirmation info.
package com.anythink.core.api;

public abstract class ATNetworkConfirmInfo {
}
