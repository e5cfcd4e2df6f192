// Stand-in for ksoap2-android (org.ksoap2), not the real library: a small SOAP client with only
// the members this app calls, written from its callers.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Writes bodyOut (a SoapObject) as the request XML and reads a reply into bodyIn.
 * With dotNet the method element declares its namespace as the default one, so its parameters
 * are namespace-qualified as .NET services expect; otherwise the method takes a prefix and the
 * parameters have none.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The whole request document. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(escape(getEnvelopeNamespace()))
                .append("\" xmlns:i=\"").append(XSI).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            String ns = body.getNamespace() == null ? "" : body.getNamespace();
            if (dotNet) {
                sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</").append(body.getName()).append('>');
            } else {
                sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</n0:").append(body.getName()).append('>');
            }
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject obj) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            String name = obj.getPropertyName(i);
            Object value = obj.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads a reply document (namespace-aware parser placed before it) and sets bodyIn to the
     * first element inside the Body, as a SoapObject.
     */
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        bodyIn = null;
        int ev = parser.getEventType();
        boolean inBody = false;
        while (ev != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.START_TAG) {
                if (inBody) {
                    String ns = parser.getNamespace();
                    String name = parser.getName();
                    Object read = readElement(parser);
                    bodyIn = read instanceof SoapObject ? read : new SoapObject(ns, name);
                    return;
                }
                if ("Body".equals(parser.getName())) {
                    inBody = true;
                }
            }
            ev = parser.next();
        }
    }

    /** Reads the element the parser is on: a SoapObject if it has child elements, else its text. */
    private Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        int ev;
        while ((ev = parser.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                String childName = parser.getName();
                obj.addProperty(childName, readElement(parser));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        if (obj != null) {
            return obj;
        }
        return nil ? null : text.toString();
    }
}
