package ais.ae.presentation;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's ais.ae.presentation.AqGroupBox: a box grouping the components added
 * to it.
 */
public class AqGroupBox extends JComponent
{
}
