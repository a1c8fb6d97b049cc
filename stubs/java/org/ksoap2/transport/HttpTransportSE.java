// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE, reduced to what this app calls:
// writes bodyOut as a SOAP 1.1 envelope, POSTs it and reads the answer (or its Fault) into bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    // The envelope must be a SoapSerializationEnvelope (it knows dotNet and the base64 writer).
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] body = write((SoapSerializationEnvelope) envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // An error answer (HTTP 500) carries the Fault in its body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code + " without a body");
            }
            Document doc;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                doc = factory.newDocumentBuilder().parse(in);
            } catch (SAXException | ParserConfigurationException e) {
                throw new IOException("not a SOAP answer (HTTP " + code + ")", e);
            } finally {
                in.close();
            }
            Element soapBody = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
            Element first = soapBody == null ? null : firstElement(soapBody);
            if (first == null) {
                throw new IOException("no SOAP Body content (HTTP " + code + ")");
            }
            if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
                SoapFault fault = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
                envelope.bodyIn = fault;
                throw fault;
            }
            // Real ksoap2 turns the Body content into SoapObject or SoapPrimitive values, while
            // this stub keeps the raw DOM element, so code that reads bodyIn directly sees an
            // org.w3c.dom.Element.
            envelope.bodyIn = first;
        } finally {
            conn.disconnect();
        }
    }

    private static String write(SoapSerializationEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
                .append("<soap:Header/><soap:Body>")
                .append("<n:").append(request.getName())
                .append(" xmlns:n=\"").append(escape(request.getNamespace())).append("\">");
        // .NET wants the parameters in the method's namespace; otherwise they are unqualified and typed.
        String prefix = envelope.dotNet ? "n:" : "";
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            String name = prefix + request.getPropertyName(i);
            sb.append('<').append(name);
            if (!envelope.dotNet) {
                sb.append(" xsi:type=\"").append(value instanceof byte[] ? "xsd:base64Binary" : "xsd:string")
                        .append('"');
            }
            sb.append('>').append(escape(envelope.valueText(value))).append("</").append(name).append('>');
        }
        return sb.append("</n:").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
