package org.zalvoria.lib.net.impl;

import org.zalvoria.lib.rxjava.TransferObject;

/**
 * Turns the text of a successful response into the result handed to the callback.
 */
public interface DataWrapper {

    TransferObject wrapper(String stringData);
}
