package com.landatia.xpgconnect;

/**
 * Java handle for a native deviceData_st element, as the vectors hand it out.
 */
public class deviceData_st {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected deviceData_st(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(deviceData_st obj) {
        // A null handle maps to pointer 0 instead of throwing.
        return obj == null ? 0 : obj.swigCPtr;
    }
}
