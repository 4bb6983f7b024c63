package com.landatia.xpgconnect.smartlink;

/**
 * Stand-in for the HF smart-link library's record of a module that joined the network.
 */
public class SmartLinkedModule {

    private final String mac;
    private final String moduleIP;

    public SmartLinkedModule(String mac, String moduleIP) {
        this.mac = mac;
        this.moduleIP = moduleIP;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleIP() {
        return moduleIP;
    }
}
