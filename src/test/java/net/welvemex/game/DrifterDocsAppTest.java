/*
 * Runs the real program inside a JavaFX toolkit that is started once and reused, with a fresh main
 * window built before each test and closed after it. Tests read and change UI state through fx(),
 * which runs a job on the FX thread and waits for it. press() fires a button but does not wait, so
 * a test can drive GTK's modal file dialog through shell() and xdotool while the handler is still
 * blocked. Only after the keys are sent does the test wait on the returned task.
 */
package net.welvemex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import net.welvemex.game.Classes.WindowAnimations;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program as the JavaFX launcher does and uses its window as a person would: buttons
 * are fired, mouse handlers get real pointer events from xdotool, and GTK's file dialog is typed
 * into. Needs a display (xvfb-run) and xdotool.
 */
class DrifterDocsAppTest {
    /**
     * The program writes each line followed by this separator, while TextArea text joins lines
     * with "\n", so file checks use SEP and text checks use "\n".
     */
    private static final String SEP = System.lineSeparator();
    private Stage stage;
    @TempDir Path dir;

    @BeforeAll
    static void startToolkit() {
        // Platform.startup may run only once per JVM, which is why it sits in @BeforeAll; the
        // windows themselves are built in startProgram.
        Platform.startup(() -> { });
        // The tests close windows themselves; keep the toolkit for the next one.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void startProgram() throws Exception {
        // The Stage must be created and start() called on the FX thread; fx hands back the stage
        // once start returns.
        stage = fx(() -> {
            Stage s = new Stage();
            new DrifterDocsApp().start(s);
            return s;
        });
    }

    @AfterEach
    void closeProgram() throws Exception {
        fx(() -> stage.close());
    }

    @Test
    void startShowsTheMainWindow() throws Exception {
        assertTrue(stage.isShowing());
        assertEquals("DrifterDocs", stage.getTitle());
        assertEquals(StageStyle.UNDECORATED, stage.getStyle());
        assertFalse(stage.isResizable());
        assertEquals(950, stage.getScene().getWidth());
        assertEquals(600, stage.getScene().getHeight());
        assertEquals(1, tabs().getTabs().size());
        assertEquals("", fx(() -> textArea().getText()));
        // A range of 1 to 1 means one tab: the slider's maximum follows the tab count, as the next
        // test shows it rising to 2.
        assertEquals(1, slider().getMin());
        assertEquals(1, slider().getMax());
    }

    @Test
    void newTabAddsATabWithATextArea() throws Exception {
        press("#newTab").get(10, TimeUnit.SECONDS);
        assertEquals(2, tabs().getTabs().size());
        assertEquals("New Tab", tabs().getTabs().get(1).getText());
        assertTrue(tabs().getTabs().get(1).getContent().lookup("TextArea") instanceof TextArea);
        assertEquals(2, slider().getMax());
    }

    @Test
    void closeTabClosesTheTabAtTheSliderPosition() throws Exception {
        press("#newTab").get(10, TimeUnit.SECONDS);
        press("#newTab").get(10, TimeUnit.SECONDS);
        var second = tabs().getTabs().get(1);
        // 2.7 is cut down to 2, not rounded, so the tab at index 1 (the second) is the one closed.
        fx(() -> slider().setValue(2.7));
        press("#closeTab").get(10, TimeUnit.SECONDS);
        assertEquals(2, tabs().getTabs().size());
        assertFalse(tabs().getTabs().contains(second));
        assertEquals(2, slider().getMax());

        // With the slider at 1 the first tab closes each time, and closing the last tab also
        // closes the window.
        fx(() -> slider().setValue(1));
        press("#closeTab").get(10, TimeUnit.SECONDS);
        press("#closeTab").get(10, TimeUnit.SECONDS);
        assertTrue(tabs().getTabs().isEmpty());
        assertFalse(stage.isShowing());
    }

    @Test
    void saveTabWritesTheTextToTheChosenFile() throws Exception {
        Path file = dir.resolve("notes.drifterdoc");
        // The old content is longer than the new text, so any leftover bytes would show up if the
        // file were not truncated.
        Files.writeString(file, "an older and longer text");
        fx(() -> textArea().setText("one\ntwo"));

        // The dialog opens only inside the handler, and the handler blocks until the dialog
        // closes, so the task is awaited only after the keys are sent.
        FutureTask<Void> save = press("#saveTab");
        chooseFile(file.toString());
        dialogKey("Return"); // GTK asks before replacing; Return answers Replace
        save.get(30, TimeUnit.SECONDS);
        assertEquals("one" + SEP + "two" + SEP, Files.readString(file));

        save = press("#saveTab");
        // Cancelling the dialog must leave the file untouched.
        dialogKey("Escape");
        save.get(30, TimeUnit.SECONDS);
        assertEquals("one" + SEP + "two" + SEP, Files.readString(file));
    }

    @Test
    void openFilePutsTheChosenFileIntoTheSelectedTab() throws Exception {
        Path file = dir.resolve("notes.drifterdoc");
        Files.writeString(file, "one" + SEP + "two" + SEP);

        FutureTask<Void> open = press("#openFile");
        chooseFile(file.toString());
        open.get(30, TimeUnit.SECONDS);
        // The trailing separator is dropped and the remaining separator becomes "\n" in the text
        // area.
        assertEquals("one\ntwo", fx(() -> textArea().getText()));

        fx(() -> textArea().setText("kept"));
        open = press("#openFile");
        dialogKey("Escape");
        open.get(30, TimeUnit.SECONDS);
        assertEquals("kept", fx(() -> textArea().getText()));
    }

    @Test
    void draggingTheTopBarMovesTheWindow() throws Exception {
        double x = stage.getX(), y = stage.getY();
        // The point 400,10 inside the title bar is turned into screen coordinates on the FX
        // thread.
        Point2D bar = fx(() -> stage.getScene().lookup("#titleBar").localToScreen(400, 10));
        int px = (int) bar.getX(), py = (int) bar.getY();
        // The middle move makes the drag handler see motion between press and release, and the
        // sleeps let X deliver each event. The window must end up shifted by the full pointer
        // delta of 100,50.
        shell("xdotool mousemove " + px + " " + py + "; sleep 0.3; xdotool mousedown 1; sleep 0.3; "
                + "xdotool mousemove " + (px + 20) + " " + (py + 10) + "; sleep 0.3; "
                + "xdotool mousemove " + (px + 100) + " " + (py + 50) + "; sleep 0.3; xdotool mouseup 1; sleep 1");
        assertEquals(x + 100, stage.getX());
        assertEquals(y + 50, stage.getY());
    }

    @Test
    void minimizeIconifiesTheWindow() throws Exception {
        press("#minimizeWindow").get(10, TimeUnit.SECONDS);
        assertTrue(stage.isIconified());
    }

    @Test
    void clickingCloseClosesTheWindow() throws Exception {
        // A real pointer click, since the close control is checked through its mouse handler
        // rather than through fire().
        click(stage.getScene().lookup("#closeWindow"));
        assertFalse(stage.isShowing());
    }

    @Test
    void fadesChangeTheShownWindowsOpacityOverOneSecond() throws Exception {
        // At 0.5 s the opacity must lie strictly between 0 and 1, and at 1.5 s it must be exactly
        // 0 while the window is still showing.
        fx(() -> WindowAnimations.FadeOut(stage.getScene()));
        Thread.sleep(500);
        double halfway = stage.getOpacity();
        assertTrue(halfway > 0 && halfway < 1, "opacity " + halfway);
        Thread.sleep(1000);
        assertEquals(0, stage.getOpacity());
        assertTrue(stage.isShowing());

        fx(() -> WindowAnimations.FadeIn(stage.getScene()));
        Thread.sleep(1500);
        assertEquals(1, stage.getOpacity());
        assertTrue(stage.isShowing());
    }

    private TabPane tabs() {
        return (TabPane) stage.getScene().lookup("#window");
    }

    private Slider slider() {
        return (Slider) stage.getScene().lookup("#tabClose");
    }

    private TextArea textArea() {
        // The "TextArea" type selector finds the text area inside the selected tab's content.
        return (TextArea) tabs().getSelectionModel().getSelectedItem().getContent().lookup("TextArea");
    }

    /** Fires a button on the FX thread; the task ends when its handler returns. */
    private FutureTask<Void> press(String id) {
        // The result is null; the task completes once fire() and the handler it runs have
        // returned.
        FutureTask<Void> task = new FutureTask<>(() -> ((Button) stage.getScene().lookup(id)).fire(), null);
        Platform.runLater(task);
        return task;
    }

    private void click(Node node) throws Exception {
        Bounds b = fx(() -> node.localToScreen(node.getBoundsInLocal()));
        // Clicks the centre of the node's screen bounds.
        shell("xdotool mousemove " + (int) b.getCenterX() + " " + (int) b.getCenterY() + " click 1; sleep 1");
    }

    /** Types a full path into the location field of GTK's file dialog and chooses it. */
    private static void chooseFile(String path) throws Exception {
        dialogKey("ctrl+l");
        // The half second gives the location field time to appear before the path is typed.
        shell("sleep 0.5; xdotool type '" + path + "'; sleep 1; xdotool key Return");
    }

    /** Gives the newest GTK dialog the keyboard (Xvfb has no window manager) and presses a key. */
    private static void dialogKey(String key) throws Exception {
        // Polls once a second for up to 20 seconds for a visible java-class window other than the
        // main DrifterDocs one, and takes the newest. windowfocus --sync waits until it really has
        // focus.
        shell("for i in $(seq 20); do sleep 1; W=$(xdotool search --onlyvisible --classname '^java$' "
                + "| grep -vxF \"$(xdotool search --name DrifterDocs)\" | tail -1); [ -n \"$W\" ] && break; done; "
                + "xdotool windowfocus --sync $W key " + key);
    }

    private static void shell(String script) throws Exception {
        // Output is discarded and errors go to the test's stderr, so xdotool failures appear in
        // the log; the exit status is not checked.
        Process p = new ProcessBuilder("bash", "-c", script).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        assertTrue(p.waitFor(30, TimeUnit.SECONDS), "timed out: " + script);
    }

    private static <T> T fx(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        Platform.runLater(task);
        // An exception thrown by the job comes back as an ExecutionException, and a job that takes
        // longer than ten seconds fails the test with a TimeoutException.
        return task.get(10, TimeUnit.SECONDS);
    }

    private static void fx(Runnable job) throws Exception {
        // Executors.callable wraps the Runnable so that it returns null.
        fx(Executors.callable(job));
    }
}
