/*
 * Carries one integer score value, set once by the constructor.
 */
package com.melratec.mate.utils.rx;

public class ScoreChangeEvent {
   public int score;

    public ScoreChangeEvent(int score) {
        this.score = score;
    }
}
