package com.landatia.xpgconnect.smartlink;

/**
 * Stand-in for the HF smart-link library's listener.
 */
public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
