// Stand-in for ksoap2's org.ksoap2.SoapEnvelope, reduced to what this app calls (SOAP 1.1 only).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    // Only SOAP 1.1 is written, so the version is not kept.
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
