/*
 * Gives the camera autofocus callback its own type, adding no methods.
 */
package camera.preview;

import android.hardware.Camera;

public interface AutoFocusHandler extends Camera.AutoFocusCallback {}
