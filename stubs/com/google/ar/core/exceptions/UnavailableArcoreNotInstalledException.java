// Stand-in for ARCore's UnavailableArcoreNotInstalledException: ARCore is not installed (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends UnavailableException {
}
