package com.fujitsu.jbk.gui;

import java.awt.Container;

/**
 * Stand-in for the toolkit's class com.fujitsu.jbk.gui.JFContainer: the plain (non-Accessible)
 * AWT container the JBK lists, trees and panels extend.
 */
public class JFContainer extends Container {
}
