package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia phone's light and vibration control, which no registry serves: it prints
 * what the phone would do.
 */
public class DeviceControl {

    public static void setLights(int num, int level) {
        System.out.println("DeviceControl: light " + num + " at " + level + "%");
    }

    public static void startVibra(int freq, long duration) {
        System.out.println("DeviceControl: vibration " + freq + "%, " + duration + " ms");
    }
}
