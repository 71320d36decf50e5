// Stand-in for ARCore's NotYetAvailableException: unchecked; the asked-for data (here the depth image) is not available (not the real library).
package com.google.ar.core.exceptions;

public class NotYetAvailableException extends RuntimeException {
    public NotYetAvailableException(String message) {
        super(message);
    }
}
