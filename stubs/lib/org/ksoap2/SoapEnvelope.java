// Stand-in for ksoap2-android (org.ksoap2), not the real library: a small SOAP client with only
// the members this app calls, written from its callers.
package org.ksoap2;

/** A SOAP envelope of one version: the body sent (bodyOut) and the body received (bodyIn). */
public class SoapEnvelope {
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The envelope namespace of this version. */
    public String getEnvelopeNamespace() {
        return version >= VER12 ? ENV2003 : ENV;
    }
}
