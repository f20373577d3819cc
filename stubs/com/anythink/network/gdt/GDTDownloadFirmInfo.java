// Ad SDK stand-in, not the real SDK: the GDT network's download confirmation info.
package com.anythink.network.gdt;

import com.anythink.core.api.ATNetworkConfirmInfo;

public class GDTDownloadFirmInfo extends ATNetworkConfirmInfo {
}
