package org.ksoap2;

/**
 * Stand-in for ksoap2, which no registry here serves: a SOAP envelope of a given version.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is ignored here, unlike ksoap2, whose envelope keeps it and picks its namespaces
     * by it.
     */
    public SoapEnvelope(int version) {
    }
}
