// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, jcenter only, not served here): model.TException.
package com.jph.takephoto.model;

/**
 * Built from a plain message here; TakePhoto's TException takes a TExceptionType.
 */
public class TException extends Exception {
    public TException(String message) {
        super(message);
    }
}
