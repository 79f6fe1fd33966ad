package org.zalvoria.lib.rxjava;

/**
 * A result code and its payload, passed from a DataProcessor to the callback or listener.
 * Codes: 251658241 no network, 251658242 HTTP error, 251658243 data parsing error,
 * 251658244 timeout, 251658245 success.
 */
public class TransferObject {

    public int what;
    public Object obj;

    private TransferObject(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public static TransferObject create(int what, Object obj) {
        return new TransferObject(what, obj);
    }

    public static TransferObject success(Object data) {
        return new TransferObject(251658245, data);
    }

    public static TransferObject errorNetwork() {
        return new TransferObject(251658241, "网络不可用");
    }
}
