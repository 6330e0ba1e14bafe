/*
 * Runs CameraController.openCamera2 on the thread start() creates, turning any exception it throws
 * into an onCameraError message.
 */
package com.milanix.camera;

class OpenCameraTask implements Runnable {
    final CameraController controller;

    OpenCameraTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.openCamera2();
        } catch (Exception e) {
            controller.callback.onCameraError("SCCamera::openCamera: " + e.toString());
        }
    }
}
