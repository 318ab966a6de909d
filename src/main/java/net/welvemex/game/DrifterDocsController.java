/*
 * Handles the main window's actions: dragging, minimising and closing the borderless stage, and
 * managing a TabPane of plain-text tabs. A slider picks a tab by its 1-based position, and its
 * maximum is reset to the tab count after a tab is opened or closed. Closing the last tab closes
 * the window. Saving writes the selected tab's text line by line to a .drifterdoc file, and
 * opening reads such a file back into the selected tab.
 */
package net.welvemex.game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringJoiner;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class DrifterDocsController {

    // Declaring and linking ID's with JavaFX
    @FXML private TabPane window;
    /**
     * Its value chooses which tab CloseTab removes, counting from 1.
     */
    @FXML private Slider tabClose;
    @FXML private Button closeTab;
    @FXML private Button closeWindow;

    // Moving the window
    private double xOffset = 0;
    private double yOffset = 0;

    @FXML
    public void initialize() {

        // Setting up the "Tab Position" slider on load
        tabClose.setMax(window.getTabs().size());
        tabClose.setMin(1);
    }

    // Moving the window
    @FXML
    private void OnClickWindow(MouseEvent event) {
        Stage stage = (Stage) window.getScene().getWindow();
        // Storing the offset from the pointer to the window corner on press keeps the window from
        // jumping when the drag starts; for example, a window at x 200 pressed at screen x 250
        // gives an xOffset of -50.
        xOffset = stage.getX() - event.getScreenX();
        yOffset = stage.getY() - event.getScreenY();
    }

    @FXML
    private void OnDragWindow(MouseEvent event) {
        Stage stage = (Stage) window.getScene().getWindow();
        // Continuing that example, dragging to screen x 300 puts the window at 250, so the pointer
        // stays 50 pixels inside the left edge.
        stage.setX(event.getScreenX() + xOffset);
        stage.setY(event.getScreenY() + yOffset);
    }

    // Closing the window
    @FXML
    private void CloseWindow(MouseEvent event) {
        Stage stage = (Stage) window.getScene().getWindow();
        stage.close();
    }

    @FXML
    private void MinimizeWindow() {
        Stage stage = (Stage) window.getScene().getWindow();
        stage.setIconified(true);
    }

    // ~~~~~ TAB FUNCTIONALITY ~~~~~

    // Open a new tab
    @FXML
    protected void OpenNewTab() {
        AnchorPane anchorPane = new AnchorPane();
        TextArea textarea = new TextArea();

        // Anchoring all four sides at 0 stretches the text area to fill the tab's pane.
        AnchorPane.setTopAnchor(textarea, 0.0);
        AnchorPane.setLeftAnchor(textarea, 0.0);
        AnchorPane.setRightAnchor(textarea, 0.0);
        AnchorPane.setBottomAnchor(textarea, 0.0);

        anchorPane.getChildren().addAll(textarea);

        Tab newTab = new Tab("New Tab");
        newTab.setContent(anchorPane);

        // New tabs are appended, so the slider's new maximum equals the new tab's 1-based
        // position.
        window.getTabs().add(newTab);

        tabClose.setMax(window.getTabs().size());
        tabClose.setMin(1);
    }

    // Close selected Tab
    @FXML
    protected void CloseTab() {
        // The slider value is truncated and shifted to a 0-based index; a value of 2.7 becomes
        // index 1, the second tab.
        int tabIndex = (int) tabClose.getValue() - 1;
        Stage stage = (Stage) window.getScene().getWindow();

        window.getTabs().remove(window.getTabs().get(tabIndex));
        // Only the maximum is reset after removal, so the slider range follows the remaining tab
        // count.
        tabClose.setMax(window.getTabs().size());

        if (window.getTabs().isEmpty()) {
            stage.close();
        }
    }

    // Save Tab Contents
    @FXML
    protected void SaveTab() {
        Tab currentTab = window.getSelectionModel().getSelectedItem();
        // lookup matches the CSS type selector TextArea and returns a text area found within the
        // tab's content.
        TextArea textArea = (TextArea) currentTab.getContent().lookup("TextArea");

        // getParagraphs splits the text at its newlines, so writing each paragraph followed by
        // newLine() restores the lines and adds a separator after the last one.
        ObservableList<CharSequence> paragraph = textArea.getParagraphs();
        Iterator<CharSequence> iter = paragraph.iterator();

        final FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("DrifterDoc (*.drifterdoc)", "*.drifterdoc"));

        // A new unshown Stage is passed as the owner, so the dialog is not tied to the main
        // window; a null result means the user cancelled, and nothing is written.
        File file = fileChooser.showSaveDialog(new Stage());
        if (file != null) {
            // FileWriter replaces any existing file, and try-with-resources closes the writer even
            // when a write fails.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                // Grabbing the contents of the whole text area and saving them into a file.
                while (iter.hasNext()) {
                    CharSequence seq = iter.next();
                    writer.append(seq);
                    writer.newLine();
                }
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Tells the user the document was not saved.
                new Alert(Alert.AlertType.ERROR, "Could not save the document: " + e.getMessage()).showAndWait();
            }
        }
    }

    // Open Tab Contents
    @FXML
    protected void OpenFile() {
        Tab currentTab = window.getSelectionModel().getSelectedItem();
        TextArea textArea = (TextArea) currentTab.getContent().lookup("TextArea");
        final FileChooser fileChooser = new FileChooser();

        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("DrifterDoc (*.drifterdoc)", "*.drifterdoc"));

        File file = fileChooser.showOpenDialog(new Stage());
        if (file == null) {
            return;
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
            // Collect every line so the whole document is shown, not just the last line
            StringJoiner content = new StringJoiner("\n");
            String text;
            while ((text = reader.readLine()) != null) {
                content.add(text);
            }
            // setText replaces the tab's whole content; on a read error this line is never
            // reached, and the old text stays.
            textArea.setText(content.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
