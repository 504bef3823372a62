package ZenvaRo.Monitor.NativeEventHandler;

import java.awt.Component;
import java.awt.TextComponent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.sun.java.accessibility.util.AWTEventMonitor;
import com.sun.java.accessibility.util.SwingEventMonitor;

/**
 * Reports text changes of AWT text components (text events) and of Swing text components (document
 * edits), with the component's current text as data.
 */
public class TextChangedEventHandler extends AbstractNativeEventHandler implements TextListener, DocumentListener {

    public TextChangedEventHandler() {
        super(NativeEventNames.TEXT_CHANGED_EVENT_NAME);
    }

    protected void addListener() {
        AWTEventMonitor.addTextListener(this);
        SwingEventMonitor.addDocumentListener(this);
    }

    protected void removeListener() {
        AWTEventMonitor.removeTextListener(this);
        SwingEventMonitor.removeDocumentListener(this);
    }

    public void textValueChanged(TextEvent e) {
        raiseNativeEvent(e.getSource(), ((TextComponent) e.getSource()).getText());
    }

    public void insertUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    public void removeUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    /** Attribute changes only; the text is the same. */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * The event names only the document; the component it belongs to is taken to be the focused
     * one, and an edit of a document that is not the focused component's is not reported.
     */
    private void documentChanged(DocumentEvent e) {
        Component c = AWTEventMonitor.getComponentWithFocus();
        if (c instanceof JTextComponent && ((JTextComponent) c).getDocument() == e.getDocument()) {
            raiseNativeEvent(c, ((JTextComponent) c).getText());
        }
    }
}
