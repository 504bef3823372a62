package com.smed.oas.gold.controls;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.smed.oas.gold.controls.oasTextComponent: a component showing an
 * editable text.
 */
public class oasTextComponent extends JComponent
{
    private String text;

    public oasTextComponent(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
        repaint();
    }
}
