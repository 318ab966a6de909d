/*
 * Fades the window that holds the given scene by animating its opacity between 1 and 0 over one
 * second. Each call builds and starts its own timeline and returns at once, without waiting for
 * the fade to finish.
 */
package net.welvemex.game.Classes;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Scene;
import javafx.util.Duration;

public class WindowAnimations {
    // Fade-out animation
    public static void FadeOut(Scene scene) {
        // The scene must already be shown in a window, because getWindow() is null otherwise; the
        // two key frames interpolate opacity from 1 to 0 between 0 and 1000 ms.
        Timeline animation = new Timeline(
                new KeyFrame(Duration.millis(0), new KeyValue(scene.getWindow().opacityProperty(), 1)),
                new KeyFrame(Duration.millis(1000), new KeyValue(scene.getWindow().opacityProperty(), 0))
        );
        animation.play();
    }

    // Fade-in animation
    public static void FadeIn(Scene scene) {
        Timeline animation = new Timeline(
                new KeyFrame(Duration.millis(0), new KeyValue(scene.getWindow().opacityProperty(), 0)),
                new KeyFrame(Duration.millis(1000), new KeyValue(scene.getWindow().opacityProperty(), 1))
        );
        animation.play();
    }
}
