package com.milanix.camera;

/**
 * Marker interface with no methods; PreviewCallbackImpl implements it for CameraPreviewer.
 */
public interface PreviewCallback {
}
