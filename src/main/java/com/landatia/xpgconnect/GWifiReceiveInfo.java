package com.landatia.xpgconnect;

/**
 * Java handle for a native GWifiReceiveInfo element, as the vectors hand it out.
 */
public class GWifiReceiveInfo {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected GWifiReceiveInfo(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(GWifiReceiveInfo obj) {
        // A null handle maps to pointer 0 instead of throwing.
        return obj == null ? 0 : obj.swigCPtr;
    }
}
