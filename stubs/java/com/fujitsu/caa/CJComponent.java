package com.fujitsu.caa;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's class com.fujitsu.caa.CJComponent: the plain (non-Accessible)
 * Swing component the CAA controls extend.
 */
public class CJComponent extends JComponent {
}
