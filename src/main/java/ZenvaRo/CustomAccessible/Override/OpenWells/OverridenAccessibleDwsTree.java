/*
 * Wraps a tree's accessible children so that each node is presented through a nested node wrapper
 * rather than directly. Each node wrapper reads the tree, model, path, node object and leaf flag
 * from the wrapped node by reflection once, at construction. Most queries (name, description,
 * role, locale, listeners, text, value, selection) first ask the tree's cell renderer to render
 * the node and use the accessible context of the renderer's "textLabel" component. When that
 * context is missing, they fall back to the inherited behaviour or to a fixed default. Every child
 * and parent wrapper made from a node is handed the same tree wrapper as owner, so navigation can
 * climb back to it.
 */
package ZenvaRo.CustomAccessible.Override.OpenWells;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Objects;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JTree;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class OverridenAccessibleDwsTree extends OverridableAccessible
{
    public OverridenAccessibleDwsTree(Object source)
    {
        super(source);
    }

    @Override
    public Accessible getAccessibleChild(int index)
    {
        // A new wrapper is made on each call and nothing is cached, so two calls for the same
        // index return distinct objects; a null child stays null.
        Accessible child = super.getAccessibleChild(index);
        if(child!=null)
        	return new OverridenAccessibleDwsTreeNode(this, child);
        return null;
    }

    /**
     * The path, node object and leaf flag are captured once in the constructor, so a wrapper keeps
     * describing the node it was built for even if the tree changes later.
     */
    private static class OverridenAccessibleDwsTreeNode extends OverridableAccessible
    {
        private JTree tree_; //Tree that contains this node
        private TreeModel treeModel_; //TreeModel of the Tree
        private Object lastPathComponent_; //Object within the TreePath
        private TreePath path_;  //TreePath to the object
        /**
         * Stays false when the source's isLeaf field reads as null, so such a node is reported as
         * EXPANDABLE.
         */
        private boolean isLeaf_;

        /**
         * The tree wrapper, passed unchanged to every child and parent wrapper created from this
         * node.
         */
        private OverridenAccessibleDwsTree owner;

        public OverridenAccessibleDwsTreeNode(OverridenAccessibleDwsTree parent, Object source)
        {
            super(source);
            owner = parent;
            tree_ = null;
            treeModel_ = null;
            lastPathComponent_ = null;
            path_ = null;
            isLeaf_ = false;

            // These casts throw ClassCastException if a field holds an object of another type.
            tree_ = (JTree)ReflectionHelpers.getDeclaredField(source, "tree");
            treeModel_ = (TreeModel)ReflectionHelpers.getDeclaredField(source, "treeModel");
            path_ = (TreePath)ReflectionHelpers.getDeclaredField(source, "path");
            lastPathComponent_ = ReflectionHelpers.getDeclaredField(source, "obj");
            Boolean isLeaf = (Boolean)ReflectionHelpers.getDeclaredField(source, "isLeaf");
            if (isLeaf != null)
            {
                isLeaf_ = isLeaf.booleanValue();
            }
        }

        @Override
        public Accessible getAccessibleParent()
        {
            // The result is cached in accessibleParent, so once a parent is set, later calls
            // return it without asking the wrapped node again.
            if (accessibleParent == null)
            {
                Accessible wrappedParent = super.getAccessibleParent();
                if (wrappedParent != null)
                {
                    // Compared by identity: when the wrapped node's parent is the JTree itself,
                    // the owning tree wrapper is returned so that navigation reaches the tree
                    // wrapper and not a node wrapper around the JTree.
                    if (wrappedParent == tree_)
                    {
                        //if the parent is the JTree then return that as the owner
                        accessibleParent = owner;
                    }
                    else
                    {
                        //create a new parent wrapper
                        accessibleParent = new OverridenAccessibleDwsTreeNode(owner, wrappedParent);
                    }
                }
            }
            return accessibleParent;
        }



        @Override
        public Accessible getAccessibleChild(int index)
        {
            // Children get the tree owner rather than this node, and each one works out its own
            // parent on demand through getAccessibleParent.
            Accessible child = super.getAccessibleChild(index);
            if (child != null)
            {
                return new OverridenAccessibleDwsTreeNode(owner, child);
            }
            return null;
        }

        /**
         * Returns null when the path is not visible (for example under a collapsed ancestor), when
         * there is no renderer or when there is no UI. Otherwise it renders the node at its
         * current row with its current selection and expansion, with hasFocus always false, and
         * returns whatever the renderer component holds in its "textLabel" field.
         */
        private Component getCurrentComponent()
        {
            if (tree_.isVisible(path_))
            {
                TreeCellRenderer renderer = tree_.getCellRenderer();
                if (renderer == null) return null;
                // The UI is only checked for null and is not used further.
                ComponentUI ui = tree_.getUI(); //use default renderer if we can get a UI
                if (ui != null)
                {
                    int row = tree_.getRowForPath(path_);
                    boolean selected = tree_.isPathSelected(path_);
                    boolean expanded = tree_.isExpanded(path_);
                    Component defaultComponent = renderer.getTreeCellRendererComponent(tree_,
                                                                                       lastPathComponent_,
                                                                                       selected, expanded,
                                                                                       isLeaf_, row, false);
                    if (defaultComponent != null)
                    {
                        logger.trace("DwsTreeNode defaultComponent class = "+ defaultComponent.getClass().toString());
                        // the renderer keeps the label showing the node text in its "textLabel" field
                        return (Component)ReflectionHelpers.getDeclaredField(defaultComponent, "textLabel");
                    }
                    else
                    {
                        logger.error("DwsTreeNode getTreeCellRendererComponent returned null");
                    }

                }
            }
            return null;
        }

        private AccessibleContext getCurrentAccessibleContext()
        {
            Component currentComponent = getCurrentComponent();
            // instanceof is false for null, so a node that was not rendered yields a null context
            // and callers take their fallback.
            if (currentComponent instanceof Accessible) //if the component is an Accessible then return it
            {
                return currentComponent.getAccessibleContext();
            }
            return null;
        }

        @Override
        public String getAccessibleName()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                String name =context.getAccessibleName();
                // An empty name from the renderer becomes null here instead of falling back to the
                // inherited name.
                if (name == null || name.length() == 0)
                {
                    return null;
                }
                return name;
            }
            else
            {
                return super.getAccessibleName();
            }
        }

        @Override
        public void setAccessibleName(String newName)
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                // Writes to whatever context the renderer returns at this moment, not to state
                // kept by this wrapper.
                context.setAccessibleName(newName);
            }
            else
            {
                super.setAccessibleName(newName);
            }
        }

        @Override
        public String getAccessibleDescription()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                return context.getAccessibleDescription();
            }
            else
            {
                return super.getAccessibleDescription();
            }
        }

        @Override
        public void setAccessibleDescription(String description)
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                context.setAccessibleDescription(description);
            }
            else
            {
                super.setAccessibleDescription(description);
            }
        }

        @Override
        public AccessibleRole getAccessibleRole()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                return context.getAccessibleRole();
            }
            else
            {
                // A node with no rendered context reports UNKNOWN and does not fall back to the
                // inherited role.
                return AccessibleRole.UNKNOWN;
            }
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet()
        {
            AccessibleStateSet stateSet;
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                stateSet = context.getAccessibleStateSet();
            }
            else
            {
                stateSet = new AccessibleStateSet();
            }
            // SHOWING and VISIBLE are forced to match isShowing and isVisible, overriding whatever
            // the renderer's context reported.
            if (isShowing())
            {
                stateSet.add(AccessibleState.SHOWING);
            }
            else
            {
                if (stateSet.contains(AccessibleState.SHOWING))
                {
                    stateSet.remove(AccessibleState.SHOWING);
                }
            }
            if (isVisible())
            {
                stateSet.add(AccessibleState.VISIBLE);
            }
            else
            {
                if (stateSet.contains(AccessibleState.VISIBLE))
                {
                    stateSet.remove(AccessibleState.VISIBLE);
                }
            }
            // The states below are only ever added, never removed. Any of them already reported by
            // the renderer's context is kept. For example, a collapsed leaf gets COLLAPSED but not
            // EXPANDABLE.
            if (tree_.isPathSelected(path_))
            {
                stateSet.add(AccessibleState.SELECTED);
            }
            // Objects.equals also handles a tree with no lead selection, where
            // getLeadSelectionPath gives null.
            if (Objects.equals(path_, tree_.getLeadSelectionPath()))
            {
                stateSet.add(AccessibleState.ACTIVE);
            }
            if (! isLeaf_)
            {
                stateSet.add(AccessibleState.EXPANDABLE);
            }
            if (tree_.isExpanded(path_))
            {
                stateSet.add(AccessibleState.EXPANDED);
            }
            else
            {
                stateSet.add(AccessibleState.COLLAPSED);
            }
            if (tree_.isEditable())
            {
                stateSet.add(AccessibleState.EDITABLE);
            }
            return stateSet;
        }

        @Override
        public boolean isVisible()
        {
            // Visibility comes from the inherited accessible component, not from the rendered
            // label, and is false when there is none.
            AccessibleComponent component = getAccessibleComponent();
            if (component != null)
            {
                return component.isVisible();
            }
            else
            {
                return false;
            }
        }

        @Override
        public boolean isShowing()
        {
            AccessibleComponent component = getAccessibleComponent();
            if (component != null)
            {
                return component.isShowing();
            }
            else
            {
                return false;
            }
        }

        @Override
        public Locale getLocale()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                return context.getLocale();
            }
            else
            {
                // When the node is not rendered, the tree's locale is used.
                return tree_.getLocale();
            }
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener l)
        {
            // Adding and removing choose their target the same way, so a listener is taken off the
            // object it was added to only if the node is rendered in both calls, or in neither.
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                context.addPropertyChangeListener(l);
            }
            else
            {
                super.addPropertyChangeListener(l);
            }
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener l)
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                context.removePropertyChangeListener(l);
            }
            else
            {
                super.removePropertyChangeListener(l);
            }
        }

        @Override
        public AccessibleSelection getAccessibleSelection()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            // The renderer's selection is used only for leaf nodes. Non-leaf nodes use the
            // inherited selection even when rendered.
            if ((context != null) && isLeaf_)
            {
                return context.getAccessibleSelection();
            }
            else
            {
                return super.getAccessibleSelection();
            }
        }

        @Override
        public AccessibleText getAccessibleText()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                // Text and value have no inherited fallback. They are null whenever the node is
                // not rendered.
                return context.getAccessibleText();
            }
            else
            {
                return null;
            }
        }

        @Override
        public AccessibleValue getAccessibleValue()
        {
            AccessibleContext context = getCurrentAccessibleContext();
            if (context != null)
            {
                return context.getAccessibleValue();
            }
            else
            {
                return null;
            }
        }
    }
}
