// Stand-in for ARCore's UnavailableUserDeclinedInstallationException: the user declined to install ARCore (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends UnavailableException {
}
