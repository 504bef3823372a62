package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Current override for toolbar items is to return the component items at the indices specified.  If no component can be found, the item itself is returned.
 */


public class OverridenToolBar extends OverridableAccessible
{
    public OverridenToolBar(Object source)
    {
        super(source);
    }

    private Object[] getItems()
    {
        // The items come from the "_items" field each time; anything other than an Object array is
        // treated as no items.
        Object obj = ReflectionHelpers.getDeclaredField(source, "_items");
        if (obj instanceof Object[])
        {
            return (Object[])obj;
        }
        else
        {
            return null;
        }
    }
    @Override
    public Accessible getAccessibleChild(int index)
    {
        Object [] items = getItems();
        if (items == null || index < 0 || index >= items.length)
        {
            return null;
        }

        Object item = items[index];
        Component comp = null;
        try
        {
            // A failure while reading the component is logged and the item itself is used in its
            // place.
            comp = (Component)ReflectionHelpers.callDeclaredMethod(item, "getComponent");

        }
        catch (Exception err)
        {
            logger.exception("OverridenToolBar getAccessibleChild", err);
        }
        if (comp instanceof Accessible) //if the component is an Accessible then return it
        {
            return new OverridenToolBarItem(this, comp, index);
        }
        else
        {
            return new OverridenToolBarItem(this, item, index);
        }
    }

    //This class is used to return more details on a toolbar item
    protected static class OverridenToolBarItem extends OverridableAccessible
    {
        int indexInParent;

        private OverridenToolBar owner;

        public OverridenToolBarItem(OverridenToolBar parent, Object item, int index)
        {
            super(item);
            owner = parent;
            indexInParent = index;
        }

        /**
         * When the item has no name, its help text is used instead; if that is missing too, the
         * empty or null name is returned.
         */
        public String getAccessibleName()
        {
            String name = super.getAccessibleName();
            if (name == null || name.length() == 0)
            {
                try
                {
                    Object helpText = ReflectionHelpers.callDeclaredMethod(source, "getHelpText");
                    if (helpText != null)
                    {
                        //if it exists return it
                        name = (String)helpText;
                    }
                }
                catch (Exception err)
                {
                    logger.exception("OverridenToolBarItem getAccessibleName", err);
                }
            }
            return name;
        }

        @Override
        public int getAccessibleIndexInParent()
        {
            return indexInParent;
        }

        @Override
        public Accessible getAccessibleParent()
        {
            return owner;
        }


        /**
         * Override of <code>Object.equals(Object)</code>.
         * Returns true if the other object is of the same class and has the same index in the same toolbar.
         * @param o The object to compare this item against
         * @return true if the items are equal, false otherwise.
         */
        @Override
        public boolean equals(Object o)
        {
            if (o == null)
            {
                return false;
            }
            if (getClass() != o.getClass())
            {
                return false;
            }
            final OverridenToolBarItem other = (OverridenToolBarItem)o;

            if (indexInParent != other.indexInParent || !owner.equals(other.owner))
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return owner.hashCode() * 31 + indexInParent;
        }
    }
}
