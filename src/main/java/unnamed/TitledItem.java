/*
 * Supplies a title as a CharSequence, so styled text can be returned.
 */
package unnamed;

public interface TitledItem {
    CharSequence getTitle();
}
