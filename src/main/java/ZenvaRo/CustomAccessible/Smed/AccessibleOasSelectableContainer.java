package ZenvaRo.CustomAccessible.Smed;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Utils.StringUtils;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Exposes a reflected source object as accessible text; only the name, checked state, character
 * count and text lookup read the source, other queries return fixed defaults.
 */
public class AccessibleOasSelectableContainer extends AccessibleCustomComponent implements AccessibleText {
    public AccessibleOasSelectableContainer(Object obj) {
        super(obj);
    }


    public String getAccessibleName() {
        // Uses the declared getText of the source class, while the text queries below use
        // callMethod, so the two lookups can resolve differently.
        return (String) ReflectionHelpers.callDeclaredMethod(source, "getText");
    }


    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();

        // The result is null-checked before unboxing, so a missing or failing isState leaves the
        // state set without CHECKED.
        Object state = ReflectionHelpers.callMethod(source, "isState");

        if (state != null && (Boolean) state) {
            accessibleStateSet.add(AccessibleState.CHECKED);
        }

        return accessibleStateSet;
    }

    private String getText() {
        return (String) ReflectionHelpers.callMethod(source, "getText");
    }

    public int getIndexAtPoint(Point p) {
        return 0;
    }


    public Rectangle getCharacterBounds(int i) {
        return null;
    }


    public int getCharCount() {
        String text = getText();
        if (text != null) return text.length();
        return 0;
    }


    public int getCaretPosition() {
        return 0;
    }


    /**
     * Index must fall in 0..length-1, else null. WORD and SENTENCE return the word or sentence
     * that holds the index: text "ab cd", i=4 gives "cd".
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
}
