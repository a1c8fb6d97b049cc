// Stand-in for ksoap2's org.ksoap2.serialization.MarshalBase64: lets an envelope write byte[] values as base64.
package org.ksoap2.serialization;

import android.util.Base64;

public class MarshalBase64 {
    public MarshalBase64() {
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = this;
    }

    String write(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
