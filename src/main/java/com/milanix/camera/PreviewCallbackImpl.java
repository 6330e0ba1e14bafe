package com.milanix.camera;

/**
 * Implements the empty PreviewCallback and keeps a reference to its CameraPreviewer.
 */
class PreviewCallbackImpl implements PreviewCallback {
    final CameraPreviewer camera;

    PreviewCallbackImpl(CameraPreviewer camera) {
        this.camera = camera;
    }
}
