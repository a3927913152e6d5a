package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia phone's tone API, which no registry serves: it prints the tone the phone
 * would play.
 */
public class Sound {

    int freq;
    long duration;

    public Sound(int freq, long duration) {
        this.freq = freq;
        this.duration = duration;
    }

    public void play(int loop) {
        System.out.println("Sound: " + freq + " Hz, " + duration + " ms, x" + loop);
    }
}
