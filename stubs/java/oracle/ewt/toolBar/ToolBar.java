package oracle.ewt.toolBar;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Stand-in for the toolkit's oracle.ewt.toolBar.ToolBar: a tool bar keeping its items in
 * "_items"; each item's component is placed on the bar.
 */
public class ToolBar extends JToolBar
{
    private Object[] _items = new Object[0];

    public void addItem(Item item)
    {
        Object[] items = new Object[_items.length + 1];
        System.arraycopy(_items, 0, items, 0, _items.length);
        items[_items.length] = item;
        _items = items;
        add(item.getComponent());
    }

    /**
     * A tool bar item, shown by its component.
     */
    public static class Item
    {
        private Component component;

        public Item(Component component)
        {
            this.component = component;
        }

        public Component getComponent()
        {
            return component;
        }
    }

    /**
     * A tool bar button with a help text.
     */
    public static class Button extends JButton
    {
        private String helpText;

        public Button(String text, String helpText)
        {
            super(text);
            this.helpText = helpText;
        }

        public String getHelpText()
        {
            return helpText;
        }
    }
}
