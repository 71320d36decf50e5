// Stand-in for ARCore's UnavailableApkTooOldException: the installed ARCore is too old (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableApkTooOldException extends UnavailableException {
}
