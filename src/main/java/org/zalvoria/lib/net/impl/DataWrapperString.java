/*
 * Wrapper that hands the response string back unchanged as a success transfer object.
 */
package org.zalvoria.lib.net.impl;

import org.zalvoria.lib.rxjava.TransferObject;

public class DataWrapperString implements DataWrapper {


    @Override
    public TransferObject wrapper(String stringData) {
        return TransferObject.success(stringData);
    }
}
