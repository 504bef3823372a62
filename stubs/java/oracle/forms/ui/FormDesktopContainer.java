package oracle.forms.ui;

import javax.swing.JPanel;

/**
 * Stand-in for the toolkit's oracle.forms.ui.FormDesktopContainer: the container of a form's
 * frames.
 */
public class FormDesktopContainer extends JPanel
{
}
