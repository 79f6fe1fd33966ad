package org.zalvoria.lib.net.impl;

import org.zalvoria.lib.rxjava.TransferObject;

/**
 * Decides the result of a 2xx response from its text (success or an error code).
 */
public interface DataFilter {

    TransferObject filter(String responseString);
}
