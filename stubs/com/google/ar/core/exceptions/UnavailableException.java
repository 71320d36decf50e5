// Stand-in for ARCore's UnavailableException: checked base of the "ARCore can't run here" exceptions (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
}
