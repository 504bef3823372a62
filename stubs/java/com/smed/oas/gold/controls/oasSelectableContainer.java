package com.smed.oas.gold.controls;

import javax.swing.JComponent;

/**
 * Stand-in for the toolkit's com.smed.oas.gold.controls.oasSelectableContainer: a container
 * showing a text, selected or not.
 */
public class oasSelectableContainer extends JComponent
{
    private String text;

    private boolean state;

    public oasSelectableContainer(String text, boolean state)
    {
        this.text = text;
        this.state = state;
    }

    public String getText()
    {
        return text;
    }

    public boolean isState()
    {
        return state;
    }
}
