package ZenvaRo.CustomAccessible;

/**
 * Marks a custom node whose children are selectable items.
 */
public interface CustomSelectableNode {
}
