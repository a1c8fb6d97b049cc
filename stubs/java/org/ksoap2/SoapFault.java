// Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP Fault answer, "faultcode: faultstring" as its message.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
