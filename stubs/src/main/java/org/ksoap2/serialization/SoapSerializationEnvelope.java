package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 envelope and
 * reads an answer's body into bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Set by the app for .NET services: the properties take the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the answer, or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        // With several properties this gives only the first, where ksoap2 returns them all in a
        // list.
        return body == null || body.values.isEmpty() ? null : body.values.get(0);
    }

    public String write() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
        xml.append("<" + out.name + " xmlns=\"" + escape(out.namespace) + "\">");
        for (int i = 0; i < out.names.size(); i++) {
            xml.append('<').append(out.names.get(i)).append('>')
                    .append(escape(String.valueOf(out.values.get(i))))
                    .append("</").append(out.names.get(i)).append('>');
        }
        xml.append("</" + out.name + ">");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the first element in the answer's Body, with its child elements as properties. */
    public void read(Element envelope) {
        Element body = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                SoapObject in = new SoapObject(n.getNamespaceURI(), n.getLocalName());
                for (Node p = n.getFirstChild(); p != null; p = p.getNextSibling()) {
                    if (p instanceof Element) {
                        in.addProperty(p.getLocalName(), p.getTextContent());
                    }
                }
                bodyIn = in;
                return;
            }
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
