// Stand-in for ARCore's FatalException: unchecked; an unrecoverable ARCore error (not the real library).
package com.google.ar.core.exceptions;

public class FatalException extends RuntimeException {
}
