// Stand-in for ARCore's CameraNotAvailableException: checked; the camera could not be opened (not the real library).
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
}
