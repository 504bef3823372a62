package ZenvaRo.CustomAccessible;

/**
 * Marks a custom cell whose items are selected like the items of a combo box.
 */
public interface CustomSelectableCell {
}
