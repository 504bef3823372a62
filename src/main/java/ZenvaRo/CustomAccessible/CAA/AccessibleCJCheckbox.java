/*
 * Presents a wrapped checkbox object to accessibility clients as a checkbox that can be toggled by
 * an action, read and set as a 0/1 value, and queried as text. Every read and write of the label
 * and the check state goes through reflective calls on the source, so a subclass can redirect the
 * state by overriding isChecked and setState. The action path flips the state through setState and
 * then delivers an action event to the source. The value path calls setState alone, with no action
 * event.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Utils.StringUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.text.AttributeSet;

public class AccessibleCJCheckbox extends AccessibleCJComponent
  implements AccessibleAction, AccessibleValue, AccessibleText {

  public AccessibleCJCheckbox(Object source) {
    super(source);
  }

  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.CHECK_BOX;
  }

  public String getAccessibleName() {
    return getText();
  }

  public AccessibleStateSet getAccessibleStateSet()
  {
    // CHECKED is added on top of the inherited set, so an unchecked box simply lacks it.
    AccessibleStateSet res = super.getAccessibleStateSet();
    if (isChecked()) {
      res.add(AccessibleState.CHECKED);
    }

    return res;
  }

  /* AccessibleAction implementation: */
  public boolean doAccessibleAction(int i) {
    // Only action index 0 exists; on a disabled checkbox it still returns true without changing
    // anything.
    if (i == 0) {
      if (isEnabled()) {
        requestFocus();
        // The state is flipped before the action event is sent, so listeners see the new state.
        setState(!isChecked());
        // processActionEvent is reached through callDeclaredMethod, and the event carries the
        // source as its origin and an empty command string.
        processActionEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
      }
      return true;
    }
    return false;
  }
  public int getAccessibleActionCount() {
    return 1;
  }
  public String getAccessibleActionDescription(int i) {
    if (i == 0) {
      return "click";
    }
    return null;
  }

  /* Unchecked = 0, Checked = 1 */
  public Number getCurrentAccessibleValue() {
    // The value is derived from isChecked, so a state read that yields null reports 0.
    if (isChecked())
      return new Integer(0x1);
    else
      return new Integer(0x0);
  }

  /* Unchecked = 0, Checked = 1 */
  public Number getMaximumAccessibleValue() { return new Integer(0x1);}
  public Number getMinimumAccessibleValue() { return new Integer(0x0);}
  /**
   * Any nonzero value checks the box, so 2 or -1 act like 1, while null is refused with false;
   * unlike doAccessibleAction, no action event follows.
   */
  public boolean setCurrentAccessibleValue(Number value) {
    if (value == null) {
      return false;
    }
    if (value.intValue() == 0) {
      setState(false);
    } else {
      setState(true);
    }
    return true;
  }

  /* AccessibleText implementation: */
  public String getAfterIndex(int part, int i)
  {
	throw new UnsupportedOperationException("Not implemented yet");
  }
  /**
   * Out-of-range indexes and a null label give null; WORD and SENTENCE return the word or sentence
   * that holds i, so for "Save file" at 5 the result is "file".
   */
  public String getAtIndex(int part, int i) {
    String text = getText();
    if (text == null || i < 0 || i >= text.length()) return null;

    switch (part) {
    case AccessibleText.CHARACTER:
      return Character.toString(text.charAt(i));
    case AccessibleText.WORD:
    case AccessibleText.SENTENCE:
      // Word and sentence boundaries come from StringUtils.getTextPartAt, which receives the part
      // constant unchanged.
      return StringUtils.getTextPartAt(part, text, i);
    }
    // Any part other than CHARACTER, WORD or SENTENCE gives null.
    return null;
  }
  public String getBeforeIndex(int part, int i)
  {
	throw new UnsupportedOperationException("Not implemented yet");
  }
  public int getCaretPosition()
  {
    return -1;
  }
  public int getCharCount() {
    // A null label counts as empty, matching getAtIndex, which returns null for every index in
    // that case.
    String text = getText();
    return text == null ? 0 : text.length();
  }
  public AttributeSet getCharacterAttribute(int i)
  {
    return null;
  }
  public Rectangle getCharacterBounds(int i)
  {
    return null;
  }
  public int getIndexAtPoint(Point point)
  {
    return 0;
  }
  public String getSelectedText()
  {
    return null;
  }
  public int getSelectionEnd()
  {
    return -1;
  }
  public int getSelectionStart()
  {
    return -1;
  }

  /* Other checkbox specific stuff */
  protected String getText() {
    // The label is read reflectively on each call; if it comes back null, getAccessibleName
    // returns null and getCharCount gives 0.
    return (String) ReflectionHelpers.callMethod(source, "getLabel");
  }

  protected void processActionEvent(ActionEvent e)
  {
    ReflectionHelpers.callDeclaredMethod(source, "processActionEvent", new Object[] {e});
  }

  protected boolean isChecked() {
    Boolean state = (Boolean)ReflectionHelpers.callMethod(source, "getState");
    if (state != null)
      logger.warning("AccessibleCJCheckbox getState = " + state.booleanValue());
    else
      logger.warning("AccessibleCJCheckbox getState false, null res");
    // A null result from the reflective getState counts as unchecked.
    return state != null && state.booleanValue();
  }

  protected void setState(boolean state) {
    // The flag is boxed because the reflective helper takes its arguments as an Object array.
    ReflectionHelpers.callMethod(source, "setState", new Object[] { new Boolean(state)});
  }
}
