// Stand-in for ARCore's UnavailableDeviceNotCompatibleException: the device can't run ARCore (not the real library).
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends UnavailableException {
}
