// Stand-in for ksoap2-android (org.ksoap2), not the real library: a small SOAP client with only
// the members this app calls, written from its callers.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts an envelope to one endpoint over HTTP and reads the reply into the envelope. */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope's bodyOut (SOAP 1.1: text/xml with a SOAPAction header; SOAP 1.2:
     * application/soap+xml with the action as a parameter) and parses the reply body, also of an
     * HTTP error reply such as a SOAP fault, into bodyIn.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes("UTF-8");
        String action = soapAction == null ? "" : soapAction;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (envelope.version >= SoapEnvelope.VER12) {
                conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + action + "\"");
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", "\"" + action + "\"");
            }
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();

            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, null);
                env.parse(parser);
            } finally {
                in.close();
            }
            if (code >= 400 && env.bodyIn == null) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
