package ZenvaRo.CustomAccessible.Smed;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Utils.StringUtils;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Editable text view over a reflected source; only setTextContents writes, and the other editing
 * calls throw UnsupportedOperationException.
 */
public class AccessibleOasTextComponent extends AccessibleCustomComponent implements AccessibleEditableText {
    public AccessibleOasTextComponent(Object obj) {
        super(obj);
    }


    private String getText() {
        return (String) ReflectionHelpers.callMethod(source, "getText");
    }

    /**
     * The return value is cast to String; a void setText on the source is expected to yield null
     * here.
     */
    private String setText(String text) {
        return (String) ReflectionHelpers.callMethod(source, "setText", new Object[]{text});
    }

    public int getIndexAtPoint(Point p) {
        return 0;
    }


    public Rectangle getCharacterBounds(int i) {
        return null;
    }


    /**
     * A null text from the source counts as zero characters rather than failing.
     */
    public int getCharCount() {
        String text = getText();
        if (text != null) return text.length();
        return 0;
    }


    public int getCaretPosition() {
        return 0;
    }


    /**
     * Out-of-range index or null text gives null. WORD and SENTENCE return the word or sentence
     * that holds the index, e.g. "hello there" at 2 gives "hello"; other part values give null.
     */
    public String getAtIndex(int part, int i) {
        String text = getText();
        if (text != null && i >= 0 && i < text.length()) {
            switch (part) {
                case AccessibleText.CHARACTER:
                    return Character.toString(text.charAt(i));
                case AccessibleText.WORD:
                case AccessibleText.SENTENCE:
                    return StringUtils.getTextPartAt(part, text, i);
            }
        }
        return null;
    }


    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public String getBeforeIndex(int i, int j) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public AttributeSet getCharacterAttribute(int i) {
        return null;
    }


    public int getSelectionStart() {
        return 0;
    }


    public int getSelectionEnd() {
        return 0;
    }


    public String getSelectedText() {
        return null;
    }


    /**
     * Replaces the whole text through the source's setText; no index or selection is involved.
     */
    public void setTextContents(String s) {
        setText(s);
    }


    public void insertTextAtIndex(int i, String s) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public String getTextRange(int i, int j) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void delete(int i, int j) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void cut(int i, int j) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void paste(int i) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void replaceText(int i, int j, String s) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void selectText(int i, int j) {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    public void setAttributes(int i, int j, AttributeSet attributeset) {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
