package com.beltanex.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class FYSipManager$2 implements SensorEventListener {
    FYSipManager$2() {
        super();
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        // Events with a zero timestamp are ignored and leave sensorValue unchanged.
        if(event.timestamp != 0L) {
            FYSipManager.sensorValue = FYSipManager.getSensorValue(event);
            FYSipManager.onProximityChanged();
        }
    }
}
