// Stand-in for ARCore's UnavailableSdkTooOldException: the app's ARCore SDK is too old (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableSdkTooOldException extends UnavailableException {
}
