// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope, reduced to what this app calls.
// bodyIn holds the answer's first Body element (an org.w3c.dom.Element) or a SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    MarshalBase64 base64;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    // The text of the response element's first child element, or null when it has none.
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        for (Node n = ((Element) bodyIn).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return n.getTextContent();
            }
        }
        return null;
    }

    // The text written for a parameter value; byte[] needs MarshalBase64 registered.
    public String valueText(Object value) throws IOException {
        if (value instanceof byte[]) {
            if (base64 == null) {
                throw new IOException("no marshal registered for byte[]");
            }
            return base64.write((byte[]) value);
        }
        return value == null ? "" : value.toString();
    }
}
